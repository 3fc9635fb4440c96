package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that removes the selected variables of the batch job.
 */
final class RemoveVariableAction implements ActionListener {

    private BatchJobDialog owner;

    RemoveVariableAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.removeVariable();
    }
}
