/*
 * Lets the user pick the download directory in a chooser and writes the chosen absolute path into
 * the panel's read-only download field.
 */
package zentalia.gui.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import zentalia.gui.MainWindow;
import app.widgets.RememberingFileChooser;

final class DownloadDirButtonListener implements ActionListener { 
	
  // The panel
	private DownloadSettingsPanel panel;
	
	
	DownloadDirButtonListener(DownloadSettingsPanel panel) {
		
		this.panel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		// Some vars we need
		File dir;
		int retVal;
		
		// Create a browser
		RememberingFileChooser fileChooser = new RememberingFileChooser("DownloadDirectory",MainWindow.getInstance());
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(RememberingFileChooser.DIRECTORIES_ONLY);
		fileChooser.setFileFilter(new DirectoryFileFilter(this.panel));
		
		// Is a dir there
		dir = new File(this.panel.downloadDirField.getText());
		// Only an existing directory is preselected; an empty or stale path makes the chooser open
		// at its own default.
		if (dir.exists() && dir.isDirectory()) {
			
			fileChooser.setSelectedFile(dir);
		}
		
		// Take the selected directory if the user approved
		retVal = fileChooser.showOpenDialog(this.panel);
		// Any result other than approval, such as cancel or error, keeps the old text; settings
		// change only later through the panel's reset.
		if(retVal == RememberingFileChooser.APPROVE_OPTION) {
			
			this.panel.downloadDirField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
	}
}
