/*
 * Lets the user pick the destination directory in a chooser and writes the chosen absolute path
 * into the panel's read-only destination field.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import zentalia.gui.MainWindow;
import app.widgets.RememberingFileChooser;

final class DestDirButtonListener implements ActionListener { 
	
	private DownloadSettingsPanel panel;

	DestDirButtonListener(DownloadSettingsPanel panel) {
		
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		
		// Some vars we need
		File dir;
		int retVal;
		
		// Create a browser
		RememberingFileChooser fileChooser = new RememberingFileChooser("DestDirecotry",MainWindow.getInstance());
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(RememberingFileChooser.DIRECTORIES_ONLY);
		fileChooser.setFileFilter(new DirectoryFileFilter(this.panel));
		
		// Is a dir there
		dir = new File(this.panel.destDirField.getText());
		// The chooser starts at the current field value only when it names an existing directory;
		// otherwise it keeps its own start point.
		if (dir.exists() && dir.isDirectory()) {
			
			fileChooser.setSelectedFile(dir);
		}
		
		// Take the selected directory if the user approved
		retVal = fileChooser.showOpenDialog(this.panel);
		// Cancelling leaves the field unchanged, and nothing reaches the settings until the
		// panel's reset runs.
		if(retVal == RememberingFileChooser.APPROVE_OPTION) {
			
			this.panel.destDirField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
	}
}
