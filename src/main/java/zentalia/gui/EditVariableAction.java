package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that edits the selected variable of the batch job.
 */
final class EditVariableAction implements ActionListener {

    private BatchJobDialog owner;

    EditVariableAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.editVariable();
    }
}
