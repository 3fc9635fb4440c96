/*
 * Hides the main window's tray menu when the action fires. This undoes the show done by
 * RightClickPopupListener on a right-click.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HidePopupAction implements ActionListener {

   private MainWindow mainWindow;


   HidePopupAction(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      this.mainWindow.trayMenu.setVisible(false);
   }
}
