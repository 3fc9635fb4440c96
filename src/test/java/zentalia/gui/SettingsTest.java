package zentalia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.TestProgram;
import zentalia.gui.dialog.LanguageEditorDialog;
import zentalia.gui.dialog.LanguageEntryPanel;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.Callback;
import zentalia.main.EmailAddress;
import zentalia.main.Language;
import zentalia.main.LanguageKey;
import zentalia.main.ListEntry;
import zentalia.main.Server;
import zentalia.main.Settings;
import zentalia.util.AesCrypto;

/**
 * The settings as the settings window keeps them: a server entered in the server dialog (its
 * password stored encrypted), a sender and the password list written and read back; export and
 * import through the settings window; a language file edited in the language editor and loaded.
 */
public class SettingsTest {

	@BeforeClass
	public static void start() throws Exception {
		TestProgram.start();
		TestProgram.answerFirstStart = false;
	}

	/** Fills a new server dialog as a user would and applies it; null if the input is refused. */
	private static Server enterServer(String name, String host, String password) throws Exception {
		Server[] result = new Server[1];
		SwingUtilities.invokeAndWait(() -> {
			ServerDialog d = new ServerDialog(MainWindow.getInstance(), null, LanguageKey.WB_SETTINGWINDOW);
			d.serverNameField.setText(name);
			((app.settings.RegexTextField) d.hostField).setText(host);
			d.portSpinner.setValue(119);
			d.sslCheckBox.setSelected(false);
			d.usernameField.setText("user9");
			d.passwordField.setText(password);
			result[0] = ServerDialog.applyInput(d) ? d.getServer() : null;
			d.dispose();
		});
		return result[0];
	}

	@Test
	public void serverSenderAndPasswordsSurviveSaveAndLoad() throws Exception {
		Server server = enterServer("LocalINN", "localhost", "geheim9");
		Settings.getServers().add(server);
		EmailAddress sender = new EmailAddress("Tester Neun", "tester9@example.org", true);
		Settings.setDefaultReturnAddress(sender);
		Settings.getReturnAddressList().add(sender);
		Settings.setPasswords(new ArrayList<>(Arrays.asList("pw-one", "pw two")));
		Settings.saveSettings((File) null);

		String xml = new String(Files.readAllBytes(new File(TestProgram.workspace, "jbin.jb").toPath()), StandardCharsets.UTF_8);
		assertFalse(xml.contains("geheim9"));

		Settings.setPasswords(new ArrayList<>());
		assertTrue(Settings.loadSettings(null, true, false));

		Server loaded = Settings.getServers().get(Settings.getServers().size() - 1);
		assertEquals("localhost", loaded.getUrl());
		assertEquals(119, loaded.getPort());
		assertEquals("user9", loaded.getUserName());
		assertEquals("geheim9", AesCrypto.decrypt(loaded.getPassword()));
		assertEquals("tester9@example.org", Settings.getDefaultReturnAddress().getEmail());
		assertEquals(Arrays.asList("pw-one", "pw two"), Settings.getPasswords());

		// The edit dialog shows the loaded server as it was entered.
		String[] shown = new String[3];
		SwingUtilities.invokeAndWait(() -> {
			ServerDialog d = new ServerDialog(MainWindow.getInstance(), loaded, LanguageKey.WB_SETTINGWINDOW);
			shown[0] = ((JSpinner.DefaultEditor) d.portSpinner.getEditor()).getTextField().getText();
			shown[1] = new String(d.passwordField.getPassword());
			// the up arrow of the timeout spinner
			shown[2] = String.valueOf(d.timeoutSpinner.getNextValue());
			d.dispose();
		});
		assertEquals("119", shown[0]);
		assertEquals("geheim9", shown[1]);
		assertEquals(String.valueOf(loaded.getTimeout() / 1000 + 1), shown[2]);
	}

	@Test
	public void serverDialogRefusesAnEmptyHost() throws Exception {
		assertEquals(null, enterServer("NoHost", "", "x"));
	}

	/** Builds a settings window (its pages read the settings now) and presses one of its buttons. */
	private static void pressInSettingsWindow(String button, File file) throws Exception {
		SwingUtilities.invokeAndWait(() -> new SettingsWindow(MainWindow.getInstance(), ListEntry.ImportExport));
		press((Container) ListEntry.ImportExport.getPage(), button, file, "OK");
	}

	/**
	 * Presses the button below c and answers what it opens: the file chooser with the file, any
	 * other dialog with the first of the labels; returns once all are answered.
	 */
	private static void press(Container c, String button, File file, String... labels) throws Exception {
		AbstractButton b = findButton(c, button);
		SwingUtilities.invokeLater(b::doClick);
		boolean chooserSeen = false;
		boolean answered = false;
		for (int i = 0; i < 100; i++) {
			TestProgram.sleep(200);
			for (Window w : Window.getWindows()) {
				JFileChooser fc = w.isShowing() ? find(w, JFileChooser.class) : null;
				if (fc != null) {
					chooserSeen = true;
					SwingUtilities.invokeAndWait(() -> {
						fc.setSelectedFile(file);
						fc.approveSelection();
					});
				} else if (w.isShowing() && TestProgram.find(w, Arrays.asList(labels)) != null) {
					answered = true;
					TestProgram.answerDialogs(Arrays.asList(labels));
				}
			}
			if (chooserSeen && answered && !anyDialogShowing()) {
				return;
			}
		}
		throw new AssertionError("dialogs of " + button + " not answered");
	}

	private static boolean anyDialogShowing() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && !(w instanceof MainWindow)) {
				return true;
			}
		}
		return false;
	}

	private static AbstractButton findButton(Container c, String text) {
		for (AbstractButton b : findAll(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T> T find(Container c, Class<T> type) {
		List<T> all = findAll(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				result.add(type.cast(k));
			}
			if (k instanceof Container) {
				result.addAll(findAll((Container) k, type));
			}
		}
		return result;
	}

	@Test
	public void exportedSettingsComeBackOnImportAndStayAfterOk() throws Exception {
		File exported = new File(TestProgram.workspace, "export.jb");
		Settings.setExitCommand("echo exportiert");
		pressInSettingsWindow("Einstellungen Exportieren", exported);
		assertTrue(exported.isFile());

		Settings.setExitCommand("echo geaendert");
		Settings.saveSettings((File) null);
		pressInSettingsWindow("Einstellungen Importieren", exported);
		assertEquals("echo exportiert", Settings.getExitCommand());

		// OK on the settings window writes its pages back: they must show the imported values.
		SwingUtilities.invokeAndWait(() -> SettingsWindow.saveAll());
		assertTrue(Settings.loadSettings(null, true, false));
		assertEquals("echo exportiert", Settings.getExitCommand());
	}

	@Test
	public void languageEditedInTheEditorIsSavedAndLoaded() throws Exception {
		File file = new File(TestProgram.workspace, "sprache.xml");
		LanguageEditorDialog[] d = new LanguageEditorDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			d[0] = new LanguageEditorDialog(MainWindow.getInstance());
			for (JComboBox<?> combo : findAll(d[0], JComboBox.class)) {
				combo.setSelectedItem(Language.Deutsch);
			}
			// The rows follow the text keys in their order; the right-hand area is the translation.
			int row = 0;
			for (LanguageKey key : LanguageKey.values()) {
				if (key == LanguageKey.WB_MENU_BEENDEN) {
					break;
				}
				row += key.hasPath() ? 0 : 1;
			}
			LanguageEntryPanel entry = findAll(d[0], LanguageEntryPanel.class).get(row);
			for (JTextArea area : findAll(entry, JTextArea.class)) {
				if (area.isEditable()) {
					assertEquals("Beenden", area.getText());
					area.setText("Beenden Neun");
				}
			}
		});
		press(d[0].getContentPane(), "Speichern", file, "Ja");
		SwingUtilities.invokeAndWait(() -> d[0].dispose());

		Language.File.setPath(file.getAbsolutePath());
		Settings.setLanguageLocation(Language.File);
		assertTrue(LanguageKey.loadFrom(Callback.Default));
		assertEquals("Beenden Neun", LanguageKey.WB_MENU_BEENDEN.getText());
		assertEquals("Bearbeiten", LanguageKey.WB_MENU_BEARBEITEN.getText());
	}
}
