package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that edits the selected command run after the upload.
 */
final class EditAfterCommandAction implements ActionListener {

    private BatchJobDialog owner;

    EditAfterCommandAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.editAfterCommand();
    }
}
