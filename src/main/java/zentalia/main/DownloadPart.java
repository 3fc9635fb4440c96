/*
 * Tracks one downloadable article through its states and keeps related objects in step with it.
 * setStatus is the central transition: depending on the new state it moves byte counts into or out
 * of the parent's transferred total, adds or removes the part in the global job queue and history,
 * and detaches its task. It then refreshes the parent and, through updateQueueMembership, the
 * parent's part list. Per-server error counts decide through recordError, hasFreeServer and
 * isServerAllowed whether a part is retried, briefly blocked or failed. startDecode stores the
 * article path and server, and decode then processes the article while holding a shared slot
 * semaphore.
 */
package zentalia.main;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import zentalia.util.AppUtils;
import org.jdom2.Element;
import app.widgets.XmlVariable;

public final class DownloadPart extends Part
{
    //Speichert für jeden Server die Anzahl der bisherigen Fehlversuche
    private volatile HashMap errorCounters;

    //Sammlung von Servern (Urls) die wegen der Überschreitung der maximalen Fehleranzahl
    //gesperrt sind.
    private ArrayList blockedServers;

    //wird nur relevant beim Decodieren
    private String filePath;

    //wird nur relevant beim Decodieren
    private String server;

    public DownloadPart(DownloadFile parent, String subject, int itemNumber, long size, ArticleState status)
    {
        super(parent, subject, itemNumber, size, status);
        errorCounters = new HashMap();
        blockedServers = new ArrayList();
        server         = "unknown";
    }

    /**
     * Erzeugt ein DownloadPart anhand der übergebenen Werte.
     */
    public DownloadPart(DownloadFile parent, String subject, long startOffset, long endOffset, long bytesRead, long size, ArticleState status, Color color,
                        int itemNumber, long checkTime, String mid, HashMap errors,
                        ArrayList blockedServers)
    {
        super(parent, subject, startOffset, endOffset, 0L, size, status, color, itemNumber, checkTime, mid);
        server = "unknown";
        // The map and list are kept as passed, so later errors change the caller's objects;
        // getBlockedServers covers a null list.
        errorCounters = errors;
        this.blockedServers = blockedServers;
    }

    @Override
    public final void setMessageId(String mid)
    {
        // An empty message id is logged and ignored, so the current id stays in place.
        if(mid.equals(""))
        {
            AppUtils.traceLog("Mid darf bei einen Download nie auf \"\" gesetzt werden!");
        }
        else
        {
            super.setMessageId(mid);
        }
    }

    @Override
    public final void setStatus(ArticleState status)
    {
        // Checked before anything changes, so a part without a parent keeps its old state.
        if(parent == null)
            throw new IllegalArgumentException((new StringBuilder()).append("Der Vater darf nicht Null sein: ").append(status).toString());
        // Setting the current status again skips all side effects, but the queue membership below
        // is still refreshed.
        if(this.status != status)
        {
            // Leaving BLOCKED undoes the history entry made when the part entered it.
            if(this.status == ArticleState.BLOCKED)
                Settings.getHistory().remove(this);
            switch(status)
            {
            case READY:
            case READY_FOR_DOWNLOADING:
                this.status = status;
                // Progress is withdrawn from the parent: with 300 of 1000 bytes done, 300 is
                // subtracted from the parent's total and the part restarts at 0.
                if(bytesDone != 0L)
                {
                    if(parent != null)
                        parent.addTransferred(-bytesDone);
                    bytesDone = 0L;
                    percent = 0.0D;
                }
                Settings.getJobQueue().remove(this);
                if(task != null)
                {
                    // Releases the task's job with -1 and drops the reference, so the part can be
                    // handed to a new task.
                    task.releaseJob(-1);
                    setTask(null);
                }
                displayStatus = status;
                break;

            case PROCESS:
            case DOWNLOADING:
                // Shown as waiting while queued, and the part enters the job queue with its
                // progress cleared.
                displayStatus = ArticleState.READY_FOR_DOWNLOADING;
                if(bytesDone != 0L)
                {
                    if(parent != null)
                        parent.addTransferred(-bytesDone);
                    bytesDone = 0L;
                    percent = 0.0D;
                }
                Settings.getJobQueue().add(this);
                this.status = status;
                break;

            case DOWNLOADED:
            case YENC_DECODE_ERROR:
                // A finished or failed-decode part must carry a message id.
                if(messageId.equals(""))
                    throw new IllegalArgumentException("Um ein Part als hochgeladen zu markieren muss eine MID vorhanden sein");
                // Credits the parent with the difference: with 300 of 1000 bytes done, the parent
                // loses 300 and then gains 1000, a net change of +700.
                if(bytesDone != bytes)
                {
                    if(parent != null)
                        parent.addTransferred(-bytesDone);
                    bytesDone = bytes;
                    if(parent != null)
                        parent.addTransferred(bytesDone);
                    percent = 100D;
                }
                checkCount = 0;
                this.status = status;
                displayStatus = status;
                Settings.getJobQueue().remove(this);
                if(task == null)
                    break;
                task.attachJob(null);
                setTask(null);
                break;

            case NOT_FOUND:
                this.status = status;
                displayStatus = status;
                Settings.getJobQueue().remove(this);
                break;

            case BLOCKED:
                Settings.getHistory().add(this);
                this.status = status;
                Settings.getJobQueue().remove(this);
                break;

            case WAIT_FOR_YENC_DECODING:
                this.status = status;
                // Detaches the task but leaves the job queue membership unchanged.
                if(task != null)
                {
                    task.attachJob(null);
                    setTask(null);
                }
                break;

            case YENC_DECODING:
                this.status = status;
                break;

            case ERROR:
                this.status = status;
                Settings.getJobQueue().remove(this);
                break;

            case PAR2_BREAK:
                this.status = status;
                displayStatus = ArticleState.READY_FOR_DOWNLOADING;
                Settings.getJobQueue().remove(this);
                if(task == null)
                    break;
                task.attachJob(null);
                setTask(null);
                break;

            // An unknown state falls back to READY_FOR_DOWNLOADING without any queue or byte
            // changes.
            default:
                AppUtils.traceLog((new StringBuilder()).append("Unknown State in DownloadPart->setStatus: ").append(status).toString());
                this.status = ArticleState.READY_FOR_DOWNLOADING;
                break;
            }
            // Reports the stored status, which in the default case differs from the argument.
            notifyParentStatus(this.status);
            // Nothing is pushed upward while the part is being created. When Settings reports not
            // running, both parent and owner are refreshed with true; otherwise only the parent is
            // refreshed, with false.
            if(!creating && parent != null)
            {
                if(!Settings.isRunning())
                {
                    parent.updateStatus(true);
                    if(parent.getOwner() != null)
                        parent.getOwner().updateStatus(true);
                } else
                {
                    parent.updateStatus(false);
                }
            }
        }
        updateQueueMembership();
    }

    /**
     * The parent's part list holds exactly the parts in READY, READY_FOR_DOWNLOADING or BLOCKED,
     * and every other state removes the part from it.
     */
    public final void updateQueueMembership()
    {
        DownloadFile parent1 = (DownloadFile)parent;
        switch(status)
        {
        default:
            parent1.removePart(this);
            break;

        case READY:
        case READY_FOR_DOWNLOADING:
        case BLOCKED:
            parent1.addPart(this);
            break;
        }
    }

    @Override
    public final synchronized void reset(boolean autoReset)
    {
        // Error history is cleared before the status change, so the part can use every server
        // again.
        attempts = 1;
        nextCheckTime = -1L;
        errorCounters = new HashMap();
        blockedServers = new ArrayList();
        if(bytesDone != 0L)
        {
            if(parent != null)
                parent.addTransferred(-bytesDone);
            bytesDone = 0L;
            percent = 0.0D;
        }
        checkCount = 0;
        color = Color.white;
        // The transition releases any task, unless the part already was READY_FOR_DOWNLOADING and
        // setStatus therefore skips its side effects.
        setStatus(ArticleState.READY_FOR_DOWNLOADING);
        // A task is only still set here in that skipped case, and disconnect failures are ignored
        // so the reset still completes.
        try
        {
            if(task != null)
                task.disconnect(true, 0);
        }
        catch(Exception exception) { }
        setTask(null);
        // Manual resets propagate the update up through file, owner and queue, while automatic
        // resets skip this.
        if(!autoReset)
        {
            getParent().setDateSeconds(0L);
            getParent().updateStatus(false);
            getParent().getOwner().updateStatus(false);
            getParent().getOwner().getQueue().updateStatus(false);
        }
    }

    /**
     * Adds the blocked servers and per-server error counts to the base element so they are saved
     * with the part.
     */
    @Override
    public final Element toXml()
    {
        Element part = super.toXml();
        XmlVariable.addChildList(part, "BlockedServers", "BlockedServer", blockedServers);
        XmlVariable.addChildMap(part, "ErrorCounters", "ErrorCounter", errorCounters);
        return part;
    }

    /**
     * Zählt einen Fehler für den Server. Wird die maximale Fehleranzahl überschritten,
     * wird der Server gesperrt; ist kein Server mehr frei, erhält der Part den
     * übergebenen Fehlerstatus, sonst wird er vorübergehend blockiert.
     */
    public final void recordError(String server, ArticleState errorStatus)
    {
        // Worked with a retry count of 3: errors one to three only block the part for 5000 ms. The
        // fourth error raises the count to 4 and blocks the server, and the part gets errorStatus
        // only when no free server is left.
        Integer count = (Integer)errorCounters.get(server);
        int fail = 0;
        // The first error for a server never reaches the limit check, even with a retry count of
        // 0.
        if(count == null)
            errorCounters.put(server, Integer.valueOf(1));
        else
        {
            errorCounters.put(server, Integer.valueOf(fail = count.intValue() + 1));
            if(fail > Settings.getRetryCount())
            {
                blockedServers.add(server);
                if(!hasFreeServer())
                {
                    setStatus(errorStatus);
                    return;
                }
            }
        }

        // Blocks the part for five seconds of uptime; BLOCKED also keeps it in the parent's list
        // and adds it to the history.
        blockedUntil = AppUtils.getUptime() + 5000L;
        setStatus(ArticleState.BLOCKED);
    }

    public final boolean hasFreeServer()
    {
        // Iterates a copy, so null or empty URLs can be removed from the shared active list
        // without disturbing the iteration.
        ArrayList activeurls = new ArrayList(Server.getActiveUrls());
        for(Iterator i = activeurls.iterator(); i.hasNext();)
        {
            String url;
            if((url = (String)i.next()) == null || url.equals(""))
                Server.getActiveUrls().remove(url);
        }

        String url;
        Integer count;
        // A server counts as free when it has no errors or fewer than the retry count, and an
        // empty list yields false. isServerAllowed uses <= instead, so with a retry count of 3 and
        // 3 errors a server is allowed but not free.
        for(Iterator it = Server.getActiveUrls().iterator(); it.hasNext();)
        {
            url = (String)it.next();
            count = (Integer)errorCounters.get(url);
            if(count == null)
                return true;
            if(Settings.getRetryCount() > count.intValue())
                return true;
        }

        return false;
    }

    public final boolean isServerAllowed(Server server)
    {
        Integer count;
        if((count = (Integer)errorCounters.get(server.getUrl())) == null)
            return true;
        return count.intValue() <= Settings.getRetryCount();
    }

    public final ArrayList getBlockedServers()
    {
        // A fresh empty list is returned without being stored.
        if(blockedServers == null)
            return new ArrayList();
        return blockedServers;
    }

    public final void startDecode(String articlePath, String server)
    {
        filePath = articlePath;
        this.server = server;
        // With the yEnc thread active the part waits for that thread; otherwise it is decoded on
        // the calling thread.
        if(Settings.isYEncThreadActive())
        {
            setStatus(ArticleState.WAIT_FOR_YENC_DECODING);
            Settings.getInstanceListener().enqueue(this);
        } else
        {
            decode();
        }
    }

    public final void decode()
    {
        boolean releaseSlot = false;
        try
        {
            // Holds one slot permit while decoding, and the status check that follows drops parts
            // whose state changed while they waited.
            DownloadFile.getSlotSemaphore().acquire(1);
            if( getStatus() != ArticleState.DOWNLOADING && getStatus() != ArticleState.WAIT_FOR_YENC_DECODING ) {
            	return;
            }

            setStatus(ArticleState.YENC_DECODING);
            boolean yenc_error = false;
            try
            {
                if(!XmlVariable.decodeYEnc(filePath, (DownloadFile)parent))
                    yenc_error = true;
            }
            catch(NullPointerException e)
            {
                // A null pointer inside the decoder counts as a decode error.
                AppUtils.logException(e);
                yenc_error = true;
            }

            // A permit is given back only when none are available, and releaseSlot keeps the
            // finally block from repeating this.
            if( DownloadFile.getSlotSemaphore().availablePermits() == 0 ) {
            	DownloadFile.getSlotSemaphore().release(1);
            }
            releaseSlot = true;
            if(!yenc_error)
            {
                setStatus(ArticleState.DOWNLOADED);
            } else
            {
                // A failed decode is charged to the server the article came from, which may block
                // the part or fail it with YENC_DECODE_ERROR.
                recordError(server, ArticleState.YENC_DECODE_ERROR);
            }
        }
        catch(IOException e)
        {
            // The exception message goes to the part's file log, and the part is marked ERROR.
            FileLogger.appendLine(e.getMessage(), getFile(), false);
            setStatus(ArticleState.ERROR);
        }
        catch(InterruptedException e)
        {
        }
        finally
        {
        	// Covers an early return and exceptions with the same release rule; the path is
        	// cleared in every case.
        	if( releaseSlot == false && DownloadFile.getSlotSemaphore().availablePermits() == 0 ) {
        		DownloadFile.getSlotSemaphore().release(1);
        	}
    		filePath = null;
        }
    }


    @Override
    public final boolean remove()
    {
        // The part leaves the parent's list and the decode queue only after the base removal
        // succeeds.
        if(super.remove())
        {
            ((DownloadFile)parent).removePart(this);
            if(Settings.isYEncThreadActive())
                YencDecodeThread.dequeue(this);
            filePath = null;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * String-Repräsentation des Objekts.
     *
     * @return String-Repräsentation des Objekts
     */
    @Override
    public final String toString()
    {
        return (new StringBuilder()).append("DownloadPart - ").append(getItemNumber()).append(" - Status: ").append(status).append(" Mid: ").append(messageId).toString();
    }

}
