package zentalia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import app.widgets.SemaphoreList;
import zentalia.TestProgram;
import zentalia.main.ArticleState;
import zentalia.main.DownloadJob;
import zentalia.main.MenuAction;
import zentalia.main.Settings;

/**
 * The job list's actions on three NZB jobs: moving rows by menu and by drag and drop, the pause
 * item that the selection enables, and the exit command's countdown when the list is done.
 */
public class JobListActionsTest {

	private static MainWindow window;
	private static File ws;

	@BeforeClass
	public static void start() throws Exception {
		ws = Files.createTempDirectory("ws").toFile();
		Files.write(new File(ws, "jbin.jb").toPath(), ("<JBin><Language>Deutsch</Language><UpdateCheck>false</UpdateCheck>"
				+ "<EndCommandWaitTime>1</EndCommandWaitTime><DownloadPath>" + ws + "/dl/</DownloadPath></JBin>")
				.getBytes(StandardCharsets.UTF_8));
		String nzb = "<nzb><file poster=\"p\" date=\"1\" subject=\"&quot;a.bin&quot; (1/1)\"><groups><group>alt.binaries.test</group></groups>"
				+ "<segments><segment bytes=\"10\" number=\"1\">joblist-test@example.invalid</segment></segments></file></nzb>";
		List<String> args = new ArrayList<>(List.of("--workspace", ws.getPath(), "-ignoreInstanceCheck"));
		for (String name : new String[] {"jobA", "jobB", "jobC"}) {
			File f = new File(ws, name + ".nzb");
			Files.write(f.toPath(), nzb.getBytes(StandardCharsets.UTF_8));
			args.add(f.getPath());
		}
		window = TestProgram.startWith(args.toArray(new String[0]));
	}

	private static String order() {
		StringBuilder b = new StringBuilder();
		for (Object job : Settings.getActiveDownload().getJobs()) {
			b.append(((DownloadJob) job).getName()).append(' ');
		}
		return b.toString().trim();
	}

	private static int rowOf(String name) {
		DownloadJob job = null;
		for (Object j : Settings.getActiveDownload().getJobs()) {
			if (((DownloadJob) j).getName().equals(name)) {
				job = (DownloadJob) j;
			}
		}
		return window.downloadTree.indexOfPath(new javax.swing.tree.TreePath(job.getTreeNode().getPath()));
	}

	private static AbstractButton item(MenuAction action) {
		return ((ButtonDispatchListener) window.menuItemsByKey.get(action)).getButton();
	}

	/** Drags the row of one job until the other's row is selected, and ends the drag with the action. */
	private static void dragOnto(String from, String to, int action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TreeTransferHandler handler = (TreeTransferHandler) window.downloadTree.getTransferHandler();
			window.downloadTree.selectRow(rowOf(from));
			Transferable dragged = handler.createTransferable(window.downloadTree);
			window.downloadTree.selectRow(rowOf(to));
			handler.exportDone(window.downloadTree, dragged, action);
		});
	}

	@Test
	public void menuAndDragAndDropMoveTheRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.downloadTree.selectRow(rowOf("jobA"));
			item(MenuAction.NACH_GANZ_UNTEN).doClick();
		});
		assertEquals("jobB jobC jobA", order());
		String saved = new String(Files.readAllBytes(new File(ws, "default.jb").toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.indexOf("\"jobC\"") < saved.indexOf("\"jobA\""));

		// Drag jobA (last row) over jobB: a drag given up (Escape, or let go where no drop is taken)
		// moves nothing; a drop there moves it, through the handler installed on the table.
		dragOnto("jobA", "jobB", TransferHandler.NONE);
		assertEquals("jobB jobC jobA", order());
		dragOnto("jobA", "jobB", TransferHandler.MOVE);
		assertEquals("jobA jobB jobC", order());
	}

	/** The list that holds a job's parts and moves them (DownloadJob.movePart). */
	@Test(expected = IndexOutOfBoundsException.class)
	public void partListRefusesAnInsertPastItsEnd() {
		new SemaphoreList().add(1, "part");
	}

	@Test
	public void selectingADownloadJobEnablesPauseWhichPausesIt() throws Exception {
		DownloadJob jobC = (DownloadJob) Settings.getActiveDownload().getJobs().get(2);
		SwingUtilities.invokeAndWait(() -> window.downloadTree.selectRow(rowOf(jobC.getName())));
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(item(MenuAction.BREAK).isVisible() && item(MenuAction.BREAK).isEnabled());
			assertTrue(item(MenuAction.DELETE).isEnabled());
			assertFalse(item(MenuAction.UMBENENNEN).isVisible());
			item(MenuAction.BREAK).doClick();
		});
		assertTrue(jobC.isReady());
	}

	@Test
	public void finishedListRunsTheExitCommandAfterTheCountdown() throws Exception {
		File ran = new File(Files.createTempDirectory("exit").toFile(), "ran");
		Settings.setExitCommand("touch " + ran.getPath());
		Settings.setExitCommandActive(true);
		Thread t = new Thread(() -> {
			Settings.getActiveDownload().setStatus(ArticleState.PROCESS);
			Settings.getActiveDownload().setStatus(ArticleState.COMPLETE);
		});
		t.setDaemon(true);
		t.start();
		ProgressDialog dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof ProgressDialog && w.isShowing()) {
					dialog = (ProgressDialog) w;
				}
			}
			TestProgram.sleep(100);
		}
		assertTrue("countdown dialog shown", dialog != null);
		assertFalse("not before the countdown", ran.exists());
		for (int i = 0; i < 50 && !ran.exists(); i++) {
			TestProgram.sleep(100);
		}
		assertTrue("exit command ran", ran.exists());
		t.join(3000);
		assertFalse(dialog.isShowing());
	}
}
