package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that saves the dialog contents as a batch job template.
 */
final class SaveTemplateAction implements ActionListener {

    private BatchJobDialog owner;

    SaveTemplateAction(BatchJobDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.saveTemplate();
    }
}
