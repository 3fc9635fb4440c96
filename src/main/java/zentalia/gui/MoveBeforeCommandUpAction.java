package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected commands run before the upload up by one.
 */
final class MoveBeforeCommandUpAction implements ActionListener {

    private BatchJobDialog owner;

    MoveBeforeCommandUpAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveBeforeCommandsUp();
    }
}
