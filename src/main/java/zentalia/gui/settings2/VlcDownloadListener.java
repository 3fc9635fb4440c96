/*
 * Opens the VideoLAN project website in the system browser on any action, regardless of the
 * event's content.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.util.AppUtils;

final class VlcDownloadListener implements ActionListener
{
  VlcDownloadListener(VlcPanel pnl)
  {}

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    AppUtils.openBrowser("http://www.videolan.org/");
  }
}
