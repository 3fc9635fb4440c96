package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that hides the batch job dialog without disposing it, so it can be shown again.
 */
final class BatchJobCancelAction implements ActionListener {

    private BatchJobDialog owner;

    BatchJobCancelAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
