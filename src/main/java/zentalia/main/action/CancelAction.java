/*
 * Handles only file nodes: when the chosen file is a DownloadFile, handleNode calls its
 * retryFailed method. Every other handler, including stop, finish and refresh, does nothing, so
 * jobs, parts, sessions and events are left untouched.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadFile;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

/**
 * Die Klasse CancelAction bricht Downloaddateien ab
 */
public final class CancelAction extends ActionBase {

  /**
   * Only hands the frame on to ActionBase; this action keeps no state of its own.
   */
  public CancelAction(JFrame parent) {
    super(parent);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
   */
  @Override
  public final void handleMenu(JobNode job, UploadJob jobTree) {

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

  }

  /**
   * @see zentalia.main.action.ActionBase#handleNode(zentalia.gui.FileRowNode, zentalia.main.NzbFile)
   */
  @Override
  public final void handleNode(FileRowNode node, NzbFile jobFile) {
    // The instanceof test also filters out a null jobFile, since instanceof is false for null; any
    // NzbFile that is not a DownloadFile is ignored.
    if (jobFile instanceof DownloadFile) {
      ((DownloadFile) jobFile).retryFailed();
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
