/*
 * Forwards the action to the main window's showAddWindow. The event itself is not read.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowAddWindowListener implements ActionListener {

   private MainWindow mainWindow;


   ShowAddWindowListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      this.mainWindow.showAddWindow();
   }
}
