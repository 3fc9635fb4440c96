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
import zentalia.main.AppConfig;
import zentalia.main.Settings;
import zentalia.main.LanguageKey;
import app.widgets.RememberingFileChooser;
import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.HtmlLabel;
import app.ui.Button;

/**
 * Page for the path to the MPlayer executable. It is shown only when AppConfig.OPTIONAL_FEATURE is
 * true.
 */
public final class MPlayerSettingsPanel extends JPanel implements SettingsPage {

	// The dialog
	private Dialog owner;

	// The text field
	private JFormattedTextField mplayerPathField;
	private JButton browseButton;
	private HtmlLabel chooseMPlayerLabel;
	private Button downloadLink;
	
	/**
	 * Get the panels title
	 * 
	 * @return		the panels title
	 */
	public final String getLabel() {

		return new StringBuilder(" - ").append(LanguageKey.WB_SETTING_MPLAYER_MENU.getText()).toString();
	}
	
	
	
	/**
	 * Get the panels hint
	 * 
	 * @return		the panels hint
	 */
	public final String getDescription() {
		
		return LanguageKey.WB_SETTING_MPLAYER_TITLE.getText();
	}
		
	
	/**
	 * Constructor
	 * 
	 * @param owner		the dialog
	 */
	public MPlayerSettingsPanel(Dialog owner) {
		
		// Setting up the layout
		super(new GridBagLayout());
		this.owner = owner;
		
		
		// Choose mplayer text
		chooseMPlayerLabel = new HtmlLabel(this.owner,LanguageKey.WB_SETTING_CHOOSE_MPLAYER);
		XmlVariable.addToGrid(this,chooseMPlayerLabel,0, 0, 10,1,100.0,0.01,null);
		
		// Create the mplayer field
		mplayerPathField = new JFormattedTextField();
		// Read-only, so the path changes only through browseForPlayer.
		mplayerPathField.setEditable(false);
		XmlVariable.addToGrid(this,mplayerPathField,0,1,8,1,90.0,0.01,null);

		// Browse button
		browseButton = new JButton();
    browseButton.setIcon(Icons.browseIcon);
		browseButton.addActionListener(new MPlayerBrowseListener(this));
		XmlVariable.addToGrid(this,browseButton,9,1,1,1,10.0,0.01,new Insets(0,5,0,0));


		// Link to download mplayer
		downloadLink = new Button(this.owner,LanguageKey.WB_SETTING_MPLAYER_DOWNLOAD);
		// Opens the MPlayer download page in a browser.
		downloadLink.addActionListener(new MPlayerDownloadListener(this));
		XmlVariable.addToGrid(this,downloadLink,0,2,1,1,10.0,0.01,new Insets(20,5,0,0));		
		
		// Dummy label to fill the panel and prevent alignment center
		XmlVariable.addToGrid(this,new JLabel(),0,3,1,1,10.0,1.0,new Insets(0,5,0,0));
	}	
	

	/**
	 * Opens a browser to find the mplayer
	 *
	 */
	protected final void browseForPlayer() {
		
		File dir;

		// Create a browser
        RememberingFileChooser fileChooser = new RememberingFileChooser("FindMPlayer",MainWindow.getInstance());
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(RememberingFileChooser.FILES_ONLY);
		// Selects files only, with a filter that also lists directories so the user can navigate
		// to the executable.
		fileChooser.setFileFilter(new MPlayerFileFilter(this));

		// If file is there try to open it
		dir = new File(this.mplayerPathField.getText());
		// The current path is preselected only when it names an existing directory.
		if (dir.exists() && dir.isDirectory()) {
			
			fileChooser.setSelectedFile(dir);
		}
		
		// Display the file dialog
		int retVal = fileChooser.showOpenDialog(this);
		// Cancelling leaves the field as it was.
		if(retVal == RememberingFileChooser.APPROVE_OPTION) {
			
			// That's the file 
            File file = fileChooser.getSelectedFile();
        
            // Set the mplayer path
            this.mplayerPathField.setText(file.getAbsolutePath());
        }
	}


	/**
	 * Store the panel's values in the settings
	 */
	public final void reset() {
		
		File dir;

		// Get the mplayer path
		dir = new File(this.mplayerPathField.getText());
		// Any existing path is stored, whether file or directory; a missing path keeps the
		// previous setting.
		if (dir.exists()) {
			
			Settings.setMPlayerPath(dir.getAbsolutePath());
		}
	}
	
	
	
	/**
	 * Refresh the panel
	 */
	public final void refresh() {
		
		this.mplayerPathField.setText(Settings.getMPlayerPath());
	}


	/**
	 * Checks if the panel is available
	 * 
	 * @return	the panel is available
	 */
	public final boolean isAvailable() {
		
		// Ties the visibility of this page to the preview flag.
		return AppConfig.OPTIONAL_FEATURE;
	}
}
