/*
 * Removes the table's selected rows from the group model when the remove button is pressed.
 * GroupTableKeyListener does the same for the Delete key.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveGroupListener implements ActionListener {

   private GroupSettingsPanel panel;

   RemoveGroupListener(final GroupSettingsPanel p) {
      this.panel = p;
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
      this.panel.tableModel.removeRows(this.panel.table.getSelectedRows());
   }

}
