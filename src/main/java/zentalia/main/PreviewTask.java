/*
 * Runs a preview extraction for a job: it finds first volumes of multi-part RAR archives in the
 * job's working directory, lets the user pick one, and extracts it through RarExtractor and
 * Pipeline. With no candidate, a declined missing-articles warning or a cancelled selection, the
 * task only clears job.preview. After an attempted extraction a job in PREVIEW becomes DOWNLOADED.
 * The finally block reopens the configuration dialog on every exit path, early returns included.
 */
package zentalia.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.settings.MessageDialogs;
import zentalia.gui.PreviewChoice;
import zentalia.gui.MainWindow;
import zentalia.gui.PreviewSelectDialog;
import zentalia.main.par2.PasswordNotFoundException;
import zentalia.main.par2.Pipeline;
import zentalia.main.par2.RarExtractor;

final class PreviewTask implements Runnable {

	private DownloadJob2 job;


	PreviewTask(DownloadJob2 job){
		this.job = job;		
	}

	/**
	 * Matches names ending in .part1.rar with any number of leading zeros, such as .part01.rar or
	 * .part001.rar, but not .part10.rar or .part11.rar.
	 */
	private static final String PREVIEW_REGEX = ".*((\\.part0*1\\.rar))$";
	
	@Override
	public final void run(){
		try{
		
			// Liste der Probedownloadfiles
			ArrayList list = job.findPreviewArchives(this.job.workingDir, PREVIEW_REGEX);
	
			int userSelection = PreviewChoice.CANCEL;
	
			switch (list.size()) {
	
				case 0:
					// Keine passende Datei gefunden
					MessageDialogs.showMessage(MainWindow.getInstance(), LanguageKey.WB_PREVIEW_DL_NO_FILE_TITLE, LanguageKey.WB_PREVIEW_DL_NO_FILE_MESSAGE, 400, 100, 1);
					job.preview = false;
					return;
				default:
					
					// Any answer other than 0 to the missing-articles warning aborts the preview.
					if(job.hasMissingArticles() && MessageDialogs.showConfirm(MainWindow.getInstance(), LanguageKey.WB_PREVIEW_DL_HAS_ERROR_TITLE, LanguageKey.WB_PREVIEW_DL_HAS_ERROR_MESSAGE, 400, 120, 0, 2) != 0){
						job.preview = false;
						return;
					}
					
	
					PreviewSelectDialog selectDialog = new PreviewSelectDialog(MainWindow.getInstance(), list);
					userSelection = selectDialog.showDialog();
					
	
					File rarFile = null;
					// Extraction starts only when a file was chosen and the dialog was not
					// cancelled; the choice is passed on to runPipeline.
					if ((rarFile = selectDialog.getSelectedFile()) != null && userSelection != PreviewChoice.CANCEL) {					
						this.job.rarJob = new RarExtractor(rarFile, this.job.destinationDir, this.job.passwords, this.job);
	
						try{		
							// refresh returns the password that opens the archive; the pipeline runs with it.
							String destdir = this.job.rarJob.refresh();
							
							this.job.cleanupTask = new Pipeline(rarFile, destdir);
							this.job.cleanupTask.runPipeline(userSelection);
						}
						catch(PasswordNotFoundException pe){					
							
						}
						catch(IOException ie){
							ie.printStackTrace();
						}			
						catch(Exception ye){
							ye.printStackTrace();
						}
	
						// Reached after success or any caught failure, including a missing
						// password, which is swallowed without output.
						job.preview = false;
	
						if (job.status == ArticleState.PREVIEW) job.setStatus(ArticleState.DOWNLOADED);
					
					}
					else{
						job.preview = false;
						return;
					}
					
					
			}
		
		}finally{
			MainWindow.getInstance().showConfigDialog();
		}
	}

}
