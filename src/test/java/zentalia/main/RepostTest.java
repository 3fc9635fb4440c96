package zentalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import zentalia.InnArticles;
import zentalia.TestProgram;

/**
 * Header checking against INN: a posted part that INN then loses (cancelled with ctlinnd) answers
 * STAT with 430 until MaxCheckCount checks are used up, and is then posted again under a new
 * message-id.
 */
public class RepostTest {

	@Test
	public void partTheServerLostIsPostedAgainAfterTheChecks() throws Exception {
		TestProgram.start();
		InnArticles.addServer();
		Server server = (Server) Settings.getServers().get(0);
		server.setFirstWaitForCheck(3000);
		server.setNextWaitForCheck(2000);
		server.setMaxCheckCount(2);
		File file = DownloadTest.write(new File(Files.createTempDirectory("repost").toFile(), "repost-" + System.nanoTime() + ".bin"), 4000);
		UploadJob job = UploadJob.create("repost", Arrays.asList(file), "repost - $F -", Arrays.asList(InnArticles.GROUP),
				Settings.getLinesPerPart(), new EmailAddress("Job Sechs", "job6@example.org", true), true, null, ArticleState.READY);
		Settings.setRunning(true);
		String lost = postedId(job, null);
		Process cancel = new ProcessBuilder("su", "news", "-s", "/bin/sh", "-c", "/usr/lib/news/bin/ctlinnd cancel '<" + lost + ">'").start();
		assertEquals(0, cancel.waitFor());
		long cancelled = System.currentTimeMillis();
		String posted = postedId(job, lost);
		// two checks (3 s after the post and 2 s later) answered 430 before the part was posted again
		assertTrue(System.currentTimeMillis() - cancelled > 4000);
		for (int i = 0; i < 100 && job.getStatus() != ArticleState.HEADERCHECKED; i++) {
			TestProgram.sleep(100);
		}
		assertEquals(ArticleState.HEADERCHECKED, job.getStatus());
		List<String> replies = UploadTest.ask(Arrays.asList("STAT <" + lost + ">", "STAT <" + posted + ">"));
		assertTrue(replies.get(0), replies.get(0).startsWith("430"));
		assertTrue(replies.get(1), replies.get(1).startsWith("223"));
	}

	/** Waits until the job's one part has a message-id other than old that INN knows (STAT 223). */
	private static String postedId(UploadJob job, String old) throws Exception {
		File nzb = File.createTempFile("repost", ".nzb");
		for (int i = 0; i < 300; i++, TestProgram.sleep(50)) {
			assertTrue(job.exportNzb(nzb));
			List<String> ids = UploadTest.messageIds(nzb);
			if (!ids.isEmpty() && !ids.get(0).equals(old) && UploadTest.ask(Arrays.asList("STAT <" + ids.get(0) + ">")).get(0).startsWith("223")) {
				return ids.get(0);
			}
		}
		throw new AssertionError("not posted");
	}
}
