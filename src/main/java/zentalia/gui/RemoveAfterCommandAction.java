package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that removes the selected commands run after the upload.
 */
final class RemoveAfterCommandAction implements ActionListener {

    private BatchJobDialog owner;

    RemoveAfterCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.removeAfterCommand();
    }
}
