package zentalia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * MouseAdapter, der auf _einen_ Komponent gelegt wird und bei mousePressed oder mouseReleased das
 * entsprechende PopupMenu öffnet, falls es sich um einen PopupTrigger handelt
 */
final class PopupTriggerAdapter extends MouseAdapter {
  /**
   * Popup
   */
  private JPopupMenu popupMenu;

  /**
   * Konstruktor
   * 
   * @param popupMenu
   *          Popup
   */
  PopupTriggerAdapter(final JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  @Override
  public final void mousePressed(final MouseEvent e) {
    // Both press and release are checked because platforms differ in which event is the popup
    // trigger.
    if (e.isPopupTrigger()) {
      this.showPopup(e);
    }
  }

  @Override
  public final void mouseReleased(final MouseEvent e) {
    if (e.isPopupTrigger()) {
      this.showPopup(e);
    }
  }

  /**
   * Zeigt Popup an
   * 
   * @param e
   *          MouseEvent
   */
  private void showPopup(final MouseEvent e) {
    // Coordinates are relative to the clicked component, so the menu opens at the mouse position.
    this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

}
