package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Führt die "Nach unten" Funktion im AddFilesDialog aus
 */
final class MoveDownAction implements ActionListener {
	private AddFilesDialog dialog;
	
	MoveDownAction(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Moves the selected entries down by one.
	 */
	public final void actionPerformed(ActionEvent arg0) {
		dialog.moveDown();
	}
}
