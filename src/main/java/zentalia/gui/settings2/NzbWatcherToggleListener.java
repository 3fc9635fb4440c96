/*
 * After each click on the active box, enables or disables the panel's folder label, field and
 * browse button to match its selected state.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NzbWatcherToggleListener implements ActionListener { 
	
	private NzbWatcherSettingsPanel panel;

	NzbWatcherToggleListener(NzbWatcherSettingsPanel panel) {
		
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		
		this.panel.setFieldsEnabled(this.panel.activeBox.isSelected());
	}

}
