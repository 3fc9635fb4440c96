/*
 * Opens the server editor through the panel on a double click; single clicks do nothing.
 */
package zentalia.gui.settings.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class QueueMouseListener extends MouseAdapter {

	private ServerPanel panel;

	QueueMouseListener(ServerPanel panel) {
		this.panel = panel;
	}


	public final void mouseClicked(MouseEvent e) {
		
		// Check for double click
		if (e.getClickCount() == 2)  {
			
			panel.editServer();
		}
	}
}
