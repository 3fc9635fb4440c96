/*
 * Does the same work as EnterKeyListener: on releasing Enter it selects speedToggle, switches on
 * keep-archives, and calls MainWindow.applySpeedLimits.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import zentalia.main.Settings;

/**
 * Uebernimmt bei Eingabe von ENTER die Einstellungen.
 */
final class EnterKeyRefreshListener extends KeyAdapter {
	
	private MainWindow owner;
	
	EnterKeyRefreshListener(MainWindow owner) {
		this.owner = owner;
	}
			
	public final void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.speedToggle.setSelected(true);
			Settings.setKeepArchives(true);
			MainWindow.applySpeedLimits(owner);
		}
	}
	
}
