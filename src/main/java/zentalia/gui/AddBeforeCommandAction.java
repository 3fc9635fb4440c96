package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that adds a command run before the upload.
 */
final class AddBeforeCommandAction implements ActionListener {

    private BatchJobDialog owner;

    AddBeforeCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.addBeforeCommand();
    }
}
