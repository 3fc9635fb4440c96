/*
 * Hands a button press to LanguageEditorDialog.clearEntries, which empties the target text of
 * every registered entry.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearEntriesListener implements ActionListener {

    private LanguageEditorDialog dialog;

    ClearEntriesListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.clearEntries();
    }
}
