package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Führt die "Nach oben" Funktion im AddFilesDialog aus
 */
final class MoveUpAction implements ActionListener {
	private AddFilesDialog dialog;
	
	MoveUpAction(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Moves the selected entries up by one.
	 */
	public final void actionPerformed(ActionEvent arg0) {
		dialog.moveUp();
	}
}
