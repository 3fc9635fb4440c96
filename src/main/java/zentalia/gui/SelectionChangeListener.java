/*
 * Every change to the list selection makes the main window show its configuration dialog through
 * showConfigDialog.
 */
package zentalia.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reagiert auf Aenderungen der Auswahl im Download Baum
 */
final class SelectionChangeListener implements ListSelectionListener {
	
	private MainWindow owner;
	
	SelectionChangeListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void valueChanged(ListSelectionEvent e) {
		owner.showConfigDialog();
	}
	
}
