/*
 * Re-evaluates the panel's destination controls after each click on the different destination box,
 * so they follow its selected state at once.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DifferentDestListener implements ActionListener { 
	
	private DownloadSettingsPanel panel;

	DifferentDestListener(DownloadSettingsPanel panel) {
		
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		
		this.panel.updateEnabledState();
	}
}
