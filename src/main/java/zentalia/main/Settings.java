/*
 * Keeps the application's settings as static fields, shared by the rest of the program through
 * getters and setters. On class load it reads an XML settings file, which a small forward file can
 * redirect to another working directory, and then runs the language and post-processing setup.
 * loadSettings fills the fields, the server and connection pools and the return addresses from
 * that XML, and saveSettings writes the same element names back. Running and paused state is
 * changed only through setters that notify registered listeners. Stopping a transfer, and closing
 * the preferences dialog, both lead to a save or a reload.
 */
package zentalia.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.widgets.PermitThread;
import app.widgets.RememberingFileChooser;
import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import app.ui.RememberedDialog;
import zentalia.gui.MainWindow;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.par2.PostProcessor;
import zentalia.util.AppUtils;
import org.jdom2.Document;
import org.jdom2.Element;

public class Settings {

	/**
	 * These three flags start from AppConfig values. Only debugMode has a setter, so the other two
	 * keep their startup value for the whole run.
	 */
	private static boolean debugMode = AppConfig.DEBUG;
	private static boolean featureFlag = AppConfig.NNTP_DEBUG;
	private static boolean legacyMode = AppConfig.TRACE;
	/**
	 * This is a raw list that applyRunning casts to ActiveListener while iterating, so any element
	 * of another type throws ClassCastException during notification.
	 */
	public static List connectionListeners = new ArrayList();
	/**
	 * setPaused iterates this raw list as ToggleListener, so the same type rule applies to its
	 * elements.
	 */
	public static List pauseListeners = new ArrayList();
	// Pool aller auf der GUI erstellbaren Nachrichten-Server
	private static SemaphoreList servers = new SemaphoreList();
	// Pool aller aktiven E-Mail-Absender
	private static SemaphoreList returnAddresses = new SemaphoreList();
	// Aktuelle Absenderadresse welche übergeben wird
	private static EmailAddress defaultReturnAddress = null;
	// Pool alle verfügbaren Verbindungen zu den Servern
	private static SemaphoreList serverAddresses = new SemaphoreList();
	/**
	 * The job queue, the history and the cache below are only created and handed out here; this
	 * class never adds to or reads from them itself.
	 */
	private static SemaphoreList jobQueue = new SemaphoreList();
	private static HashMap cache = new HashMap();
	private static SemaphoreList history = new SemaphoreList();

	private static Language languageLocation;

	/**
	 * This default matches the fallback loadSettings uses when the LinesPerPart element is
	 * missing.
	 */
	private static int linesPerPart = 3000;
	/**
	 * setCharsPerLine rejects any value other than this one, so the field can never change.
	 */
	private static int charsPerLine = 128;

	/**
	 * The current job list. setActiveDownload stops all jobs of a list before storing it here.
	 */
	private static JobList activeDownload;
	private static int threadLimit = 10;
	/**
	 * A value of -1 means no upload limit. uploadBufferSize is derived from this field in
	 * setSpeedLimitUpload and stays between 8 and 16384.
	 */
	private static int speedLimitUpload = -1;
	private static int uploadBufferSize = 16384;
	private static PermitThread statistics = new PermitThread();
	private static boolean paused = false;
	private static boolean running = false;
	/**
	 * loadSettings can point this at the working directory named in the forward file. After that,
	 * later loads without an explicit file read from the new location.
	 */
	private static File settingsFile = new File(AppConfig.dataFile + "/jbin.jb");
	private static boolean dailyBuildCheck = AppConfig.DAILY_BUILD;
	private static boolean updateCheck = true;
	private static boolean sendToGui = true;
	/**
	 * This starts as AppConfig.dataFile, so resolveHomeDirectory only builds a path when that
	 * value is null. saveSettings compares it with dataFile to decide whether a forward file is
	 * needed.
	 */
	private static File workingDirectory = AppConfig.dataFile;
	/**
	 * Only addActive and removeActive change this counter, and neither one checks bounds.
	 */
	private static int activeCount = 0;
	private static String exitCommand = "";
	private static String clipboardFormat = "Groups: $GROUP\nSubject: $SUBJECT";
	private static boolean loadError = false;
	private static boolean guiEnabled = false;
	private static String lastMessage = null;
	private static boolean showWaitCursor = false;
	private static boolean startOnLaunch = false;
	private static boolean sendNoArchiveHeader = true;
	private static boolean transferOnCommandExecute = true;
	private static boolean exitCommandActive = false;
	private static boolean minimizeToTray = true;
	private static boolean autoDelete = false;
	private static int endCommandWaitTime = 30;
	private static boolean instanceRunningCheck = true;
	private static int instanceRunningCheckPort = 38766;
	private static boolean activateWebInterface = false;
	private static String webInterfaceBindAddress = "127.0.0.1";
	private static int webInterfacePort = 5000;
	private static String downloadPath = AppConfig.BASE_DIR;
	private static String nzbWatchPath = AppConfig.NZB_DIR;
	private static int speedLimitDownload = 0;
	/**
	 * The whole list is replaced on each load and by setPasswords; it is never merged.
	 */
	private static ArrayList passwords = new ArrayList();
	private static String languageExternal;
	/**
	 * loadSettings starts this watcher thread, and showPreferencesDialog interrupts it before
	 * reloading.
	 */
	private static Thread directoryWatcherThread = null;
	private static int minFreeSpace = 1000;
	private static boolean nzbWatchPathEnabled = true;
	/**
	 * A new YencDecodeThread is stored here each time applyRunning switches running on.
	 */
	private static YencDecodeThread instanceListener;
	private static int readBuffer = 77600;
	private static int writeBuffer = 32768;
	private static boolean yEncThreadActive = true;
	private static int yEncThreadMaxListSize = 50;
	private static boolean usePar2 = true;
	private static boolean useRar = true;
	private static boolean useConcat = true;
	private static String destinationFolder = AppConfig.DOWNLOAD_DIR;
	private static boolean destinationFolderActive = false;
	private static boolean showSponsorAdvertise = true;
	private static boolean breakPar2Files = true;
	private static boolean keepArchives = false;
	private static int connectionsPerServer = 0;
	private static boolean speedLimitEnabled = false;
	// Dummy (no functionality)
	private static boolean placeholderFlag = false;
	private static boolean initialized = false;
	private static String mPlayerPath = null;
	private static String vlcPath = null;
	private static String winePath = null;

	static {

		// This runs once, when the class is first used. checkForward is true so the forward
		// redirect is honoured, and forceUI is false so no job list is opened. Settings are loaded
		// before language selection and PostProcessor setup run.
		loadSettings(null, true, false);
		AppUtils.chooseLanguage();
		PostProcessor.getInstance();
	}

	public static int getLinesPerPart()
	{
		return linesPerPart;
	}

	public static void setLinesPerPart(int value)
	{
		linesPerPart = value;
	}

	public static int getCharsPerLine()
	{
		return charsPerLine;
	}

	public static void setCharsPerLine(int value)
	{
		// loadSettings also passes the stored value through this setter. A file holding any other
		// value therefore throws here, which aborts the rest of that load and sets loadError.
		if (value != 128)
		{
			throw new IllegalStateException("ZeichenProZeile muss den Wert 128 haben!");
		}
		charsPerLine = value;
	}

	public static int getThreadLimit()
	{
		return threadLimit;
	}

	public static int getSpeedLimitUpload()
	{
		return speedLimitUpload;
	}

	public static void setSpeedLimitUpload(int limit)
	{
		// The speed timers are started on every call, whether the new limit is positive or not.
		SpeedMonitor.startTimers();
		if (limit > 0)
		{
			// The name aside, this is true whenever the limit changes, so a log line is written
			// only for an actual change.
			final boolean firstTime = speedLimitUpload != limit;
			speedLimitUpload = limit;
			// The buffer is twenty times the limit. For example, a limit of 100 gives 2000, while
			// a limit of 1000 gives 20000, which is then clamped down to 16384.
			uploadBufferSize = speedLimitUpload * 20;
			if (firstTime)
			{
				FileLogger.appendLine(LanguageKey.WB_LOGS_SPEED_LIMIT_UPLOAD.getText().replace("$SPEED", speedLimitUpload + ""), null, false);
			}
		} else
		{
			// Zero or a negative limit means unlimited: the field becomes -1 and the buffer goes
			// back to its 16384 maximum.
			final boolean firstTime = speedLimitUpload != -1;
			speedLimitUpload = -1;
			uploadBufferSize = 16384;
			if (firstTime)
			{
				FileLogger.appendLine(LanguageKey.WB_LOGS_NO_SPEED_LIMIT_UPLOAD.getText(), null, false);
			}
		}
		// This clamps the buffer to the range 8..16384. A positive limit times 20 is at least 20,
		// so the lower bound only applies when the product overflows int.
		if (uploadBufferSize > 16384)
			uploadBufferSize = 16384;
		if (uploadBufferSize < 8)
			uploadBufferSize = 8;
	}

	public static PermitThread getStatistics()
	{
		return statistics;
	}

	public static int getUploadBufferSize()
	{
		return uploadBufferSize;
	}

	public static boolean isPaused()
	{
		return paused;
	}

	public static void setPaused(boolean b)
	{
		// The field is set before the listeners run, so a listener that calls isPaused sees the
		// new state. A listener that throws is logged and does not stop the rest from being
		// notified.
		paused = b;
		final boolean value = b;
		for (ToggleListener listener : (List<ToggleListener>) pauseListeners)
		{
			try
			{
				listener.onToggled(value);
			} catch (Exception ex)
			{
				AppUtils.logException(ex);
			}
		}
	}

	public static boolean isSendToGui()
	{
		return sendToGui;
	}

	/**
	 * Once workingDirectory is set, fileName is ignored and the cached directory is returned. Only
	 * when the field is null is a path under user.home built, using AppConfig.DATA_DIR_NAME if it
	 * is set and fileName otherwise.
	 */
	public static File resolveHomeDirectory(String fileName)
	{
		if (workingDirectory == null)
		{
			if (AppConfig.DATA_DIR_NAME == null)
			{
				workingDirectory = new File(System.getProperty("user.home") + "/" + fileName);
			} else
			{
				workingDirectory = new File(System.getProperty("user.home") + "/" + AppConfig.DATA_DIR_NAME);
			}
		}
		return workingDirectory;

	}

	public static JobList getActiveDownload()
	{
		return activeDownload;
	}

	public static void setActiveDownload(JobList download)
	{
		// Jobs of the incoming list are stopped before it becomes active. The previous list is
		// dropped without being touched, and null simply clears the field.
		if (download != null)
			download.stopAll();
		activeDownload = download;
	}

	// Immer deaktiviert
	public static boolean isExperimentalMode()
	{
		// This is fixed to false, so callers never enter experimental paths.
		return false;
	}

	public static List getServerAddresses()
	{
		return serverAddresses;
	}

	public static int getActiveCount()
	{
		return activeCount;
	}

	public static void setRunning(boolean b)
	{
		applyRunning(b, false);
	}

	public static void applyRunning(boolean running, boolean forceStopZeroActivity)
	{
		// While stopped, a job list whose status is COMPLETE, HEADERCHECKED or ERROR blocks every
		// change, including starting.
		if (activeDownload != null && (activeDownload.getStatus() == ArticleState.COMPLETE || activeDownload.getStatus() == ArticleState.HEADERCHECKED || activeDownload.getStatus() == ArticleState.ERROR) && !Settings.running)
		{
			return;
		}

		// The method only acts on a real change, so repeating the current state does nothing, not
		// even a save.
		if (Settings.running != running)
		{
			SpeedMonitor.startTimers();
			// Starting needs a valid server setup. If the check fails, running stays false and no
			// listener is told, although the timers above were already started.
			if (running && !AppUtils.checkServerSetup(null, true))
			{
				return;
			}
			// The flag is set before the command thread, decoder and listeners run, so each of
			// them sees the new state.
			Settings.running = running;
			if (running)
			{
				CommandThread.getInstance();
				// Each start creates a fresh YencDecodeThread and replaces the previous reference.
				instanceListener = new YencDecodeThread();
			} else
			{
				SpeedMonitor.confirmAndCancel();
			}
			final boolean value = running;
			// Listener failures are logged one by one, so every registered listener still gets the
			// event.
			for (ActiveListener listener : (List<ActiveListener>) connectionListeners)
			{
				try
				{
					listener.onActiveChanged(value);
				} catch (Exception ex)
				{
					AppUtils.logException(ex);
				}
			}

			// Every switch to stopped saves the settings to the default location; passing null
			// makes saveSettings pick that path.
			if (!running)
			{
				saveSettings((File) null);
			}
		}
	}

	public static void addActive(int count)
	{
		// This counter is not synchronized, and removeActive subtracts without checking for
		// negatives.
		activeCount += count;

	}

	public static void removeActive(int count)
	{
		activeCount -= count;
	}

	public static boolean isRunning()
	{
		return running;
	}

	public static List<Server> getServers()
	{
		return servers;
	}

	public static Language getLanguageLocation()
	{

		return languageLocation;

	}

	public static InputStream openLanguageStream()
	{

		try
		{
			// With no language chosen the result is null. Built-in languages come from classpath
			// resources, where a missing resource gives null rather than an exception, and
			// Language.File reads its path from the file system.
			if (languageLocation == null)
			{
				return null;
			}
			if (languageLocation != Language.File)
			{
				return Settings.class.getResourceAsStream(languageLocation.getPath());
			}
			return new FileInputStream(languageLocation.getPath());
		} catch (FileNotFoundException noFile)
		{
			// A missing external file falls back to the configured default language and opens that
			// one instead.
			languageLocation = AppConfig.LANGUAGE;
			return openLanguageStream();
		}
	}

	public static void setLanguageLocation(Language value)
	{
		languageLocation = value;
	}

	public static List getJobQueue()
	{
		return jobQueue;
	}

	public static List getHistory()
	{
		return history;
	}

	public static String getExitCommand()
	{
		return exitCommand;
	}

	public static void setExitCommand(String value)
	{
		exitCommand = value;
	}

	public static void setExitCommandActive(boolean value)
	{
		exitCommandActive = value;
	}

	public static boolean isExitCommandActive()
	{
		return exitCommandActive;
	}

	public static String getClipboardFormat()
	{
		// A null template, which setClipboardFormat accepts, is replaced with the built-in default
		// on the next read.
		if (clipboardFormat == null)
		{
			clipboardFormat = "Groups: $GROUP\nSubject: $SUBJECT";
		}
		return clipboardFormat;
	}

	public static void setClipboardFormat(String clipboardFormat)
	{
		Settings.clipboardFormat = clipboardFormat;
	}

	/**
	 * A null file means the current settingsFile. The method returns true only when a JBin root
	 * was read to the end. A wrong root, a parse error or an exception from any setter returns
	 * false and sets loadError, leaving already-read fields changed and the rest untouched.
	 */
	public static boolean loadSettings(File file, boolean checkForward, boolean forceUI)
	{
		if (file == null)
			file = settingsFile;
		try
		{
			// Any failure while reading the forward file is swallowed, and loading continues with
			// the original file.
			File forward = new File(AppConfig.dataFile + "/forward.jb");
			if (checkForward && forward.exists())
			{
				Document doc = XmlVariable.loadDocument(forward);
				Element root = doc.getRootElement();
				if (root.getName().equals("JBin"))
				{
					Element workingDir = root.getChild("WorkingDirecotry");
					if (workingDir != null)
					{
						File test = new File(workingDir.getValue());
						// The redirect applies only to an existing directory. It also replaces the
						// file argument, so an explicit file passed by the caller is overridden
						// whenever a valid forward file exists.
						if (test.isDirectory())
						{
							workingDirectory = test;
							if (workingDirectory.exists())
								settingsFile = new File(workingDirectory + "/jbin.jb");
							file = settingsFile;
						}
					}
				}
			}
		} catch (Exception ex)
		{
		}
		Document doc = null;
		try
		{
			doc = XmlVariable.loadDocument(file);
			Element root = doc.getRootElement();
			if (root.getName().equals("JBin"))
			{
				// This goes through the setter, so a stored value other than 128 throws and sends
				// control to the outer catch.
				setCharsPerLine(XmlVariable.getChildInt(root, "CharsPerLine", 128));
				linesPerPart = XmlVariable.getChildInt(root, "LinesPerPart", 3000);
				Element uChild = root.getChild("UpdateCheck");
				// A missing UpdateCheck element marks loadError but does not stop the load.
				// parseBoolean does not throw: any text other than "true", ignoring case, gives
				// false.
				boolean uSuccess = false;
				if (uChild != null)
				{
					try
					{
						final String t = uChild.getText();
						updateCheck = Boolean.parseBoolean(t);
						uSuccess = true;
					} catch (Exception ex)
					{
						AppUtils.logException(ex);
					}
				}
				if (!uSuccess)
				{
					loadError = true;
				}
				dailyBuildCheck = XmlVariable.getChildBoolean(root, "DailyBuildCheck", false);
				showWaitCursor = XmlVariable.getChildBoolean(root, "ShowWaitCursorOnCommand", false);
				instanceRunningCheck = XmlVariable.getChildBoolean(root, "InstanceRunningCheck", true);
				// Elements read with the current field as default keep the in-memory value when
				// missing. Those with literal defaults, such as DailyBuildCheck or
				// StartTransferOnStart, are reset to fixed values instead.
				instanceRunningCheckPort = XmlVariable.getChildInt(root, "InstanceRunningCheckPort", instanceRunningCheckPort);
				startOnLaunch = XmlVariable.getChildBoolean(root, "StartTransferOnStart", false);
				sendNoArchiveHeader = XmlVariable.getChildBoolean(root, "SendNoArchiveHeader", true);
				transferOnCommandExecute = XmlVariable.getChildBoolean(root, "TransferOnCommandExecute", true);
				minimizeToTray = XmlVariable.getChildBoolean(root, "MinimizeToTray", true);
				endCommandWaitTime = XmlVariable.getChildInt(root, "EndCommandWaitTime", 30);
				downloadPath = XmlVariable.getChildString(root, "DownloadPath", downloadPath);
				nzbWatchPathEnabled = XmlVariable.getChildBoolean(root, "NZBWatchPathEnabled", nzbWatchPathEnabled);
				nzbWatchPath = XmlVariable.getChildString(root, "NZBWatchPath", nzbWatchPath);
				minFreeSpace = XmlVariable.getChildInt(root, "MinFreeSpaceForDownload", minFreeSpace);
				breakPar2Files = XmlVariable.getChildBoolean(root, "BreakPar2Files", breakPar2Files);
				autoDelete = XmlVariable.getChildBoolean(root, "AutoDelete", autoDelete);
				readBuffer = XmlVariable.getChildInt(root, "ReadBuffer", readBuffer);
				writeBuffer = XmlVariable.getChildInt(root, "WriteBuffer", writeBuffer);
				yEncThreadActive = XmlVariable.getChildBoolean(root, "YEncThreadActive", yEncThreadActive);
				yEncThreadMaxListSize = XmlVariable.getChildInt(root, "YEncThreadMaxListSize", yEncThreadMaxListSize);
				usePar2 = XmlVariable.getChildBoolean(root, "UsePar2", usePar2);
				useRar = XmlVariable.getChildBoolean(root, "UseRAR", useRar);
				useConcat = XmlVariable.getChildBoolean(root, "UseConcat", useConcat);
				destinationFolder = XmlVariable.getChildString(root, "DestinationFolder", destinationFolder);
				destinationFolderActive = XmlVariable.getChildBoolean(root, "DestinationFolderActive", destinationFolderActive);
				showSponsorAdvertise = XmlVariable.getChildBoolean(root, "ShowSponsorAdvertise", showSponsorAdvertise);
				mPlayerPath = XmlVariable.getChildString(root, "MPlayer", mPlayerPath);
				vlcPath = XmlVariable.getChildString(root, "VLC", vlcPath);
				winePath = XmlVariable.getChildString(root, "Wine", winePath);
				// A watcher thread is started only when watching is enabled and the folder already
				// exists. Every load that meets these conditions starts a new thread, which is why
				// showPreferencesDialog interrupts the old one first.
				if (nzbWatchPathEnabled)
				{
					if (new File(nzbWatchPath).exists())
					{
						directoryWatcherThread = new Thread(new NzbFolderWatcher(), "DirectoryWatcher");
						directoryWatcherThread.start();
					}
				}
				passwords = XmlVariable.getChildTexts(root, "Passwords", "Password");
				activateWebInterface = XmlVariable.getChildBoolean(root, "ActivateWebInterface", false);
				webInterfaceBindAddress = XmlVariable.getChildString(root, "WebinterfaceBindAddress", "127.0.0.1");
				webInterfacePort = XmlVariable.getChildInt(root, "WebinterfacePort", 5000);
				languageExternal = XmlVariable.getChildString(root, "LanguageExternal", "");
				// An unknown name makes Language.valueOf throw IllegalArgumentException. That
				// skips everything below, including servers and return addresses, and the method
				// returns false.
				languageLocation = Language.valueOf(XmlVariable.getChildString(root, "Language", AppConfig.LANGUAGE.toString()));
				try
				{
					// Texts are reloaded only after languageLocation is set. A failure here is
					// logged and the remaining settings still load.
					LanguageKey.loadFrom(Callback.Default);
				} catch (Exception ex)
				{
					AppUtils.logException(ex);
				}
				exitCommand = XmlVariable.getChildString(root, "ExitCommand", "");
				exitCommandActive = XmlVariable.getChildBoolean(root, "ExitCommandActive", false);
				clipboardFormat = XmlVariable.getChildString(root, "Clipboard", "Groups: $GROUP\nSubject: $SUBJECT");
				// When the Filechooser or windows element is missing, null is passed on.
				RememberingFileChooser.readFromXml(root.getChild("Filechooser"));
				RememberedDialog.loadBounds(root.getChild("windows"));

				Element eProvider = root.getChild("provider");
				// Existing servers are released before both pools are cleared, so a reload
				// replaces the server set rather than adding to it.
				for (int i = 0; i < servers.size(); i++)
				{
					((Server) servers.get(i)).release();
				}
				servers.clear();
				serverAddresses.clear();
				if (eProvider != null)
				{
					List provider = eProvider.getChildren("server");
					for (int i = 0; i < provider.size(); i++)
					{
						try
						{
							Server server = new Server((Element) provider.get(i));
							// Connections are appended to the shared address pool, which was
							// cleared above. A server that fails to parse is skipped silently.
							serverAddresses.addAll(server.getConnections());
							servers.add(server);
						} catch (Exception ex)
						{
						}
					}
				}
				{
					returnAddresses.clear();
					Element eReturnAddresses = root.getChild("ReturnAddresses");
					if (eReturnAddresses != null)
					{
						List mails = eReturnAddresses.getChildren("ReturnAddress");
						for (int i = 0; i < mails.size(); i++)
						{
							try
							{
								EmailAddress ee = new EmailAddress((Element) mails.get(i));
								// setDefaultReturnAddress clears the flag on the previous default.
								// If several stored addresses are marked default, the last one
								// read stays the only default.
								if (ee.isDefault())
								{
									setDefaultReturnAddress(ee);

								}
								returnAddresses.add(ee);
							} catch (Exception ex)
							{
							}
						}
					}
					// Here at least one return address is guaranteed: when none could be read, a
					// built-in address is created and made the default.
					if (returnAddresses.size() == 0)
					{
						EmailAddress defaultReturn = createDefaultReturnAddress();
						setDefaultReturnAddress(defaultReturn);
						returnAddresses.add(defaultReturn);
					}
				}

				// The finally block below still runs after this return.
				return true;
			}
			// The root element is not JBin, so nothing was applied.
			loadError = true;
		} catch (Exception ex)
		{
			loadError = true;
		} finally
		{
			// This runs after success and failure alike. With forceUI and an existing main window,
			// default.jb in the home directory is opened as the active job list (its jobs are
			// stopped by setActiveDownload), and the layout and exit-command state are pushed to
			// the window.
			if (forceUI && MainWindow.getInstance() != null)
			{
				setActiveDownload(JobList.open(new File(resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/default.jb")));
				if (Settings.isSendToGui())
				{
					MainWindow.getInstance().restoreLayout(activeDownload.getJobTree());
					MainWindow.getInstance().setExitCommandSelected(exitCommandActive);
				}
			}
		}
		return false;
	}

	/**
	 * A null file means jbin.jb in the home directory. Every value is written whether or not it
	 * differs from its default, and the method returns true when no exception is thrown.
	 */
	public static boolean saveSettings(File file)
	{
		if (file == null)
		{
			file = new File(resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/jbin.jb");
		}
		File forward = new File(AppConfig.dataFile + "/forward.jb");
		Element root = new Element("JBin");
		XmlVariable.addChildText(root, "version", AppConfig.versionText);

		Element eProvider = XmlVariable.addChild(root, "provider");
		for (int i = 0; i < servers.size(); i++)
		{
			eProvider.addContent(((Server) servers.get(i)).toXml());
		}
		Element eReturnAddresses = XmlVariable.addChild(root, "ReturnAddresses");
		for (int i = 0; i < returnAddresses.size(); i++)
		{
			eReturnAddresses.addContent(((EmailAddress) returnAddresses.get(i)).toElement(true));
		}
		// The forward file is managed only when saving to the default location. If the working
		// directory is the data directory, a stale forward file is removed; otherwise one is
		// written that names the working directory, which loadSettings reads back under the same
		// element name.
		if (file.equals(new File(resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/jbin.jb")))
		{
			if (workingDirectory.equals(AppConfig.dataFile))
			{
				if (forward.exists())
				{
					try
					{
						// File.delete reports failure through its return value rather than by
						// throwing, so the catch here only sees exceptions such as
						// SecurityException.
						forward.delete();
					} catch (Exception ex)
					{
						AppUtils.logException(ex);
					}
				}
			} else
			{
				Document doc = new Document();
				Element fRoot = new Element("JBin");
				XmlVariable.addChildText(fRoot, "version", AppConfig.versionText);
				XmlVariable.addChildText(fRoot, "WorkingDirecotry", workingDirectory.getAbsolutePath());
				doc.addContent(fRoot);
				XmlVariable.saveDocument(forward, AppConfig.EXTENDED_MODE, false, doc);
			}
		}
		// The literal 128 is written, which is the only value setCharsPerLine accepts on the next
		// load.
		XmlVariable.addChildInt(root, "CharsPerLine", 128);
		XmlVariable.addChildInt(root, "LinesPerPart", linesPerPart);
		XmlVariable.addChildText(root, "Language", languageLocation.toString());
		XmlVariable.addChildText(root, "LanguageExternal", languageExternal);
		XmlVariable.addChildText(root, "Clipboard", clipboardFormat);
		XmlVariable.addChildText(root, "ExitCommand", exitCommand);
		XmlVariable.addChildBoolean(root, "ExitCommandActive", exitCommandActive);
		XmlVariable.addChildBoolean(root, "UpdateCheck", updateCheck);
		XmlVariable.addChildBoolean(root, "DailyBuildCheck", dailyBuildCheck);
		XmlVariable.addChildBoolean(root, "ShowWaitCursorOnCommand", showWaitCursor);
		XmlVariable.addChildBoolean(root, "InstanceRunningCheck", instanceRunningCheck);
		XmlVariable.addChildInt(root, "InstanceRunningCheckPort", instanceRunningCheckPort);
		XmlVariable.addChildBoolean(root, "StartTransferOnStart", startOnLaunch);
		XmlVariable.addChildBoolean(root, "SendNoArchiveHeader", sendNoArchiveHeader);
		XmlVariable.addChildBoolean(root, "TransferOnCommandExecute", transferOnCommandExecute);
		XmlVariable.addChildBoolean(root, "MinimizeToTray", minimizeToTray);
		XmlVariable.addChildInt(root, "EndCommandWaitTime", endCommandWaitTime);
		XmlVariable.addChildText(root, "DownloadPath", downloadPath);
		XmlVariable.addChildBoolean(root, "NZBWatchPathEnabled", nzbWatchPathEnabled);
		XmlVariable.addChildText(root, "NZBWatchPath", nzbWatchPath);
		XmlVariable.addChildInt(root, "MinFreeSpaceForDownload", minFreeSpace);
		XmlVariable.addChildInt(root, "ReadBuffer", readBuffer);
		XmlVariable.addChildInt(root, "WriteBuffer", writeBuffer);
		XmlVariable.addChildBoolean(root, "YEncThreadActive", yEncThreadActive);
		XmlVariable.addChildInt(root, "YEncThreadMaxListSize", yEncThreadMaxListSize);
		XmlVariable.addChildBoolean(root, "UsePar2", usePar2);
		XmlVariable.addChildBoolean(root, "UseRAR", useRar);
		XmlVariable.addChildBoolean(root, "UseConcat", useConcat);
		XmlVariable.addChildText(root, "DestinationFolder", destinationFolder);
		XmlVariable.addChildBoolean(root, "DestinationFolderActive", destinationFolderActive);
		XmlVariable.addChildBoolean(root, "ShowSponsorAdvertise", showSponsorAdvertise);
		XmlVariable.addChildText(root, "MPlayer", mPlayerPath);
		XmlVariable.addChildText(root, "VLC", vlcPath);
		XmlVariable.addChildText(root, "Wine", winePath);
		XmlVariable.addChildBoolean(root, "BreakPar2Files", breakPar2Files);
		XmlVariable.addChildBoolean(root, "AutoDelete", autoDelete);

		// The passwords are stored as a Passwords element with one Password child per entry, the
		// shape getChildTexts reads back in loadSettings.
		XmlVariable.addChildList(root, "Passwords", "Password", passwords);
		XmlVariable.addChildBoolean(root, "ActivateWebInterface", activateWebInterface);
		XmlVariable.addChildText(root, "WebinterfaceBindAddress", webInterfaceBindAddress);
		XmlVariable.addChildInt(root, "WebinterfacePort", webInterfacePort);
		Element filechhooser = XmlVariable.addChild(root, "Filechooser");
		RememberingFileChooser.writeToXml(filechhooser);

		Element windows = XmlVariable.addChild(root, "windows");
		RememberedDialog.saveBounds(windows);

		Document doc = new Document();
		doc.addContent(root);
		XmlVariable.saveDocument(file, AppConfig.EXTENDED_MODE, true, doc);
		AppUtils.traceLog("Settings saved!");
		return true;
	}

	public static EmailAddress createDefaultReturnAddress()
	{
		// Each call returns a new object built from fixed built-in values. loadSettings uses it
		// when no return address could be read.
		return new EmailAddress("SSL-News.info", "ssl-news.info@ssl.local", true);
	}

	public static boolean isDebugMode()
	{
		return debugMode;
	}

	public static boolean isDailyBuildCheck()
	{
		return dailyBuildCheck;
	}

	public static boolean isUpdateCheck()
	{
		return updateCheck;
	}

	public static boolean hasLoadError()
	{
		return loadError;
	}

	public static void clearLoadError(boolean clear)
	{
		// The flag is always reset, whatever argument is passed.
		loadError = false;
	}

	public static void setUpdateCheck(boolean updateCheck)
	{
		Settings.updateCheck = updateCheck;
	}

	public static void setDailyBuildCheck(boolean dailyBuildCheck)
	{
		Settings.dailyBuildCheck = dailyBuildCheck;
	}

	public static void setGuiEnabled(boolean enable, boolean hideAll)
	{
		// hideAll only takes effect when enabling and the window exists. Passing enable=false only
		// changes the flag and leaves the window as it is.
		guiEnabled = enable;
		if (hideAll && enable && MainWindow.isCreated())
			MainWindow.getInstance().hideComponents();
		if (MainWindow.isCreated() && enable)
			MainWindow.getInstance().setEnabled(true);
	}

	public static boolean isGuiEnabled()
	{
		return guiEnabled;
	}

	public static HashMap getCache()
	{
		return cache;
	}

	public static void setLastMessage(String lastMessage)
	{
		Settings.lastMessage = lastMessage;
	}

	public static String getLastMessage()
	{
		return lastMessage;
	}

	public static String getWindowTitle()
	{
		// The suffix is added only while debug mode is on, and setDebugMode refreshes the title
		// right away.
		return AppConfig.versionText + (debugMode ? " - Debugmodus" : "");
	}

	public static void setDebugMode(boolean debugMode)
	{
		Settings.debugMode = debugMode;
		if (MainWindow.getInstance() != null)
			MainWindow.getInstance().setTitle(getWindowTitle());
	}

	public static boolean isShowWaitCursor()
	{
		return showWaitCursor;
	}

	public static void setShowWaitCursor(boolean showWaitCursor)
	{
		Settings.showWaitCursor = showWaitCursor;
	}

	public static void showPreferencesDialog(ListEntry tab)
	{
		// Transfers are stopped first, which also saves settings if they were running. The watcher
		// is interrupted so that the reload does not leave two watcher threads.
		boolean wasRunning = Settings.running;
		applyRunning(false, false);
		if (directoryWatcherThread != null)
			directoryWatcherThread.interrupt();
		SettingsWindow dlg = new SettingsWindow(MainWindow.getInstance(), tab);
		dlg.setModal(true);
		// The dialog is modal, so this call blocks until the user closes it. Only after that are
		// the settings reread from disk.
		dlg.setVisible(true);
		dlg.dispose();
		loadSettings(null, true, false);
		// The earlier running state is restored. If the server check now fails, transfers stay
		// stopped.
		applyRunning(wasRunning, false);

	}

	public static SemaphoreList getReturnAddressList()
	{
		return returnAddresses;
	}

	public static EmailAddress getDefaultReturnAddress()
	{
		return defaultReturnAddress;
	}

	public static void setDefaultReturnAddress(EmailAddress address)
	{
		// Only one address carries the default flag at a time: the old one is cleared before the
		// new one is set. Passing null leaves no default.
		if (defaultReturnAddress != null)
		{
			defaultReturnAddress.setDefault(false);
		}
		if (address != null)
		{
			address.setDefault(true);
		}
		defaultReturnAddress = address;
	}

	public static boolean isStartOnLaunch()
	{
		return startOnLaunch;
	}

	public static void setStartOnLaunch(boolean startOnLaunch)
	{
		Settings.startOnLaunch = startOnLaunch;
	}

	public static boolean isSendNoArchiveHeader()
	{
		return sendNoArchiveHeader;
	}

	public static void setSendNoArchiveHeader(boolean sendNoArchiveHeader)
	{
		Settings.sendNoArchiveHeader = sendNoArchiveHeader;
	}

	public static boolean isTransferOnCommandExecute()
	{
		return transferOnCommandExecute;
	}

	public static void setTransferOnCommandExecute(boolean transferOnCommandExecute)
	{
		Settings.transferOnCommandExecute = transferOnCommandExecute;
	}

	public static boolean isMinimizeToTray()
	{
		return minimizeToTray;
	}

	public static void setMinimizeToTray(boolean minimizeToTray)
	{
		Settings.minimizeToTray = minimizeToTray;
	}

	public static String getFileNameTemplate()
	{
		// This fixed naming template is returned every time; there is no setter for it.
		return "($1/$2) - Description - $F - $AS -";
	}

	public static boolean isInstanceRunningCheck()
	{
		return instanceRunningCheck;
	}

	public static int getEndCommandWaitTime()
	{
		return endCommandWaitTime;
	}

	public static int getInstanceRunningCheckPort()
	{
		return instanceRunningCheckPort;
	}

	public static boolean isActivateWebInterface()
	{
		return activateWebInterface;
	}

	public static String getWebInterfaceBindAddress()
	{
		return webInterfaceBindAddress;
	}

	public static int getWebInterfacePort()
	{
		return webInterfacePort;
	}

	public static String getDownloadPath()
	{
		return downloadPath;
	}

	public static void setDownloadPath(String downloadPath)
	{
		Settings.downloadPath = downloadPath;
	}

	public static String getJobsPath()
	{
		// The jobs folder sits inside the directory returned by resolveHomeDirectory, so it moves
		// along with a forward redirect.
		return resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/jobs";
	}

	public static boolean isLegacyMode()
	{
		return legacyMode;
	}

	public static int getSpeedLimitDownload()
	{
		// While limiting is disabled, 100 is returned whatever value is stored.
		if (isSpeedLimitEnabled())
			return speedLimitDownload;
		return 100;
	}

	public static void setSpeedLimitDownload(final int speedLimitDownload)
	{
		// While limiting is disabled, the call is ignored, so setSpeedLimitEnabled(true) must come
		// first. A log line is written only when the value changes, and zero or a negative value
		// is logged as no limit.
		if (isSpeedLimitEnabled())
		{
			final boolean firstTime = Settings.speedLimitDownload != speedLimitDownload;
			Settings.speedLimitDownload = speedLimitDownload;
			if (firstTime)
			{
				if (speedLimitDownload > 0)
					FileLogger.appendLine(LanguageKey.WB_LOGS_SPEED_LIMIT_DOWNLOAD.getText().replace("$SPEED", speedLimitDownload + ""), null, false);
				else
					FileLogger.appendLine(LanguageKey.WB_LOGS_NO_SPEED_LIMIT_DOWNLOAD.getText(), null, false);
			}
		}
	}

	/**
	 * Liefert die Stufe zum eingestellten Download-Limit.
	 */
	public static int getSpeedBucket()
	{
		// This reads the raw field without checking the enabled flag. For example, 750 falls in
		// 500..999 and gives 8, and 150 gives 32. The values 0, 3000 and 5 all give 1.
		final int speed = speedLimitDownload;
		if (speed == 0)
			return 1;
		else if (2000 <= speed)
			return 1;
		else if (1000 <= speed)
			return 4;
		else if (500 <= speed)
			return 8;
		else if (200 <= speed)
			return 16;
		else if (100 <= speed)
			return 32;
		else if (50 <= speed)
			return 64;
		else if (10 <= speed)
			return 64;
		else
			return 1;
	}

	public static String getPlatformDirectory()
	{
		return getPlatform().getDirectory();
	}

	public static String getPlatformName()
	{
		return getPlatform().getName();
	}

	public static String getJarDirectory()
	{
		String path;
		try
		{
			// The code source path is URL-decoded, so escaped characters such as %20 become
			// literal. If UTF-8 were not supported, the raw path is used instead.
			path = URLDecoder.decode(Settings.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			path = Settings.class.getProtectionDomain().getCodeSource().getLocation().getPath();

		}
		// For a path that starts with "file:", the prefix and everything from the last
		// "!/main/main.jar" are cut off, and the parent folder plus a separator is returned. For
		// example, "file:/a/b/app.jar!/main/main.jar" becomes "/a/b" followed by the separator.
		if (path.startsWith("file:"))
		{
			final int index = path.lastIndexOf("!/main/main.jar");
			path = new File(path.substring(5, index)).getParent() + AppConfig.FILE_SEPARATOR;
		}

		return path;
	}

	public static Platform getPlatform()
	{
		// Only the Mac, Windows and Linux prefixes are normalized. Any other os.name is tried as
		// an enum name as it stands and gives Platform.Unknown when no constant matches.
		String sys = System.getProperty("os.name");
		if (sys.startsWith("Mac"))
			sys = "Mac";
		else if (sys.startsWith("Windows"))
			sys = "Windows";
		else if (sys.startsWith("Linux"))
			sys = "Linux";
		try
		{
			return Platform.valueOf(sys);
		} catch (Exception ex)
		{
			return Platform.Unknown;
		}
	}

	public static String ensureNzbWatchPath()
	{
		File nzbWatchFolder = new File(nzbWatchPath);
		// The folder is created on demand. The result of mkdirs is not checked, so the path is
		// returned even if creation failed.
		nzbWatchFolder.mkdirs();
		return nzbWatchFolder.getAbsolutePath();
	}

	public static void setNzbWatchPath(String nzbWatchPath)
	{
		Settings.nzbWatchPath = nzbWatchPath;
	}

	public static boolean isNzbWatchPathEnabled()
	{
		return nzbWatchPathEnabled;
	}

	public static void setNzbWatchPathEnabled(boolean nzbWatchPathEnabled)
	{
		Settings.nzbWatchPathEnabled = nzbWatchPathEnabled;
	}

	public static boolean isFeatureFlag()
	{
		return featureFlag;
	}

	public static ArrayList getPasswords()
	{
		return passwords;
	}

	public static void setPasswords(ArrayList passwords)
	{
		Settings.passwords = passwords;
	}

	public static int getRetryCount()
	{
		// This is a fixed retry count with no setter.
		return 3;
	}

	public static String getLanguageExternal()
	{
		return languageExternal;
	}

	public static void setLanguageExternal(String languageExternal)
	{
		Settings.languageExternal = languageExternal;
	}

	public static int getMinFreeSpace()
	{
		return minFreeSpace;
	}

	public static void setMinFreeSpace(int minFreeSpace)
	{
		Settings.minFreeSpace = minFreeSpace;
	}

	public static YencDecodeThread getInstanceListener()
	{
		return instanceListener;
	}

	public static int getReadBuffer()
	{
		return readBuffer;
	}

	public static void setReadBuffer(int readBuffer)
	{
		Settings.readBuffer = readBuffer;
	}

	public static int getWriteBuffer()
	{
		return writeBuffer;
	}

	public static void setWriteBuffer(int writeBuffer)
	{
		Settings.writeBuffer = writeBuffer;
	}

	public static boolean isYEncThreadActive()
	{
		return yEncThreadActive;
	}

	public static void setYEncThreadActive(boolean yEncThreadActive)
	{
		Settings.yEncThreadActive = yEncThreadActive;
	}

	public static int getYEncThreadMaxListSize()
	{
		return yEncThreadMaxListSize;
	}

	public static void setYEncThreadMaxListSize(int yEncThreadMaxListSize)
	{
		Settings.yEncThreadMaxListSize = yEncThreadMaxListSize;
	}

	public static boolean isUsePar2()
	{
		return usePar2;
	}

	public static void setUsePar2(boolean usePar2)
	{
		Settings.usePar2 = usePar2;
	}

	public static boolean isUseRar()
	{
		return useRar;
	}

	public static void setUseRar(boolean useRar)
	{
		Settings.useRar = useRar;
	}

	public static boolean isUseConcat()
	{
		return useConcat;
	}

	public static void setUseConcat(boolean useConcat)
	{
		Settings.useConcat = useConcat;
	}

	public static String getDestinationFolder()
	{
		return destinationFolder;
	}

	public static void setDestinationFolder(String destinationFolder)
	{
		Settings.destinationFolder = destinationFolder;
	}

	public static boolean isShowSponsorAdvertise()
	{
		return showSponsorAdvertise;
	}

	public static void setShowSponsorAdvertise(boolean showSponsorAdvertise)
	{
		Settings.showSponsorAdvertise = showSponsorAdvertise;
	}

	public static boolean isBreakPar2Files()
	{
		return breakPar2Files;
	}

	public static void setBreakPar2Files(boolean breakPar2Files)
	{
		Settings.breakPar2Files = breakPar2Files;
	}

	public static boolean isDestinationFolderActive()
	{
		return destinationFolderActive;
	}

	public static void setDestinationFolderActive(boolean destinationFolderActive)
	{
		Settings.destinationFolderActive = destinationFolderActive;
	}

	public static boolean isKeepArchives()
	{
		return keepArchives;
	}

	public static void setKeepArchives(boolean keepArchives)
	{
		Settings.keepArchives = keepArchives;
	}

	public static void setConnectionsPerServer(int connectionsPerServer)
	{
		Settings.connectionsPerServer = connectionsPerServer;
	}

	public static int getConnectionsPerServer()
	{
		return connectionsPerServer;
	}

	public static void setSpeedLimitEnabled(boolean speedLimit)
	{
		Settings.speedLimitEnabled = speedLimit;
	}

	public static boolean isSpeedLimitEnabled()
	{
		// This is the same as returning the flag directly; getSpeedLimitDownload and
		// setSpeedLimitDownload both depend on it.
		if (speedLimitEnabled)
			return true;
		return false;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public static void markInitialized(boolean success)
	{
		// This is set to true on every call, whatever success is, and nothing here sets it back to
		// false.
		initialized = true;
	}

	public static boolean isAutoDelete()
	{
		return autoDelete;
	}

	public static void setAutoDelete(boolean autoDelete)
	{
		Settings.autoDelete = autoDelete;
	}

	public static String getMPlayerPath()
	{
		return mPlayerPath;
	}

	public static void setMPlayerPath(String mPlayerPath)
	{
		Settings.mPlayerPath = mPlayerPath;
	}

	public static String getVlcPath()
	{
		return vlcPath;
	}

	public static void setVlcPath(String vlcPath)
	{
		Settings.vlcPath = vlcPath;
	}

	public static String getWinePath()
	{
		return winePath;
	}

	public static void setWinePath(String winePass)
	{
		Settings.winePath = winePass;
	}

}
