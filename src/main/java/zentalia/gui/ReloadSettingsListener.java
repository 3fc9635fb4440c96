package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;

final class ReloadSettingsListener implements TreeActionHandler {

   private MainWindow mainWindow;


   ReloadSettingsListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   /**
    * Calls the static about dialog and passes the window to it explicitly.
    */
   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      MainWindow.showAboutDialog(this.mainWindow);
   }
}
