package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener um Dialog abzubrechen
 */
final class MissedReleaseCancelListener implements ActionListener {

  /**
   * Dialog
   */
  private MissedReleaseDialog dialog;

  /**
   * Komstruktor
   * 
   * @param dialog
   *          Dialog
   */
  MissedReleaseCancelListener(final MissedReleaseDialog dialog) {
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
    // confirmed is left unchanged, so askConfirmation returns false unless it was set earlier.
    this.dialog.setVisible(false);
  }

}
