package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.ArticleState;

/**
 * Action listener that submits the batch job with the READY article state.
 */
final class BatchJobSubmitAction implements ActionListener {

    private BatchJobDialog owner;

    BatchJobSubmitAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.submit(ArticleState.READY);
    }
}
