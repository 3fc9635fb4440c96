package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that edits the selected command run before the upload.
 */
final class EditBeforeCommandAction implements ActionListener {

    private BatchJobDialog owner;

    EditBeforeCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.editBeforeCommand();
    }
}
