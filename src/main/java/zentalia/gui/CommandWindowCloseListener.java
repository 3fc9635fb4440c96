/*
 * Does the same as the cancel button when closing of the progress dialog's window is requested:
 * cancels and purges the countdown timer, then hides and disposes the window.
 */
package zentalia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CommandWindowCloseListener extends WindowAdapter {

    private ProgressDialog window;

    CommandWindowCloseListener(ProgressDialog window) {
        super();
        this.window = window;
    }

    @Override
    public final void windowClosing(WindowEvent ex) {
        window.timer.cancel();
        window.timer.purge();
        window.setVisible(false);
        window.dispose();
    }

}
