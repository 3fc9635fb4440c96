/*
 * Passes each action event to moveSelectedDown on the owning JobAddDialog and keeps no state
 * between calls.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {

    private JobAddDialog owner;

    ReloadActionListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveSelectedDown();
    }
}
