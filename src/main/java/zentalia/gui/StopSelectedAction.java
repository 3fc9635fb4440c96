/*
 * Shows the toggle button pressed while the main window stops the selected entries, then releases
 * it.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Stoppt die ausgewählten Einträge, der Button wird währenddessen als gedrückt angezeigt.
 */
final class StopSelectedAction implements ActionListener {

   private JToggleButton button;

   private MainWindow    mainWindow;


   StopSelectedAction(final MainWindow mw, final JToggleButton b) {
      this.mainWindow = mw;
      this.button = b;
   }


   public void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      this.button.setSelected(true);
      // The button is cleared only after stopSelected returns. If stopSelected throws, the button
      // stays selected.
      this.mainWindow.stopSelected();
      this.button.setSelected(false);
   }
}
