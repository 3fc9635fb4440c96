/*
 * Table-tree row for one part of an NZB file. It renders the part's subject, wait time or
 * progress, bytes, groups and return address into table columns. It also picks a status icon,
 * paints a progress bar and a task or check counter, and opens the owning job's log. The part is
 * linked back to this row on construction. After clearPart drops it, renderCell and applyIcon
 * return early and the two paint methods remove the row from its parent. start, stop, pause,
 * resume, setChecked and insertChild do nothing here.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

import zentalia.main.AppConfig;
import zentalia.main.ArticleState;
import zentalia.main.Defaults;
import zentalia.main.DownloadPart;
import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.action.ActionBase;
import zentalia.util.AppUtils;

/**
 * Node for a usenet post object
 */
public final class PartNodeRow extends TableRowNode {

    /**
     * The wrapped part. It becomes null after clearPart, so renderCell, applyIcon, paintCell and
     * paint check it first.
     */
    private Part part;

    public final Part getPart() {
        return part;
    }

    /**
     * The argument is ignored; the field is always set to null.
     */
    public final void clearPart(final Part part) {
        this.part = null;
    }

    @Override
    public final ArticleState getStatus() {
        // Any exception, including the NullPointerException from a cleared part, maps to UNKNOWN,
        // so callers such as applyIcon always get a state.
        try {
            return part.getStatus();
        } catch (Exception e) {
            return ArticleState.UNKNOWN;
        }
    }

    public PartNodeRow(final Object parent, final Part part) {
        super(Defaults.partLevel, parent);
        this.part = part;
        // part must not be null, or construction throws NullPointerException. The back-link lets
        // the part reach its row.
        this.part.setTreeNode(this);
    }

    @Override
    public final void update() {
        // Updating queues the part for another check rather than redrawing the row.
        part.queueForCheck();
    }

    @Override
    public final void renderCell(final DefaultTableCellRenderer c, final int column, final boolean isSelected) {
        if (part == null) {
            return;
        }
        // The parent file supplies the groups and the return address for columns 5 and 6.
        NzbFile header = part.getParent();
        switch (column) {
            // Column 1: the subject, indented by eight spaces, with a localized prefix for
            // not-found, decode-error and waiting-for-decode parts. The tooltip leaves out the
            // indent.
            case 1:
                switch (part.getStatus()) {
                    case NOT_FOUND:
                        c.setText("        " + LanguageKey.WB_POST_NOT_FOUND.getText() + " | " + part.getSubject());
                        c.setToolTipText(LanguageKey.WB_POST_NOT_FOUND.getText() + " | " + part.getSubject());
                        break;
                    case YENC_DECODE_ERROR:
                        c.setText("        " + LanguageKey.WB_YENC_DECODE_ERROR.getText() + " | " + part.getSubject());
                        c.setToolTipText(LanguageKey.WB_YENC_DECODE_ERROR.getText() + " | " + part.getSubject());
                        break;
                    case WAIT_FOR_YENC_DECODING:
                        c.setText("        " + LanguageKey.WB_YENC_WAIT_FOR_YENC.getText() + " | " + part.getSubject());
                        c.setToolTipText(LanguageKey.WB_YENC_WAIT_FOR_YENC.getText() + " | " + part.getSubject());
                        break;
                    default:
                        c.setText("        " + part.getSubject());
                        c.setToolTipText(part.getSubject());
                        break;
                }
                break;
            // Column 2: a countdown for parts waiting for a check or blocked, blank for missing
            // parts, otherwise the percentage done.
            case 2:
                switch (part.getStatus()) {
                    case WAIT_FOR_HEADERCHECK:
                        // Whole seconds to the next check by wall-clock time. For example, a check
                        // 4500 ms ahead shows 4 seconds, and an overdue check is clamped to 0
                        // below.
                        long awaits = (part.getNextCheckTime() - System.currentTimeMillis()) / 1000;

                        if (awaits < 0) {
                            awaits = 0;
                        }
                        c.setText(AppUtils.formatDuration((double) awaits));
                        c.setToolTipText(AppUtils.formatDuration((double) awaits));
                        break;
                    case NOT_FOUND:
                        c.setText("");
                        c.setToolTipText("");
                        break;
                    case BLOCKED:
                        // Unlike the header-check countdown, this one subtracts
                        // AppUtils.getUptime, not System.currentTimeMillis. A negative remainder
                        // is again clamped to 0.
                        long sec = (part.getBlockedUntil() - AppUtils.getUptime()) / 1000;

                        if (sec < 0) {
                            sec = 0;
                        }

                        c.setText(AppUtils.formatDuration((double) sec));
                        c.setToolTipText(AppUtils.formatDuration((double) sec));
                        break;
                    default:
                        if (part != null) {
                            String progress = AppUtils.formatPercent(part.getPercent());
                            c.setText(progress);
                            c.setToolTipText(progress);
                        }
                        break;
                }
                break;
            // Column 3: bytes done over total bytes, with a trailing space after the total.
            case 3:
                String seen = AppUtils.formatBytes(part.getBytesDone());
                String max = AppUtils.formatBytes(part.getBytes()) + " ";
                c.setText(seen + " / " + max);
                c.setToolTipText(seen + " / " + max);
                break;
            // Column 4 stays blank for part rows.
            case 4:
                c.setText("");
                c.setToolTipText("");
                break;
            case 5:
                // Column 5: the parent file's groups joined by commas, or "not loaded" while the
                // list is null.
                if (header.getGroups() != null) {
                    String s = AppUtils.joinList(header.getGroups(), ", ");
                    c.setText(s);
                    c.setToolTipText(s);
                } else {
                    c.setText("not loaded");
                    break;
                }
                break;
            case 6:
                // Column 6: "name <email>" of the file's return address, or "not loaded" if either
                // the name or the email is null.
                EmailAddress returnAddress = header.getReturnAddress();
                if (returnAddress.getName() != null && returnAddress.getEmail() != null) {
                    c.setText(returnAddress.getName() + " <" + returnAddress.getEmail() + ">");
                    c.setToolTipText(returnAddress.getName() + " <" + returnAddress.getEmail() + ">");
                } else {
                    c.setText("not loaded");
                    c.setToolTipText("not loaded");
                    break;
                }
        }
    }

    @Override
    public final boolean applyIcon(final CellView cell) {
        // False tells the caller that no icon was set for a cleared row.
        if (part == null) {
            return false;
        }

        // An icon applied by the base class wins. Then applyIconIf is tried with the part's ready
        // flag, and only if neither applied is an icon chosen from the status.
        if (super.applyIcon(cell)) {
            return true;
        }

        if (super.applyIconIf(cell, part.isReady())) {
            return true;
        }
        
        // getStatus is used, so a part whose status lookup fails arrives as UNKNOWN and falls to
        // the default branch.
        switch (getStatus()) {
            case BLOCKED:
                cell.setIcon(Icons.BLOCKED);
                break;
            case WAIT_FOR_HEADERCHECK:
                cell.setIcon(Icons.WAITING);
                break;
            case ERROR:
            case NOT_FOUND:
                cell.setIcon(Icons.ERROR);
                break;
            case PROCESS:
            case YENC_DECODING:
            case DOWNLOADING:
                cell.setIcon(Icons.ACTIVE);
                break;
            case HEADERCHECKING:
                cell.setIcon(Icons.CHECKING);
                break;
            case WAIT_FOR_YENC_DECODING:
            case YENC_DECODE_ERROR:
                cell.setIcon(Icons.YENC);
                break;
            case PAR2_BREAK:
                cell.setIcon(Icons.PAR2_BROKEN);
                break;
            case COMPLETE:
            case DOWNLOADED:
                cell.setIcon(Icons.DONE);
                break;
            case HEADERCHECKED:
                cell.setIcon(Icons.CHECKED);
                break;
            case READY_FOR_DOWNLOADING:
            case READY:
                cell.setIcon(Icons.READY);
                break;
            // Any state not listed is traced and shown with the ready icon, so a row with a part
            // always gets an icon and true.
            default:
                AppUtils.traceLog("Partnode->setIcon " + part.getStatus());
                cell.setIcon(Icons.READY);
        }
        int width = cell.getSize().width;
        return true;
    }

    @Override
    public void setChecked(boolean enabled) {
    }

    @Override
    public final void paintCell(final DefaultTableCellRenderer c, final Graphics g) {
        // A row whose part was cleared removes itself from the tree on its next paint instead of
        // drawing.
        if (part == null) {
            this.removeFromParent();
            return;
        }
        g.setColor(part.getColor());
        // The track runs from x=24 to 5 pixels short of the cell's right edge, as four one-pixel
        // lines on y=20 to 23.
        int maxWidth = c.getSize().width - 5;
        //Draw Progressbar  

        g.setColor(AppConfig.ACCENT_COLOR);
        g.drawLine(24, 20, maxWidth, 20);
        g.drawLine(24, 21, maxWidth, 21);
        g.drawLine(24, 22, maxWidth, 22);
        g.drawLine(24, 23, maxWidth, 23);

        // The filled length scales the cell width less 29 (24 left offset plus 5 right margin) by
        // the percent. With width 229 at 50 percent: (200*50)/100 = 100, so the fill runs from
        // x=24 to 124. At 100 percent it ends exactly at the track end, 224.
        int progressPosition = (int) (((c.getSize().width - 29) * part.getPercent()) / 100d);
        g.setColor(part.getColor());

        g.drawLine(24, 20, progressPosition + 24, 20);
        g.drawLine(24, 21, progressPosition + 24, 21);
        g.drawLine(24, 22, progressPosition + 24, 22);
        g.drawLine(24, 23, progressPosition + 24, 23);
    }

    @Override
    public void start()
          {
    
    }

    @Override
    public void stop()
          {
    
    }

    @Override
    public void pause()
          {
    
    }

    @Override
    public void resume()
          {
    
    }

    @Override
    public final void attach(final MainWindow mw) {
        // The dialog title uses the owning job's name and the body is that job's log file text.
        // part must be non-null here.
        LogDialog dlg = new LogDialog(mw,
                LanguageKey.WB_DIALOG_LOG_LOGAUFTRAG.getText() + ": " + part.getParent().getOwner().getName(),
                AppUtils.readFileText(part.getParent().getOwner().getLogFile()));
        dlg.setVisible(true);
    }

    @Override
    public final void setAction(final ActionBase task) {
        // The action receives both the row and its part and decides what to do with them.
        task.handleTask(this, part);
    }

    @Override
    public final void insertChild(final TableRowNode node, final int index) {
    }

    @Override
    public final void paint(final Graphics g) {
        if (part == null) {
            this.removeFromParent();
            return;
        }
        // Overlays a number in the 16-pixel icon area: the check count while waiting for a header
        // check, or the task number while the part is active.
        switch (part.getStatus()) {
            case WAIT_FOR_HEADERCHECK:
                if (part.getCheckCount() > 0) {
                    g.setColor(Color.BLACK);
                    g.setFont(g.getFont().deriveFont(Font.BOLD));
                    try {
                        // Centres the number in a 16-pixel-wide area at baseline 17. For example,
                        // a 7-pixel-wide digit starts at x=(16-7)/2=4.
                        int breite = g.getFontMetrics().stringWidth(part.getCheckCount() + "");
                        g.drawString("" + (part.getCheckCount()), (16 - breite) / 2, 17);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
                break;

            case DOWNLOADING:
            case HEADERCHECKING:
            case PROCESS:

                g.setColor(part.getColor());
                g.setFont(g.getFont().deriveFont(Font.BOLD));
                try {
                    if (null != part.getTask()) {
                        // Shown one higher than getIndex, so index 0 displays as 1.
                        int breite = g.getFontMetrics().stringWidth((part.getTask().getIndex() + 1) + "");
                        g.drawString("" + (part.getTask().getIndex() + 1), (16 - breite) / 2, 17);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
        // Runs on every path, restoring plain text after the bold font set above on g.
        g.setFont(g.getFont().deriveFont(Font.PLAIN));
    }

    @Override
    public final Color getColor() {
        // Download parts get the panel colour. Any other part, including null, gets the button
        // colour, since instanceof is false for null.
        try {
            if (part instanceof DownloadPart) {
                return AppConfig.PANEL_COLOR;
            }
            return AppConfig.BUTTON_COLOR;
        } catch (Exception e) {
            return AppConfig.BUTTON_COLOR;
        }
    }
}
