/*
 * Passes each action event to moveSelectedUp on the owning JobAddDialog and keeps no state between
 * calls.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

    private JobAddDialog owner;

    RefreshActionListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.moveSelectedUp();
    }
}
