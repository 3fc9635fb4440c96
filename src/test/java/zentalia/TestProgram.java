package zentalia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import zentalia.gui.MainWindow;
import zentalia.main.MainClass;

/**
 * Starts the program the way its start command does (MainClass.main, in this test JVM) on a
 * fresh workspace, and answers the dialogs of the first start by pressing the buttons named.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), since the program keeps
 * its state in statics.
 */
public final class TestProgram {

	/** Buttons pressed in any dialog that shows: language chooser, advert page, update question. */
	public static final List<String> FIRST_START_ANSWERS = Arrays.asList("\u00dcbernehmen", "OK", "Nein");

	public static File workspace;

	/** While true, the dialogs of the first start are answered; a test answering its own dialogs sets it false. */
	public static volatile boolean answerFirstStart = true;

	private TestProgram() {
	}

	/** Starts the program with "--workspace <new temp dir> -ignoreInstanceCheck args..." and waits for its main window. */
	public static MainWindow start(String... args) throws Exception {
		workspace = Files.createTempDirectory("ws").toFile();
		String[] all = new String[args.length + 3];
		all[0] = "--workspace";
		all[1] = workspace.getAbsolutePath();
		all[2] = "-ignoreInstanceCheck";
		System.arraycopy(args, 0, all, 3, args.length);
		return startWith(all);
	}

	/** Starts MainClass.main with the arguments as given and waits for the enabled main window. */
	public static MainWindow startWith(String... args) throws Exception {
		Thread answers = new Thread(() -> {
			while (true) {
				if (answerFirstStart) {
					answerDialogs(FIRST_START_ANSWERS);
				}
				sleep(300);
			}
		}, "answers");
		answers.setDaemon(true);
		answers.start();
		Thread main = new Thread(() -> MainClass.main(args), "main-start");
		main.setDaemon(true);
		main.start();
		// MainWindow is touched only after the start-up thread is through: its class initialisation
		// and Settings' depend on each other.
		main.join(60000);
		for (int i = 0; i < 300 && !main.isAlive(); i++) {
			if (MainWindow.isCreated() && MainWindow.getInstance().isShowing() && MainWindow.getInstance().isEnabled()) {
				return MainWindow.getInstance();
			}
			sleep(100);
		}
		throw new AssertionError("main window not shown");
	}

	/** Presses, in every showing dialog, the first button whose text is one of the labels. */
	public static void answerDialogs(List<String> labels) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && !(w instanceof MainWindow)) {
				AbstractButton b = find(w, labels);
				if (b != null) {
					SwingUtilities.invokeLater(b::doClick);
				}
			}
		}
	}

	/** The first showing button below c whose text is one of the labels. */
	public static AbstractButton find(Container c, List<String> labels) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && k.isShowing() && labels.contains(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, labels);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
