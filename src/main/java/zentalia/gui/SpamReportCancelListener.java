package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener um Dialog abzubrechen
 */
final class SpamReportCancelListener implements ActionListener {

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
  SpamReportCancelListener(final ReportSpamDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * schließt das Fenster
   * 
   * @param ev
   *          Event
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    // confirmed is left unchanged, so askConfirmation returns false unless it was set before.
    this.dialog.setVisible(false);
  }

}
