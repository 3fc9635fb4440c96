/*
 * Shuts the application down with status 0 when the action fires. The main window passed in is not
 * stored.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.util.AppUtils;

final class ExitAction implements ActionListener {

   ExitAction(@SuppressWarnings("unused") final MainWindow mw) {
      // leer
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      AppUtils.shutdownApp(0);
   }
}
