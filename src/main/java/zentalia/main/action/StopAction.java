/*
 * Resets or reprocesses the selected item. Upload jobs reset their parts, while events and parts
 * are reset themselves, each call passing false. File nodes instead have processAll called on
 * their file, and sessions and the lifecycle calls do nothing.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

/**
 * Die Klasse StopAction hält alles an
 */
public final class StopAction extends ActionBase {

  public StopAction(JFrame parent) {
    super(parent);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
   */
  @Override
  public final void handleMenu(JobNode job, UploadJob jobTree) {
    // Acts on the jobTree argument, unlike handleNode and handleTask, which go through the tree
    // node.
    jobTree.resetParts(false);
  }

  /**
   * @see zentalia.main.action.ActionBase#stop()
   */
  @Override
  public final void stop() {

  }

  /**
   * @see zentalia.main.action.ActionBase#finish()
   */
  @Override
  public final void finish() {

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
    // Uses the event's job directly; this method makes no null check.
    job.reset(false);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleNode(zentalia.gui.FileRowNode, zentalia.main.NzbFile)
   */
  @Override
  public final void handleNode(FileRowNode node, NzbFile jobFile) {
    // Unlike the other handlers, this one does not reset but calls processAll on the node's file.
    node.getFile().processAll();
  }

  /**
   * @see zentalia.main.action.ActionBase#handleTask(zentalia.gui.PartNodeRow, zentalia.main.Part)
   */
  @Override
  public final void handleTask(PartNodeRow node, Part taskFile) {
    node.getPart().reset(false);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleSession(zentalia.main.DownloadJob2)
   */
  @Override
  public final void handleSession(DownloadJob2 jobSession) {

  }
}
