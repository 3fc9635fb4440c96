/*
 * Worker callback that restarts every part of one upload job when its WorkerThread processes it.
 */
package zentalia.main.action;

import zentalia.main.UploadJob;
import zentalia.main.WorkerThread;
import zentalia.util.Processor;

final class HeaderCheckCallback
    implements Processor
{

    private UploadJob uploadJob;

    /**
     * The action argument is accepted but not stored; only the job is kept.
     */
    HeaderCheckCallback( HeaderCheckAction headerCheckAction, UploadJob uploadJob )
    {
        this.uploadJob = uploadJob;
    }

    @Override
    public final void process( WorkerThread workerThread )
    {
        uploadJob.restartAll();
    }
}
