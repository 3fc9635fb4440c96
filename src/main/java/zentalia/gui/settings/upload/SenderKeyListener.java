package zentalia.gui.settings.upload;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard shortcuts for the sender table.
 */
final class SenderKeyListener extends KeyAdapter
{
  private SenderDataPanel panel;

  SenderKeyListener(SenderDataPanel pnl)
  {
    super();

    this.panel = pnl;
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    // Enter edits and Delete removes the selected row, the same as the buttons below. Other keys
    // are ignored here.
    switch (e.getKeyCode())
    {
      // Enter Key bedient Bearbeiten....
      case KeyEvent.VK_ENTER:
        this.panel.editSender();
        break;
      // Hotkey bedient einen Klick auf den Loeschen-Knopf am unteren Rand des Tabs.
      case KeyEvent.VK_DELETE:
        this.panel.deleteSender();
        break;
    }
  }
}
