/*
 * Models one article of an NZB file: its message ID, size, progress and state, kept in step with
 * the parent file, the global job queue and history, and a GUI tree row. Most state changes go
 * through setStatus, which adjusts for each target state the job queue, the parent's transferred
 * byte total and, for DownloadFile2 parents, their part and active-part sets; it then calls
 * notifyParentStatus and the parent's updateStatus. getStatus is not a pure read: it can move the
 * part to ERROR once attempts exceed the thread limit, or lift BLOCKED after blockedUntil. The
 * creating flag suppresses the parent update while the first constructor runs.
 */
package zentalia.main;

import static app.widgets.XmlVariable.addChildInt;
import static app.widgets.XmlVariable.addChildLong;
import static app.widgets.XmlVariable.addChildText;
import static zentalia.main.ArticleState.*;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import zentalia.gui.PartNodeRow;
import zentalia.util.AppUtils;

import org.jdom2.Element;

public class Part implements Schedulable
{
	// Attribute

	protected ArticleState				status;
	/**
	 * State shown to the user and saved to XML. While the real status is transient
	 * (HEADERCHECKING, DOWNLOADING, PROCESS, BLOCKED, MIDCHECK), it holds the state to fall back
	 * to.
	 */
	protected ArticleState				displayStatus					= UNKNOWN;
	private String						subject;
	protected String					messageId;
	private long						itemNumber;
	private long						totalParts;
	/**
	 * Together with endOffset this gives bytes in the first constructor.
	 */
	private long						startOffset;

	private long						endOffset;
	/**
	 * Part size in bytes, used as the divisor for percent and as the full-progress target when the
	 * part finishes.
	 */
	protected long						bytes;

	/**
	 * Uptime value up to which a BLOCKED part stays blocked; getStatus compares it with
	 * AppUtils.getUptime().
	 */
	protected long						blockedUntil					= 0;

	/**
	 * Starts at 1 and is reset to 1; once it exceeds Settings.getThreadLimit(), getStatus and
	 * blockUntil force ERROR.
	 */
	protected int						attempts						= 1;

	protected NzbFile					parent;

	private PartNodeRow					treeNode;

	/**
	 * Connection working on this part; clearing it through setTask(null) also moves PROCESS or
	 * HEADERCHECKING parts back.
	 */
	protected ServerConnection			task;

	/**
	 * Bytes transferred so far; every change is mirrored into parent.addTransferred by the same
	 * delta.
	 */
	protected long						bytesDone						= 0;

	/**
	 * Row color; takes the server color when a task is attached and goes back to white on reset.
	 */
	protected Color						color							= Color.white;

	/**
	 * Progress from 0 to 100 with two decimals; see addBytes.
	 */
	protected double					percent							= 0.0;

	/**
	 * Set to true only by the first constructor; while it is true, setStatus skips
	 * parent.updateStatus.
	 */
	protected boolean					creating						= false;

	/**
	 * -1 means no check is scheduled; scheduleHeaderCheck stores the current time in milliseconds.
	 */
	protected long						nextCheckTime					= -1;

	protected int						checkCount						= 0;

	/**
	 * Log file this part reports into; getFile refreshes it from the parent's owner.
	 */
	private File						logFile							= null;

	// Konstruktoren
	public Part(final NzbFile vater, final String subject, final long itemNumber,
			final long totalParts,
			final long startOffset, final long endOffset, ArticleState status, final Color col,
			final int aCheckCount, final long aNextCheckTime, final String mid)
	{
		super();
		// Every later step dereferences the parent, so a null parent is rejected at once.
		if (vater == null) { throw new IllegalStateException("Das Object vater darf nicht null sein."); }
		this.creating = true;
		this.parent = vater;

		if (this.parent != null)
		{
			this.logFile = this.parent.getOwner().getLogFile();
		}

		this.subject = subject;
		this.itemNumber = itemNumber;
		this.totalParts = totalParts;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		// For example, offsets 1000 and 1500 give 500 bytes.
		this.bytes = endOffset - startOffset;
		this.color = col;
		this.checkCount = aCheckCount;
		this.nextCheckTime = aNextCheckTime;
		// The part joins the parent's tree node and queue as soon as it is built; PartComparator
		// orders parts by this queue position.
		this.treeNode = new PartNodeRow(this.subject, this);
		this.parent.getNode().add(this.treeNode);
		this.parent.getQueue().add(this);
		this.messageId = mid;

		// A part that would be ready for download inherits PAR2_BREAK when its parent file is in
		// that state.
		if (status == ArticleState.READY_FOR_DOWNLOADING && this.parent.getStatus() == PAR2_BREAK)
		{
			status = this.parent.getStatus();
		}

		// status is still null here, so setStatus never takes its unchanged-state return; creating
		// keeps it from calling parent.updateStatus.
		setStatus(status);
		this.creating = false;
	}

	public Part(final NzbFile vater, final String mid, final int itemNumber, final long size, final ArticleState state)
	{
		super();

		this.parent = vater;

		if (this.parent != null)
		{
			this.logFile = this.parent.getOwner().getLogFile();
		}

		this.itemNumber = itemNumber;
		// The subject is built from the item number and message ID; for example, item 3 with ID
		// abc gives Part 3: abc.
		this.treeNode = new PartNodeRow("Part " + itemNumber + ": " + mid, this);
		this.subject = "Part " + itemNumber + ": " + mid;
		this.parent.getNode().add(this.treeNode);
		this.parent.getQueue().add(this);
		this.messageId = mid;
		// setStatus runs while bytes is still 0, so a COMPLETE or WAIT_FOR_HEADERCHECK state
		// credits no size to the parent here; creating is false, so the parent's updateStatus is
		// called.
		setStatus(state);
		this.bytes = size;
		this.creating = false;
	}

	/**
	 * Standalone part for a message ID check: it has no parent, so setStatus and
	 * notifyParentStatus would throw on it, and status is set directly to MIDCHECK.
	 */
	public Part(final String messageId)
	{
		super();
		this.status = MIDCHECK;
		this.messageId = messageId;
		this.color = Color.white;
		this.checkCount = 0;
		this.nextCheckTime = -1;
		// Logs go to Log/Headercheck.log under the data home directory; the Log folder and the
		// file are created if missing, and an IOException is only logged.
		this.logFile = new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() + "/Log/Headercheck.log");

		if (!this.logFile.exists())
		{
			try
			{
				if (!new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() + "/Log").exists())
				{
					new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() + "/Log").mkdir();
				}
				this.logFile.createNewFile();
			}
			catch (final IOException e)
			{
				AppUtils.logException(e);
			}
		}
	}

	/**
	 * Builds a segment element with the given number, the part size as bytes and the message ID as
	 * text.
	 */
	public final Element toSegmentXml(final String part)
	{
		final Element segment = new Element("segment");
		segment.setAttribute("number", part + "");
		segment.setAttribute("bytes", bytes + "");

		segment.addContent(messageId);

		return segment;
	}

	/**
	 * Erzeugt einen Element anhand der Member-Variablen
	 *
	 * @return neu generiertes {@link Element} des {@link Part}, welches die
	 *         Instanzvariablen speichert
	 */
	public Element toXml()
	{
		// Saves displayStatus rather than status, so a transient state such as DOWNLOADING is
		// stored as the state it falls back to.
		final Element item = new Element("Item");
		addChildText(item, "Status", this.displayStatus.toString());
		addChildText(item, "Subject", this.subject);
		addChildInt(item, "Color", this.color.getRGB());
		addChildLong(item, "ItemNumber", this.itemNumber);
		addChildText(item, "MID", this.messageId);
		addChildLong(item, "Bytes", this.bytes);
		addChildInt(item, "CheckCount", this.checkCount);
		addChildLong(item, "NextCheckTime", this.nextCheckTime);
		return item;
	}

	public final String getSubject()
	{
		return this.subject;
	}

	public final void setSubject(final String subject)
	{
		// Appends the position; for example, subject x as item 2 of 10 becomes x (2/10), and the
		// tree row shows the new text.
		this.subject = subject + " (" + this.itemNumber + "/" + this.totalParts + ")";
		this.treeNode.setUserObject(this.subject);
	}

	public final long getEndOffset()
	{
		return this.endOffset;
	}

	public final String getMessageId()
	{
		return this.messageId;
	}

	public void setMessageId(final String messageId)
	{
		// An empty ID is rejected in states that need one. READY is not in the list, which lets
		// setStatus(READY) clear the ID. getStatus may switch the state first.
		if (messageId.equals(""))
		{
			switch (getStatus())
			{
				case COMPLETE:
				case WAIT_FOR_HEADERCHECK:
				case HEADERCHECKED:
				case HEADERCHECKING:
				case READY_FOR_DOWNLOADING:
				case DOWNLOADING:
					throw new IllegalArgumentException("Die MID darf bei diesen Status nicht gelöscht werden! " + getStatus());
				default:
					break;
			}
		}
		this.messageId = messageId;
	}

	/**
	 * Gibt den Status des Parts zurück
	 */
	public final ArticleState getStatus()
	{
		// For example, with a thread limit of 4, a part whose attempts reached 5 is switched to
		// ERROR here.
		if (this.attempts > Settings.getThreadLimit())
		{
			setStatus(ERROR);
			return ERROR;
		}

		// A block is lifted once uptime passes blockedUntil by restoring displayStatus, which
		// BLOCKED leaves unchanged.
		if (AppUtils.getUptime() > this.blockedUntil && this.status == BLOCKED)
		{
			setStatus(this.displayStatus);
		}

		return this.status;
	}

	/**
	 * Setzt den Status des Parts, entsprechende Aktionen im Programm werden
	 * dabei ausgeführt
	 *
	 * @param newStatus
	 *            neuer Status (i.e. 'WaitForHeadercheck')
	 */
	public void setStatus(final ArticleState newStatus)
	{
		// A parent is required for every transition, and the check runs before the unchanged-state
		// return.
		if (this.parent == null) { throw new IllegalArgumentException("Der Vater darf nicht Null sein: " + newStatus); }
		// Setting the current state again is a no-op, so the queue and byte bookkeeping below
		// never runs twice for one state.
		if (this.status == newStatus)
		{
			return;
		}

		// Leaving BLOCKED removes the part from the history that BLOCKED adds it to.
		if (this.status == BLOCKED)
		{
			Settings.getHistory().remove(this);
		}

		switch (newStatus)
		{
			// Finished states: the part leaves the parent's part sets, its progress is forced to
			// full, it leaves the job queue and its connection is detached.
			case COMPLETE:
			case HEADERCHECKED:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).removePart(this);
					((DownloadFile2) this.parent).removeActivePart(this);
				}

				// A part can only be marked finished with a message ID; an empty one throws.
				if (this.messageId.equals(""))
				{
					throw new IllegalArgumentException("Um ein Part als hochgeladen zu markieren muss eine MID vorhanden sein");
				}

				// Sets bytesDone to the full part size and corrects the parent's transferred total by
				// the difference, so the total is not counted twice.
				if (this.bytesDone != this.bytes)
				{
					if (this.parent != null)
					{
						this.parent.addTransferred(-this.bytesDone);
					}
					this.bytesDone = this.bytes;

					if (this.parent != null)
					{
						this.parent.addTransferred(this.bytesDone);
					}
					this.percent = 100;
				}
				this.checkCount = 0;
				this.status = newStatus;
				this.displayStatus = newStatus;
				Settings.getJobQueue().remove(this);

				if (this.task != null)
				{
					// The connection drops the job before the field is cleared; setTask(null) then
					// removes the part from the job queue again.
					this.task.attachJob(null);
					setTask(null);
				}

				break;
			}

			// Without a message ID there is nothing to check, so the part is reset to READY
			// instead; reset runs its own setStatus(READY) and the rest of this call is skipped.
			case WAIT_FOR_HEADERCHECK:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).removeActivePart(this);
				}

				if (this.messageId.equals(""))
				{
					reset(false);
					return;
				}

				// For example, with bytes 500 and bytesDone 200, the parent gets -200 and then
				// +500, a net +300.
				if (this.bytesDone != this.bytes)
				{
					if (this.parent != null)
					{
						this.parent.addTransferred(-this.bytesDone);
					}
					this.bytesDone = this.bytes;

					if (this.parent != null)
					{
						this.parent.addTransferred(this.bytesDone);
					}
					this.percent = 100;
				}

				this.status = newStatus;
				this.displayStatus = newStatus;
				Settings.getJobQueue().remove(this);

				if (this.task != null)
				{
					this.task.attachJob(null);
					setTask(null);
				}

				break;
			}

			// The part is queued for a check while the user still sees WAIT_FOR_HEADERCHECK, and
			// setTask(null) later returns it to that state.
			case HEADERCHECKING:
			{
				this.displayStatus = WAIT_FOR_HEADERCHECK;
				Settings.getJobQueue().add(this);
				this.status = newStatus;
				break;
			}

			// Starts the part over: partial progress is taken back from the parent (bytesDone 200
			// subtracts 200) and any running connection is released.
			case READY_FOR_DOWNLOADING:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).addActivePart(this);
				}

				this.status = newStatus;

				if (this.bytesDone != 0)
				{
					if (this.parent != null)
					{
						this.parent.addTransferred(-this.bytesDone);
					}
					this.bytesDone = 0;
					this.percent = 0;
				}

				Settings.getJobQueue().remove(this);

				if (this.task != null)
				{
					this.task.releaseJob(-1);
					setTask(null);
				}
				this.displayStatus = newStatus;
				break;
			}

			// Work restarts from zero bytes, so earlier progress is withdrawn; the part enters the
			// job queue and shows as READY meanwhile.
			case DOWNLOADING:
			case PROCESS:
			{
				this.displayStatus = READY;

				if (this.bytesDone != 0)
				{
					if (this.parent != null)
					{
						this.parent.addTransferred(-this.bytesDone);
					}
					this.bytesDone = 0;
					this.percent = 0;
				}
				Settings.getJobQueue().add(this);
				this.status = newStatus;
				break;
			}

			// Like READY_FOR_DOWNLOADING, but it also clears the message ID; status is assigned
			// first, so setMessageId accepts the empty ID.
			case READY:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).addActivePart(this);
				}

				this.status = newStatus;

				if (this.bytesDone != 0)
				{
					if (this.parent != null)
					{
						this.parent.addTransferred(-this.bytesDone);
					}
					this.bytesDone = 0;
					this.percent = 0;
				}

				Settings.getJobQueue().remove(this);

				if (this.task != null)
				{
					this.task.releaseJob(-1);
					setTask(null);
				}
				this.displayStatus = newStatus;
				setMessageId("");
				break;
			}

			// BLOCKED records the part in history and then falls through to ERROR; neither changes
			// displayStatus, so getStatus can restore it later.
			case BLOCKED:
				Settings.getHistory().add(this);
			case ERROR:
			{
				this.status = newStatus;
				Settings.getJobQueue().remove(this);
				break;
			}

			// Any other state is only logged, and status keeps its old value.
			default:
				AppUtils.traceLog("Part Unbekannter Status " + newStatus);
		}
		// Passes the stored status, which after the default branch is still the old one.
		notifyParentStatus(this.status);

		// Skipped while the first constructor runs.
		if (!this.creating && this.parent != null)
		{
			this.parent.updateStatus(false);
		}
	}

	public final long getItemNumber()
	{
		return this.itemNumber;
	}

	public final long getTotalParts()
	{
		return this.totalParts;
	}

	public final long getStartOffset()
	{
		return this.startOffset;
	}

	public final NzbFile getParent()
	{
		return this.parent;
	}

	public final int getAttempts()
	{
		return this.attempts;
	}

	public final void incrementAttempts()
	{
		this.attempts++;
	}

	public final long getBlockedUntil()
	{
		return this.blockedUntil;
	}

	public final void blockUntil(final long blockedUntil)
	{
		// Caps the block at ten minutes of uptime: asking for uptime plus 900000 stores uptime
		// plus 600000.
		if (AppUtils.getUptime() + 600000 < blockedUntil)
		{
			this.blockedUntil = AppUtils.getUptime() + 600000;
		} else
		{
			this.blockedUntil = blockedUntil;
		}

		// Too many attempts turn the block into ERROR instead.
		if (this.attempts > Settings.getThreadLimit())
		{
			setStatus(ERROR);
			return;
		}
		setStatus(BLOCKED);
	}

	public final void setTreeNode(final PartNodeRow treeNode)
	{
		this.treeNode = treeNode;
	}

	public synchronized void reset(final boolean onlyComplete)
	{
		this.attempts = 1;
		this.nextCheckTime = -1;

		if (this.bytesDone != 0)
		{
			if (this.parent != null)
			{
				this.parent.addTransferred(-this.bytesDone);
			}
			this.bytesDone = 0;
			this.percent = 0;
		}
		this.checkCount = 0;
		this.color = Color.white;
		// READY has to be set before the ID is cleared, because setMessageId throws for an empty
		// ID in states such as COMPLETE. If the part is already READY, setStatus returns early and
		// the next line still clears the ID.
		setStatus(READY); // Reihenfolge wichtig!
		setMessageId("");
		try
		{
			// A failure while disconnecting is ignored.
			if (this.task != null)
			{
				this.task.disconnect(true, 0);
			}
		}
		catch (final Exception e1)
		{
			// We can't do anything
		}
		setTask(null);

		// A full reset also zeroes the parent's date, puts the part back into a DownloadFile2
		// parent's active set and refreshes the file, its owner and the owner's queue.
		if (onlyComplete == false)
		{
			this.parent.setDateSeconds(0);

			if (this.parent instanceof DownloadFile2)
			{
				final DownloadFile2 aParent = (DownloadFile2) this.parent;
				aParent.removePart(this);
				aParent.addActivePart(this);
			}
			this.parent.updateStatus(false);
			this.parent.getOwner().updateStatus(false);
			this.parent.getOwner().getQueue().updateStatus(false);
		}
	}

	public final ServerConnection getTask()
	{
		return this.task;
	}

	public final void setTask(final ServerConnection task)
	{
		try
		{
			// Clearing the task moves an in-progress part back: PROCESS becomes READY and
			// HEADERCHECKING becomes WAIT_FOR_HEADERCHECK.
			if (task == null)
			{
				if (getStatus() == PROCESS)
				{
					setStatus(READY);
				}

				if (getStatus() == HEADERCHECKING)
				{
					setStatus(WAIT_FOR_HEADERCHECK);
				}

				Settings.getJobQueue().remove(this);
			}
			try
			{
				if (task != null)
				{
					this.color = task.getServer().getColor();
				}
			} catch (final Exception e)
			{
				AppUtils.logException(e);
			}
		} finally
		{
			// Assigned in finally, so the field changes even if a status change above throws.
			this.task = task;
		}
	}

	public final Color getColor()
	{
		return this.color;
	}

	public final void addBytes(final long i)
	{
		this.bytesDone = this.bytesDone + i;

		if (this.bytesDone != 0)
		{
			// Two-decimal percent: 123 of 1000 bytes gives round(1230.0) / 100 = 12.3.
			this.percent = Math.round(this.bytesDone * 100.0 * 100 / this.bytes) / (double) 100;
		} else
		{
			this.percent = 0;
		}

		if (this.parent != null)
		{
			// The same delta, negative included, goes to the parent's transferred total.
			this.parent.addTransferred(i);
		}
	}

	public final double getPercent()
	{
		return this.percent;
	}

	public final long getBytesDone()
	{
		return this.bytesDone;
	}

	public boolean remove()
	{
		// Parts that are being checked or transferred are not removed, and false reports that
		// nothing changed.
		switch (getStatus())
		{

			case WAIT_FOR_HEADERCHECK:
			case HEADERCHECKING:
			case DOWNLOADING:
			case PROCESS:
				return false;
			default:
				// Otherwise the part leaves the queue and history, drops its task and detaches its
				// tree row; treeNode is null afterwards.
				Settings.getJobQueue().remove(this);
				Settings.getHistory().remove(this);

				setTask(null);
				this.treeNode.removeFromParent();
				this.treeNode.clearPart(null);
				this.treeNode = null;

				return true;
		}
	}

	public final long getNextCheckTime()
	{
		return this.nextCheckTime;
	}

	public final void setNextCheckTime(final long nextCheckTime)
	{
		this.nextCheckTime = nextCheckTime;
	}

	public final int getCheckCount()
	{
		return this.checkCount;
	}

	public final void resetCheckCount(final int checkCount)
	{
		this.checkCount = 0;
	}

	public final void incrementCheckCount()
	{
		this.checkCount++;
	}

	public final void scheduleHeaderCheck()
	{

		// Reads the field rather than getStatus; only finished or waiting parts are rescheduled,
		// with nextCheckTime set to now.
		switch (this.status)
		{
			case COMPLETE:
			case WAIT_FOR_HEADERCHECK:
			case HEADERCHECKED:
				setStatus(WAIT_FOR_HEADERCHECK);
				this.nextCheckTime = System.currentTimeMillis();
				break;
		}
	}

	public final void markComplete()
	{
		// Only parts waiting for or past a header check become COMPLETE; the fall-through into the
		// empty default does nothing further.
		switch (this.status)
		{
			case WAIT_FOR_HEADERCHECK:
			case HEADERCHECKED:
				setStatus(COMPLETE);

			default:
		}
	}

	public final ArticleState getDisplayStatus()
	{
		return this.displayStatus;
	}

	public final File getFile()
	{
		try
		{
			// Prefers the owner's current log file and caches it; when the parent chain throws, as
			// with the message-ID constructor's null parent, the cached file is returned.
			this.logFile = this.parent.getOwner().getLogFile();
			return this.parent.getOwner().getLogFile();
		} catch (final Exception e)
		{
		}
		return this.logFile;
	}

	public final void queueForCheck()
	{
		// One part at a time can be pending on the active download, so the call does nothing if
		// another is pending. status is set directly, bypassing setStatus, so displayStatus keeps
		// the state that cancelCheck restores.
		if (Settings.getActiveDownload().getPendingPart() == null)
		{
			this.status = MIDCHECK;
			Settings.getActiveDownload().setPendingPart(this);
			this.parent.updateStatus(false);
		}
	}

	public final void cancelCheck()
	{
		// Restores the state saved in displayStatus and empties the pending slot.
		this.status = this.displayStatus;
		Settings.getActiveDownload().setPendingPart(null);
		if (this.parent != null)
		{
			this.parent.updateStatus(false);
		}
	}

	protected final void notifyParentStatus(final ArticleState status)
	{
		if (this.parent == null) { throw new IllegalStateException("vater = null"); }

		ArticleState s = status;
		// Keeps a DownloadFile2 parent's sets in line with the state: transient states change
		// nothing, and finished ones remove the part from both sets. WAIT_FOR_HEADERCHECK adds it
		// to the part set, READY to the active set, and BLOCKED to both.
		switch (s)
		{
			// Mache nichts
			case DOWNLOADING:
			case READY_FOR_DOWNLOADING:
			case HEADERCHECKING:
			case PROCESS:
			case ERROR:
			case YENC_DECODING:
			case PAR2_BREAK:
			case NOT_FOUND:
				return;

			case COMPLETE:
			case HEADERCHECKED:
			case DOWNLOADED:
			case WAIT_FOR_YENC_DECODING:
			case YENC_DECODE_ERROR:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).removePart(this);
					((DownloadFile2) this.parent).removeActivePart(this);
				}

				break;
			}

			case WAIT_FOR_HEADERCHECK:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).addPart(this);
				}

				break;
			}

			case READY:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).addActivePart(this);
				}

				break;
			}

			case BLOCKED:
			{
				if (this.parent instanceof DownloadFile2)
				{
					((DownloadFile2) this.parent).addPart(this);
					((DownloadFile2) this.parent).addActivePart(this);
				}

				break;
			}

			// Any other state is only logged.
			default:
				AppUtils.traceLog("Part --> setStatusForParent (mache aber nichts): " + toString());
		}
	}

	@Override
	public final ArticleState updateStatus(final boolean aForce)
	{
		// Always returns UNKNOWN, whatever aForce is.
		return UNKNOWN;
	}

	public final long getBytes()
	{
		return this.bytes;
	}

	@Override
	public String toString()
	{
		return this.itemNumber + " -  Status: " + this.status + " Subject: " + this.subject;
	}

	@Override
	public final boolean isReady()
	{
		// Readiness is taken from the parent file.
		return this.parent.isReady();
	}
}
