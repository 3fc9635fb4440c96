/*
 * Triggers header checks at three levels. A job-menu selection restarts the whole job on a
 * background worker, a file node is reprocessed, and a part row schedules its own header check.
 */
package zentalia.main.action;

import java.awt.Window;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;
import zentalia.main.WorkerThread;

public final class HeaderCheckAction
    extends ActionBase
{

    public HeaderCheckAction( Window owner )
    {
        super( owner );
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void handleSession( DownloadJob2 uploadJob )
    {
    }

    @Override
    public final void stop()
    {
    }

    @Override
    public final void finish()
    {
    }

    @Override
    public final void handleMenu( final JobNode node, final UploadJob uploadJob )
    {
        // The work is handed to a WorkerThread instead of running on the calling thread;
        // HeaderCheckCallback.process calls restartAll on the job. The worker object is not kept.
        new WorkerThread(
            "HEADER_CHECK",
            true,
            5,
            new HeaderCheckCallback( this, uploadJob ) );
    }

    @Override
    public final void handleEvent( Job source )
    {
    }

    @Override
    public final void handleNode( FileRowNode node, NzbFile nzbFile )
    {
        // Runs directly on the calling thread, unlike the job-level case.
        nzbFile.reprocess();
    }

    @Override
    public final void handleTask( PartNodeRow partNode, Part part )
    {
        part.scheduleHeaderCheck();
    }

}
