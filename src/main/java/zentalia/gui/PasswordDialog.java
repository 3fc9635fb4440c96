/*
 * Modal, fixed-size dialog for editing one subject text, prefilled from the constructor argument,
 * plus a reset check box. showDialog() blocks until SubjectDialogOkListener or
 * SubjectDialogCancelListener hides the dialog, then returns confirmed. Only the OK listener sets
 * confirmed, and only when the text passes validation. Callers then read getSubject() and
 * isResetChecked().
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

public final class PasswordDialog extends RememberedDialog {
    private CheckBox resetCheckBox;
    /**
     * Package-private so SubjectDialogOkListener can validate it.
     */
    RegexTextField subjectField;
    boolean confirmed = false;

    public PasswordDialog(final JFrame parent, String regex) {
        super(parent, LanguageKey.WB_DIALOG_SUBJECTAENDERN, "SubjectAendern");
        setModal(true);
        setResizable(false);
        // JDialog forwards setLayout and add to its content pane, so these calls lay out the
        // content pane.
        setLayout(new BorderLayout(10, 10));
        setBounds(100, 100, 500, 160);
        JPanel contentPanel = new JPanel(new GridBagLayout());
        add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        HtmlLabel subjectLabel = new HtmlLabel(this, LanguageKey.WB_DIALOG_SUBJECTAENDERN_SUBJECT);
        XmlVariable.addToGrid(contentPanel, subjectLabel, 0, 0, 1, 1, 20.0, 1.0, null);
        subjectField = new RegexTextField();
        subjectField.setMaxLength(256);
        // Zero to 255 characters, none of them line terminators.
        subjectField.setPattern(".{0,255}+");
        subjectField.setText(regex);
        // Line breaks in the tooltip text become <br> so they show as separate lines in the HTML
        // tooltip.
        subjectField.setToolTipText("<html>" + LanguageKey.WB_Add_Subject_ToolTipText.getValue().replace("\n", "<br>") + "</html>");
        XmlVariable.addToGrid(contentPanel, subjectField, 1, 0, 1, 1, 80.0, 1.0, null);
        resetCheckBox = new CheckBox(this, LanguageKey.WB_DIALOG_SUBJECTAENDERN_RESETTEN);
        XmlVariable.addToGrid(contentPanel, resetCheckBox, 0, 1, 2, 1, 100.0, 1.0, null);
        JPanel buttonPane;
        add(buttonPane = new JPanel(), BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        Button okButton;
        okButton = new Button(this, LanguageKey.WB_BTN_OK);
        okButton.addActionListener(new SubjectDialogOkListener(this));
        buttonPane.add(okButton);

        Button cancelButton;
        cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        cancelButton.addActionListener(new SubjectDialogCancelListener(this));
        buttonPane.add(cancelButton);

        this.placeOver(MainWindow.getInstance());
    }

    public final boolean showDialog() {
        this.setVisible(true);
        return confirmed;
    }

    /**
     * Returns the field's text even after Cancel, so callers check showDialog() first.
     */
    public final String getSubject() {
        return this.subjectField.getText();
    }

    public final boolean isResetChecked() {
        return this.resetCheckBox.isSelected();
    }

}
