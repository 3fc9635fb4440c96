/*
 * Forwards clicks on the SSL checkbox to checkSslPort, which may offer to switch the port to 563
 * or 119.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SslToggleListener implements ActionListener {
	private ServerDialog owner;

	SslToggleListener(ServerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.checkSslPort();
	}
}
