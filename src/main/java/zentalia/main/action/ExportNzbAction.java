/*
 * Lets the user save a job as an NZB file through a save dialog; only the job-menu hook does
 * anything. It proposes the job name plus .nzb, shows only NZB files and folders, forces the .nzb
 * extension onto the chosen name, then leaves the writing to the job's exportNzb.
 */
package zentalia.main.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import app.widgets.RememberingFileChooser;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

public final class ExportNzbAction
    extends ActionBase
{

    public ExportNzbAction( JFrame owner )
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
        RememberingFileChooser dlg =
            new RememberingFileChooser( "NZB-Verzeichnis",
                MainWindow.getInstance() );
        // One target file only; a directory cannot be picked as the result.
        dlg.setMultiSelectionEnabled( false );
        dlg.setSelectedFile( new File( uploadJob.getName() + ".nzb" ) );
        dlg.setFileSelectionMode( JFileChooser.FILES_ONLY );
        dlg.setDialogType( JFileChooser.SAVE_DIALOG );
        // The filter is added to the list and also made the active choice, so NZB files show by
        // default.
        NzbFileFilter filter = new NzbFileFilter( this );
        dlg.addChoosableFileFilter( filter );
        dlg.setFileFilter( filter );
        // The dialog is shown over this action's own window. Any answer other than approval leaves
        // the job untouched.
        int rc = dlg.showSaveDialog( owner );
        if ( rc == JFileChooser.APPROVE_OPTION )
        {
            File nzbFile = dlg.getSelectedFile();
            // The whole name must end in .nzb, in any letter case: 'Show.NzB' is kept as it is,
            // while 'show.txt' becomes 'show.txt.nzb'.
            if ( !nzbFile.getName().matches( "(.)*\\.(n|N)(z|Z)(b|B)" ) )
            {
                nzbFile = new File( nzbFile.getAbsolutePath() + ".nzb" );
            }
            uploadJob.exportNzb( nzbFile );
        }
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
