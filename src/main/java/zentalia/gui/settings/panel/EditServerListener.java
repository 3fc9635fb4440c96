/*
 * Forwards each action event to the shared server panel's editServer method; the event itself is
 * not read.
 */
package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditServerListener implements ActionListener {

	private ServerPanel panel;

	EditServerListener(ServerPanel panel) {
		this.panel = panel;
	}


	public final void actionPerformed(ActionEvent e) {
		
		panel.editServer();
	}
}
