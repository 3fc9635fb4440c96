/*
 * Forwards clicks of the dialog's built-in Cancel button to its abstract onCancel hook.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener {
	
	private SettingsDialog dialog;
	
	CancelAction(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.onCancel();
	}
	
}
