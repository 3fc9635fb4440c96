/*
 * Calls the dialog's onApply hook on each action event; setApplyButton attaches it to a
 * replacement Apply button.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyButtonListener implements ActionListener {
	
	private SettingsDialog dialog;
	
	ApplyButtonListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.onApply();
	}
	
}
