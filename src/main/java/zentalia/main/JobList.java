/*
 * Holds one shared list of download and upload jobs, mirrors it as a tree node for the main
 * window, and saves it as an XML list file that points to each job's own file. open builds the
 * instance on the first call and reloads it after that. load reads the list, loads each job file
 * through loadJob, deletes jobs-directory entries not among the listed job directories, then
 * saves. Connection threads get work from takeNextPart, which runs one thread at a time under a
 * static semaphore. updateStatus folds the job states into one list state; addJob, insertJob,
 * removeJob and setStatus each end in saveState, which writes nothing while updating is set.
 */
package zentalia.main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.tree.TreePath;

import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import zentalia.gui.MainWindow;
import zentalia.gui.PlaceholderNode;
import zentalia.gui.ProgressDialog;
import zentalia.util.AppUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public final class JobList implements Schedulable
{
// ------------------------------ FIELDS ------------------------------

    /**
     * BaumGuiRepräsentation
     */
    private PlaceholderNode jobTree = new PlaceholderNode("JobList", this);
    /**
     * Liste der Jobs
     */
    private SemaphoreList jobs = new SemaphoreList();
    /**
     * Status der Jobs
     */
    private ArticleState status = ArticleState.READY;
    /**
     * Datei, in welcher die Liste der Jobs gespeichert wird
     */
    private File file;
    /**
     * Zähler, wie viele Bytes der Jobs bereits geladen sind -> Fortschritt
     */
    private long doneBytes = 0;
    /**
     * true, während die Liste geladen wird, und weiter, wenn die Listendatei nicht gelesen werden
     * konnte; solange wird nicht gespeichert
     */
    private boolean updating = false;
    /**
     * Status von Processing
     */
    private boolean processing = false;
    /**
     * Semaphore für das Warten auf die Verfügbarkeit von Teilen der Jobs.
     */
    private static Semaphore workSemaphore = new Semaphore(1);
    /**
     * Set only by open; volatile, so a thread reading it sees the assigned instance.
     */
    private static volatile JobList instance;
    /**
     * Ref auf ein Teil, welches wiederverwendet werden soll
     */
    private Part pendingPart;
    /**
     * Zeitpunkt der letzten Aktualisierung
     */
    private long lastUpdate;
    /**
     * Ref auf ein Teil, welches wiederverwendet werden soll
     */
    private Part retryPart;
    /**
     * Gesamte Job-Bytes
     */
    private long totalSize = 0;

// --------------------------- CONSTRUCTORS ---------------------------

    /**
     * Standard Konstruktor. Lädt die Jobs über load(File file).
     */
    private JobList(final File file)
    {
        load(file);
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     * Lädt das Liste der Jobs.
     */
    private void load(final File file)
    {
        // Set first, so any saveState reached while the jobs are rebuilt writes nothing until the
        // list is complete.
        updating = true;
        this.file = file;
        // A null document still leaves the jobs cleared and the tree replaced, so the instance
        // ends up empty.
        final Document document = XmlVariable.loadDocument(file);
        jobTree = new PlaceholderNode("JobList", this);
        jobs.clear();
        if (document != null)
        {
            AppUtils.showBusyCursor();
            try
            {
                final Element element = document.getRootElement();
                // Only Path and Type are read from each entry; the Status and Name that saveState
                // writes are not read back.
                List jobElements = element.getChildren("Job");
                Iterator iterator = jobElements.iterator();
                // Holds the result of the latest loadJob call; only that job's info lines are
                // refreshed after the loop.
                DownloadJob job = null;
                // Collects the parent directory of each entry whose Path could be resolved, even
                // if its job then fails to load, so reportUnknownFiles keeps that directory.
                List jobList = new ArrayList();
                while (iterator.hasNext())
                {
                    Element element1 = (Element) iterator.next();
                    final File path = XmlVariable.getChildFile(element1, "Path", (File)null);
                    try
                    {
                        // The stored Path is relative to the working directory, as written by
                        // saveState, so it is first resolved against that directory, with a
                        // fall back to the path taken as it stands. A missing Path throws here
                        // and only this entry is skipped.
                        final File jobPath = new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + path.toString());
                        // Example: home data directory /data and stored Path /jobs/a/job.xml give
                        // /data/jobs/a/job.xml, and /data/jobs/a is recorded as known.
                        jobList.add(jobPath.getParentFile());
                        // A job entry without a Type element is read as an upload; an unknown
                        // name makes valueOf throw, and only this entry is skipped.
                        TransferDirection type = TransferDirection.valueOf(XmlVariable.getChildString(element1, "Type", TransferDirection.Upload.toString()));
                        // When neither the resolved nor the stored path exists, no job is loaded
                        // and job keeps its earlier value.
                        if (jobPath.exists())
                        {
                            job = loadJob(jobPath, type);
                        }
                        else if (path.exists())
                        {
                            job = loadJob(path, type);
                        }
                    }
                    catch (Exception e)
                    {
                        AppUtils.logException(e);
                    }
                }
                // Runs after all entries, so each collected directory is known before anything in
                // the jobs directory is deleted.
                reportUnknownFiles(jobList);
                // Before the main window exists, the status and info refresh are skipped and the
                // list state stays as it was.
                if (MainWindow.isCreated())
                {
                    updateStatus(true);
                    if (job != null)
                    {
                        DownloadJob.updateInfoLines(job);
                    }
                    MainWindow.getInstance().updateInfoCombo();
                }
            }
            catch (Exception ex)
            {
                AppUtils.logException(ex);
            }
            finally
            {
                AppUtils.hideBusyCursor();
            }
        }
        // Cleared before saveState so the reload is written back straight away, also when there is
        // no list file yet. A list file that is there but could not be read is not written over.
        if (document != null ? document.hasRootElement() : !file.exists())
        {
            updating = false;
        }
        // Returns at once while updating is still set; otherwise it writes the list back in the
        // current form.
        saveState();
    }

    public final PlaceholderNode getJobTree()
    {
        return jobTree;
    }

    /**
     * Fügt dynamisch einen neuen Job hinzu.
     * @param job Download/Upload
     */
    public final void addJob(DownloadJob job)
    {
        // Status is forced before saving, so totalSize and the list state include the new job.
        jobs.add(job);
        jobTree.add(job.getTreeNode());
        refreshView();
        updateStatus(true);
        saveState();
    }

    /**
     * Aktualisiert die Anzeige der Jobs
     */
    public final void refreshView()
    {
        MainWindow f;
        // Skipped until the window and its tree model exist. The selection and the expanded paths
        // are read before the model reload and applied again after it.
        if ((f = MainWindow.getInstance()) != null && f.getTreeTableModel() != null && jobTree != null)
        {
            synchronized (jobTree)
            {
                List selectedItems = AppUtils.getSelectedItems(f.getDownloadTree());
                int selectionIndex = f.getContextMenu().getSelectionModel().getSelectedIndex();
                TreePath[] expandedNodes = f.getDownloadTree().getExpandedPaths();

                f.getTreeTableModel().reload(jobTree);

                AppUtils.removeTreePaths(selectedItems, f.getDownloadTree());
                f.getContextMenu().getSelectionModel().setSelectedIndex(selectionIndex);
                f.getDownloadTree().restoreExpandedPaths(expandedNodes);
            }
        }
    }

    /**
     * Verschiebt einen Job an die angegebene Position der Liste
     */
    public final synchronized void insertJob(int newIndex, DownloadJob job)
    {
        // Removing first makes newIndex count positions in the list without the job: in [A, B, C,
        // D], moving A to 2 gives [B, C, A, D]. Valid values run from 0 to the list size minus
        // one, which is the size after removal.
        jobTree.remove(job.getTreeNode());
        jobTree.insert(job.getTreeNode(), newIndex);
        jobs.remove(job);
        jobs.add(newIndex, job);
        jobTree.refresh();
        saveState();
    }

    /**
     * Entfernt einen Job.
     * @param job Download/Upload
     */
    public final synchronized void removeJob(DownloadJob job)
    {
        // The tree node is removed only if it is still attached. MainWindow.getInstance() is used
        // below without a null check, so the window must exist when this is called.
        jobs.remove(job);
        if (jobTree.isNodeChild(job.getTreeNode()))
        {
            jobTree.remove(job.getTreeNode());
        }
        if (MainWindow.getInstance().getTreeTableModel() != null)
        {
            try
            {
                List selectedItems = AppUtils.getSelectedItems(MainWindow.getInstance().getDownloadTree());
                MainWindow.getInstance().getTreeTableModel().reload(jobTree);
                AppUtils.removeTreePaths(selectedItems, MainWindow.getInstance().getDownloadTree());
            }
            catch (Exception ex)
            {
                AppUtils.logException(ex);
            }
        }
        refreshView();
        saveState();
    }

    /**
     * Wählt den nächsten Teile für den Verbindungthread aus.
     *
     * @return Teile
     */
    public final Part takeNextPart(ServerConnection conn)
    {
        // No part is given out without a connection and server, while globally paused, while
        // Settings.isPaused() is true, or when not running.
        if ((conn == null) || (conn.getServer() == null) || DownloadJob.isGlobalPaused(false) || Settings.isPaused() || !Settings.isRunning())
        {
            return null;
        }
        // Once the list state is COMPLETE, HEADERCHECKED or ERROR and no retry part is set,
        // running is switched off and no work is handed out.
        if ((retryPart == null) && ((status == ArticleState.COMPLETE) || (status == ArticleState.HEADERCHECKED) || (status == ArticleState.ERROR)))
        {
            Settings.setRunning(false);
            return null;
        }

        if ((conn == null) || (conn.getServer() == null) || DownloadJob.isGlobalPaused(false))
        {
            return null;
        }
        try
        {
            // Part selection and the pendingPart and retryPart fields are handled by one
            // connection thread at a time.
            workSemaphore.acquire();
            Part part = null;
            // A check server takes the pending part first. It moves to retryPart, which stays set
            // after this and keeps the check above from stopping work on a finished list.
            if ((conn.getServer().isUseForCheck()) && (pendingPart != null))
            {
                retryPart = pendingPart;
                pendingPart = null;
                return retryPart;
            }
            else
            {
                // Iterates a copy, so jobs added or removed meanwhile do not disturb the loop;
                // jobs are asked in list order, so earlier jobs are served first.
                List jobListCopy = new ArrayList(jobs);
                Iterator iterator = jobListCopy.iterator();
                while (iterator.hasNext())
                {
                    DownloadJob job = (DownloadJob) iterator.next();
                    // Only these states are asked for a part; other states are passed over, and a
                    // null from waitUntilDone moves on to the next job.
                    switch (job.getStatus())
                    {
                        case READY:
                        case PROCESS:
                        case BLOCKED:
                        case INCOMPLETE:
                        case READY_FOR_DOWNLOADING:
                        case DOWNLOADING:
                        case WAIT_FOR_HEADERCHECK:
                        case NO_SPACE_AVAILABLE:
                            // Checked again before each job, so a pause set during the loop stops
                            // further parts.
                            if (DownloadJob.isGlobalPaused(false))
                            {
                                return null;
                            }
                            part = job.waitUntilDone(conn);
                            if (part != null)
                            {
                                return part;
                            }
                    }
                }
            }
        }
        catch (InterruptedException exc)
        {
            // FALL THROUGH
        }
        finally
        {
            // Released only when no permit is free, so the count stays at one at most; otherwise
            // the free permit count is traced.
            if (workSemaphore.availablePermits() == 0)
            {
                workSemaphore.release();
            }
            else
            {
                AppUtils.traceLog("Permits: " + workSemaphore.availablePermits());
            }
        }
        // Reached when interrupted or when no job gives a part.
        return null;
    }

    /**
     * Implementierung für speedmonitor listener. Status wird nur in gewissen Abständen aktualisiert.
     *
     * @param force true, wenn erzwungen
     *
     * @return Status des Jobs
     */
    @Override
    public final ArticleState updateStatus(boolean force)
    {
        // Unforced, it recomputes only when 3000 units of AppUtils.getUptime have passed since the
        // last run and no global pause is set. Otherwise it adds itself to
        // SpeedMonitor.monitorLock and returns the cached status.
        if (force || (((AppUtils.getUptime() - lastUpdate) >= 3000) && !DownloadJob.isGlobalPaused(false)))
        {
            SpeedMonitor.monitorLock.remove(this);
            lastUpdate = AppUtils.getUptime();
            int processJobs = 0;
            int errorJobs = 0;
            int errorAndCompleteJobs = 0;
            int completeJobs = 0;
            int readyForExtractJobs = 0;
            int extractWorkJobs = 0;
            long total = 0;
            // Counts states and sums sizes over a copy, so concurrent list changes do not break
            // the loop.
            Iterator iterator = new ArrayList(jobs).iterator();
            while (iterator.hasNext())
            {
                DownloadJob job = (DownloadJob) iterator.next();
                total += job.getTotalSize();
                switch (job.getStatus())
                {
                    case READY:
                    case INCOMPLETE:
                    case READY_FOR_DOWNLOADING:
                    case WAIT_FOR_HEADERCHECK:
                    case NO_SPACE_AVAILABLE:
                        break;
                    case PROCESS:
                    case DOWNLOADING:
                    case HEADERCHECKING:
                    case COMPLETING:
                        ++processJobs;
                        break;
                    // BLOCKED and DELETING both count as errorAndCompleteJobs, which only the
                    // BLOCKED test below uses.
                    case BLOCKED:
                    case DELETING:
                        ++errorAndCompleteJobs;
                        break;
                    case READY_FOR_PAR2:
                    case PAR2_WORKING:
                    case CONCAT_WORKING:
                    case DOWNLOADED:
                    case PREVIEW:
                    case READY_FOR_EXTRACT:
                        ++readyForExtractJobs;
                        break;
                    case EXTRACT_WORKING:
                        ++extractWorkJobs;
                        break;
                    case HEADERCHECKED:
                    case COMPLETE:
                    case EXTRACT_COMPLETE:
                    case NEED_PASSWORD:
                        ++completeJobs;
                        break;
                    case ERROR:
                        ++errorJobs;
                        break;
                    default:
                        AppUtils.debugLog("JobList: Ach Du schreck! " + job.getStatus());
                }
            }
            // The info combo is refreshed only when the summed size changes.
            if (total != totalSize)
            {
                totalSize = total;
                if (MainWindow.isCreated())
                {
                    MainWindow.getInstance().updateInfoCombo();
                }
            }
            // Tests run in order and the first match wins. An empty list matches here (0 == 0) and
            // is COMPLETE. Example: COMPLETE, COMPLETE, ERROR fails this test and the next one (2
            // ≠ 3), then gives ERROR since 1 + 2 = 3.
            if (completeJobs == jobs.size())
            {
                if (status != ArticleState.COMPLETE)
                {
                    setStatus(ArticleState.COMPLETE);
                }
                return ArticleState.COMPLETE;
            }
            // Complete, extracting and ready-for-extract jobs together make the list DOWNLOADED,
            // e.g. one COMPLETE and one PAR2_WORKING job.
            if ((completeJobs + extractWorkJobs) + readyForExtractJobs == jobs.size())
            {
                if (status != ArticleState.DOWNLOADED)
                {
                    setStatus(ArticleState.DOWNLOADED);
                }
                return ArticleState.DOWNLOADED;
            }
            if (errorJobs + completeJobs == jobs.size())
            {
                if (status != ArticleState.ERROR)
                {
                    setStatus(ArticleState.ERROR);
                }
                return ArticleState.ERROR;
            }
            // Only reachable with at least one BLOCKED or DELETING job, since all-complete and
            // complete-or-error lists matched earlier.
            if ((errorAndCompleteJobs + completeJobs) + errorJobs == jobs.size())
            {
                if (status != ArticleState.BLOCKED)
                {
                    setStatus(ArticleState.BLOCKED);
                }
                return ArticleState.BLOCKED;
            }
            // Any active job makes the list PROCESS, e.g. one DOWNLOADING and one READY job; with
            // none active it falls back to READY.
            if (processJobs > 0)
            {
                if (status != ArticleState.PROCESS)
                {
                    setStatus(ArticleState.PROCESS);
                }
                return ArticleState.PROCESS;
            }
            if (status != ArticleState.READY)
            {
                setStatus(ArticleState.READY);
            }
            return ArticleState.READY;
        }
        else
        {
            SpeedMonitor.monitorLock.add(this);
            return status;
        }
    }

    public final ArticleState getStatus()
    {
        return status;
    }

    /**
     * Ändert den Status der JobList
     * @param newStatus neuer Status
     */
    public final void setStatus(ArticleState newStatus)
    {
        // Does nothing for an unchanged state. PROCESS marks processing. HEADERCHECKED, COMPLETE
        // or ERROR then set doneBytes to totalSize, so progress reaches 100 when totalSize > 0.
        // They open the ProgressDialog only if processing had been marked and an exit command is
        // set and active.
        if (status != newStatus)
        {
            switch (newStatus)
            {
                case PROCESS:
                    processing = true;
                    break;
                case HEADERCHECKED:
                case COMPLETE:
                case ERROR:
                    status = newStatus;
                    doneBytes = totalSize;
                    if (processing)
                    {
                        processing = false;
                        if (!"".equals(Settings.getExitCommand()) && Settings.isExitCommandActive() && MainWindow.getInstance() != null)
                        {
                            new ProgressDialog(MainWindow.getInstance()).setVisible(true);
                        }
                    }
                    break;
            }
            status = newStatus;
            if (MainWindow.isCreated())
            {
                MainWindow.getInstance().updateInfoCombo();
            }
            // Every state change is written to the list file unless a load is in progress.
            saveState();
        }
    }

    public final void addDoneBytes(final long doneBytes)
    {
        // Only added to here; load does not reset it, and setStatus overwrites it with totalSize
        // on a final state.
        this.doneBytes += doneBytes;
    }

    /**
     * Speichert das Liste der Jobs in Datei.
     */
    public final synchronized void saveState()
    {
        if (updating)
        {
            return;
        }
        final Element building = new Element("JobList");
        // A list in PROCESS is written as INCOMPLETE, for the list and for each job entry.
        if (status == ArticleState.PROCESS)
        {
            XmlVariable.addChildText(building, "Status", ArticleState.INCOMPLETE.toString());
        }
        else
        {
            XmlVariable.addChildText(building, "Status", status.toString());
        }
        for (DownloadJob job : (Iterable<DownloadJob>) jobs)
        {
            Element jobElement = XmlVariable.addChild(building, "Job");
            jobElement.setAttribute("name", job.getName());
            File file = job.getMainFile();
            XmlVariable.addChildText(jobElement, "Type", job.getType().toString());
            // Stored relative to the data home by cutting that absolute path out of the text.
            // /data/jobs/a/job.xml becomes /jobs/a/job.xml, which load prefixes with the home
            // again. A file outside the home keeps its full path, and load then finds it through
            // its fallback.
            XmlVariable.addChildText(jobElement, "Path", file.getAbsolutePath().replace(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath(), ""));
            if (status == ArticleState.PROCESS)
            {
                XmlVariable.addChildText(jobElement, "Status", ArticleState.INCOMPLETE.toString());
            }
            else
            {
                XmlVariable.addChildText(jobElement, "Status", job.getStatus().toString());
            }
            XmlVariable.addChildText(jobElement, "Name", job.getName());
        }
        final Document doc = new Document();
        doc.addContent(building);
        XmlVariable.saveDocument(file, AppConfig.EXTENDED_MODE, false, doc);
    }

    /**
     * Speichert alle Jobs.
     */
    public final void stopAll()
    {
        // Each job is saved on its own; a failing save is logged and the rest still run.
        for (DownloadJob job : (Iterable<DownloadJob>) jobs)
        {
            try
            {
                job.saveJob(null, true);
            }
            catch (Exception e)
            {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Überprüft den aktuellen Pfad, ob eine Job-Datei, bzw. dessen Verzeichnis vorhanden ist.
     * @param preloadedJobFiles Jobdateien, die bereits geladen sind
     */
    private static void reportUnknownFiles(final List preloadedJobFiles)
    {
        // listFiles gives null when the jobs directory is missing, and then nothing is deleted.
        final File[] filesInJobPath = new File(Settings.getJobsPath()).listFiles();
        if (filesInJobPath != null)
        {
            final List filterList = Arrays.asList(filesInJobPath);

            for (Iterator iterator = filterList.iterator(); iterator.hasNext();)
            {
                File file = (File)iterator.next();
                // Uses File.equals on the path, so an entry counts as known only when its path is
                // written the same way as the collected directory; any other entry is deleted
                // recursively.
                if (preloadedJobFiles.indexOf(file) == -1)
                {
                    AppUtils.traceLog("Nicht gefunden " + file);
                    AppUtils.traceLog("" + AppUtils.deleteRecursively(file));
                }
            }

        }
    }

    /**
     * Lädt einen Job.
     * @param jobFile Pfad zum Job
     * @param type Richtung angebeben (up/down)
     * @return gelader Job
     */
    private DownloadJob loadJob(File jobFile, TransferDirection type)
    {
        AppUtils.showBusyCursor();
        DownloadJob job = null;
        try
        {
            final Document document = XmlVariable.loadDocument(jobFile);
            if (document == null)
            {
                // No document means no job; the busy cursor is still hidden in finally.
                return null;
            }
            final Element rootElement = document.getRootElement();
            String jobName = rootElement.getAttributeValue("name");
            String subject = XmlVariable.getChildString(rootElement, "Subject", "");
            // A missing Status reads as READY. An unknown name throws; the exception is logged,
            // and null is returned because no job has been built yet.
            ArticleState status = ArticleState.valueOf(XmlVariable.getChildString(rootElement, "Status", ArticleState.READY.toString()));
            ArrayList groups = XmlVariable.getChildTexts(rootElement, "Groups", "Group");
            EmailAddress returnAddress = new EmailAddress(rootElement.getChild("ReturnAddress"));

            switch(type)
            {
                case Download:
                {
                    // DownloadPath defaults to the configured download path plus the job name,
                    // e.g. /dl and abc give /dl/abc; DestinationFolder defaults to DownloadPath.
                    File downloadPath = XmlVariable.getChildFile(rootElement, "DownloadPath", new File(Settings.getDownloadPath() + "/" + jobName));
                    File destinationFolder = XmlVariable.getChildFile(rootElement, "DestinationFolder", downloadPath);
                    ArrayList passwordList = XmlVariable.getChildTexts(rootElement, "Passwords", "Password");
                    String releaseID = XmlVariable.getChildString(rootElement, "ReleaseID", null);

                    job = new zentalia.main.DownloadJob2(this, jobName, downloadPath, destinationFolder, status, groups, returnAddress, passwordList, releaseID);
                    break;
                }
                case Upload:
                // Upload and any other direction build an UploadJob; -1 is passed when
                // LinesPerPart is absent.
                default:
                {
                    int splitlines = XmlVariable.getChildInt(rootElement, "LinesPerPart", -1);
                    HashMap map = XmlVariable.getChildMap(rootElement, "BatchVars", "BatchVar", AppUtils.createDefault());

                    job = new zentalia.main.UploadJob(this, jobName, subject, splitlines, status, groups, returnAddress, map);
                    break;
                }
            }

            // Size defaults to 0 and feeds the totals that updateStatus sums.
            job.setTotalSize(XmlVariable.getChildLong(rootElement, "Size", 0L));

            return job;
        }
        catch (Exception e)
        {
            AppUtils.logException(e);
        }
        finally
        {
            AppUtils.hideBusyCursor();
        }
        return job;
    }

    public final Part getPendingPart()
    {
        return pendingPart;
    }

    /**
     * Ändert das nachfolgende/wiederzuverwendene Part.
     * @param pendingPart Part
     */
    public final void setPendingPart(Part pendingPart)
    {
        // Sets both fields, so retryPart stays set after a check server takes the part, until
        // setPendingPart(null) clears it.
        this.pendingPart = pendingPart;
        retryPart = pendingPart;
    }

    /**
     * @return Liste der Jobs
     */
    public final List getJobs()
    {
        // Returns the field itself; changes made through it skip the tree, refreshView and
        // saveState.
        return jobs;
    }

    /**
     * @return bereits geladene Bytes der Job -> dient als Fortschrittsanzeige
     */
    public final long getDoneBytes()
    {
        return doneBytes;
    }

    /**
     * Lädt die Jobliste aus der Datei; beim ersten Aufruf wird die Instanz angelegt.
     * @param file Datei der Jobliste
     * @return die Jobliste
     */
    public static JobList open(final File file)
    {
        // Later calls reload the same instance, possibly from another file, clearing its jobs and
        // replacing its tree.
        if (instance == null)
        {
            instance = new JobList(file);
        }
        else
        {
            instance.load(file);
        }
        return instance;
    }

    /**
     * @return totale Gesamtgröße aller enthaltenen Jobs
     */
    public final long getTotalSize()
    {
        return totalSize;
    }

    /**
     * @return aktueller Fortschritt aller Jobs
     **/
    public final double getProgress()
    {
        // HEADERCHECKED and COMPLETE show 100 whatever the bytes. Otherwise it gives doneBytes as
        // a percent of totalSize, e.g. 250 of 1000 gives 25.0, and a zero total gives 0.
        switch (status)
        {
            case HEADERCHECKED:
            case COMPLETE:
                return 100;
            default:
                if (totalSize == 0)
                {
                    return 0;
                }
                return ((double) doneBytes / (double) totalSize) * 100.0d;
        }
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface Schedulable ---------------------

    @Override
    public final boolean isReady()
    {
        return false;
    }

// ------------------------ OVERRIDING METHODS ------------------------

    @Override
    public final String toString()
    {
        return "JobList - Status: " + status;
    }

}
