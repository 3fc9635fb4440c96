/*
 * Represents one downloadable file of a job as a queue of article parts, derives the file's status
 * from the statuses of those parts, and hands ready parts to server connections. updateStatus
 * tallies part statuses, throttled to once per 3 seconds unless a part reports, and applies the
 * result through setStatus. setStatus subscribes or unsubscribes the file with its owning
 * DownloadJob2, moves or copies the working directory, adjusts owner progress, logs, saves and
 * refreshes the owner. The part queue is loaded with loadFromXml and dropped again by isFinished
 * once the file is inactive and no hold remains. While silent is set, setStatus skips the
 * completion log, most saves and the owner refresh.
 */
package zentalia.main;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import app.widgets.XmlVariable;
import zentalia.gui.FileRowNode;
import zentalia.util.AppUtils;
import zentalia.util.SortedList;
import org.jdom2.Element;

public final class DownloadFile extends NzbFile {

	/**
	 * A single permit shared by every DownloadFile instance; this class only exposes it through
	 * getSlotSemaphore, so callers decide what the slot guards.
	 */
	private static Semaphore slotSemaphore = new Semaphore(1);
	@SuppressWarnings("unchecked")
	private HashMap counters = new HashMap();
	/**
	 * Server URLs that nextPart refuses outright; replaced only when updateStatus moves the file
	 * into READY_FOR_DOWNLOADING or PROCESS, so it can lag behind later blocking changes.
	 */
	private ArrayList matchingNames = new ArrayList();
	/**
	 * Candidate parts for nextPart; cleared together with the queue in isFinished.
	 */
	private volatile SortedList parts = new SortedList(new ItemPriorityComparator(), true);
	/**
	 * Directory whose contents are moved into its parent on DOWNLOADED or COMPLETE and copied
	 * there on error statuses; persisted as WorkingDir.
	 */
	private File workingDir;
	/**
	 * Number parsed from a .volX+Y.par2 name when par2 breaking is enabled, otherwise 0; persisted
	 * as Par2Parts.
	 */
	private int par2Parts=0;;
	
	

	/**
	 * Candidates are kept in ItemPriorityComparator order, and nextPart walks them in that order.
	 */
	public final void addPart(Part part) {
		this.parts.add(part);
	}
	
	public final void removePart(Part part){
		this.parts.remove(part);
	}


	@Override
	protected final void onStatusChanged(ArticleState newStatus) {
		
	}
	
	


	/**
	 * Applies a new status in three steps: owner listener registration, per-status side effects,
	 * then release and owner refresh. Setting the current status again returns at once with no
	 * effects.
	 */
	@Override
	public final void setStatus(ArticleState newStatus) {
		if (this.status == newStatus) return;

		this.status = newStatus;

		// FileListener verwalten
		DownloadJob2 ownerJob;
		// Only active statuses keep the file subscribed to the owning job; every other status
		// unsubscribes it.
		if ((ownerJob = (DownloadJob2) this.owner) != null) {
			switch (newStatus) { // Neuer Status

			case INCOMPLETE: // Add listener
			case READY: // Add listener
			case READY_FOR_DOWNLOADING: // Add listener
			case DOWNLOADING: // Add listener
			case PROCESS: // Add listener
				ownerJob.addListener(this);
				break;

			default:
				ownerJob.removeListener(this);
				break;
			}
		}

		switch (newStatus) { // Neuer Status


		// INCOMPLETE is saved even while silent, unlike the completed and error branches.
		case INCOMPLETE:
			this.state = newStatus;
			this.save();
			break;

		case DOWNLOADED:
			
		case COMPLETE: {
			
			// The working directory is deleted only when the move reports success; a failed move
			// leaves it in place.
			if (this.workingDir != null && this.workingDir.exists() && this.workingDir.isDirectory()){
				if(AppUtils.moveDirectoryContents(this.workingDir, this.workingDir.getParentFile())){					
					this.workingDir.delete();
				}
			}			
			
			
			this.state = newStatus;
			
			// Swaps this file's partial contribution for its full size, e.g. size 1000 with 400
			// transferred nets the owner +600, so a finished file always counts completely.
			try{
				owner.addProgress(-transferred);
				
				owner.addProgress(size);
			}catch(Exception e){
				AppUtils.logException(e);
			}
			transferred = size;
			percent = 100;

			// An existing completion time is kept; only a zero date is stamped with the current
			// time in seconds.
			if (dateSeconds == 0) dateSeconds = System.currentTimeMillis() / 1000;

			if (!silent){
				FileLogger.appendLine(LanguageKey.WB_LOGS_COMPLETE_TRANSFERED.getValue().replace("$FILE", this.generatedSubject), this.getOwner().getLogFile(), false);
				this.save();
			}
			
			this.getNode().collapse(false);
			
			break;
		}		
		// These statuses only change state; nothing is saved or loaded.
		case PAR2_BREAK:
		case READY_FOR_DOWNLOADING:			
		case READY:
			this.state = newStatus;

			break;

		// state stays INCOMPLETE while the live status is active, and the part queue is loaded so
		// nextPart and updateStatus have parts to work with.
		case PROCESS:
		case DOWNLOADING:
			this.state = ArticleState.INCOMPLETE;
			
			this.loadFromXml();
			break;
			
		case NOT_FOUND:
		case YENC_DECODE_ERROR:
		case ERROR:
			// On failure the working directory is copied rather than moved, so its contents also
			// stay where they are.
			if (this.workingDir != null && this.workingDir.exists() && this.workingDir.isDirectory()){				
				AppUtils.copyDirectoryContents(this.workingDir, this.workingDir.getParentFile());				
			}
			
			this.loadFromXml();
			
			if (!silent) this.save();
			break;

		// Any status without a branch, e.g. BLOCKED, is only traced and collapses the row; status
		// changes but state does not.
		default:
			AppUtils.traceLog("Unknown State " + this.toString());

			this.getNode().collapse(false);

			break;
		}	//END: switch (newStatus)

		// Terminal outcomes release the loaded parts through isFinished; ERROR is not in this
		// list, so it triggers no release here.
		if ((newStatus == ArticleState.COMPLETE) || (newStatus == ArticleState.DOWNLOADED) || (newStatus == ArticleState.YENC_DECODE_ERROR)||(newStatus == ArticleState.NOT_FOUND)) this.isFinished(); // Am Ende Parts freigeben etc..

		// lockDepth is raised around the owner's recount and lowered before saveJob; synchronizing
		// on the owner keeps several files from interleaving these steps.
		if (!silent && owner != null) synchronized(owner){
					owner.lockDepth++;
					owner.updateStatus(false);
					owner.lockDepth--;
					owner.saveJob(new Element("Job"), false);
		}

	}	//END: setStatus(ArticleState newStatus)



	/**
	 * Derives the file status from its parts and applies it via setStatus when it changes.
	 * partMessage true bypasses the 3-second throttle and the global pause, and forces a recount
	 * even while silent.
	 */
	@Override
	public final ArticleState updateStatus(boolean partMessage) {		

		//Max. alle 3 Sekunden
		if (!partMessage && (AppUtils.getUptime() - this.lastUpdate < 3000 || DownloadJob.isGlobalPaused(false))){
			SpeedMonitor.monitorLock.add(this);
			return this.getStatus();
		}

		SpeedMonitor.monitorLock.remove(this);
		// lastUpdate is stamped before the silent check, so a silent call also restarts the
		// 3-second window.
		this.lastUpdate = AppUtils.getUptime();						

		//Silent --> keine Berechnung
		if (silent && !partMessage) return this.status;
		
		int readys = 0;
		int downloadeds = 0;
		int processes = 0;
		int errors = 0;
		int blocked = 0;
		int decodeerrors = 0;
		int notfound = 0;
		int waitforyenc = 0;
		int par2break = 0;

		if (this.queue==null) return this.status;

		this.counters = new HashMap();

		// Blocked servers are tallied only for parts that still need a download; DOWNLOADED, ERROR
		// and other unlisted parts add nothing.
		for (Part partX : (Iterable<Part>) this.queue) {
			DownloadPart part = (DownloadPart) partX;
			switch (part.getStatus()) {

			case READY:
			case READY_FOR_DOWNLOADING:
			case YENC_DECODE_ERROR:
			case NOT_FOUND:
			case PROCESS:
			case DOWNLOADING:
			case BLOCKED:
				countNames(part.getBlockedServers());
				break;
			}

			switch (partX.getStatus()) {	//Part Status

			case READY_FOR_DOWNLOADING:
			case READY:
				readys++;
				break;
				
			case PAR2_BREAK:
				par2break++;
				break;

			case DOWNLOADED:
				downloadeds++;
				break;
			case ERROR:
				errors++;
				break;
			case YENC_DECODE_ERROR:
				decodeerrors++;
				break;
			case NOT_FOUND:
				notfound++;
				break;
			case PROCESS:
			case DOWNLOADING:
			case YENC_DECODING:
				processes++;
				break;
			case BLOCKED:
				blocked++;
				break;
			case WAIT_FOR_YENC_DECODING:
				waitforyenc++;
				break;
			} //END: switch (part.getStatus())
		}	//END: for (Part partX : this.queue)

		// An empty queue keeps the previous status instead of matching the all-downloaded test
		// below with zero counts.
		if (this.queue.size()==0) return this.getStatus();

		// The tests run in a fixed order and the first match wins: 10 parts with 7 downloaded, 2
		// decode errors and 1 not found fail the first three and end NOT_FOUND; 7 downloaded and 3
		// ready end INCOMPLETE. PAR2_BREAK needs at least one par2-break part.
		if (this.queue.size() == par2break + readys && par2break != 0)
		{
			if (this.status != ArticleState.PAR2_BREAK) this.setStatus(ArticleState.PAR2_BREAK);
			return ArticleState.PAR2_BREAK;
		}

		if (this.queue.size() == downloadeds)	// Teil ist complete Downloaded
		{
			if (this.status != ArticleState.DOWNLOADED) this.setStatus(ArticleState.DOWNLOADED);
			return ArticleState.DOWNLOADED;

		} else if(this.queue.size() == downloadeds + decodeerrors) 	// Decodefehler
		{
			// Reached only when some part has a decode error, since an all-downloaded queue was
			// handled above.
			if (this.status != ArticleState.YENC_DECODE_ERROR) this.setStatus(ArticleState.YENC_DECODE_ERROR);
			return ArticleState.YENC_DECODE_ERROR;

		} else if(this.queue.size() == downloadeds + decodeerrors + notfound) // Nicht gefunden
		{
			if (this.status != ArticleState.NOT_FOUND) this.setStatus(ArticleState.NOT_FOUND);
			return ArticleState.NOT_FOUND;

		} else if (this.queue.size() == readys)
		{
			if (this.status != ArticleState.READY_FOR_DOWNLOADING){
				// A server counted once for every unfinished part is blocked for all of them;
				// nextPart then skips it.
				this.collectNamesWithCount(readys+processes+blocked+notfound+decodeerrors);
				this.setStatus(ArticleState.READY_FOR_DOWNLOADING);
			}
			return ArticleState.READY_FOR_DOWNLOADING;

		} else if (this.queue.size() == downloadeds + errors && errors!=0) // Fehler
		{
			if (this.status != ArticleState.ERROR) this.setStatus(ArticleState.ERROR);
			return ArticleState.ERROR;

		} 
		else if (this.queue.size() == downloadeds + readys + decodeerrors + notfound + blocked + waitforyenc) // Unvollständig
		{
			// Blocked parts count here, so a queue of only blocked and downloaded parts becomes
			// INCOMPLETE; any ERROR part keeps this test from matching.
			if (this.status != ArticleState.INCOMPLETE) this.setStatus(ArticleState.INCOMPLETE);
			return ArticleState.INCOMPLETE;

		} else if (this.queue.size() == blocked + downloadeds + errors) // Gesperrt
		{
			// Reached only with at least one ERROR and one blocked part: without errors the
			// INCOMPLETE test matched first, and without blocked parts the ERROR test did.
			if (this.status != ArticleState.BLOCKED) this.setStatus(ArticleState.BLOCKED);
			return ArticleState.BLOCKED;
		}
		else if (processes > 0) // Ist am downloaden
		{
			if (this.status != ArticleState.PROCESS){
				// matchingNames is refreshed only on the transition into PROCESS, against the
				// count of all unfinished parts.
				this.collectNamesWithCount(readys+processes+blocked+notfound+decodeerrors);
				this.setStatus(ArticleState.PROCESS);			
			}
			return ArticleState.PROCESS;
		}

		// Mixes that fit no test, such as ready parts alongside ERROR parts with nothing in
		// progress, keep the previous status.
		return this.getStatus();

	} //END: updateStatus(boolean partMessage)

	/**
	 * Adds one per listed name, so a server appearing in n parts' lists ends with count n.
	 */
	@SuppressWarnings("unchecked")
	private void countNames(ArrayList names) {
		for (String name : (ArrayList<String>) names) {
			Integer i = (Integer) this.counters.get(name);

			if (i == null)
				this.counters.put(name, 1);
			else
				this.counters.put(name, i + 1);
		}
	}

	/**
	 * Keeps servers whose tally equals count, the number of unfinished parts; with 4 unfinished
	 * parts, a server listed by all 4 is kept and one listed by 3 is not. Iterates a copy and
	 * replaces matchingNames wholesale.
	 */
	private void collectNamesWithCount(int count) {
		HashMap counters = new HashMap(this.counters);
		ArrayList list = new ArrayList();

		for (Iterator it = counters.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();

			if (((Integer) e.getValue()).intValue() == count) list.add(e.getKey());
		}

		this.matchingNames = list;
	}

	/**
	 * Creates a new file for owner from a subject line; the local name is the text between the
	 * first and last double quote, resolved inside workingDir. silent stays set until node and
	 * queue exist, so setup status changes neither log nor refresh the owner.
	 */
	public DownloadFile(DownloadJob2 owner, File job, File workingDir, EmailAddress returnAddress, long dateSeconds, String subject, List groups) {
		this.silent = true;
		this.owner = owner;
		this.owner.addPart(this);		
		this.file = job;		

		if(!job.getParentFile().exists()){
			job.getParentFile().mkdirs();
		}
		
		this.localFile = resolveLocalFile(workingDir, extractQuotedName(subject));		
		this.workingDir = workingDir;
		this.dateSeconds = dateSeconds;
		this.generatedSubject = subject;
		this.subject = subject;
		this.groups = groups;
		this.returnAddress = returnAddress;
		
		// The lowercased name must end in .volX+Y.par2. Both statuses set here run before the node
		// exists, which works only because their setStatus branch never touches the node.
		if (Settings.isBreakPar2Files() && this.localFile.getName().toLowerCase().matches("(.)*\\.vol(.)+\\+(.)+\\.par2")){
			this.setStatus(ArticleState.PAR2_BREAK);
			this.par2Parts = parsePar2Index(this.localFile.getName());
		}
		else{
			this.setStatus(ArticleState.READY_FOR_DOWNLOADING);
		}

		
		
		this.node = new FileRowNode(generatedSubject, this);
		this.node.add(placeholderNode);

		this.queue = new SortedList(new ItemPriorityComparator(), true);

		owner.addPart(this);
		owner.getTreeNode().add(this.node);

		this.silent = false;

		this.getStatus();

		this.save();
		this.isFinished();
		
		
	}

	/**
	 * Reads the number between the last '+' and the last ".par2"; e.g. "x.vol07+08.par2" gives 8.
	 * Any parse failure, such as non-digits there, yields 0.
	 */
	private static int parsePar2Index(String filename) {
		int i1 = filename.lastIndexOf('+');
		int i2 = filename.toLowerCase().lastIndexOf(".par2");
		int i = 0;

		try {
			i = Integer.valueOf(filename.substring(i1 + 1, i2)).intValue();
		} catch (Exception e2) {
			return 0;
		}
		return i;
	}

	/**
	 * Accepts workingDir/name only if its canonical path stays inside the canonical working
	 * directory, compared with a trailing separator so /dl2 does not pass for /dl. Otherwise, or
	 * if canonicalization fails, only the last path element is kept, with . or .. turned into _ or
	 * __; "../a.rar" becomes workingDir/a.rar.
	 */
	private static File resolveLocalFile(File workingDir, String name) {
		File base = workingDir.getAbsoluteFile();
		File candidate = new File(base+"/"+name);
		try {
			String basePath = base.getCanonicalPath();
			String path = candidate.getCanonicalPath();
			if (path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) return candidate;
		} catch (IOException e) {
			AppUtils.logException(e);
		}
		String leaf = new File(name).getName();
		if (leaf.equals(".") || leaf.equals("..")) leaf = leaf.replace('.', '_');
		return new File(base, leaf);
	}

	/**
	 * e.g. 'abc "x.rar" yEnc' gives x.rar. With no quote or a single one, substring throws and the
	 * whole subject is returned.
	 */
	private static String extractQuotedName(String generatedSubject) {
		try {
			String s = generatedSubject.substring(generatedSubject.indexOf('\"')+1,
					generatedSubject.lastIndexOf('\"'));
			return s;
		} catch (Exception e3) {
			return generatedSubject;
		}
	}

	/**
	 * Rebuilds a part from its saved element with defaults for missing children: white color,
	 * empty MID and subject, zero bytes, -1 for ItemNumber and NextCheckTime.
	 */
	private Part readPart(Element e, long position) {
		ArticleState status;
		try {
			// An absent or unrecognized status name falls back to READY_FOR_DOWNLOADING instead of
			// failing the load.
			status = ArticleState.valueOf(XmlVariable.getChildString(e, "Status", ArticleState.READY_FOR_DOWNLOADING.toString()));
		}
		catch(Exception xx){
			status = ArticleState.READY_FOR_DOWNLOADING;
		}

		// A part saved mid-download is queued again rather than restored as DOWNLOADING.
		if (status == ArticleState.DOWNLOADING){
			status = ArticleState.READY_FOR_DOWNLOADING;
		}

		long length = XmlVariable.getChildLong(e, "ItemNumber", -1L);
		int errorCounter = XmlVariable.getChildInt(e, "CheckCount", 0);
		long nextCheckTime = XmlVariable.getChildLong(e, "NextCheckTime", -1L);
		Color color = new Color(XmlVariable.getChildInt(e, "Color", Color.white.getRGB()));
		String mid = XmlVariable.getChildString(e, "MID", "");
		String subject = XmlVariable.getChildString(e, "Subject", "");
		long size = XmlVariable.getChildLong(e, "Bytes", 0);
		HashMap errorCounters = XmlVariable.getChildMap(e, "ErrorCounters", "ErrorCounter", AppUtils.createIndexed(0));		
		ArrayList blockedServers = XmlVariable.getChildTexts(e, "BlockedServers", "BlockedServer");

		return new DownloadPart(this, subject, length, position, 0L, size, status, color, errorCounter, nextCheckTime, mid, errorCounters, blockedServers);
	}





	/**
	 * revision acts as a hold count: each call takes one off, treating 0 as 1, and the parts are
	 * released only when it reaches 0, so revision 2 needs two calls. Returns true only on the
	 * call that actually released the queue.
	 */
	@Override
	public final synchronized boolean isFinished() {
		// A selected file is never released, and the call does not consume a hold.
		if(this.isSelected()) return false;
		
		boolean finished = false;

		if (this.queue==null){
			this.revision = 0;
			return false;
		}

		if(this.revision == 0) this.revision = 1;
		this.revision--;

		//Einmalig ausführen
		if(this.revision == 0){
			//Finished Variable und Daten freigeben
			switch (this.status) {
			// Active files keep their parts; the hold is given back so a later call can try again.
			case PROCESS:
			case DOWNLOADING:
			case INCOMPLETE:			
				this.revision++;
				return false;

			default:
				break;
			}


			if (this.queue!=null) {

				// The queue is about to be discarded, so the file is written out first.
				this.save();

				//Für Garbage Collector freigeben
				for (Part part : (Iterable<Part>) queue) {
					// A failing remove is logged and the loop continues, so one bad part does not
					// stop the others from being removed.
					try{
						part.remove();
					}
					catch(Exception e){
						AppUtils.logException(e);
					}
				}			

				// The tree row shrinks to its placeholder child while the parts are unloaded.
				this.node.removeAllChildren();
				this.node.add(placeholderNode);

				finished = true;
			}

			this.queue = null;
			this.parts.clear();
		}

		return finished;
	}



	@Override
	protected final String formatName(String subject) {
		return subject;
	}





	@Override
	public final void setSubject(String subject) {		
		this.generatedSubject = subject;
		this.subject = subject;
	}


	/**
	 * Kopiere die Datei zu einem anderen DownloadJob
	 */
	private DownloadFile buildCopy(String filename, DownloadJob job, boolean totalSizeSet) {		
		try{		
			// The finally block calls isFinished whether or not the copy succeeds, so the parts
			// loaded here can be released.
			this.loadFromXml();
			File copyFile = new File(job.getJobDir().getAbsolutePath()+"/"+job.nextCounter()+".jb");
			
			
			
			DownloadFile outfile = new DownloadFile(job, copyFile, this.returnAddress, filename, this.groups,this.localFile, this.priority);
			
			
			//Wir nutzen die Größe vom Zielfile
			if(!totalSizeSet) outfile.owner.setTotalSize(outfile.owner.getTotalSize()+outfile.getSize());
			job.saveJob(new Element("Job"), true);
			
			

			return outfile;
		}
		finally{
			this.isFinished();		
		}
	}



	/**
	 * Builds a copy entry in job sized by the current length of localFile. The initial READY
	 * bypasses setStatus; updateStatus(true) then derives the real status from the freshly
	 * initialized queue while still silent.
	 */
	private DownloadFile(DownloadJob job, File file, EmailAddress returnAddress, String subject, List groups, File localFile, int priority) {
		this.silent = true;
		this.file = file;
		this.owner = job;
		this.priority = priority;
		this.localFile = localFile;
		this.status = ArticleState.READY;
		this.state = ArticleState.READY;
		this.size = localFile.length();
		this.returnAddress = returnAddress;
		this.groups = groups;
		this.subject = subject;
		this.generatedSubject = subject;
		this.generatedSubject = this.formatName(this.subject);

		this.node = new FileRowNode(this.generatedSubject, this);
		this.node.add(placeholderNode);

		job.addPart(this);
		job.getTreeNode().add(this.node);

		this.initQueue();
		this.updateStatus(true);

		this.silent = false;

		this.getStatus();

		this.save();
		this.isFinished();
	}



	/**
	 * Restores a file from a saved job. The node is created before setStatus because completed
	 * statuses collapse it; that call runs silent, so it neither logs nor refreshes the owner.
	 */
	public DownloadFile(DownloadJob job, File file, long size, int priority, ArticleState status, String subject, File localFile, long dateSeconds) {
		this.silent = true;
		this.owner = job;
		this.file = file;
		this.priority = priority;
		this.localFile = localFile;
		this.size = this.localFile.length();

		// Größe aus dem Job, falls die lokale Datei leer ist
		if (this.size == 0L) this.size = size;

		this.subject = subject;
		this.generatedSubject = subject;

		this.node = new FileRowNode(this.generatedSubject, this);
		this.node.add(placeholderNode);

		this.dateSeconds = dateSeconds;

		job.addPart(this);
		job.getTreeNode().add(this.node);

		this.setStatus(status);

		// An INCOMPLETE file is recounted with silent already cleared, so a resulting change is
		// logged, saved and reported; the finally block lets isFinished release the parts again.
		if (this.status == ArticleState.INCOMPLETE) {
			try {
				this.loadFromXml();
				this.silent = false;
				this.updateStatus(true);
			}
			finally {
				this.isFinished();
			}
		}

		this.silent = false;
	}



	/**
	 * Hands one ready part to connection, or returns null. A part goes to a server it allows; if
	 * it refuses this server but another free server exists, it is left for that one; otherwise
	 * this server takes it anyway.
	 */
	@Override
	public final Part nextPart(ServerConnection connection) {
		switch (this.getStatus()) {
		case COMPLETE:
		case DOWNLOADED:
		case YENC_DECODE_ERROR:
		case NOT_FOUND:
			return null;

		default:
			break;
		}

		if (connection == null || connection.getServer() == null) return null;

		// Server ist für alle offenen Parts gesperrt
		if (this.matchingNames.indexOf(connection.getServer().getUrl()) != -1) return null;

		try {
			this.loadFromXml();

			if (connection.getServer().isActive()) {

				// parts changes only through addPart, removePart and clear, so an empty list is
				// refilled by having each queued part re-check its membership; if it stays empty,
				// a forced recount updates the file status.
				if (this.parts.size() == 0) {
					for (Iterator it = new ArrayList(this.queue).iterator(); it.hasNext();) {
						DownloadPart part = (DownloadPart) it.next();
						part.updateQueueMembership();
					}

					if (this.parts.size() == 0) this.updateStatus(true);
				}

				for (Iterator it = new ArrayList(this.parts).iterator(); it.hasNext();) {
					Part part = (Part) it.next();

					if (!(part instanceof DownloadPart)) continue;

					try {
						switch (part.getStatus()) {

						case READY_FOR_DOWNLOADING:
						case READY:
							if (connection.getServer().isActive()) {
								DownloadPart downloadPart = (DownloadPart) part;

								if (downloadPart.isServerAllowed(connection.getServer())) {
									part.setTask(connection);
									part.setStatus(ArticleState.DOWNLOADING);
									this.setStatus(ArticleState.DOWNLOADING);
									return part;
								}

								if (downloadPart.hasFreeServer()) continue;

								part.setTask(connection);
								part.setStatus(ArticleState.DOWNLOADING);
								this.setStatus(ArticleState.DOWNLOADING);
								return part;
							}
							break;

						case PROCESS:
						case DOWNLOADING:
							// Only PROCESS parts without a task are corrected; DOWNLOADING parts
							// are left alone.
							if (part.getTask() == null && part.getStatus() == ArticleState.PROCESS) {
								System.out.println("Undefinierter Part " + part.getStatus());
								part.setStatus(part.getDisplayStatus());
							}
							break;

						default:
							break;
						}
					}
					catch (Exception e) {
						AppUtils.logException(e);
					}
				}
			}

			return null;
		}
		finally {
			// Parts are released only when the call ends with the file in a terminal status;
			// otherwise the loaded parts are kept.
			switch (this.getStatus()) {
			case COMPLETE:
			case DOWNLOADED:
			case YENC_DECODE_ERROR:
			case NOT_FOUND:
				this.isFinished();
				break;

			default:
				break;
			}
		}
	}




	/**
	 * Resets each ERROR, decode-error and not-found part, then forces a recount past the throttle
	 * so the file status reflects the retry at once; the finally block calls isFinished even if a
	 * reset throws.
	 */
	public final void retryFailed() {
		try{
			
			this.loadFromXml();

			for (Part xpart : (Iterable<Part>) this.queue) {
				Part part = xpart;
	
				switch(part.getStatus()){
					case ERROR:
					case YENC_DECODE_ERROR:
					case NOT_FOUND:
	
						part.reset(true);
	
						break;
				} // switch(part.getStatus())
			} // for (Part xpart : this.queue)
	
			this.updateStatus(true);
		}
		finally{
			this.isFinished();
		}
		
	}





	/**
	 * Only logs a trace message; nothing is created.
	 */
	@Override
	public final void addToParent(NzbFile parent, File localfile, String subject) {
		AppUtils.traceLog("DownloadFile --> createFiles: Nicht Implementiert!");
	}



	@Override
	public final void replaceItem(int itemNumber, Part item) {
		super.replaceItem(itemNumber, item);
	}
	
	public static Semaphore getSlotSemaphore() {
		return slotSemaphore;
	}
	
	@Override
	public final String toString(){
		return "DownloadFile - " + "Status: " + this.status + " Subject: " + this.generatedSubject;
	}
	
	
	public final File getWorkingDir() {
		return workingDir;
	}
	
	/**
	 * The element names WorkingDir and Par2Parts must match those read in loadExtraXml.
	 */
	@Override
	public final void writeXml(Element job){
		
		XmlVariable.addChildFile(job, "WorkingDir", this.workingDir);
		
		XmlVariable.addChildInt(job, "Par2Parts", this.par2Parts);
		
		
	}
	
	/**
	 * Missing elements give a null working directory and 0 par2 parts; a null workingDir makes
	 * setStatus skip the move and copy.
	 */
	@Override
	protected final void loadExtraXml(Element job){
		this.workingDir = XmlVariable.getChildFile(job, "WorkingDir", null);		
		this.par2Parts = XmlVariable.getChildInt(job, "Par2Parts", 0);
		
	}
	
	public final int getPar2Parts(){
		return this.par2Parts;
	}
	
	/**
	 * Readiness is decided by the owning job alone.
	 */
	@Override
	public final boolean isReady(){
		return this.owner.isReady();
	}

	@Override
	public final NzbFile createCopy(String newName, DownloadJob job, boolean totalSizeSet) {
		return this.buildCopy(newName, job, totalSizeSet);
	}
	
	/**
	 * firstByte becomes the rebuilt part's position.
	 */
	@Override
	protected final Part loadPart(Element part, long firstByte){
		return this.readPart(part, firstByte);
	}

}
