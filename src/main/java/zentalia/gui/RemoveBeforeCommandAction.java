package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that removes the selected commands run before the upload.
 */
final class RemoveBeforeCommandAction implements ActionListener {

    private BatchJobDialog owner;

    RemoveBeforeCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.removeBeforeCommand();
    }
}
