/*
 * Tree action that ignores the passed paths and has the main window remove its currently selected
 * entries.
 */
package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;

final class RemoveSelectedListener implements TreeActionHandler {

   private MainWindow mainWindow;


   RemoveSelectedListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      this.mainWindow.removeSelected();
   }
}
