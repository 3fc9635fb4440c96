/*
 * Builds a modal dialog that edits one Server entry. populateFields lays out the server-data,
 * login and header-check panels, four checkboxes and three buttons, then copies the entry's values
 * into the controls. Listener classes in the same package call back in. applyInput validates the
 * name, host and username fields and writes every control into serverEntry. The login check runs
 * applyInput before testing a connection, and OK runs it and then calls cancel() to set result to
 * 10000 and hide the dialog. showDialog blocks until the dialog is hidden and then returns result.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.focus.ArrayFocusTraversalPolicy;
import app.settings.MessageDialogs;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.LocalizedBorder;
import app.ui.CheckBox;
import app.ui.RememberedDialog;
import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;
import zentalia.main.Server;
import zentalia.util.AesCrypto;

public final class ServerDialog extends RememberedDialog {
	JSpinner connectionSpinner;
	CheckBox headerCheckBox;
	JCheckBox sslCheckBox;
	JSpinner portSpinner;

	CheckBox checkDownloadServer;
	CheckBox checkUploadServer;
	CheckBox checkHeaderServer;
	CheckBox activeCheckBox;
	JSpinner timeoutSpinner;
	JSpinner maxCheckSpinner;
	JSpinner firstCheckSpinner;
	JSpinner nextCheckSpinner;
	/**
	 * Its background is the only store of the chosen colour: setAccentColor writes it,
	 * ColorPickListener starts the chooser from it, and applyInput saves it into the server.
	 */
	JButton colorButton;
	RegexTextField usernameField;
	DomainTextField vhostField;
	JPasswordField passwordField;
	/**
	 * Holds either a RegexTextField or a JComboBox, depending on whether AppConfig.LISTED_ENTRIES
	 * is null. populateFields and applyInput cast it after testing the same condition, so that
	 * condition must not change while the dialog exists.
	 */
	JComponent hostField;
	private LocalizedBorder serverBorder;
	private LocalizedBorder loginBorder;
	private LocalizedBorder headerBorder;

	private JButton okButton;
	private JButton cancelButton;

	private JButton loginCheckButton;

	RegexTextField serverNameField;

	/**
	 * Starts at 10001 and becomes 10000 only in cancel(), which the OK path calls after applyInput
	 * succeeds; the cancel button or closing the window leaves 10001.
	 */
	private int result = 10001;

	/**
	 * The entry being edited in place. populateFields replaces null with a new Server, and
	 * applyInput writes straight into this object, so a login check followed by cancelling still
	 * leaves the new values in it.
	 */
	Server serverEntry;

	public ServerDialog(Frame frame, Server server, LanguageKey title) {
		super(frame, title, "Serverfenster");
		populateFields(server);
	}

	/**
	 * Differs from the Frame constructor only in the owner type; both build and load everything
	 * through populateFields.
	 */
	public ServerDialog(Dialog dialog, Server server, LanguageKey title) {
		super(dialog, title,"Serverfenster");
		populateFields(server);
	}

	/**
	 * Creates every control and then loads the entry into them. setAccentColor, checkSslPort and
	 * applyInput all dereference these fields, so they only work after this method has run.
	 */
	private void populateFields(Server server) {
		setResizable(false);
		// Modality is what makes setVisible(true) in showDialog block until a listener hides the
		// dialog.
		setModal(true);
		this.serverEntry = server;
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 0, 10));
		
		
		add(panel);
		
		JPanel contentPanel = new JPanel(new GridBagLayout());
		
		panel.add(contentPanel, BorderLayout.CENTER);
		
		JPanel serverPanel = new JPanel(new GridBagLayout());
		this.serverBorder = new LocalizedBorder(LanguageKey.WB_Server_TitleBorder_Serverdaten);
		serverPanel.setBorder(BorderFactory.createCompoundBorder(this.serverBorder, new EmptyBorder(0, 10, 0, 10)));
		
		XmlVariable.addToGrid(contentPanel, serverPanel, 0, 0, 1, 1, 1,5, new Insets(0, 0, 10, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_BSCHREIBUNG), 0, 0, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		this.serverNameField = new ServerNameField(this);
		this.serverNameField.setMaxLength(50);
		// Accepts 3 to 50 characters of any kind. ServerNameField.checkInput also rejects a name
		// that another server in Settings already uses; the edited entry may keep its own name.
		this.serverNameField.setPattern(".{3,50}+");		
		XmlVariable.addToGrid(serverPanel, this.serverNameField, 1, 0, 4, 1, 60, 1, new Insets(0, 0, 5, 0));
		this.colorButton = new JButton();
		this.colorButton.setToolTipText(LanguageKey.WB_SERVER_FARBEWAEHLEN.getValue());
		this.colorButton.setIcon(Icons.COLOR);
		this.colorButton.setPreferredSize(new Dimension(20, 20));
		this.colorButton.addActionListener(new ColorPickListener(this));
		
		XmlVariable.addToGrid(serverPanel, this.colorButton, 5, 0, 1, 1, 20, 1, new Insets(0, 5, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_URL), 0, 1, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		// Without a fixed list, the host is typed freely and checked by a regex; with a list, the
		// user can only pick one of AppConfig.LISTED_ENTRIES.
		if (AppConfig.LISTED_ENTRIES == null) {
			RegexTextField url = new RegexTextField();
			url.setMaxLength(50);
			// Admits dot-separated labels made of letters, digits and hyphens, or a single such
			// label. For example, "news.example.com" and "localhost" pass, while "a..b" and "host
			// name" do not.
			url.setPattern("([a-zA-Z0-9[-]]+[.])+[a-zA-Z0-9[-]]+|[a-zA-Z0-9[-]]+");
			this.hostField = url;
		} else {
			JComboBox serverUrl = new JComboBox(AppConfig.LISTED_ENTRIES);
			this.hostField = serverUrl;
		}
		
		XmlVariable.addToGrid(serverPanel, this.hostField, 1, 1, 5, 1, 80, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_PORT), 0, 2, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		this.portSpinner = new JSpinner();
		SpinnerNumberModel portModel = new SpinnerNumberModel();
		portModel.setStepSize(new Integer(1));
		portModel.setMinimum(new Integer(1));
		portModel.setMaximum(new Integer(65536));
		// 119 here, like the other initial spinner values below, is only a default; populateFields
		// overwrites every spinner with the entry's values.
		portModel.setValue(new Integer(119));
		this.portSpinner.setModel(portModel);
		// The "#" format shows the port without grouping separators, so 8080 does not appear as
		// "8,080". Set after the model, which the editor reads its value and bounds from.
		this.portSpinner.setEditor(new JSpinner.NumberEditor(this.portSpinner, "#"));
		
		XmlVariable.addToGrid(serverPanel, this.portSpinner, 1, 2, 1, 1, 10, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new JLabel(), 2, 2, 3, 1, 70, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_CONNECTION), 0, 3, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		this.connectionSpinner = new JSpinner();
		SpinnerNumberModel connectionModel = new SpinnerNumberModel();
		connectionModel.setValue(new Integer(4));
		connectionModel.setStepSize(new Integer(1));
		connectionModel.setMinimum(new Integer(1));
		connectionModel.setMaximum(new Integer(50));
		this.connectionSpinner.setModel(connectionModel);
		
		XmlVariable.addToGrid(serverPanel, this.connectionSpinner, 1, 3, 2, 1, 20, 1, new Insets(0, 0, 5, 0));

		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_SSL), 0, 4, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		this.sslCheckBox = new JCheckBox();
		this.sslCheckBox.setName("cBSSL");
		// ActionEvents come only from user clicks, so the later getModel().setSelected call that
		// loads the entry does not trigger the port prompt.
		this.sslCheckBox.addActionListener(new SslToggleListener(this));
		
		XmlVariable.addToGrid(serverPanel, this.sslCheckBox, 1, 4, 5, 1, 80, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_VHOST), 0, 5, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		this.vhostField =new DomainTextField();
		// Overwritten by the entry's VHost when values are loaded at the end of this method.
		this.vhostField.setText("ZentaLia.local");
		this.vhostField.setMaxLength(50);
		this.vhostField.markHighlighted(true);
		XmlVariable.addToGrid(serverPanel, this.vhostField, 1, 5, 5, 1, 80, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_TIMEOUT), 0, 6, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		// The timeout is edited in seconds while the server keeps milliseconds; the value is
		// converted on load and again in applyInput.
		this.timeoutSpinner = new JSpinner();
		SpinnerNumberModel timeoutModel = new SpinnerNumberModel();
		timeoutModel.setValue(new Integer(180));
		timeoutModel.setStepSize(new Integer(1));
		timeoutModel.setMinimum(new Integer(30));
		timeoutModel.setMaximum(new Integer(10000));
		this.timeoutSpinner.setModel(timeoutModel);
		XmlVariable.addToGrid(serverPanel, this.timeoutSpinner, 1, 6, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(serverPanel, new HtmlLabel(this, LanguageKey.WB_TIME_SEKUNDEN), 3, 6, 4, 1, 60, 1, new Insets(0, 5, 5, 0));
		
		JPanel loginPanel = new JPanel(new GridBagLayout());
		
		this.loginBorder = new LocalizedBorder(LanguageKey.WB_Server_TitleBorder_Login);
		loginPanel.setBorder(BorderFactory.createCompoundBorder(this.loginBorder, new EmptyBorder(0, 10, 0, 10)));
		
		XmlVariable.addToGrid(contentPanel, loginPanel, 0, 1, 1, 1, 1, 2, new Insets(0, 0, 10, 0));
		
		XmlVariable.addToGrid(loginPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_USERNAME), 0, 0, 1, 1, 0.2, 1, new Insets(0, 0, 5, 0));
		
		this.usernameField = new RegexTextField();
		this.usernameField.setMaxLength(50);
		XmlVariable.addToGrid(loginPanel, this.usernameField, 1, 0, 1, 1, 0.8, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(loginPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_PASSWORT), 0, 1, 1, 1, 0.2, 1, new Insets(0, 0, 5, 0));
		
		this.passwordField = new JPasswordField();
		new TextContextMenu(this.passwordField);
		XmlVariable.addToGrid(loginPanel, this.passwordField, 1, 1, 1, 1, 0.8, 1, new Insets(0, 0, 5, 0));

		JPanel headerPanel = new JPanel(new GridBagLayout());
		
		this.headerBorder = new LocalizedBorder(LanguageKey.WB_Server_TitleBorder_Headercheck);
		headerPanel.setBorder(BorderFactory.createCompoundBorder(this.headerBorder, new EmptyBorder(0, 10, 0, 10)));
		
		XmlVariable.addToGrid(contentPanel, headerPanel, 0, 2, 1, 1, 1, 4, new Insets(0, 0, 10, 0));
		
		this.headerCheckBox = new CheckBox(this, LanguageKey.WB_SERVER_HEADERCHECK);
		
		XmlVariable.addToGrid(headerPanel, this.headerCheckBox, 0, 0, 6, 1, 100, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_ERSTER_CHECK), 0, 1, 2, 1, 20, 1, new Insets(0, 0, 5, 0));
		this.firstCheckSpinner = new JSpinner();
		SpinnerNumberModel firstCheckModel = new SpinnerNumberModel();
		firstCheckModel.setValue(new Integer(180));
		firstCheckModel.setStepSize(new Integer(1));
		firstCheckModel.setMinimum(new Integer(60));
		firstCheckModel.setMaximum(new Integer(1140));
		firstCheckModel.setMaximum(null);
		this.firstCheckSpinner.setModel(firstCheckModel);
		
		XmlVariable.addToGrid(headerPanel, this.firstCheckSpinner, 3, 1, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_TIME_SEKUNDEN), 4, 1, 2, 1, 60, 1, new Insets(0, 5, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_NAECHSTERCHECKNACH), 0, 2, 2, 1, 20, 1, new Insets(0, 0, 5, 0));
		this.nextCheckSpinner = new JSpinner();
		SpinnerNumberModel nextCheckModel = new SpinnerNumberModel();
		nextCheckModel.setValue(new Integer(60));
		nextCheckModel.setStepSize(new Integer(1));
		nextCheckModel.setMinimum(new Integer(10));
		nextCheckModel.setMaximum(new Integer(1140));
		nextCheckModel.setMaximum(null);
		this.nextCheckSpinner.setModel(nextCheckModel);
		
		XmlVariable.addToGrid(headerPanel, this.nextCheckSpinner, 3, 2, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_TIME_SEKUNDEN), 4, 2, 2, 1, 60, 1, new Insets(0, 5, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_MAX_CHECK), 0, 3, 2, 1, 20, 1, new Insets(0, 0, 5, 0));
		this.maxCheckSpinner = new JSpinner();
		SpinnerNumberModel maxCheckModel = new SpinnerNumberModel();
		maxCheckModel.setValue(new Integer(10));
		maxCheckModel.setStepSize(new Integer(1));
		maxCheckModel.setMinimum(new Integer(0));
		maxCheckModel.setMaximum(new Integer(999));
		this.maxCheckSpinner.setModel(maxCheckModel);
		
		XmlVariable.addToGrid(headerPanel, this.maxCheckSpinner, 3, 3, 1, 1, 20, 1, new Insets(0, 0, 5, 0));
		
		XmlVariable.addToGrid(headerPanel, new HtmlLabel(this, LanguageKey.WB_SERVER_ANZAHL), 4, 3, 6, 1, 1, 1, new Insets(0, 5, 5, 0));
		
		this.activeCheckBox = new CheckBox(this, LanguageKey.WB_SERVER_ISTAKTIVIERT);
		
		XmlVariable.addToGrid(contentPanel, this.activeCheckBox, 0, 3, 1, 1, 1, 1, new Insets(0, 0, 0, 0));
		
		this.checkUploadServer = new CheckBox(this, LanguageKey.WB_SERVER_SERVER_UPLOAD);
		
		XmlVariable.addToGrid(contentPanel, this.checkUploadServer, 0, 4, 1, 1, 1, 1, new Insets(0, 0, 0, 0));
		
		this.checkHeaderServer = new CheckBox(this, LanguageKey.WB_SERVER_SERVER_HEADERCHECK);
		
		XmlVariable.addToGrid(contentPanel, this.checkHeaderServer, 0, 5, 1, 1, 1, 1, new Insets(0, 0, 0, 0));
		
		this.checkDownloadServer = new CheckBox(this, LanguageKey.WB_SERVER_SERVER_DOWNLOAD);
		
		XmlVariable.addToGrid(contentPanel, this.checkDownloadServer, 0, 6, 1, 1, 1, 1, new Insets(0, 0, 0, 0));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel.add(buttonPanel, BorderLayout.SOUTH);
		{
			this.loginCheckButton = new Button(this, LanguageKey.WB_BTN_LOGIN_CHECK);
			buttonPanel.add(this.loginCheckButton);
			// LoginCheckListener saves the input through applyInput before testing the login.
			this.loginCheckButton.addActionListener(new LoginCheckListener(this));
		}
		{
			this.okButton = new Button(this, LanguageKey.WB_BTN_OK);
			buttonPanel.add(this.okButton);
			this.okButton.addActionListener(new OkListener(this));
		}
		{
			this.cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
			buttonPanel.add(this.cancelButton);
			// CancelListener2 only hides the dialog, so result keeps 10001.
			this.cancelButton.addActionListener(new CancelListener2(this));
		}
		// The focus traversal policy is built from this array, so the order of this array is where
		// the keyboard focus order is set.
		Component[] components = new Component[] {
				this.serverNameField,
				this.colorButton,
				this.hostField,
				this.portSpinner,
				this.connectionSpinner,
				this.sslCheckBox,
				this.vhostField,
				this.timeoutSpinner,
				this.usernameField,
				this.passwordField,
				this.activeCheckBox,
				this.okButton,
				this.cancelButton,
				headerPanel,
				this.headerCheckBox,
				this.checkUploadServer };
		getContentPane().setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(components));
		// pack() lays out the components first; the fixed 500 by 650 size then replaces the packed
		// size.
		pack();
		setSize(new Dimension(500, 650));
		// Needs colorButton and all three borders to exist, so it cannot move above their
		// creation; the server's own colour replaces this default a few lines later.
		setAccentColor(AppConfig.ACCENT_COLOR);
		// A null entry means a new server: a fresh Server supplies the values loaded below, and
		// getServer returns it afterwards.
		if (this.serverEntry == null) {
			this.serverEntry = new Server();
		}
		Server serverEditEntry = this.serverEntry;
		this.serverNameField.setText(serverEditEntry.getNickName());
		this.setAccentColor(serverEditEntry.getColor());
		if (AppConfig.LISTED_ENTRIES == null) {
			RegexTextField url = (RegexTextField) this.hostField;
			url.setText(serverEditEntry.getUrl());
		} else {
			JComboBox serverUrl = (JComboBox) this.hostField;
			// If the stored URL is not one of the listed entries, the combo box reports index -1
			// and the first entry is selected. For example, with entries A and B and a stored URL
			// C, A is shown.
			serverUrl.getModel().setSelectedItem(serverEditEntry.getUrl());
			if(serverUrl.getSelectedIndex() == -1) {
				serverUrl.setSelectedIndex(0);
			}
		}
		this.vhostField.setText(serverEditEntry.getVHost());
		this.portSpinner.setValue(serverEditEntry.getPort());
		this.connectionSpinner.setValue(serverEditEntry.getConnectionCount());
		this.sslCheckBox.getModel().setSelected(serverEditEntry.isUseSsl());
		this.usernameField.setText(serverEditEntry.getUserName());
		try {
			JPasswordField jPasswordField = this.passwordField;
			// getPassphrase is called before decrypt inside the same try, so an exception from
			// either call ends in the catch below.
			AesCrypto.getPassphrase();
			jPasswordField.setText(AesCrypto.decrypt(serverEditEntry.getPassword()));
		} catch (Exception exception) {
			// the password field stays empty if the stored password cannot be decrypted
		}
		// Stored milliseconds become whole seconds: 180000 gives 180, and 180999 also gives 180
		// because the fraction is dropped.
		this.timeoutSpinner.setValue((int) (serverEditEntry.getTimeout() / 1000));
		this.activeCheckBox.getModel().setSelected(serverEditEntry.isActive());
		this.headerCheckBox.getModel().setSelected(serverEditEntry.isHeaderChecking());
		// Also divides milliseconds by 1000. The spinner receives an Integer here, matching its
		// model, which was built with Integers.
		this.firstCheckSpinner.setValue((int) (serverEditEntry.getFirstWaitForCheck() / 1000L));
		this.nextCheckSpinner.setValue((int) (serverEditEntry.getNextWaitForCheck() / 1000L));
		this.maxCheckSpinner.setValue(serverEditEntry.getMaxCheckCount());
		this.checkHeaderServer.getModel().setSelected(serverEditEntry.isUseForCheck());
		this.checkUploadServer.getModel().setSelected(serverEditEntry.isUseForUpload());
		this.checkDownloadServer.getModel().setSelected(serverEditEntry.isUseForDownload());
		this.serverEntry = serverEditEntry;
	}

	/**
	 * Draws the three panel borders in the given colour and keeps the colour as colorButton's
	 * background. Each border gets a new LineBorder, and repaint() shows the change while the
	 * dialog is visible.
	 */
	protected final void setAccentColor(Color color) {
		this.colorButton.setBackground(color);
		this.serverBorder.setBorder(new LineBorder(color));
		this.loginBorder.setBorder(new LineBorder(color));
		this.headerBorder.setBorder(new LineBorder(color));
		repaint();
	}
	
	/**
	 * Offers to match the port to the SSL state. With SSL on, any port other than 563 prompts for
	 * 563; with SSL off, any port other than 119 prompts for 119. For example, switching SSL on at
	 * port 119 asks once, and answering with option 0 sets 563.
	 */
	protected final void checkSslPort() {
		boolean ssl = this.sslCheckBox.isSelected();
		if (ssl) {
			// The spinner value is turned into text and parsed back into an int, which works for
			// the Integer the model holds.
			if (Integer.parseInt("" + this.portSpinner.getValue()) != 563) {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("$PORT", "563 (SSL)");
				int selection = MessageDialogs.showConfirmWithValues(this, LanguageKey.WB_Server_Dlg_Portumstellung_Titel, LanguageKey.WB_Server_Dlg_Portumstellung_Text, 400, 80, 0, 3, values);
				// Only option 0 changes the port; any other answer keeps the current value.
				if (selection == 0) {
					this.portSpinner.setValue(563);
				}
			}
		} else if (Integer.parseInt("" + this.portSpinner.getValue()) != 119) {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("$PORT", "119");
			int selection = MessageDialogs.showConfirmWithValues(this, LanguageKey.WB_Server_Dlg_Portumstellung_Titel, LanguageKey.WB_Server_Dlg_Portumstellung_Text, 400, 80, 0, 3, values);
			if (selection == 0) {
				this.portSpinner.setValue(119);
			}
		}
	}

	/**
	 * OkListener calls this after applyInput succeeds. It records 10000 as the result and then
	 * hides the dialog, which lets showDialog return.
	 */
	protected final void cancel() {
		this.result = 10000;
		setVisible(false);
	}

	/**
	 * Never null after construction, because populateFields substitutes a new Server for null. It
	 * holds whatever applyInput last wrote, even if the dialog was cancelled afterwards.
	 */
	public final Server getServer() {
		return this.serverEntry;
	}

	/**
	 * Blocks in setVisible(true) because the dialog is modal, so result is read only after a
	 * listener or the window has hidden it. It returns 10000 once OK has succeeded and 10001 if OK
	 * never has.
	 */
	public final int showDialog() {
		setVisible(true);
		return this.result;
	}

	/**
	 * Validates the input fields and, if all are valid, writes the values into the edited server.
	 */
	static boolean applyInput(ServerDialog dialog) {
		// All three checks run before returning, so every invalid field is painted red at once,
		// not only the first.
		boolean error = false;
		if (dialog.serverNameField.isInputValid()) {
			dialog.serverNameField.setBackground(Color.WHITE);
		} else {
			dialog.serverNameField.setBackground(Color.RED);
			error = true;
		}
		// A combo-box host is not validated, since its value comes from the fixed list.
		if (AppConfig.LISTED_ENTRIES == null) {
			RegexTextField urlField = (RegexTextField) dialog.hostField;
			if (urlField.isInputValid()) {
				urlField.setBackground(Color.WHITE);
			} else {
				urlField.setBackground(Color.RED);
				error = true;
			}
		}
		if (dialog.usernameField.isInputValid()) {
			dialog.usernameField.setBackground(Color.WHITE);
		} else {
			dialog.usernameField.setBackground(Color.RED);
			error = true;
		}
		// If any field is invalid, nothing is written, so the server keeps its previous values.
		if (error) {
			return false;
		}
		dialog.serverEntry.setNickName(dialog.serverNameField.getText());
		dialog.serverEntry.setColor(dialog.colorButton.getBackground());
		if (AppConfig.LISTED_ENTRIES == null) {
			RegexTextField url = (RegexTextField) dialog.hostField;
			dialog.serverEntry.setUrl(url.getText());
		} else {
			JComboBox serverList = (JComboBox) dialog.hostField;
			// With no selection, the first list entry is saved, the same fallback used when
			// loading.
			if (serverList.getSelectedIndex() == -1) {
				dialog.serverEntry.setUrl((String) serverList.getModel().getElementAt(0));
			} else {
				dialog.serverEntry.setUrl(serverList.getSelectedItem().toString());
			}
		}
		dialog.serverEntry.setPort(Integer.parseInt(dialog.portSpinner.getValue().toString()));
		dialog.serverEntry.setUseSsl(dialog.sslCheckBox.isSelected());
		// The connection count goes to createConnections rather than to a plain setter.
		dialog.serverEntry.createConnections(Integer.parseInt(dialog.connectionSpinner.getValue().toString()));
		dialog.serverEntry.setUserName(dialog.usernameField.getText());
		dialog.serverEntry.setPassword(new String(dialog.passwordField.getPassword()));
		dialog.serverEntry.setVHost(dialog.vhostField.getText());
		// Converts seconds back to milliseconds: 180 in the spinner stores 180000.
		dialog.serverEntry.setTimeout(Integer.parseInt(dialog.timeoutSpinner.getValue().toString()) * 1000);
		dialog.serverEntry.setActive(dialog.activeCheckBox.isSelected());
		dialog.serverEntry.setHeaderChecking(dialog.headerCheckBox.isSelected());
		dialog.serverEntry.setUseForCheck(dialog.checkHeaderServer.isSelected());
		dialog.serverEntry.setUseForUpload(dialog.checkUploadServer.isSelected());
		dialog.serverEntry.setUseForDownload(dialog.checkDownloadServer.isSelected());
		// Both waits are multiplied as ints and then widened to long: 180 becomes 180000 ms, and
		// the next-check default of 60 becomes 60000.
		dialog.serverEntry.setFirstWaitForCheck((long) (Integer.parseInt(dialog.firstCheckSpinner.getValue().toString()) * 1000));
		dialog.serverEntry.setNextWaitForCheck((long) (Integer.parseInt(dialog.nextCheckSpinner.getValue().toString()) * 1000));
		dialog.serverEntry.setMaxCheckCount(Integer.parseInt(dialog.maxCheckSpinner.getValue().toString()));
		return true;
	}

}
