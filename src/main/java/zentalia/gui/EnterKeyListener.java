/*
 * When the Enter key is released, speedToggle is selected, the keep-archives setting is switched
 * on, and MainWindow.applySpeedLimits is run.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import zentalia.main.Settings;

/**
 * Hoert auf das drücken von Enter
 */
final class EnterKeyListener extends KeyAdapter {
	
	private MainWindow owner;
	
	EnterKeyListener(MainWindow owner) {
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
