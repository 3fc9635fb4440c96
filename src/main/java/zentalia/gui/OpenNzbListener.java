/*
 * Forwards the action to the main window's openNzbFiles. The event itself is not read.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenNzbListener implements ActionListener {

   private MainWindow mainWindow;


   OpenNzbListener(final MainWindow mw) {
      this.mainWindow = mw;
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      this.mainWindow.openNzbFiles();
   }
}
