/*
 * Forwards each action event to chooseFiles on the owning JobAddDialog and keeps no state of its
 * own.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionListener implements ActionListener {

    private JobAddDialog owner;

    ClearActionListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.chooseFiles();
    }
}
