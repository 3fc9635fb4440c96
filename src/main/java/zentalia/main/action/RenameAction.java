/*
 * Renames an upload job. handleMenu asks for a new name prefilled with the current one, passes the
 * entry through AppUtils.uniqueName and applies the result. Download sessions only get a debug log
 * entry, and the other handlers are empty.
 */
package zentalia.main.action;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.settings.MessageDialogs;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.LanguageKey;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

/**
 * Die Klasse RenameAction benennt Ordner und Jobs um
 */
public final class RenameAction extends ActionBase {

	public RenameAction(JFrame parent) {
		super(parent);
	}

	@Override
	public final void handleMenu(JobNode job, UploadJob jobTree) {
		String name = JOptionPane.showInputDialog(
				owner,
				MessageDialogs.createTextArea(
						LanguageKey.Hauptfenster_Dlg_AuftragsnameUmbenennen,
						300, 40), job.getJob().getName());
		// showInputDialog returns null when the dialog is cancelled, which leaves the job
		// unchanged. An empty entry is not null, so it still goes on to uniqueName and rename.
		if (name == null) {
			return;
		}
		name = AppUtils.uniqueName(name);
		job.getJob().rename(name);
	}

	@Override
	public final void stop() {

	}

	@Override
	public final void finish() {

	}

	@Override
	public final void refresh() {

	}

	@Override
	public final void handleEvent(Job job) {

	}

	@Override
	public final void handleNode(FileRowNode node, NzbFile jobFile) {

	}

	@Override
	public final void handleTask(PartNodeRow node, Part taskFile) {

	}

	@Override
	public final void handleSession(DownloadJob2 jobSession) {
		AppUtils.debugLog("Umbenennen für Downloadaufträge nicht implementiert");
	}
}
