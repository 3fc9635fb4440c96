/*
 * Lets the user add files to an existing upload job from the job menu. handleMenu opens an
 * AddFilesDialog and, on confirmation, passes the chosen files and the dialog's reset flag to
 * UploadJob.addFiles. All other handlers are empty.
 */
package zentalia.main.action;

import javax.swing.JFrame;

import zentalia.gui.AddFilesDialog;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;

/**
 * Die Klasse ChangeCategoryAction erlaubt es, einem Auftrag nachträglich Dateien hinzuzufügen
 */
public final class ChangeCategoryAction extends ActionBase {

	public ChangeCategoryAction(JFrame parent) {
		super(parent);
	}

	/**
	 * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
	 */
	@Override
	public final void handleMenu(JobNode job, UploadJob jobTree) {
		// owner must refer to a MainWindow; for any other window this cast throws
		// ClassCastException before the dialog opens.
		AddFilesDialog dlg = new AddFilesDialog((MainWindow) owner);
		boolean success = dlg.showDialog();
		// A cancelled dialog adds nothing. The files and the reset flag are read before the dialog
		// is disposed below.
		if (success) {
			jobTree.addFiles(dlg.getFiles(), dlg.isResetChecked());
		}
		// Runs on both the confirmed and the cancelled path.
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
