/*
 * Handles OK in the password edit dialog. It marks the dialog confirmed and hides it without any
 * validation, so showDialog() returns true.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordEditOkListener implements ActionListener {

    private PasswordEditDialog dialog;

    PasswordEditOkListener(PasswordEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = true;
        dialog.setVisible(false);
    }
}
