/*
 * Passes each action event on to the panel's browseForPlayer method so the player executable can
 * be chosen.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MPlayerBrowseListener implements ActionListener { 
	
	private MPlayerSettingsPanel panel;

	MPlayerBrowseListener(MPlayerSettingsPanel panel) {
		
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		
		panel.browseForPlayer();
	}

}
