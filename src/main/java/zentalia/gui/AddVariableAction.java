package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that opens the dialog for a new variable of the batch job.
 */
final class AddVariableAction implements ActionListener {

    private BatchJobDialog owner;

    AddVariableAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.addVariable();
    }
}
