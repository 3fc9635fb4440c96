package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the selected variables up by one.
 */
final class MoveVariableUpAction implements ActionListener {

    private BatchJobDialog owner;

    MoveVariableUpAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveVariablesUp();
    }
}
