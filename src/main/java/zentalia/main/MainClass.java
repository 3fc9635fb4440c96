/*
 * Starts the application: main strips an optional leading --workspace directory, sets the look and
 * feel, runs a single-instance check on a loopback port, opens the default job list, queues .nzb
 * arguments and, in GUI mode, builds the window and runs the startup prompts. A launch that finds
 * the port taken forwards its arguments to the instance holding it; handleRemoteCommand answers
 * with a status line that sendToRunningInstance turns into an exit code.
 */
package zentalia.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.UIManager;

import app.settings.MessageDialogs;
import zentalia.gui.MainWindow;
import zentalia.util.AppUtils;

public class MainClass extends Thread {

	/**
	 * Null unless the first argument is --workspace followed by a directory path.
	 */
	public static String workspacePath = null;
	static ServerSocket serverSocket;
	static Socket clientSocket;

	public static void main(final String args[]) {
		String arguments[] = args;
		// A lone --workspace, given without a value, stays in the arguments.
		if (arguments.length > 1 && arguments[0].equals("--workspace")) {
			MainClass.workspacePath = arguments[1];
			final File file = new File(MainClass.workspacePath);
			// A path that cannot be created, or that is not a directory, exits with status 1.
			if (!file.exists() && !file.mkdirs()) {
				System.err.println("Cannot open/create workspace " + MainClass.workspacePath);
				System.exit(1);
			}
			if (!file.isDirectory()) {
				System.err.println("Cannot open/create workspace " + MainClass.workspacePath);
				System.exit(1);
			}

			// shift arguments
			String newArgs[] = new String[arguments.length - 2];
			// E.g. [--workspace, w, a.nzb] becomes [a.nzb].
			System.arraycopy(arguments, 2, newArgs, 0, newArgs.length);
			arguments = newArgs;
		}

		try {
			// Windows gets the system look and feel, other platforms the cross-platform one; a
			// failure is only logged.
			if (Settings.getPlatform() == Platform.Windows) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}

		} catch (final Exception ex) {
			AppUtils.logException(ex);
		}

		// Skipped only when the first argument starts with -ignoreInstanceCheck; with no arguments
		// the check runs.
		if (arguments.length <= 0 || (arguments[0].indexOf("-ignoreInstanceCheck") != 0)) {

			if (MainClass.checkSingleInstance()) {

				boolean terminate = false;
				try {
					// No arguments give null, so nothing is sent; a true result, from a timeout or
					// a reply without a status line, exits with 1.
					if (sendToRunningInstance(joinArguments(arguments))) {
						terminate = true;
					}
				} catch (final UnsupportedEncodingException ex) {
					AppUtils.logException(ex);
				}
				if (terminate) {
					System.exit(1);
				}

				// single instance check is activated and app is already running
				switch (MessageDialogs.showConfirm(null, LanguageKey.WB_Hauptfenster_Dlg_Laeuft_schon_Titel,
						LanguageKey.WB_Hauptfenster_Dlg_Laeuft_schon_Text, 500, 120, 0, 3)) {
				// Choice 1 exits with 0; any other choice goes on to start a second instance.
				case 1: {
					System.exit(0);
				}
				default: {
				}
				}

			}

		}

		// Must come before the loop below, since each DownloadJob2 attaches to
		// Settings.getActiveDownload().
		SpeedMonitor.startTimers();
		Settings.setActiveDownload(
				JobList.open(new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/default.jb")));

		for (final String arg : arguments) {
			// The suffix match ignores case; paths that do not exist are skipped silently.
			if (arg.toLowerCase().endsWith(".nzb")) {
				final File file = new File(arg);
				if (file.exists()) {
					AppUtils.traceLog(arg);
					new DownloadJob2(Settings.getActiveDownload(), file.getAbsolutePath());
				}
			}
		}

		new WorkerThread("WatchWatchThread", true, 10, new Watchdog());

		// Everything below needs GUI mode; otherwise main ends here.
		if (Settings.isSendToGui()) {
			if (Settings.isActivateWebInterface()) {
				try {
					(new Thread(new StartupTask(), "Webserver")).start();
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}

			// The text left after removing the first -lang is the language file, e.g. -langde.lng
			// gives de.lng.
			if (arguments.length > 0 && arguments[0].indexOf("-lang") != -1) {
				final String langPanel = arguments[0].replaceFirst("-lang", "");
				final File loc = new File(langPanel);
				Settings.setLanguageExternal(loc.getAbsolutePath());
				Settings.setLanguageLocation(Language.File);
				LanguageKey.loadFrom(Callback.Default);
				Settings.saveSettings((File) null);
			}

			LanguageKey.loadFrom(Callback.Default);

			AppUtils.checkLicense(false, null);

			final MainWindow main = MainWindow.getInstance();
			main.restoreLayout(Settings.getActiveDownload().getJobTree());

			AppUtils.checkLicense(true, null);

			// Choice 0 enables update checks and clears the load error; any other choice disables
			// update checks; settings are saved either way.
			if (Settings.hasLoadError()) {

				switch (MessageDialogs.showConfirm(MainWindow.getInstance(),
						LanguageKey.WB_Hauptfenster_Dlg_AutoUpdateAktivieren_Title,
						LanguageKey.WB_Hauptfenster_Dlg_AutoUpdateAktivieren_Text, 400, 70, 0, 3)) {
				case 0: {
					Settings.setUpdateCheck(true);
					Settings.setDailyBuildCheck(AppConfig.DAILY_BUILD);
					Settings.clearLoadError(false);
				}
					break;
				default:
					Settings.setUpdateCheck(false);
				}

				Settings.saveSettings((File) null);
			}

			// Runs after the prompt so that its answer applies at this start.
			if (Settings.isUpdateCheck()) {
				MainWindow.getInstance().checkForUpdate();
			}

			if (Settings.isStartOnLaunch()) {
				Settings.setRunning(true);
			}

		}

	}

	/**
	 * Returns false for null parameters or for errors other than a read timeout, and true after a
	 * 2-second timeout or a reply without a status line; 200 Ok. exits with 0, 500 Error! with 1,
	 * and other lines are printed.
	 */
	private static boolean sendToRunningInstance(String parameters) {
		if (parameters != null) {
			try {
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), Settings.getInstanceRunningCheckPort());
				socket.setSoTimeout(2000);
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				bufferedWriter.write(parameters);
				bufferedWriter.write("\r\n");
				bufferedWriter.flush();

				InputStream input = socket.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				if (input != null) {
					String s = null;
					while ((s = reader.readLine()) != null) {
						if (s.startsWith("200 Ok.")) {
							socket.close();
							System.exit(0);
						} else if (s.startsWith("500 Error!")) {
							socket.close();
							System.exit(1);
						} else {
							System.out.println(s);
						}

					}
				}
			} catch (SocketTimeoutException ex) {
				return true;
			} catch (Exception ex) {
				AppUtils.logException(ex);
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Each argument becomes UTF-8 URL-encoded text in quotes, joined by one space, e.g. [a b, c]
	 * gives "a+b" "c"; null or empty input gives null.
	 */
	private static String joinArguments(String[] parameters) throws UnsupportedEncodingException {
		/*
		 * merge all arguments to one string a b c d --> "a" "b" "c" "d"
		 */
		StringBuilder s = new StringBuilder();
		if (parameters != null && parameters.length != 0) {
			for (String p : parameters) {
				s.append("\"");
				s.append(URLEncoder.encode(p, "UTF-8"));
				s.append("\"");
				s.append(" ");
			}
			s.deleteCharAt(s.length() - 1);
			return s.toString();
		}
		return null;
	}

	/**
	 * False if the check is off or binding the port succeeds, which also starts InputWatcher; true
	 * if binding fails or a socket is already held.
	 */
	private static boolean checkSingleInstance() {

		if (Settings.isInstanceRunningCheck()) {
			if (MainClass.serverSocket == null) {
				try {
					MainClass.serverSocket = new ServerSocket(Settings.getInstanceRunningCheckPort(), 50,
							InetAddress.getLoopbackAddress());
					(new Thread(new InputWatcher(), "InputWatcher")).start();
					return false;
				} catch (IOException ex) {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/*
	 * Handles a command line sent by another instance and answers on the socket;
	 * returns whether the command succeeded.
	 */
	static boolean handleRemoteCommand(String command, Socket socket) throws IOException {
		List<String> parameters = new ArrayList<>();
		// Splits on spaces outside quotes, then strips the quotes and URL-decodes, so "a+b" "c"
		// gives [a b, c].
		Matcher matcher = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(command);
		while (matcher.find()) {
			parameters.add(URLDecoder.decode(matcher.group(1).replace("\"", ""), "UTF-8"));
		}
		boolean success = false;
		// Leading .nzb paths are consumed in turn, with missing files skipped; the first other
		// parameter is handled and ends the loop, so the rest are ignored.
		while (parameters.size() > 0) {
			String parameter = parameters.get(0);
			parameters.remove(0);
			if (parameter.toLowerCase().endsWith(".nzb")) {
				File file = new File(parameter);
				if (file.exists()) {
					AppUtils.traceLog(parameter);
					new DownloadJob2(Settings.getActiveDownload(), file.getAbsolutePath());
					socket.getOutputStream().write("NZB added\r\n".getBytes());
					success = true;
				}
				continue;
			}
			if (parameter.startsWith("--start")) {
				Settings.applyRunning(true, false);
				success = true;
			} else if (parameter.startsWith("--stop")) {
				Settings.applyRunning(false, false);
				success = true;
			} else if (parameter.startsWith("--addBatch")) {
				Hashtable<String, String> values = new Hashtable<>();
				while (parameters.size() > 0) {
					String entry = parameters.get(0);
					parameters.remove(0);
					int index = entry.indexOf("=");
					if (index != -1) {
						values.put(entry.substring(0, index), entry.substring(index + 1, entry.length()));
					}
				}
				StringBuilder response = new StringBuilder();
				success = AppUtils.addJobFromParams(values, response);
				socket.getOutputStream().write(response.toString().getBytes());
			} else if (parameter.startsWith("--version")) {
				socket.getOutputStream().write((AppConfig.versionText + "\r\n\r\n").getBytes());
				success = true;
			} else if (!parameter.startsWith("--help") && !parameter.startsWith("-h") && !parameter.startsWith("/?")) {
				socket.getOutputStream().write((AppConfig.versionText + "\r\n\r\n").getBytes());
				socket.getOutputStream()
						.write(AppUtils.readStream(MainClass.class.getResourceAsStream("/zentalia/main/help.txt")).getBytes());
				success = false;
			} else {
				socket.getOutputStream().write((AppConfig.versionText + "\r\n\r\n").getBytes());
				socket.getOutputStream()
						.write(AppUtils.readStream(MainClass.class.getResourceAsStream("/zentalia/main/help.txt")).getBytes());
				success = true;
			}
			break;
		}
		// Every command, NZB paths alone included, ends with a status line that
		// sendToRunningInstance reads to pick its exit code.
		socket.getOutputStream().write(((success ? "200 Ok." : "500 Error!") + "\r\n").getBytes());
		socket.getOutputStream().flush();
		return success;
	}

}
