/*
 * Opens the preferences dialog with no preselected entry. The null is cast to ListEntry so that
 * the ListEntry overload of showPreferencesDialog is chosen.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.ListEntry;
import zentalia.main.Settings;

final class ClearCurrentAction implements ActionListener {

   ClearCurrentAction(@SuppressWarnings("unused") final MainWindow mw) {
      // leer
   }


   public final void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      // ohne vorausgewählten Eintrag
      Settings.showPreferencesDialog((ListEntry) null);
   }
}
