package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener um Dialog abzubrechen
 */
final class GroupRequestCancelListener implements ActionListener {

  /**
   * Dialog
   */
  private GroupRequestDialog dialog;

  /**
   * Konstruktor
   * 
   * @param dialog
   *          Dialog
   */
  GroupRequestCancelListener(final GroupRequestDialog dialog) {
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
    this.dialog.setVisible(false);
  }

}
