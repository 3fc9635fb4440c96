package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected commands run after the upload up by one.
 */
final class MoveAfterCommandUpAction implements ActionListener {

    private BatchJobDialog owner;

    MoveAfterCommandUpAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveAfterCommandsUp();
    }
}
