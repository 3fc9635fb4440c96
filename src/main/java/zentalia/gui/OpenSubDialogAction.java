/*
 * Shows a new SearchDialog for the main window while its toggle button appears pressed.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Zeigt den Suchdialog an, der Button wird währenddessen als gedrückt angezeigt.
 */
final class OpenSubDialogAction implements ActionListener {

   private JToggleButton button;

   private MainWindow    mainWindow;


   OpenSubDialogAction(final MainWindow mw, final JToggleButton b) {
      this.mainWindow = mw;
      this.button = b;
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      this.button.setSelected(true);
      // A new dialog is built on every click, so no dialog state carries over between searches.
      SearchDialog sd = new SearchDialog(this.mainWindow);
      sd.setVisible(true);
      // Cleared right after setVisible returns, so the button stays pressed only as long as that
      // call blocks.
      this.button.setSelected(false);
   }
}
