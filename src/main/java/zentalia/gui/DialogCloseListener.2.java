package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für einen Closebutton eines Dialogs
 */
final class DialogCloseListener implements ActionListener {

  /**
   * Dialog, der geschlossen wird
   */
  private DialogWindow dialog;

  /**
   * Konstruktor
   * 
   * @param dialog
   *          Dialog
   */
  DialogCloseListener(final DialogWindow dialog) {
    this.dialog = dialog;
  }

  /**
   * Stellt Unsichtbar
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    // Hiding rather than disposing keeps the dialog instance and its state, so it can be shown
    // again later.
    this.dialog.setVisible(false);
  }

}
