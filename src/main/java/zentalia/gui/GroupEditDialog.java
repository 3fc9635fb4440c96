/*
 * Modal dialog for choosing groups of a DownloadJob, with an optional reset. Callers fill the
 * GroupSettingsPanel with loadGroups() before showDialog(). showDialog() blocks until a listener
 * hides the dialog, then returns confirmed. GroupEditOkListener copies the panel's groups into
 * selectedGroups and sets confirmed only when that list is not empty; GroupEditCancelListener just
 * hides. The shared fields are package-private so those listeners can use them.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.DownloadJob;
import zentalia.main.LanguageKey;

public final class GroupEditDialog extends RememberedDialog {
    private CheckBox resetCheckBox;
    private Button okButton;
    private Button cancelButton;
    private HtmlLabel groupsLabel;
    /**
     * Set to true only by GroupEditOkListener; nothing in this class resets it.
     */
    boolean confirmed = false;
    /**
     * Null until OK is pressed. It is assigned on every OK press, even when the list is empty and
     * the dialog stays open.
     */
    List selectedGroups;

    GroupSettingsPanel groupList;

    public GroupEditDialog(Frame parent) {
        super(parent, LanguageKey.WB_DIALOG_GRUPPENBEARBEITEN, "Gruppen Bearbeiten Fenster");
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        this.setBounds(100, 100, 713, 334);

        JPanel contentPanel;
        contentPanel = new JPanel(new GridBagLayout());
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        groupsLabel = new HtmlLabel(this, LanguageKey.WB_DIALOG_GRUPPENBEARBEITEN_GRUPPEN);
        XmlVariable.addToGrid(contentPanel, groupsLabel, 0, 0, 1, 1, 1.0, 10.0, null);
        groupList = new GroupSettingsPanel(this);
        XmlVariable.addToGrid(contentPanel, groupList, 0, 1, 1, 8, 1.0, 80.0, null);
        resetCheckBox = new CheckBox(this, LanguageKey.WB_DIALOG_GRUPPENBEARBEITEN_RESET);
        XmlVariable.addToGrid(contentPanel, resetCheckBox, 0, 9, 1, 1, 1.0, 10.0, null);
        JPanel buttonPane;
        this.getContentPane().add(buttonPane = new JPanel(), BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        okButton = new Button(this, LanguageKey.WB_BTN_OK);
        okButton.addActionListener(new GroupEditOkListener(this));
        buttonPane.add(okButton);
        cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        cancelButton.addActionListener(new GroupEditCancelListener(this));
        buttonPane.add(cancelButton);

        this.placeOver(MainWindow.getInstance());
    }

    /**
     * Modal, so setVisible(true) returns only after a listener hides the dialog.
     */
    public final boolean showDialog() {
        this.setVisible(true);
        return confirmed;
    }

    public final void loadGroups(DownloadJob dj) {
        groupList.setGroups(dj.getGroups());
    }

    /**
     * Returns null if OK was never pressed.
     */
    public final List getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * Reads the check box's current state, which cancelling does not clear.
     */
    public final boolean isResetChecked() {
        return resetCheckBox.isSelected();
    }

}
