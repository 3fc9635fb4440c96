/*
 * Tree action that ignores its paths and has the main window open its key file dialog.
 */
package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;

final class OpenKeyFileListener implements TreeActionHandler {

   private MainWindow mainWindow;


   OpenKeyFileListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      this.mainWindow.openKeyFileDialog();
   }
}
