/*
 * Combo box model that reads its entries from the settings' return address list on every call, so
 * size and elements follow that list directly. The selection is held here and starts as the
 * default return address. Listeners are stored but never sent events, so to show edited settings
 * the owner installs a new model.
 */
package zentalia.gui;

import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import zentalia.main.EmailAddress;
import zentalia.main.Settings;

final class AddressorComboModel implements ComboBoxModel {
	private EmailAddress selectedAddressor;
	private ArrayList listeners;

	@Override
	public final Object getSelectedItem() {
		return selectedAddressor;
	}

	@Override
	public final void setSelectedItem(final Object anItem) {
		// A null item is accepted; any other type than EmailAddress throws ClassCastException.
		selectedAddressor = (EmailAddress) anItem;
	}

	@Override
	public final void addListDataListener(final ListDataListener l) {
		listeners.add(l);
	}

	@Override
	public final Object getElementAt(final int index) {
		return Settings.getReturnAddressList().get(index);
	}

	@Override
	public final int getSize() {
		return Settings.getReturnAddressList().size();
	}

	@Override
	public final void removeListDataListener(final ListDataListener l) {
		listeners.remove(l);
	}

	AddressorComboModel(final AddressorPanel addressorPanel) {
		selectedAddressor = Settings.getDefaultReturnAddress();
		listeners = new ArrayList();
	}
}
