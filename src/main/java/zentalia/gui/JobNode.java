/*
 * Wraps one DownloadJob as a row of the job table, turning its state into cell text, an icon, a
 * progress bar and a row colour, and turning row commands into queue moves. NodeCellRenderer first
 * sets font and background, then calls renderCell and later paintCell, so what renderCell writes
 * last is what shows. The start, stop, pause and resume commands each reinsert the job into its
 * queue at a new index, kept clear of the rows counted by the queue's job tree. The job field is
 * shared with JobCollapseListener, which clears its suspension from a worker thread.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

import zentalia.main.AppConfig;
import zentalia.main.ArticleState;
import zentalia.main.Defaults;
import zentalia.main.DownloadJob;
import zentalia.main.DownloadJob2;
import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.NzbFile;
import zentalia.main.UploadJob;
import zentalia.main.WorkerThread;
import zentalia.main.action.ActionBase;
import zentalia.util.AppUtils;

public class JobNode extends TableRowNode {

    /**
     * Protected so JobCollapseListener and other code in this package can reach the job directly;
     * the constructors store it as given.
     */
    protected DownloadJob job;

    /**
     * Uses Defaults.JOB as the node kind passed to TableRowNode.
     */
    public JobNode(Object name, DownloadJob job) {
        this(Defaults.JOB, name, job);
    }

    public JobNode(int node, Object name, DownloadJob job) {
        super(node, name);

        this.job = job;
    }

    public DownloadJob getJob() {
        return job;
    }

    @Override
    public final ArticleState getStatus() {
        // Any exception from the job yields UNKNOWN instead of propagating, so renderers and
        // applyIcon can call this freely; UNKNOWN then maps to the READY icon.
        try {
            return job.getStatus();
        } catch (final Exception e) {
            return ArticleState.UNKNOWN;
        }
    }

    @Override
    public void renderCell(final DefaultTableCellRenderer cell, final int columnIndex, final boolean isSelected) {

        // Selected rows keep the table's selection background; other rows are set to white,
        // replacing the node colour NodeCellRenderer applied just before this call.
        if (!isSelected) {
            cell.setBackground(Color.white);
        }

        String s;

        String from, till;
        // Cases key on the model column index supplied by NodeCellRenderer, so reordered view
        // columns still get the right content; column 0 and any index above 6 keep the text the
        // renderer set earlier.
        switch (columnIndex) {
            // name
            case 1:
                cell.setText(job.getName());
                cell.setToolTipText(job.getName());
                break;

            // percent
            case 2:
                s = AppUtils.formatPercent(job.getPercent());
                cell.setText(s);
                cell.setToolTipText(s);
                break;

            // remaining time
            case 4:
                // Only a job in PROCESS state shows a remaining time; in every other state the
                // cell and tooltip are blanked, and the trailing space pads the right-aligned text
                // from the cell border.
                if (getStatus() == ArticleState.PROCESS) {
                    cell.setText(job.getRemainingTime() + " ");
                    cell.setToolTipText(job.getRemainingTime() + " ");
                } else {
                    s = "";
                    cell.setText(s);
                    cell.setToolTipText(s);
                }
                break;

            // size
            case 3:
                from = AppUtils.formatBytes(job.getDownloadedSize());
                // The cell reads as the formatted downloaded size, " / ", the formatted total and
                // one trailing space.
                till = AppUtils.formatBytes(job.getTotalSize()) + " ";
                s = from + " / " + till;
                cell.setText(s);
                cell.setToolTipText(s);
                break;

            // groups
            case 5:
                // A null group list is shown as the literal text "not loaded" rather than an empty
                // cell.
                if (job.getGroups() != null) {
                    s = AppUtils.joinList(job.getGroups(), ", ");
                    cell.setText(s);
                    cell.setToolTipText(s);
                } else {
                    s = "not loaded";
                    cell.setText(s);
                    cell.setToolTipText(s);
                }
                break;

            // return address
            case 6:
                // There is no null check here: a null address throws, and NodeCellRenderer's catch
                // logs it, leaving the cell as already prepared.
                EmailAddress addr = job.getReturnAddress();

                cell.setText(addr.formatAddress());
                cell.setToolTipText(addr.formatAddress());

                break;
        }
    }

    @Override
    public final boolean applyIcon(final CellView cell) {

        // Superclass icon rules win: if either TableRowNode check reports that it set an icon, the
        // status switch is skipped.
        if (super.applyIcon(cell) || super.applyIconIf(cell, job.isReady())) {
            return true;
        }

        // Going through getStatus means a failing job shows the READY icon; related states share
        // icons, e.g. HEADERCHECKING, DOWNLOADING and PROCESS all show PROCESSING.
        switch (getStatus()) {
            case COMPLETE:
                cell.setIcon(Icons.COMPLETE);
                break;

            case HEADERCHECKING:
            case DOWNLOADING:
            case PROCESS:
                cell.setIcon(Icons.PROCESSING);
                break;

            case CONCAT_WORKING:
                cell.setIcon(Icons.CONCAT);
                break;

            case COMPLETING:
                cell.setIcon(Icons.COMPLETING);
                break;

            case NO_SPACE_AVAILABLE:
            case NEED_PASSWORD:
            case ERROR:
                cell.setIcon(Icons.ERROR);
                break;

            case YENC_DECODE_ERROR:
                cell.setIcon(Icons.YENC_ERROR);
                break;

            case EXTRACT_COMPLETE:
            case EXTRACT_WORKING:
                cell.setIcon(Icons.EXTRACT);
                break;
            case READY_FOR_PAR2:
            case READY_FOR_EXTRACT:
            case DOWNLOADED:
            case INCOMPLETE:
                cell.setIcon(Icons.DOWNLOADED);
                break;

            case PREVIEW:
                cell.setIcon(Icons.PREVIEW);
                break;

            case PAR2_COMPLETE:
            case PAR2_WORKING:
                cell.setIcon(Icons.PAR2);
                break;

            case DELETING:
            case BLOCKED:
                cell.setIcon(Icons.DELETING);
                break;

            case HEADERCHECKED:
                cell.setIcon(Icons.HEADERCHECKED);
                break;

            case WAIT_FOR_HEADERCHECK:
                cell.setIcon(Icons.WAIT_HEADERCHECK);
                break;

            case UNKNOWN:
            case READY_FOR_DOWNLOADING:
            case READY:
                cell.setIcon(Icons.READY);
                break;

            // States not listed above are written to the trace log and drawn with the READY icon.
            default:
                AppUtils.traceLog("JobJobNode unknown " + job.getStatus());
                cell.setIcon(Icons.READY);
                break;

        }
        // Returns true on every path, reporting that an icon was set.
        return true;
    }

    @Override
    public final void setChecked(final boolean b) {
        // Checking suspends the job at once on the calling thread; unchecking leaves the resume to
        // JobCollapseListener, which calls setSuspended(false) when the worker runs it.
        if (b) {
            job.setSuspended(true);
        } else {
            // collapsing is done in a background worker
            new WorkerThread("Zuklappen von einen Auftrag", true, 1, new JobCollapseListener(this));
        }
    }

    @Override
    public final void start() {
        int index;
        int reserved;

        // one position up, but not into the reserved rows at the top
        index = job.getQueueIndex() - 1;

        reserved = job.getQueue().getJobTree().getCount();
        // Example: with a count of 2, a job at index 5 moves to 4, while a job at index 2 would go
        // to 1, is clamped back to 2 and so stays in place.
        if (index < reserved) {
            index = reserved;
        }
        job.getQueue().insertJob(index, job);
    }

    @Override
    public final void stop() {
        int index;
        int last;

        // one position down, but not into the reserved rows at the bottom
        index = job.getQueueIndex() + 1;

        // last is the final index before the counted rows at the end: with 10 jobs and a count of
        // 2 it is 7, so a job at 6 moves to 7 and a job at 7 stays at 7.
        last = job.getQueue().getJobs().size() - 1 - job.getQueue().getJobTree().getCount();
        if (index >= last) {
            index = last;
        }
        job.getQueue().insertJob(index, job);
    }

    @Override
    public final void pause() {

        int index;
        int reserved;

        // to the top, right after the reserved rows
        index = 0;
        reserved = job.getQueue().getJobTree().getCount();
        // Example: with a count of 3 the job lands at index 3; with a count of 0 it goes to index
        // 0.
        if (index < reserved)
        {
            index = reserved;

        }
        job.getQueue().insertJob(index, job);
    }

    @Override
    public final void resume() {
        int index;
        int last;
        // to the bottom, right before the reserved rows
        index = job.getQueue().getJobs().size() - 1;
        // Starting at size - 1 and clamping means the result is last whenever the count is
        // non-negative, e.g. 10 jobs with a count of 2 give index 7.
        last = job.getQueue().getJobs().size() - 1 - job.getQueue().getJobTree().getCount();
        if (index >= last)
        {
            index = last;
        }
        job.getQueue().insertJob(index, job);
    }

    @Override
    public final void attach(final MainWindow wnd) {
        // The dialog title joins the localized log label and the job name, and the whole log file
        // is read as text before the dialog is shown.
        String s = LanguageKey.WB_DIALOG_LOG_LOGAUFTRAG.getText() + ": " + job.getName();
        new LogDialog(wnd, s, AppUtils.readFileText(job.getLogFile())).setVisible(true);
    }

    @Override
    public final void paintCell(final DefaultTableCellRenderer cell, final Graphics g) {
        // Draws a four-pixel bar on rows 20 to 23 of the name cell: first the full track, 5 pixels
        // short of the cell width, in the accent colour, then the finished part over it.
        int w = cell.getSize().width - 5;
        g.setColor(AppConfig.ACCENT_COLOR);
        g.drawLine(0, 20, w, 20);
        g.drawLine(0, 21, w, 21);
        g.drawLine(0, 22, w, 22);
        g.drawLine(0, 23, w, 23);

        // Percent is treated as 0 to 100: a 205-pixel cell at 40 percent gives 200 * 40 / 100 = 80
        // pixels of OK colour, and the cast drops any fraction.
        w = (int) ((cell.getSize().width - 5) * job.getPercent() / 100.0);
        g.setColor(AppConfig.OK_COLOR);
        g.drawLine(0, 20, w, 20);
        g.drawLine(0, 21, w, 21);
        g.drawLine(0, 22, w, 22);
        g.drawLine(0, 23, w, 23);
    }

    @Override
    public void setAction(ActionBase actionBase) {
        // The job must be an UploadJob at this point, or the cast throws ClassCastException before
        // the action is reached.
        actionBase.handleMenu(this, (UploadJob) job);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void insertChild(final TableRowNode draggedNode, final int index) {
        NzbFile file;

        // A node dropped onto a job row must be a FileRowNode; its file is moved to position index
        // within this job through movePart.
        file = ((FileRowNode) draggedNode).getFile();

        job.movePart(index, file);
    }

    @Override
    public final void paint(final Graphics g) {
    }

    @Override
    public String toString() {
        String s = "JobNode - Job: " + job;
        return s;
    }

    @Override
    public Color getColor() {
        try {
            // DownloadJob2 instances get the panel colour and all other jobs the button colour;
            // the catch also falls back to the button colour.
            return job instanceof DownloadJob2 ? AppConfig.PANEL_COLOR : AppConfig.BUTTON_COLOR;
        } catch (final Exception e) {
            return AppConfig.BUTTON_COLOR;
        }
    }

}
