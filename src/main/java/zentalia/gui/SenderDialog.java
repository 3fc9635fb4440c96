/*
 * Modal, fixed-size dialog for entering a sender's name, email address and default flag. It either
 * edits a given EmailAddress or fills a new one. The two constructors differ only in owner type
 * and both delegate to buildLayout(). OK calls confirm(), which validates the two text fields and
 * marks invalid ones red. On success it writes the inputs into the sender object and hides the
 * dialog with result 10000. Cancel hides the dialog and leaves both the result and the sender as
 * they are.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.LocalizedBorder;
import app.ui.RememberedDialog;
import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import app.focus.ArrayFocusTraversalPolicy;

public final class SenderDialog extends RememberedDialog {
    private JButton cancelButton;
    private JButton okButton;
    private JCheckBox sslCheckBox;
    private DomainTextField emailField;
    private RegexTextField senderNameField;

    /**
     * The object confirm() writes into: the caller's instance when one was given, otherwise a
     * fresh EmailAddress created in buildLayout().
     */
    private EmailAddress sender;
    // 10000 = confirmed, 10001 = cancelled
    private int result = 10001;

    private LocalizedBorder titleBorder;

    /**
     * True only when the sender passed in was marked default; confirm() never changes it.
     */
    private boolean confirmed;

    public SenderDialog(Dialog parent, EmailAddress sender, LanguageKey title, LanguageKey groupBorderTitle) {
        super(parent, title, "Absenderfenster");
        buildLayout(sender, groupBorderTitle);
    }

    public SenderDialog(Frame parent, EmailAddress sender, LanguageKey title, LanguageKey groupBorderTitle) {
        super(parent, title, "Absenderfenster");
        buildLayout(sender, groupBorderTitle);
    }

    private void buildLayout(EmailAddress sender, LanguageKey groupBorderTitle) {
        // Alias of this dialog, used as owner for the labels, buttons and listeners.
        final SenderDialog parent = this;
        setResizable(false);
        setModal(true);

        JPanel contentPane;
        contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(10, 10, 0, 10));
        add(contentPane);

        JPanel inputPanelContainer = new JPanel(new GridBagLayout());
        contentPane.add(inputPanelContainer, BorderLayout.CENTER);

        JPanel senderPanel = new JPanel(new GridBagLayout());
        titleBorder = new LocalizedBorder(groupBorderTitle);
        senderPanel.setBorder(BorderFactory.createCompoundBorder(titleBorder, new EmptyBorder(0, 10, 0, 10)));
        XmlVariable.addToGrid(inputPanelContainer, senderPanel, 0, 0, 1, 1, 1.0, 5.0, new Insets(0, 0, 10, 0));

        XmlVariable.addToGrid(senderPanel, new HtmlLabel(parent, LanguageKey.WB_SETTING_NAME_COLUMN), 0, 0, 1, 1, 20.0, 1.0,
                new Insets(0, 0, 5, 0));
        senderNameField = new RegexTextField();
        senderNameField.setMaxLength(50);
        // Requires 3 to 50 characters, so a two-letter name such as "Al" does not match.
        senderNameField.setPattern(".{3,50}+");
        XmlVariable.addToGrid(senderPanel, senderNameField, 1, 0, 4, 1, 60.0, 1.0, new Insets(0, 0, 5, 0));

        XmlVariable.addToGrid(senderPanel, new HtmlLabel(parent, LanguageKey.WB_SETTING_EMAIL_COLUMN), 0, 1, 1, 1, 20.0, 1.0,
                new Insets(0, 0, 5, 0));
        emailField = new DomainTextField();
        emailField.markHighlighted(true);
        emailField.setMaxLength(50);
        // The local part starts with a letter or digit, then allows letters, digits, '-', '_' or
        // '.'; the domain needs no dot. "x@y" and "a.b@mail-x.org" match, while "@y" and "-a@y" do
        // not.
        emailField.setPattern("[a-zA-Z0-9]+[a-zA-Z0-9-_.]*@[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*[a-zA-Z0-9]*");
        XmlVariable.addToGrid(senderPanel, emailField, 1, 1, 5, 1, 80.0, 1.0, new Insets(0, 0, 5, 0));

        XmlVariable.addToGrid(senderPanel, new HtmlLabel(parent, LanguageKey.WB_SETTING_DEFAULT_COLUMN), 0, 4, 1, 1, 20.0, 1.0,
                new Insets(0, 0, 5, 0));
        // Bound to the sender's default flag: prefilled from isDefault() and written back with
        // setDefault() in confirm().
        sslCheckBox = new JCheckBox();
        sslCheckBox.setName("cBSSL");
        XmlVariable.addToGrid(senderPanel, sslCheckBox, 1, 4, 5, 1, 80.0, 1.0, new Insets(0, 0, 5, 0));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        okButton = new Button(parent, LanguageKey.WB_BTN_OK);
        buttonPanel.add(okButton);
        okButton.addActionListener(new SenderDialogOkListener(parent));

        cancelButton = new Button(parent, LanguageKey.WB_BTN_ABBRECHEN);
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new SenderDialogCancelListener(parent));

        // Installed on the content pane with the components in the order name, email, check box,
        // OK, Cancel.
        ArrayFocusTraversalPolicy ftp = new ArrayFocusTraversalPolicy(new Component[] { senderNameField, emailField, sslCheckBox, okButton,
                cancelButton });

        getContentPane().setFocusTraversalPolicy(ftp);

        // pack() computes the layout, then setSize() replaces the packed size with a fixed 500 by
        // 200.
        pack();
        setSize(new Dimension(500, 200));
        placeOver(MainWindow.getInstance());

        // Copies the sender's values into the widgets and keeps the same object, so a confirmed
        // edit changes the caller's instance in place.
        if (sender != null) {
            EmailAddress sender2 = sender;
            SenderDialog senderDialog = parent;
            senderDialog.senderNameField.setText(sender2.getName());
            senderDialog.emailField.setText(sender2.getEmail());
            senderDialog.sslCheckBox.getModel().setSelected(sender2.isDefault());
            senderDialog.sender = sender2;
            if (sender.isDefault())
                confirmed = true;
        } else
            this.sender = new EmailAddress();
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Checks both fields before returning, so every invalid field turns red at once; the sender
     * changes only when both fields are valid.
     */
    protected final void confirm() {
        boolean invalid = false;

        if (senderNameField.isInputValid()) {
            senderNameField.setBackground(Color.white);
        } else {
            senderNameField.setBackground(Color.red);
            invalid = true;
        }

        if (emailField.isInputValid()) {
            emailField.setBackground(Color.white);
        } else {
            emailField.setBackground(Color.red);
            invalid = true;
        }

        if (invalid)
            return;

        sender.setName(senderNameField.getText());
        sender.setEmail(emailField.getText());
        sender.setDefault(sslCheckBox.isSelected());
        result = 10000;
        this.setVisible(false);
    }

    public final EmailAddress getSender() {
        return sender;
    }

    /**
     * Modal, so it returns after OK or Cancel hides the dialog: 10000 after a successful
     * confirm(), otherwise 10001.
     */
    public final int showDialog() {
        this.setVisible(true);
        return this.result;
    }
}
