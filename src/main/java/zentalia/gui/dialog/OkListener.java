/*
 * Marks the language editor as confirmed and hides it.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private LanguageEditorDialog dialog;

    OkListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        // Set before hiding, because hiding lets showDialog return and read this flag.
        dialog.saved = true;
        dialog.setVisible(false);
    }
}
