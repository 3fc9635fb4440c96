/*
 * Modal dialog for choosing a sender address, with a checkbox read by isResetSelected. OK and
 * cancel are handled by SenderOkListener and SenderCancelListener, and callers read getSender and
 * isResetSelected after showDialog returns true.
 */
package zentalia.gui;

import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class SenderEditDialog extends RememberedDialog {
	AddressorPanel senderPanel;
	/**
	 * Set by SenderOkListener before hiding; nothing in this class resets it, so it stays true
	 * once OK has been pressed.
	 */
	boolean confirmed = false;
	private Button cancelButton;
	private Button okButton;
	private HtmlLabel nameLabel;
	private CheckBox resetButton;

	public SenderEditDialog(JFrame parent) {
		super(parent, zentalia.main.LanguageKey.WB_DIALOG_ABSENDERBEARBEITEN,
				"AbsenderEdit");

		setModal(true);
		getContentPane().setLayout(new BorderLayout());

		JPanel root = new JPanel(new GridBagLayout());
		getContentPane().add(root, BorderLayout.CENTER);

		root.setBorder(new EmptyBorder(10, 10, 0, 10));

		setBounds(100, 100, 500, 150);

		nameLabel = new HtmlLabel(this,
				zentalia.main.LanguageKey.WB_DIALOG_ABSENDERBEARBEITEN_NAME);
		app.widgets.XmlVariable.addToGrid(root, nameLabel, 0, 0, 1, 1, 20.0D,
				1.0D, new Insets(0, 0, 5, 0));

		senderPanel = new AddressorPanel();
		app.widgets.XmlVariable.addToGrid(root, senderPanel, 1, 0, 1, 1, 80.0D,
				1.0D, new Insets(0, 0, 5, 0));

		resetButton = new CheckBox(this,
				zentalia.main.LanguageKey.WB_DIALOG_ABSENDERBEARBEITEN_RESETTEN);
		app.widgets.XmlVariable.addToGrid(root, resetButton, 0, 2, 2, 1, 100.0D,
				1.0D, null);

		JPanel buttonPanel = new JPanel(new FlowLayout(1, 10, 10));

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		okButton = new Button(this, zentalia.main.LanguageKey.WB_BTN_OK);
		okButton.addActionListener(new SenderOkListener(this));
		buttonPanel.add(okButton);

		cancelButton = new Button(this,
				zentalia.main.LanguageKey.WB_BTN_ABBRECHEN);
		cancelButton.addActionListener(new SenderCancelListener(this));
		buttonPanel.add(cancelButton);

		placeOver(MainWindow.getInstance());
	}

	/**
	 * Blocks in setVisible because the dialog is modal, and returns confirmed once a listener
	 * hides the dialog.
	 */
	public final boolean showDialog() {
		setVisible(true);
		return confirmed;
	}

	/**
	 * Throws NullPointerException if no addressor is selected; after showDialog has returned true,
	 * the OK check has ensured that one is selected.
	 */
	public final zentalia.main.EmailAddress getSender() {
		return senderPanel.getSelectedAddressor().copy();
	}

	public final boolean isResetSelected() {
		return resetButton.isSelected();
	}
}
