/*
 * Each time the box is clicked, passes its selected state to the table model's setOnlyActive.
 * GroupSettingsPanel adds this check box only in active mode.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class GroupCheckBoxListener implements ActionListener {

   private JCheckBox cb;
   private GroupSettingsPanel p;
   

   GroupCheckBoxListener(final GroupSettingsPanel p, JCheckBox box) {
      this.p = p;
      this.cb = box;
   }
   
   public final void actionPerformed(@SuppressWarnings("unused") 
         final ActionEvent e) {
      
      this.p.tableModel.setOnlyActive(this.cb.isSelected());

   }

}
