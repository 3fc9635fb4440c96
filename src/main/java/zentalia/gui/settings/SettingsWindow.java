package zentalia.gui.settings;

import app.settings.Refreshable;
import app.settings.SettingsDialog;
import app.settings.SettingsPage;
import app.ui.Button;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import zentalia.gui.MainWindow;
import zentalia.main.LanguageKey;
import zentalia.main.ListEntry;
import zentalia.main.Settings;

/**
 * The Settings window is the window where global settings are edited.
 * 
 */
public final class SettingsWindow 
	extends SettingsDialog implements Refreshable {

	/**
	 * Creates a Settings window and select the given list entry.
	 * @param current The specified List Value.
	 */
	public SettingsWindow(Frame vaterFenster,ListEntry current) {
		// The dialog title comes from the language key; the parent frame only anchors the dialog.
		super(vaterFenster, LanguageKey.WB_SETTINGWINDOW);
		
		addWindowListener(this);
		setOkButton(new Button(this,LanguageKey.WB_BTN_OK));
		setApplyButton(new Button(this,LanguageKey.WB_BTN_UEBERNEHMEN));
		setCancelButton(new Button(this,LanguageKey.WB_BTN_ABBRECHEN));
		
		// Every entry gets this window as owner before the items are handed to the dialog, so
		// pages built from the entries can attach their labels to it.
		for(ListEntry entry : ListEntry.values()) {
			entry.setOwner(this);
		}
		
		setItems(Arrays.asList(ListEntry.values()));
		
		placeOver(MainWindow.getInstance());
		
		// Fills every available page from Settings before the dialog is first shown.
		loadAll();
		
		// A null or unavailable entry leaves the dialog's default page selected.
		if (current != null && current.getPage().isAvailable()) {
			setCurrentPage(current.getPage());
		}
		
	}
	

	
	@Override
	protected final void onCancel() {
		// Hides without saving; edits stay in the page controls until the next loadAll overwrites
		// them.
		setVisible(false);
	}
	
	@Override
	protected final void onOk() {
		saveAll();
		setVisible(false);
		dispose();
	}
	
	@Override
	protected final void onApply() {
		saveAll();
		// Reloads the stored settings and refreshes the pages, so they show what was actually
		// stored.
		Settings.loadSettings(null,true,false);
		loadAll();
	}
	
	/**
	 * Loads all Settings of the in {@link ListEntry} defined SettingsPage's.
	 * @see ListEntry#getPage()
	 * @see ListEntry
	 */
	public static void loadAll() {
		
		for(ListEntry entry : ListEntry.values()) {
			
			if (entry.getPage().isAvailable()) {
				SettingsPage seite = entry.getPage();
				if (seite != null) {
					seite.refresh();
				} 
			}
		}
		
	}
	

	/**
	 * Saves all settings of the in {@link ListEntry} defined SettingsPage's.
	 * @return always true
	 * @see ListEntry#getPage()
	 * @see ListEntry
	 */
	public static boolean saveAll() {
		
		for(ListEntry entry : ListEntry.values()) {
			if (entry.getPage().isAvailable()) {
				SettingsPage seite = entry.getPage();
				if (seite != null)seite.reset(); 
			}
		}
		
		// A null file means the default settings location.
		Settings.saveSettings((File)null);
			
		return true;
	}
	
	/**
	 * It's for internal use only.<br>
	 * The Method hides the window when it is closed.
	 * @param e The window dependent Event
	 */
	@Override
	public final void windowClosing(WindowEvent e) {
		// Hidden before the superclass handles the close.
		setVisible(false);
		super.windowClosing(e);
	}
}
