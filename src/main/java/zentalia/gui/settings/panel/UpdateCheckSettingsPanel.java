package zentalia.gui.settings.panel;

import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import zentalia.main.Settings;
import zentalia.main.LanguageKey;
import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.CheckBox;

/**
 * Settings page with two check boxes. The daily build box is only enabled while the update check
 * box is selected.
 */
public final class UpdateCheckSettingsPanel extends JPanel implements SettingsPage {

	private Window window;
	JCheckBox updateCheckBox;
	JCheckBox dailyBuildCheckBox;
	
	/**
	 * Get the panels title
	 * 
	 * @return		the panels title
	 */
	public final String getLabel() {

		return LanguageKey.WB_Setting_Panel_UpdateCheck_Menu.getValue();
	}
	


	/**
	 * Get the panels hint
	 * 
	 * @return		the panels hint
	 */
	public final String getDescription() {
		
		return LanguageKey.WB_Setting_Panel_UpdateCheck_Title.getValue();
	}
	
	
	
	/**
	 * Constructor
	 * 
	 * @param window		the dialog
	 */
	public UpdateCheckSettingsPanel(Window window) {
		
		// Setting up the layout
		this.window = window;
		setLayout(new GridBagLayout());
		
		
		// The update check box
		updateCheckBox  = new CheckBox(this.window,LanguageKey.WB_Setting_Panel_UpdateCheck_NachUpdatesSuchen);
		// The toggle listener keeps the enabled state of the daily build box in step with this
		// box.
		this.updateCheckBox.addActionListener(new UpdateCheckToggleListener(this));
		XmlVariable.addToGrid(this,updateCheckBox,1,1,1,1,1.0,1.0,null);

		// The daily builds
		dailyBuildCheckBox  = new CheckBox(this.window,LanguageKey.WB_Setting_Panel_UpdateCheck_NachDailyBuildsSuchen);
		XmlVariable.addToGrid(this,dailyBuildCheckBox,1,2,1,1,1.0,2.0,null);

		// Values are loaded only here; refresh() is empty, so later changes to Settings are not
		// shown on this page.
		loadSettings();
		
	}
	


	/**
	 * Store the panel's values in the settings
	 */
	public final void reset() {
		
		// Despite the name, reset() writes the boxes back to Settings, and the daily build flag is
		// stored even while its box is disabled.
		Settings.setUpdateCheck(updateCheckBox.isSelected());
		Settings.setDailyBuildCheck(dailyBuildCheckBox.isSelected());
	}
	
	
	
	/**
	 * Loads the check boxes again from the settings
	 */
	public final void refresh() { loadSettings(); }



	/**
	 * Load the check boxes from the settings
	 */
	private void loadSettings() {

		updateCheckBox.setSelected(Settings.isUpdateCheck());
		dailyBuildCheckBox.setSelected(Settings.isDailyBuildCheck());
		// The enabled state follows the stored update flag, matching what the toggle listener does
		// on clicks.
		dailyBuildCheckBox.setEnabled(Settings.isUpdateCheck());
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
