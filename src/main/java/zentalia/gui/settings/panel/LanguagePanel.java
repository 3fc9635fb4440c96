package zentalia.gui.settings.panel;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.settings.SettingsPage;
import app.ui.HtmlLabel;
import zentalia.gui.OptionComboBox;
import zentalia.main.AppConfig;
import zentalia.main.Language;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * The Language panel is the panel, where 
 * the user can select the language he want's to use.
 * 
 */
public final class LanguagePanel 
	extends JPanel implements SettingsPage  {

	@Override
	public final String getLabel() {
		return LanguageKey.WB_SETTING_SPRACHE_MENU.getValue();
	}

	@Override
	public final String getDescription() {
		return LanguageKey.WB_SETTING_SPRACHE_TITEL.getValue();
	}
	
	/**
	 * Owner Window for the Panel.
	 */
	private  Window owner;
	
	/**
	 * Creates an panel and shows the file name of the 
	 * selected language of the user
	 * @param wind The Window who use's the Panel.
	 * @param enabled if the controlls shall be in enabled state.
	 */
	public LanguagePanel(Window wind, boolean enabled) {
		super();
		
		this.owner = wind;
		
		setLayout(null);
		
		HtmlLabel lblNewLabel = new HtmlLabel(owner, LanguageKey.WB_SETTING_SPRACHDATEI);
		lblNewLabel.setBounds(10, 10, 469, 16);
		add(lblNewLabel);
		
		languageCombo = new OptionComboBox(enabled);
		
		languageCombo.setEditable(false);
		languageCombo.setBounds(10, 27, 412, 30);
		
		// If the stored language cannot be read or selected, the default from AppConfig is used.
		try {
			languageCombo.setSelectedItem(
				Settings.getLanguageLocation());
		} catch (Exception e) {
			languageCombo.setSelectedItem(AppConfig.LANGUAGE);
		}
		
		add(languageCombo);
	}

	/**
	 * Returns the selected language by the user.
	 * @return The selected language by the user.
	 */
	public final Language getSelectedLanguage() {
		// The cast assumes the combo box only holds Language items.
		return (Language) languageCombo.getSelectedItem();
	}
	
	/**
	 * Controll to select the language of the programm.
	 */
	private JComboBox languageCombo;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void reset() {
		// Writes the selected language into Settings; the combo box is filled only in the
		// constructor.
		Settings.setLanguageLocation((Language)languageCombo.getSelectedItem());
		
	}
	
	/**
	 * Does nothing in this implementation.
	 */
	@Override
	public final void refresh() {
		
	}
	
	/**
	 * Returns whether the language panel is available.
	 */
	@Override
	public final boolean isAvailable() {
		return true;
	}
}
