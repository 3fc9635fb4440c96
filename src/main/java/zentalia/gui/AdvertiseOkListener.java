/*
 * Marks the advertise dialog as accepted and hides it, which lets the blocking setVisible call in
 * the dialog's constructor return.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvertiseOkListener implements ActionListener {

   private AdvertiseSiteDialog dialog;

   AdvertiseOkListener(final AdvertiseSiteDialog dialog) {
      this.dialog = dialog;
   }


   public final void actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
      dialog.accepted = true;
      dialog.setVisible(false);
   }
}
