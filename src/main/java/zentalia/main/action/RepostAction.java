/*
 * Reposts upload jobs and files under a subject the user enters, kept in repostText. handleMenu
 * prompts when repostText is null and clears it after creating a sub job. handleNode also prompts
 * only when it is null, but keeps it, so later file nodes reuse the same subject until stop or
 * finish clears it. After copying a file, handleNode refreshes the tree table around the file's
 * owner.
 */
package zentalia.main.action;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import zentalia.gui.DndTreeTable;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.gui.jtabletree.NzbTreeModel;
import zentalia.main.ArticleState;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.LanguageKey;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

/**
 * Die Klasse RepostAction repostet Dateien
 */
public final class RepostAction extends ActionBase {

  /**
   * Read in handleNode for the current selection and for the tree model to refresh.
   */
  private final DndTreeTable treeTable;
  /**
   * Parent window of the subject prompt.
   */
  private JFrame frame;
  /**
   * Subject for the next repost; null means the user has to be asked.
   */
  private String repostText = null;

  /**
   * @param treeTable
   *          treetable
   */
  public RepostAction(final DndTreeTable treeTable, JFrame frame) {
    super(frame);
    this.treeTable = treeTable;
    this.frame = frame;
  }

  /**
   * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
   */
  @Override
  public final void handleMenu(JobNode job, UploadJob jobTree) {
    // The prompt is prefilled with the job's current subject. Cancelling returns null, which the
    // check below turns into an early return.
    if (repostText == null) {
      repostText = JOptionPane.showInputDialog(frame,
          LanguageKey.WB_REPOSTDIALOG.getValue(),
          job.getJob().getSubject());
    }
    if (repostText == null) {
      return;
    }
    jobTree.createSubJob(repostText);
    // Cleared so that the next job gets its own prompt.
    repostText = null;
  }

  /**
   * @see zentalia.main.action.ActionBase#stop()
   */
  @Override
  public final void stop() {
    // Drops a cached subject so that the next repost asks again; finish does the same.
    repostText = null;
  }

  /**
   * @see zentalia.main.action.ActionBase#finish()
   */
  @Override
  public final void finish() {
    repostText = null;
  }

  /**
   * @see zentalia.main.action.ActionBase#refresh()
   */
  @Override
  public final void refresh() {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleEvent(zentalia.main.Job)
   */
  @Override
  public final void handleEvent(Job job) {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleNode(zentalia.gui.FileRowNode, zentalia.main.NzbFile)
   */
  @Override
  public final void handleNode(FileRowNode node, NzbFile jobFile) {
    // Prefilled with the subject of the file's owning job. Unlike handleMenu, the text is not
    // cleared after use.
    if (repostText == null) {
      repostText = JOptionPane.showInputDialog(frame,
          LanguageKey.WB_REPOSTDIALOG.getValue(),
          node.getFile().getOwner().getSubject());
    }
    if (repostText == null) {
      return;
    }

    // The copy is created under the same owner, whose status is then set to READY.
    node.getFile().createCopy(repostText, node.getFile().getOwner(), false);
    node.getFile().getOwner().setStatus(ArticleState.READY);

    // The tree is only touched when a main window exists. The selection is captured before the
    // parent node is refreshed and is handed to AppUtils.removeTreePaths afterwards.
    if (MainWindow.getInstance() != null) {
      List selected = AppUtils.getSelectedItems(this.treeTable);
      ( (NzbTreeModel) this.treeTable.getTree().getModel()).refreshNode(node.getFile().getOwner().getTreeNode().getParent());
      AppUtils.removeTreePaths(selected, this.treeTable);
    }
  }

  /**
   * @see zentalia.main.action.ActionBase#handleTask(zentalia.gui.PartNodeRow, zentalia.main.Part)
   */
  @Override
  public final void handleTask(PartNodeRow node, Part taskFile) {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleSession(zentalia.main.DownloadJob2)
   */
  @Override
  public final void handleSession(DownloadJob2 jobSession) {

  }
}
