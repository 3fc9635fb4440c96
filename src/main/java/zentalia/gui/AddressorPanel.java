/*
 * Panel pairing a return-address combo box with an edit button. The combo reads the settings list
 * through its model. The button opens the settings window on the addressor list; after that call
 * returns, the panel installs a fresh model and selects the default address again.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import zentalia.gui.settings.SettingsWindow;
import zentalia.main.EmailAddress;
import zentalia.main.ListEntry;
import zentalia.main.Settings;

/**
 * Panel for choosing an return address
 */
public final class AddressorPanel extends JPanel implements ActionListener {

    private JComboBox addressorCombo = new JComboBox();
    private JButton editButton = new JButton();
    private AddressorComboModel model = new AddressorComboModel(this);

    public AddressorPanel() {
        super();

        setLayout(new BorderLayout(5, 5));
        add(addressorCombo, BorderLayout.CENTER);
        add(editButton, BorderLayout.EAST);

        addressorCombo.setModel(model);
        addressorCombo.setRenderer(new AddressorCellRenderer(this));

        editButton.addActionListener(this);
    }

    /**
     *
     * @return returns the selected address
     */
    public EmailAddress getSelectedAddressor() {
        // Null when the model holds no selection.
        EmailAddress returnAddress = (EmailAddress) model.getSelectedItem();
        return returnAddress;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsWindow settings = new SettingsWindow(MainWindow.getInstance(), ListEntry.Addressor);
        // The model below is rebuilt once this call returns; the combo shows the user's edits only
        // if the call waits for the window to close.
        settings.setVisible(true);
        // A new model is needed because the old one fires no change events, so the combo would not
        // notice added or removed addresses.
        model = new AddressorComboModel(this);
        addressorCombo.setModel(model);
        addressorCombo.setSelectedItem(Settings.getDefaultReturnAddress());
    }
}
