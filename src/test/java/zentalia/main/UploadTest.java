package zentalia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import app.widgets.SemaphoreList;
import zentalia.TestProgram;

/**
 * Upload and batch jobs against the INN on 127.0.0.1:119 (group alt.binaries.test): the parts are
 * posted, checked with STAT, exported as an NZB and fetched back by a download job.
 */
public class UploadTest {

	private static final List<String> GROUPS = Arrays.asList("alt.binaries.test");
	private static final String STAMP = Long.toString(System.currentTimeMillis(), 36);
	private static File dir;

	@BeforeClass
	public static void startWithServer() throws Exception {
		TestProgram.start();
		dir = Files.createTempDirectory("upload").toFile();
		// the server as Settings → Server stores it, with short header-check waits
		Element e = new Element("server");
		add(e, "ServerNickName", "INN");
		add(e, "URL", "127.0.0.1");
		add(e, "Port", "119");
		add(e, "ConnectionCount", "2");
		add(e, "UseSSL", "false");
		add(e, "UserName", "");
		add(e, "Timeout", "60000");
		add(e, "FirstWaitForCheck", "1000");
		add(e, "NextWaitForCheck", "1000");
		Settings.getServers().add(new Server(e));
		Settings.setLinesPerPart(100);
		// saved and read back as the settings window does on OK
		assertTrue(Settings.saveSettings(null));
		assertTrue(Settings.loadSettings(null, true, false));
	}

	private static void add(Element e, String name, String text) {
		e.addContent(new Element(name).setText(text));
	}

	private static File file(File folder, String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File f = new File(folder, name);
		Files.write(f.toPath(), data);
		return f;
	}

	private static void waitFor(BooleanSupplier done, int seconds) {
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
			TestProgram.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	static List<String> messageIds(File nzb) throws Exception {
		List<String> ids = new ArrayList<>();
		Matcher m = Pattern.compile(">([^<>]+@[^<>]+)</segment>").matcher(new String(Files.readAllBytes(nzb.toPath()), "UTF-8"));
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	/** The first line of the server's reply to each command, on one connection. */
	static List<String> ask(List<String> commands) throws Exception {
		List<String> replies = new ArrayList<>();
		try (Socket s = new Socket("127.0.0.1", 119)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			OutputStream out = s.getOutputStream();
			in.readLine();
			for (String c : commands) {
				out.write((c + "\r\n").getBytes("ISO-8859-1"));
				out.flush();
				String reply = in.readLine();
				replies.add(reply);
				if (reply.startsWith("221")) {
					StringBuilder head = new StringBuilder(reply);
					for (String l; !(l = in.readLine()).equals(".");) {
						head.append('\n').append(l);
					}
					replies.set(replies.size() - 1, head.toString());
				}
			}
		}
		return replies;
	}

	@Test
	public void postedPartsAreCheckedExportedAndComeBackByteForByte() throws Exception {
		File big = file(dir, "big-" + STAMP + ".bin", 30000);
		File small = file(dir, "small-" + STAMP + ".bin", 5000);
		UploadJob job = UploadJob.create("up-" + STAMP, Arrays.asList(big, small), "upload test ($1/$2) - $F -", GROUPS,
				Settings.getLinesPerPart(), new EmailAddress("Job Sechs", "job6@example.org", true), true, null, ArticleState.READY);
		Settings.setRunning(true);
		waitFor(() -> job.getStatus() == ArticleState.HEADERCHECKED, 60);

		File nzb = new File(dir, "rt-" + STAMP + ".nzb");
		assertTrue(job.exportNzb(nzb));
		List<String> ids = messageIds(nzb);
		assertEquals(4, ids.size()); // 30000 bytes in parts of 100 lines of 128 bytes, and one part
		List<String> commands = new ArrayList<>();
		for (String id : ids) {
			commands.add("STAT <" + id + ">");
		}
		commands.add("HEAD <" + ids.get(0) + ">");
		List<String> replies = ask(commands);
		for (int i = 0; i < ids.size(); i++) {
			assertTrue(replies.get(i), replies.get(i).startsWith("223"));
		}
		String head = replies.get(ids.size());
		assertTrue(head, head.contains("\nFrom: \"Job Sechs\" <job6@example.org>"));
		assertTrue(head, head.contains("\nNewsgroups: alt.binaries.test"));
		assertTrue(head, head.contains("\nSubject: upload test (1/2) - \"big-" + STAMP + ".bin\" - yEnc (1/3)"));
		assertTrue(head, head.contains("\nX-Newsreader: "));

		new DownloadJob2(Settings.getActiveDownload(), nzb.getPath());
		Settings.setRunning(true);
		File back = new File(Settings.getDownloadPath(), "rt-" + STAMP);
		waitFor(() -> new File(back, big.getName()).length() == big.length() && new File(back, small.getName()).length() == small.length(), 60);
		TestProgram.sleep(500);
		assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(back, big.getName()).toPath()));
		assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(back, small.getName()).toPath()));
	}

	@Test
	public void batchJobRunsItsCommandBeforeAndWritesTheNzbAfter() throws Exception {
		File folder = new File(dir, "batch-" + STAMP);
		File source = file(dir, "source-" + STAMP + ".bin", 3000);
		File nzb = new File(dir, "batch-" + STAMP + ".nzb");
		// as BatchJobDialog.submit builds them from the dialog's command lists
		SemaphoreList before = new SemaphoreList();
		before.add(new Job(true, "mkdir " + folder, 0, true, true, JobType.ExecuteCommand));
		before.add(new Job(true, "cp " + source + " " + folder, 0, true, true, JobType.ExecuteCommand));
		before.add(new Job(true, folder.getPath(), 0, false, true, JobType.AddPath));
		SemaphoreList after = new SemaphoreList();
		after.add(new Job(true, "createnzb " + nzb, 0, false, true, JobType.GenerateNZB));
		UploadJob job = new UploadJob(Settings.getActiveDownload(), "batch-" + STAMP, before, after, "batch ($1/$2) - $F -", GROUPS,
				new EmailAddress("Job Sechs", "job6@example.org", true), Settings.getLinesPerPart(), new java.util.HashMap(), ArticleState.READY);
		Settings.setRunning(true);
		waitFor(() -> nzb.isFile(), 60);
		assertTrue(new File(folder, source.getName()).isFile());
		List<String> ids = messageIds(nzb);
		assertEquals(1, ids.size());
		assertTrue(ask(Arrays.asList("STAT <" + ids.get(0) + ">")).get(0).startsWith("223"));
		waitFor(() -> job.getStatus() == ArticleState.HEADERCHECKED, 30);
	}
}
