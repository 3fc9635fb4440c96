/*
 * Button listener that passes the dialog it was built with to SearchDialog.requestGroup on each
 * click.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionOne implements ActionListener {

	private SearchDialog owner;

	DialogActionOne(final SearchDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		SearchDialog.requestGroup(owner);
	}
}
