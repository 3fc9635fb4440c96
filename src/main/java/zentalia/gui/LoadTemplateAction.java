package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that loads a batch job template into the dialog.
 */
final class LoadTemplateAction implements ActionListener {

    private BatchJobDialog owner;

    LoadTemplateAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.loadTemplate();
    }
}
