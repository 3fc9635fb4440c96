/*
 * Handles OK in the PasswordDialog. The dialog is marked confirmed and hidden only when the
 * subject field passes validation; otherwise it stays open.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubjectDialogOkListener implements ActionListener {

    private PasswordDialog dialog;

    SubjectDialogOkListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (dialog.subjectField.isInputValid()) {
            dialog.confirmed = true;
            dialog.setVisible(false);
        }
    }

}
