/*
 * Hides the sender dialog without calling confirm(), so the result code stays 10001 unless
 * confirm() succeeded before.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SenderDialogCancelListener implements ActionListener {

    private SenderDialog dialog;

    SenderDialogCancelListener(SenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.setVisible(false);

    }

}
