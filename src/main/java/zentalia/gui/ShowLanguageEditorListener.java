/*
 * Opens the language editor over the main window instance. Once showDialog returns, the dialog is
 * disposed, so each call builds a fresh one.
 */
package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.gui.dialog.LanguageEditorDialog;
import zentalia.main.action.TreeActionHandler;

final class ShowLanguageEditorListener implements TreeActionHandler {

   ShowLanguageEditorListener(@SuppressWarnings("unused") final MainWindow mw) {
      // leer
   }


   public final void handlePaths(@SuppressWarnings("unused") final TreePath[] p) {
      LanguageEditorDialog l = new LanguageEditorDialog(MainWindow.getInstance());
      l.showDialog();
      l.dispose();
   }
}
