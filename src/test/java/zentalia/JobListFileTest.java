package zentalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import zentalia.main.Settings;

/**
 * A start on a workspace whose job list can't be read, with an NZB argument: the program starts
 * with an empty list and takes the NZB, but leaves the stored list as it is.
 */
public class JobListFileTest {

	@Test
	public void unreadableJobListIsNotWrittenOver() throws Exception {
		File workspace = Files.createTempDirectory("ws").toFile();
		File list = new File(workspace, "default.jb");
		byte[] stored = "<JobList><Job name=\"kept\"><Type>Download</Type><Path>/jobs/kept/main".getBytes(StandardCharsets.UTF_8);
		Files.write(list.toPath(), stored);
		File nzb = RemoteControlTest.nzb(Files.createTempDirectory("nzb").toFile(), "new.nzb");
		TestProgram.startWith("--workspace", workspace.getPath(), "-ignoreInstanceCheck", nzb.getPath());
		assertEquals(1, Settings.getActiveDownload().getJobs().size());
		assertArrayEquals(stored, Files.readAllBytes(list.toPath()));
	}
}
