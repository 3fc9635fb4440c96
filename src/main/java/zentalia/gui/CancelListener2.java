/*
 * Hides the owning ServerDialog when its cancel button fires; result is left unchanged, so
 * showDialog returns 10001.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
	private ServerDialog owner;

	CancelListener2(ServerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.setVisible(false);
	}
}
