/*
 * A settings page for downloads that mirrors stored settings into its controls and writes them
 * back. Refresh loads the download path, minimum free space, the four processing boxes and the
 * destination choice from Settings; reset stores them again. Both path fields are read-only and
 * are filled by the browse listeners, which write to them directly. A checkbox switches the
 * destination field and button on or off through updateEnabledState, both when it is clicked and
 * after each refresh. Edits stay in the controls until reset is called.
 */
package zentalia.gui.settings2;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import zentalia.gui.Icons;
import zentalia.main.Settings;
import zentalia.main.LanguageKey;
import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.CheckBox;
import app.ui.HtmlLabel;

public final class DownloadSettingsPanel extends JPanel implements SettingsPage {

	// The dialog
	private Dialog owner;
	/**
	 * Package-private so the download browse listener can read the current path and write the
	 * chosen one.
	 */
	JFormattedTextField downloadDirField;
	private JButton downloadDirButton;
	/**
	 * Backs the minimum free space spinner; reset reads it as an int and refresh writes the stored
	 * value into it.
	 */
	private SpinnerNumberModel minFreeSpaceModel;
	private CheckBox par2Box;
	private CheckBox rarBox;
	private CheckBox concatBox;
	/**
	 * Package-private so the destination browse listener can read and write it.
	 */
	JFormattedTextField destDirField;
	private JButton destDirButton;
	private CheckBox par2IfNeededBox;

	/**
	 * Its selected state decides whether the destination field and button are enabled, and reset
	 * stores it as the destination-active flag.
	 */
	private CheckBox differentDestBox;
	
	/**
	 * Get the panels title
	 * 
	 * @return		the panels title
	 */
	public final String getLabel() {

		// The label is the localized menu text with " - " put in front of it.
		return new StringBuilder(" - ").append(LanguageKey.WB_SETTING_DOWNLOAD_GENERALLY_MENU.getText()).toString();
	}
	


	/**
	 * Get the panels hint
	 * 
	 * @return		the panels hint
	 */
	public final String getDescription() {
		
		return LanguageKey.WB_SETTING_DOWNLOAD_GENERALLY_TITLE.getText();
	}
	
	
	
	/**
	 * Constructor
	 * 
	 * @param owner		the dialog
	 */
	public DownloadSettingsPanel(Dialog owner) {
		
		// Setting up the layout
		super(new GridBagLayout());
		this.owner = owner;
		

		// Label for the download path
		XmlVariable.addToGrid(this,new HtmlLabel(this.owner,LanguageKey.WB_SETTING_DOWNLOAD_GENERALLY_LBL_DOWNLOAD_PATH),0, 0, 10,1,100.0,0.01,new Insets(0,0,5,0));

		// Download path field
		downloadDirField = new JFormattedTextField();
		// Not editable, so a path gets here only from the browse button or from refresh.
		downloadDirField.setEditable(false);
		XmlVariable.addToGrid(this,downloadDirField,0,1,8,1,90.0,0.01,null);

		// Download path button
		downloadDirButton = new JButton();
    downloadDirButton.setIcon(Icons.browseIcon);
		downloadDirButton.addActionListener(new DownloadDirButtonListener(this));
		XmlVariable.addToGrid(this,downloadDirButton,9,1,1,1,10.0,0.01,new Insets(0,5,0,0));		
		
		// Different destination directory
		differentDestBox = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_DOWNLOAD_GENERALLY_CB_DIFFERENT_DEST_DIRECTORY);
		// The listener updates the enabled state on each click, before anything is stored.
		differentDestBox.addActionListener(new DifferentDestListener(this));
		XmlVariable.addToGrid(this,differentDestBox,0,2,10,1,100.0,0.01,new Insets(15,0,5,0));


		// The destination field
		destDirField = new JFormattedTextField();
		destDirField.setEditable(false);
		XmlVariable.addToGrid(this,destDirField,0,3,8,1,90.0,0.01,null);

		// The destination button
		destDirButton = new JButton();
    destDirButton.setIcon(Icons.browseIcon);
		destDirButton.addActionListener(new DestDirButtonListener(this));
		XmlVariable.addToGrid(this,destDirButton,9,3,1,1,10.0,0.01,new Insets(0,5,0,0));		


		// A label
		XmlVariable.addToGridBag(this,new HtmlLabel(this.owner,LanguageKey.WB_SETTING_DOWNLOAD_GENERALLY_LBL_MIN_FREE_SPACE),0, 4, 10,1,1.0,0.1,new Insets(20,0,0,0),GridBagConstraints.NORTH);
		
		// The spinner
		JSpinner spinner = new JSpinner();
		this.minFreeSpaceModel = new SpinnerNumberModel();
		// The spinner arrows move the value in steps of 1000, and the model's minimum is 1000; no
		// maximum is set.
		this.minFreeSpaceModel.setStepSize(new Integer(1000));
		this.minFreeSpaceModel.setMinimum(new Integer(1000));
		spinner.setModel(this.minFreeSpaceModel);
		XmlVariable.addToGridBag(this,spinner,0,5,2,1,1.0,0.1,new Insets(0,0,20,350),GridBagConstraints.NORTH);
			
		// Use par2
		this.par2Box = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_PAR2);
		XmlVariable.addToGridBag(this,this.par2Box,0,6, 10,1,1.0,0.1,new Insets(10,0,0,0),GridBagConstraints.NORTH);

		// Par2 only if needed
		this.par2IfNeededBox = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_DOWNLOAD_PAR2_IF_NEEDED);
		XmlVariable.addToGridBag(this,this.par2IfNeededBox,0,7, 10,1,1.0,0.1,new Insets(2,0,0,0),GridBagConstraints.NORTH);


		// Use rar
		this.rarBox = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_RAR);
		XmlVariable.addToGridBag(this,this.rarBox,0,8, 10,1,1.0,0.1,new Insets(2,0,0,0),GridBagConstraints.NORTH);

		// Use concat
		this.concatBox = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_CONCAT);
		XmlVariable.addToGridBag(this,this.concatBox,0,9, 10,1,1.0,0.1,new Insets(2,0,0,0),GridBagConstraints.NORTH);
		
		// An empty label in the last row with weighty 1.0, against 0.01 or 0.1 for the rows above,
		// takes up the spare height so the controls stay packed at the top.
		JLabel dummy=new JLabel();
		XmlVariable.addToGrid(this,dummy,0,10,1,1,10.0,1.0,new Insets(0,2,0,0));		
		
	}
	

	// Update the enabled state of the panel
	final void updateEnabledState() {

		// Enable the destination fields if the check box is selected
		this.destDirField.setEnabled(this.differentDestBox.isSelected());
		this.destDirButton.setEnabled(this.differentDestBox.isSelected());
	}
	
	
	/**
	 * Store the panel's values in the settings
	 */
	public final void reset() {
		
		File dir;

		// Get the download dir
		dir = new File(this.downloadDirField.getText());
		// Only an existing directory replaces the stored download path; if the text names a folder
		// that has since been removed, the old setting stays and no message is shown.
		if (dir.exists() && dir.isDirectory()) {
			
			Settings.setDownloadPath(dir.getAbsolutePath());
		}
		
		Settings.setMinFreeSpace(this.minFreeSpaceModel.getNumber().intValue());
		Settings.setUsePar2(this.par2Box.isSelected());
		Settings.setUseRar(this.rarBox.isSelected());
		Settings.setUseConcat(this.concatBox.isSelected());
		Settings.setBreakPar2Files(this.par2IfNeededBox.isSelected());

		Settings.setDestinationFolderActive(this.differentDestBox.isSelected());
		// The destination text is stored without checks, even when the box is cleared, so the path
		// is kept for the next time it is switched on.
		Settings.setDestinationFolder(this.destDirField.getText());

	}
	
	
	
	/**
	 * Refresh the panel
	 */
	public final void refresh() {
		
		this.downloadDirField.setText(Settings.getDownloadPath());
		this.minFreeSpaceModel.setValue(new Integer(Settings.getMinFreeSpace()));
		this.par2Box.setSelected(Settings.isUsePar2());
		this.rarBox.setSelected(Settings.isUseRar());
		this.concatBox.setSelected(Settings.isUseConcat());
		this.par2IfNeededBox.setSelected(Settings.isBreakPar2Files());

		this.differentDestBox.setSelected(Settings.isDestinationFolderActive());
		this.destDirField.setText(Settings.getDestinationFolder());

		// setSelected fires no action event, so the destination listener does not run here; this
		// call brings the enabled state in line with the loaded checkbox.
		updateEnabledState();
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
