/*
 * Forwards every action event, ignoring its content, to deleteSender on the sender panel handed to
 * its constructor.
 */
package zentalia.gui.settings.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSenderListener implements ActionListener
{
  private SenderDataPanel panel;

  DeleteSenderListener(SenderDataPanel pnl)
  {
    this.panel = pnl;
  }

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    this.panel.deleteSender();
  }
}
