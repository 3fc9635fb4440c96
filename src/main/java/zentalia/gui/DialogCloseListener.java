package zentalia.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für einen Closebutton eines Dialogs
 */
public final class DialogCloseListener implements ActionListener {

    /**
     * Dialog, der geschlossen wird
     */
    private Window dialog;

    /**
     * Konstruktor
     * 
     * @param dialog
     *          Dialog
     */
    public DialogCloseListener(final Window dialog) {
        this.dialog = dialog;
    }

    /**
     * Stellt Unsichtbar
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Hides without setting confirmed, so showDialog() returns false.
        // Hiding rather than disposing keeps the dialog instance and its state, so it can be shown
        // again later.
        dialog.setVisible(false);
    }
}
