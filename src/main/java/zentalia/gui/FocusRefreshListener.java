/*
 * Runs MainWindow.applySpeedLimits whenever the field loses focus. Unlike the Enter listeners, it
 * leaves speedToggle and keep-archives unchanged.
 */
package zentalia.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Uebernimmt die Einstellungen beim Verlassen des Feldes.
 */
final class FocusRefreshListener implements FocusListener {
	private MainWindow owner;
	
	FocusRefreshListener(MainWindow owner) {
		this.owner = owner;
	}
		
	public final void focusGained(FocusEvent e) { }
	
	public final void focusLost(FocusEvent arg0) {
		MainWindow.applySpeedLimits(owner);
	}
	
}
