package zentalia.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Setzt den Divider Platz beim Ändern der Fenstergröße
 */
final class ResizeListener extends ComponentAdapter {
	
	private MainWindow owner;
	
	ResizeListener(MainWindow owner) {
		this.owner = owner;
	}
	
	/**
	 * Recomputes the divider position on every resize of the watched component.
	 */
	public final void componentResized(ComponentEvent e) {
		owner.adjustDividerLocation();
	}
	
}
