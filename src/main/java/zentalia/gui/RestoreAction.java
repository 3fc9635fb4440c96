/*
 * Restores the main window from the tray. exiting is set before the restore work is handed off, so
 * TrayWindowListener does not send the window back to the tray while it is being restored.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stellt das Fenster aus dem Tray wieder her
 */
final class RestoreAction implements ActionListener {
	
	final MainWindow owner;
	
	RestoreAction(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {		
		owner.exiting = true;
		new zentalia.main.WorkerThread("Wiederherstellen", true, 5, new RestoreCallback(this));
		owner.systemTray.remove(owner.trayIcon);
	}
	
}
