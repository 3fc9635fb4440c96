/*
 * Puts the expanded template text of a download file onto the system clipboard when the action
 * reaches a file node. Every other hook is empty, so job, session and part selections are ignored.
 */
package zentalia.main.action;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadFile2;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.OwnedClipboard;
import zentalia.main.Part;
import zentalia.main.UploadJob;

public final class CopyToClipboardAction
    extends ActionBase
{

    public CopyToClipboardAction( JFrame owner )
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
    }

    @Override
    public final void handleEvent( Job source )
    {
    }

    @Override
    public final void handleNode( FileRowNode node, NzbFile nzbFile )
    {
        // Files that are not DownloadFile2 are skipped, and the clipboard stays as it was.
        if ( nzbFile instanceof DownloadFile2 )
        {
            // The text comes from the file held by the node, expanded through its own template.
            DownloadFile2 file = (DownloadFile2) node.getFile();
            // Passed to setContents as the ClipboardOwner, which AWT notifies when another program
            // takes the clipboard over.
            OwnedClipboard ownedClip = new OwnedClipboard( "" );
            String content = file.expandTemplate();
            // StringSelection offers the text in the plain string flavor, so any program can paste
            // it.
            Transferable contents = new StringSelection( content );
            Toolkit kit = Toolkit.getDefaultToolkit();
            Clipboard systemClipboard = kit.getSystemClipboard();
            systemClipboard.setContents( contents, ownedClip );
        }
    }

    @Override
    public final void handleTask( PartNodeRow partNode, Part part )
    {
    }

}
