package zentalia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import zentalia.gui.MainWindow;

public class StartTest {

	@Test
	public void firstStartShowsTheEnabledMainWindowAndWritesTheWorkspace() throws Exception {
		MainWindow window = TestProgram.start();
		assertTrue(window.isShowing());
		assertTrue(window.isEnabled());
		assertTrue(window.getJMenuBar().getMenuCount() > 0);
		assertTrue(new File(TestProgram.workspace, "default.jb").isFile());
		assertTrue(new File(TestProgram.workspace, "jbin.jb").isFile());
	}
}
