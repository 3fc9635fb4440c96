/*
 * Calls editSender on the stored panel only when a click has a count of exactly two, so single and
 * triple clicks do nothing.
 */
package zentalia.gui.settings.upload;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SenderMouseListener extends MouseAdapter
{
  private SenderDataPanel panel;

  SenderMouseListener(SenderDataPanel pnl)
  {
    super();

    this.panel = pnl;
  }

  @Override
  public final void mouseClicked(MouseEvent e)
  {
    // Durch Doppelclick wird der Bearbeitendialog geöffnet.
    if (e.getClickCount() == 2)
    {
      this.panel.editSender();
    }
  }
}
