/*
 * A single background worker that moves finished downloads through concatenation, par2 checking
 * and RAR extraction. It registers for Settings' active-state changes: activation starts a worker
 * thread if none is alive, and deactivation interrupts it. Each cycle repeats passes over the
 * active download's jobs until a pass finds nothing to do. It then sleeps up to ten seconds, or
 * less if wake() is called.
 */
package zentalia.main.par2;

import java.util.List;

import zentalia.main.ActiveListener;
import zentalia.main.DownloadJob2;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

public final class PostProcessor implements Runnable, ActiveListener {
    private Thread thread;
    boolean running = false;
    private int processedCount = 0;

    private static PostProcessor instance;

    private PostProcessor() {
        // Registration happens once, because the constructor only runs through getInstance().
        Settings.connectionListeners.add(this);
    }

    @Override
    public final void run() {
        try {
            while (this.running) {
                List items = Settings.getActiveDownload().getJobs();
                // The value -1 forces at least one pass. After that, the loop continues only while
                // the previous pass advanced some job.
                this.processedCount = -1;

                // repeat until a full pass finds nothing left to process
                while (this.processedCount != 0 && this.running) {
                    this.processedCount = 0;

                    for (int i = 0; i < items.size(); ++i) {
                        if (items.get(i) instanceof DownloadJob2) {
                            try {
                                this.processItem((DownloadJob2) items.get(i));
                            } catch (Exception ex) {
                                Exception e = ex;
                                AppUtils.logException(ex);
                            }
                        }
                    }
                }

                // Sleeps up to 10 seconds between passes; wake() ends the wait early. A stop
                // interrupts the wait and ends the thread, unless a start has followed it.
                try {
                    synchronized (this.thread) {
                        this.thread.wait(10000L);
                    }
                } catch (InterruptedException ex) {
                    if (!this.running) {
                        throw ex;
                    }
                }
            }
        } catch (InterruptedException ex) {
            ;
        }

    }

    /**
     * Repeats the matching step while the job's status remains actionable. It returns on any other
     * status, so each step is relied on to move the job's status forward. Each step also counts
     * toward the pass total.
     */
    private void processItem(DownloadJob2 job) {
        do {
            switch (job.getStatus()) {
                case READY_FOR_EXTRACT:
                case EXTRACT_COMPLETE:
                    ++this.processedCount;
                    job.extractRar();
                    break;
                case READY_FOR_PAR2:
                case PAR2_COMPLETE:
                    ++this.processedCount;
                    job.checkPar2();
                    break;
                case READY_FOR_CONCAT:
                case CONCAT_COMPLETE:
                case DOWNLOADED:
                    ++this.processedCount;
                    job.concatenateParts();
                    break;
                default:
                    return;
            }
        } while (this.running);

    }

    @Override
    public final void onActiveChanged(boolean active) {
        this.running = active;
        if (active) {
            // A new thread is created only when none exists or the previous one has ended, so
            // repeated activation never runs two workers.
            if (this.thread == null || !this.thread.isAlive()) {
                this.thread = new PostProcessorThread(this);
                this.thread.start();
            }
        } else {
            // Interrupts a sleeping or waiting worker. Because running is already false, run()
            // then exits.
            this.thread.interrupt();
        }

    }

    public static PostProcessor getInstance() {
        if (instance == null) {
            instance = new PostProcessor();
        }

        return instance;
    }

    /**
     * Ends the worker's timed wait early so new work is picked up at once. Exceptions, such as
     * when no thread has been created yet, are ignored.
     */
    public final void wake() {
        try {
            synchronized (this.thread) {
                this.thread.notify();
            }
        } catch (Exception ex) {
            ;
        }

    }
}
