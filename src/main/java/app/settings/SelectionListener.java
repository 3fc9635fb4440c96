/*
 * Makes the page shown in the dialog follow the selection in its list, ignoring events after which
 * nothing is selected.
 */
package app.settings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
	
	private SettingsDialog dialog;
	
	SelectionListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent arg0) {
		SettingsPage page = (SettingsPage)dialog.itemList.getSelectedValue();
		// The selected value is null after a selection is cleared, as setItems does before it
		// selects index 0.
		if (page != null) {
			dialog.setCurrentPage(page);
		}
	}
	
}
