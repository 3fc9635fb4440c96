package zentalia.main;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zentalia.InnArticles;
import zentalia.TestProgram;

/**
 * Downloads through a login: the second nnrpd of the local INN on port 1119 (its own readers.conf,
 * ckpasswd, user tester / s3cret) answers 480 until AUTHINFO USER/PASS succeeds. The password is
 * stored encrypted in the settings and read back from them.
 */
public class LoginDownloadTest {

	@Test
	public void serverNeedingLoginGetsTheStoredPassword() throws Exception {
		File data = Files.createTempDirectory("articles").toFile();
		File file = DownloadTest.write(new File(data, "login.bin"), 30000);
		File nzb = new File(data, "login.nzb");
		InnArticles.post(nzb, 20000, file);
		TestProgram.start(nzb.getPath());
		InnArticles.addServer(1119, "tester", "s3cret");
		DownloadJob2 job = (DownloadJob2) Settings.getActiveDownload().getJobs().get(0);
		Settings.setRunning(true);
		DownloadTest.waitForStatus(job, ArticleState.COMPLETE);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(job.getDestinationDir(), "login.bin").toPath()));
	}
}
