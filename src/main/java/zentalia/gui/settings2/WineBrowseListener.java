/*
 * Forwards every action event, ignoring its content, to browseForWine on the Wine panel handed to
 * its constructor.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WineBrowseListener implements ActionListener
{
  private WinePanel panel;

  WineBrowseListener(WinePanel pnl)
  {
    this.panel = pnl;
  }

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    this.panel.browseForWine();
  }
}
