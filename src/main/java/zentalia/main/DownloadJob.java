/*
 * Keeps a queued transfer job whose parts are stored in a main.jb XML file inside a per-job
 * directory under the jobs path. The parts are held in memory only while the job is locked.
 * lockJob reads the file and builds the parts, and unlockJob drops them again when the lock depth
 * reaches zero, unless the job is in a running state. saveJob writes the job and each part back.
 * updateStatus derives the job's state from how many parts are in each state. setStatus applies
 * the effects of a change: progress bookkeeping on the owning queue, tree-node updates, saving and
 * optional auto deletion. Most changing methods follow the order lockJob, change parts, saveJob,
 * then unlockJob in a finally block.
 */
package zentalia.main;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import zentalia.gui.CommandTreeNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.TableRowNode;
import zentalia.util.AppUtils;

import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;

import org.jdom2.Comment;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Suppresses, for the whole class, the unchecked warnings that come from the raw List and
 * ArrayList types used for parts and groups.
 */
@SuppressWarnings(value = "unchecked")
public abstract class DownloadJob implements Schedulable {

    //parts
    protected volatile SemaphoreList parts;
    protected int pendingCount = 0;

    protected int retryCount = 0;

    //Status
    protected ArticleState status;

    //TreeNode
    protected TableRowNode treeNode;

    /**
     * Also serves as the job directory name and the base name of the log file, so rename changes
     * all three together.
     */
    protected String name;

    /**
     * Recomputed by updateStatus as the sum of the part sizes unless sizeIgnored is set, restored
     * from the Size element by loadJobFile, and increased by addFiles.
     */
    protected long totalSize = 0;
    /**
     * This value is also counted in the queue's done bytes, so every change here is matched by an
     * addDoneBytes call with the difference.
     */
    protected long downloadedSize = 0;
    private File cacheFile = null;
    //subject
    private String subject = "";
    //log file
    protected File logFile;
    /**
     * Settings.getJobsPath() plus "/" plus name; holds main.jb, the log file and the numbered .jb
     * part files.
     */
    protected File jobDir;

    //lines PerPart
    protected long linesPerPart;

    //queue this job parented by
    protected JobList queue;

    //lastStatus
    protected ArticleState lastStatus = ArticleState.UNKNOWN;

    //Progress
    protected double percent = 0;

    //counter
    private int counter = 0;

    //main.jb
    protected File mainFile;

    /**
     * True while init or initFromDisk runs, so setStatus neither saves main.jb nor refreshes the
     * queue status for a job that is only half built.
     */
    protected boolean updating = false;

    /**
     * Sole child of treeNode while the parts are not loaded; loadJobFile removes it and clearParts
     * puts it back.
     */
    protected TableRowNode placeholder = new CommandTreeNode(null, null);

    /**
     * Set on entering PROCESS or WAIT_FOR_HEADERCHECK and cleared once COMPLETE or HEADERCHECKED
     * has collapsed the tree node.
     */
    protected boolean treeUpdatePending = false;

    protected List groups = null;

    protected EmailAddress returnAddress;


    /**
     * Number of parts the job is known to have; saveJobDetailed refuses to write while the parts
     * are unloaded and this is non-zero, so main.jb is not overwritten without its File entries.
     */
    protected int partCount = 0;

    /**
     * While true, the job holds the one extra lock taken by setSuspended.
     */
    private boolean suspended;

    //auto delete
    protected boolean autoDelete = false;

    //informationZeilen für den Statusbereich
    private static SemaphoreList infoLines = new SemaphoreList();

    /**
     * Static, so one flag covers every job.
     */
    private static boolean globalPaused = false;
    /**
     * Stays -1 until the first isHeaderCheckDue call, which stores the uptime in milliseconds
     * here.
     */
    protected long headerCheckTime = -1;
    protected long checkedTime = -1;
    /**
     * When true, updateStatus neither sums part sizes nor replaces totalSize.
     */
    protected boolean sizeIgnored = false;
    protected boolean verified = false;
    /**
     * Uptime in milliseconds of the last info-line refresh made by addProgress; it limits those
     * refreshes to one per second.
     */
    private long lastUpdateTime;
    /**
     * Counts nested lockJob calls; the parts stay loaded while this is above zero, and clearParts
     * forces it back to 0.
     */
    protected int lockDepth = 0;
    protected boolean  locked = false;
    /**
     * Replaced by the Type element whenever main.jb is loaded; Upload is the default when the
     * element is missing.
     */
    protected TransferDirection type = TransferDirection.Upload;
    /**
     * Set by waitUntilDone once the server setup check succeeds; later calls then skip the check.
     */
    private boolean resolved = false;

    /**
     * Builds a new job by delegating to init, always with auto delete off.
     */
    protected DownloadJob(JobList queue, String name, String subject, List groups, EmailAddress returnAddress, int lines, ArticleState state) {
        this.init(queue, name, subject, groups, returnAddress, lines, state, false);
    }

    /**
     * Sets up a new job: it creates the job directory and log file, sets the status and registers
     * the job with its queue. treeNode must exist before setStatus, because a READY status passes
     * the node to the download tree. Because updating is true during this, setStatus does not save
     * main.jb or update the queue.
     */
    protected final void init(JobList queue, String name, String subject, List groups, EmailAddress returnAddress, int lines, ArticleState state, boolean autoDelete) {
        //set Variables
        updating = true;

        this.queue = queue;
        this.treeNode = new JobNode(name, this);
        this.treeNode.add(placeholder);
        this.linesPerPart = lines;
        this.name = name;
        this.groups = groups;

        this.returnAddress = returnAddress;
        this.subject = subject;
        jobDir = new File(Settings.getJobsPath() + "/" + this.name);
        // mkdir creates only the last directory level and its result is ignored; the mkdirs on the
        // parent of main.jb below also creates any missing parent directories.
        jobDir.mkdir();
        // the directory that holds main.jb is created when missing.
        mainFile = new File(jobDir + "/main.jb");
        mainFile.getParentFile().mkdirs();
        logFile = new File(jobDir + "/" + this.name + ".log");


        this.autoDelete = autoDelete;

        // createNewFile leaves an existing log file alone, and an IOException is swallowed, so the
        // job is still created without a log file.
        try {
            logFile.createNewFile();
        } catch (IOException ex) {
        }
        this.setStatus(state);

        // The job is added to the queue only after its status is set, while updating still
        // suppresses the queue refresh.
        queue.addJob(this);
        updating = false;

        SpeedMonitor.startTimers();


    }

    /**
     * Restores a job whose main.jb already exists, using the saved name, subject and status.
     * Unlike init, it leaves autoDelete to be read from the file later by loadJobFile. Parts are
     * not loaded here, except for the four states handled in the switch below.
     */
    protected final void initFromDisk(JobList queue, String name, String subject, long lines, ArticleState state, List groups, EmailAddress returnAddress) {
        //set Variables
        updating = true;
        this.queue = queue;
        this.treeNode = new JobNode(name, this);
        this.treeNode.add(placeholder);
        this.groups = groups;
        this.returnAddress = returnAddress;
        this.linesPerPart = lines;

        this.name = name;
        this.subject = subject;
        jobDir = new File(Settings.getJobsPath() + "/" + this.name);
        jobDir.mkdir();
        this.mainFile = new File(this.jobDir + "/main.jb");
        this.mainFile.getParentFile().mkdirs();
        this.logFile = new File(this.jobDir + "/" + this.name + ".log");

        try {
            this.logFile.createNewFile();
        } catch (IOException ex) {
        }
        this.setStatus(state);
        this.queue.addJob(this);
        updating = false;

        // For these saved states, the parts are loaded and the status is recomputed from them.
        // unlockJob then keeps the parts loaded or clears them, depending on the status that
        // updateStatus leaves. Other states have no case, so their parts stay on disk until the
        // first lockJob.
        switch (state) {
            case INCOMPLETE:
            case COMPLETE:
            case HEADERCHECKED:
            case WAIT_FOR_HEADERCHECK:
                try {
                    this.lockJob();
                    this.updateStatus(true);
                } finally {
                    this.unlockJob();
                }

        }
    }

    /**
     * Leaves every field at its default. Most methods dereference queue, treeNode, jobDir or
     * mainFile, so init or initFromDisk has to run before the job is used.
     */
    protected DownloadJob() {
    }

    /**
     * parts is null while the job is unlocked, so this needs the job to be locked first.
     */
    public final void addPart(NzbFile part) {
        this.parts.add(part);
    }

    /**
     * Blocks the caller, calling AppUtils.checkServerSetup again and again until it returns true;
     * forCon is not used, and the result is always null.
     */
    public Part waitUntilDone(ServerConnection forCon) {
        // repeat the check until the server setup is confirmed
        while (!this.resolved) {
            this.resolved = AppUtils.checkServerSetup(this, true);
        }
        return null;
    }

    /**
     * Counts the parts in each state and picks the job state from those counts. The first matching
     * rule in the chain below wins, and setStatus is called only when the picked state differs
     * from the current one. The return value is the picked state. When parts is null or empty, the
     * current status is returned unchanged. Parts in states with no case here, such as
     * DOWNLOADING, count toward the total but toward no rule.
     */
    @Override
    public ArticleState updateStatus(boolean force) {
        int ready = 0;
        int process = 0;
        int error = 0;
        int blocked = 0;

        int complete = 0;
        long counter = 0;
        int total = 0;
        int incomplete = 0;

        int wait = 0;

        int headerChecked = 0;


        if (this.parts != null) {
            total += this.parts.size();
            // Iterates over a copy, so parts that other threads add or remove during the count do
            // not disturb the loop.
            final ArrayList members = new ArrayList(this.parts);
            for (Iterator iterator = members.iterator(); iterator.hasNext(); ) {
                NzbFile aFile = (NzbFile) iterator.next();

                if (!this.sizeIgnored) {
                    counter += aFile.getSize();
                }
                ArticleState myState = aFile.getStatus();

                switch (myState) {

                    case INCOMPLETE:
                        incomplete++;
                        break;

                    case COMPLETE:
                        complete++;
                        break;

                    case HEADERCHECKED:
                        headerChecked++;
                        break;
                    case WAIT_FOR_HEADERCHECK:
                        wait++;
                        break;

                    case READY:
                        ready++;
                        break;

                    case BLOCKED:
                        blocked++;
                        break;

                    case PROCESS:
                    case HEADERCHECKING:
                        process++;
                        break;

                    case ERROR:
                        error++;
                        break;

                }
            }


            if (!this.sizeIgnored) {
                // Only a changed sum replaces totalSize; the info lines and the info combo are
                // refreshed only once the main window exists.
                if (counter != this.totalSize) {
                    this.totalSize = counter;

                    if (MainWindow.isCreated()) {
                        this.updateInfoLines(this);
                        MainWindow.getInstance().updateInfoCombo();
                    }
                }
            }


        }
        if (total == 0) {
            return this.status;
        }
        // Order matters. For example, 3 parts with 2 COMPLETE and 1 ERROR fail the HEADERCHECKED,
        // COMPLETE and READY rules and reach ERROR. 3 HEADERCHECKED parts stop at the first rule.
        if (headerChecked == total) {

            if (this.status != ArticleState.HEADERCHECKED) {
                this.setStatus(ArticleState.HEADERCHECKED);
            }
            return ArticleState.HEADERCHECKED;

        } else if (complete + headerChecked == total) {
            if (this.status != ArticleState.COMPLETE) {
                this.setStatus(ArticleState.COMPLETE);
            }
            return ArticleState.COMPLETE;
        } else if (ready == total) {
            if (this.status != ArticleState.READY) {
                this.setStatus(ArticleState.READY);
            }
            return ArticleState.READY;
        } else if (headerChecked + complete + error == total) {
            if (this.status != ArticleState.ERROR) {
                this.setStatus(ArticleState.ERROR);
            }
            return ArticleState.ERROR;
        } else if (headerChecked + wait + complete + ready + error == total && wait > 0) {
            if (this.status != ArticleState.WAIT_FOR_HEADERCHECK) {
                this.setStatus(ArticleState.WAIT_FOR_HEADERCHECK);
            }
            return ArticleState.WAIT_FOR_HEADERCHECK;

        } else if (process > 0) {
            if (this.status != ArticleState.PROCESS) {
                this.setStatus(ArticleState.PROCESS);
            }
            return ArticleState.PROCESS;

        } else if (complete + headerChecked + ready + incomplete == this.parts.size()) {
            if (this.status != ArticleState.INCOMPLETE) {
                this.setStatus(ArticleState.INCOMPLETE);
            }
            return ArticleState.INCOMPLETE;


        } else if (blocked + complete + headerChecked + error + incomplete == total) {
            if (this.status != ArticleState.BLOCKED) {
                this.setStatus(ArticleState.BLOCKED);
            }
            return ArticleState.BLOCKED;
        } else {
            if (this.status != ArticleState.READY) {
                this.setStatus(ArticleState.READY);
            }
            return ArticleState.READY;
        }
    }

    /**
     * Setzt alle Teile zurück, setzt den Auftrag auf READY und speichert ihn.
     */
    public void resetParts(boolean saveJob) {

        AppUtils.showBusyCursor();
        try {
            this.lockJob();

            // lockJob has loaded the parts at this point; processAll runs on each part while
            // holding the list's monitor.
            if (this.parts.size() > 0) {
                synchronized (this.parts) {

                    for (int i = 0; i < this.parts.size(); i++) {
                        NzbFile part = (NzbFile) this.parts.get(i);
                        part.processAll();

                    }
                }
            }
            // Because updating is false here, setStatus itself also saves and refreshes the queue
            // when the status actually changes; the lines below run whether it changed or not.
            this.setStatus(ArticleState.READY);
            if (this.queue != null) {
                this.queue.updateStatus(true);
            }
            // activeSave false: the parts are not asked to save themselves, only their entries are
            // written into main.jb.
            this.saveJob(new Element("Job"), false);
        } finally {
            this.unlockJob();

            AppUtils.hideBusyCursor();
        }


    }

    public final ArticleState getStatus() {
        return this.status;
    }


    /**
     * Applies a status change and its side effects; when the status is unchanged, only the
     * auto-delete check at the end runs. lastStatus, not status, is what saveJob stores. Running
     * states store INCOMPLETE, so a reloaded job is not shown as still running. States that reach
     * the default branch, such as INCOMPLETE, BLOCKED or DELETING, leave lastStatus as it was.
     */
    public void setStatus(ArticleState status) {
        if (this.status != status) {

            ArticleState oldStatus = this.status;

            switch (status) {


                case PROCESS:
                case WAIT_FOR_HEADERCHECK:
                    this.lastStatus = ArticleState.INCOMPLETE;


                    // this.status still holds the old value here, because the new one is assigned
                    // only after the switch.
                    if (this.status != ArticleState.WAIT_FOR_HEADERCHECK) {
                        MainWindow.getInstance().getAutoScrollCheckBox().isSelected();
                    }
                    this.treeUpdatePending = true;
                    // Each running state holds one lock, so the parts stay loaded while the job
                    // runs. Going from WAIT_FOR_HEADERCHECK to PROCESS locks for the new state
                    // here and releases the old lock below, so the depth stays the same.
                    this.lockJob();
                    break;


                case COMPLETE:
                case HEADERCHECKED:
                    this.lastStatus = status;

                    // Replaces this job's share of the queue's done bytes with the full size.
                    // Example: totalSize 1000 and downloadedSize 700 give the queue -700 and then
                    // +1000, a net of +300, and downloadedSize becomes 1000.
                    if (this.downloadedSize != this.totalSize) {
                        this.queue.addDoneBytes(-this.downloadedSize);
                        this.queue.addDoneBytes(this.totalSize);
                        this.downloadedSize = this.totalSize;
                    }
                    this.percent = 100;

                    if (this.treeUpdatePending) {
                        this.treeNode.collapse(false);
                        this.treeUpdatePending = false;
                    }
                    this.updateInfoLines(this);
                    // activeSave true: each part also saves itself before its entry is written.
                    if (!this.updating) {
                        this.saveJob(null, true);
                    }
                    break;

                case READY:
                    this.lastStatus = status;
                    MainWindow.getInstance().getDownloadTree().setExpandedState(new TreePath(this.treeNode), false);
                    break;
                case ERROR:
                    this.lastStatus = status;
                    if (status == ArticleState.ERROR) {
                        // The exception is created and caught at once, so logException records a
                        // stack trace from this point.
                        try {
                            throw new Exception("Auftrag: Status == FEHLER");
                        } catch (Exception error) {
                            AppUtils.logException(error);
                        }

                    }
                    break;
                case DOWNLOADING:
                    this.lastStatus = ArticleState.INCOMPLETE;
                    break;

                case READY_FOR_DOWNLOADING:
                    this.lastStatus = status;
                    break;
                default:
                    if (Settings.getActiveDownload() != null) {
                        Settings.getActiveDownload().refreshView();
                    }



            }
            //Sperre aufheben

            if (oldStatus == ArticleState.PROCESS || oldStatus == ArticleState.WAIT_FOR_HEADERCHECK) {
                // Releases the lock taken when the job entered PROCESS or WAIT_FOR_HEADERCHECK.
                this.unlockJob();
            }
            this.status = status;
            if (!this.updating) {
                this.saveJob(null, false);

                if (this.queue != null) {
                    this.queue.updateStatus(true);
                }
            }
            synchronized (this) {

                this.updateInfoLines(this);
            }
        }

        // Runs on every call, even when the status did not change. delete sets DELETING, which is
        // not one of these two cases, so the nested setStatus call does not delete again.
        if (this.autoDelete || Settings.isAutoDelete()) {
            switch (this.status) {

                case COMPLETE:
                case HEADERCHECKED:
                    this.delete(MainWindow.getInstance());
                    break;
            }
        }
    }

    /**
     * Returns the root element when main.jb was read, or null when the parts were already loaded;
     * every call must be matched by one unlockJob.
     */
    protected Element lockJob() {
        return (this.loadJobFile(true));
    }

    /**
     * Loads main.jb, and the parts as well when asked. If parts are already loaded, it returns
     * null at once. In that case lockDepth is still increased, so the caller's matching unlockJob
     * balances it.
     */
    protected final synchronized Element loadJobFile(boolean loadparts) {
        // A list that exists but is empty does not count as loaded, so main.jb is read again.
        if (this.parts != null && this.parts.size() > 0) {
            this.lockDepth++;
            return null;
        }
        AppUtils.showBusyCursor();

        try {
            this.lockDepth++;

            // Only the first lock removes this job's downloaded bytes from the queue's total,
            // because downloadedSize is reset to zero next.
            if (this.lockDepth == 1) {
                if (this.queue != null) {
                    this.queue.addDoneBytes(-this.downloadedSize);
                }
            }
            this.downloadedSize = 0;

            Document doc = XmlVariable.loadDocument(this.mainFile);

            Element root = doc.getRootElement();
            this.counter = XmlVariable.getChildInt(root, "Counter", 0);
            this.groups = XmlVariable.getChildTexts(root, "Groups", "Group");

            // Enum valueOf throws IllegalArgumentException for a Type text that matches no
            // constant, and nothing here catches it.
            this.type = TransferDirection.valueOf(XmlVariable.getChildString(root, "Type", TransferDirection.Upload.toString()));
            this.returnAddress = new EmailAddress(root.getChild("ReturnAddress"));

            this.autoDelete = XmlVariable.getChildBoolean(root, "AutoDelete", false);
            this.totalSize = XmlVariable.getChildLong(root, "Size", 0L);
            if (loadparts == true) {
                this.loadParts(root);
            }

            // Loading a job into a queue that is COMPLETE or in ERROR puts the queue back to
            // READY; queue must not be null at this point.
            switch (this.queue.getStatus()) {

                case COMPLETE:
                case ERROR:

                    this.queue.setStatus(ArticleState.READY);
                    break;
                default:
                    break;
            }

            if (this.treeNode.isNodeChild(this.placeholder)) {
                this.treeNode.remove(this.placeholder);
            }
            if (MainWindow.getInstance().getTreeTableModel() != null) {
                MainWindow.getInstance().getTreeTableModel().nodeChanged(this.treeNode);
            }
            return root;
        } finally {
            AppUtils.hideBusyCursor();

        }
    }

    /**
     * Builds the parts only when parts is null, numbering them from 1 in the order of the File
     * elements. partCount is set to the number of those elements. An existing list, even an empty
     * one, is left alone.
     */
    protected void loadParts(Element root) {
        if (this.parts == null) {
            List files = root.getChildren("File");
            this.partCount = files.size();
            this.parts = null;
            this.parts = new SemaphoreList();
            int counter = 0;

            //parse file nodes
            for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
                counter++;
                Element fileNode = (Element) iterator.next();
                Element subjectNode = fileNode.getChild("Subject");
                Element gSubjectNode = fileNode.getChild("SubjectGenerated");

                // The name attribute is the part path relative to jobDir, as written by writePart.
                // For example, jobDir /jobs/a and name "/3.jb" give /jobs/a/3.jb.
                File file = new File(this.jobDir.getAbsolutePath() + fileNode.getAttributeValue("name"));


                File storeFile = XmlVariable.getChildFile(fileNode, "Path", null);

                ArticleState status;
                try {
                    // A missing Status element, or one naming no ArticleState, falls back to
                    // READY.
                    status = ArticleState.valueOf(XmlVariable.getChildString(fileNode, "Status", ArticleState.READY.toString()));
                } catch (Exception ex) {
                    status = ArticleState.READY;
                }
                long date = XmlVariable.getChildLong(fileNode, "Date", 0L);
                // Size is read as a long, as writePart stores it.
                long size = XmlVariable.getChildLong(fileNode, "Size", 0L);

                // Subject and SubjectGenerated are required children; if one is missing, getText
                // on null throws NullPointerException.
                DownloadFile2 part = new DownloadFile2(this, file, size, counter, status, subjectNode.getText(), gSubjectNode.getText(), storeFile, date);
                // Errors while reading the return address or groups are ignored, and the part
                // keeps the values its constructor gave it.
                try {
                    part.setReturnAddress(new EmailAddress(fileNode.getChild("ReturnAddress")));
                    part.setGroups(XmlVariable.getChildTexts(fileNode, "Groups", "Group"));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * A call at depth 0 does nothing. When the depth reaches 0 while the job is running, it is set
     * back to 1 and the parts stay loaded. For example, a single lock and unlock on an INCOMPLETE
     * job leaves the depth at 1. In any other state, clearParts releases the parts.
     */
    public final void unlockJob() {
        if (this.lockDepth > 0) {
            this.lockDepth--;

            if (this.lockDepth == 0) {

                // parts of a running job stay loaded
                switch (this.status) {

                    case INCOMPLETE:
                    case WAIT_FOR_HEADERCHECK:
                    case PROCESS:
                    case DOWNLOADING:
                        this.lockDepth++;
                        return;
                    default:
                        this.clearParts();
                        break;

                }
            }
        }
    }

    /**
     * Disposes each part and removes it from the list, logging any failure and continuing. Then it
     * drops the list and puts the placeholder back as the node's only child. The finally block
     * sets lockDepth to 0 whatever locks are still held, so a later unlockJob for one of those
     * locks does nothing.
     */
    protected synchronized void clearParts() {
        AppUtils.showBusyCursor();
        this.treeNode.collapse(true);

        try {
            synchronized (this) {
                if (this.parts != null) {
                    final ArrayList members = new ArrayList(this.parts);
                    for (Iterator iterator = members.iterator(); iterator.hasNext(); ) {
                        NzbFile aFile = (NzbFile) iterator.next();

                        try {
                            aFile.dispose();
                            this.parts.remove(aFile);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        }

                    }

                    this.parts.clear();
                    this.parts = null;
                }

                this.treeNode.removeAllChildren();
                this.treeNode.add(this.placeholder);

                if (MainWindow.getInstance().getTreeTableModel() != null) {
                    MainWindow.getInstance().getTreeTableModel().nodeChanged(this.treeNode);
                }
            }
        } finally {
            this.lockDepth = 0;
            AppUtils.hideBusyCursor();
        }
    }


    /**
     * Writes an nzb document with a generator comment and one element per DownloadFile2 part;
     * other NzbFile kinds are skipped. Returns true once the document is saved, and false when
     * parts is null or any step throws. The lock is released in the finally block either way.
     */
    public final synchronized boolean exportNzb(File destFile) {
        AppUtils.showBusyCursor();
        try {
            this.lockJob();
            try {
                if (this.parts != null) {
                    Element nzbElement = new Element("nzb");

                    Comment generatorComment = new Comment("Generator: " + AppConfig.versionText + " (http://www.binaryposter.example" + ")");


                    for (int i = 0; i < this.parts.size(); i++) {
                        NzbFile part = (NzbFile) this.parts.get(i);
                        if (part instanceof DownloadFile2) {
                            DownloadFile2 part2 = (DownloadFile2) part;
                            nzbElement.addContent(part2.toNzbElement());

                        }
                    }
                    Document doc = new Document();
                    doc.addContent(generatorComment);
                    doc.addContent(nzbElement);
                    XmlVariable.saveDocument(destFile, false, false, doc);
                    return true;


                }

            } catch (Exception e) {
                return false;
            }
        } finally {
            AppUtils.hideBusyCursor();
            this.unlockJob();
        }
        return false;
    }

    public final TableRowNode getTreeNode() {
        return this.treeNode;
    }

    public final String getName() {

        return this.name;
    }

    /**
     * Renames the job directory and the log file, and points the parts at the new directory.
     * Transfers are paused for the move and then set back to their previous state. The new path is
     * in Settings.getJobsPath, as in init.
     */
    public final void rename(String newName) {

        try {
            this.lockJob();
            boolean running = Settings.isRunning();
            Settings.setRunning(false);
            File previousDir = this.jobDir;
            // If the directory move fails, the running flag is restored and nothing else changes;
            // the finally block still releases the lock.
            if (!this.jobDir.renameTo(new File(Settings.getJobsPath() + "/" + newName))) {
                Settings.setRunning(running);
                return;
            }
            this.name = newName;
            this.jobDir = (new File(Settings.getJobsPath() + "/" + this.name));
            this.jobDir.mkdir();
            this.mainFile = new File(this.jobDir + "/main.jb");
            this.logFile.renameTo(new File(this.jobDir + "/" + this.name + ".log"));
            this.logFile = new File(this.jobDir + "/" + this.name + ".log");
            try {
                this.logFile.createNewFile();
            } catch (IOException ex) {

            }

            // Each part keeps its file name and gets the new directory as its parent.
            if (this.parts != null) {
                for (int i = 0; i < this.parts.size(); i++) {
                    NzbFile part = (NzbFile) this.parts.get(i);
                    part.setFile(new File(this.jobDir + "/" + part.getFile().getName()));
                }

            }
            // The old directory is deleted after the move.
            AppUtils.deleteRecursively(previousDir);
            Settings.setRunning(running);


            this.saveJob(new Element("Job"), false);
            // Saves the queue as well as main.jb, because the queue is also affected by the
            // rename.
            this.queue.saveState();
        } finally {
            this.unlockJob();
        }

    }

    protected final void setParts(SemaphoreList parts) {
        this.parts = parts;
    }

    public final String getSubject() {
        return this.subject;
    }

    /**
     * Gives READY parts the new subject and a priority equal to their position plus one, so the
     * third part gets 3. Parts in other states are changed only when force is set, after
     * processAll. Then main.jb is saved.
     */
    public final void setSubject(String value, boolean force) {

        try {
            this.lockJob();
            this.subject = value;

            for (int i = 0; i < this.parts.size(); i++) {
                NzbFile part = (NzbFile) this.parts.get(i);
                switch (part.getStatus()) {

                    case READY:
                        part.setPriority(i + 1);
                        part.setSubject(this.subject);
                        break;

                    default:
                        if (force) {

                            part.processAll();
                            part.setPriority(i + 1);
                            part.setSubject(this.subject);
                        }
                }

            }
            this.saveJob(new Element("Job"), false);
        } finally {
            this.unlockJob();
        }
    }

    public final String getRandomSubject() {
        try {
            this.lockJob();


            if (this.parts.size() > 0) {
                // Math.random() times (size - 1), rounded, gives an index from 0 to size - 1; with
                // 5 parts, a value in [0, 4) rounds to 0 through 4.
                final int rand = (int) Math.round((Math.random() * (this.parts.size() - 1)));
                return ((NzbFile) this.parts.get(rand)).getGeneratedSubject();
            }
        } catch (Exception e) {

            // Any failure, like an empty list, yields the same fallback text.
            return "No Subject found";
        } finally {
            this.unlockJob();
        }
        return "No Subject found";
    }

    /**
     * Renumbers the READY parts by position and applies each part's own subject to it again; parts
     * in other states are untouched.
     */
    public final void resetSubjects(boolean force) {
        try {
            this.lockJob();
            for (int i = 0; i < this.parts.size(); i++) {
                NzbFile part = (NzbFile) this.parts.get(i);


                switch (part.getStatus()) {

                    case READY:
                        part.setPriority(i + 1);
                        part.setSubject(part.getSubject());
                        break;


                }

            }
            this.saveJob(new Element("Job"), false);
        } finally {
            this.unlockJob();
        }

    }

    public final File getLogFile() {
        return this.logFile;
    }

    public final File getJobDir() {
        return this.jobDir;
    }

    /**
     * Set only through setActive; isReady reports this value.
     */
    private boolean active;

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isReady() {
        return this.active;
    }

    public final long getLinesPerPart() {
        return this.linesPerPart;
    }

    public final JobList getQueue() {
        return this.queue;
    }

    public final double getPercent() {
        // Caps the value at 100, because downloadedSize can go past totalSize.
        if (this.percent > 100) {
            return 100;
        }
        return this.percent;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setTotalSize(long value) {
        this.totalSize = value;
    }

    public final long getDownloadedSize() {

        // For a finished job, this getter also sets downloadedSize to totalSize without changing
        // the queue's done bytes.
        if (this.getStatus() == ArticleState.HEADERCHECKED || this.getStatus() == ArticleState.COMPLETE) {
            this.downloadedSize = this.totalSize;
        }
        return this.downloadedSize;
    }

    /**
     * Tears the job down in a fixed order. wasRunning is read before the status changes. DELETING
     * is set first, so saveJobDetailed no longer writes during teardown. The parts are then
     * released. The tree's current selection is read before the job leaves the queue. The queue
     * reference is cleared so later progress no longer reaches it. The job directory is deleted
     * last.
     */
    public synchronized void delete(MainWindow win) {
        AppUtils.showBusyCursor();
        try {
            boolean wasRunning = this.status == ArticleState.PROCESS;
            this.setStatus(ArticleState.DELETING);
            this.clearParts();
            List paths = AppUtils.getSelectedItems(win.getDownloadTree());

            if (this.queue != null) {
                this.queue.removeJob(this);
                // getDownloadedSize returns totalSize for a finished job, so the queue loses the
                // full size in that case.
                this.queue.addDoneBytes(-this.getDownloadedSize());
                this.queue.updateStatus(true);
                this.queue = null;
            }

            AppUtils.removeTreePaths(paths, win.getDownloadTree());
            if (wasRunning) {
                Settings.setRunning(false);

            }
            this.logFile = null;
            this.mainFile = null;

            AppUtils.deleteRecursively(this.jobDir);
        } finally {
            AppUtils.hideBusyCursor();
        }
    }


    public final String getRemainingTime() {
        // Remaining bytes divided by the average speed; for example, 10,000,000 total, 4,000,000
        // done and a speed of 500,000 give 12 seconds. Negative results are clamped to 0.
        double remSeconds = ((this.getTotalSize() - this.getDownloadedSize()) / SpeedMonitor.getAverageSpeed());
        if (remSeconds < 0) {
            remSeconds = 0;
        }

        return AppUtils.formatDuration(remSeconds);
    }


    /**
     * Adds the increase to this job and to the queue's done bytes. The percentage is rounded to
     * two decimals: 1 of 3 bytes gives 10000 / 3 = 3333.33, which rounds to 3333 and becomes
     * 33.33. The info lines are rebuilt at most once per 1000 ms of uptime.
     */
    public final void addProgress(long increase) {
        this.downloadedSize += increase;

        if (this.totalSize != 0) {
            this.percent = (double) (Math.round(this.downloadedSize * 100.0 * 100.0 / this.totalSize) / 100.0);
        }

        if (this.queue != null) {

            this.queue.addDoneBytes(increase);
        }

        if (AppUtils.getUptime() - this.lastUpdateTime < 1000) {
            return;
        }
        this.lastUpdateTime = AppUtils.getUptime();
        this.updateInfoLines(this);

    }

    /**
     * Rewrites the shared static list with the same lines in the same positions: percent,
     * remaining time, both together, both plus remaining bytes, job name, then all jobs. A null
     * job gives six placeholder lines. A job gives five lines, or six when it has a queue.
     */
    public static void updateInfoLines(DownloadJob job) {

        infoLines.clear();

        if (job == null) {
            infoLines.add("- %");
            infoLines.add(LanguageKey.WB_REND_RESTZEIT.getText() + ": -");
            infoLines.add("- % | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": -");
            infoLines.add("- % | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": - | -");
            infoLines.add(LanguageKey.WB_REND_JOBNAME.getText() + ": " + "-");
            infoLines.add(LanguageKey.WB_REND_ALL_JOBS.getText() + ": " + "-" + " % | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": - | -");

        } else {


            // Default-locale formatting with two decimals: 33.333 becomes "33.33" and 100 becomes
            // "100.00".
            DecimalFormat df = new DecimalFormat("0.00");
            infoLines.add(df.format(job.getPercent()) + "%");
            infoLines.add(LanguageKey.WB_REND_RESTZEIT.getText() + ": " + job.getRemainingTime());
            infoLines.add(df.format(job.getPercent()) + "% | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": " + job.getRemainingTime());
            infoLines.add(df.format(job.getPercent()) + "% | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": " + job.getRemainingTime() + " | " + AppUtils.formatBytes(job.totalSize - job.getDownloadedSize()));
            infoLines.add(LanguageKey.WB_REND_JOBNAME.getText() + ": " + job.name);
            if (job.queue != null) {
                double remSeconds = ((job.queue.getTotalSize() - job.queue.getDoneBytes()) / SpeedMonitor.getAverageSpeed());
                if (remSeconds < 0) {
                    remSeconds = 0;
                }
                infoLines.add(LanguageKey.WB_REND_ALL_JOBS.getText() + ": " + df.format(job.queue.getProgress()) + "% | " + LanguageKey.WB_REND_RESTZEIT.getText() + ": " + AppUtils.formatDuration(remSeconds) + " | " + AppUtils.formatBytes(job.queue.getTotalSize() - job.queue.getDoneBytes()));
            }

        }
    }

    /**
     * Increments before returning, so with counter at 0 the first call returns 1.
     */
    public final long nextCounter() {
        this.counter++;
        return this.counter;
    }

    protected synchronized void saveJob(Element node, final boolean activeSave) {

        this.saveJobDetailed(node, activeSave, false);
    }

    /**
     * Does nothing during DELETING, or while the parts are unloaded but partCount is non-zero.
     * Otherwise it writes the job fields, then Counter and one File element per part when the
     * parts are loaded, and saves the whole document to mainFile. A null node is replaced with a
     * fresh Job element.
     */
    protected synchronized void saveJobDetailed(Element node, final boolean activeSave, final boolean useTemp) {
        if (this.status == ArticleState.DELETING) {
            return;
        }

        if (this.parts == null && this.partCount != 0) {
            return;
        }

        if (node == null) {
            node = new Element("Job");
        }

        XmlVariable.addChildList(node, "Groups", "Group", this.groups);
        XmlVariable.addChildText(node, "Type", this.type.toString());
        node.addContent(this.returnAddress.toElement(false));
        node.setAttribute("name", this.name);
        XmlVariable.addChildText(node, "Status", this.lastStatus.toString());
        XmlVariable.addChildText(node, "Subject", this.subject);

        XmlVariable.addChildLong(node, "LinesPerPart", this.linesPerPart);
        XmlVariable.addChildLong(node, "Size", this.totalSize);
        XmlVariable.addChildBoolean(node, "AutoDelete", this.autoDelete);


        if (this.parts != null) {
            // Counter is saved as the highest number used so far, never below the number of parts.
            // loadJobFile reads it back into counter, which is the base for numbering the .jb
            // files in addFiles.
            XmlVariable.addChildInt(node, "Counter", Math.max(this.counter, this.parts.size()));
            // Iterates over a copy so the list can change while the parts are written.
            final ArrayList members = new ArrayList(this.parts);
            for (Iterator iterator = members.iterator(); iterator.hasNext(); ) {
                NzbFile aFile = (NzbFile) iterator.next();

                if (activeSave) {
                    aFile.save();
                }
                DownloadJob.writePart(node, this, aFile);
            }
        }


        Document xmlDoc = new Document();


        xmlDoc.addContent(node);

        File savePath;
        savePath = this.mainFile;


        XmlVariable.saveDocument(savePath, AppConfig.EXTENDED_MODE, false, xmlDoc);

    }

    public final File getMainFile() {
        return this.mainFile;
    }

    /**
     * Moves the part's tree node and its list entry to the same index start, so the node order and
     * the list order stay the same. The parts must be loaded. The job is saved afterwards.
     */
    public void movePart(int start, final NzbFile part) {
        this.treeNode.remove(part.getNode());
        this.treeNode.insert(part.getNode(), start);

        this.parts.remove(part);
        this.parts.add(start, part);

        this.queue.getJobTree().refresh();

        this.saveJob(new Element("Job"), false);
    }

    /**
     * Suspending takes one lock so the parts stay loaded. Resuming releases that lock only while
     * the tree node is collapsed. Otherwise suspended is set back to true and the lock is kept
     * until a later call.
     */
    public final synchronized void setSuspended(boolean suspend) {
        if (this.suspended != suspend) {
            this.suspended = suspend;
            if (this.suspended) {
                this.lockJob();
            } else {
                if (!this.treeNode.isExpanded()) {
                    this.unlockJob();
                } else {
                    this.suspended = true;
                }
            }
        }
    }

    protected final TableRowNode getPlaceholder() {
        return this.placeholder;
    }

    public final void restartAll() {
        try {
            AppUtils.showBusyCursor();
            this.lockJob();

            // Each part is reprocessed under the list's monitor, and then the job status is
            // counted again from the parts.
            synchronized (this.parts) {

                if (this.parts != null) {
                    for (int i = 0; i < this.parts.size(); i++) {
                        NzbFile part = (NzbFile) this.parts.get(i);
                        part.reprocess();
                    }
                    this.updateStatus(true);
                }
            }
        } finally {
            this.unlockJob();
            AppUtils.hideBusyCursor();
        }

    }

    public final void resumeAll() {
        try {
            AppUtils.showBusyCursor();
            this.lockJob();

            // Same pattern as restartAll, but each part is resumed.
            if (this.parts != null) {
                synchronized (this.parts) {
                    for (int i = 0; i < this.parts.size(); i++) {
                        NzbFile part = (NzbFile) this.parts.get(i);
                        part.resume();
                    }
                    this.updateStatus(true);
                }
            }
        } finally {

            this.unlockJob();
            AppUtils.hideBusyCursor();
        }
    }

    /**
     * Each part is reloaded from its XML before the change, and isFinished runs on it even if the
     * change throws. READY parts always take the new address; other parts take it only when force
     * is set, after processAll. The job's own field is set only after every part is done.
     */
    public final void setReturnAddress(final EmailAddress returnAddress, boolean force) {

        try {
            this.lockJob();
            synchronized (this.parts) {
                for (int i = 0; i < this.parts.size(); i++) {
                    NzbFile part = (NzbFile) this.parts.get(i);
                    try {

                        part.loadFromXml();
                        switch (part.getStatus()) {

                            case READY:
                                part.setReturnAddress(returnAddress);
                                break;
                            default:
                                if (force) {
                                    part.processAll();
                                    part.setReturnAddress(returnAddress);
                                }
                        }
                    } finally {
                        part.isFinished();
                    }


                }
                this.returnAddress = returnAddress;

            }
            this.saveJob(new Element("Job"), false);
        } finally {
            this.unlockJob();
        }
    }

    /**
     * Works like setReturnAddress, but for the group list; the job's field is set after the loop
     * and then saved.
     */
    public final void setGroups(final List groups, boolean force) {

        try {
            this.lockJob();
            synchronized (this.parts) {
                for (int i = 0; i < this.parts.size(); i++) {
                    NzbFile part = (NzbFile) this.parts.get(i);
                    try {

                        part.loadFromXml();
                        switch (part.getStatus()) {

                            case READY:
                                part.setGroups(groups);
                                break;

                            default:
                                if (force) {
                                    part.processAll();
                                    part.setGroups(groups);
                                }
                        }
                    } finally {
                        part.isFinished();
                    }


                }
            }
            this.groups = groups;
            this.saveJob(new Element("Job"), false);
        } finally {
            this.unlockJob();
        }


    }

    /**
     * Numbers the new parts from the counter. For example, with counter 10 and 3 files, the store
     * files are 11.jb, 12.jb and 13.jb, and counter becomes 13. totalSize and partCount grow by
     * every entry passed in, including entries that are not plain files and so get no part. At the
     * end, setSubject runs with processSubjects as its force flag.
     */
    public final void addFiles(final File[] files, boolean processSubjects) {
        //set partCount
        try {
            this.lockJob();
            this.partCount = this.parts.size() + files.length;
            synchronized (files) {
                //calculate total Size
                for (int i = this.counter; i < files.length + this.counter; i++) {
                    // The index is shifted by counter, so files[0] pairs with i equal to counter.
                    this.totalSize += files[i - this.counter].length();
                }

                //create partfiles
                for (int i = this.counter; i < files.length + this.counter; i++) {

                    File aFile = files[i - this.counter];

                    if (aFile.isFile()) {
                        File storeFile = new File(this.jobDir + "/" + (i + 1) + ".jb");
                        new DownloadFile2(storeFile, this, this.returnAddress, this.subject, this.groups, aFile, i + 1);

                    }
                }

            }
            this.counter += files.length;
            // the new parts are READY: the job's status is counted again, so a finished job runs them
            this.updateStatus(true);

            this.treeNode.refresh();
            this.saveJob(new Element("Job"), false);

            this.setSubject(this.getSubject(), processSubjects);


        } finally {
            this.unlockJob();
        }
    }

    public final int getPartCount() {
        return this.partCount;
    }

    public final void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public final EmailAddress getReturnAddress() {
        return this.returnAddress;
    }

    /**
     * Returns -1 when the queue does not list this job; after delete, queue is null.
     */
    public final int getQueueIndex() {
        return this.queue.getJobs().indexOf(this);
    }


    public static SemaphoreList getInfoLines() {
        return infoLines;
    }

    /**
     * With readFromSettings true, returns the stored flag as is. With false, returns true only
     * when paused and transfers are not allowed while a command executes.
     */
    public static boolean isGlobalPaused(boolean readFromSettings) {

        if (readFromSettings) {
            return globalPaused;
        }
        if (globalPaused && !Settings.isTransferOnCommandExecute()) {
            return true;
        }

        return false;
    }

    public static void setGlobalPaused(boolean value) {
        globalPaused = value;
    }

    /**
     * The first call starts the clock and returns false. Later calls return true once 60000 ms of
     * uptime have passed since then, and keep returning true until headerCheckTime is changed
     * elsewhere.
     */
    protected final boolean isHeaderCheckDue() {
        if (this.headerCheckTime == -1) {
            this.headerCheckTime = AppUtils.getUptime();
            return false;
        }

        if ((AppUtils.getUptime() - this.headerCheckTime) < 60000) {
            return false;
        }
        return true;
    }

    public abstract void onUpdate();

    /**
     * Appends one File element for a part. loadParts reads it back, so both must agree on the
     * element names. The name attribute is the part path with the job directory path removed. For
     * example, /jobs/a/3.jb with jobDir /jobs/a gives "/3.jb". String.replace removes every
     * occurrence of that path, not only a leading one.
     */
    protected static void writePart(Element node, DownloadJob j, NzbFile nzbFile) {

        Element partNode;
        partNode = XmlVariable.addChild(node, "File");

        File storePath = nzbFile.getLocalFile();
        File nieuw = nzbFile.getFile();

        String name = j.jobDir.getAbsolutePath();
        name = new File(name).getAbsolutePath();

        partNode.setAttribute("name", nieuw.getAbsolutePath().replace(name, ""));
        XmlVariable.addChildText(partNode, "Path", storePath.getAbsolutePath());
        XmlVariable.addChildText(partNode, "Status", nzbFile.getState().toString());
        XmlVariable.addChildText(partNode, "Subject", nzbFile.getSubject());
        XmlVariable.addChildText(partNode, "SubjectGenerated", nzbFile.getGeneratedSubject());
        XmlVariable.addChildLong(partNode, "Date", nzbFile.getDateSeconds());

        // A failing return address is written as an empty EmailAddress, so every File element gets
        // a ReturnAddress child for loadParts.
        try {

            partNode.addContent(nzbFile.getReturnAddress().toElement(false));
        } catch (Exception e) {
            partNode.addContent((new EmailAddress()).toElement(false));
        }
        XmlVariable.addChildList(partNode, "Groups", "Group", nzbFile.getGroups());
        XmlVariable.addChildLong(partNode, "Size", nzbFile.getSize());


    }

    /**
     * Returns a new comparator bound to this job on each call.
     */
    public final Comparator getComparator() {
        return new IndexComparator(this);
    }

    /**
     * Returns 0 while the parts are unloaded, because the NullPointerException is caught.
     */
    public final int countParts() {
        try {
            return this.parts.size();
        } catch (Exception e) {
            return 0;

        }
    }

    /**
     * Returns -1 while the parts are unloaded or when the part is not in the list.
     */
    public final int indexOfPart(Schedulable part) {
        try {
            return this.parts.indexOf(part);
        } catch (Exception e) {
            return -1;

        }
    }


    /**
     * Removes the part from the list only; its tree node is left as it is.
     */
    public void removePart(NzbFile part) {
        this.parts.remove(part);

    }


    public final List getGroups() {
        return this.groups;
    }

    public final void setSizeIgnored(boolean ignored) {
        this.sizeIgnored = ignored;
    }

    public final TransferDirection getType() {
        return this.type;
    }
}
