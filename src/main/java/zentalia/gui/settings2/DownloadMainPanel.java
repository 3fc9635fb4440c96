package zentalia.gui.settings2;

import javax.swing.JPanel;

import zentalia.main.LanguageKey;
import app.settings.SettingsPage;

/**
 * Parent page of the download group. It supplies only a label and a description and has no
 * controls, so reset and refresh do nothing.
 */
public final class DownloadMainPanel extends JPanel implements SettingsPage {


	/**
	 * Get the panels title
	 * 
	 * @return		the panels title
	 */
	public final String getLabel() {

		return LanguageKey.WB_SETTING_DOWNLOAD_MAIN_MENU.getText();
	}
	


	/**
	 * Get the panels hint
	 * 
	 * @return		the panels hint
	 */
	public final String getDescription() {
		
		return LanguageKey.WB_SETTING_DOWNLOAD_MAIN_TITLE.getText();
	}
	
	
	
	/**
	 * Store the panel's values in the settings
	 */
	public final void reset() { }
	
	
	
	/**
	 * Refresh the panel
	 */
	public final void refresh() { }

	/**
	 * Checks if the panel is available
	 * 
	 * @return	the panel is available
	 */
	public final boolean isAvailable() {
		
		return true;
	}
}
