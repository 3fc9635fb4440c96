/*
 * Cancels the preview choice: sets the dialog's result to CANCEL and hides it, so the modal
 * showDialog call returns.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {
	private PreviewSelectDialog dialog;
	
	CancelButtonListener(final PreviewSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		dialog.result = PreviewChoice.CANCEL;
		dialog.setVisible(false);
	}
}
