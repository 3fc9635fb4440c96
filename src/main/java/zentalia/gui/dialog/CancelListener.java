/*
 * Hides the language editor without touching its saved flag, so showDialog returns whatever value
 * saved already held.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private LanguageEditorDialog dialog;

    CancelListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
