/*
 * Runs the dialog's search with the current search-field text on each button press, stepping to
 * the next hit on repeats.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchListener implements ActionListener {

    private LanguageEditorDialog dialog;

    SearchListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.search(dialog.searchField.getText());
    }
}
