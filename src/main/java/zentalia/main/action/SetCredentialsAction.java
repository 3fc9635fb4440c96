/*
 * Edits the subject of an upload job. handleMenu opens a PasswordDialog prefilled with the job's
 * subject and, if it is confirmed, sets the new subject together with the dialog's reset flag. All
 * other handlers are empty.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.gui.PasswordDialog;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

/**
 * Die Klasse SetCredentialsAction bearbeitet den Betreff eines Auftrags über einen Dialog
 */
public final class SetCredentialsAction extends ActionBase {

	public SetCredentialsAction(JFrame parent) {
		super(parent);
	}

	/**
	 * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
	 */
	@Override
	public final void handleMenu(JobNode job, UploadJob jobTree) {
		// owner is cast to JFrame, so it must be one, and the dialog starts with the current
		// subject of the node's job.
		PasswordDialog dlg = new PasswordDialog((JFrame) owner, job.getJob()
				.getSubject());
		boolean success = dlg.showDialog();
		// On cancel the subject stays as it is. The values are read before the dialog is disposed.
		if (success) {
			job.getJob().setSubject(dlg.getSubject(), dlg.isResetChecked());
		}
		// Disposes the dialog on both the confirmed and the cancelled path.
		dlg.dispose();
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
