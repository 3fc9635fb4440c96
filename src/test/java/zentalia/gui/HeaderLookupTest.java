package zentalia.gui;

import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import zentalia.TestProgram;
import zentalia.main.LanguageKey;
import zentalia.main.Part;
import zentalia.main.Settings;

/**
 * File → read header: the message-id is looked up with HEAD on the local INN and its header is
 * shown; an unknown id says "no header".
 */
public class HeaderLookupTest {

	/** Title and texts of every dialog opened, taken when it opens (the start-up helper presses OK at once). */
	private final List<String> opened = new CopyOnWriteArrayList<>();

	@Test
	public void headShowsTheHeaderOrNoHeader() throws Exception {
		String mid = "headtest-" + System.nanoTime() + "@example.invalid";
		post(mid);
		File ws = Files.createTempDirectory("ws").toFile();
		Files.write(new File(ws, "jbin.jb").toPath(), ("<JBin><Language>Deutsch</Language><UpdateCheck>false</UpdateCheck>"
				+ "<provider><server><ServerNickName>inn</ServerNickName><URL>127.0.0.1</URL><Port>119</Port>"
				+ "<ConnectionCount>1</ConnectionCount><Timeout>60000</Timeout><UserName /><Password /></server></provider>"
				+ "<DownloadPath>" + ws + "/dl/</DownloadPath></JBin>").getBytes(StandardCharsets.UTF_8));
		TestProgram.startWith("--workspace", ws.getPath(), "-ignoreInstanceCheck");
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof Dialog) {
				Dialog d = (Dialog) e.getSource();
				opened.add(d.getTitle() + "\n" + texts(d));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);

		// What the menu item's dialog does with the id typed in, then the run lock pressed.
		Settings.getActiveDownload().setPendingPart(new Part(mid));
		Settings.setRunning(true);
		assertTrue(opened.toString(), waitFor(mid + "\n", "Message-ID: <" + mid + ">"));

		// With the list empty the run stops itself; the next lookup is started again with the lock.
		for (int i = 0; i < 150 && Settings.isRunning(); i++) {
			TestProgram.sleep(100);
		}
		String unknown = "unknown-" + System.nanoTime() + "@example.invalid";
		Settings.getActiveDownload().setPendingPart(new Part(unknown));
		Settings.setRunning(true);
		assertTrue(opened.toString(), waitFor(unknown + "\n", LanguageKey.Hauptfenster_Dlg_KeinHeaderGefunden.getValue()));
	}

	private boolean waitFor(String start, String text) {
		for (int i = 0; i < 200; i++) {
			for (String s : opened) {
				if (s.startsWith(start) && s.contains(text)) {
					return true;
				}
			}
			TestProgram.sleep(100);
		}
		return false;
	}

	private static String texts(Container c) {
		StringBuilder b = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JTextComponent) {
				b.append(((JTextComponent) k).getText()).append('\n');
			} else if (k instanceof JLabel) {
				b.append(((JLabel) k).getText()).append('\n');
			}
			if (k instanceof Container) {
				b.append(texts((Container) k));
			}
		}
		return b.toString();
	}

	private static void post(String mid) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 119)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = s.getOutputStream();
			in.readLine();
			out.write("MODE READER\r\nPOST\r\n".getBytes(StandardCharsets.US_ASCII));
			in.readLine();
			assertTrue(in.readLine().startsWith("340"));
			out.write(("From: t <t@example.invalid>\r\nNewsgroups: alt.binaries.test\r\nSubject: head test\r\nMessage-ID: <" + mid
					+ ">\r\n\r\nbody\r\n.\r\n").getBytes(StandardCharsets.US_ASCII));
			assertTrue(in.readLine().startsWith("240"));
		}
	}
}
