/*
 * Edits the password list of a download session through a dialog. handleSession is the only hook
 * that acts; the others are empty.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.gui.PasswordEditDialog;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

public final class ShowDetailsAction
    extends ActionBase
{

    public ShowDetailsAction( JFrame owner )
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
        // The dialog starts from the session's current passwords and is parented to the MainWindow
        // singleton.
        PasswordEditDialog dlg =
            new PasswordEditDialog( MainWindow.getInstance(),
                uploadJob.getPasswords() );
        // Only a confirmed dialog replaces the passwords; cancel keeps the old list.
        if ( dlg.showDialog() )
        {
            uploadJob.setPasswords( dlg.getPasswords() );
        }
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
