/*
 * Builds a modal dialog for creating or editing one command Job: a command text, a numeric return
 * value, and three check boxes for checking the return value, output and activation. When a Job is
 * passed in, its values prefill the fields and it becomes the default result. showDialog() blocks
 * until a listener hides the dialog. CommandDialogOkListener then replaces the command field with
 * a new Job built from the inputs, while CommandDialogCancelListener leaves it alone. The fields
 * are package-private so both listeners can read and write them directly.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.Job;
import zentalia.main.LanguageKey;

public final class CommandDialog extends RememberedDialog {
    RegexTextField returnValueField;
    RegexTextField commandField;

    CheckBox returnValueCheckBox;
    CheckBox activeCheckBox;
    CheckBox outputCheckBox;

    /**
     * Result handed back by showDialog(). It is null until a Job is passed to the constructor or
     * OK builds one.
     */
    Job command = null;

    public CommandDialog(final JDialog parent, Job command) {
        super(parent, LanguageKey.WB_DIALOG_BEFEHL_TITLE, "Befehlefenster");

        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        setBounds(100, 100, 550, 300);
        setMaximumSize(new Dimension(2000, 400));
        JPanel contentPanel;
        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        XmlVariable.addToGrid(contentPanel, new HtmlLabel(this, LanguageKey.WB_DIALOG_BEFEHL_BEFEHL), 0, 0, 1, 2, 100, 2,
                null);
        commandField = new RegexTextField();
        commandField.setMaxLength(256);
        // Accepts zero to 255 characters, none of which may be line terminators, since '.' does
        // not match them.
        commandField.setPattern(".{0,255}+");
        XmlVariable.addToGrid(contentPanel, commandField, 0, 2, 1, 1, 100, 1, null);
        XmlVariable.addToGrid(contentPanel, new HtmlLabel(this, LanguageKey.WB_DIALOG_BEFEHL_RUECKGABEWERT), 0, 3, 1, 1,
                100.0, 1.0, null);
        returnValueField = new RegexTextField();
        returnValueField.setMaxLength(256);
        // The pattern admits zero to five digits, at most 99999, well within int range; an empty
        // entry parses to 0 in the OK listener.
        returnValueField.setPattern("[0-9]{0,5}");
        XmlVariable.addToGrid(contentPanel, returnValueField, 0, 4, 1, 1, 100.0, 1.0, null);
        XmlVariable.addToGrid(contentPanel, returnValueCheckBox = new CheckBox(this, LanguageKey.WB_DIALOG_BEFEHL_CB_RUECKGABEWERT), 0, 5,
                2, 1, 100.0, 1.0, null);
        XmlVariable.addToGrid(contentPanel, outputCheckBox = new CheckBox(this, LanguageKey.WB_Dialog_Befehl_Ausgabe), 0, 6, 2, 1, 100.0,
                1.0, null);
        XmlVariable.addToGrid(contentPanel, activeCheckBox = new CheckBox(this, LanguageKey.WB_DIALOG_BEFEHL_CB_AKTIVIERT), 0, 7, 2, 1,
                100.0, 1.0, null);
        JPanel buttonPane;
        getContentPane().add(buttonPane = new JPanel(), BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        Button okButton;
        okButton = new Button(this, LanguageKey.WB_BTN_OK);
        okButton.addActionListener(new CommandDialogOkListener(this));
        buttonPane.add(okButton);

        Button cancelButton;
        cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        cancelButton.addActionListener(new CommandDialogCancelListener(this));
        buttonPane.add(cancelButton);

        // Without a Job the fields keep their defaults and command stays null, so cancelling
        // yields null.
        if (command != null) {
            commandField.setText(command.getCommand());
            returnValueField.setText("" + command.getResponse());
            outputCheckBox.setSelected(command.isOutput());
            returnValueCheckBox.setSelected(command.isCheck());
            activeCheckBox.setSelected(command.isActivated());
            this.command = command;
        }

        this.placeOver(MainWindow.getInstance());
    }

    /**
     * The dialog is modal, so setVisible(true) returns only once a listener hides it, and the
     * result then reflects OK or Cancel.
     */
    public final Job showDialog() {
        this.setVisible(true);
        return this.command;
    }
}
