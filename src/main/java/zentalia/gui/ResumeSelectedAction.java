/*
 * Shows the toggle button pressed while the main window resumes the selected entries, then
 * releases it.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Setzt die ausgewählten Einträge fort, der Button wird währenddessen als gedrückt angezeigt.
 */
final class ResumeSelectedAction implements ActionListener {

   private JToggleButton button;

   private MainWindow    mainWindow;


   ResumeSelectedAction(final MainWindow mw, final JToggleButton b) {
      this.mainWindow = mw;
      this.button = b;
   }


   public void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
      this.button.setSelected(true);
      // The button is cleared only after resumeSelected returns. If resumeSelected throws, the
      // button stays selected.
      mainWindow.resumeSelected();
      this.button.setSelected(false);
   }

}
