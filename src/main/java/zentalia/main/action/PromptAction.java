/*
 * Edits the sender of a job through a modal dialog opened from the job menu; every other hook is
 * empty.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.gui.SenderEditDialog;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

public final class PromptAction
    extends ActionBase
{

    public PromptAction( JFrame owner )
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
        // Requires the owner window to be the MainWindow; any other Window fails this cast with a
        // ClassCastException.
        MainWindow owner = (MainWindow) this.owner;
        // The sender changes only if the dialog is confirmed.
        SenderEditDialog dlg = new SenderEditDialog( owner );
        if ( dlg.showDialog() )
        {
            // The dialog's reset choice is passed to the job together with the new sender.
            uploadJob.setReturnAddress( dlg.getSender(), dlg.isResetSelected() );
        }
        // Disposed on both confirm and cancel.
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
