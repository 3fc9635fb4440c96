/*
 * Clears the main window's log when the window is closing. When the window is minimized with
 * minimize-to-tray on and no restore in progress, it moves the window into the tray.
 */
package zentalia.gui;

import java.awt.AWTException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zentalia.main.Settings;
import zentalia.util.AppUtils;

/**
 * Reagiert auf Fenster-Ereignisse wie Minimieren oder Schliessen
 */
final class TrayWindowListener extends WindowAdapter {
	
	private MainWindow owner;
	
	TrayWindowListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void windowClosing(WindowEvent e) {
		MainWindow.clearLog();
	}
	
	public final void windowIconified(WindowEvent e) {
		if (Settings.isMinimizeToTray() && !owner.exiting) {
			try {
				// The icon is added before the window is hidden. If SystemTray.add throws, the
				// window stays visible, so it is never left without both window and icon.
				owner.systemTray.add(owner.trayIcon);
				owner.setVisible(false);
			} catch (AWTException ae) { AppUtils.logException(ae); }
		}
	}
	
}
