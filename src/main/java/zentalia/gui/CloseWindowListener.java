/*
 * Hides the owning JobAddDialog when its action fires, calling setVisible(false) rather than
 * disposing the window.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWindowListener implements ActionListener {

    private JobAddDialog owner;

    CloseWindowListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
