package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {

    private PasswordEditDialog dialog;

    DialogCloseListener(PasswordEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Hides without setting confirmed, so showDialog() returns false.
        dialog.setVisible(false);
    }
}
