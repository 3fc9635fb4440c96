package zentalia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the editor on a double click in the after-upload command table of the batch job dialog.
 */
final class AfterTableMouseListener extends MouseAdapter {

    private BatchJobDialog owner;

    AfterTableMouseListener(BatchJobDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The first click of the pair has already selected the row that is edited.
        if (e.getClickCount() == 2) {
            owner.editAfterCommand();
        }
    }
}
