package zentalia.gui.settings.panel;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.CheckBox;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * The GeneralPanel class is the panel,
 *  where all the general setting-values can be modified by the user.<br>
 * It's managed by {@link SettingsWindow}. 
 * 
 */
public final class GeneralPanel 
	extends JPanel implements SettingsPage {

	/**
	 * {@inheritDoc} 
	 * @return LanguageKey {@link LanguageKey#WB_SETTING_ALLGEMEIN_MENU}
	 */
	@Override
	public final String getLabel() {
		return LanguageKey.WB_SETTING_ALLGEMEIN_MENU.getValue();
	}

	/**
	 * {@inheritDoc} 
	 * @return LanguageKey {@link LanguageKey#WB_SETTING_ALLGEMEIN_TITEL}
	 */
	@Override
	public final String getDescription() {
		return LanguageKey.WB_SETTING_ALLGEMEIN_TITEL.getValue();
	}
	
	/**
	 * Generates and initializes the panel.
	 * @param owner Dialog as parent
	 */
	public GeneralPanel(SettingsWindow owner) {
		
		super(new GridBagLayout());
		
		this.owner = owner;
		
		waitCursorCheckBox = new CheckBox(this.owner,LanguageKey.WB_Setting_Allgemein_Wartecursor);
		
		waitCursorCheckBox.setIconTextGap(10);
		
		// Each check box takes its own grid row (0 to 4) with the same span, weights and a 10
		// pixel top gap.
		XmlVariable.addToGrid(
			this, waitCursorCheckBox, 
			0, 0, 10, 1, 100, .1, 
			new Insets(10, 0, 0, 0));
	
		
		autoTransferStartCheckBox = new CheckBox(this.owner,LanguageKey.WB_Setting_Allgemein_AutoTransferStart);
		
		autoTransferStartCheckBox.setIconTextGap(10);
		
		XmlVariable.addToGrid(
				this, autoTransferStartCheckBox, 
				0, 1, 10, 1, 100, .1, 
				new Insets(10, 0, 0, 0));
		
		
		autoDeleteCheckBox = new CheckBox(this.owner,LanguageKey.WB_Setting_Allgemein_AutoDelete);
		
		autoDeleteCheckBox.setIconTextGap(10);
		
		XmlVariable.addToGrid(
				this, autoDeleteCheckBox, 
				0, 2, 10, 1, 100, .1, 
				new Insets(10, 0, 0, 0));
		
		

		minimizeToTrayCheckBox = new CheckBox(this.owner,LanguageKey.WB_Setting_Allgemein_MinimizeToTray);
		
		minimizeToTrayCheckBox.setIconTextGap(10);
		
		XmlVariable.addToGrid(
				this, minimizeToTrayCheckBox, 
				0, 3, 10, 1, 100, .1, 
				new Insets(10, 0, 0, 0));
		
		sponsorAdvertiseCheckBox = new CheckBox(this.owner,LanguageKey.WB_Setting_Show_Sponsor_Advertise);
		
		sponsorAdvertiseCheckBox.setIconTextGap(10);
		
		XmlVariable.addToGrid(
				this, sponsorAdvertiseCheckBox, 
				0, 4, 10, 1, 100, .1, 
				new Insets(10, 0, 0, 0));
		
		
		// This empty label has a vertical weight of 1 instead of .1, so it takes the spare height
		// and keeps the boxes at the top.
		XmlVariable.addToGrid(
				this, new JLabel(), 
				0, 5, 10, 1, 100, 1, 
				new Insets(10, 0, 0, 0));
		
	}

	/**
	 * Parent component for the panel.
	 */
	private SettingsWindow owner;

	
	/**
	 * Stores the check box values in the 
	 * {@link Settings} class.
	 */
	@Override
	public final void reset() {
		// Each box writes one Settings flag; refresh() reads the same five flags back.
		Settings.setShowWaitCursor(waitCursorCheckBox.isSelected());
		Settings.setStartOnLaunch(autoTransferStartCheckBox.isSelected());
		Settings.setShowSponsorAdvertise(sponsorAdvertiseCheckBox.isSelected());
		Settings.setMinimizeToTray(minimizeToTrayCheckBox.isSelected());
		Settings.setAutoDelete(autoDeleteCheckBox.isSelected());
	}
	
	/**
	 * Load the property values from 
	 * the {@link Settings} class.
	 */
	@Override
	public final void refresh() {
		waitCursorCheckBox.setSelected(Settings.isShowWaitCursor());
		autoTransferStartCheckBox.setSelected(Settings.isStartOnLaunch());
		sponsorAdvertiseCheckBox.setSelected(Settings.isShowSponsorAdvertise());
		minimizeToTrayCheckBox.setSelected(Settings.isMinimizeToTray());
		autoDeleteCheckBox.setSelected(Settings.isAutoDelete());
	}
	
	/**
	 * The check box shows if to show the wait cursor when possible.
	 */
	private CheckBox waitCursorCheckBox; 
	
	/**
	 * Shows if a transfer should start on launch.
	 */
	private CheckBox autoTransferStartCheckBox;
	
	/**
	 * Shows if auto delete option is set.
	 */
	private CheckBox autoDeleteCheckBox;
	
	/**
	 * STate flag for min to sys tray state.
	 */
	private CheckBox minimizeToTrayCheckBox;
	
	
	/**
	 * The check box shows if the sponsor advertise should be shown.
	 */
	private CheckBox sponsorAdvertiseCheckBox;
	
	/**
	 * Returns whether the general page is available.
	 */
	@Override
	public final boolean isAvailable() {
		return true;
	}
}
