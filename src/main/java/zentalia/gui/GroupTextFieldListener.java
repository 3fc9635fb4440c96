/*
 * Keeps the group table filtered by the text field. On every insert, removal or attribute change,
 * the field's whole current text is passed to the model's setFilter, so the filter matches what
 * the field shows after each edit.
 */
package zentalia.gui;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class GroupTextFieldListener implements DocumentListener {

   private JTextField tf;

   private GroupSettingsPanel panel;


   GroupTextFieldListener(final GroupSettingsPanel p, final JTextField tf) {
      this.panel = p;
      this.tf = tf;
   }


   public final void changedUpdate(@SuppressWarnings("unused") final DocumentEvent e) {
      this.panel.tableModel.setFilter(this.tf.getText());
   }


   public final void insertUpdate(@SuppressWarnings("unused") final DocumentEvent e) {
      this.panel.tableModel.setFilter(this.tf.getText());
   }


   public final void removeUpdate(@SuppressWarnings("unused") final DocumentEvent e) {
      this.panel.tableModel.setFilter(this.tf.getText());
   }
}
