package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected variables down by one.
 */
final class MoveVariableDownAction implements ActionListener {

    private BatchJobDialog owner;

    MoveVariableDownAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveVariablesDown();
    }
}
