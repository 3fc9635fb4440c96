/*
 * Forwards clicks of the dialog's built-in OK button to its abstract onOk hook.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction implements ActionListener {
	
	private SettingsDialog dialog;
	
	OkAction(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.onOk();
	}
	
}
