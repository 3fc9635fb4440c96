package zentalia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.InnArticles;
import zentalia.TestProgram;

/**
 * Downloads from the local INN: two NZBs, given as program arguments, whose articles were posted
 * just before; one of them names an article INN doesn't have.
 */
public class DownloadTest {

	private static File big;
	private static File small;
	private static File kept;
	private static DownloadJob2 files;
	private static DownloadJob2 missing;

	@BeforeClass
	public static void postArticlesAndStart() throws Exception {
		File data = Files.createTempDirectory("articles").toFile();
		big = write(new File(data, "big.bin"), 50000);
		small = write(new File(data, "small.bin"), 3000);
		kept = write(new File(data, "kept.bin"), 2000);
		File filesNzb = new File(data, "files.nzb");
		File missingNzb = new File(data, "missing.nzb");
		InnArticles.post(filesNzb, 20000, big, small);
		InnArticles.post(missingNzb, 20000, kept, new File(data, "gone.bin"));
		TestProgram.start(filesNzb.getPath(), missingNzb.getPath());
		InnArticles.addServer();
		files = (DownloadJob2) Settings.getActiveDownload().getJobs().get(0);
		missing = (DownloadJob2) Settings.getActiveDownload().getJobs().get(1);
		Settings.setRunning(true);
	}

	@Test
	public void nzbArgumentIsDownloadedByteForByte() throws Exception {
		assertEquals("files", files.getName());
		assertEquals(2, files.getTreeNode().getChildCount());
		waitForStatus(files, ArticleState.COMPLETE);
		assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(files.getDestinationDir(), "big.bin").toPath()));
		assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(files.getDestinationDir(), "small.bin").toPath()));
	}

	@Test
	public void articleMissingOnTheServerMarksItsPartNotFound() throws Exception {
		waitForStatus(missing, ArticleState.COMPLETE);
		assertTrue(missing.hasMissingArticles());
		String saved = new String(Files.readAllBytes(new File(missing.getJobDir(), "2.jb").toPath()), "UTF-8");
		assertTrue(saved, saved.contains("<Status>NOT_FOUND</Status>"));
		assertArrayEquals(Files.readAllBytes(kept.toPath()), Files.readAllBytes(new File(missing.getDestinationDir(), "kept.bin").toPath()));
	}

	static File write(File file, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return file;
	}

	static void waitForStatus(DownloadJob2 job, ArticleState status) {
		for (int i = 0; i < 600 && job.getStatus() != status; i++) {
			TestProgram.sleep(100);
		}
		StringBuilder threads = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			threads.append(t.getKey().getName()).append(Arrays.toString(t.getValue())).append('\n');
		}
		assertEquals(threads.toString(), status, job.getStatus());
	}
}
