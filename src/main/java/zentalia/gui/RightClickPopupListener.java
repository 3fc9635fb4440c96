/*
 * Shows the main window's tray menu where the third mouse button is released, and hides it when
 * any other button is released.
 */
package zentalia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zeigt das Popup-Menü bei einem Rechtsklick an und blendet es sonst aus.
 */
final class RightClickPopupListener extends MouseAdapter {

   private MainWindow parent;


   RightClickPopupListener(MainWindow p) {
      super();

      this.parent = p;
   }


   @Override
   public final void mouseReleased(final MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON3) {
         // The menu is placed at the event's x and y, which are relative to the clicked component.
         this.parent.trayMenu.setLocation(e.getX(), e.getY());
         this.parent.trayMenu.setInvoker(this.parent.trayMenu);
         this.parent.trayMenu.setVisible(true);
      } else {
         // A release of any other button hides a menu left open.
         this.parent.trayMenu.setVisible(false);
      }
   }
}
