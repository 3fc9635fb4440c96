package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected commands run after the upload down by one.
 */
final class MoveAfterCommandDownAction implements ActionListener {

    private BatchJobDialog owner;

    MoveAfterCommandDownAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveAfterCommandsDown();
    }
}
