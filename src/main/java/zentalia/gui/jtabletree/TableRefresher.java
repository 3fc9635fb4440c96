/*
 * Runnable that reports all table data changed, logging instead of propagating any exception.
 */
package zentalia.gui.jtabletree;

import zentalia.util.AppUtils;

final class TableRefresher implements Runnable {

	private TableModelBase model;

	TableRefresher(TableModelBase model) {
		this.model = model;
	}

	@Override
	public final void run() {
		try {

			this.model.fireTableDataChanged();

		} catch (final Exception ex) {
			AppUtils.logException(ex);
		}
	}

}
