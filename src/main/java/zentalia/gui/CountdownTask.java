/*
 * Timer task behind the progress dialog's countdown. Each run shows the seconds left in the label.
 * At zero or below it runs the exit command, then stops the timer and disposes the dialog, even if
 * the command failed.
 */
package zentalia.gui;

import java.util.TimerTask;

import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

final class CountdownTask extends TimerTask {

    private ProgressDialog window;
    private long startSeconds = AppUtils.getUptime() / 1000;

    CountdownTask(ProgressDialog window) {
        super();
        this.window = window;
    }

    @Override
    public final void run() {
        long currSeconds = AppUtils.getUptime();
        currSeconds /= 1000;
        // Both uptimes are divided by 1000 before subtracting. With a wait time of 10, a start of
        // 100 and now 103, the label shows 7.
        int seconds = Settings.getEndCommandWaitTime() - (int) (currSeconds - startSeconds);
        window.countdownLabel.setText(LanguageKey.WB_DIALOG_BEFEHLAUSFUEHREN_IN_X_SEKUNDEN.getValue().replace("$X", "" + seconds));
        if (seconds <= 0) {
            try {
                // "close" in any letter case shuts the application down; any other value goes to
                // Runtime.exec, which splits it on whitespace.
                if (Settings.getExitCommand().toLowerCase().equals("close"))
                    AppUtils.shutdownApp(0);
                else
                    Runtime.getRuntime().exec(Settings.getExitCommand());
            } catch (final Exception ex) {
                AppUtils.logException(ex);
            }
            window.timer.cancel();
            window.timer.purge();
            window.setVisible(false);
            window.dispose();
        }
    }
}
