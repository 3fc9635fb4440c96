/*
 * Handles an action on uploadLimitField. First speedToggle is copied into keep-archives. The exact
 * text "Debug" then flips debug mode and skips applying limits. Any other text applies speed
 * limits, and in debug mode a "Server:" prefix also sets the trace target.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.NntpReaderTask;
import zentalia.main.Settings;

/**
 * Listener für das Server Feld
 */
final class ServerFieldListener implements ActionListener{
	private MainWindow owner;
	
	ServerFieldListener(MainWindow owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent arg0) {
		Settings.setKeepArchives(owner.speedToggle.isSelected());
		
		if (owner.uploadLimitField.getText().equals("Debug")) 
				Settings.setDebugMode(!Settings.isDebugMode());
		else {
			if (owner.uploadLimitField.getText().startsWith("Server:") &&
				Settings.isDebugMode()) 
				NntpReaderTask.setTraceTarget(owner.uploadLimitField.getText().substring(7));
			
			MainWindow.applySpeedLimits(owner);
		}
	}
	
}
