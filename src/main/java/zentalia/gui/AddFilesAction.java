package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Führt die Hinzufügen Aktion im AddFiles Dialog durch
 */
final class AddFilesAction implements ActionListener {
	private AddFilesDialog dialog;
	
	AddFilesAction(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Opens the file chooser and appends the chosen files.
	 */
	public final void actionPerformed(ActionEvent arg0) {
		dialog.addFiles();
	}
}
