/*
 * A download job, created from a local NZB or par2 path, from a URL, or from a saved job record,
 * that keeps one DownloadFile per NZB file entry and hands their parts to server connections.
 * updateStatus derives the job's state from the states of those files, and setStatus applies each
 * change: it saves the job, refreshes the queue, wakes the PostProcessor for post-processing
 * states and takes or releases the job lock around active work. The post-processing steps (joining
 * .001 split files, par2 checking and repair, rar extraction, moving results) each end by setting
 * a new state, and that state decides what runs next. Passwords gathered from settings, the NZB
 * path and NZB meta tags are passed to the rar extractor.
 */
package zentalia.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import zentalia.gui.MainWindow;
import zentalia.gui.PostTreeNode;
import zentalia.main.par2.ParListener;
import zentalia.main.par2.Par2Runner;
import zentalia.main.par2.PostProcessor;
import zentalia.main.par2.PostProcessorThread;
import zentalia.main.par2.Pipeline;
import zentalia.main.par2.RarExtractor;
import zentalia.util.AppUtils;
import zentalia.util.SortedList;

/**
 * As a ParListener it receives progress text from the par2 and rar runners through onMessage; as
 * an ActiveListener it stops those runners and any cleanup task when deactivated.
 */
public final class DownloadJob2 extends DownloadJob implements ParListener, ActiveListener
{
    /**
     * Candidate passwords handed to RarExtractor. Passwords from the NZB path and from NZB meta
     * tags are inserted at index 0 and so come before the settings passwords; the URL
     * constructor's extra password is appended at the end.
     */
    ArrayList passwords;
    /**
     * Per-job folder under the download path; post-processing runs in its "working" subfolder.
     */
    private File downloadDir;
    /**
     * downloadDir/working. Post-processing looks here for .par2, .rar and .001 files, and
     * updateStatus treats its absence, once every file is done, as COMPLETE.
     */
    File workingDir;
    private String statusText;
    /**
     * Held so that stopPar2 can stop a running check from delete or deactivation.
     */
    private Par2Runner par2Job;
    RarExtractor rarJob;
    /**
     * DownloadFiles registered through addListener, ordered by DownloadFileComparator;
     * waitUntilDone draws parts from this list, not from parts.
     */
    private volatile SortedList items;
    /**
     * Same object as downloadDir when no separate destination folder is active; finishDownload
     * compares their paths before deleting downloadDir.
     */
    File destinationDir;
    /**
     * Stopped by cancelCleanup; it is not assigned in this class.
     */
    Pipeline cleanupTask;
    /**
     * Set by onUpdate; while true, a fully downloaded job reports PREVIEW instead of DOWNLOADED.
     */
    boolean preview;
    /**
     * Written to the saved job as ReleaseID; null unless a constructor supplies one.
     */
    private String releaseId;

    public final File getDownloadDir()
    {
        return downloadDir;
    }

    public final File getWorkingDir()
    {
        return workingDir;
    }

    public final String getReleaseId()
    {
        return releaseId;
    }

    /**
     * Adds the file to items, the list waitUntilDone asks for parts; removeListener below takes it
     * out again.
     */
    public final void addListener(DownloadFile downloadfile)
    {
        items.add(downloadfile);
    }

    public final void removeListener(DownloadFile downloadfile)
    {
        items.remove(downloadfile);
    }

    /**
     * Builds a job from a local file path: it strips a known suffix, takes passwords from the
     * path, creates the job, download and destination folders, parses the file as an NZB, saves
     * and queues the job. updating stays true until the last line, so the setStatus calls on the
     * way neither save nor refresh the queue.
     */
    public DownloadJob2(JobList jobList, String s)
    {
        passwords = new ArrayList();
        statusText = "";
        par2Job = null;
        rarJob = null;
        items = new SortedList(new DownloadFileComparator(), true);
        releaseId = null;
        updating = true;
        status = ArticleState.UNKNOWN;
        Settings.connectionListeners.add(this);
        type = TransferDirection.Download;
        queue = jobList;
        passwords = new ArrayList<String>(Settings.getPasswords());
        String nzbPath = s;
        File nzbFile = new File(nzbPath);
        File pathFile = nzbFile;
        File nameFile = nzbFile;
        int suffixLength;
        // Each suffix is tested against the whole lowercased name, so "Show.nzb.added" skips the
        // ".nzb" and ".par2" tests and matches the third, giving 10 characters cut and a baseName
        // of "Show".
        if (nameFile.getName().toLowerCase().endsWith(".nzb"))
            suffixLength = 4;
        else if (nameFile.getName().toLowerCase().endsWith(".par2"))
            suffixLength = 5;
        else if (nameFile.getName().toLowerCase().endsWith(".nzb.added"))
            suffixLength = 10;
        else if (nameFile.getName().toLowerCase().endsWith(".nzb.adding"))
            suffixLength = 11;
        else
            suffixLength = 0;
        String baseName = nameFile.getName().substring(0, nameFile.getName().length() - suffixLength);
        // A tag written as {{...}} right before ".nzb" is taken as a password
        int braceStart = pathFile.getAbsolutePath().indexOf("{{");
        int braceEnd = pathFile.getAbsolutePath().toLowerCase().indexOf("}}.nzb");
        if (braceStart >= 0 && braceEnd >= 0 && braceStart < braceEnd)
        {
            String tag = pathFile.getAbsolutePath().substring(braceStart + 2, braceEnd);
            this.passwords.add(0, tag);
            // Pattern.quote makes regex characters in the tag match literally.
            baseName = baseName.replaceAll(Pattern.quote((new StringBuilder("{{")).append(tag).append("}}").toString()), "");
        }
        // "password=..." before ".nzb" in the path is taken as a password too
        int pwStart = pathFile.getAbsolutePath().toLowerCase().indexOf("password=");
        int nzbEnd = pathFile.getAbsolutePath().toLowerCase().indexOf(".nzb");
        if (pwStart >= 0 && nzbEnd >= 0 && pwStart < nzbEnd)
        {
            String password = pathFile.getAbsolutePath().substring(pwStart + 9, nzbEnd);
            this.passwords.add(0, password);
            baseName = baseName.replaceAll(Pattern.quote((new StringBuilder("password=")).append(password).toString()), "");
        }
        // The resulting name is used for the tree node, the job folder, the log file and the
        // download folder.
        name = AppUtils.uniqueName(baseName);
        treeNode = new PostTreeNode(name, this);
        treeNode.add(placeholder);
        // The job folder holds main.jb, the log and one numbered .jb file per NZB file entry
        // written by parseNzb.
        jobDir = new File((new StringBuilder(String.valueOf(Settings.getJobsPath()))).append("/").append(name).toString());
        jobDir.mkdir();
        mainFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/main.jb").toString());
        mainFile.getParentFile().mkdirs();
        logFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/").append(name).append(".log").toString());
        // updating is still true, so this only records status and lastStatus.
        setStatus(ArticleState.READY_FOR_DOWNLOADING);
        parts = new SemaphoreList();
        // The working subfolder is not created here; only its path is computed below.
        downloadDir = AppUtils.uniqueFile((new StringBuilder(String.valueOf(Settings.getDownloadPath()))).append("/").append(name).toString());
        downloadDir.mkdirs();
        if (Settings.isDestinationFolderActive())
        {
            destinationDir = AppUtils.uniqueFile((new StringBuilder(String.valueOf(Settings.getDestinationFolder()))).append("/").append(name).toString());
            destinationDir.mkdirs();
        } else
        {
            destinationDir = downloadDir;
        }
        workingDir = new File((new StringBuilder(String.valueOf(downloadDir.getAbsolutePath()))).append("/working").toString());
        File loadFile;
        parseNzb(XmlVariable.loadDocumentNonValidating(loadFile = new File(nzbPath)));
        // The job is saved before it is added to the queue, and the queue status is refreshed
        // afterwards.
        saveJob(null, true);
        queue.addJob(this);
        jobList.updateStatus(true);
        updating = false;
    }

    /**
     * Restores a job from saved data: name, download and destination folders, state, groups,
     * return address, passwords and release id. No NZB is parsed, so parts come from loadParts.
     * The job is locked and its state recomputed at the end.
     */
    public DownloadJob2(JobList jobList, String s, File f, File f1, ArticleState status_id, List groups, EmailAddress baseNode,
                             ArrayList arraylist, String s2)
    {
        passwords = new ArrayList();
        statusText = "";
        par2Job = null;
        rarJob = null;
        items = new SortedList(new DownloadFileComparator(), true);
        releaseId = null;
        updating = true;
        Settings.connectionListeners.add(this);
        type = TransferDirection.Download;
        name = s;
        queue = jobList;
        releaseId = s2;
        // The caller's list itself becomes the password list.
        passwords = arraylist;
        treeNode = new PostTreeNode(s, this);
        treeNode.add(placeholder);
        jobDir = new File((new StringBuilder(String.valueOf(Settings.getJobsPath()))).append("/").append(name).toString());
        jobDir.mkdir();
        mainFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/main.jb").toString());
        mainFile.getParentFile().mkdirs();
        logFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/").append(s).append(".log").toString());
        returnAddress = baseNode;
        // updating is true here, so the restored state is recorded without saving.
        setStatus(status_id);
        this.groups = groups;
        jobList.addJob(this);
        downloadDir = f;
        destinationDir = f1;
        workingDir = new File((new StringBuilder(String.valueOf(downloadDir.getAbsolutePath()))).append("/working").toString());
        updating = false;
        lockJob();
        updateStatus(true);
    }

    /**
     * Builds a job from an NZB fetched from a URL. s is the job name, s1 an optional extra
     * password appended after the settings passwords, s2 the release id. Folder setup matches the
     * path constructor.
     */
    public DownloadJob2(JobList jobList, String s, String s1, String s2, URL url)
    {
        passwords = new ArrayList();
        statusText = "";
        par2Job = null;
        rarJob = null;
        items = new SortedList(new DownloadFileComparator(), true);
        releaseId = null;
        updating = true;
        status = ArticleState.UNKNOWN;
        Settings.connectionListeners.add(this);
        type = TransferDirection.Download;
        queue = jobList;
        releaseId = s2;
        passwords = new ArrayList<String>(Settings.getPasswords());
        if (s1 != null && !s1.isEmpty())
        {
            passwords.add(s1);
        }
        name = AppUtils.uniqueName(s);
        treeNode = new PostTreeNode(name, this);
        treeNode.add(placeholder);
        jobDir = new File((new StringBuilder(String.valueOf(Settings.getJobsPath()))).append("/").append(name).toString());
        jobDir.mkdir();
        mainFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/main.jb").toString());
        mainFile.getParentFile().mkdirs();
        logFile = new File((new StringBuilder(String.valueOf(jobDir))).append("/").append(name).append(".log").toString());
        setStatus(ArticleState.READY_FOR_DOWNLOADING);
        parts = new SemaphoreList();
        downloadDir = AppUtils.uniqueFile((new StringBuilder(String.valueOf(Settings.getDownloadPath()))).append("/").append(name).toString());
        downloadDir.mkdirs();
        if (Settings.isDestinationFolderActive())
        {
            destinationDir = AppUtils.uniqueFile((new StringBuilder(String.valueOf(Settings.getDestinationFolder()))).append("/").append(name).toString());
            destinationDir.mkdirs();
        } else
        {
            destinationDir = downloadDir;
        }
        workingDir = new File((new StringBuilder(String.valueOf(downloadDir.getAbsolutePath()))).append("/working").toString());
        // The document is fetched with authentication through XmlVariable and parsed like a local
        // NZB.
        parseNzb(XmlVariable.loadDocumentWithAuth(url, "bm4yMDE0OjIwMTRubjIwMTQ="));
        saveJob(null, true);
        queue.addJob(this);
        jobList.updateStatus(true);
        updating = false;
    }

    /**
     * Undoes the registration in Settings.connectionListeners made by each constructor.
     */
    @Override
    protected final void finalize()
        throws Throwable
    {
        Settings.connectionListeners.remove(this);
        super.finalize();
    }

    /**
     * Adds the download folder, destination folder, release id and password list to the job
     * element, creating a "Job" element when none is given, then lets the base class write the
     * rest.
     */
    @Override
    protected final synchronized void saveJobDetailed(Element element, boolean flag, boolean flag1)
    {
        if (element == null)
        {
            element = new Element("Job");
        }
        XmlVariable.addChildFile(element, "DownloadPath", downloadDir);
        XmlVariable.addChildFile(element, "DestinationFolder", destinationDir);
        XmlVariable.addChildText(element, "ReleaseID", releaseId);
        XmlVariable.addChildList(element, "Passwords", "Password", passwords);
        super.saveJobDetailed(element, flag, flag1);
    }

    /**
     * Gives a server connection the next part to fetch, or null. It refuses while paused globally,
     * while not running, while locked or updating, or when ready; it also refuses when the server
     * is not used for downloading or when free space is below the configured minimum. In the
     * low-space case the state becomes NO_SPACE_AVAILABLE, and it returns to lastStatus once space
     * is back.
     */
    @Override
    public final Part waitUntilDone(ServerConnection serverconnection)
    {
        if (DownloadJob.isGlobalPaused(false) || !Settings.isRunning() || locked || updating || isReady())
        {
            return null;
        }
        if (!serverconnection.getServer().isUseForDownload())
        {
            return null;
        }
        if (downloadDir.exists())
        {
            // The minimum is set in MiB; for example a setting of 500 means 524,288,000 bytes must
            // be free.
            if (downloadDir.getFreeSpace() < AppUtils.mebibytesToBytes(Settings.getMinFreeSpace()))
            {
                setStatus(ArticleState.NO_SPACE_AVAILABLE);
                return null;
            }
            if (getStatus() == ArticleState.NO_SPACE_AVAILABLE)
            {
                setStatus(lastStatus);
            }
        }
        super.waitUntilDone(serverconnection);
        try
        {
            // Matched by unlockJob in the finally block, so every return path releases the lock.
            lockJob();
            if (serverconnection.getServer().isUseForDownload())
            {
                int i = 0;
                // Iterating a copy lets files be added or removed while the loop runs.
                Iterator iterator = (new SemaphoreList(items)).iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    DownloadFile downloadFile = (DownloadFile)iterator.next();
                    if (Settings.isPaused())
                    {
                        return null;
                    }
                    switch (downloadFile.getStatus())
                    {
                        case READY:
                        case READY_FOR_DOWNLOADING:
                        case DOWNLOADING:
                        case PROCESS:
                        case BLOCKED:
                        case INCOMPLETE:
                        {
                            Part part;
                            if ((part = downloadFile.nextPart(serverconnection)) != null)
                            {
                                setStatus(ArticleState.DOWNLOADING);
                                return part;
                            }
                            // Only a few files are asked for a part per call
                            if (6 < ++i)
                            {
                                return null;
                            }
                            break;
                        }
                        // Files in any other state are logged and skipped without counting.
                        default:
                            AppUtils.traceLog((new StringBuilder()).append(downloadFile.getStatus()).toString());
                            break;

                    }
                } while (true);
            }
            return null;
        }
        catch (Exception exception)
        {
            AppUtils.logException(exception);
            return null;
        }
        finally
        {
            // The state is recomputed on every exit; an exception there is swallowed so the unlock
            // below still runs.
            try
            {
                updateStatus(false);
            }
            catch (Exception _ex) { }
            unlockJob();
        }
    }

    /**
     * items is cleared only if the base class left parts null.
     */
    @Override
    protected final synchronized void clearParts()
    {
        super.clearParts();
        if (parts == null)
        {
            items.clear();
        }
    }

    /**
     * Rebuilds DownloadFiles from saved "File" elements, numbered from 1, only when no parts exist
     * yet. Each file's path is jobDir's absolute path with the "name" attribute appended directly,
     * with no separator added.
     */
    @Override
    protected final void loadParts(Element element)
    {
        if (parts == null)
        {
            List children = element.getChildren("File");
            partCount = children.size();
            parts = null;
            parts = new SemaphoreList();
            int i = 0;
            for (Iterator iterator = children.iterator(); iterator.hasNext();)
            {
                i++;
                Element element1 = (Element)iterator.next();
                Element child = element1.getChild("Subject");
                File file = new File((new StringBuilder(String.valueOf(jobDir.getAbsolutePath()))).append(element1.getAttributeValue("name")).toString());
                File path = XmlVariable.getChildFile(element1, "Path", (File) null);
                ArticleState final_state;
                try
                {
                    final_state = ArticleState.valueOf(XmlVariable.getChildString(element1, "Status",
                                    ArticleState.READY_FOR_DOWNLOADING.toString()));
                }
                catch (Exception _ex)
                {
                    final_state = ArticleState.READY_FOR_DOWNLOADING;
                }
                long date = XmlVariable.getChildLong(element1, "Date", 0L);
                // Size is read as an int and widened to long; a missing Date or Size gives 0.
                long size = XmlVariable.getChildInt(element1, "Size", 0);
                DownloadFile downloadFile = new DownloadFile(this, file, size, i, final_state, child.getText(), path, date);
                try
                {
                    downloadFile.setReturnAddress(new EmailAddress(element1.getChild("ReturnAddress")));
                    downloadFile.setGroups(XmlVariable.getChildTexts(element1, "Groups", "Group"));
                }
                catch (Exception _ex)
                {
                }
            }
        }
    }

    /**
     * Applies a state change only when the state actually differs. The first switch runs side
     * effects while status still holds the old value: entering DOWNLOADING or PROCESS takes a job
     * lock, entering READY collapses the tree node, and the finished states snap progress to 100
     * percent. The new value is stored after that, and the PostProcessor is woken for the states
     * it handles. The job is saved and the queue refreshed unless updating.
     */
    @Override
    public final void setStatus(ArticleState newStatus)
    {
        if (status != newStatus)
        {
            ArticleState oldstatus = status;
            switch (newStatus)
            {
                case READY:
                    lastStatus = newStatus;
                    MainWindow.getInstance().getDownloadTree().setExpandedState(new TreePath(treeNode), false);
                    break;
                case READY_FOR_DOWNLOADING:
                case INCOMPLETE:
                    lastStatus = newStatus;
                    break;
                case DOWNLOADING:
                case PROCESS:
                    // This compares against the previous state, because status is only assigned
                    // further down.
                    if (status != ArticleState.WAIT_FOR_HEADERCHECK)
                    {
                        MainWindow.getInstance().getAutoScrollCheckBox().isSelected();
                    }
                    treeUpdatePending = true;
                    lockJob();
                    break;
                case HEADERCHECKED:
                case COMPLETE:
                    // Counts the remaining bytes as done in the queue. For example, with 900 of
                    // 1000 bytes downloaded, 900 is subtracted and 1000 added, a net gain of 100,
                    // and downloadedSize becomes 1000.
                    if (downloadedSize != totalSize)
                    {
                        queue.addDoneBytes(-downloadedSize);
                        queue.addDoneBytes(totalSize);
                        downloadedSize = totalSize;
                    }
                    percent = 100D;
                    if (treeUpdatePending)
                    {
                        treeNode.setChecked(false);
                        treeUpdatePending = false;
                    }
                    updateInfoLines(this);
                    if (!updating)
                    {
                        // This full save happens on top of the save further down.
                        saveJob(null, true);
                    }
                    if (Settings.getActiveDownload() != null)
                    {
                        Settings.getActiveDownload().refreshView();
                    }
                    lastStatus = newStatus;
                    break;
                case DOWNLOADED:
                    if (downloadedSize != totalSize)
                    {
                        queue.addDoneBytes(-downloadedSize);
                        queue.addDoneBytes(totalSize);
                        downloadedSize = totalSize;
                    }
                    percent = 100D;
                    updateInfoLines(this);
                    if (!updating)
                    {
                        saveJob(null, true);
                    }
                    if (Settings.getActiveDownload() != null)
                    {
                        Settings.getActiveDownload().refreshView();
                    }
                    lastStatus = newStatus;
                    break;
                case ERROR:
                    lastStatus = newStatus;
                    break;
                default:
                    break;
            }
            // Leaving PROCESS or WAIT_FOR_HEADERCHECK releases one job lock.
            if (oldstatus == ArticleState.PROCESS || oldstatus == ArticleState.WAIT_FOR_HEADERCHECK)
            {
                unlockJob();
            }
            status = newStatus;
            switch (newStatus)
            {
                case DOWNLOADED:
                case READY_FOR_PAR2:
                case READY_FOR_EXTRACT:
                case READY_FOR_CONCAT:
                    // These four states hand the job to post-processing.
                    PostProcessor.getInstance().wake();
                    break;
                default:
                    break;
            }
            if (!updating)
            {
                saveJob(null, false);
                if (getQueue() != null)
                {
                    getQueue().updateStatus(true);
                }
            }
            synchronized (this)
            {
                updateInfoLines(this);
            }
        }
        // This check runs on every call, even when the state did not change, so an auto-delete job
        // in COMPLETE is deleted whenever setStatus is called.
        if (autoDelete || Settings.isAutoDelete())
        {
            switch (status)
            {
                case COMPLETE:
                    delete(MainWindow.getInstance());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts file states across parts and refreshes totalSize. It then picks the job state from
     * the first rule that matches, calls setStatus only when that state differs, and returns it.
     * With no parts, the current state is returned unchanged.
     */
    @Override
    public final ArticleState updateStatus(boolean flag)
    {
        int reay = 0;
        int processed = 0;
        int not_found = 0;
        int blocked = 0;
        int ready = 0;
        int incomplete = 0;
        int par2 = 0;
        long total = 0L;
        if (parts != null)
        {
            for (int i = 0; i < parts.size(); i++)
            {
                NzbFile activePart = (NzbFile)parts.get(i);
                if (!sizeIgnored)
                {
                    total += activePart.getSize();
                }
                switch (activePart.getStatus())
                {
                    case READY:
                    case READY_FOR_DOWNLOADING:
                        reay++;
                        break;
                    case DOWNLOADING:
                    case PROCESS:
                        processed++;
                        break;
                    case BLOCKED:
                        blocked++;
                        break;
                    case INCOMPLETE:
                        incomplete++;
                        break;
                    case DOWNLOADED:
                    case YENC_DECODE_ERROR:
                        ready++;
                        break;
                    case ERROR:
                        not_found++;
                        break;
                    case PAR2_BREAK:
                        par2++;
                        break;
                    // A file whose articles were not found counts as done, the same as a
                    // downloaded one.
                    case NOT_FOUND:
                        ready++;
                        break;
                    default:
                        AppUtils.traceLog((new StringBuilder("DownloadJob->calculateStatus Unknown State ")).append(
                                        activePart.getStatus()).toString());
                        break;

                }
            }

            // Unless sizeIgnored, totalSize is the sum of the file sizes and the info view is
            // refreshed when it changes.
            if (!sizeIgnored && total != totalSize)
            {
                totalSize = total;
                if (MainWindow.isCreated())
                {
                    updateInfoLines(this);
                    MainWindow.getInstance().updateInfoCombo();
                }
            }
        }
        if (parts == null || parts.size() == 0)
        {
            return getStatus();
        }
        // Example: 10 files, 8 DOWNLOADED and 2 PAR2_BREAK gives ready + par2 = 10 with ready > 0,
        // so the files are all done. A missing working folder then means the results were already
        // moved (COMPLETE); otherwise the result is PREVIEW or DOWNLOADED.
        if (ready + par2 == parts.size() && ready > 0)
        {
            if (!workingDir.exists())
            {
                if (status != ArticleState.COMPLETE)
                {
                    setStatus(ArticleState.COMPLETE);
                }
                return ArticleState.COMPLETE;
            }
            if (preview)
            {
                if (status != ArticleState.PREVIEW)
                {
                    setStatus(ArticleState.PREVIEW);
                }
                return ArticleState.PREVIEW;
            }
            if (status != ArticleState.DOWNLOADED)
            {
                setStatus(ArticleState.DOWNLOADED);
            }
            return ArticleState.DOWNLOADED;
        }
        // For example, 5 files ready to download and 5 PAR2_BREAK give READY_FOR_DOWNLOADING.
        if (reay + par2 == parts.size())
        {
            if (status != ArticleState.READY_FOR_DOWNLOADING)
            {
                setStatus(ArticleState.READY_FOR_DOWNLOADING);
            }
            return ArticleState.READY_FOR_DOWNLOADING;
        }
        // Every file is finished, failed or a held-back par2 volume, and at least one failed,
        // since the all-finished case was caught above.
        if (ready + not_found + par2 == parts.size())
        {
            if (status != ArticleState.ERROR)
            {
                setStatus(ArticleState.ERROR);
            }
            return ArticleState.ERROR;
        }
        // Active files count as DOWNLOADING only while Settings reports running.
        if (Settings.isRunning() && processed > 0)
        {
            if (status != ArticleState.DOWNLOADING)
            {
                setStatus(ArticleState.DOWNLOADING);
            }
            return ArticleState.DOWNLOADING;
        }
        if (ready + reay + incomplete + par2 == parts.size())
        {
            if (status != ArticleState.INCOMPLETE)
            {
                setStatus(ArticleState.INCOMPLETE);
            }
            addProgress(0L);
            return ArticleState.INCOMPLETE;
        }
        // No file is waiting or active, but at least one is BLOCKED.
        if (blocked + ready + not_found + incomplete + par2 == parts.size())
        {
            if (status != ArticleState.BLOCKED)
            {
                setStatus(ArticleState.BLOCKED);
            }
            return ArticleState.BLOCKED;
        }
        // Any other mix of states falls back to READY_FOR_DOWNLOADING.
        if (status != ArticleState.READY_FOR_DOWNLOADING)
        {
            setStatus(ArticleState.READY_FOR_DOWNLOADING);
        }
        return ArticleState.READY_FOR_DOWNLOADING;
    }

    /**
     * Calls processAll on every file while holding the parts monitor, marks the job
     * READY_FOR_DOWNLOADING and saves it. The busy cursor and the job lock are released in
     * finally.
     */
    @Override
    public final void resetParts(boolean flag)
    {
        NzbFile nzbFile;
        AppUtils.showBusyCursor();
        try
        {
            lockJob();
            if (parts.size() > 0)
            {
                synchronized (parts)
                {
                    for (int i = 0; i < parts.size(); i++)
                    {
                        (nzbFile = (NzbFile)parts.get(i)).processAll();
                    }
                }
            }
            setStatus(ArticleState.READY_FOR_DOWNLOADING);
            if (queue != null)
            {
                queue.updateStatus(true);
            }
            saveJob(new Element("Job"), false);
        }
        finally
        {
            unlockJob();
            AppUtils.hideBusyCursor();
        }
    }

    /**
     * Reads an NZB document into this job. Password meta entries in the head sections are inserted
     * at the front of the password list with newlines removed. Each file element, numbered from 1,
     * becomes a DownloadFile with its own .jb file and working subfolder, and its segments become
     * parts. Parts are then sorted by name, the tree is rebuilt and totalSize is set to the sum of
     * the segment bytes.
     */
    private void parseNzb(Document document)
    {
        Element rootElement = document.getRootElement();
        long total = 0L;
        int i = 0;
        Iterator iterator = rootElement.getChildren("head", rootElement.getNamespace()).iterator();
        while (iterator.hasNext())
        {
            Element head = (Element)iterator.next();
            for (Iterator iterator1 = head.getChildren("meta", head.getNamespace()).iterator(); iterator1.hasNext();)
            {
                Element meta = (Element)iterator1.next();
                Attribute type = meta.getAttribute("type");
                if (type != null && type.getValue().equals("password"))
                {
                    String pass = meta.getValue().replaceAll("\n", "");
                    this.passwords.add(0, pass);
                }
            }

        }
        // Elements are looked up in the root's namespace, so an NZB that uses its namespace on the
        // root is still read.
        for (iterator = rootElement.getChildren("file", rootElement.getNamespace()).iterator(); iterator.hasNext();)
        {
            Element element = (Element)iterator.next();
            i++;
            File jbFile = new File((new StringBuilder(String.valueOf(getJobDir()))).append("/").append(i).append(".jb").toString());
            String poster = element.getAttributeValue("poster");
            // returnAddress and groups are job fields, so after the loop they hold the last file's
            // values.
            returnAddress = new EmailAddress(poster);
            groups = XmlVariable.getChildTexts(element, "groups", "group");
            String date = element.getAttributeValue("date");
            String subject = element.getAttributeValue("subject");
            // For example, the 12th file gets downloadDir/working/working_00000012.
            File workingDir1 = new File((new StringBuilder(String.valueOf(workingDir))).append("/working").append("_").append(
                                (new DecimalFormat("00000000")).format(i)).toString());
            // The placeholder child is removed when the first file is added.
            if (treeNode.isNodeChild(placeholder))
            {
                treeNode.remove(placeholder);
            }
            DownloadFile downloadFile;
            (downloadFile = new DownloadFile(this, jbFile, workingDir1, returnAddress, Long.parseLong(date), subject, groups)).initQueue();
            long size = addSegments(element, downloadFile);
            total += size;
            downloadFile.setSize(size);
            downloadFile.isFinished();
        }

        Collections.sort(parts, new NameComparator(this));
        rebuildTree();
        totalSize = total;
    }

    private void rebuildTree()
    {
        if (parts != null && parts.size() > 0)
        {
            treeNode.removeAllChildren();
            for (Iterator iterator = parts.iterator(); iterator.hasNext();)
            {
                NzbFile nzbFile = (NzbFile)iterator.next();
                treeNode.add(nzbFile.getNode());
            }

            items.sort();
        }
    }

    /**
     * Creates one DownloadPart per segment element under every "segments" child and returns the
     * sum of their "bytes" attributes; for example, segments of 750000 and 250000 bytes return
     * 1000000. Parts of a file already in PAR2_BREAK are created in PAR2_BREAK, so they are held
     * back until checkPar2 calls processAll. A missing or non-numeric bytes or number attribute
     * throws NumberFormatException.
     */
    private static long addSegments(Element element, DownloadFile downloadFile)
    {
        List children = element.getChildren("segments", element.getNamespace());
        long fileSize = 0L;
        Element segment;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            List segmentItems;
            for (Iterator iterator1 = (segmentItems = (segment = (Element)iterator.next()).getChildren("segment",
                            segment.getNamespace())).iterator(); iterator1.hasNext();)
            {
                Element partIter = (Element)iterator1.next();
                Element part;
                long bytes = Long.valueOf((part = partIter).getAttributeValue("bytes")).longValue();
                int number = Integer.valueOf(part.getAttributeValue("number")).intValue();
                String messageId = part.getValue();
                fileSize += bytes;
                if (downloadFile.getStatus() == ArticleState.PAR2_BREAK)
                {
                    new DownloadPart(downloadFile, messageId, number, bytes, ArticleState.PAR2_BREAK);
                } else
                {
                    new DownloadPart(downloadFile, messageId, number, bytes, ArticleState.READY_FOR_DOWNLOADING);
                }
            }
        }

        return fileSize;
    }

    /**
     * Receives progress text from the par2 and rar runners and from concatenateParts. The state
     * changes only while Settings reports running; the text is always kept for getStatusText and
     * appended to the job log.
     */
    @Override
    public final void onMessage(String s, ArticleState status_id)
    {
        if (status_id != getStatus() && Settings.isRunning())
        {
            setStatus(status_id);
        }
        statusText = s;
        FileLogger.appendLine(s, getLogFile(), true);
    }

    public final String getStatusText()
    {
        return statusText;
    }

    /**
     * Runs par2 on the first .par2 file found in the working folder, over every file there. Ok or
     * Interrupt leads to READY_FOR_PAR2, NotFound or Error to ERROR, and NeedMore releases
     * held-back recovery volumes. With par2 disabled, or no .par2 file, the job moves straight to
     * READY_FOR_EXTRACT.
     */
    public final void checkPar2()
    {
        if (Settings.isUsePar2())
        {
            File par2File = findFileBySuffix(workingDir, ".par2");
            if (par2File == null)
            {
                setStatus(ArticleState.READY_FOR_EXTRACT);
                return;
            }
            // The file mask is the working folder followed by the path separator and "*".
            par2Job = new Par2Runner(par2File.getAbsolutePath(), (new StringBuilder(String.valueOf(workingDir))).append(
                                        AppConfig.FILE_SEPARATOR).append("*").toString(), this);
            par2Job.addListener(this);
            try
            {
                switch (par2Job.execute())
                {
                    case Ok:
                    case Interrupt:
                        setStatus(ArticleState.READY_FOR_PAR2);
                        break;
                    case NeedMore:
                        ArrayList partsCopy;
                        int missing_blocks;
                        missing_blocks = par2Job.getNeededBlocks();
                        lockJob();
                        NzbFile nzbFile;
                        // Queue recovery volumes of this set until enough blocks are requested
                        for (Iterator iterator = (partsCopy = new ArrayList(parts)).iterator(); iterator.hasNext();)
                        {
                            if ((nzbFile = (NzbFile)iterator.next()).getStatus() == ArticleState.PAR2_BREAK)
                            {
                                DownloadFile par2Part = (DownloadFile)nzbFile;
                                // The last 5 characters, ".par2", are cut from the name. For
                                // "show.par2" the mask is the quoted "show" followed by anything
                                // and ".volX+Y.par2", so "show.vol03+04.par2" matches.
                                String file_mask = (new StringBuilder(String.valueOf(
                                                    Pattern.quote(par2File.getName().toLowerCase().substring(0, par2File.getName().length() - 5)))))
                                                .append("(.)*\\.vol(.)+\\+(.)+\\.par2").toString();
                                if (par2Part.getLocalFile().getName().toLowerCase().matches(file_mask))
                                {
                                    par2Part.processAll();
                                    // For example, with 10 blocks needed and matching volumes of 4
                                    // and then 8 blocks, 10 - 4 = 6 and 6 - 8 = -2, so after the
                                    // second volume the job returns to downloading.
                                    missing_blocks -= par2Part.getPar2Parts();
                                    if (missing_blocks <= 0)
                                    {
                                        // The lock is released before setStatus.
                                        unlockJob();
                                        setStatus(ArticleState.READY_FOR_DOWNLOADING);
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached when the matching volumes cannot supply enough blocks.
                        unlockJob();
                        setStatus(ArticleState.ERROR);
                        break;
                    case NotFound:
                    case Error:
                        setStatus(ArticleState.ERROR);
                        break;
                    default:
                        throw new Exception("checkpar2: Unknown Return Status ");
                }
            }
            catch (Exception exception1)
            {
                AppUtils.logException(exception1);
                setStatus(ArticleState.ERROR);
            }
            finally
            {
                // The listener is removed on every exit path.
                par2Job.removeListener(this);
            }
            return;
        } else
        {
            setStatus(ArticleState.READY_FOR_EXTRACT);
            return;
        }
    }

    /**
     * Keeps items in comparator order after the base class moves a file.
     */
    @Override
    public final void movePart(int i, NzbFile nzbFile)
    {
        super.movePart(i, nzbFile);
        items.sort();
    }

    /**
     * Marks the job DELETING and stops the rar, par2 and cleanup work before the base class
     * deletes it.
     */
    @Override
    public final synchronized void delete(MainWindow mainWindow)
    {
        setStatus(ArticleState.DELETING);
        stopRar();
        stopPar2();
        cancelCleanup();
        super.delete(mainWindow);
    }

    /**
     * Extracts the first .rar file in the working folder into the destination folder, trying the
     * job's passwords. NEED_PASSWORD stays until setPasswords moves the job back to
     * READY_FOR_EXTRACT. With rar disabled, or no .rar file, the job goes straight to
     * finishDownload.
     */
    public final void extractRar()
    {
        if (Settings.isUseRar())
        {
            setStatus(ArticleState.EXTRACT_WORKING);
            File rarFile;
            if ((rarFile = findFileBySuffix(workingDir, ".rar")) == null)
            {
                finishDownload();
                return;
            }
            rarJob = new RarExtractor(rarFile, destinationDir, passwords, this);
            rarJob.addListener(this);
            try
            {
                switch (rarJob.finish())
                {
                    case NEED_PASSWORD:
                        setStatus(ArticleState.NEED_PASSWORD);
                        break;
                    case READY_FOR_EXTRACT:
                    case INTERRUPT_EXCEPTION:
                        setStatus(ArticleState.READY_FOR_EXTRACT);
                        break;
                    case ERROR:
                        setStatus(ArticleState.ERROR);
                        break;
                    default:
                        throw new Exception("extractRAR: Unknown Return Status ");
                }
            }
            catch (Exception exception)
            {
                AppUtils.logException(exception);
                setStatus(ArticleState.ERROR);
            }
            // The listener is also removed after an exception, since the catch above does not
            // return.
            rarJob.removeListener(this);
            return;
        } else
        {
            finishDownload();
            return;
        }
    }

    /**
     * Returns the first file, in listFiles order, whose lowercased name ends with the suffix, so
     * the suffix must be lowercase. Returns null when the folder does not exist or nothing
     * matches.
     */
    private static File findFileBySuffix(File dir, String suffix)
    {
        File file;
        if (!dir.exists())
        {
            return null;
        }
        Iterator iterator = Arrays.asList(dir.listFiles()).iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            if ((file = (File)iterator.next()).getName().toLowerCase().endsWith(suffix))
            {
                return file;
            }
        } while (true);
        return null;
    }

    /**
     * Deletes each file's own working subfolder while holding the lock, then moves the working
     * folder's contents to the destination. The working folder and a separate download folder are
     * deleted only if the move succeeded. COMPLETE is set either way.
     */
    private void finishDownload()
    {
        boolean moved;
        setStatus(ArticleState.COMPLETING);
        lockJob();
        File file;
        NzbFile nzbFile;
        DownloadFile downloadFile;
        for (Iterator iterator = (new ArrayList(parts)).iterator(); iterator.hasNext();)
        {
            nzbFile = (NzbFile)iterator.next();
            if ((file = (downloadFile = (DownloadFile)nzbFile).getWorkingDir()) != null && file.exists() && file.isDirectory())
            {
                AppUtils.deleteRecursively(file);
            }
        }

        unlockJob();
        if (moved = AppUtils.moveDirectoryContents(workingDir, destinationDir))
        {
            AppUtils.deleteRecursively(workingDir);
            // When no destination folder is active, both fields point to the same folder, so it is
            // kept.
            if (!downloadDir.getAbsolutePath().equals(destinationDir.getAbsolutePath()))
            {
                AppUtils.deleteRecursively(downloadDir);
            }
        }
        setStatus(ArticleState.COMPLETE);
    }

    private void stopRar()
    {
        if (rarJob != null)
        {
            rarJob.stop();
        }
    }

    private void stopPar2()
    {
        if (par2Job != null)
        {
            par2Job.stop();
        }
    }

    public final void cancelCleanup()
    {
        if (cleanupTask != null)
        {
            cleanupTask.stop();
        }
    }

    /**
     * Joins split pieces such as movie.avi.001, .002 and so on into movie.avi, or into a unique
     * variant of that name when it already exists. Success sets READY_FOR_CONCAT; a disabled
     * setting, no .001 file, an IOException or a stop request sets READY_FOR_PAR2.
     */
    public final void concatenateParts()
    {
        if (Settings.isUseConcat())
        {
            setStatus(ArticleState.CONCAT_WORKING);
            File first = findFileBySuffix(workingDir, ".001");
            if (first == null)
            {
                setStatus(ArticleState.READY_FOR_PAR2);
                return;
            }
            // Removes ".001"; "/dl/working/movie.avi.001" becomes "/dl/working/movie.avi".
            String filename = first.getAbsolutePath().substring(0, first.getAbsolutePath().length() - 4);
            File files[] = workingDir.listFiles(new SplitFileFilter(this, filename));
            // File sorts by path name, so the pieces are written in order .001, .002, and so on.
            Arrays.sort(files);
            try
            {
                File bigFile = AppUtils.uniqueFile(filename);
                OutputStream fos = new FileOutputStream(bigFile);
                try
                {
                    byte buffer[] = new byte[16384];
                    File afile[] = files;
                    int i = files.length;
                    for (int j = 0; j < i; j++)
                    {
                        File little = afile[j];
                        onMessage((new StringBuilder("Concat: Adding ")).append(little.getName()).toString(), ArticleState.CONCAT_WORKING);
                        // A stop request on the post-processing thread is checked before each
                        // piece, and the partial output is deleted.
                        if (Thread.currentThread() instanceof PostProcessorThread && !((PostProcessorThread)Thread.currentThread()).isRunning())
                        {
                            setStatus(ArticleState.READY_FOR_PAR2);
                            bigFile.delete();
                            return;
                        }
                        InputStream fis = new FileInputStream(little);
                        int read;
                        while ((read = fis.read(buffer)) >= 0)
                        {
                            fos.write(buffer, 0, read);
                            fos.flush();
                        }
                        fis.close();
                    }

                    onMessage((new StringBuilder("Concat: Closeing ")).append(bigFile.getName()).toString(), ArticleState.CONCAT_WORKING);
                }
                finally
                {
                    fos.close();
                }
                onMessage("Concat: Complete!", ArticleState.CONCAT_WORKING);
                // The pieces are deleted only after the output stream has closed without error.
                File afile1[] = files;
                int k = files.length;
                for (int l = 0; l < k; l++)
                {
                    afile1[l].delete();
                }
            }
            catch (IOException _ex)
            {
                setStatus(ArticleState.READY_FOR_PAR2);
                return;
            }
            setStatus(ArticleState.READY_FOR_CONCAT);
            return;
        } else
        {
            setStatus(ArticleState.READY_FOR_PAR2);
            return;
        }
    }

    /**
     * Deactivation stops extraction, par2 and cleanup; activation does nothing here.
     */
    @Override
    public final void onActiveChanged(boolean flag)
    {
        if (!flag)
        {
            stopRar();
            stopPar2();
            cancelCleanup();
        }
    }

    public final ArrayList getPasswords()
    {
        return passwords;
    }

    /**
     * Replaces the list, and moves a job waiting in NEED_PASSWORD back to READY_FOR_EXTRACT so
     * extraction runs again; the job is then saved.
     */
    public final void setPasswords(ArrayList arraylist)
    {
        passwords = arraylist;
        if (getStatus() == ArticleState.NEED_PASSWORD)
        {
            setStatus(ArticleState.READY_FOR_EXTRACT);
        }
        saveJob(null, true);
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("DownloadJob - Status: ")).append(status).append(" Name: ").append(name).toString();
    }

    public final File getDestinationDir()
    {
        return destinationDir;
    }

    /**
     * Cancels cleanup, starts a PreviewTask on a thread named "Preview_" plus toString(), and then
     * marks the job as preview.
     */
    @Override
    public final void onUpdate()
    {
        cancelCleanup();
        (new Thread(new PreviewTask(this), (new StringBuilder("Preview_")).append(toString()).toString())).start();
        preview = true;
    }

    public final boolean isPreview()
    {
        return preview;
    }

    // Files matching the pattern, plus rar archives that are not numbered volumes
    ArrayList findPreviewArchives(File dir, String pattern)
    {
        // Returns an empty list when the folder does not exist; names are lowercased before
        // matching, so the pattern must be lowercase.
        ArrayList list = new ArrayList();
        if (dir.exists())
        {
            for (Iterator iterator = Arrays.asList(dir.listFiles()).iterator(); iterator.hasNext();)
            {
                File file = (File)iterator.next();
                if (file.getName().toLowerCase().matches(pattern))
                {
                    list.add(file);
                    continue;
                }
                // Only the tail "rar" is tested, without a dot: "movie.rar" is included, while
                // numbered volumes such as "movie.part01.rar" are left out.
                if (file.getName().toLowerCase().endsWith("rar")
                        && !file.getName().toLowerCase().matches(".*\\.part[0-9]+\\.rar"))
                {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * Returns true on the first file that is NOT_FOUND or has a yEnc decode error; every entry of
     * parts is cast to DownloadFile.
     */
    boolean hasMissingArticles()
    {
        for (Iterator iterator = (new ArrayList(parts)).iterator(); iterator.hasNext();)
        {
            DownloadFile downloadFile = (DownloadFile)iterator.next();
            switch (downloadFile.getStatus())
            {
                case NOT_FOUND:
                case YENC_DECODE_ERROR:
                    return true;
                default:
                    continue;
            }
        }
        return false;
    }
}
