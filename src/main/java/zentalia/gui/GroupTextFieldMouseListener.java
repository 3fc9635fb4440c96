package zentalia.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Hebt das Filterfeld hervor, solange die Maus darüber steht.
 */
final class GroupTextFieldMouseListener extends MouseAdapter {

   private JTextField tf;

   private GroupSettingsPanel panel;


   GroupTextFieldMouseListener(final GroupSettingsPanel p, final JTextField tf) {
      this.panel = p;
      this.tf = tf;
   }


   /**
    * The field shows a white input background while the mouse is over it.
    */
   @Override
   public final void mouseEntered(@SuppressWarnings("unused") final MouseEvent e) {
      this.tf.setBackground(Color.WHITE);
   }


   /**
    * The field takes the panel's background again, so it blends in with the surroundings.
    */
   @Override
   public final void mouseExited(@SuppressWarnings("unused") final MouseEvent e) {
      this.tf.setBackground(this.panel.getBackground());
   }
}
