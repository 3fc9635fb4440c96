/*
 * Writes the spinner's current value to Settings.setReadBuffer on each change. The cast requires
 * the model to hold Integer values. The owner argument is not used.
 */
package zentalia.gui;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zentalia.main.Settings;

/**
 * Listener für den Lesepuffer Spinner
 */
final class SpinnerChangeListener implements ChangeListener {
	
	private SpinnerNumberModel model;
	
	SpinnerChangeListener(MainWindow owner, SpinnerNumberModel model) {
		this.model = model;
	}
	
	public final void stateChanged(ChangeEvent e) {
		Settings.setReadBuffer(((Integer) model.getValue()).intValue()); 
	}
	
}
