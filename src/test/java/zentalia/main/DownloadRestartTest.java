package zentalia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import zentalia.InnArticles;
import zentalia.TestProgram;
import zentalia.util.AppUtils;

/**
 * The job list survives a restart: a first run (a JVM of its own) imports the NZB, downloads a
 * few parts and ends the way File -> Quit does; the second run, here, goes on with the same job,
 * though the list now names another job first, of a type this version does not know.
 */
public class DownloadRestartTest {

	/** The first run: workspace, NZB. */
	public static void main(String[] args) {
		try {
			TestProgram.startWith("--workspace", args[0], "-ignoreInstanceCheck", args[1]);
			InnArticles.addServer();
			Settings.setRunning(true);
			NzbFile file = (NzbFile) ((DownloadJob2) Settings.getActiveDownload().getJobs().get(0)).parts.get(0);
			while (downloadedParts(file) == 0) {
				TestProgram.sleep(20);
			}
			AppUtils.shutdownApp(0);
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static int downloadedParts(NzbFile file) {
		int count = 0;
		if (file.getQueue() == null) {
			return 0;
		}
		for (Object part : new java.util.ArrayList<Object>(file.getQueue())) {
			if (((Part) part).getStatus() == ArticleState.DOWNLOADED) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void unfinishedJobGoesOnAfterRestart() throws Exception {
		File data = Files.createTempDirectory("articles").toFile();
		File large = DownloadTest.write(new File(data, "large.bin"), 400000);
		File nzb = new File(data, "large.nzb");
		InnArticles.post(nzb, 40000, large);
		File workspace = Files.createTempDirectory("ws").toFile();
		Process first = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
				DownloadRestartTest.class.getName(), workspace.getPath(), nzb.getPath()).inheritIO().start();
		assertTrue(first.waitFor(90, TimeUnit.SECONDS));
		assertEquals(0, first.exitValue());
		String saved = new String(Files.readAllBytes(new File(workspace, "jobs/large/1.jb").toPath()), "UTF-8");
		int downloaded = count(saved, "<Status>DOWNLOADED</Status>");
		assertTrue(saved, downloaded > 0 && downloaded < 10);
		// an entry ahead of the job whose Type this version doesn't know
		File list = new File(workspace, "default.jb");
		String entries = new String(Files.readAllBytes(list.toPath()), "UTF-8");
		Files.write(list.toPath(), entries.replaceFirst("<Job ", "<Job name=\"other\"><Type>Elsewhere</Type><Path>/jobs/other/main.jb</Path></Job><Job ").getBytes("UTF-8"));

		TestProgram.startWith("--workspace", workspace.getPath(), "-ignoreInstanceCheck");
		DownloadJob2 job = (DownloadJob2) Settings.getActiveDownload().getJobs().get(0);
		assertEquals("large", job.getName());
		assertNotEquals(ArticleState.COMPLETE, job.getStatus());
		assertTrue(job.getPercent() > 0);
		Settings.setRunning(true);
		DownloadTest.waitForStatus(job, ArticleState.COMPLETE);
		assertArrayEquals(Files.readAllBytes(large.toPath()), Files.readAllBytes(new File(job.getDestinationDir(), "large.bin").toPath()));
	}

	private static int count(String text, String what) {
		int n = 0;
		for (Matcher m = Pattern.compile(Pattern.quote(what)).matcher(text); m.find();) {
			n++;
		}
		return n;
	}
}
