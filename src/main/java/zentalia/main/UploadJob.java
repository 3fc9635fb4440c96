/*
 * Manages an upload job that runs a list of command jobs before its files are posted and another
 * list after, and hands the parts out to server connections. Its files sit in two sorted child
 * lists: primary children go only to servers that accept running uploads, and secondary children,
 * including ones not yet started, go only to servers used for new uploads. A connection enters
 * through waitUntilDone, which checks the job state, runs the before-commands through
 * runCommandsBefore until verified, and then asks findChildJob for a part. lockJob reads the
 * commands and parts from the job file, clearParts saves and drops them again, and saveJobDetailed
 * writes both command lists and the batch variables. updateStatus folds the state of both command
 * lists into the status computed by the superclass.
 */
package zentalia.main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import zentalia.gui.CommandTreeNode;
import zentalia.util.AppUtils;
import zentalia.util.SortedList;

public final class UploadJob extends DownloadJob
{
	/**
	 * Sorted by getComparator() and re-sorted through refreshChildren; clearParts replaces it with
	 * a new empty list rather than leaving it null.
	 */
	private volatile SortedList primaryChildren = new SortedList(getComparator(), true);
	private volatile SortedList secondaryChildren = new SortedList(getComparator(), true);
	/**
	 * Null means "not loaded": lockJob only reads the job file while both command lists and parts
	 * are null, and clearParts sets them back to null.
	 */
	private volatile SemaphoreList commandsBefore = null;
	private volatile SemaphoreList commandsAfter = null;
	/**
	 * Written to the job file under BatchVars and handed unchanged to sub jobs made by
	 * createSubJob.
	 */
	private HashMap batchVars = null;

	/**
	 * verified is set by runCommandsBefore, by lockJob and refreshGui when there are no
	 * before-commands, and cleared again by resetParts.
	 */
	public final boolean isCommandsDone()
	// Liefert true, wenn die vor dem Upload zu absolvierenden Befehle ausgeführt wurden
	{
		return verified;
	}
	
	public final void addPrimaryChild(final DownloadFile2 nzbFile)
	// Fügt eine Datei zu den Primären Kindern hinzu
	{
		primaryChildren.add(nzbFile);
	}
	
	public final void removePrimaryChild(final DownloadFile2 nzbFile)
	// Entfernt eine Datei von den Primären Kindern
	{
		primaryChildren.remove(nzbFile);
	}
	
	public final void addSecondaryChild(final DownloadFile2 nzbFile)
	// Fügt eine Datei zu den sekundären Kindern hinzu
	{
		secondaryChildren.add(nzbFile);
	}
	
	public final void removeSecondaryChild(final DownloadFile2 nzbFile)
	// Entfernt eine Datei von den sekundären Kindern
	{
		secondaryChildren.remove(nzbFile);
	}
	
	/**
	 * Called after loadParts, movePart and fillParts so that both lists follow the comparator's
	 * order again.
	 */
	private void refreshChildren()
	// Ordnet die Listen der Kind-Objekte neu
	{
		primaryChildren.resort();
		secondaryChildren.resort();
	}
	
	/**
	 * lockDepth is raised by hand so that isModified returns true and saveJob(null, false) does
	 * not return early; unlockJob then balances the increment.
	 */
	public UploadJob(JobList parentJobList, String name,
		SemaphoreList commandsBefore, SemaphoreList commandsAfter, String subject, List groups,
		EmailAddress returnAddress, int linesPerPart, HashMap batchVars,
		ArticleState status)
	// Erzeugt einen neuen Upload-Job mit den angegebenen Befehlen
	{
		super(parentJobList, name, subject, groups, returnAddress, linesPerPart, status);
		synchronized(this)
		{
			lockDepth++;
			
			this.batchVars = batchVars;
			this.commandsBefore = commandsBefore;
			this.commandsAfter = commandsAfter;
			saveJob(null, false);
			addProgress(0L);
			
			unlockJob();
		}
	}
	
	/**
	 * Same as the constructor above, except that the base state comes from init, which also takes
	 * setHashCode.
	 */
	public UploadJob(JobList parentJobList, String name,
		SemaphoreList commandsBefore, SemaphoreList commandsAfter, String subject, List groups,
		EmailAddress returnAddress, int linesPerPart, HashMap batchVars,
		ArticleState status, boolean setHashCode)
	// Erzeugt einen neuen Upload-Job mit den angegebenen Befehlen
	{
		init(parentJobList, name, subject, groups, returnAddress, linesPerPart, status, setHashCode);
		synchronized(this)
		{
			lockDepth++;
			
			this.batchVars = batchVars;
			this.commandsBefore = commandsBefore;
			this.commandsAfter = commandsAfter;
			saveJob(null, false);
			addProgress(0L);
			
			unlockJob();
		}
	}
	
	/**
	 * Leaves both command lists null, so a later lockJob reads them from the job file.
	 */
	public UploadJob(JobList parentJobList, String name, String subject,
		long linesPerPart, ArticleState status, List groups,
		EmailAddress returnAddress, HashMap batchVars)
	// Erzeugt einen neuen Upload-Job ohne Befehlslisten
	{
		initFromDisk(parentJobList, name, subject, linesPerPart, status, groups, returnAddress);
		
		this.batchVars = batchVars;
		addProgress(0L);
	}
	
	/**
	 * A COMPLETE or HEADERCHECKED request is held back while after-commands are unfinished. If the
	 * job may run, a BatchWorker thread is started and the job goes to PROCESS. Otherwise it goes
	 * to PROCESS when already paused and to INCOMPLETE when not. Example: two after-commands with
	 * one complete means not all complete, so the job is not marked COMPLETE here.
	 */
	@Override
	public final void setStatus(final ArticleState status)
	{
		if(status == ArticleState.COMPLETE || status == ArticleState.HEADERCHECKED)
		{
			if(commandsAfter != null)
			{
				BatchWorker batch;
				// The worker built for the completeness check is reused as the thread that runs
				// the commands.
				if(!(batch = new BatchWorker(this, commandsAfter)).isAllComplete())
				{
					synchronized(commandsAfter)
					{
						// The pause flag is checked and set inside the lock on commandsAfter. A
						// second concurrent caller therefore sees the job paused and does not
						// start another worker.
						if(!isGlobalPaused(true) && Settings.isRunning() && parts != null)
						{
							try
							{
								batch.setName("Befehle abarbeiten danach");
								super.setStatus(ArticleState.PROCESS);
								setGlobalPaused(true);
								batch.start();
								return;
							}
							catch(Exception ex)
							{
								// When starting fails, the exception is logged and the fallback
								// status below is set instead.
								AppUtils.logException(ex);
							}
						}
					}
					if(isGlobalPaused(true))
					{
						super.setStatus(ArticleState.PROCESS);
					}
					else
					{
						super.setStatus(ArticleState.INCOMPLETE);
					}
					return;
				}
			}
			
			super.setStatus(status);
			return;
		}
		super.setStatus(status);
	}
	
	/**
	 * Returns null whenever the job is paused, stopped, locked, updating or ready, or when the
	 * server takes neither new nor running uploads. A READY job is offered only to servers used
	 * for new uploads. A job with no parts waits for its before-commands while paused or while
	 * transfer-on-command is set.
	 */
	@Override
	public final Part waitUntilDone(final ServerConnection connection)
	// Liefert den nächsten zu verarbeitenden Part dieses Jobs für die Verbindung
	{
		// Job-Status prüfen
		if(isGlobalPaused(false) || !Settings.isRunning() || locked || this.updating || isReady())
		// Abbruchbedingungen
		{
			return null;
		}
		if(!connection.getServer().isUseForUpload() && !connection.getServer().acceptsRunningUploads())
		// Abbruch, wenn der Server weder neue noch laufende Uploads annimmt
		{
			return null;
		}
		switch(getStatus())
		{
			case READY:
				if(connection.getServer().acceptsRunningUploads() && !connection.getServer().isUseForUpload())
				{
					return null; // Server nimmt keine neuen Uploads an
				}
				if(partCount == 0 && (isGlobalPaused(true) || Settings.isTransferOnCommandExecute())
					&& !verified)
				{
					return null;
				}
				break;
			case PROCESS:
				if(!verified && pendingCount > 0)
				{
					return null;
				}
				break;
			default:
				break;
		}
		Part result = null;
		// The superclass result is not used; only the part found here is returned.
		super.waitUntilDone(connection);
		try
		{
			lockJob();
			// While paused, for example while a command batch runs, only already loaded children
			// are searched and no commands are started.
			if(isGlobalPaused(true))
			{
				return findChildJob(connection);
			}
			// Kind-Job finden
			if((result = findChildJob(connection)) != null || Settings.isTransferOnCommandExecute())
			{
				return result;
			}
			// Befehle vor dem Upload ausführen
			if(!verified)
			{
				// runCommandsBefore(true) joins the batch thread, so this call blocks until the
				// before-commands finish.
				runCommandsBefore(true);
				result = findChildJob(connection);
			}
			// && binds tighter than ||. The part is returned once verified if the server takes new
			// uploads, or if the parts list is loaded and not empty.
			if(verified && (connection.getServer().isUseForUpload() || parts != null && parts.size() != 0))
			{
				return result;
			}
		}
		finally
		{
			unlockJob();
		}
		return null;
	}
	
	/**
	 * Repeats the state checks of waitUntilDone, then returns the first part a child hands out.
	 * Any child that yields a part moves the job to PROCESS.
	 */
	private Part findChildJob(final ServerConnection connection)
	{
		if(isGlobalPaused(false) || !Settings.isRunning() || locked)
		// Abbruchbedingungen
		{
			return null;
		}
		switch(getStatus())
		{
			case READY:
				if(connection.getServer().acceptsRunningUploads() && !connection.getServer().isUseForUpload())
				{
					return null; // Server nimmt keine neuen Uploads an
				}
				if(partCount == 0 && (isGlobalPaused(true) || Settings.isTransferOnCommandExecute())
					&& !verified)
				{
					return null;
				}
				break;
			case PROCESS:
				if(!verified && pendingCount > 0)
				{
					return null;
				}
				break;
			default:
				break;
		}
		Part result = null;
		try
		{
			lockJob();
			// Primäre Kinder, die bereits begonnen wurden
			if(connection.getServer().acceptsRunningUploads())
			{
				// Iterates over a copy, so children added or removed during nextPart do not
				// disturb the loop.
				ArrayList<NzbFile> s = new ArrayList<>(primaryChildren);
				for(NzbFile child : s)
				{
					switch(child.getStatus())
					{
						case PROCESS:
						case WAIT_FOR_HEADERCHECK:
						case HEADERCHECKING:
						case INCOMPLETE:
						case BLOCKED:
							if((result = child.nextPart(connection)) != null)
							{
								setStatus(ArticleState.PROCESS);
								return result;
							}
							break;
						default:
							break;
					}
				}
			}
			// Sekundäre Kinder, auch noch nicht begonnene
			if(connection.getServer().isUseForUpload())
			{
				// Unlike the primary loop, READY children are included here, so only servers used
				// for new uploads start new files.
				ArrayList<NzbFile> s = new ArrayList<>(secondaryChildren);
				for(NzbFile child : s)
				{
					switch(child.getStatus())
					{
						case READY:
						case PROCESS:
						case WAIT_FOR_HEADERCHECK:
						case HEADERCHECKING:
						case INCOMPLETE:
						case BLOCKED:
							if((result = child.nextPart(connection)) != null)
							{
								setStatus(ArticleState.PROCESS);
								return result;
							}
							break;
						default:
							break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			AppUtils.logException(ex);
			return null;
		}
		finally
		{
			try
			{
				// The status is refreshed even when a part was found or an exception occurred; a
				// failed refresh is ignored.
				updateStatus(false);
			}
			catch(Exception ex)
			{
			}
			unlockJob();
		}
		return null;
	}
	
	/**
	 * Returns true only when a batch thread was started and joined, and false otherwise, including
	 * when an exception occurs. verified is set when the list is empty, already complete, or
	 * complete after the join. Example: with three commands and two complete, the batch runs; if
	 * all three are complete afterwards, verified becomes true.
	 */
	public final boolean runCommandsBefore(final boolean saveOnResults)
	{
		if(!isGlobalPaused(true) && !verified)
		{
			BatchWorker batch = null;
			try
			{
				lockJob();
				if(commandsBefore.size() > 0)
				{
					if(!(batch = new BatchWorker(this, commandsBefore)).isAllComplete())
					{
						batch.setName("Befehle abarbeiten davor");
						setGlobalPaused(true);
						batch.start();
						batch.join();
						if(batch.isAllComplete())
						{
							verified = true;
						}
						return true;
					}
					verified = true;
				}
				else
				{
					verified = true;
				}
			}
			catch(Exception ex)
			{
				return false;
			}
			finally
			{
				// The job is saved and the tree refreshed only when a BatchWorker was actually
				// created.
				if(saveOnResults)
				{
					if(batch != null)
					{
						// Rückgabe nicht auswerten
						batch.isAllComplete();
						saveJob(null, true);
						treeNode.refresh();
					}
					unlockJob();
				}
			}
		}
		else if(commandsBefore == null || commandsBefore.size() == 0)
		{
			verified = true;
		}
		return false;
	}
	
	@Override
	public final ArticleState updateStatus(final boolean ignoreThread)
	// Aktualisiert den aktuellen Status in regelmäßigen Abständen
	{
		// Recalculation is throttled to once per 3000 ms of uptime unless ignoreThread is set.
		// Throttled calls queue the job in SpeedMonitor.monitorLock and return the current status.
		if(ignoreThread || AppUtils.getUptime() - checkedTime >= 3000
			&& !isGlobalPaused(false))
		{
			// A full recalculation removes the job from the queue of throttled jobs.
			SpeedMonitor.monitorLock.remove(this);
			checkedTime = AppUtils.getUptime();
			int ready = 0, process = 0, complete = 0, error = 0;
			try
			{
				lockJob();
				int counter;
				ArticleState s;
				// Befehle vor dem Hochladen prüfen
				if(commandsBefore != null)
				{
					counter = 0;
					if(commandsBefore.size() > 0)
					{
						counter += commandsBefore.size();
					}
					if(counter != 0)
					{
						for(int i = 0; i < commandsBefore.size(); i++)
						{
							switch(((Job)commandsBefore.get(i)).getStatus())
							{
								case READY:
									ready++;
									break;
								case PROCESS:
									process++;
									break;
								case COMPLETE:
									complete++;
									break;
								case ERROR:
									error++;
									break;
								default:
									break;
							}
						}
						// Precedence for the before-commands is: any ERROR, then any PROCESS, then
						// READY when all unfinished commands are ready. Example: four commands,
						// one complete and three ready gives 3 == 4 - 1 with 4 != 1, so READY.
						// With two complete, one ready and one in another state, 1 != 2, and the
						// superclass status decides.
						if(error > 0)
						{
							setStatus(ArticleState.ERROR);
							return ArticleState.ERROR;
						}
						if(process > 0)
						{
							setStatus(ArticleState.PROCESS);
							return ArticleState.PROCESS;
						}
						if(ready == commandsBefore.size() - complete && commandsBefore.size() !=
							complete)
						{
							setStatus(ArticleState.READY);
							return ArticleState.READY;
						}
					}
				}
				// super.updateStatus(true) forces the base recalculation; for unfinished uploads
				// the status field is returned as it stands.
				if((s = super.updateStatus(true)) == ArticleState.COMPLETE || s ==
					ArticleState.HEADERCHECKED)
				{
					if(commandsAfter == null || commandsAfter.size() <= 0)
					{
						setStatus(s);
						return s;
					}
				}
				else
				{
					return status;
				}
				// Befehle nach dem Hochladen prüfen
				int gReady = 0, gProcess = 0, gComplete = 0, gError = 0;
				for(Job job : (Iterable<Job>)commandsAfter)
				{
					switch(job.getStatus())
					{
						case READY:
							gReady++;
							break;
						case PROCESS:
							gProcess++;
							break;
						case COMPLETE:
							gComplete++;
							break;
						case ERROR:
							gError++;
							break;
						default:
							break;
					}
				}
				// After-commands give ERROR, then PROCESS if one runs, PROCESS if all are ready,
				// INCOMPLETE if some are ready, and the upload status if all are complete.
				// Example: three commands with two complete and one ready gives INCOMPLETE.
				if(gError > 0)
				{
					setStatus(ArticleState.ERROR);
					return ArticleState.ERROR;
				}
				if(gProcess > 0)
				{
					setStatus(ArticleState.PROCESS);
					return ArticleState.PROCESS;
				}
				if(gReady == commandsAfter.size() && commandsAfter.size() > 0)
				{
					setStatus(ArticleState.PROCESS);
					return ArticleState.PROCESS;
				}
				if(gReady > 0)
				{
					setStatus(ArticleState.INCOMPLETE);
					return ArticleState.INCOMPLETE;
				}
				if(gComplete == commandsAfter.size())
				{
					setStatus(s);
					return s;
				}
			}
			finally
			{
				try
				{
					// The parent queue is refreshed on every full recalculation; its failures are
					// swallowed.
					queue.updateStatus(false);
				}
				catch(Exception ex)
				{
				}
				unlockJob();
			}
			return status;
		}
		SpeedMonitor.monitorLock.add(this);
		return getStatus();
	}
	
	/**
	 * Before-commands, and with them verified, are reset only when the parts list is empty;
	 * after-commands are always reset.
	 */
	@Override
	public final void resetParts(final boolean setFlag)
	// Setzt alle Parts eines Uploads samt Befehlen zurück
	{
		try
		{
			lockJob();
			// Befehle zurücksetzen
			if(parts.size() == 0 && commandsBefore != null)
			{
				synchronized(commandsBefore)
				{
					for(int i = 0; i < commandsBefore.size(); i++)
					{
						((Job)commandsBefore.get(i)).reset(true);
					}
					verified = false;
				}
			}
			if(commandsAfter != null)
			{
				synchronized(commandsAfter)
				{
					for(int i = 0; i < commandsAfter.size(); i++)
					{
						((Job)commandsAfter.get(i)).reset(true);
					}
				}
			}
			super.resetParts(setFlag);
		}
		finally
		{
			unlockJob();
		}
	}
	
	/**
	 * Loads the job file only when both command lists and the parts are null and the main file
	 * exists. It returns the parsed root element in that case and null otherwise. Each Job element
	 * under CommandsBefore and CommandsAfter becomes a Job owned by this upload. An error while
	 * reading either list is ignored, so that list may be left partly filled.
	 */
	@Override
	public final Element lockJob()
	// Lädt alle Informationen zum Job in den Arbeitsspeicher
	{
		try
		{
			// Prüfe, ob lesen notwendig
			if(commandsBefore == null && commandsAfter == null && parts == null
				&& mainFile.exists())
			{
				synchronized(this)
				{
					Element parent, child;
					parent = super.loadJobFile(false);
					if(parent == null)
					{
						lockDepth++;
						return null;
					}
					// Befehle vor Upload laden
					try
					{
						child = parent.getChild("CommandsBefore");
						commandsBefore = new SemaphoreList();
						if(child != null)
						{
							List children = child.getChildren("Job");
							for(int i = 0; i < children.size(); i++)
							{
								commandsBefore.add(new Job(this, (Element)children.get(i)));
							}
							// pendingCount keeps the loaded size for the consistency check in
							// saveJobDetailed.
							if((pendingCount = commandsBefore.size()) == 0)
							{
								verified = true;
							}
						}
					}
					catch(Exception ex)
					{
					}
					// Parts laden
					loadParts(parent);
					// Befehle nach Upload laden
					try
					{
						child = parent.getChild("CommandsAfter");
						commandsAfter = new SemaphoreList();
						if(child != null)
						{
							List children = child.getChildren("Job");
							for(int i = 0; i < children.size(); i++)
							{
								commandsAfter.add(new Job(this, (Element)children.get(i)));
							}
							// retryCount keeps the loaded size of the after-commands for the same
							// check.
							retryCount = commandsAfter.size();
						}
					}
					catch(Exception ex)
					{
					}
					// Forced recalculation so the loaded commands take part in the status before
					// Size is read for finished jobs.
					updateStatus(true);
					switch(getStatus())
					{
						case COMPLETE:
						case HEADERCHECKED:
							try
							{
								totalSize = XmlVariable.getChildLong(parent, "Size", 0L);
							}
							catch(Exception ex)
							{
							}
							break;
						default:
							break;
					}
					addProgress(0L);
					return parent;
				}
			}
			lockDepth++;
			return null;
		}
		catch(Exception ex)
		{
			AppUtils.logException(ex);
			return null;
		}
	}
	
	/**
	 * Saves whatever is loaded, empties and recreates both child lists, and detaches and nulls the
	 * command lists. Leaving them null is what lets the next lockJob load them again.
	 */
	@Override
	protected final synchronized void clearParts()
	// Speichert den Job und gibt die geladenen Kinder und Befehle wieder frei
	{
		try
		{
			SpeedMonitor.monitorLock.remove(this);
			if(commandsBefore != null || commandsAfter != null || parts != null)
			{
				saveJob(null, true);
			}
			super.clearParts();
			primaryChildren.clear();
			primaryChildren = null;
			primaryChildren = new SortedList(getComparator(), true);
			secondaryChildren.clear();
			secondaryChildren = null;
			secondaryChildren = new SortedList(getComparator(), true);
			if(commandsBefore != null)
			{
				for(int i = 0; i < commandsBefore.size(); i++)
				{
					((Job)commandsBefore.get(i)).detach();
				}
				commandsBefore.clear();
				commandsBefore = null;
			}
			if(commandsAfter != null)
			{
				for(int i = 0; i < commandsAfter.size(); i++)
				{
					((Job)commandsAfter.get(i)).detach();
				}
				commandsAfter.clear();
				commandsAfter = null;
			}
		}
		catch(Exception ex)
		{
			AppUtils.logException(ex);
		}
	}
	
	@Override
	public final synchronized void saveJob(final Element initialJob,
		final boolean saveCompleteJob)
	// Speichert die Informationen zum Job in einer Datei ab
	{
		saveJobDetailed(initialJob, saveCompleteJob, false);
	}
	
	private boolean isModified()
	// true, solange der Job gesperrt ist (lockJob): nur dann sind die Teile geladen und evtl. geändert
	{
		return lockDepth > 0;
	}
	
	/**
	 * Returns without writing unless the job is locked or a complete save is asked for. It also
	 * skips the write when either command list is null, or when all before-commands are complete
	 * and no parts are loaded. If a recorded count no longer matches its list, for example
	 * pendingCount 3 against two before-commands, the IllegalStateException is logged and nothing
	 * is written.
	 */
	@Override
	public final synchronized void saveJobDetailed(final Element initialJob,
		final boolean saveCompleteJob, final boolean locked)
	// Speichert die Informationen zum Job in einer Datei ab
	{
		Element parent;
		Element child, child2;
		if(!isModified() && !saveCompleteJob)
		{
			return;
		}
		try
		{
			// With both flags set, the job is locked for the save and unlocked in finally.
			if(saveCompleteJob && locked)
			{
				lockJob();
			}
			// Prüfe, ob gespeichert werden muss
			if(commandsBefore == null || commandsAfter == null
				|| commandsBefore != null && new BatchWorker(this, commandsBefore).isAllComplete()
				&& parts == null)
			{
				return;
			}
			if(pendingCount > 0 && commandsBefore.size() != pendingCount
				|| retryCount > 0 && commandsAfter.size() != retryCount)
			{
				throw new IllegalStateException("Befehle dürfen nicht gespeichert werden!");
			}
			// Basis
			parent = new Element("Job");
			child = XmlVariable.addChild(parent, "CommandsBefore");
			child2 = XmlVariable.addChild(parent, "CommandsAfter");
			// CommandsBefore
			if(commandsBefore != null)
			{
				for(Job job : (Iterable<Job>)commandsBefore)
				{
					child.addContent(job.toXml(null));
				}
			}
			// CommandsAfter
			if(commandsAfter != null)
			{
				for(Job job : (Iterable<Job>)commandsAfter)
				{
					child2.addContent(job.toXml(null));
				}
			}
			// Batchvariablen
			XmlVariable.addChildMap(parent, "BatchVars", "BatchVar", batchVars);
			// The element with the commands and batch variables is passed to the superclass save.
			super.saveJobDetailed(parent, saveCompleteJob, locked);
			headerCheckTime = -1L;
		}
		catch(Exception ex)
		{
			AppUtils.logException(ex);
		}
		finally
		{
			if(saveCompleteJob && locked)
			{
				unlockJob();
			}
		}
	}
	
	/**
	 * Builds the main job file from the given files. nzbName becomes the subject and the subjects
	 * list becomes the group list of both the job and the written XML. lockDepth is raised so that
	 * the final saveJob is not skipped. Size is written after fillParts because fillParts computes
	 * the total size.
	 */
	public static UploadJob create(String name, final List nzbBinaries, String nzbName,
		List subjects, int linesPerPart, EmailAddress fromAddresses, boolean idx,
		HashMap batchVars, ArticleState status)
	// Erzeugt einen neuen Upload-Job und schreibt seine Job-Datei
	{
		name = AppUtils.uniqueName(name);
		UploadJob result = null;
		try
		{
			result = new UploadJob(Settings.getActiveDownload(), name,
				nzbName, linesPerPart, status, subjects, fromAddresses, batchVars);
			result.lockDepth++;
			result.setParts(new SemaphoreList());
			// Hauptdatei schreiben
				Element parent;
				parent = new Element("Job");
				parent.setAttribute("name", name);
					XmlVariable.addChildText(parent, "Status", status.toString());
					XmlVariable.addChildInt(parent, "Counter", nzbBinaries.size());
					XmlVariable.addChildText(parent, "Subject", result.getSubject());
					XmlVariable.addChildList(parent, "Groups", "Group", subjects);
					parent.addContent(fromAddresses.toElement(false));
					XmlVariable.addChildInt(parent, "LinesPerPart", linesPerPart);
				result.getTreeNode().removeAllChildren();
				fillParts(result, nzbBinaries, nzbName, subjects, parent);
				XmlVariable.addChildLong(parent, "Size", result.getTotalSize());
				// finale Verarbeitung
				Document doc = new Document();
				doc.addContent(parent);
				XmlVariable.saveDocument(result.getMainFile(), AppConfig.EXTENDED_MODE, false, doc);
			// Abgeschlossene Liste wieder bereit setzen
			switch(Settings.getActiveDownload().getStatus())
			{
				case COMPLETE:
				case ERROR:
					Settings.getActiveDownload().setStatus(ArticleState.READY);
					break;
				default:
					break;
			}
			result.saveJob(new Element("Job"), true);
		}
		finally
		{
			result.unlockJob();
		}
		return result;
	}
	
	/**
	 * While the parts are added, locked stays true, so waitUntilDone and findChildJob return null.
	 * Only regular files count towards the total size. count grows for every entry, so the part
	 * files keep their list position. Example: [a, directory, b] gives 1.jb and 3.jb.
	 */
	protected static void fillParts(final UploadJob job, final List listFiles, String nzbName,
		List subjects, final Element xml)
	// Trägt neue Posten in den Job ein
	{
		try
		{
			job.locked = true;
			long totalSize = 0;
			job.setPartCount(listFiles.size());
			job.setSizeIgnored(true);
			File file;
			for(int i = 0; i < listFiles.size(); i++)
			{
				if((file = (File)listFiles.get(i)).isFile())
				{
					totalSize += file.length();
				}
			}
			job.setTotalSize(totalSize);
			int count = 0;
			File file2;
			for(int i = 0; i < listFiles.size(); i++)
			{
				count++;
				if((file2 = (File)listFiles.get(i)).isFile())
				{
					writePart(xml, job, new DownloadFile2(
						new File(job.getJobDir() + "/" + count + ".jb"),
						job, job.getReturnAddress(),
						nzbName, subjects, file2, count));
				}
			}
			job.setSizeIgnored(false);
			job.refreshChildren();
			job.treeNode.refresh();
		}
		finally
		{
			job.locked = false;
		}
	}
	
	@Override
	protected final void loadParts(final Element from)
	// Lädt die Posten des Jobs
	{
		// Parts that are already loaded are kept, so repeated calls neither reload nor re-sort
		// them.
		if(parts == null)
		{
			super.loadParts(from);
			refreshChildren();
		}
	}
	
	/**
	 * The new job gets a unique name, the new subject, this job's settings and batch variables,
	 * and empty command lists. Each loaded part is copied into it with createCopy. The new job is
	 * then saved completely and unlocked even if copying fails.
	 */
	public final void createSubJob(final String subject)
	// Erzeugt einen Subjob
	{
		AppUtils.showBusyCursor();
		try
		{
			lockJob();
			UploadJob newJob = null;
			try
			{
				newJob = new UploadJob(Settings.getActiveDownload(),
					AppUtils.uniqueName(name), subject, linesPerPart,
					ArticleState.READY, groups, returnAddress, batchVars);
				newJob.lockDepth++;
				newJob.getTreeNode().remove(newJob.getPlaceholder());
				// Standard
					newJob.setParts(new SemaphoreList());
					newJob.setPartCount(getPartCount());
					newJob.setTotalSize(getTotalSize());
					// Befehle
						newJob.commandsBefore = new SemaphoreList();
						newJob.commandsAfter = new SemaphoreList();
						if(parts != null)
						{
							NzbFile nzbFile;
							for(int i = 0; i < parts.size(); i++)
							{
								nzbFile = (NzbFile)parts.get(i);
								nzbFile.createCopy(subject, newJob, true);
							}
						}
			}
			finally
			{
				try
				{
					newJob.saveJobDetailed(new Element("Job"), true, true);
				}
				catch(Exception ex)
				{
				}
				newJob.unlockJob();
			}
		}
		finally
		{
			unlockJob();
			AppUtils.hideBusyCursor();
		}
	}
	
	@Override
	public final void movePart(final int newIndex, final NzbFile newNode)
	// Ändert den Index eines Parts
	{
		// Re-sorts afterwards so the child lists follow the new order.
		super.movePart(newIndex, newNode);
		refreshChildren();
	}
	
	public final HashMap getBatchVars()
	{
		return batchVars;
	}
	
	/**
	 * Re-adds each after-command node; the remove before each add moves that node to the end,
	 * keeping the list's order. It then refreshes the counts used by saveJobDetailed, and with no
	 * before-commands the job counts as verified.
	 */
	public final void refreshGui(CommandTreeNode parent)
	{
		treeNode.remove(parent);
			if(commandsAfter != null)
			{
				for(Job job : (Iterable<Job>)commandsAfter)
				{
					treeNode.remove(job.getTreeNode());
					treeNode.add(job.getTreeNode());
				}
				retryCount = commandsAfter.size();
			}
			else
			{
				retryCount = 0;
			}
			if(commandsBefore != null)
			{
				pendingCount = commandsBefore.size();
			}
			else
			{
				pendingCount = 0;
			}
			if(pendingCount == 0)
			{
				verified = true;
			}
		treeNode.refresh();
	}
	
	@Override
	public final void removePart(NzbFile part)
	// Entfernt einen Part
	{
		// Also removed from both child lists so findChildJob no longer hands out its parts.
		super.removePart(part);
		primaryChildren.remove(part);
		secondaryChildren.remove(part);
	}
	
	@Override
	public final void onUpdate()
	{
	}
	
	/**
	 * Expands the template of one randomly chosen part; if parts is null or the call fails, null
	 * is returned.
	 */
	public final String expandTemplate()
	{
		try
		{
			int index = AppUtils.randomInt(0, parts.size() - 1);
			return ((DownloadFile2)parts.get(index)).expandTemplate();
		}
		catch(Exception ex)
		{
		}
		return null;
	}
	
	@Override
	public final String toString()
	{
		return "UploadJob - Status: " + status + " Name: " + name;
	}
}
