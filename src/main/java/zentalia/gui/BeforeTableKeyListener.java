package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard shortcuts for the before-upload command table of the batch job dialog.
 */
final class BeforeTableKeyListener extends KeyAdapter {

    private BatchJobDialog owner;

    BeforeTableKeyListener(BatchJobDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Enter edits and Delete removes the selected row, the same as the buttons beside the table.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                owner.editBeforeCommand();
                break;
            case KeyEvent.VK_DELETE:
                owner.removeBeforeCommand();
                break;
        }
    }
}
