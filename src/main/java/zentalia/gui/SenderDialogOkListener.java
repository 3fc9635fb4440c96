/*
 * Forwards OK to confirm(), which hides the sender dialog only when the name and email fields are
 * both valid.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SenderDialogOkListener implements ActionListener {

    private SenderDialog dialog;

    SenderDialogOkListener(SenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.confirm();
    }

}
