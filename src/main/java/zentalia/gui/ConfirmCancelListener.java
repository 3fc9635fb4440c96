/*
 * Hides the ConfirmDialog when cancel is pressed and leaves its confirmed flag untouched, so the
 * blocked showAndConfirm call returns and reports that flag unchanged.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the cancel button of the ConfirmDialog
 *
 */
final class ConfirmCancelListener implements ActionListener {

    private ConfirmDialog dialog;

    ConfirmCancelListener(final ConfirmDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.setVisible(false);
    }
}
