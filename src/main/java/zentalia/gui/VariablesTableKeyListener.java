package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard shortcuts for the variables table of the batch job dialog.
 */
final class VariablesTableKeyListener extends KeyAdapter {

    private BatchJobDialog owner;

    VariablesTableKeyListener(BatchJobDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Enter edits and Delete removes the selected row, the same as the buttons beside the table.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                owner.editVariable();
                break;
            case KeyEvent.VK_DELETE:
                owner.removeVariable();
                break;
        }
    }
}
