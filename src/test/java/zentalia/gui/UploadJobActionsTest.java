package zentalia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.TestProgram;
import zentalia.main.ArticleState;
import zentalia.main.EmailAddress;
import zentalia.main.MenuAction;
import zentalia.main.Settings;
import zentalia.main.UploadJob;

/**
 * Edit items of an upload job posted to the INN on 127.0.0.1:119, through the menu and its dialogs:
 * rename, then add a file to the finished job, which posts it; and Enter in the toolbar's limit field.
 */
public class UploadJobActionsTest {

	private static MainWindow window;
	private static File dir;

	@BeforeClass
	public static void start() throws Exception {
		File ws = Files.createTempDirectory("ws").toFile();
		Files.write(new File(ws, "jbin.jb").toPath(), ("<JBin><Language>Deutsch</Language><UpdateCheck>false</UpdateCheck>"
				+ "<provider><server><ServerNickName>inn</ServerNickName><URL>127.0.0.1</URL><Port>119</Port>"
				+ "<ConnectionCount>1</ConnectionCount><Timeout>60000</Timeout><UserName /><Password /></server></provider>"
				+ "</JBin>").getBytes(StandardCharsets.UTF_8));
		window = TestProgram.startWith("--workspace", ws.getPath(), "-ignoreInstanceCheck");
		TestProgram.answerFirstStart = false;
		dir = Files.createTempDirectory("up").toFile();
	}

	private static File file(String name) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), new byte[2000]);
		return f;
	}

	private static void waitFor(UploadJob job, ArticleState state) {
		for (int i = 0; i < 600 && job.getStatus() != state; i++) {
			TestProgram.sleep(100);
		}
		assertEquals(state, job.getStatus());
	}

	/** Selects the job's row, presses the menu item and hands the dialog that opens to the answer. */
	private static <T extends Window> void press(UploadJob job, MenuAction action, Class<T> dialog, Consumer<T> answer) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.downloadTree.clearSelection();
			window.downloadTree.setSelectionPaths(new TreePath[] {new TreePath(job.getTreeNode().getPath())});
		});
		SwingUtilities.invokeLater(((ButtonDispatchListener) window.menuItemsByKey.get(action)).getButton()::doClick);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (dialog.isInstance(w) && w.isShowing()) {
					SwingUtilities.invokeAndWait(() -> answer.accept(dialog.cast(w)));
					TestProgram.sleep(500);
					return;
				}
			}
			TestProgram.sleep(100);
		}
		throw new AssertionError("no dialog for " + action);
	}

	private static void rename(UploadJob job, String name) throws Exception {
		press(job, MenuAction.UMBENENNEN, javax.swing.JDialog.class, d -> {
			JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
			pane.setInputValue(name);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}

	@Test
	public void renamedJobStaysInTheJobsFolderAndAFileAddedToItIsPosted() throws Exception {
		String stamp = Long.toString(System.nanoTime(), 36);
		UploadJob job = UploadJob.create("edit-" + stamp, Arrays.asList(file("a-" + stamp + ".bin")), "edit test ($1/$2) - $F -",
				Collections.singletonList("alt.binaries.test"), Settings.getLinesPerPart(), new EmailAddress("Edit", "edit@example.org", true),
				true, null, ArticleState.READY);
		Settings.setRunning(true);
		waitFor(job, ArticleState.HEADERCHECKED);

		// a name its folder can't be moved to: the job keeps its name and its files
		rename(job, "part 1/2 " + stamp);
		assertEquals("edit-" + stamp, job.getName());
		assertTrue(new File(Settings.getJobsPath(), "edit-" + stamp + "/main.jb").isFile());

		rename(job, "renamed-" + stamp);
		assertEquals("renamed-" + stamp, job.getName());
		assertTrue(new File(Settings.getJobsPath(), "renamed-" + stamp + "/renamed-" + stamp + ".log").isFile());

		File added = file("b-" + stamp + ".bin");
		press(job, MenuAction.UPLOAD_ERWEITERN, AddFilesDialog.class, d -> {
			d.fileModel.addElement(added);
			TestProgram.find(d, Collections.singletonList("OK")).doClick();
		});
		assertTrue("row still in the list", window.downloadTree.indexOfPath(new TreePath(job.getTreeNode().getPath())) > 0);
		Settings.setRunning(true);
		waitFor(job, ArticleState.HEADERCHECKED);
		File nzb = new File(dir, stamp + ".nzb");
		assertTrue(job.exportNzb(nzb));
		Matcher m = Pattern.compile("subject=\"[^\"]*b-" + stamp + "\\.bin[^\"]*\"[^>]*>.*?>([^<>]+@[^<>]+)</segment>", Pattern.DOTALL)
				.matcher(new String(Files.readAllBytes(nzb.toPath()), StandardCharsets.UTF_8));
		assertTrue("the added file was posted", m.find());
	}

	@Test
	public void enterInTheUploadLimitFieldSwitchesTheLimitOn() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.uploadLimitField.setText("50");
			window.uploadLimitField.dispatchEvent(new java.awt.event.KeyEvent(window.uploadLimitField,
					java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
		});
		assertTrue(window.speedToggle.isSelected());
		assertTrue("the limit the toggle shows is in force", Settings.isKeepArchives());
		assertEquals(50, Settings.getSpeedLimitUpload());
		assertEquals("unlicensed, the download limit stays capped", 100, Settings.getSpeedLimitDownload());
	}
}
