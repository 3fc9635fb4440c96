/*
 * Opens a fixed web address in the system browser whenever the tree action fires. Neither the
 * window nor the paths are used.
 */
package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;
import zentalia.util.AppUtils;

final class OpenNewsListener implements TreeActionHandler {

   OpenNewsListener(@SuppressWarnings("unused") final MainWindow mw) {
      // leer
   }


   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      AppUtils.openBrowser("https://www.provider.example/");
   }
}
