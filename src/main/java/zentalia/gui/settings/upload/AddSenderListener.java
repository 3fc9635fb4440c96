/*
 * Forwards every action event, whatever its content, to addSender on the sender panel handed to
 * its constructor.
 */
package zentalia.gui.settings.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddSenderListener implements ActionListener
{
  private SenderDataPanel panel;

  AddSenderListener(SenderDataPanel pnl)
  {
    this.panel = pnl;
  }

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    this.panel.addSender();
  }
}
