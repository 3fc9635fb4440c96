/*
 * Hides the command dialog without touching its command field, so showDialog() returns the Job it
 * held before, possibly null.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandDialogCancelListener implements ActionListener {

    private CommandDialog dialog;

    CommandDialogCancelListener(CommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.setVisible(false);
    }
}
