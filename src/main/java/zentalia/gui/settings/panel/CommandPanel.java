package zentalia.gui.settings.panel;

import java.awt.Window;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import app.settings.SettingsPage;
import app.ui.HtmlLabel;
import app.ui.CheckBox;
import zentalia.gui.MainWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * The CommandPanel is the panel, where the command, which is 
 * executed at the end, can be set.
 * 
 */
public final class CommandPanel 
	extends JPanel implements SettingsPage {
	
	/**
	 * {@inheritDoc}
	 * @return Value of LanguageKey {@link LanguageKey#WB_SETTING_BEFEHL_MENU}
	 */
	@Override
	public final String getLabel() {
		return LanguageKey.WB_SETTING_BEFEHL_MENU.getValue();
	}

	/**
	 * {@inheritDoc}
	 * @return Value of LanguageKey {@link LanguageKey#WB_SETTING_BEFEHL_TITEL}
	 */
	@Override
	public final String getDescription() {
		return LanguageKey.WB_SETTING_BEFEHL_TITEL.getValue();
	}

	/**
	 * Variable, which stores the window which called this command panel.
	 */
	private Window owner;
	
	/**
	 * It's for internal use only.<br>
	 * The constructor creates an Panel containing Controlls to 
	 * set the Propertyies about the exit command.
	 * @param parent The frame, which calls this panel.
	 * @see SettingsWindow
	 */
	public CommandPanel(Window parent) {
		super();

		owner = parent;
		
		// Absolute layout; the bounds below fix every control's position.
		setLayout(null);
		
		HtmlLabel labelAmEnde = new HtmlLabel(owner, LanguageKey.WB_SETTING_BEFEHL_AM_ENDE);
		labelAmEnde.setBounds(16, 18, 474, 30);
		add(labelAmEnde);
		
		endCommandField = new JFormattedTextField();
		endCommandField.setBounds(16, 52, 484, 30);
		// Filled here and again by refresh(), which loadAll calls after an import or apply.
		String befehl = Settings.getExitCommand();
		endCommandField.setText(befehl);
		add(endCommandField);
		
		endCommandCheckBox 
			= new CheckBox(owner, LanguageKey.WB_SETTING_BEFEHL_AM_ENDE_AKTIVIERT);
		
		endCommandCheckBox
			.setBounds(16, 86, 484, 30);
		boolean endeBefehl = Settings.isExitCommandActive();
		endCommandCheckBox
			.setSelected(endeBefehl);
		
		add(endCommandCheckBox);
	}
	
	/**
	 * Field to edit the end command by the user.
	 */
	private JFormattedTextField endCommandField;
	
	/**
	 * The check box to activate or deactivate the command.
	 */
	private CheckBox endCommandCheckBox;
	
	@Override
	public final void reset() {
		Settings.setExitCommand(endCommandField.getText());
		Settings.setExitCommandActive(endCommandCheckBox.isSelected());
		// Also updates the main window so its exit command state matches the new setting.
		MainWindow.getInstance()
			.setExitCommandSelected(endCommandCheckBox.isSelected());
	}
	
	@Override
	public final void refresh() {
		endCommandField.setText(Settings.getExitCommand());
		endCommandCheckBox.setSelected(Settings.isExitCommandActive());
	}
	
	/**
	 * Returns whether the Command page is available.
	 */
	@Override
	public final boolean isAvailable() {
		return true;
	}
}
