/*
 * Refreshes the status display each time an action event arrives. The tree is repainted only when
 * the frame is in one of the listed non-iconified states and is visible. The speed and info combos
 * are always updated. The tray tooltip, when a tray icon exists, shows the job line chosen in
 * infoCombo with the rounded average speed, or the version text if nothing is running or the index
 * is not valid. Any exception is logged so that no failure escapes the listener.
 */
package zentalia.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.SemaphoreList;

import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.main.SpeedMonitor;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

/**
 * Aktualisiert die Infoleiste
 */
final class StatusUpdateListener implements ActionListener {
	
	private MainWindow owner;
	
	StatusUpdateListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		try {
			switch (owner.getState()) {
			case Frame.NORMAL:
			case Frame.MAXIMIZED_HORIZ:
			case Frame.MAXIMIZED_VERT:
			case Frame.MAXIMIZED_BOTH:
				if (owner.isVisible()) owner.repaintTree();
				break;
			}
			owner.updateSpeedCombo(SpeedMonitor.getAverageSpeedKb());
			owner.updateInfoCombo();
			
			SemaphoreList jobs = UploadJob.getInfoLines();
			if (owner.trayIcon != null) {
				if (Settings.isRunning()) {
					int i = owner.infoCombo.getSelectedIndex();
					// The lock on jobs means no other code locking the list can change it between
					// the bounds check and get. For example, index 2 with two lines falls back to
					// the version text.
					synchronized (jobs) {
						if (i != -1 && i < jobs.size())
							owner.trayIcon.setToolTip((String) jobs.get(i) + " - " +
								Math.round(SpeedMonitor.getAverageSpeedKb()) + " " +
								LanguageKey.WB_BYTEPROSEK.getText());
						else 
							owner.trayIcon.setToolTip(AppConfig.versionText);
					}
				} else 
					owner.trayIcon.setToolTip(AppConfig.versionText);  
			}		
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
	
}
