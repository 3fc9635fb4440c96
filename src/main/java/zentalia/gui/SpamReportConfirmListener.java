package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener um Dialog zu bestätigen
 */
final class SpamReportConfirmListener implements ActionListener {

  /**
   * Dialog
   */
  private ReportSpamDialog dialog;

  /**
   * Komstruktor
   * 
   * @param dialog
   *          Dialog
   */
  SpamReportConfirmListener(final ReportSpamDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Setzt Dialogfeld auf bestätigt und schließt das Fenster
   * 
   * @param ev
   *          Event
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    // The flag must be set before hiding, because hiding unblocks askConfirmation, which reads it
    // right away.
    this.dialog.confirmed = true;
    this.dialog.setVisible(false);
  }

}
