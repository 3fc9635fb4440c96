/*
 * Opens the system browser at a fixed web address whenever the action fires; the panel argument is
 * ignored.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.util.AppUtils;

final class MPlayerDownloadListener implements ActionListener {

	MPlayerDownloadListener(MPlayerSettingsPanel panel) {
		
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		AppUtils.openBrowser("http://www.mplayerhq.hu/");
	}
}
