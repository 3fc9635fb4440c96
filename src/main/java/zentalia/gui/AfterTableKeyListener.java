package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard shortcuts for the after-upload command table of the batch job dialog.
 */
final class AfterTableKeyListener extends KeyAdapter {

    private BatchJobDialog owner;

    AfterTableKeyListener(BatchJobDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Enter edits and Delete removes the selected row, the same as the buttons beside the table.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                owner.editAfterCommand();
                break;
            case KeyEvent.VK_DELETE:
                owner.removeAfterCommand();
                break;
        }
    }
}
