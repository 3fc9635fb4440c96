package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected commands run before the upload down by one.
 */
final class MoveBeforeCommandDownAction implements ActionListener {

    private BatchJobDialog owner;

    MoveBeforeCommandDownAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveBeforeCommandsDown();
    }
}
