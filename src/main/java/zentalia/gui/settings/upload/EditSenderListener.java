/*
 * Forwards every action event, ignoring its content, to editSender on the sender panel handed to
 * its constructor.
 */
package zentalia.gui.settings.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditSenderListener implements ActionListener
{
  private SenderDataPanel panel;

  EditSenderListener(SenderDataPanel pnl)
  {
    this.panel = pnl;
  }

  @Override
  public final void actionPerformed(ActionEvent ignore)
  {
    this.panel.editSender();
  }
}
