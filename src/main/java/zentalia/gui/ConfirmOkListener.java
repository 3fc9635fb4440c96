/*
 * Handles the ConfirmDialog's ok button: it marks the dialog confirmed, resets its settings page
 * and saves the settings, then hides the dialog.
 */
package zentalia.gui;

import zentalia.main.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for the ok button of the ConfirmDialog
 *
 */
final class ConfirmOkListener implements ActionListener {

    private ConfirmDialog dialog;

    ConfirmOkListener(final ConfirmDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.confirmed = true;
        this.dialog.page.reset();
        Settings.saveSettings((File) null);
        // Hiding comes last because it releases the modal showAndConfirm call, which must already
        // see confirmed as true and the settings saved.
        this.dialog.setVisible(false);
    }
}
