/*
 * Tree action that asks the main window to check for an update and ignores the passed paths. When
 * checkForUpdate returns false, it shows a 400 by 60 message saying that no update was found.
 */
package zentalia.gui;

import javax.swing.tree.TreePath;

import app.settings.MessageDialogs;
import zentalia.main.LanguageKey;
import zentalia.main.action.TreeActionHandler;

final class CheckUpdateListener implements TreeActionHandler {

   private MainWindow mainWindow;


   CheckUpdateListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      boolean result = this.mainWindow.checkForUpdate();

      if (!result) {
         MessageDialogs.showMessage(MainWindow.getInstance(),
               LanguageKey.WB_Hauptfenster_Dlg_KeinUpdateGefunden_Title,
               LanguageKey.WB_Hauptfenster_Dlg_KeinUpdateGefunden_Text, 400, 60, 1);
      }
   }
}
