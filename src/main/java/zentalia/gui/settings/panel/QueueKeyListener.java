/*
 * Maps key presses on the server list to panel actions: Enter edits and Delete removes the server,
 * and all other keys are ignored.
 */
package zentalia.gui.settings.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class QueueKeyListener extends KeyAdapter {

	private ServerPanel panel;

	QueueKeyListener(ServerPanel panel) {
		this.panel = panel;
	}

	// Handle keys
	public final void keyPressed(KeyEvent e) {
		
		switch (e.getKeyCode()) {

			case KeyEvent.VK_ENTER :
				panel.editServer();
				break;

			case KeyEvent.VK_DELETE :
				panel.deleteServer();
				break;
		}
	}
}
