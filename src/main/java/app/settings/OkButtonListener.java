/*
 * Calls the dialog's onOk hook on each action event; setOkButton attaches it to a replacement OK
 * button.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {
	
	private SettingsDialog dialog;
	
	OkButtonListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.onOk();
	}
	
}
