/*
 * Closes the file dialog on OK, but only if at least one file is listed.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import zentalia.main.LanguageKey;

/**
 * Führt die OK Funktion im AddFilesDialog aus
 */
final class ConfirmAction implements ActionListener {
	private AddFilesDialog dialog;
	
	ConfirmAction(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		// If the list is empty, an error message is shown and the dialog stays open and blocking.
		if (dialog.fileModel.getSize() == 0) {
			JOptionPane.showMessageDialog(dialog, LanguageKey.WB_ADD_DATEIENHINZUFUEGEN.getValue(), 
					LanguageKey.WB_ADD_FEHLER.getValue(), JOptionPane.ERROR_MESSAGE);
		} else { 
			// confirmed is set before the dialog is hidden because hiding it releases the
			// showDialog call, which then reads the flag.
			dialog.confirmed = true;
			dialog.setVisible(false);
		}
	}
	
}
