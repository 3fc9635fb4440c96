/*
 * Calls the dialog's onCancel hook on each action event; setCancelButton attaches it to a
 * replacement Cancel button.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {
	
	private SettingsDialog dialog;
	
	CancelButtonListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.onCancel();
	}
	
}
