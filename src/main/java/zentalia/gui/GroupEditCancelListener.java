/*
 * Hides the group dialog without setting confirmed, so showDialog() returns false unless OK
 * succeeded earlier.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupEditCancelListener implements ActionListener {

    private GroupEditDialog dialog;

    GroupEditCancelListener(GroupEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.setVisible(false);
    }

}
