/*
 * Enables the daily build box only while the update check box is selected, each time it is
 * clicked; no setting is stored here.
 */
package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCheckToggleListener implements ActionListener {

	private UpdateCheckSettingsPanel panel;
	
	UpdateCheckToggleListener(UpdateCheckSettingsPanel panel) {
		
		this.panel = panel;
	}
    

	public final void actionPerformed(ActionEvent e) {
		
		panel.dailyBuildCheckBox.setEnabled(this.panel.updateCheckBox.isSelected());
	}
}
