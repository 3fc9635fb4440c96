/*
 * Mirrors the selection state of a toggle button. refresh copies it into the global paused
 * setting, and the session and job-menu hooks copy it into the job's active flag; every other hook
 * does nothing.
 */
package zentalia.main.action;

import java.awt.Window;

import javax.swing.AbstractButton;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.Settings;
import zentalia.main.UploadJob;

public final class CheckboxAction
    extends ActionBase
{

    /**
     * Read on every call and never cached, so the value applied is the button's state at that
     * moment.
     */
    private AbstractButton checkbox;

    public CheckboxAction( Window owner, AbstractButton checkbox )
    {
        super( owner );
        this.checkbox = checkbox;
    }

    @Override
    public final void refresh()
    {
        Settings.setPaused( checkbox.isSelected() );
    }

    @Override
    public final void handleSession( DownloadJob2 uploadJob )
    {
        // A selected button makes the session active, and an unselected one makes it inactive.
        uploadJob.setActive( checkbox.isSelected() );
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
        uploadJob.setActive( checkbox.isSelected() );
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
