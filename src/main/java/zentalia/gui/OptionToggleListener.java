package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.Settings;

/**
 * Uebernimmt den Zustand des Toggle Buttons in die Einstellungen
 */
final class OptionToggleListener implements ActionListener {
	
	private MainWindow owner;
	
	OptionToggleListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		// Copies the button's selected state into the settings on every click.
		Settings.setPaused(owner.toggleButton.isSelected());	
	}
	
}
