/*
 * Submits the job in the owning JobAddDialog with ArticleState.READY when its action fires; the
 * state is fixed and not read from the event.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.ArticleState;

final class SetReadyStateListener implements ActionListener {

    private JobAddDialog owner;

    SetReadyStateListener(JobAddDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.submitJob(ArticleState.READY);
    }
}
