/*
 * Static helpers shared by the rest of the application: size, percent and duration formatting,
 * file and directory operations, a nested busy-cursor counter, debug logging, simple HTTP GET and
 * POST, article message-id generation, a file ordering comparator, a license check and building an
 * upload job from a parameter table. Most methods are independent and stateless. The shared static
 * state is busyCount (nesting of showBusyCursor and hideBusyCursor calls), connectionTask
 * (throttles startConnections), and idLock plus alphabet (used by generateId and
 * encodeInAlphabet). checkLicense calls openMainWindow from its finally block. addJobFromParams
 * calls replacePasswordPlaceholders before it reads the job fields.
 */
package zentalia.util;

import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import app.ui.Button;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

import zentalia.gui.AdvertiseSiteDialog;
import zentalia.gui.DialogCloseListener;
import zentalia.gui.DndTreeTable;
import zentalia.gui.MainWindow;
import zentalia.gui.settings.panel.LanguagePanel;
import zentalia.main.AppConfig;
import zentalia.main.ArticleState;
import zentalia.main.Callback;
import zentalia.main.DownloadJob;
import zentalia.main.EmailAddress;
import zentalia.main.FileLogger;
import zentalia.main.Job;
import zentalia.main.JobType;
import zentalia.main.Language;
import zentalia.main.LanguageKey;
import zentalia.main.ListEntry;
import zentalia.main.MainClass;
import zentalia.main.Server;
import zentalia.main.ServerConnection;
import zentalia.main.Settings;
import zentalia.main.UploadJob;
import zentalia.main.WorkerThread;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jdom2.Document;
import org.jdom2.Element;

import java.util.Base64;

public final class AppUtils {
	/**
	 * Number of showBusyCursor calls not yet matched by hideBusyCursor; the default cursor comes
	 * back only when it drops to zero.
	 */
	private static int busyCount = 0;
	static boolean connectionsStarted;
	private static String alphabet = "";
	/**
	 * Last worker started by startConnections, kept so a new one is not started while this one is
	 * younger than the throttle interval.
	 */
	static WorkerThread connectionTask;
	/**
	 * Single-permit semaphore that lets only one thread at a time create or read a parent's
	 * session key in generateId.
	 */
	private static Semaphore idLock = new Semaphore(1);

	/**
	 * Order matters here: transfers are stopped and window geometry is stored before the settings
	 * are saved, so the saved settings include both. Only then is the running flag cleared and the
	 * JVM ended with exit code 0.
	 */
	public static void shutdownApp(int status) {
		Settings.getActiveDownload().stopAll();
		MainWindow.getInstance().saveWindowSettings();
		Settings.saveSettings((File)null);
		Settings.setRunning(false);
		System.exit(0);
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. The return
	 * value reflects only the delete of the top-level path; failures on children are not reported.
	 * listFiles returns null on an I/O error, and in that case the children are skipped.
	 */
	public static boolean deleteRecursively(File filepath) {
		if(filepath.isDirectory()) {
			File[] files;
			if((files = filepath.listFiles()) != null) {
				for(int i = 0; i < files.length; ++i) {
					deleteRecursively(files[i]);
				}
			}
		}

		return filepath.delete();
	}

	/**
	 * Ensures the data path is a directory: if a regular file sits at that path, it is deleted and
	 * a directory is created in its place.
	 */
	public static void ensureTempDir() {
		if(AppConfig.dataFile.exists()) {
			if(AppConfig.dataFile.isDirectory()) {
				return;
			}

			AppConfig.dataFile.delete();
			AppConfig.dataFile.mkdir();
		} else {
			AppConfig.dataFile.mkdir();
		}

	}

	/**
	 * Existence is checked under the jobs path, but only the bare name is returned. The first
	 * candidate is the name itself and suffixes start at 2, e.g. "job" taken, then "job_2", then
	 * "job_3".
	 */
	public static String uniqueName(String name) {
		int index = 1;
		String fileName = name;

		File newFile;
		for(newFile = new File(Settings.getJobsPath() + "/" + name); newFile.exists(); newFile = new File(Settings.getJobsPath() + "/" + fileName)) {
			++index;
			fileName = name + "_" + index;
		}

		return fileName;
	}

	/**
	 * Suffixes are appended to the whole name, extension included, and start at 1, e.g. "a.txt"
	 * taken gives "a.txt_1", then "a.txt_2".
	 */
	public static File uniqueFile(String filename) {
		int suffix = 0;

		File newFile;
		for(newFile = new File(filename); newFile.exists(); newFile = new File(filename + "_" + suffix)) {
			++suffix;
		}

		return newFile;
	}

	/**
	 * Values of 100 or more are capped at "100%" and exact zero is "0%". Other values get one
	 * decimal digit with DecimalFormat's default HALF_EVEN rounding and locale separator, e.g.
	 * 42.35 gives "42.4%" and 0.04 gives "0.0%".
	 */
	public static String formatPercent(double x) {
		if(x >= 100.0D) {
			return "100%";
		} else if(x == 0.0D) {
			return "0%";
		} else {
			DecimalFormat df = new DecimalFormat("##0.0");
			return df.format(x) + "%";
		}
	}

	/**
	 * Does nothing while paused, not running or globally paused. It also does nothing if the
	 * previous connection worker reports an elapsed time under 10000, so repeated calls start at
	 * most one ServerMonitor worker per interval.
	 */
	public static void startConnections() {
		if(!connectionsStarted && !Settings.isPaused() && Settings.isRunning() && !DownloadJob.isGlobalPaused(false)) {
			if(connectionTask != null && connectionTask.getElapsed() < 10000L) {
				return;
			}

			connectionTask = new WorkerThread("Connections starten (falls n\u00f6tig)", true, 5, new ServerMonitor());
		}

	}

	/**
	 * Walks every row and collects the tree path of each selected row, in row order. An empty
	 * table or an empty selection gives an empty list.
	 */
	public static List getSelectedItems(DndTreeTable table) {
		ArrayList selectedItems = new ArrayList();

		for(int i = 0; i <= table.getRowCount() - 1; ++i) {
			if(table.isRowSelected(i)) {
				selectedItems.add(table.getPathAt(i));
			}
		}

		return selectedItems;
	}

	/**
	 * For each given path that is still present in the table, adds its row to the current
	 * selection. Paths whose index is -1 (not shown) are skipped.
	 */
	public static void removeTreePaths(List paths, DndTreeTable table) {
		for(int i = 0; i <= paths.size() - 1; ++i) {
			int row;
			if((row = table.indexOfPath((TreePath)paths.get(i))) != -1) {
				table.addRowSelectionInterval(row, row);
			}
		}

	}

	/**
	 * Every line gets "\n" appended, so CRLF endings become LF and the result ends with a newline
	 * even if the file did not. On an IOException the error is logged and the text read up to that
	 * point is returned.
	 */
	public static String readFileText(File textFile) {
		StringBuffer text = new StringBuffer("");

		try {
			BufferedReader br = new BufferedReader(new FileReader(textFile));
			String line = null;

			while((line = br.readLine()) != null) {
				text.append(line + "\n");
			}

			br.close();
		} catch (IOException e) {
			logException(e);
		}

		return new String(text);
	}

	/**
	 * Any failure, including bad URI syntax or a platform without Desktop browse support, is only
	 * logged and never thrown.
	 */
	public static void openBrowser(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Throwable e) {
			logException(e);
		}

	}

	/**
	 * A file that does not exist is silently ignored. Failures from the desktop handler are
	 * logged.
	 */
	public static void openFile(File f) {
		try {
			if(f.exists()) {
				Desktop.getDesktop().open(f);
			}
		} catch (Throwable e) {
			logException(e);
		}

	}

	/**
	 * Builds an id of the form sessionKey + encodedRandom + ".item-total" + "@" + vHost. The
	 * session key is shared by all parts of the same parent, so ids from one upload share a
	 * prefix. idLock makes the check-then-set of the parent tag atomic, so two connections on one
	 * parent cannot create two different keys.
	 */
	public static String generateId(ServerConnection connection) throws InterruptedException {
		StringBuilder retString;
		try {
			idLock.acquire();
			String baseKey;
			// the session key is created once per file, kept as its tag, and then reused
			if((baseKey = connection.getJob().getParent().getTag()) == null) {
				Random generator = new Random();
				// Because * binds tighter than ^, each value is the product XORed with 2; Math.abs
				// keeps the digits free of a sign so they can be concatenated into one number.
				long ticks1 = Math.abs(System.currentTimeMillis() * generator.nextLong() ^ 2L);
				long ticks2 = Math.abs(System.currentTimeMillis() * generator.nextLong() ^ 2L);
				String baseKeyString = new StringBuilder()
					.append(ticks1)
					.append(ticks2)
					.append(Math.abs(connection.getJob().getSubject().hashCode()))
					.append(System.currentTimeMillis())
					.toString();
				// The concatenated decimal digits are parsed as one large integer and re-encoded
				// in the 124-symbol base, which gives a much shorter key.
				baseKey = encodeInAlphabet(new BigInteger(baseKeyString));
				connection.getJob().getParent().setTag(baseKey);
			}

			StringBuilder idBuilder = new StringBuilder().append(baseKey);
			int lowerBound = 10000;
			int upperBound = 100000;
			// The random part is uniform in 10000..99999, e.g. Math.random() = 0.5 gives 10000 +
			// 45000 = 55000, which is then encoded the same way as the key.
			String idString = idBuilder.append(encodeInAlphabet(BigInteger.valueOf(lowerBound + (int)Math.floor(Math.random() * (double)(upperBound - lowerBound))))).toString();
			String hostPart = "";

			try {
				// For item 3 of 12 this yields ".3-12". If either getter throws, the part is left
				// empty and the id has no item suffix.
				hostPart = new StringBuilder().append(".").append(connection.getJob().getItemNumber()).append("-").append(connection.getJob().getTotalParts()).toString();
			} catch (Exception ignored) {
				;
			}

			StringBuilder messageIdBuilder = new StringBuilder().append(idString).append(hostPart).append("@");
			String vHost;
			// Host names ending in "posting.example" in any letter case get ".local" appended
			// before they are used as the id's domain part.
			if((vHost = connection.getServer().getVHost()).matches("(.)*[Pp][Oo][Ss][Tt][Ii][Nn][Gg][.][Ee][Xx][Aa][Mm][Pp][Ll][Ee]")) {
				vHost = vHost + ".local";
			}

			retString = messageIdBuilder.append(vHost);
		} finally {
			// Releases only when no permit is left, so the semaphore never goes above its single
			// permit even when the finally block runs without this thread holding it.
			if(idLock.availablePermits() == 0) {
				idLock.release();
			}

		}

		return retString.toString();
	}

	// writes the number in a base made of digits and letters (the alphabet is doubled)
	private static String encodeInAlphabet(BigInteger num) {
		// Codes 48..122 with the listed punctuation skipped leave the 10 digits, 26 upper-case and
		// 26 lower-case letters, 62 characters in all. Cases outside that range are never reached.
		StringBuffer localAlphabet = new StringBuffer();

		for(int x = 48; x < 123; ++x) {
			switch(x) {
			case 32:
			case 34:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 44:
			case 45:
			case 46:
			case 47:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 124:
				break;
			default:
				localAlphabet.append((char)x);
			}
		}

		// The 62 characters are written twice, so the base is 124 and digit values d and d + 62
		// produce the same character. The shared static field is overwritten on every call.
		alphabet = localAlphabet.toString() + localAlphabet.toString();
		BigInteger base = new BigInteger((new StringBuilder()).append(alphabet.length()).toString());

		int digit;
		String encoded = "";
		// Digits are emitted least significant first, and zero encodes to an empty string. For
		// example, 125 gives 125 mod 124 = 1, then 125 / 124 = 1, so the result is "11".
		for(; num.compareTo(new BigInteger("0")) != 0; num = num.divide(base)) {
			digit = num.mod(base).intValue();
			encoded = encoded + alphabet.substring(digit, digit + 1);
		}

		return encoded;
	}

	/**
	 * Thresholds are inclusive and binary: 1024 gives "1024 B", 1536 gives "1.50 kB", 1048577
	 * gives "1.00 MB". Negative sizes show as "0 B". The decimal separator follows the default
	 * locale.
	 */
	public static String formatBytes(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		if(bytes < 0L) {
			return "0 B";
		} else if(bytes <= 1024L) {
			return bytes + " B";
		} else if(bytes <= 1048576L) {
			return df.format((double)bytes / 1024.0D) + " kB";
		} else if(bytes <= 1073741824L) {
			return df.format((double)bytes / 1024.0D / 1024.0D) + " MB";
		} else {
			return df.format((double)bytes / 1024.0D / 1024.0D / 1024.0D) + " GB";
		}
	}

	/**
	 * Divides by 1000, e.g. 1500 bytes gives "1.50 kB"; the binary variant below gives "1.46 kB"
	 * for the same input. Negative input shows as "0 kB".
	 */
	public static String formatKbDecimal(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 kB" : df.format((double)bytes / 1000.0D) + " kB";
	}

	public static String formatKbBinary(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 kB" : df.format((double)bytes / 1024.0D) + " kB";
	}

	/**
	 * 1,500,000 bytes gives "1.50 MB" here and "1.43 MB" with the binary divisor 1,048,576.
	 */
	public static String formatMbDecimal(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 MB" : df.format((double)bytes / 1000.0D / 1000.0D) + " MB";
	}

	public static String formatMbBinary(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 MB" : df.format((double)bytes / 1024.0D / 1024.0D) + " MB";
	}

	/**
	 * Same scheme one unit higher: dividing by 1000 three times here, or by 1024 three times in
	 * the binary variant below.
	 */
	public static String formatGbDecimal(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 GB" : df.format((double)bytes / 1000.0D / 1000.0D / 1000.0D) + " GB";
	}

	public static String formatGbBinary(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		return bytes < 0L ? "0 GB" : df.format((double)bytes / 1024.0D / 1024.0D / 1024.0D) + " GB";
	}

	/**
	 * Every call increments the counter, even when no window exists yet, so nested busy sections
	 * stay balanced with hideBusyCursor. Cursor type 3 is the AWT wait cursor.
	 */
	public static void showBusyCursor() {
		try {
			++busyCount;
			if(MainWindow.getInstance() != null) {
				MainWindow.getInstance().setCursor(new Cursor(3));
			}
		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * The default cursor (type 0) returns only when the last outstanding busy call is matched. The
	 * counter is clamped at zero so an extra hide cannot leave it negative and delay the next
	 * restore.
	 */
	public static void hideBusyCursor() {
		try {
			--busyCount;
			if(busyCount <= 0) {
				busyCount = 0;
				if(MainWindow.getInstance() != null) {
					MainWindow.getInstance().setCursor(new Cursor(0));
				}
			}
		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Has an effect only in debug mode. The trace goes both to stderr and, formatted with tabs, to
	 * Exception.log in the data directory under the home directory. Only the top-level throwable's
	 * frames are written, not its causes.
	 */
	public static void logException(Throwable e) {
		if(Settings.isDebugMode()) {
			e.printStackTrace();
			StackTraceElement[] stackTrace = e.getStackTrace();
			String stackTraceString = "\n\t" + e.toString() + "\n\n\tStacktrace:\n";
			StackTraceElement[] elements = stackTrace;
			int count = stackTrace.length;

			for(int i = 0; i < count; ++i) {
				StackTraceElement ste = elements[i];
				stackTraceString = stackTraceString + "\t\tat " + ste + "\n";
			}

			stackTraceString = stackTraceString + "\n\n";
			FileLogger.appendLine(stackTraceString,
					new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() + "/Exception.log"), false);
		}

	}

	/**
	 * Each unit is used while the value stays at or below its limit: up to 90 seconds, 90 minutes,
	 * 24 hours and 7 days, then under 55 weeks. For example, 3000 s gives "50.0" minutes, 7200 s
	 * gives "2.0" hours and 691200 s gives "1.1" weeks. Anything longer gives "-". Seconds are
	 * rounded to whole numbers; the other units get one decimal.
	 */
	public static String formatDuration(double seconds) {
		double value = seconds;
		DecimalFormat df = new DecimalFormat("0.0");
		String retval;
		if(value <= 90.0D) {
			retval = Math.round(value) + " " + LanguageKey.WB_TIME_SEKUNDEN.getValue();
		} else if((double)seconds / 60.0D <= 90.0D) {
			value = (double)seconds / 60.0D;
			retval = df.format(value) + " " + LanguageKey.WB_TIME_MINUTEN.getValue();
		} else if((double)seconds / 60.0D / 60.0D <= 24.0D) {
			value = (double)seconds / 60.0D / 60.0D;
			retval = df.format(value) + " " + LanguageKey.WB_TIME_STUNDEN.getValue();
		} else if((double)seconds / 60.0D / 60.0D / 24.0D <= 7.0D) {
			value = (double)seconds / 60.0D / 60.0D / 24.0D;
			retval = df.format(value) + " " + LanguageKey.WB_TIME_TAGE.getValue();
		} else if((double)seconds / 60.0D / 60.0D / 24.0D / 7.0D < 55.0D) {
			value = (double)seconds / 60.0D / 60.0D / 24.0D / 7.0D;
			retval = df.format(value) + " " + LanguageKey.WB_TIME_WOCHEN.getValue();
		} else {
			retval = "-";
		}

		return retval;
	}

	/**
	 * Makes a read-only, word-wrapping text area that borrows a JLabel's font and border so it
	 * reads like a label. The background alpha of 1 makes it nearly transparent. The area sits in
	 * a scroll pane sized 600x400.
	 */
	public static Container createTextPanel(String text, int width, int height) {
		JTextArea textArea = new JTextArea(text);
		JScrollPane scrollPane = new JScrollPane(textArea);
		JLabel label = new JLabel();
		textArea.setFont(label.getFont());
		textArea.setBorder(label.getBorder());
		scrollPane.setPreferredSize(new Dimension(600, 400));
		textArea.setBackground(new Color(0, 0, 0, 1));
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		return scrollPane;
	}

	/**
	 * Counts active servers per role and applies rules by job kind. A null job needs at least one
	 * upload or download server. An UploadJob needs an upload server, plus a check server when any
	 * server does header checking. Any other job needs a download server. On failure the GUI shows
	 * the collected messages, clears the running flag and opens the server preferences; without a
	 * GUI the message is logged and the application shuts down.
	 */
	public static boolean checkServerSetup(DownloadJob job, boolean debug) {
		boolean retval = true;
		String message = LanguageKey.WB_EINSTCHECK_UEBERSCHRIFT.getValue() + "\n\n";
		if(Settings.getServerAddresses().size() == 0) {
			message = message + LanguageKey.WB_EINSTCHECK_SERVER.getValue() + "\n";
			retval = false;
		} else {
			int uploadServerCount = 0;
			int checkServerCount = 0;
			int headerCheckingCount = 0;
			int downloadServerCount = 0;
			Iterator servers = Settings.getServerAddresses().iterator();

			// The outer loop runs exactly once: the inner loop drains the iterator and the break
			// follows the checks.
			while(true) {
				while(servers.hasNext()) {
					ServerConnection serverAddress;
					if((serverAddress = (ServerConnection)servers.next()).getServer().isActive()) {
						if(serverAddress.getServer().isUseForUpload()) {
							++uploadServerCount;
						}

						if(serverAddress.getServer().isUseForDownload()) {
							++downloadServerCount;
						}

						if(serverAddress.getServer().isUseForCheck()) {
							++checkServerCount;
						}

						if(serverAddress.getServer().isHeaderChecking()) {
							++headerCheckingCount;
						}
					}
				}

				if(job == null && uploadServerCount + downloadServerCount == 0) {
					message = message + LanguageKey.WB_KeinUploadserverAktiviert.getText() + "\n";
					message = message + LanguageKey.WB_KeinDownloadserverAktiviert.getText() + "\n";
					retval = false;
				}

				if(job instanceof UploadJob) {
					if(headerCheckingCount > 0 && checkServerCount == 0) {
						message = message + LanguageKey.WB_KeinHeadercheckServerAktiviert.getText() + "\n";
						retval = false;
					}

					if(uploadServerCount == 0) {
						message = message + LanguageKey.WB_KeinUploadserverAktiviert.getText() + "\n";
						retval = false;
					}
				} else if(job != null && downloadServerCount == 0) {
					message = message + LanguageKey.WB_KeinDownloadserverAktiviert.getText() + "\n";
					retval = false;
				}
				break;
			}
		}

		if(!retval) {
			if(Settings.isSendToGui()) {
				JTextArea textArea;
				(textArea = new JTextArea(message)).setEditable(false);
				textArea.setBorder((javax.swing.border.Border)null);
				textArea.setOpaque(false);
				textArea.setWrapStyleWord(true);
				JOptionPane.showMessageDialog(MainWindow.getInstance(), textArea, LanguageKey.WB_EINSTCHECK_UEBERSCHRIFT.getText(), 0);
				Settings.setRunning(false);
				Settings.showPreferencesDialog(ListEntry.Server);
			} else {
				FileLogger.appendLine(LanguageKey.WB_LOGS_KEINEEINSTELUNGENGEFUNDEN.getValue(), (File)null, false);
				shutdownApp(0);
			}
		}

		return retval;
	}

	/**
	 * The target is deleted first, then the source is copied in 10000-byte chunks. Both streams
	 * are closed in nested finally blocks, so the output is closed even if closing the input
	 * throws.
	 */
	public static void copyFile(File sourceFile, File targetFile, int type, boolean override) throws IOException {
		if(targetFile.exists()) {
			targetFile.delete();
		}

		byte[] buf = new byte[10000];
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(targetFile);

			int len;
			while((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			if(in != null) {
				try {
					in.close();
				} finally {
					if(out != null) {
						out.close();
					}

				}
			}

		}

	}

	/**
	 * Repeats for as long as no language file can be opened and a main window exists. The modal
	 * dialog blocks until it is closed. The chosen file is then stored, the language keys are
	 * reloaded and the settings are saved, so the next loop check sees the new location.
	 */
	public static void chooseLanguage() {
		while(Settings.openLanguageStream() == null && MainWindow.getInstance() != null) {
			LanguagePanel languagePanel;
			(languagePanel = new LanguagePanel(MainWindow.getInstance(), false)).setPreferredSize(new Dimension(500, 80));
			JDialog dialog;
			(dialog = new JDialog(MainWindow.getInstance())).setLayout(new BorderLayout());
			dialog.add(languagePanel, "Center");
			dialog.setModal(true);
			dialog.setAlwaysOnTop(true);
			dialog.setTitle("ZentaLia - Choose a language file!");
			Dimension size = new Dimension(450, 160);
			dialog.setPreferredSize(size);
			dialog.setSize(size);
			dialog.setMinimumSize(size);
			JPanel buttonPanel = new JPanel(new FlowLayout(1, 10, 10));
			Button okButton;
			(okButton = new Button(dialog, LanguageKey.WB_BTN_UEBERNEHMEN)).addActionListener(new DialogCloseListener(dialog));
			buttonPanel.add(okButton);
			dialog.add(buttonPanel, "South");
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
			languagePanel.reset();
			Settings.setLanguageLocation(languagePanel.getSelectedLanguage());
			LanguageKey.loadFrom(Callback.Default);
			Settings.saveSettings((File)null);
		}

	}

	/**
	 * Returns 0..255 by rounding a scaled Math.random(), so 0 and 255 each come up about half as
	 * often as the inner values.
	 */
	public static int randomByte(int max) {
		return (int)Math.round(Math.random() * 255.0D);
	}

	/**
	 * Printed when either debug or legacy mode is on; traceLog below prints only in legacy mode.
	 */
	public static void debugLog(String debugString) {
		if(Settings.isDebugMode() || Settings.isLegacyMode()) {
			System.out.println(timestamp() + ": " + debugString);
		}

	}

	public static void traceLog(String traceString) {
		if(Settings.isLegacyMode()) {
			System.out.println(timestamp() + ": " + traceString);
		}

	}

	/**
	 * Moves every entry of aSource into aDest, renaming on name clashes. Subdirectories are
	 * recreated and filled recursively. A failed file move or subdirectory sets the result to
	 * false, but the loop keeps going, so the rest of the entries are still moved.
	 */
	public static boolean moveDirectoryContents(File aSource, File aDest) {
		boolean result = true;

		for(Iterator entries = Arrays.asList(aSource.listFiles()).iterator(); entries.hasNext();) {
			File sourceFile = (File)entries.next();
			String srcString = sourceFile.getName();
			File baseTarget;
			File newTarget = baseTarget = new File(aDest + "/" + srcString);
			// The counter is incremented before its first use, so "x" taken gives "x.1", then
			// "x.2".
			int i = 0;

			// append a counter until the target name is free
			for(; newTarget.exists(); newTarget = new File(baseTarget + "." + i)) {
				++i;
			}

			if(sourceFile.isDirectory()) {
				newTarget.mkdirs();
				if(!moveDirectoryContents(sourceFile, newTarget)) {
					result = false;
				}
			} else {
				try {
					FileUtils.moveFile(sourceFile, newTarget);
				} catch (IOException e) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Existing target files are overwritten. The first failure returns false right away, and files
	 * copied before it remain in place.
	 */
	public static boolean copyDirectoryContents(File aSource, File aDest) {
		Iterator entries = Arrays.asList(aSource.listFiles()).iterator();

		while(entries.hasNext()) {
			File file;
			String fileName = String.valueOf((file = (File)entries.next()).getName());
			File target = new File(aDest + "/" + fileName);

			try {
				if(file.isDirectory()) {
					target.mkdirs();
					if(!copyDirectoryContents(file, target)) {
						return false;
					}
				} else {
					Files.copy(Paths.get(file.getAbsolutePath()), Paths.get(target.getAbsolutePath()),
							StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Output appears only while the feature flag setting is on.
	 */
	public static void printMessage(java.lang.String aMessage) {
		if(Settings.isFeatureFlag()) {
			System.out.println(aMessage);
		}

	}

	/**
	 * Uses each element's toString, with the separator only between elements, e.g. [a, b, c] with
	 * ", " gives "a, b, c". A null or empty list gives "".
	 */
	public static String joinList(List aList, String aSeparator) {
		StringBuilder provider = new StringBuilder();
		if(aList != null && 0 < aList.size()) {
			int dummy;
			for(dummy = 0; dummy < aList.size() - 1; ++dummy) {
				provider.append(aList.get(dummy).toString());
				provider.append(aSeparator);
			}

			provider.append(aList.get(dummy).toString());
		}

		return provider.toString();
	}

	/**
	 * JVM uptime in milliseconds as reported by the runtime management bean.
	 */
	public static long getUptime() {
		long uptime = 0L;
		uptime = ManagementFactory.getRuntimeMXBean().getUptime();
		return uptime;
	}

	/**
	 * A new SimpleDateFormat is created per call because instances of that class are not
	 * thread-safe; output looks like "05.03.2021 14:07:09" in day.month.year form.
	 */
	public static String timestamp() {
		Date dt = new Date();
		SimpleDateFormat sdf;
		return (sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss")).format(dt);
	}

	public static Parser createDefault() {
		return new StringParser();
	}

	public static Parser createIndexed(int initialIndex) {
		return new IntParser(initialIndex);
	}

	/**
	 * Two 10-bit shifts multiply by 1,048,576. The cast to long comes first, so for example 4096
	 * gives 4,294,967,296 without int overflow.
	 */
	public static long mebibytesToBytes(int mebibytes) {
	    return ((long) mebibytes << 10) << 10;
	}

	/**
	 * The charset is taken from the content type only when it has the form "text/html; charset=X"
	 * with at least one space after the semicolon, e.g. "text/html; charset=ISO-8859-1". Otherwise
	 * UTF-8 is used. The body is read one character at a time. Every exception, including a
	 * missing content type, is rethrown as an IOException that keeps only the message.
	 */
	public static String fetchUrlText(String url, boolean returnAsXML) throws IOException {
		try {
			URLConnection con = new URL(url).openConnection();

			String charset = "UTF-8";
			String contentType = con.getContentType();
			Pattern patternMimeTypeCharset = Pattern.compile("text/html;\\s+charset=([^\\s]+)\\s*");
			Matcher matcherMimeTypeCharset;
			if((matcherMimeTypeCharset = patternMimeTypeCharset.matcher(contentType)).matches()) {
				charset = matcherMimeTypeCharset.group(1);
			}

			InputStream input = con.getInputStream();
			Reader stream = new InputStreamReader(input, charset);
			StringBuilder responce = new StringBuilder();

			int byteRead;
			while((byteRead = stream.read()) >= 0) {
				responce.append((char)byteRead);
			}

			return responce.toString();
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * basicAuthentification is sent as-is after "Basic ", so the caller must pass the already
	 * encoded credentials. Content-Length is set from the string's character count. The response
	 * is read one character at a time until end of stream.
	 */
	public static String postForm(String url, String data, String basicAuthentification, boolean trustAllServers) throws IOException {
		String postParams = data;

		HttpURLConnection connection;
		connection = (HttpURLConnection)new URL(url).openConnection();
		if(basicAuthentification != null) {
			connection.setRequestProperty("Authorization", "Basic " + basicAuthentification);
		}

		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", String.valueOf(postParams.length()));
		OutputStreamWriter streamWriter;
		(streamWriter = new OutputStreamWriter(connection.getOutputStream())).write(postParams);
		streamWriter.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder response = new StringBuilder();

		int byteRead;
		while((byteRead = reader.read()) >= 0) {
			response.append((char)byteRead);
		}

		streamWriter.close();
		reader.close();
		return response.toString();
	}

	/**
	 * Tries to log in on the first configured server whose URL, lowercased, equals the configured
	 * constant. A successful login enables the GUI and skips the dialog. If no login succeeds, or
	 * sponsor advertising is switched on, the advertise dialog is shown. The main window is
	 * brought to front either way.
	 */
	private static void openMainWindow() {
		boolean loginFailed = true;
		if(!Settings.isShowSponsorAdvertise()) {
			Iterator servers = Settings.getServers().iterator();

			while(servers.hasNext()) {
				Server server;
				if((server = (Server)servers.next()).getUrl().toLowerCase().equals(AppConfig.STATIC_TEXT)
						&& server.getFreeConnection().login()) {
					Settings.setGuiEnabled(true, false);
					loginFailed = false;
					break;
				}
			}
		}

		if(loginFailed || Settings.isShowSponsorAdvertise()) {
			new AdvertiseSiteDialog(MainWindow.getInstance(), AppConfig.BULLETIN_TEXT);
		}

		MainWindow.getInstance().toFront();
	}

	/**
	 * The embedded key is MIME-base64 decoded into an X.509 RSA public key and wrapped in a
	 * KeyedCipher. Any failure prints the stack trace and returns null.
	 */
	public static String rsaEncrypt(String plainText) {
	    String result = null;
	    try {
	        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZHA7RJjFy2E+j9ksIjAKDz+nGANUtJNFLwifF6DNfMfw382PnymXaBeoPLO7B4KsrGtAj2ECKpFqXuMvOxF5gSCNwy5u7BO1vIFBy0k/ezSIoOD8tDM/qCODvNmnP1ezTkYHaIZP6aWYPs0jLgHPbYc332ID7WvUEd6Pm1XGCNwIDAQAB";
	        Base64.Decoder base64Decoder = Base64.getMimeDecoder();
	        PublicKey publicKey = 
	        	    KeyFactory.getInstance("RSA").generatePublic(
	        	    		new X509EncodedKeySpec(base64Decoder.decode(key)));
	        KeyedCipher pk = new KeyedCipher(publicKey, "RSA");
	        result = pk.encrypt(plainText);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    return result;
	}

	/**
	 * Comparator for upload order, on lowercased names. Plain .par2 files come first, then .nfo,
	 * then other files, and volume files like "x.vol00+01.par2" come last. A main .rar (not
	 * ".partN.rar") sorts before its ".r00"/".s00"-style volumes. All remaining ties fall back to
	 * a case-insensitive name compare. For example: x.par2, x.nfo, x.rar, x.r00, x.vol00+01.par2.
	 */
	public static int compareFileOrder(File file1, File file2) {
		String f1 = String.valueOf(file1.getName().toLowerCase());
		String f2 = String.valueOf(file2.getName().toLowerCase());
		String regexpPar2Index = "(.)*\\.vol(.)+\\+(.)+\\.par2";
		if(f1.matches(regexpPar2Index) && f2.endsWith(".par2") && !f2.matches(regexpPar2Index)) {
			return 1;
		} else if(f2.matches(regexpPar2Index) && f1.endsWith(".par2") && !f1.matches(regexpPar2Index)) {
			return -1;
		} else if(f1.endsWith(".nfo") && f2.endsWith(".par2") && !f2.matches(regexpPar2Index)) {
			return 1;
		} else if(f2.endsWith(".nfo") && f1.endsWith(".par2") && !f1.matches(regexpPar2Index)) {
			return -1;
		} else if(f1.matches(regexpPar2Index) && f2.endsWith(".nfo")) {
			return 1;
		} else if(f2.matches(regexpPar2Index) && f1.endsWith(".nfo")) {
			return -1;
		} else if(f1.matches(regexpPar2Index) && !f2.endsWith(".par2")) {
			return 1;
		} else if(f2.matches(regexpPar2Index) && !f1.endsWith(".par2")) {
			return -1;
		} else if(!f1.matches(regexpPar2Index) && f1.endsWith(".par2") && !f2.endsWith(".par2")) {
			return -1;
		} else if(!f2.matches(regexpPar2Index) && f2.endsWith(".par2") && !f1.endsWith(".par2")) {
			return 1;
		} else if(f1.endsWith(".nfo") && !f2.endsWith(".nfo")) {
			return -1;
		} else if(f2.endsWith(".nfo") && !f1.endsWith(".nfo")) {
			return 1;
		} else if(!f1.endsWith(".par2") && f2.endsWith(".par2") && !f2.matches(regexpPar2Index)) {
			return 1;
		} else if(!f2.endsWith(".par2") && f1.endsWith(".par2") && !f1.matches(regexpPar2Index)) {
			return -1;
		} else if(f1.matches(".*\\.[rst][0-9][0-9]") && f2.endsWith("rar") && !f2.matches(".*\\.part[0-9]+\\.rar")) {
			return 1;
		} else {
			return f1.endsWith("rar") && !f1.matches(".*\\.part[0-9]+\\.rar") && f2.matches(".*\\.[rst][0-9][0-9]") ?
					-1 : file1.getName().compareToIgnoreCase(file2.getName());
		}
	}

	/**
	 * Verifies the license in stages, any of which returns false: digest of the bundled key
	 * resource, decryption of the license file with that key, seven required fields, a hash code
	 * check, a blocked key id and expiry. Any exception also yields false. The finally block runs
	 * on every path, including the early returns, so openMainWindow (when isInit) and the
	 * download-limit refresh always happen.
	 */
	public static boolean checkLicense(boolean isInit, File aliceName) {
		boolean retval = false;

		try {
			InputStream alice;
			alice = MainClass.class.getResourceAsStream(AppConfig.KEY_RESOURCE_PATH);
			InputStream checksumStream = alice;
			byte[] aliceChecksum = new byte[1024];
			MessageDigest aliceChecksumEngine = MessageDigest.getInstance("MD5");

			int numRead;
			do {
				if((numRead = checksumStream.read(aliceChecksum)) > 0) {
					aliceChecksumEngine.update(aliceChecksum, 0, numRead);
				}
			} while(numRead != -1);

			checksumStream.close();
			aliceChecksum = aliceChecksumEngine.digest();
			String configFile = "";

			for(int i = 0; i < aliceChecksum.length; ++i) {
				// Adding 256 forces three hex digits and substring(1) drops the leading "1", so
				// each byte becomes two lowercase hex digits, e.g. 0x0a gives 266, then "10a",
				// then "0a".
				configFile = configFile + Integer.toString((aliceChecksum[i] & 255) + 256, 16).substring(1);
			}

			// the embedded key resource must be unchanged
			if(!configFile.equals("49ac09bc73793e34fc6ab5b61e34e374")) {
				retval = false;
				return retval;
			}

			alice = MainClass.class.getResourceAsStream(AppConfig.KEY_RESOURCE_PATH);
			Cipher licenseCipher;
			(licenseCipher = Cipher.getInstance("RSA", "SunJCE")).init(2, XmlVariable.readPublicKey(alice));
			if(aliceName == null) {
				// Without an explicit file, tries the first three candidate names in order, each
				// in the jar directory and then in the data directory; the first existing file
				// wins.
				String[] candidateNames = AppConfig.CANDIDATE_FILE_NAMES;

				for(int i = 0; i < 3; ++i) {
					String aliceNameString = candidateNames[i];
					aliceName = new File(Settings.getJarDirectory() + "/" + aliceNameString);
					if(!aliceName.exists()) {
						aliceName = new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/" + aliceNameString);
						if(!aliceName.exists()) {
							aliceName = null;
							continue;
						}
					}
					break;
				}
			}

			Document decryptedDocument;
			Element licenseElement;
			if(XmlVariable.getChildString(licenseElement = (decryptedDocument = XmlVariable.loadEncryptedDocument(aliceName, licenseCipher)).getRootElement(), "Name", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "eMail", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "Versionsnummer", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "Dauer", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "Erstellungsdatum", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "Kundennummer", (String)null).equals("")
					|| XmlVariable.getChildString(licenseElement, "KeyID", (String)null).equals("")) {
				retval = false;
				return retval;
			}

			configFile = XmlVariable.getChildString(licenseElement, "Name", (String)null) + XmlVariable.getChildString(licenseElement, "eMail", (String)null)
					+ XmlVariable.getChildString(licenseElement, "Versionsnummer", (String)null) + XmlVariable.getChildString(licenseElement, "Dauer", (String)null)
					+ XmlVariable.getChildString(licenseElement, "Erstellungsdatum", (String)null) + XmlVariable.getChildString(licenseElement, "Kundennummer", (String)null)
					+ XmlVariable.getChildString(licenseElement, "KeyID", (String)null);
			// The seven fields concatenated in fixed order must have a String.hashCode equal to
			// the license's Code value, so changing any field breaks the match.
			if(configFile.hashCode() != XmlVariable.getChildInt(licenseElement, "Code", -1)) {
				retval = false;
				return retval;
			}

			int licenseKeyID = XmlVariable.getChildInt(licenseElement, "KeyID", -1);
			int[] blockedKeyIDs = AppConfig.FLAGS;

			// only the first entry of the list is compared
			if(blockedKeyIDs[0] == licenseKeyID) {
				retval = false;
				return retval;
			}

			if(XmlVariable.getChildInt(licenseElement, "Dauer", -1) != -1) {
				// Remaining time in ms is days times 86,400,000 plus the creation timestamp minus
				// now. It is then rounded to tenths of a day, e.g. a 30-day license created 32.34
				// days ago gives -23.4, rounded to -23, so diffDays is -2.3 and "2.3" is shown as
				// days expired.
				double diff = XmlVariable.getChildInt(licenseElement, "Dauer", -1) * 8.64E07
						+ (double)XmlVariable.getChildLong(licenseElement, "Erstellungsdatum", -1L) - (double)new Date().getTime();
				double diffDays = (double)Math.round(diff * 10.0D / 8.64E07) / 10.0D;
				if(diffDays < 0.0D) {
					if(isInit) {
						HashMap replaceMap;
						(replaceMap = new HashMap()).put("$EXPIRED_SINCE", (new StringBuilder()).append(Math.abs(diffDays)).toString());
						MessageDialogs.showMessageWithValues(MainWindow.getInstance(), LanguageKey.WB_RegFenster_Dlg_SchluesselAbgelaufen_Titel,
								LanguageKey.WB_RegFenster_Dlg_SchluesselAbgelaufen_Text, 400, 80, 1, replaceMap);
					}

					retval = false;
					return retval;
				}
			}

			if(isInit) {
				Settings.setGuiEnabled(true, true);
			}

			// On success, the license name, the key id (passed as connections per server) and the
			// Download flag are copied into the settings.
			Settings.setLastMessage(XmlVariable.getChildString(licenseElement, "Name", (String)null));
			Settings.setConnectionsPerServer(licenseKeyID);
			Settings.setSpeedLimitEnabled(XmlVariable.getChildBoolean(licenseElement, "Download", false));
			retval = true;
		} catch (Exception e) {
			return retval;
		} finally {
			if(isInit) {
				openMainWindow();
			}

			MainWindow.getInstance().updateDownloadLimit();
		}

		return retval;
	}

	/**
	 * For version 2.5 the formatted part is "v2.5", with any locale decimal comma turned into a
	 * dot. The full string looks like name, prefix, "v2.5 - Beta 120 - Build: 3456", plus " -
	 * DailyBuild" when that flag is set.
	 */
	public static String buildVersionString(double version, String type, long revision, long build) {
		DecimalFormat format = new DecimalFormat("v##0.0");
		String versionFormattedStringcommaChanged = format.format(version).replace(",", ".");
		return AppConfig.APP_NAME + " " + AppConfig.LABEL_PREFIX + versionFormattedStringcommaChanged + " - " + type + " " +
				revision + " - Build: " + build + (AppConfig.DAILY_BUILD ? " - DailyBuild" : "" );
	}

	/**
	 * Copies in 16 KB chunks until end of stream. Neither stream is closed or flushed here; that
	 * stays with the caller.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[16384];

		int bytesRead;
		while((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}

	}
	
	/**
	 * Each position is drawn independently and uniformly from the given characters with
	 * SecureRandom, so repeats are possible. A length of 0 gives an empty string.
	 */
	private static String randomChars(String characters, int randomLength) {
	     char[] allowedCharacters = characters.toCharArray();
	     char[] sb = new char[randomLength];
	     Random ranNum = new SecureRandom();
	     
	     for (int i = 0; i < randomLength; i++) {
	         sb[i] = allowedCharacters[ranNum.nextInt(allowedCharacters.length)];
	     }
	     
	     return new String(sb);
	}

	/**
	 * Both bounds are inclusive, e.g. (3, 5) draws nextInt(3) and returns 3, 4 or 5.
	 */
	public static int randomInt(int min, int max) {
		Random random = new Random();
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * Builds and queues an upload job from request-style parameters, appending a status text to
	 * returnValue. Variables come from varkeyN/varvalueN pairs numbered from 1, and the first
	 * missing key ends the list, so with keys 1, 2 and 4 the fourth is ignored. Each value is
	 * substituted against the variables defined before it, so later variables can reference
	 * earlier ones. jobname, upfolder, group and subject are required; every missing one adds a
	 * line to the error text.
	 */
	public static boolean addJobFromParams(Hashtable parameters, StringBuilder returnValue) {
		boolean ok = true;
		String errorString = "";
		int varCount = 1;
		HashMap vars = new HashMap();
		String varKey;
		String varValue;
		for(varKey = (String)parameters.get("varkey" + varCount); varKey != null; varKey = (String)parameters.get("varkey" + varCount)) {
			if((varValue = (String)parameters.get("varvalue" + varCount)) == null) {
				varValue = "";
			}

			vars.put(varKey, MessageDialogs.substitute(varValue, vars));
			++varCount;
		}
		replacePasswordPlaceholders(vars);

		String jobName = MessageDialogs.substitute((String)parameters.get("jobname"), vars);
		boolean jobNameOK = true;
		if(jobName == null) {
			errorString = errorString + "jobname (JobName needed)\n";
			jobNameOK = false;
		}

		String uploadFolder = MessageDialogs.substitute((String)parameters.get("upfolder"), vars);
		boolean uploadFolderOK = true;
		if(uploadFolder == null) {
			errorString = errorString + "upfolder (upload folder needed)\n";
			uploadFolderOK = false;
		}

		String newsgroupsString = MessageDialogs.substitute((String)parameters.get("group"), vars);
		boolean newsgroupsOK = true;
		List newsgroups;
		if(newsgroupsString == null) {
			newsgroups = new ArrayList();
			errorString = errorString + "group (group needed)\n";
			newsgroupsOK = false;
		} else {
			// Groups are split on commas without trimming, so "a, b" yields "a" and " b".
			newsgroups = Arrays.asList(newsgroupsString.split(","));
		}

		String postingTitle = MessageDialogs.substitute((String)parameters.get("subject"), vars);
		boolean postingTitleOK = true;
		if(postingTitle == null) {
			errorString = errorString + "subject (subject needed)\n";
			postingTitleOK = false;
		}

		boolean deleteAfterUpload = false;
		String deleteAfterUploadString = MessageDialogs.substitute((String)parameters.get("autodelete"), vars);
		if(deleteAfterUploadString != null && deleteAfterUploadString.toLowerCase().equals("true")) {
			deleteAfterUpload = true;
		}

		String envelopName = MessageDialogs.substitute((String)parameters.get("name"), vars);
		String envelopEMail = MessageDialogs.substitute((String)parameters.get("email"), vars);
		EmailAddress returnAddress;
		// A custom return address is used only when both name and email are given; otherwise the
		// configured default is used.
		if(envelopName == null || envelopEMail == null) {
			returnAddress = Settings.createDefaultReturnAddress();
		} else {
			returnAddress = new EmailAddress(envelopName, envelopEMail, false);
		}

		String before;
		String command;
		SemaphoreList beforeJobs = new SemaphoreList();
		varCount = 1;

		int exitCode;
		// beforecmdN entries are read until the first gap. An unparsable or missing beforecmdcodeN
		// leaves exit code 0. Boolean.parseBoolean does not throw and returns false for anything
		// but "true", so a missing check value turns exit-code checking off.
		for(command = MessageDialogs.substitute((String)parameters.get("beforecmd" + varCount), vars); command != null;
				command = MessageDialogs.substitute((String)parameters.get("beforecmd" + varCount), vars)) {
			String beforeCommand = (String)parameters.get("beforecmdcode" + varCount);
			exitCode = 0;

			try {
				exitCode = Integer.parseInt(beforeCommand);
			} catch (Exception ignored) {
				;
			}

			before = (String)parameters.get("beforecmdcheck" + varCount);
			boolean checkExitCode = true;

			try {
				checkExitCode = Boolean.parseBoolean(before);
			} catch (Exception ignored) {
				;
			}

			beforeJobs.add(new Job(true, command, exitCode, checkExitCode, true, JobType.ExecuteCommand));
			++varCount;
		}

		SemaphoreList afterJobs = new SemaphoreList();
		String nzbOutputFolderName;
		// After-jobs run in this insertion order: NZB creation, then clipboard-to-file, then the
		// numbered aftercmdN commands.
		if((nzbOutputFolderName = MessageDialogs.substitute((String)parameters.get("nzb"), vars)) != null) {
			afterJobs.add(new Job(true, "CreateNZB " + nzbOutputFolderName, 0, false, true, JobType.GenerateNZB));
		}

		String finalFileName;
		if((finalFileName = MessageDialogs.substitute((String)parameters.get("clip2file"), vars)) != null) {
			afterJobs.add(new Job(true, "Clipboard2File " + finalFileName, 0, false, true, JobType.Clipboard2File));
		}

		for(varCount = 1, command = MessageDialogs.substitute((String)parameters.get("aftercmd" + varCount), vars); command != null;
				command = MessageDialogs.substitute((String)parameters.get("aftercmd" + varCount), vars)) {
			String afterCommand = (String)parameters.get("aftercmdcode" + varCount);
			exitCode = 0;

			try {
				exitCode = Integer.parseInt(afterCommand);
			} catch (Exception ignored) {
				;
			}

			before = (String)parameters.get("aftercmdcheck" + varCount);
			boolean checkExitCode = true;

			try {
				checkExitCode = Boolean.parseBoolean(before);
			} catch (Exception ignored) {
				;
			}

			afterJobs.add(new Job(true, command, exitCode, checkExitCode, true, JobType.ExecuteCommand));
			++varCount;
		}

		// The folder is added after all before-commands, so those commands can prepare the folder
		// before its contents are added.
		beforeJobs.add(new Job(true, uploadFolder, 0, false, true, JobType.AddPath));
		if(!jobNameOK) {
			ok = false;
		}

		if(!postingTitleOK) {
			ok = false;
		}

		if(!newsgroupsOK) {
			ok = false;
		}

		if(!uploadFolderOK) {
			ok = false;
		}

		if(ok) {
			// The job is constructed while holding the active download's monitor. Job name and
			// subject are substituted a second time here.
			synchronized(Settings.getActiveDownload()) {
				UploadJob uploadJob = new UploadJob(Settings.getActiveDownload(), MessageDialogs.substitute(jobName, vars), beforeJobs,
						afterJobs, MessageDialogs.substitute(postingTitle, vars), newsgroups, returnAddress,
						Settings.getLinesPerPart(), vars, ArticleState.READY, deleteAfterUpload);
				returnValue.append("Job added.\n" + uploadJob.getName() + "\n");
			}

			ok = true;
		} else {
			returnValue.append("Job adding failed.\n\n");
			returnValue.append(errorString);
		}

		return ok;
	}

	/**
	 * Uses the platform default charset. Any failure returns null, and the stream is left open for
	 * the caller.
	 */
	public static String readStream(InputStream in) {
		try {
			return IOUtils.toString(in);
		} catch (Exception e) {
			return null;
		}
	}
	
	// replaces a {{PASSWORDn}} placeholder with a random password of length n
	public static void replacePasswordPlaceholders(HashMap values) {
        // Only the first placeholder in each value is handled, but every occurrence of that exact
        // text is replaced with the same password, e.g. "{{PASSWORD12}}" becomes 12 random
        // characters. A number too large for int falls back to length 10.
        Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
        while (it.hasNext()) {
        	Map.Entry<String, String> pair = it.next();
            String value = pair.getValue();
            String regPwdString = Pattern.quote("{{PASSWORD") + "[0-9]+" + Pattern.quote("}}");
            Pattern regPwd = Pattern.compile(regPwdString);
            Matcher m = regPwd.matcher(value);
            if (m.find()) {
	        	String placeholder = m.group(0);
	        	int pwdLength = 10;
	        	try {
	        		pwdLength = Integer.valueOf(placeholder.replaceAll("(" + Pattern.quote("{{PASSWORD") + "|" + Pattern.quote("}}") + ")", ""));
	        	} catch (Exception ignored) {
	        	}
	        	
	        	// The password alphabet leaves out l, I, O, P, 0 and 1, and it has no '$' or '\',
	        	// so replaceAll inserts the password literally.
	        	pair.setValue(value.replaceAll(Pattern.quote(placeholder), AppUtils.randomChars("abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNQRSTUVWXYZ23456789", pwdLength)));
            }
        }
	}

}
