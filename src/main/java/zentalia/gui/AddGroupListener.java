/*
 * Forwards a button press to the group panel, which opens the dialog for adding group names.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddGroupListener implements ActionListener {

   private GroupSettingsPanel panel;

   AddGroupListener(final GroupSettingsPanel p) {
      this.panel = p;
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
      this.panel.showAddGroupDialog();
   }
}
