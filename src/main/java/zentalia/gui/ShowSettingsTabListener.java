/*
 * Switches the owner's tabbedPane to step2Panel when triggered, reading both package-visible
 * JobAddDialog fields at event time.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSettingsTabListener implements ActionListener {

    private JobAddDialog owner;

    ShowSettingsTabListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.tabbedPane.setSelectedComponent(owner.step2Panel);
    }
}
