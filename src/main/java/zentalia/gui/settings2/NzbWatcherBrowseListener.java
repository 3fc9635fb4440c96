/*
 * Passes each action event on to the NZB watcher panel's browseForFolder method, which picks the
 * folder to watch.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NzbWatcherBrowseListener implements ActionListener { 
	
	private NzbWatcherSettingsPanel panel;

	NzbWatcherBrowseListener(NzbWatcherSettingsPanel panel) {
		
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		
		panel.browseForFolder();
	}

}
