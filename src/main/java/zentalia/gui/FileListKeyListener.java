/*
 * Removes the selected entries from the add-files list when Delete is pressed.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Führt die Löschen Funktion im AddFilesDialog aus
 */
final class FileListKeyListener extends KeyAdapter {
	private AddFilesDialog dialog;
	
	FileListKeyListener(AddFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void keyPressed(KeyEvent ke) {
		// The selection is read again on each pass and walked from its end. removeElement drops
		// the first model entry equal to each value.
		if (ke.getKeyCode() == KeyEvent.VK_DELETE) 
			for (int i = dialog.fileList.getSelectedValuesList().size()-1; i >= 0; i--)
				dialog.fileModel.removeElement(
					dialog.fileList.getSelectedValuesList().get(i));
		
	}
}
