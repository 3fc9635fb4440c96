/*
 * Hides the sender edit dialog without touching confirmed, so showDialog returns false unless OK
 * set it earlier.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SenderCancelListener implements ActionListener {
	private SenderEditDialog dialog;

	SenderCancelListener(SenderEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
