/*
 * Forwards every action event, ignoring its content, to browseForVlc on the VLC panel handed to
 * its constructor.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VlcBrowseListener implements ActionListener
{
  private VlcPanel panel;

  VlcBrowseListener(VlcPanel pnl)
  {
    this.panel = pnl;
  }

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    this.panel.browseForVlc();
  }
}
