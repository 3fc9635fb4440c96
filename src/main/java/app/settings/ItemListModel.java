/*
 * Read-only Swing list model that exposes the dialog's visibleItems as their SettingsPage objects.
 * It reads that list from the dialog on every call, so when setItems replaces the list the model
 * sees the new one without copying it. Registered listeners are kept in a plain list, and refresh
 * tells each of them that the whole range changed, so the JList repaints and re-measures its
 * cells.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import zentalia.main.ListEntry;

final class ItemListModel implements Refreshable, ListModel {
	
	private List listeners;
	private SettingsDialog dialog;

	ItemListModel(SettingsDialog dialog) {
		this.dialog = dialog;
		listeners = new ArrayList();
	}
	
	public final void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}

	public final Object getElementAt(int index) {
		return ((ListEntry)dialog.visibleItems.get(index)).getPage();
	}

	public final int getSize() {
		return dialog.visibleItems.size();
	}

	public final void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}

	public final void refresh() {
		for (int i = 0; i < listeners.size(); i++) {
			((ListDataListener)listeners.get(i)).contentsChanged(new ListDataEvent(this,ListDataEvent.CONTENTS_CHANGED,0,dialog.visibleItems.size()-1));
		}
	}
	
}
