/*
 * Wakes every three seconds while its worker thread runs. Each time Settings reports the
 * application running, it starts the speed monitor's timers.
 */
package zentalia.main;

import zentalia.util.AppUtils;
import zentalia.util.Processor;

class Watchdog implements Processor {
    @Override
    public void process(WorkerThread thread) {
        while (thread.isRunning()) {
            // Checks the thread's interrupt flag at the top of each loop. An InterruptedException
            // from the sleep is only logged, and the loop goes on.
            if (thread.isInterrupted()) {
                return;
            }

            if (Settings.isRunning()) {
                SpeedMonitor.startTimers();
            }

            try {
                Thread.sleep(3000L);
            } catch (InterruptedException ex) {
                InterruptedException iex = ex;
                AppUtils.logException(ex);
            }
        }
    }
}
