/*
 * Cancel button of the progress dialog. It cancels the countdown timer so no later tick can run
 * the exit command, purges its queue, then hides and disposes the window.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandWindowCancelListener implements ActionListener {

    private ProgressDialog window;

    CommandWindowCancelListener(ProgressDialog window) {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        window.timer.cancel();
        window.timer.purge();
        window.setVisible(false);
        window.dispose();
    }

}
