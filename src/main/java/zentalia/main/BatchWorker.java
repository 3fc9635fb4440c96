/*
 * Executes a job's items in list order on its own thread while downloads are paused globally.
 * start sets the pause before the thread begins. run locks the job, executes each pending item,
 * and stops at the first error or when running is switched off. Its finally block unlocks the job,
 * lifts the pause, refreshes the status if any item ran, and saves the job.
 */
package zentalia.main;

import java.util.List;

import org.jdom2.Element;

import zentalia.util.AppUtils;

/**
 * Klasse welche die Jobs in einer eigenen Thread in <br>
 * eine Liste verpackt und diese ausfuehrt
 */
final class BatchWorker extends Thread {
	private List         items;
	private int          processedCount = 0;
	private UploadJob job;

	/**
	 * Konstruktor
	 * 
	 * @param job
	 *            Der Job
	 * @param items
	 *            Die Liste mit Job-Items
	 */
	public BatchWorker(UploadJob job, List items) {
		super();
		this.job = job;
		this.items = items;
	}

	/**
	 * Fuehrt den Job aus
	 */
	@Override
	public final void run() {
		try {
			DownloadJob.setGlobalPaused(true);
			if (Settings.isShowWaitCursor()) AppUtils.showBusyCursor();
			job.lockJob();
			job.locked = true;

			synchronized (items) {
				for (int i = 0; i < items.size(); i++) {
					Job pe;

					if ((pe = (Job) items.get(i)) != null) {
						synchronized (pe) {
							// An item or the job already in ERROR ends the whole run, so later
							// items stay unexecuted.
							if (pe.getStatus() == ArticleState.ERROR
									|| job.getStatus() == ArticleState.ERROR) { return; }

							// Pause?
							if (!Settings.isRunning()) { return; }

							// Items already COMPLETE or PROCESS are skipped, so a rerun executes
							// only those still pending.
							if ((pe != null) && (pe.getStatus() != ArticleState.COMPLETE)
									&& (pe.getStatus() != ArticleState.PROCESS)) {
								job.setStatus(ArticleState.PROCESS);
								FileLogger.appendLine(
														LanguageKey.WB_Logs_Befehl_BefehlAusgefuehrt
														.getValue()
														+ " "
														+ pe.getCommand(), job.logFile, false);

								try {
									// A non-error result is counted and the loop moves to the next
									// item; an ERROR result is counted too, then ends the run.
									if (pe.execute() != ArticleState.ERROR) {
										processedCount++;
										continue;
									}
									processedCount++;
								} catch (Exception ex) {
									FileLogger
									.appendLine(
											LanguageKey.WB_Logs_Befehl_KonnteNichtAusgefuehrtWerden
											.getValue(),
											job.logFile,
											false);
									pe.setStatus(ArticleState.ERROR);
									FileLogger.appendLine(
															LanguageKey.WB_Logs_Befehl_FehlerAufgetreten
															.getValue()
															+ ex.getMessage(), job.logFile, false);
									return;
								}
								// Fehler beim Ausfuehren: Abbruch
								return;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			job.unlockJob();
			job.locked = false;
			if (Settings.isShowWaitCursor()) AppUtils.hideBusyCursor();
			DownloadJob.setGlobalPaused(false);
			// The status is refreshed only if at least one item was executed, failed ones
			// included; stopping at the first item because running is off leaves the count at 0.
			if (processedCount > 0) {
				try {
					job.updateStatus(true);
				} catch (Exception ex) {
					AppUtils.logException(ex);
				}
			}
			job.saveJob(null, false);
		}
	}

	/**
	 * Prueft, ob alle Teile komplett sind
	 * 
	 * @return true, wenn alle Teile komplett sind, sonst false
	 */
	public final boolean isAllComplete() {
		// A null list counts as complete, and job.verified mirrors the returned result.
		if (items == null) { return true; }

		for (int i = 0; i < items.size(); i++) {
			if (((Job) items.get(i)).getStatus() != ArticleState.COMPLETE) {
				job.verified = false;
				return false;
			}
		}

		job.verified = true;
		return true;
	}

	/**
	 * Startet die Ausfuehrungsthread
	 */
	@Override
	public final synchronized void start() {
		DownloadJob.setGlobalPaused(true);
		super.start();
	}
}
