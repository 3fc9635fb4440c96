/*
 * Modal dialog that shows a list of passwords, one per line, in an editable text area and returns
 * the edited lines. OK goes through PasswordEditOkListener, which sets confirmed. Cancel uses
 * DialogCloseListener, which only hides the dialog, so showDialog() returns false. getPasswords()
 * rebuilds the list from the area's text by splitting on newlines.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;
import zentalia.util.AppUtils;

public final class PasswordEditDialog extends RememberedDialog {
    private JTextArea passwordArea;
    boolean confirmed = false;

    public PasswordEditDialog(final JFrame parent, List passwords) {
        super(parent, LanguageKey.WB_DIALOG_TITLE_EDIT_PASSWORD, "EditPasswords");
        setModal(true);
        setResizable(false);
        setLayout(new BorderLayout(10, 10));
        setBounds(100, 100, 550, 260);
        JPanel contentPanel = new JPanel(new GridBagLayout());
        add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        HtmlLabel splittedPasswordLabel = new HtmlLabel(this, LanguageKey.WB_DIALOG_LBL_EDIT_PASSWORD);
        XmlVariable.addToGrid(contentPanel, splittedPasswordLabel, 0, 0, 1, 1, 20.0, 1.0, null);

        passwordArea = new JTextArea();
        // Constructed only for its effect on the text area; the instance itself is not kept.
        new TextContextMenu(passwordArea);
        JScrollPane scrollpane = new JScrollPane(passwordArea);
        scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Uses the same "\n" separator that getPasswords() splits on.
        passwordArea.setText(AppUtils.joinList(passwords, "\n"));
        passwordArea.setToolTipText(LanguageKey.WB_TEXTAREA_PASSWORD_TOOLTIP.getHtml());
        XmlVariable.addToGrid(contentPanel, scrollpane, 1, 0, 1, 5, 160.0, 1.0, null);
        JPanel buttonPane;
        add(buttonPane = new JPanel(), BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        Button okButton;
        okButton = new Button(this, LanguageKey.WB_BTN_OK);
        okButton.addActionListener(new PasswordEditOkListener(this));
        buttonPane.add(okButton);
        Button cancelButton;
        cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        cancelButton.addActionListener(new DialogCloseListener(this));
        buttonPane.add(cancelButton);
        this.placeOver(MainWindow.getInstance());
    }

    public final boolean showDialog() {
        this.setVisible(true);
        return confirmed;
    }

    /**
     * Returns a new, modifiable list on every call.
     */
    public final ArrayList getPasswords() {
        // String.split drops trailing empty strings, so "a\nb\n\n" gives [a, b] and an empty area
        // gives one empty string. A "\r" from pasted Windows line ends stays in the entries.
        ArrayList passwords = new ArrayList(Arrays.asList(passwordArea.getText().split("\n")));
        return passwords;
    }

}
