/*
 * Base for the actions run on rows of the job tree. Each subclass keeps the window it was built
 * for and fills in one hook for each kind of item (job menu entry, download session, job event,
 * file node, part row), plus refresh, stop and finish. handlePaths is the batch entry point: it
 * calls stop() once, hands this action to the node of every selected path, then calls finish()
 * once. A subclass can therefore save state in stop() and restore it in finish().
 */
package zentalia.main.action;

import java.awt.Window;

import javax.swing.tree.TreePath;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.gui.TableRowNode;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

public abstract class ActionBase
    implements TreeActionHandler
{

    /**
     * Window that the subclasses show dialogs over or cast to MainWindow.
     */
    protected Window owner;

    public ActionBase( Window owner )
    {
        this.owner = owner;
    }

    @Override
    public final void handlePaths( TreePath paths[] )
    {
        if ( null == paths )
        {
            return;
        }
        try
        {
            stop();
            // Paths are visited from the last one to the first. A null array returns before stop()
            // is called.
            for ( int index = paths.length - 1; index >= 0; index-- )
            {
                TableRowNode node =
                    (TableRowNode) paths[ index ].getLastPathComponent();
                node.setAction( this );
            }
            finish();
        }
        catch ( Exception exc )
        {
            // Any exception is logged and not rethrown. If a node throws, finish() is skipped for
            // that batch.
            AppUtils.logException( exc );
        }
    }

    public abstract void refresh();

    public abstract void stop();

    public abstract void finish();

    public abstract void handleSession( DownloadJob2 uploadJob );

    public abstract void handleMenu( JobNode node, UploadJob uploadJob );

    public abstract void handleEvent( Job source );

    public abstract void handleNode( FileRowNode node, NzbFile nzbFile );

    public abstract void handleTask( PartNodeRow partNode, Part part );

}
