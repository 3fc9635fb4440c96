/*
 * Routes clicks of the dialog's built-in Apply button to its abstract onApply hook.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyAction implements ActionListener {
	
	private SettingsDialog dialog;
	
	ApplyAction(SettingsDialog dialog){
	  this.dialog = dialog;	
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.onApply();
	}
	
}
