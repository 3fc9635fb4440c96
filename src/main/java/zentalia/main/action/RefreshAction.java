/*
 * Resumes or completes work for the selected tree item. For a job node it resumes everything in
 * the node's job, for a file node it resumes that file, and for a part node it marks the part
 * complete. Sessions, events and the lifecycle calls do nothing.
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
 * Die Klasse RefreshAction lässt den Job fortlaufen
 */
public final class RefreshAction extends ActionBase {

	public RefreshAction(JFrame parent) {
		super(parent);
	}

	/**
	 * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
	 */
	@Override
	public final void handleMenu(JobNode job, UploadJob jobTree) {
		// Works on the job reached through the tree node, not on the jobTree argument.
		job.getJob().resumeAll();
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
		// Likewise uses the node's file rather than the jobFile argument.
		node.getFile().resume();
	}

	/**
	 * @see zentalia.main.action.ActionBase#handleTask(zentalia.gui.PartNodeRow, zentalia.main.Part)
	 */
	@Override
	public final void handleTask(PartNodeRow node, Part taskFile) {
		// Marks the part complete instead of resuming it, using the node's part rather than
		// taskFile.
		node.getPart().markComplete();
	}

	/**
	 * @see zentalia.main.action.ActionBase#handleSession(zentalia.main.DownloadJob2)
	 */
	@Override
	public final void handleSession(DownloadJob2 jobSession) {

	}
}
