/*
 * Shows the toggle button pressed while the main window moves the selected entries, then releases
 * it.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Verschiebt die ausgewählten Einträge, der Button wird währenddessen als gedrückt angezeigt.
 */
final class MoveSelectedAction implements ActionListener {
   private MainWindow    mainWindow;

   private JToggleButton button;


   MoveSelectedAction(final MainWindow mw, JToggleButton b) {
      this.mainWindow = mw;
      this.button = b;
   }


   public void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
      // The button is cleared only after moveSelected returns. If moveSelected throws, the button
      // stays selected.
      this.button.setSelected(true);
      mainWindow.moveSelected();
      this.button.setSelected(false);
   }
}
