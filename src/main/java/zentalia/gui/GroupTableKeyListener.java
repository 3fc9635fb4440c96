/*
 * Lets the Delete key remove the table's selected rows from the group model. This is the same call
 * RemoveGroupListener makes for the remove button.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class GroupTableKeyListener extends KeyAdapter {

   private GroupSettingsPanel panel;
   
   GroupTableKeyListener(final GroupSettingsPanel p) {
      super();
      this.panel = p;
   }
   
   public final void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
         this.panel.tableModel.removeRows(this.panel.table.getSelectedRows());
      }
   }
   
}
