/*
 * Button listener that confirms the request on its dialog with the flag true, then hides that
 * dialog.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener2 implements ActionListener {

	private SearchDialog owner;

	DialogCloseListener2(final SearchDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Confirmation runs first, so the dialog is still visible while it happens.
		SearchDialog.confirmRequest(owner, true);
		owner.setVisible(false);
	}
}
