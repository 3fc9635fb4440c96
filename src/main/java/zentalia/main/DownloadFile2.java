package zentalia.main;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import zentalia.gui.FileRowNode;
import zentalia.gui.MainWindow;
import zentalia.util.AppUtils;
import zentalia.util.SortedList;
import org.jdom2.Element;

/**
 * Upload-side file entry built from a local file, holding two sorted part lists: partQueue for
 * header checks and activeQueue for uploads. Parts come from the inherited queue, loaded on demand
 * and released through isFinished.
 */
public final class DownloadFile2 extends NzbFile
{
    private volatile SortedList partQueue = new SortedList( new PartComparator( ), true );
    private volatile SortedList activeQueue = new SortedList( new PartComparator( ), true );

    public final void addPart( Part part )
    {
        this.partQueue.add( part );
    }

    public final void removePart( Part part )
    {
        this.partQueue.remove( part );
    }

    public final void addActivePart( Part part )
    {
        this.activeQueue.add( part );
    }

    public final void removeActivePart( Part part )
    {
        this.activeQueue.remove( part );
    }

    /**
     * Creates a new entry for a local file and registers it with the job and its tree. silent
     * stays true until the queue and status are set, so setup fires no status events; one event is
     * sent at the end.
     */
    public DownloadFile2( File file,
                          DownloadJob job,
                          EmailAddress ret,
                          String subject,
                          List groups,
                          File localFile,
                          int priority )
    {
        this.silent = true;
        this.file = file;
        this.owner = job;
        this.priority = priority;
        this.localFile = localFile;
        this.status = ArticleState.READY;
        this.state = ArticleState.READY;
        this.size = localFile.length( );
        this.returnAddress = ret;
        this.groups = groups;
        this.subject = subject;
        // Must run after localFile, size and priority are set, because formatName reads all
        // three.
        this.generatedSubject = this.formatName( this.subject );
        this.node = new FileRowNode( this.generatedSubject, this );
        this.node.add( placeholderNode );
        job.addPart( this );
        job.getTreeNode( ).add( this.node );
        this.initQueue( );
        this.updateStatus( true );
        this.silent = false;
        this.onStatusChanged( this.getStatus( ) );
        // Calls save before isFinished so the new parts are written out before the last release
        // unloads them.
        this.save( );
        this.isFinished( );
    }

    /**
     * Expands the subject placeholders and appends " yEnc". A null subject returns null.
     */
    @Override
    protected final String formatName( String subject )
    {
        if ( subject == null ) return ( null );
        // Zero-pad mask as wide as the job's part count. A count of 250 gives "000", so priority 7
        // becomes "007" in $1.
        String mask = "";

        for ( int i = 0; i < String.valueOf( this.owner.getPartCount( ) )
                                 .length( ); i++ )
            mask += "0";
        DecimalFormat format = new DecimalFormat( mask );

        // Longer tokens are replaced before their prefixes ($SKB before $SK before $S, $ASKB
        // before $AS). Otherwise "$SKB" would be consumed as "$S" plus the text "KB". Keep this
        // order when adding tokens.
        return ( subject.replace( "$F",
                                  "\"" + this.localFile.getName( ) +
                                  "\"" ).replace( "$D",
                                                  this.localFile.getParentFile( ).
                                                  getName( ) != null ? this.
                                                  localFile.getParentFile( )
                                                  .
                                                  getName( ) : "" ).replace(
                "$SKB",
                AppUtils.formatKbDecimal(
                                          this.size ) ).replace( "$SK",
                                                                 AppUtils.
                                                                 formatKbBinary(
                this.size ) ).replace( "$SMB",
                                       AppUtils.formatMbDecimal( this.size ) ).
                replace( "$SM", AppUtils.formatMbBinary( this.size ) ).replace(
                "$SGB",
                AppUtils.formatGbDecimal(
                                          this.size ) ).replace( "$SG",
                                                                 AppUtils.
                                                                 formatGbBinary(
                this.size ) ).replace( "$S", AppUtils.formatBytes( this.size ) ).
                replace(
                "$ASKB",
                AppUtils.formatKbDecimal(
                                          this.owner.getTotalSize( ) ) ).
                replace(
                "$ASK",
                AppUtils.formatKbBinary(
                                          this.owner.getTotalSize( ) ) ).replace(
                "$ASMB",
                AppUtils.formatMbDecimal(
                                          this.owner.getTotalSize( ) ) ).replace(
                "$ASM", AppUtils.formatMbBinary( this.owner.getTotalSize( ) ) ).
                replace(
                "$ASGB",
                AppUtils.formatGbDecimal(
                                          this.owner.getTotalSize( ) ) ).replace(
                "$ASG", AppUtils.formatGbBinary( this.owner.getTotalSize( ) ) ).
                replace(
                "$AS", AppUtils.formatBytes( this.owner.getTotalSize( ) ) ).
                replace(
                "$1", format.format( this.priority ) ).replace( "$2",
                                                                this.owner.
                                                                getPartCount( ) +
                                                                "" ) + " yEnc" );
    }

    /**
     * Restores an entry from saved state. The size on disk wins; the stored size is used only when
     * the local file is empty or missing.
     */
    public DownloadFile2( DownloadJob owner,
                          File file,
                          long size,
                          int prio,
                          ArticleState status,
                          String subject,
                          String found,
                          File localFile,
                          long time )
    {
        this.silent = true;
        this.owner = owner;
        this.file = file;
        this.priority = prio;
        this.localFile = localFile;
        this.size = this.localFile.length( );
        if ( this.size == 0 )
        {
            this.size = size;
        }
        this.subject = subject;
        this.generatedSubject = found;
        this.node = new FileRowNode( generatedSubject, this );
        this.node.add( placeholderNode );
        this.dateSeconds = time;
        owner.addPart( this );
        owner.getTreeNode( ).add( this.node );
        this.setStatus( status );
        // Only unfinished states load their parts at start so they can be recounted. isFinished in
        // finally releases the load even if loading fails.
        if ( this.status == ArticleState.INCOMPLETE ||
             this.status == ArticleState.WAIT_FOR_HEADERCHECK )
        {
            try
            {
                this.loadFromXml( );
                this.silent = false;
                this.updateStatus( true );
            }
            finally
            {
                this.isFinished( );
            }
        }
        this.silent = false;
    }

    public final Element toNzbElement( )
    {
        Element file = new Element( "file" );

        try
        {
            this.loadFromXml( );
            file.setAttribute( "subject",
                               this.generatedSubject + " (" + queue.size( ) +
                               "/" +
                               queue.size( ) + ")" );
            file.setAttribute( "poster",
                               returnAddress.getName( ) + " <" +
                               returnAddress.getEmail( ) + ">" );
            file.setAttribute( "date", dateSeconds + "" );
            XmlVariable.addChildList( file, "groups", "group", groups );
            Element seg = new Element( "segments" );

            for ( int i = 0; i < queue.size( ); i++ )
            {
                Part part = (Part) queue.get( i );

                // Segment numbers are 1-based, following queue order.
                seg.addContent( part.toSegmentXml( ( i + 1 ) + "" ) );
            }
            file.addContent( seg );

        }
        finally
        {
            this.isFinished( );
        }

        return ( file );
    }

    /**
     * Keeps the owning job's primary and secondary child sets in line with this file's status. It
     * assumes the owner is an UploadJob.
     */
    @Override
    protected final void onStatusChanged( ArticleState status )
    {
        UploadJob job = (UploadJob) this.getOwner( );

        if ( job == null ) return;

        switch ( status )
        {
            case WAIT_FOR_HEADERCHECK:
            case HEADERCHECKING:
            case INCOMPLETE:
            case BLOCKED:
            case PROCESS:
            {
                // Active states join the primary set and fall through to the secondary set after
                // the switch.
                job.addPrimaryChild( this );
                break;
            }
            case READY:
            {
                break;
            }
            // No break here, so finished states leave both sets and then reach default, which
            // returns before addSecondaryChild.
            case COMPLETE:
            case HEADERCHECKED:
            {
                job.removePrimaryChild( this );
                job.removeSecondaryChild( this );
            }
            default:
            {
                return;
            }
        }
        job.addSecondaryChild( this );
    }

    /**
     * Hands the connection the next part to work on, or null. Header checks are tried before
     * uploads. The chosen part gets the connection as its task before it is returned.
     */
    @Override
    public final Part nextPart( ServerConnection con )
    {
        switch ( this.getStatus( ) )
        {
            case COMPLETE:
            case HEADERCHECKED:
            {
                return ( null );
            }
        }

        // A missing connection or server yields no work.
        if ( con == null || con.getServer( ) == null ) return ( null );

        try
        {
            this.loadFromXml( );
            // With both queues empty, a still-active status is recomputed so the file can move on.
            if ( this.activeQueue.size( ) == 0 &&
                 this.partQueue.size( ) == 0 )
            {
                switch ( this.getStatus( ) )
                {
                    case PROCESS:
                    case HEADERCHECKING:
                    case INCOMPLETE:
                    case WAIT_FOR_HEADERCHECK:
                    {
                        this.updateStatus( true );
                    }
                }
            }
            if ( con.getServer( ).isUseForCheck( ) )
            {
                synchronized ( this.partQueue )
                {
                    // Iterates over a copy so that setStatus calls, which may move parts between
                    // queues, do not disturb the loop.
                    ArrayList parts = new ArrayList( this.partQueue );
                    for ( Iterator iterator = parts.iterator( ); iterator.
                                  hasNext( ); )
                    {
                        Part part = (Part) iterator.next( );

                        if ( part == null )
                        {
                            continue;
                        }
                        try
                        {
                            switch ( part.getStatus( ) )
                            {
                                case HEADERCHECKING:
                                {
                                    // A HEADERCHECKING part that still has a task is in progress
                                    // and is skipped.
                                    if ( part.getTask( ) != null )
                                    {
                                        break;
                                    }
                                    // a check without a task is stale: reset it
                                    Thread.sleep( 300 );
                                    // Status is read again after the pause; the reset only happens
                                    // if it is still HEADERCHECKING.
                                    switch ( part.getStatus( ) )
                                    {
                                        case HEADERCHECKING:
                                        {
                                            System.out.println(
                                                    "Undefinierter Part " +
                                                    part.getStatus( ) );
                                            part.setStatus( part.
                                                    getDisplayStatus( ) );
                                        }

                                    }
                                    break;
                                }
                                case WAIT_FOR_HEADERCHECK:
                                {
                                    // A part waiting for a check is skipped until its next check
                                    // time has passed.
                                    if ( !con.getServer( ).isUseForCheck( ) ||
                                         System.currentTimeMillis( ) <=
                                         part.getNextCheckTime( ) )
                                    {
                                        continue;
                                    }
                                    part.setTask( con );
                                    part.setStatus( ArticleState.HEADERCHECKING );
                                    this.updateStatus( true );
                                    return ( part );
                                }
                            }
                        }
                        catch ( Exception ex )
                        {
                            AppUtils.logException( ex );
                        }
                    }
                }
            }
            if ( con.getServer( ).isUseForUpload( ) )
            {
                synchronized ( this.activeQueue )
                {
                    // Same pattern as the header check loop: work on a copy, reset a PROCESS part
                    // that has no task, and hand out the first READY part.
                    ArrayList parts = new ArrayList( this.activeQueue );
                    for ( int i = 0; i < parts.size( ); i++ )
                    {
                        try
                        {
                            switch ( ( (Part) parts.get( i ) ).getStatus( ) )
                            {
                                case PROCESS:
                                {
                                    if ( ( (Part) parts.get( i ) ).getTask( ) !=
                                         null )
                                    {
                                        break;
                                    }
                                    // an upload without a task is stale: reset it
                                    Thread.sleep( 300 );
                                    switch ( ( (Part) parts.get( i ) ).
                                            getStatus( ) )
                                    {
                                        case PROCESS:
                                        {
                                            System.out.println(
                                                    "Undefinierter Part " +
                                                    ( (Part) parts.get(
                                                            i ) ).getStatus( ) );
                                            ( (Part) parts.get( i ) ).setStatus(
                                                    ( (Part) parts.get( i ) ).
                                                    getDisplayStatus( ) );
                                        }

                                    }
                                    break;
                                }
                                case READY:
                                {
                                    if ( !con.getServer( ).isUseForUpload( ) )
                                    {
                                        continue;
                                    }
                                    Part part = (Part) parts.get( i );
                                    part.setTask( con );
                                    part.setStatus( ArticleState.PROCESS );
                                    // Sets the file to PROCESS directly instead of recounting,
                                    // since at least one part is now in progress.
                                    this.setStatus( ArticleState.PROCESS );
                                    return ( part );
                                }
                            }
                        }
                        catch ( Exception ex )
                        {
                        }
                    }
                }
            }

        }
        finally
        {
            this.isFinished( );
        }

        return ( null );
    }

    /**
     * Recomputes the file status from the part counts. The rules are tested in order, so the first
     * full match wins.
     */
    @Override
    public final ArticleState updateStatus( boolean forced )
    {
        // non-forced updates are throttled and left to the monitor
        if ( !forced &&
             ( AppUtils.getUptime( ) -
               this.lastUpdate < 3000 ||
               DownloadJob.isGlobalPaused( false ) ) )
        {
            // A throttled update (less than 3000 ms since the last one, or the global pause is on)
            // is queued with the monitor, and the current status is returned unchanged.
            SpeedMonitor.monitorLock.add( this );
            return ( this.getStatus( ) );
        }
        else
        {
            SpeedMonitor.monitorLock.remove( this );
        }
        // lastUpdate uses the getUptime clock, the same one as the throttle check.
        lastUpdate = AppUtils.getUptime( );

        if ( this.silent && !forced )
        {
            return ( status );
        }

        int checkingCount = 0, checkedCount = 0, readyCount = 0, processCount =
            0, completeCount = 0, errorCount = 0,
                blockedCount = 0, waitCount = 0;

        // With no parts loaded there is nothing to count, so the stored status stands.
        if ( this.queue == null )
        {
            return ( this.status );
        }

        for ( Iterator iterator = queue.iterator( ); iterator.hasNext( ); )
        {
            Part part = (Part) iterator.next( );

            switch ( part.getStatus( ) )
            {
                case WAIT_FOR_HEADERCHECK:
                {
                    waitCount++;;
                    break;
                }
                case HEADERCHECKING:
                {
                    checkingCount++;;
                    break;
                }
                case BLOCKED:
                {
                    blockedCount++;;
                    break;
                }
                case PROCESS:
                {
                    processCount++;;
                    break;
                }
                case READY:
                {
                    readyCount++;;
                    break;
                }
                case COMPLETE:
                {
                    completeCount++;;
                    break;
                }
                case HEADERCHECKED:
                {
                    checkedCount++;;
                    break;
                }
                case ERROR:
                {
                    errorCount++;;
                    break;
                }
            }
        }

        if ( queue.size( ) == 0 )
        {
            return ( this.getStatus( ) );
        }

        if ( checkedCount == queue.size( ) )
        {
            if ( this.status != ArticleState.HEADERCHECKED )
                this.setStatus( ArticleState.HEADERCHECKED );
            return ( ArticleState.HEADERCHECKED );
        }
        // Any mix of only COMPLETE and HEADERCHECKED counts as COMPLETE; HEADERCHECKED alone was
        // caught just before.
        if ( completeCount + checkedCount == queue.size( ) )
        {
            if ( this.status != ArticleState.COMPLETE )
                this.setStatus( ArticleState.COMPLETE );
            return ( ArticleState.COMPLETE );
        }
        if ( readyCount == queue.size( ) )
        {
            if ( this.status != ArticleState.READY )
                this.setStatus( ArticleState.READY );
            return ( ArticleState.READY );
        }
        // ERROR needs at least one failed part, with every other part finished.
        if ( checkedCount + completeCount + errorCount == queue.size( ) &&
             errorCount > 0 )
        {
            if ( this.status != ArticleState.ERROR )
                this.setStatus( ArticleState.ERROR );
            return ( ArticleState.ERROR );
        }
        // This broad rule comes before INCOMPLETE and BLOCKED. A file with, say, 3 READY and 1
        // BLOCKED parts and nothing checking or processing reports WAIT_FOR_HEADERCHECK.
        if ( checkedCount + waitCount + readyCount + completeCount +
             blockedCount + errorCount == queue.size( ) )
        {
            if ( this.status != ArticleState.WAIT_FOR_HEADERCHECK )
                this.setStatus( ArticleState.WAIT_FOR_HEADERCHECK );
            return ( ArticleState.WAIT_FOR_HEADERCHECK );
        }
        if ( completeCount + checkedCount + readyCount == queue.size( ) )
        {
            if ( this.status != ArticleState.INCOMPLETE )
                this.setStatus( ArticleState.INCOMPLETE );
            return ( ArticleState.INCOMPLETE );
        }
        if ( blockedCount + completeCount + checkedCount + errorCount ==
             queue.size( ) )
        {
            if ( this.status != ArticleState.BLOCKED )
                this.setStatus( ArticleState.BLOCKED );
            return ( ArticleState.BLOCKED );
        }
        if ( checkingCount > 0 )
        {
            this.setStatus( ArticleState.HEADERCHECKING );
            return ( ArticleState.HEADERCHECKING );
        }
        // PROCESS is set only on a change; otherwise the current status is returned below.
        if ( processCount > 0 && this.status != ArticleState.PROCESS )
        {
            this.setStatus( ArticleState.PROCESS );
            return ( ArticleState.PROCESS );
        }

        return ( this.getStatus( ) );
    }

    @Override
    public final void setSize( long size )
    {
        this.size = size;
    }

    // Releases one load reference; the last release saves and unloads the
    // parts unless the file is still being worked on.
    @Override
    public synchronized final boolean isFinished( )
    {
        boolean deleted = false;

        if ( this.selected )
        {
            return ( deleted );
        }
        if ( this.revision <= 0 )
        {
            return ( deleted );
        }

        this.revision--;
        if ( this.revision == 0 )
        {
            switch ( this.status )
            {
                case WAIT_FOR_HEADERCHECK:
                case HEADERCHECKING:
                case INCOMPLETE:
                // While the file is still active the reference is restored, so its parts stay in
                // memory.
                case PROCESS:
                {
                    this.revision++;
                    return ( deleted );
                }
            }

            if ( this.queue != null )
            {
                // Saves before unloading, because parts removed from the queues are lost from
                // memory afterwards.
                save( );
                for ( Iterator iterator = this.queue.iterator( );
                      iterator.hasNext( ); )
                {
                    Part part = (Part) iterator.next( );
                    try
                    {
                        partQueue.remove( part );
                        activeQueue.remove( part );
                        part.remove( );
                    }
                    catch ( Exception ex )
                    {
                        AppUtils.logException( ex );
                    }
                }
                if ( null != this.node )
                {
                    this.node.removeAllChildren( );
                    // Leaves a placeholder child so the tree row stays expandable after its
                    // children are removed.
                    this.node.add( placeholderNode );

                    if ( null != MainWindow.getInstance( ).getTreeTableModel( ) )
                    {
                        try
                        {
                            MainWindow.getInstance( ).getTreeTableModel( ).refreshNode( node );
                        }
                        catch ( Exception ex )
                        {
                            AppUtils.logException( ex );
                        }
                    }
                }
                deleted = true;
            }
            // Fresh empty queues replace the old ones, so no unloaded part stays referenced.
            this.queue = null;
            partQueue = new SortedList( new PartComparator( ), true );
            activeQueue = new SortedList( new PartComparator( ), true );
        }

        return ( deleted );
    }

    /**
     * Splits a local file into READY parts of linesPerPart × charsPerLine bytes each. A missing
     * file, or anything other than a regular file, adds nothing.
     */
    @Override
    public final void addToParent( NzbFile downloadFile, File localFile,
                                   String subject )
    {
        if ( !localFile.exists( ) || !localFile.isFile( ) )
        {
            return;
        }
        DownloadFile2 file = (DownloadFile2) downloadFile;
        DownloadJob job = file.getOwner( );

        // For example, 1 000 000 bytes with 100-byte chunks gives 10 000 parts; 1 000 001 bytes
        // gives 10 001, and the last part holds 1 byte.
        int partCount = (int) Math.ceil( (double) localFile.length( ) /
                                         (double) ( job.getLinesPerPart( ) *
                                                    Settings.
                                                    getCharsPerLine( ) ) );

        for ( int i = 0; i < partCount; i++ )
        {
            long end = ( (long) i * job.getLinesPerPart( ) * Settings.getCharsPerLine( ) ) +
                       ( job.getLinesPerPart( ) *
                         Settings.getCharsPerLine( ) );

            // The last part always ends at the file length, so rounding up does not reach past the
            // end.
            if ( i == partCount - 1 )
            {
                end = localFile.length( );
            }

            new Part( file,
                      subject + " (" + ( i + 1 ) + "/" + partCount +
                      ")", i + 1, partCount,
                      ( (long) i * job.getLinesPerPart( ) *
                        Settings.getCharsPerLine( ) ),
                      end, ArticleState.READY, Color.white, 0, -1,
                      "" );
        }
    }

    /**
     * Re-sorts both queues after a replacement because the comparator order may have changed.
     */
    @Override
    public final void replaceItem( int index, Part part )
    {
        super.replaceItem( index, part );
        this.partQueue.sort( );
        this.activeQueue.sort( );
    }

    /**
     * dateSeconds is seconds since the epoch; 0 means no date and uses the current time. An
     * invalid pattern returns "DateError".
     */
    private String formatDate( String dateFormat )
    {
        try
        {
            DateFormat format = new SimpleDateFormat( dateFormat );
            if ( dateSeconds == 0 )
                return ( format.format( new Date( System.currentTimeMillis( ) ) ) );
            else
                return ( format.format( new Date( (long) ( dateSeconds * 1000 ) ) ) );
        }
        catch ( Exception ex )
        {
            AppUtils.logException( ex );
        }

        return ( "DateError" );
    }

    /**
     * Recomputes the generated subject, pushes it to every part, and then stores the raw template.
     */
    @Override
    public final void setSubject( String newSubject )
    {
        try
        {
            this.loadFromXml( );
            String mask = "";

            for ( int i = 0; i < String.valueOf( this.owner.getPartCount( ) )
                                     .length( ); i++ )
                mask += "0";
            this.generatedSubject = formatName( newSubject );
            for ( Iterator iterator = this.queue.iterator( ); iterator.hasNext( ); )
            {
                Part part = (Part) iterator.next( );

                part.setSubject( this.generatedSubject );
            }
            this.subject = newSubject;
        }
        finally
        {
            this.isFinished( );
        }
    }

    /**
     * Creates a new entry for the same local file in the given job under the next counter file
     * name. When totalSizeSet is false, the new file's size is added to the job total. The job is then
     * saved.
     */
    private DownloadFile2 cloneFor( String name,
                                    DownloadJob job,
                                    boolean totalSizeSet )
    {
        DownloadFile2 file = null;

        try
        {
            this.loadFromXml( );
            File nextFile = new File( job.getJobDir( ).getAbsolutePath( ) +
                                      "/" + job.nextCounter( ) + ".jb" );

            file = new DownloadFile2( nextFile,
                                      job,
                                      this.returnAddress,
                                      name,
                                      groups,
                                      this.localFile,
                                      this.priority );
            if ( !totalSizeSet )
            {
                file.owner.setTotalSize( file.owner.getTotalSize( ) +
                                         file.getSize( ) );
            }
            job.saveJob( new Element( "Job" ), true );
        }
        finally
        {
            this.isFinished( );
        }

        return ( file );
    }

    /**
     * Expands the clipboard template: fixed tokens first, then job batch variables, then date{…}
     * and file{…} blocks.
     */
    public final String expandTemplate( )
    {
        String clipboardCommand = null;
        String route = null;
        String clipboardDefault = Settings.getClipboardFormat( );
        clipboardCommand = clipboardDefault;

        route = clipboardCommand.replace( "$GROUP",
                                          AppUtils.joinList( groups, ", " ) );
        route = route.replace( "$SUBJECT", this.generatedSubject );

        if ( this.getOwner( ) != null )
            if ( this.getOwner( ).getName( ) != null )
                route = route.replace( "$JOB", this.getOwner( ).getName( ) );
        if ( this.localFile != null )
            if ( this.localFile.getParentFile( ) != null )
                route = route.replace( "$PARENT_PATH_NAME",
                                       this.localFile.getParentFile( ).
                                       getName( ) );

        String content = null;
        UploadJob job = (UploadJob) this.owner;
        // Batch variable values are substituted themselves before being inserted, so they can
        // refer to other variables.
        if ( job.getBatchVars( ) != null )
        {
            for ( Iterator iterator = job.getBatchVars( ).entrySet( ).iterator( );
                  iterator.hasNext( ); )
            {
                Map.Entry entry = (Map.Entry) iterator.next( );
                String value = (String) entry.getKey( );
                content = (String) entry.getValue( );
                content = MessageDialogs.substitute( content,
                                                     job.getBatchVars( ) );
                route = route.replace( value, content );
            }
        }

        int start = 0, stop = 0, result = 0;
        String format = null, extension = null;

        // date{pattern} is replaced by the post date in that pattern
        while ( ( result = route.toLowerCase( ).indexOf( "date{", start ) ) !=
                -1 )
        {
            stop = route.toLowerCase( ).indexOf( "}", result );
            if ( stop != -1 )
            {
                content = route.substring( result, stop + 1 );
                format = route.substring( result + 5, stop );
                route = route.replace( content, this.formatDate( format ) );
            }
            else
            {
                break;
            }
            // The search resumes at the replaced block's start, because the replacement text may
            // be shorter than the block.
            start = result;
        }

        FileMatchFilter filter = null;
        File[] files = null;
        File parentDir = null;
        start = 0;

        try
        {
            // file{ending[,charset]} is replaced by the content of a matching file
            // next to the uploaded one
            while ( ( result = route.toLowerCase( ).indexOf( "file{", start ) ) !=
                    -1 )
            {
                stop = route.toLowerCase( ).indexOf( "}", result );
                if ( stop != -1 )
                {
                    // The text between the braces is split on commas. The first field is the file
                    // ending; a second field names the charset used to read it.
                    extension = route.substring( result + 5, stop );
                    String[ ] parts = extension.split( "," );
                    parentDir = this.localFile.getParentFile( );
                    filter = new FileMatchFilter( this, parts, extension );
                    files = parentDir.listFiles( filter );
                    if ( files.length > 0 )
                    {
                        InputStream stream = null;

                        try
                        {
                            stream = new FileInputStream( files[ 0 ] );
                            // Reads as many bytes as available() reports in a single read.
                            byte[ ] fileContent = new byte[ stream.available( ) ];
                            stream.read( fileContent );
                            if ( parts.length > 1 )
                            {
                                content = new String( fileContent,
                                                      Charset.forName(
                                        parts[ 1 ] ) );
                            }
                            else
                            {
                                content = new String( fileContent );
                            }
                            route = route.replace( route.substring( result,
                                    stop + 1 ),
                                                   content );
                        }
                        catch ( Exception ex )
                        {
                            // A file that cannot be read removes the block instead of leaving it
                            // in place.
                            route = route.replace( route.substring( result,
                                    stop + 1 ), "" );
                        }
                        finally
                        {
                            if ( stream != null )
                                try
                            {
                                stream.close( );
                            }
                            catch ( Exception ex )
                            {
                            }
                        }

                    }
                    else
                    {
                        // Without a matching file the block is dropped.
                        route = route.replace( route.substring( result,
                                stop + 1 ),
                                               "" );
                    }
                }
                else
                {
                    break;
                }
                start = result;
            }
        }
        catch ( Exception ex )
        {
            AppUtils.logException( ex );
        }

        return ( route );
    }

    @Override
    public final File getDefaultFile( )
    {
        return ( this.owner.getLogFile( ) );
    }

    @Override
    public final synchronized void loadFromXml( )
    {
        super.loadFromXml( );
    }

    /**
     * Rebuilds one saved part. A missing or unknown status falls back to READY.
     */
    @Override
    protected final Part loadPart( Element element, long sum )
    {
        ArticleState statusSaved = null;

        try
        {
            statusSaved = ArticleState.valueOf( XmlVariable.getChildString(
                    element, "Status",
                    ArticleState.READY.toString( ) ) );
        }
        catch ( Exception ex )
        {
            statusSaved = ArticleState.READY;
        }

        long itemNumber = XmlVariable.getChildLong( element, "ItemNumber", -1 );
        int errorCount = XmlVariable.getChildInt( element, "CheckCount", 0 );
        long nextCheckTime = XmlVariable.getChildLong( element, "NextCheckTime",
                -1 );
        Color color = new Color( XmlVariable.getChildInt( element, "Color",
                Color.
                white.
                getRGB( ) ) );
        String mid = XmlVariable.getChildString( element, "MID", "" );
        String subject = XmlVariable.getChildString( element, "Subject", "" );
        // Byte range of the part from its 1-based number. With 100-byte chunks, item 3 covers 200
        // to 300.
        long end = ( ( itemNumber - 1 ) *
                     getOwner( ).getLinesPerPart( ) *
                     Settings.
                     getCharsPerLine( ) ) +
                   ( getOwner( ).getLinesPerPart( ) *
                     Settings.
                     getCharsPerLine( ) );

        // The last item ends at the file size.
        if ( itemNumber == sum )
        {
            end = size;
        }

        return ( new Part( this,
                           subject,
                           itemNumber,
                           sum,
                           ( ( itemNumber - 1 ) *
                             getOwner( ).getLinesPerPart( ) *
                             Settings.getCharsPerLine( ) ),
                           end,
                           statusSaved,
                           color,
                           errorCount,
                           nextCheckTime,
                           mid ) );
    }

    @Override
    public final String toString( )
    {
        return ( "DownloadFile - Status: " + this.status + " Subject: " +
                 this.generatedSubject );
    }

    @Override
    public final void writeXml( Element element )
    {

    }

    @Override
    protected final void loadExtraXml( Element element )
    {

    }

    @Override
    public final boolean isReady( )
    {
        return ( this.owner.isReady( ) );
    }

    @Override
    public final NzbFile createCopy( String subject,
                                     DownloadJob job,
                                     boolean totalSizeSet )
    {
        return ( this.cloneFor( subject, job, totalSizeSet ) );
    }
}
