package zentalia.gui.settings2;

import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zentalia.gui.MainWindow;
import zentalia.gui.Icons;
import zentalia.main.Settings;
import zentalia.main.LanguageKey;
import app.widgets.RememberingFileChooser;
import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.CheckBox;
import app.ui.HtmlLabel;

/**
 * Page for the NZB watch folder, with an on/off box and a folder path. The path controls are
 * greyed out while the box is cleared.
 */
public final class NzbWatcherSettingsPanel extends JPanel implements SettingsPage {

	// The dialog
	private Dialog owner;

	// The fields
	private JFormattedTextField nzbDirField;
	private JButton browseButton;
	CheckBox activeBox;
	private HtmlLabel dirLabel;
	
	/**
	 * Get the panels title
	 * 
	 * @return		the panels title
	 */
	public final String getLabel() {

		return new StringBuilder(" - ").append(LanguageKey.WB_SETTING_NZB_WATCHER_MENU.getText()).toString();
	}
	
	
	
	/**
	 * Get the panels hint
	 * 
	 * @return		the panels hint
	 */
	public final String getDescription() {
		
		return LanguageKey.WB_SETTING_NZB_WATCHER_TITLE.getText();
	}	
	
	
	public NzbWatcherSettingsPanel(Dialog owner) {
		
		// Setting up the layout
		super(new GridBagLayout());
		this.owner = owner;
		
		// The check box
		activeBox = new CheckBox(this.owner,LanguageKey.WB_SETTING_NZB_WATCHER_CB_ACTIVE);
		// Clicking the box enables or disables the folder label, the field and the browse button.
		activeBox.addActionListener(new NzbWatcherToggleListener(this));
		XmlVariable.addToGrid(this,activeBox,0,0,10,1,100.0,0.01,new Insets(0,0,20,0));
		
		// The label
		dirLabel = new HtmlLabel(this.owner,LanguageKey.WB_SETTING_NZB_WATCHER_LBL_CHOOSE_DIRECOTRY);
		XmlVariable.addToGrid(this,dirLabel,0, 1, 10,1,100.0,0.01,null);

		// Watch path field
		nzbDirField = new JFormattedTextField();
		// Read-only, so the path changes only through browseForFolder.
		nzbDirField.setEditable(false);
		XmlVariable.addToGrid(this,nzbDirField,0,2,8,1,90.0,0.01,null);

		// Nzb Browse button
		browseButton = new JButton();
    browseButton.setIcon(Icons.browseIcon);
		browseButton.addActionListener(new NzbWatcherBrowseListener(this));
		XmlVariable.addToGrid(this,browseButton,9,2,1,1,10.0,0.01,new Insets(0,5,0,0));


		// Dummy label to fill the panel and prevent alignment center
		XmlVariable.addToGrid(this,new JLabel(),0,3,1,1,10.0,1.0,new Insets(0,5,0,0));

	}	
	

	/**
	 * En-/Disables the nzb fields
	 *
	 */
	final void setFieldsEnabled(boolean enable) {
		
		// Only the controls change; the path text and the stored flag stay as they are.
		nzbDirField.setEnabled(enable);
		browseButton.setEnabled(enable);
		dirLabel.setEnabled(enable);
	}
	
	
	/**
	 * Opens a browser to choose the watched folder
	 * 
	 */
	protected final void browseForFolder() {
		
		File dir;

		// Create a browser
        RememberingFileChooser fileChooser = new RememberingFileChooser("NZBWatcher",MainWindow.getInstance());
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(RememberingFileChooser.DIRECTORIES_ONLY);
        fileChooser.setFileFilter(new NzbDirectoryFileFilter(this));

		// If file is there try to open it
		dir = new File(this.nzbDirField.getText());
		// An existing directory is preselected; otherwise the chooser opens at its default.
		if (dir.exists() && dir.isDirectory()) {
			
			fileChooser.setSelectedFile(dir);
		}
		
		// Display the file dialog
		int retVal = fileChooser.showOpenDialog(this);
		if(retVal == RememberingFileChooser.APPROVE_OPTION) {
			
			// That's the file 
            File file = fileChooser.getSelectedFile();
        
            // Set the watch path
            this.nzbDirField.setText(file.getAbsolutePath());
        }
	}


	/**
	 * Store the panel's values in the settings
	 */
	public final void reset() {
		
		File dir;
		
		// The path
		dir = new File(this.nzbDirField.getText());
		// Only an existing directory is stored. The enabled flag below is saved regardless, so
		// watching can be switched on while the old path is kept.
		if (dir.exists() && dir.isDirectory()) {
			
			Settings.setNzbWatchPath(dir.getAbsolutePath());
		}
		
		// Active checkbox
		Settings.setNzbWatchPathEnabled(this.activeBox.isSelected());

	}
	
	
	
	/**
	 * Refresh the panel
	 */
	public final void refresh() {
		
		this.nzbDirField.setText(Settings.ensureNzbWatchPath());
		this.activeBox.setSelected(Settings.isNzbWatchPathEnabled());
		
		// Called after the check box is set, so the controls match the loaded flag.
		setFieldsEnabled(this.activeBox.isSelected());
	}

	/**
	 * Checks if the panel is available
	 * 
	 * @return	the panel is available
	 */
	public final boolean isAvailable() {
		
		return true;
	}
}
