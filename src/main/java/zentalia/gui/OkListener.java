/*
 * Writes the dialog's input through applyInput and closes the dialog with cancel() only if
 * applyInput succeeds; cancel() sets the result to 10000.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
	private ServerDialog owner;

	OkListener(ServerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (ServerDialog.applyInput(this.owner)) {
			this.owner.cancel();
		}
	}
}
