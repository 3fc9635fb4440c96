/*
 * Runs the dialog's search with the current search-field text when Enter is pressed; other keys
 * and the typed and released events are ignored.
 */
package zentalia.gui.dialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class SearchKeyListener implements KeyListener {

    private LanguageEditorDialog dialog;

    SearchKeyListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
    }

    public final void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.search(dialog.searchField.getText());
        }
    }
}
