package zentalia.main;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import app.widgets.XmlVariable;
import zentalia.gui.CommandTreeNode;
import zentalia.gui.FileRowNode;
import zentalia.gui.MainWindow;
import zentalia.gui.TableRowNode;
import zentalia.util.AppUtils;
import zentalia.util.SortedList;

/**
 * Repraesentiert ein Download-Transfer auf Dateiebene. <br>
 * Eine Einheit, die als XML-Datei abgespeichert wird,<br>
 * besitzt Kind-Eintraege auf Artikelebene
 */
public abstract class NzbFile implements Schedulable {
	protected volatile SortedList      queue;
	protected boolean                  silent            = false;
	protected File                     file;
	protected ArticleState             status            = ArticleState.UNKNOWN;
	protected File                     localFile;
	protected int                      priority;
	protected FileRowNode              node;
	protected boolean                  selected          = false;
	protected String                   generatedSubject;
	protected DownloadJob              owner;
	protected String                   subject           = "";
	protected List                     groups;
	protected ArticleState             state             = ArticleState.READY;
	protected TableRowNode   placeholderNode   = new CommandTreeNode(null,
	                                                              null);
	protected long                     dateSeconds       = 0;
	protected double                   percent           = 0.0D;
	protected long                     lastUpdate;
	protected int                      revision          = 0;
	protected EmailAddress             returnAddress;
	protected long                     size              = 0;
	protected long                     transferred       = 0;
	private String                     customData        = null;

	/**
	 * @return Anzahl der dowgeloadeten Byte
	 */
	public final long getTransferred() {
		return this.transferred;
	}

	/**
	 * @return Der zugehoerige TreeTableNode
	 */
	public final TableRowNode getNode() {
		return this.node;
	}

	/**
	 * @return Der Besitzer der Datei
	 */
	public final DownloadJob getOwner() {
		return this.owner;
	}

	/**
	 * Erzeugt ein neues Transferobjekt fuer diesen Teil
	 * 
	 * @param connection
	 *            Verbindung zum Server
	 * @return NzbTransfer Das neue Transferobjekt
	 */
	public abstract Part nextPart(ServerConnection connection);

	/**
	 * @return Der aktuelle Zustand
	 */
	public final ArticleState getStatus() {
		return this.status;
	}

	/**
	 * Setzt alle Teile zurueck und aktualisiert den Status
	 */
	public final void processAll() {
		try {
			this.loadFromXml();
			for (Part p2 : (Iterable<Part>) this.queue) {
				Part ne = p2;
				ne.reset(true);
			}
			this.updateStatus(true);
		} finally {
			this.isFinished();
		}
	}

	/**
	 * Aktualisiert den Status der Datei.
	 * 
	 * @param updateRelations
	 *            Status der Eltern mitaktualisieren
	 * @return Der neue Status
	 */
	@Override
	public abstract ArticleState updateStatus(
			boolean updateRelations);

	protected abstract void onStatusChanged(ArticleState status);

	/**
	 * Setzt den aktuellen Zustand
	 * 
	 * @param state
	 *            Der Zustand
	 */
	void setStatus(ArticleState state) {
		// Setting the same status again does nothing, so there is no save, owner update or status
		// callback.
		if (this.status != state) {
			ArticleState oldStatus = this.status;
			this.status = state;

			// For the finished states the owner's progress is corrected by the amount still
			// missing. Example: size 1000 and transferred 600 give addProgress(-600) then
			// addProgress(1000), so the owner gains 400 and transferred becomes 1000.
			switch (state) {
				case DOWNLOADED:
				case COMPLETE:
				case YENC_DECODE_ERROR:
				case HEADERCHECKED: {
					this.state = state;

					this.owner.addProgress(-this.transferred);

					this.owner.addProgress(this.size);

					this.transferred = this.size;
					this.percent = 100.0D;
					// The completion time is set only once; a stored nonzero date is kept.
					if (this.dateSeconds == 0) {
						this.dateSeconds = System.currentTimeMillis() / 1000;
					}
					// The log line and save are skipped while silent, which setSelected uses while
					// it loads.
					if (ArticleState.WAIT_FOR_HEADERCHECK != state
							&& !this.silent) {
						String msg = LanguageKey.WB_LOGS_COMPLETE_TRANSFERED
						.getValue()
						.replace(
								"$FILE",
								this.generatedSubject); //$NON-NLS-1$
						FileLogger.appendLine(msg, this.owner.getLogFile(), false);

						this.save();
					}

					if (this.node != null) {
						this.node.collapse(false);
					}
					break;
				}
				case INCOMPLETE:
				case WAIT_FOR_HEADERCHECK: {
					this.state = state;
					this.save();
					break;
				}
				case NOT_FOUND: {
					this.loadFromXml();
					if (!this.silent) {
						this.save();
					}
					break;
				}
				case PROCESS:
				case DOWNLOADING: {
					this.loadFromXml();

					// PROCESS and DOWNLOADING have no break and so fall through into the
					// HEADERCHECKING branch, which loads again and saves.
					if (oldStatus != null) {
						MainWindow.getInstance().getAutoScrollCheckBox().isSelected();
					}
				}
				case HEADERCHECKING: {
					this.loadFromXml();
					if (!this.silent) {
						this.save();
					}
					break;
				}
				case READY_FOR_DOWNLOADING:
				case READY: {
					this.state = state;
					break;
				}
				default: {
					this.node.collapse(false);
					this.save();
					break;
				}
			}

			// Leaving PROCESS or HEADERCHECKING triggers a finish check.
			if (oldStatus == ArticleState.PROCESS
					|| oldStatus == ArticleState.HEADERCHECKING) {
				this.isFinished();
			}

			if (!this.silent && this.owner != null) {
				// lockDepth is raised around the owner's status update while the owner's monitor
				// is held, and lowered again before the job is saved.
				synchronized (this.owner) {
					this.owner.lockDepth++;
					this.owner.updateStatus(false);

					this.owner.lockDepth--;

					this.owner.saveJob(new Element("Job"), false); //$NON-NLS-1$
				}

			}
			if (this.owner != null) {
				this.onStatusChanged(this.status);
			}
		}
	}

	/**
	 * Laed die Daten aus der XML-Datei
	 */
	public synchronized void loadFromXml() {
		// Loading runs only while the queue is null or empty; an already filled queue makes this a
		// no-op.
		if ((this.queue == null) || (this.queue.size() == 0)) {
			this.revision++;

			if (this.owner != null) {
				// Progress already counted for this file is taken back from the owner before
				// transferred is reset, and the stored value is added back later through
				// addTransferred.
				this.owner.addProgress(-this.transferred);
			}

			this.transferred = 0;

			Document doc = XmlVariable.loadDocument(this.file);
			Element rootElement = doc.getRootElement();

			this.localFile = new File(
			                             rootElement.getAttributeValue("name")); //$NON-NLS-1$

			this.dateSeconds = XmlVariable.getChildLong(rootElement,
			                                              "Date", 0L); //$NON-NLS-1$

			// A missing Status element means READY; an unknown name makes valueOf throw
			// IllegalArgumentException.
			this.setStatus(ArticleState.valueOf(XmlVariable
					.getChildString(rootElement, "Status", ArticleState.READY.toString()))); //$NON-NLS-1$
			this.onStatusChanged(this.status);

			this.subject = XmlVariable.getChildString(rootElement,
			                                             "Subject", ""); //$NON-NLS-1$

			this.generatedSubject = XmlVariable.getChildString(rootElement,
			                                                      "SubjectGenerated", ""); //$NON-NLS-1$

			// The tree node is created and attached to the owner's node only on the first load, so
			// loading again adds no duplicate row.
			if (this.node == null) {
				this.node = new FileRowNode(this.generatedSubject, this);

				TableRowNode rNode = this.owner.getTreeNode();
				rNode.add(this.node);

				if (MainWindow.getInstance().getTreeTableModel() != null) {
					MainWindow.getInstance().getTreeTableModel()
					.refreshNode(owner.getTreeNode());
				}
			}

			this.loadExtraXml(rootElement);
			this.returnAddress = new EmailAddress(rootElement
					.getChild("ReturnAddress")); //$NON-NLS-1$

			this.groups = XmlVariable.getChildTexts(rootElement,
			                                           "Groups", "Group"); //$NON-NLS-1$ //$NON-NLS-2$

			this.size = XmlVariable
					.getChildLong(rootElement, "Size", 0L); //$NON-NLS-1$

			this.addTransferred(XmlVariable.getChildLong(rootElement,
			                                              "Transfered", 0L)); //$NON-NLS-1$

			Element itemsElement;
			// Parts are read only while queue is still null; clearItems then creates a new queue,
			// so each Item element goes through loadPart together with the total item count.
			if (((itemsElement = rootElement.getChild("Items")) != null) && //$NON-NLS-1$
					(this.queue == null)) {
				List children = itemsElement.getChildren("Item"); //$NON-NLS-1$
				clearItems();
				long c = children.size();

				Element item;
				for (Iterator localIterator = children.iterator(); localIterator.hasNext(); loadPart(
																									item,
																									c)) {
					item = (Element) localIterator.next();
				}

				if (MainWindow.getInstance().getTreeTableModel() != null) {
					MainWindow.getInstance().getTreeTableModel().refreshNode(this.node);
				}
			}
		}
	}

	/**
	 * Laed weitere Daten aus der XML-Datei
	 * 
	 * @param e
	 *            Der Root-Element
	 */
	protected abstract void loadExtraXml(Element e);

	/**
	 * Erstellt ein neues Teil
	 * 
	 * @param element
	 *            Das Element
	 */
	protected abstract Part loadPart(Element element, long totalItems);

	/**
	 * Erstellt die Warteschlange, falls notwendig
	 */
	protected final synchronized void initQueue() {
		// The queue is created at most once; a repeat call leaves the existing queue and parent
		// link unchanged.
		if (this.queue == null) {
			this.revision++;
			clearItems();
			this.queue = new SortedList(new ItemPriorityComparator(),
			                              true);

			this.addToParent(this, this.localFile, this.generatedSubject);

			if (MainWindow.getInstance().getTreeTableModel() != null) {
				MainWindow.getInstance().getTreeTableModel().refreshNode(this.node);
			}
		}
	}

	public abstract void addToParent(NzbFile file, File localFile,
			String generatedSubject);

	/**
	 * Spiechert die Datei
	 * 
	 * @return true, wenn die Datei gespeichert werden konnte, sonst false
	 */
	public final boolean save() {
		// Nothing is written when the queue is null or empty, and false is returned.
		if ((queue != null) && (queue.size() > 0)) {
			try {
				synchronized (queue) {
					Document doc = new Document();
					Element rootElement = new Element("File"); //$NON-NLS-1$
					doc.addContent(rootElement);
					rootElement.setAttribute(
					                         "name", this.localFile.getAbsolutePath()); //$NON-NLS-1$

					// The saved Status element holds the state field, not status; only the
					// state-setting branches of setStatus change it.
					XmlVariable.addChildText(rootElement, "Status", //$NON-NLS-1$
					                         this.state.toString());

					XmlVariable.addChildText(rootElement, "Subject", //$NON-NLS-1$
					                         this.subject);

					XmlVariable.addChildText(rootElement,
					                         "SubjectGenerated", this.generatedSubject); //$NON-NLS-1$
					rootElement.addContent(this.returnAddress.toElement(false));
					XmlVariable.addChildLong(rootElement, "Size", //$NON-NLS-1$
					                         this.size);

					XmlVariable.addChildLong(rootElement, "Date", //$NON-NLS-1$
					                         this.dateSeconds);
					XmlVariable.addChildLong(rootElement, "Transfered", //$NON-NLS-1$
					                         this.transferred);
					this.writeXml(rootElement);
					XmlVariable.addChildList(rootElement, "Groups", //$NON-NLS-1$
					                         "Group", this.groups); //$NON-NLS-1$

					Element items = XmlVariable.addChild(rootElement,
					                                      "Items"); //$NON-NLS-1$
					for (Part item : (Iterable<Part>) this.queue) {
						Part item2 = item;
						items.addContent(item2.toXml());
					}

					// Write errors are only logged; true is still returned because the queue was
					// not empty.
					XmlVariable.saveDocument(this.file, AppConfig.EXTENDED_MODE, false,
					                         doc);
				}
			} catch (Exception ex) {
				AppUtils.logException(ex);
			}
			return true;
		}
		return false;
	}

	/**
	 * Schreibt weitere Daten in das Element
	 * 
	 * @param element
	 *            Das Rootelement
	 */
	public abstract void writeXml(Element element);

	/**
	 * Setzt den Knoten-Eintrag
	 * 
	 * @param node
	 *            Der Eintrag
	 */
	public final void setNode(FileRowNode node) {
		this.node = node;
	}

	/**
	 * @return Der Betreff des Eintrags
	 */
	public final String getSubject() {
		return this.subject;
	}

	/**
	 * @return Die Warteschlange die Elemente zum Download enthaelt
	 */
	public final SortedList getQueue() {
		return this.queue;
	}

	/**
	 * Prueft, ob der Downlad beendet ist
	 * 
	 * @return true, wenn alles komplett heruntergeladen wurde, sonst false
	 */
	public abstract boolean isFinished();

	/**
	 * Loescht alle Eintraege
	 */
	protected final void clearItems() {
		// This requires owner and node to be non-null; it removes this file's transferred bytes
		// from the owner's progress before the counters are zeroed.
		this.owner.addProgress(-this.transferred);
		this.transferred = 0;
		this.percent = 0.0D;
		this.queue = new SortedList(new ItemPriorityComparator(),
		                               true);

		// The placeholder row is removed only when it is a child of the node.
		if (this.node.isNodeChild(this.placeholderNode)) {
			this.node.remove(this.placeholderNode);
		}
	}

	/**
	 * @return Status des Downloads
	 */
	public final ArticleState getState() {
		return this.state;
	}

	/**
	 * @param newName
	 *            Der neue Name
	 * @return Der Name mit den auszufuehrenden Veraenderungen
	 */
	protected abstract String formatName(String newName);

	/**
	 * @return Die Dateigroesse in Byte
	 */
	public final long getSize() {
		return this.size;
	}

	/**
	 * @param l
	 *            Setzt die Dateigroesse
	 */
	public void setSize(long l) {
		this.size = l;
	}

	/**
	 * @param priority
	 *            Die Prioritaet des Quellservers
	 */
	public final void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return Der Dateiname
	 */
	public final File getLocalFile() {
		return this.localFile;
	}

	/**
	 * @return Die Liste mit Return-Adressen
	 */
	public final EmailAddress getReturnAddress() {
		return this.returnAddress;
	}

	/**
	 * @param returnAddresses
	 *            Die Liste mit Return-Adressen
	 */
	public final void setReturnAddress(EmailAddress returnAddresses) {
		this.returnAddress = returnAddresses;
	}

	/**
	 * @return Groups Die Liste mit Gruppen
	 */
	public final List getGroups() {
		return this.groups;
	}

	/**
	 * @param groups
	 *            Die Liste mit Gruppen
	 */
	public final void setGroups(List groups) {
		this.groups = groups;
	}

	/**
	 * @return Der Pfad auf die XML-Datei
	 */
	public final File getFile() {
		return this.file;
	}

	/**
	 * @param file
	 *            Der Pfad auf die XML-Datei
	 */
	public final void setFile(File file) {
		this.file = file;
	}

	/**
	 * @return Datum
	 */
	public final long getDateSeconds() {
		return this.dateSeconds;
	}

	/**
	 * Setzt das Datum zurueck
	 * 
	 * @param date
	 *            wird nicht ausgewertet
	 */
	public final void setDateSeconds(long date) {
		// The argument is ignored; the date is always reset to 0, so the next finished state
		// stamps the current time.
		this.dateSeconds = 0;
	}

	/**
	 * @return Logdatei, die als Standardeintrag zugewiesen wird
	 */
	public File getDefaultFile() {
		return this.owner.getLogFile();
	}

	/**
	 * @return Die Restzeit
	 */
	public final String getRemainingTime() {
		double sec;
		// Remaining bytes divided by average speed are shown in the largest unit up to a limit.
		// Example: 540000 bytes at 1000 per second are 540 s, above 90, which is 9.0 minutes. From
		// 55 weeks upward the result is "-".
		if ((sec = (this.size - this.transferred)
				/ SpeedMonitor.getAverageSpeed()) <= 90.0D) {
			return Math.round(sec) + " " //$NON-NLS-1$
			+ LanguageKey.WB_TIME_SEKUNDEN.getValue();
		}

		if ((sec = (this.size - this.transferred)
				/ SpeedMonitor.getAverageSpeed() / 60.0D) <= 90.0D) {
			return Math.round(sec * 10.0D) / 10.0D + " " //$NON-NLS-1$
			+ LanguageKey.WB_TIME_MINUTEN.getValue();
		}
		if ((sec = (this.size - this.transferred)
				/ SpeedMonitor.getAverageSpeed() / 60.0D / 60.0D) <= 24.0D) {
			return Math.round(sec * 10.0D) / 10.0D + " " //$NON-NLS-1$
			+ LanguageKey.WB_TIME_STUNDEN.getValue();
		}

		if ((sec = (this.size - this.transferred)
				/ SpeedMonitor.getAverageSpeed() / 60.0D / 60.0D / 24.0D) <= 7.0D) {
			return Math.round(sec * 10.0D) / 10.0D + " " //$NON-NLS-1$
			+ LanguageKey.WB_TIME_TAGE.getValue();
		}

		if ((sec = (this.size - this.transferred)
				/ SpeedMonitor.getAverageSpeed() / 60.0D / 60.0D / 24.0D / 7.0D) < 55.0D) {
			return Math.round(sec * 10.0D) / 10.0D + " " //$NON-NLS-1$
			+ LanguageKey.WB_TIME_WOCHEN.getValue();
		}

		return "-"; //$NON-NLS-1$
	}

	/**
	 * Setzt den Download auf 'pruefe Gruppen' zurueck
	 */
	public final void reprocess() {
		// Only files in COMPLETE, WAIT_FOR_HEADERCHECK, INCOMPLETE or HEADERCHECKED are set back
		// to a header check; other states are left alone.
		switch (this.status) {
			case COMPLETE:
			case WAIT_FOR_HEADERCHECK:
			case INCOMPLETE:
			case HEADERCHECKED: {
				try {
					this.loadFromXml();

					for (Part p2 : (Iterable<Part>) this.queue) {
						Part ne = p2;
						ne.scheduleHeaderCheck();
					}

					this.updateStatus(true);
				} finally {
					if (!this.isFinished()) {
						this.save();
					}
				}

				break;
			}
		}
	}

	/**
	 * Setzt den Download fort
	 */
	public final void resume() {
		// Resume marks every part complete, but only from WAIT_FOR_HEADERCHECK, INCOMPLETE or
		// HEADERCHECKED.
		switch (this.status) {
			case WAIT_FOR_HEADERCHECK:
			case INCOMPLETE:
			case HEADERCHECKED: {
				try {
					this.loadFromXml();

					for (Part p2 : (Iterable<Part>) this.queue) {
						Part ne = p2;
						ne.markComplete();
					}

					this.updateStatus(true);
				} finally {
					if (!this.isFinished()) {
						this.save();
					}
				}

				break;
			}
		}
	}

	/**
	 * @return Der Betreff des Eintrags
	 */
	public final String getGeneratedSubject() {
		return this.generatedSubject;
	}

	/**
	 * @return true, wenn diese Datei ausgewaehlt ist, sonst false
	 */
	public final boolean isSelected() {
		return this.selected;
	}

	/**
	 * @param b
	 *            Setzt, ob diese Datei ausgewaehlt ist
	 */
	public final void setSelected(boolean b) {
		if (this.selected != b) {
			this.selected = b;
			boolean success = false;

			if (this.selected) {
				try {
					// silent stops setStatus from saving, logging and updating the owner during
					// this load, and the finally block clears it even if loading throws.
					this.silent = true;
					this.loadFromXml();
					success = this.status == ArticleState.COMPLETE
					|| this.status == ArticleState.HEADERCHECKED;

					if (!success) {
						this.updateStatus(true);
					}
				} finally {
					this.silent = false;
				}
			} else if (this.node.isExpanded()) {
				this.selected = true;
			} else {
				this.isFinished();
			}
		}
	}

	/**
	 * @return Der Fortschritt mit 100 Einheiten
	 */
	public final double getPercent() {
		return this.percent;
	}

	/**
	 * @return Die aktuelle Position des Eintrages
	 */
	public final int getIndex() {
		return this.owner.indexOfPart((Schedulable) this);
	}

	/**
	 * Addiert die uebertragenen Bytes
	 * 
	 * @param byteCount
	 *            Anzahl der uebertragenen Bytes
	 */
	public final void addTransferred(long byteCount) {
		this.transferred += byteCount;
		// percent keeps two decimal places. Example: transferred 1234 of size 5000 gives
		// 123400*100/5000=2468, which is 24.68.
		if (this.transferred != 0) {
			double dTransfered = this.transferred * 100.0D;
			dTransfered *= 100.0D;
			dTransfered /= this.size;

			this.percent = (Math.round(dTransfered) / 100.0D);
		} else {
			this.percent = 0.0D;
		}

		if (this.owner != null) {
			this.owner.addProgress(byteCount);
		}
	}

	/**
	 * Setzt einem neuen Eintrag und speichert ihn
	 * 
	 * @param index
	 *            Die aktuelle Position
	 * @param p
	 *            Das neue Item
	 */
	public void replaceItem(int index, Part p) {
		// Removing before the insert keeps the part from appearing twice in the queue.
		this.queue.remove(p);
		this.queue.add(index, p);

		this.save();
	}

	/**
	 * @return Der erste Eintrag der hinterlegten Newsgruppen
	 */
	public final String getGroup() {
		// Throws if the groups list is empty.
		return (String) this.groups.get(0);
	}

	/**
	 * Entfernt die Verknuepfungen
	 */
	public final synchronized void dispose() {
		this.revision++;
		this.isFinished();

		// owner is cleared first, so setStatus after dispose skips the owner update and the status
		// callback.
		this.owner = null;

		if (this.node != null) {
			this.node.removeFromParent();
			this.node.removeAllChildren();
			this.node.detach((NzbFile) null);
			SpeedMonitor.monitorLock.remove(this);
		}

		this.node = null;

		this.placeholderNode = null;
	}

	public abstract void setSubject(String subject);

	public abstract NzbFile createCopy(String xmlFilePath,
			DownloadJob job, boolean totalSizeSet);
	
	/**
	 * @return Marke
	 */
	public final String getTag() {
		return this.customData;
	}
	
	/**
	 * @param v
	 *            Marke
	 */
	public final void setTag(String v) {
		this.customData = v;
	}
}
