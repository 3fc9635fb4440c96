package zentalia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the editor on a double click in the before-upload command table of the batch job dialog.
 */
final class BeforeTableMouseListener extends MouseAdapter {

    private BatchJobDialog owner;

    BeforeTableMouseListener(BatchJobDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The first click of the pair has already selected the row that is edited.
        if (e.getClickCount() == 2) {
            owner.editBeforeCommand();
        }
    }
}
