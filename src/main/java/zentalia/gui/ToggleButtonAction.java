/*
 * Lets the delete toggle button act like a push button. It shows as selected while the main
 * window's removeSelected runs and is always unselected again afterwards.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Verbindet das Löschen Icon mit der GUI
 */
final class ToggleButtonAction implements ActionListener {
	private JToggleButton button;
	private MainWindow owner;
	
	ToggleButtonAction(MainWindow owner, JToggleButton button) {
		this.owner = owner; 
		this.button = button;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		button.setSelected(true);
		owner.removeSelected();
		button.setSelected(false);
	}
	
}
