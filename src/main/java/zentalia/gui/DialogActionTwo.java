/*
 * Button listener that passes its dialog to SearchDialog.reportMissingPosting whenever the button
 * is clicked.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionTwo implements ActionListener {

	private SearchDialog owner;

	DialogActionTwo(final SearchDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		SearchDialog.reportMissingPosting(owner);
	}

}
