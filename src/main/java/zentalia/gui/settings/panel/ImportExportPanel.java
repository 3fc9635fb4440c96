/*
 * Builds a page with two bordered sections, import and export, each holding an explanatory text
 * and one button whose listener calls back into importSettings or exportSettings. Import reads a
 * chosen file into Settings, refreshes every page through SettingsWindow.loadAll and then persists
 * the result. Export first pushes each page's current values into Settings with
 * SettingsWindow.saveAll and then writes them to the chosen file. Both report the outcome with
 * message dialogs that receive the file's absolute path. The page keeps no values of its own, so
 * reset and refresh do nothing.
 */
package zentalia.gui.settings.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.widgets.RememberingFileChooser;
import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import app.settings.SettingsPage;
import app.ui.Button;
import app.ui.LocalizedBorder;
import app.ui.WrappedTextArea;
import zentalia.gui.MainWindow;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * The import and export panel is in charge
 * of the panel, which wraps the 
 * import and export of the settings.
 * 
 */
public final class ImportExportPanel
	extends JPanel implements SettingsPage {

	/**
	 * Used as the parent when the file choosers and message dialogs are shown, so they open
	 * relative to the settings window.
	 */
	private SettingsWindow owner;
	
	/**
	 * Creates the panel.
	 * @param owner the parent settingswindow.
	 */
	public ImportExportPanel(SettingsWindow owner) {
		super();
		
		this.owner = owner;
		
		
		BorderLayout borderLayout = new BorderLayout();
		
		borderLayout.setVgap(10);
		borderLayout.setHgap(10);
		
		this.setLayout(new GridBagLayout());
		
		// The import section has a titled border, the wrapped explanation in the center and its
		// button centered at the bottom.
		JPanel emptyPanel = new JPanel(new BorderLayout());
		
		emptyPanel.setBorder(new LocalizedBorder(LanguageKey.WB_Settings_ImExp_Import));
		
		XmlVariable.addToGrid(this, emptyPanel, 0, 0, 1, 1, 1, 1, null);
		
		WrappedTextArea label = new WrappedTextArea(this.owner,LanguageKey.WB_Settings_ImExp_Import_Label);
		
		label.setBorder(new EmptyBorder(10, 10, 0, 10));
		
		emptyPanel.add(label, BorderLayout.CENTER);
		
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		
		emptyPanel.add(btnPanel, BorderLayout.SOUTH);
		
		Button btnImport = new Button(this.owner, LanguageKey.WB_Settings_ImExp_Import_Button);
		
		btnImport.addActionListener(new ImportListener(this));
		
		btnPanel.add(btnImport);
		
		
		// The local variables are reused for the export section. The import components were
		// already added, so reassigning the variables leaves that section intact.
		emptyPanel = new JPanel(new BorderLayout());
		
		emptyPanel.setBorder(new LocalizedBorder(LanguageKey.WB_Settings_ImExp_Export));
		
		XmlVariable.addToGrid(this, emptyPanel, 0, 1, 1, 1, 1, 1, null);
		
		label = new WrappedTextArea(this.owner,LanguageKey.WB_Settings_ImExp_Export_Label);
		
		label.setBorder(new EmptyBorder(10,10,0,10));
		
		emptyPanel.add(label, BorderLayout.CENTER);
		
		btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		
		emptyPanel.add(btnPanel, BorderLayout.SOUTH);
		
		Button btnExport = new Button(this.owner, LanguageKey.WB_Settings_ImExp_Export_Button);
		
		btnExport.addActionListener(new ExportListener(this));
		
		btnPanel.add(btnExport);
		
		
	}

	/**
	 * Controls the import of a settings file. 
	 */
	protected final void importSettings() {
		
		RememberingFileChooser chooser 
			= new RememberingFileChooser("Einstellungen Importieren",MainWindow.getInstance());
		
		int retVal = chooser.showOpenDialog(owner);
		
		// 0: file approved by the user
		if (retVal == 0) {
			
			// The key $FILE maps to the chosen path and is passed to the result dialogs along with
			// their text keys.
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("$FILE",chooser.getSelectedFile().getAbsolutePath());
			
			// If the chosen file does not exist, the method returns without loading anything or
			// showing any dialog.
			if (chooser.getSelectedFile().exists()) {
				
				boolean result = Settings.loadSettings(chooser.getSelectedFile(), false, true);
				
				if (result) {
					// loadAll only copies Settings into the pages, so the save after it writes the
					// imported values rather than what the pages showed before. saveSettings with
					// null is the same call that saveAll uses.
					SettingsWindow.loadAll();
					Settings.saveSettings((File)null);
					MessageDialogs.showMessageWithValues(owner, LanguageKey.WB_Settings_ImExp_Import_Dlg_Erfolgreich_Titel, 
							LanguageKey.WB_Settings_ImExp_Import_Dlg_Erfolgreich_Text,480,100,1, map);
				} else {
					// On failure the pages are not refreshed and nothing is saved.
					MessageDialogs.showMessageWithValues(owner, LanguageKey.WB_Settings_ImExp_Import_Dlg_Fehlgeschlagen_Titel, 
							LanguageKey.WB_Settings_ImExp_Import_Dlg_Fehlgeschlagen_Text,480,100,0, map);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Controls the export to a settings file.
	 */
	protected final void exportSettings() {
		
		// This runs before the chooser opens, so each page's on-screen values are copied into
		// Settings and persisted even if the user then cancels. The exported file therefore
		// matches what the pages show.
		SettingsWindow.saveAll();
		
		RememberingFileChooser chooser 
			= new RememberingFileChooser("Einstellungen Exportieren",MainWindow.getInstance());
		
		int retVal = chooser.showSaveDialog(owner);
		
		// 0: file approved by the user
		if (retVal == 0) {
			
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("$FILE",chooser.getSelectedFile().getAbsolutePath());
			
			// An existing file is overwritten only after the confirmation below; a new path is
			// written without asking.
			if (chooser.getSelectedFile().exists()) {
				
				int result = MessageDialogs.showConfirmWithValues(owner,
						LanguageKey.WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Titel,
						LanguageKey.WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Text,480,100,0,3,map);
				
				// anything but 0 means the user refused to overwrite
				if (result != 0) {
					return;
				}
			}
			
			// This point is reached only after approval and, for an existing file, after
			// confirmation; the success dialog follows immediately.
			Settings.saveSettings(chooser.getSelectedFile());
			
			MessageDialogs.showMessageWithValues(owner,
					LanguageKey.WB_Settings_ImExp_Export_Dlg_Erfolgreich_Titel,
					LanguageKey.WB_Settings_ImExp_Export_Dlg_Erfolgreich_Text,
					480,100,1,map
				);
			
		}
		
		
	}
	
	/**
	 * Return the Label of the panel {@link LanguageKey#WB_Setting_Panel_ImportExport_Menu}.
	 */
	@Override
	public final String getLabel() {
		return LanguageKey.WB_Setting_Panel_ImportExport_Menu.getValue();
	}

	/**
	 * Return the description of the panel {@link LanguageKey#WB_Setting_Panel_ImportExport_Title}.
	 */
	@Override
	public final String getDescription() {
		return LanguageKey.WB_Setting_Panel_ImportExport_Title.getValue();
	}
	
	/**
	 * It is not used for {@link ImportExportPanel}.
	 */
	@Override
	public final void reset() {
	}
	
	/**
	 * It is not used for {@link ImportExportPanel}.
	 */
	@Override
	public final void refresh() {
		// Wird nicht benutzt
	}

	/**
	 * Returns always true.
	 * @return true
	 */
	@Override
	public final boolean isAvailable() {
		// Because this returns true, loadAll and saveAll always include this page, where its empty
		// reset and refresh have no effect.
		return true;
	}
}
