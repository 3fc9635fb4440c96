package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener um Dialog zu bestätigen
 */
final class GroupRequestConfirmListener implements ActionListener {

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
  GroupRequestConfirmListener(final GroupRequestDialog dialog) {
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
    // The flag is set before hiding, because hiding unblocks showDialog, which reads it right away.
    this.dialog.confirmed = true;
    this.dialog.setVisible(false);
  }

}
