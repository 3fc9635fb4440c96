/*
 * Hides the file dialog without setting confirmed, so the blocked showDialog call returns false.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Führt die Abbrechen Funktion im AddFilesDialog aus
 */
final class CancelAction implements ActionListener {
	private AddFilesDialog dialog;
	
	CancelAction(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		dialog.setVisible(false);
	}
}
