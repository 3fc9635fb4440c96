package zentalia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.TestProgram;
import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.Server;
import zentalia.main.Settings;
import zentalia.util.AesCrypto;

/**
 * The settings as the settings window keeps them: a server entered in the server dialog (its
 * password stored encrypted), a sender and the password list are written to the settings file
 * and read back.
 */
public class SettingsTest {

	@BeforeClass
	public static void start() throws Exception {
		TestProgram.start();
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
		String[] shown = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			ServerDialog d = new ServerDialog(MainWindow.getInstance(), loaded, LanguageKey.WB_SETTINGWINDOW);
			shown[0] = ((JSpinner.DefaultEditor) d.portSpinner.getEditor()).getTextField().getText();
			shown[1] = new String(d.passwordField.getPassword());
			d.dispose();
		});
		assertEquals("119", shown[0]);
		assertEquals("geheim9", shown[1]);
	}

	@Test
	public void serverDialogRefusesAnEmptyHost() throws Exception {
		assertEquals(null, enterServer("NoHost", "", "x"));
	}
}
