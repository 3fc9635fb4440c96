/*
 * Handles OK in the group dialog. It stores the panel's groups in the dialog. If none are selected
 * it shows an error box and leaves the dialog open; otherwise it marks the dialog confirmed and
 * hides it.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import zentalia.main.LanguageKey;

final class GroupEditOkListener implements ActionListener {

    private GroupEditDialog dialog;

    GroupEditOkListener(GroupEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.selectedGroups = dialog.groupList.getGroups();
        if (dialog.selectedGroups.size() == 0)
            JOptionPane.showMessageDialog(dialog, LanguageKey.WB_ADD_GRUPPEAUSWAEHLEN.getValue(), LanguageKey.WB_ADD_FEHLER.getValue(),
                    JOptionPane.ERROR_MESSAGE);
        else {
            dialog.confirmed = true;
            dialog.setVisible(false);
        }
    }

}
