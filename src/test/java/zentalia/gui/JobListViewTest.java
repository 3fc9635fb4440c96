package zentalia.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import zentalia.TestProgram;
import zentalia.main.DownloadJob2;
import zentalia.main.Settings;

/**
 * The job list's rows: a job handed in to an empty list from another thread, as the second
 * start's loopback thread and the NZB folder watcher hand it in, shows in the table at once.
 */
public class JobListViewTest {

	@Test
	public void firstJobHandedInIsShownWithoutAClick() throws Exception {
		MainWindow window = TestProgram.start();
		File nzb = new File(TestProgram.workspace, "first.nzb");
		Files.write(nzb.toPath(), ("<nzb><file poster=\"p\" date=\"1\" subject=\"&quot;a.bin&quot; (1/1)\"><groups><group>alt.binaries.test</group></groups>"
				+ "<segments><segment bytes=\"10\" number=\"1\">listview-test@example.invalid</segment></segments></file></nzb>")
				.getBytes(StandardCharsets.UTF_8));
		// The table sized itself from the tree's rows before the tree had rebuilt them (a race lost
		// about one time in three): the list is filled and emptied again a few times.
		for (int round = 0; round < 10; round++) {
			DownloadJob2 job = inOtherThread(() -> new DownloadJob2(Settings.getActiveDownload(), nzb.getPath()));
			TreePath path = new TreePath(job.getTreeNode().getPath());
			boolean[] shown = new boolean[1];
			for (int i = 0; i < 20 && !shown[0]; i++) {
				TestProgram.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					int row = window.downloadTree.indexOfPath(path);
					shown[0] = row > 0 && window.downloadTree.getVisibleRect().contains(window.downloadTree.getCellRect(row, 0, true));
				});
			}
			assertTrue("round " + round + ": the job's row is in view", shown[0]);
			inOtherThread(() -> {
				Settings.getActiveDownload().removeJob(job);
				return null;
			});
		}
	}

	private static <T> T inOtherThread(Callable<T> work) throws Exception {
		Object[] result = new Object[1];
		Thread t = new Thread(() -> {
			try {
				result[0] = work.call();
			} catch (Exception e) {
				result[0] = e;
			}
		});
		t.start();
		t.join();
		if (result[0] instanceof Exception) {
			throw (Exception) result[0];
		}
		return (T) result[0];
	}
}
