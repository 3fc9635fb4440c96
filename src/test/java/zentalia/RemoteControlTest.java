package zentalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.main.Settings;

/**
 * The three ways the running program takes work without its window, in one start with the
 * instance check on: the loopback port of a second start, the web interface and the NZB folder
 * watcher. The workspace holds a settings file naming free ports, the watched folder and a server
 * on this machine, so the program starts as it does on any start after the first; the watched
 * folder already holds an NZB.
 */
public class RemoteControlTest {

	static int instancePort;
	static int webPort;
	static File watchDir;

	@BeforeClass
	public static void startWithSettings() throws Exception {
		instancePort = freePort();
		webPort = freePort();
		File workspace = Files.createTempDirectory("ws").toFile();
		watchDir = Files.createTempDirectory("watch").toFile();
		String settings = "<JBin><UpdateCheck>false</UpdateCheck>"
				+ "<InstanceRunningCheckPort>" + instancePort + "</InstanceRunningCheckPort>"
				+ "<ActivateWebInterface>true</ActivateWebInterface><WebinterfacePort>" + webPort + "</WebinterfacePort>"
				+ "<NZBWatchPath>" + watchDir + "</NZBWatchPath>"
				+ "<provider><server><URL>127.0.0.1</URL></server></provider></JBin>";
		Files.write(new File(workspace, "jbin.jb").toPath(), settings.getBytes(StandardCharsets.UTF_8));
		nzb(watchDir, "existing.nzb");
		TestProgram.startWith("--workspace", workspace.getAbsolutePath());
		// dropped while the watcher still handles the file that was there at the start (5 s at least)
		nzb(watchDir, "during.nzb");
		for (int i = 0; i < 200 && !new File(watchDir, "during.nzb.added").exists(); i++) {
			TestProgram.sleep(100);
		}
	}

	@Test
	public void secondStartHandsAnNzbToTheRunningInstanceAndFailsOnAnUnknownOption() throws Exception {
		File nzb = nzb(Files.createTempDirectory("nzb").toFile(), "handoff.nzb");
		int jobs = Settings.getActiveDownload().getJobs().size();
		// the line MainClass.sendToRunningInstance sends: URL-encoded, quoted arguments
		assertEquals("NZB added\r\n200 Ok.\r\n", sendLine("\"" + URLEncoder.encode(nzb.getPath(), "UTF-8") + "\""));
		assertEquals(jobs + 1, Settings.getActiveDownload().getJobs().size());
		String reply = sendLine("\"--bogus\"");
		assertTrue(reply, reply.contains("--workspace") && reply.endsWith("500 Error!\r\n"));
	}

	@Test
	public void webInterfaceStartsStopsAndAddsABatchJob() throws Exception {
		assertEquals("Upload stopped", post("/start", "start=false"));
		assertFalse(Settings.isRunning());
		assertEquals("Upload started", post("/start", "start=true"));
		assertTrue(Settings.isRunning());
		int jobs = Settings.getActiveDownload().getJobs().size();
		String reply = post("/addBatch", "jobname=webjob&upfolder=" + new File(watchDir, "none") + "&group=alt.binaries.test&subject=webjob");
		assertTrue(reply, reply.startsWith("Job added"));
		assertEquals(jobs + 1, Settings.getActiveDownload().getJobs().size());
		// as a browser script sends it, with a charset
		assertEquals("Upload stopped", post("/start", "start=false", "application/x-www-form-urlencoded; charset=UTF-8"));
		assertFalse(Settings.isRunning());
	}

	@Test
	public void watcherTurnsADroppedNzbIntoAJobAndStartsTransfers() throws Exception {
		assertTrue(new File(watchDir, "existing.nzb.added").exists());
		assertTrue(new File(watchDir, "during.nzb.added").exists());
		Settings.setRunning(false);
		int jobs = Settings.getActiveDownload().getJobs().size();
		nzb(watchDir, "dropped.nzb");
		File added = new File(watchDir, "dropped.nzb.added");
		for (int i = 0; i < 200 && !(added.exists() && Settings.isRunning()); i++) {
			TestProgram.sleep(100);
		}
		assertTrue(added.exists());
		assertEquals(jobs + 1, Settings.getActiveDownload().getJobs().size());
		assertTrue(Settings.isRunning());
	}

	static String sendLine(String line) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", instancePort)) {
			socket.getOutputStream().write((line + "\r\n").getBytes());
			return read(socket.getInputStream());
		}
	}

	static String post(String path, String body) throws Exception {
		return post(path, body, "application/x-www-form-urlencoded");
	}

	static String post(String path, String body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + webPort + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes());
		}
		assertEquals(200, c.getResponseCode());
		return read(c.getInputStream()).trim();
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString();
	}

	static File nzb(File dir, String name) throws Exception {
		File file = new File(dir, name);
		String id = name + "." + System.nanoTime() + "@remote.test";
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?><nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\">"
				+ "<file poster=\"t &lt;t@remote.test&gt;\" date=\"1700000000\" subject=\"" + name + " (1/1)\">"
				+ "<groups><group>alt.binaries.test</group></groups><segments><segment bytes=\"10\" number=\"1\">" + id
				+ "</segment></segments></file></nzb>").getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
