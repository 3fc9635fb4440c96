package app.settings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Turns every list selection change into a page switch on the dialog.
 */
final class SelectionListener implements ListSelectionListener {
	
	private SettingsDialog dialog;
	
	SelectionListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent arg0) {
		dialog.setCurrentPage((SettingsPage)dialog.itemList.getSelectedValue());	
	}
	
}
