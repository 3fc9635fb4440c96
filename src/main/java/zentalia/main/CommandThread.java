/*
 * Runs one background thread that, every five seconds, walks the active download's job list and
 * starts the pending before-commands of unfinished upload jobs, but only while the settings allow
 * it.
 */
package zentalia.main;

public final class CommandThread extends Thread{
	private CommandThread()
	{
		this.setName("CommandThread");
	}

	@Override
	public void run()
	{
		do
		{
			try
			{
				// Waits in five-second steps until command execution on transfer is enabled and
				// the transfer is running.
				while (!Settings.isTransferOnCommandExecute())
					Thread.sleep(5000);

				while (!Settings.isRunning())
					Thread.sleep(5000);

				JobList jobList =Settings.getActiveDownload();
				if(jobList!=null && jobList.getJobs()!=null)
				{
					for (int index = 0; index < jobList.getJobs().size(); index++)
					{
						DownloadJob fileJob =(DownloadJob)jobList.getJobs().get(index);
						if (fileJob == null)
							break;
							// Jobs are handled in list order, and the loop stops at the first
							// unfinished upload job whose commands ran now or are still not done.
							if (fileJob instanceof UploadJob)
								if (!(
									fileJob.getStatus() ==ArticleState.COMPLETE ||
									fileJob.getStatus() ==ArticleState.HEADERCHECKED ||
									fileJob.isReady() ||
									fileJob.getStatus() ==ArticleState.ERROR))
									if (((UploadJob)fileJob).runCommandsBefore(true)
										|| !((UploadJob)fileJob).isCommandsDone())
										break;
					}
				}
				
				while (!Settings.isRunning())
					Thread.sleep(5000);
				
				Thread.sleep(5000);
			}
			catch (Exception e)
			{
				// ignorieren
				try
				{
					Thread.sleep(5000);
				}
				catch (InterruptedException ex)
				{
				}
			}
		}while(true);
	}
	
	//only one instance
	private static CommandThread instance =null;
	
	public final static CommandThread getInstance(){
		if(instance==null)
		{
			instance =new CommandThread();
			instance.start();
		}else{
			// A thread that has ended cannot be started again, so a fresh one replaces it.
			if(instance.isInterrupted() || !instance.isAlive())
			{
				instance =new CommandThread();
				instance.start();
			}
		}
		return(instance);
	}
}
