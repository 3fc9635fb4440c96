/*
 * Row node that stands for a JobList rather than a single job. It shows no text in any column,
 * takes its icon from the list's status and always has the button-colour background. Checking, the
 * queue commands, attach and the painting hooks do nothing; a menu action only gets refresh, and
 * dropping a JobNode onto this row inserts that job into the list at the drop index.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

import zentalia.main.AppConfig;
import zentalia.main.ArticleState;
import zentalia.main.Defaults;
import zentalia.main.DownloadJob;
import zentalia.main.JobList;
import zentalia.main.action.ActionBase;

public final class PlaceholderNode extends TableRowNode {

  private JobList item;

  public PlaceholderNode(final String title, final JobList item) {
    super(Defaults.PLACEHOLDER, title);
    this.item = item;
  }

  @Override
  public final ArticleState getStatus() {
    // Exceptions from the list become UNKNOWN instead of propagating.
    try {
      return item.getStatus();
    } catch (final Exception e) {
      return ArticleState.UNKNOWN;
    }
  }

  @Override
  public final void renderCell(final DefaultTableCellRenderer cell, final int columnIndex, final boolean isSelected) {
    // Every column gets blank text and tooltip, so this row carries no text.
    cell.setText("");
    cell.setToolTipText("");
  }

  @Override
  public final boolean applyIcon(final CellView cell) {
    // Superclass icon rules win first; unlike getStatus, the switch below calls item.getStatus()
    // directly, so an exception from it is not caught here.
    if (super.applyIcon(cell) || super.applyIconIf(cell, item.isReady())) {
      return true;
    }

    // Fewer states are mapped than for job rows, and every unlisted state, such as PAR2_WORKING,
    // falls back to the READY icon.
    switch (item.getStatus()) {
      case COMPLETE:
        cell.setIcon(Icons.COMPLETE);
        break;

      case HEADERCHECKING:
      case PROCESS:
        cell.setIcon(Icons.PROCESSING);
        break;

      case ERROR:
        cell.setIcon(Icons.ERROR);
        break;

      case HEADERCHECKED:
        cell.setIcon(Icons.HEADERCHECKED);
        break;

      case WAIT_FOR_HEADERCHECK:
        cell.setIcon(Icons.WAIT_HEADERCHECK);
        break;

      case READY:
        cell.setIcon(Icons.READY);
        break;

      case DOWNLOADED:
        cell.setIcon(Icons.DOWNLOADED);
        break;

      default:
        cell.setIcon(Icons.READY);
        break;
    }
    return true;
  }

  @Override
  public final void setChecked(final boolean b) {
  }

  @Override
  public final void start() {
  }

  @Override
  public final void stop() {
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void resume() {
  }

  @Override
  public final void attach(final MainWindow wnd) {
  }

  @Override
  public final void paintCell(final DefaultTableCellRenderer cell, final Graphics g) {
  }

  @Override
  public final void setAction(final ActionBase actionBase) {
    actionBase.refresh();
  }

  @Override
  public final void update() {
  }

  @Override
  public final void insertChild(final TableRowNode draggedNode, final int index) {
    DownloadJob job;

    // The dragged node must be a JobNode; its job is inserted into the list at the drop index.
    job = ((JobNode)draggedNode).getJob();

    item.insertJob(index, job);
  }

  @Override
  public final void paint(final Graphics g) {
  }

  @Override
  public final Color getColor() {
    return AppConfig.BUTTON_COLOR;
  }
}
