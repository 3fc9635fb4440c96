package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that adds a command run after the upload.
 */
final class AddAfterCommandAction implements ActionListener {

    private BatchJobDialog owner;

    AddAfterCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.addAfterCommand();
    }
}
