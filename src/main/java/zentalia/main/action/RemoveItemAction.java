/*
 * Removes jobs and files from the download tree, pausing downloading first when an item is active.
 * During a batch from handlePaths, stop() remembers the global running flag and finish() puts it
 * back, so the pause made for each removed item lasts only for the batch. Jobs are deleted through
 * their own delete call. Files are unlinked from their tree node and their owning job and then
 * disposed, after which the tree model is reloaded.
 */
package zentalia.main.action;

import java.util.List;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.main.ArticleState;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.Settings;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;
import zentalia.util.Timeout;

public final class RemoveItemAction
    extends ActionBase
{

    /**
     * Running flag captured by stop() and restored by finish(); it only has meaning between those
     * two calls.
     */
    private boolean savedState;

    public RemoveItemAction( JFrame owner )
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
        Timeout timeout;
        try
        {
        	// The busy cursor is hidden in the finally block, even if waiting or deleting throws.
        	AppUtils.showBusyCursor();
            // Only PROCESS and DOWNLOADING pause the global running flag; any other status goes
            // straight to deletion.
            switch ( uploadJob.getStatus() )
            {
            case PROCESS:
            case DOWNLOADING:
            {
                Settings.setRunning( false );
                // wait up to five seconds for the running download to stop
                timeout = new Timeout( 5000L );
                // Only DOWNLOADING is polled, so a PROCESS job leaves the loop at once. Polling
                // every 100 ms for 5000 ms gives at most about 50 checks, after which the job is
                // deleted whether or not it has stopped.
                while ( uploadJob.getStatus() == ArticleState.DOWNLOADING
                        && !timeout.isExpired() )
                {
                    try
                    {
                        // An interrupt is ignored, and the wait goes on until the status changes
                        // or the time runs out.
                        Thread.sleep( 100 );
                    }
                    catch ( InterruptedException e )
                    {
                    }
                }
            }
            }
            // The owner must be a MainWindow for this cast.
            uploadJob.delete( (MainWindow) owner );
        }
        finally
        {
        	AppUtils.hideBusyCursor();
        }
    }

    @Override
    public final void stop()
    {
        // Saved before any item pauses downloading, so finish() can return to the state the user
        // had.
        savedState = Settings.isRunning();
    }

    @Override
    public final void finish()
    {
        // Runs after every path has been handled. When savedState is true, downloading is switched
        // back on.
        Settings.setRunning( savedState );
    }

    @Override
    public final void handleMenu( final JobNode node, final UploadJob uploadJob )
    {
        // Unlike handleSession, only PROCESS pauses here, and the job is deleted without any wait.
        if ( uploadJob.getStatus() == ArticleState.PROCESS )
        {
            Settings.setRunning( false );
        }
        uploadJob.delete( (MainWindow) owner );
    }

    @Override
    public final void handleEvent( Job source )
    {
    }

    @Override
    public final void handleNode( FileRowNode node, NzbFile nzbFile )
    {
        // An active file pauses the whole download, not just this file.
        switch ( nzbFile.getStatus() )
        {
        case PROCESS:
        case DOWNLOADING: // downloading File
        {
            Settings.setRunning( false );
            break;
        }
        }
        // The tree selection is read before the node is removed, so it still lists the removed
        // file's path. After the reload it is passed with the tree to AppUtils.removeTreePaths.
        List currents =
            AppUtils.getSelectedItems( ( (MainWindow) owner ).getDownloadTree() );
        // The file is unlinked in three places: its tree node, its owning job's part list and its
        // own resources. The table model is then reloaded from the active download's job tree so
        // that the view matches.
        node.removeFromParent();
        nzbFile.getOwner()
            .removePart( nzbFile );
        nzbFile.dispose();
        ( (MainWindow) owner ).getTreeTableModel()
            .reload( Settings.getActiveDownload()
                .getJobTree() );
        AppUtils.removeTreePaths( currents,
            ( (MainWindow) owner ).getDownloadTree() );
    }

    @Override
    public final void handleTask( PartNodeRow partNode, Part part )
    {
    }

}
