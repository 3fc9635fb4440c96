package zentalia.main.action;

import java.awt.Window;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.gui.SelectionDialog;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

/**
 * Lets the user change an upload job's selection in a dialog.
 */
public final class SelectionAction
    extends ActionBase
{

    public SelectionAction( Window owner )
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
        SelectionDialog dlg = new SelectionDialog( MainWindow.getInstance() );
        dlg.init( uploadJob );
        // The selection changes only when the dialog is confirmed.
        if ( dlg.showDialog() )
        {
            uploadJob.setGroups( dlg.getSelectedGroups(), dlg.isResetChecked() );
        }
        dlg.dispose();
    }

    @Override
    public final void handleEvent( Job source )
    {
    }

    @Override
    public final void handleNode( FileRowNode node, NzbFile nzbFile )
    {
    }

    @Override
    public final void handleTask( PartNodeRow partNode, Part part )
    {
    }

}
