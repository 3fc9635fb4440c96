/*
 * Hides the owning JobAddDialog on every action event, the same way CloseWindowListener does,
 * without disposing it.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissWindowListener implements ActionListener {

    private JobAddDialog owner;

    DismissWindowListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
