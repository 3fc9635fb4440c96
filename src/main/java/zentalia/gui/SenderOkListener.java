/*
 * Confirms the sender edit dialog: with no addressor selected it shows an error and leaves the
 * dialog open; otherwise it sets confirmed and hides the dialog, ending showDialog's wait.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SenderOkListener implements ActionListener {
	private SenderEditDialog dialog;

	SenderOkListener(SenderEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.senderPanel.getSelectedAddressor() == null) {
			JOptionPane.showMessageDialog(dialog,
					zentalia.main.LanguageKey.WB_Add_AbsenderFestlegen
							.getValue(),
					zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
					0);
			return;
		}
		dialog.confirmed = true;
		dialog.setVisible(false);
	}
}
