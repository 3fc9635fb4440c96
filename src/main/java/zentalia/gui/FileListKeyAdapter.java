/*
 * Removes the files selected in the job dialog's list from its model when the key with code 127,
 * KeyEvent.VK_DELETE, is pressed.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FileListKeyAdapter extends KeyAdapter {
	private JobAddDialog dialog;

	FileListKeyAdapter(JobAddDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == 127) {
			for (int i = dialog.fileList.getSelectedValuesList().size() - 1; i >= 0; i--)
				dialog.fileListModel.removeElement(dialog.fileList
						.getSelectedValuesList().get(i));
		}
	}
}
