/*
 * Modal two-tab dialog that collects an upload job: the first tab holds the job name, the sender
 * and an ordered file list, and the second holds the newsgroups and the subject template. The
 * constructor builds both tabs, attaches a listener object to each button, and pre-fills name,
 * subject and groups from job.jb in the data directory. moveSelectedUp and moveSelectedDown
 * reorder the file list, and chooseFiles appends to it. submitJob validates the fields, creates
 * the UploadJob, saves name, subject and groups back to job.jb for the next dialog, and hides the
 * dialog.
 */
package zentalia.gui;

import app.widgets.RememberingFileChooser;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * JobAddDialog stellte die Elemente für einen UploadJobs Auftrag zur Verfügung
 */

public final class JobAddDialog extends RememberedDialog {

	/**
	 * File chooser liefert die Instanz einer Datei zum lokalen Dateisystem
	 * zurück.
	 */
	private RememberingFileChooser fileChooser;

	/**
	 * Holds the chosen File objects in upload order; it is package-visible so FileListKeyAdapter
	 * can remove entries.
	 */
	DefaultListModel fileListModel = new DefaultListModel();
	JList fileList;

	/**
	 * Name des Auftrags; verbotene Zeichen werden über ein Muster
	 * ausgeschlossen.
	 */

	private RegexTextField nameField;
	private JScrollPane fileScrollPane;
	/**
	 * Panel für die Gruppen des Auftrags.
	 */

	private GroupSettingsPanel groupsPanel;
	/**
	 * Panel für den Absender des jobs.
	 */
	private AddressorPanel senderPanel;
	/**
	 * Feld für das Subject des Auftrags.
	 */
	private RegexTextField subjectField;
	private Button nextButton;

	private Button step1CancelButton;

	JPanel step1Panel;
	JPanel step2Panel;
	private Button step2CancelButton;
	private Button backButton;
	private Button addFilesButton;
	JTabbedPane tabbedPane;

	/**
	 * Template file shared by every dialog instance: the constructor reads it, and it is rewritten
	 * after each UploadJob.create in submitJob.
	 */
	private static final File jobFile = new File(
			zentalia.main.Settings
					.resolveHomeDirectory(zentalia.main.AppConfig.DATA_DIR_NAME)
					.getAbsolutePath() + "/job.jb");

	/**
	 * Create the dialog.
	 */
	public JobAddDialog(JFrame parent, zentalia.main.LanguageKey key) {
		super(parent, key, "Auftrag Hinzufuegen");
		setLayout(new BorderLayout());

		JPanel rootPanel = new JPanel();
		JPanel rootPanel2 = new JPanel();

		tabbedPane = new JTabbedPane();
		add(tabbedPane, BorderLayout.CENTER);

		step1Panel = new JPanel(new BorderLayout());
		step2Panel = new JPanel(new BorderLayout());
		tabbedPane.addTab(zentalia.main.LanguageKey.WB_Add_Schritt1.getValue(),
				step1Panel);
		tabbedPane.addTab(zentalia.main.LanguageKey.WB_Add_Schritt2.getValue(),
				step2Panel);

		rootPanel.setLayout(new GridBagLayout());
		rootPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// Each tab's content is its own focus cycle root, so Tab traversal stays inside that tab.
		rootPanel.setFocusCycleRoot(true);
		step1Panel.add(rootPanel, BorderLayout.CENTER);

		rootPanel2.setLayout(new GridBagLayout());
		rootPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
		rootPanel2.setFocusCycleRoot(true);
		step2Panel.add(rootPanel2, BorderLayout.CENTER);

		setResizable(true);
		setSize(new Dimension(700, 620));
		setMinimumSize(new Dimension(700, 500));

		fileChooser = new RememberingFileChooser("DateienHinzufuegen",
				MainWindow.getInstance());

		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		app.widgets.XmlVariable.addToGrid(rootPanel, new HtmlLabel(this,	zentalia.main.LanguageKey.WB_ADD_AUFTRAGSNAME),
				0, 0, 1, 1, 100.0D, 100.0D,
				null);

		nameField = new RegexTextField();
		// The regex accepts one or more characters, none of which is / \ : * ? " < > or |, so an
		// empty name fails as well.
		nameField.setPattern("([^/\\\\:*?\"<>|])+");
		nameField
				.setToolTipText(zentalia.main.LanguageKey.WB_Hinzufuegen_VerboteneZeichen
						.getValue()
						+ ": /, \\, :, *, ?, \", <, >, |");
		app.widgets.XmlVariable.addToGrid(rootPanel, nameField, 0, 1, 1, 1,
				100.0D, 100.0D, null);

		app.widgets.XmlVariable.addToGrid(rootPanel,
				new HtmlLabel(this, zentalia.main.LanguageKey.WB_Add_Absender),
				0, 2, 1, 1, 100.0D, 100.0D,
				null);

		senderPanel = new AddressorPanel();
		app.widgets.XmlVariable.addToGrid(rootPanel, senderPanel, 0, 3, 1, 1,
				100.0D, 100.0D, null);

		app.widgets.XmlVariable.addToGrid(rootPanel,
				new HtmlLabel(this,	zentalia.main.LanguageKey.WB_ADD_DATEIEN), 0, 4, 1,
				1, 100.0D, 100.0D, null);

		JPanel fileTablePanel = new JPanel(new BorderLayout());
		fileScrollPane = new JScrollPane();
		fileTablePanel.add(fileScrollPane, BorderLayout.CENTER);
		// 22 is ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS.
		fileScrollPane.setVerticalScrollBarPolicy(22);

		fileList = new JList();

		fileList.setDragEnabled(true);

		fileScrollPane.setViewportView(fileList);
		// Empty title with the default justification and position, both 0.
		fileList.setBorder(new TitledBorder(null, "", 0, 0, null, null));
		fileList.setModel(fileListModel);

		fileList.addKeyListener(new FileListKeyAdapter(this));

		// A y weight of 800, against 100 for the other rows, gives the file list most of the extra
		// height.
		app.widgets.XmlVariable.addToGrid(rootPanel, fileTablePanel, 0, 5, 1, 8,
				100.0D, 800.0D, null);

		// FlowLayout alignment 1 is CENTER, with 10-pixel gaps.
		JPanel fileButtons = new JPanel(new FlowLayout(1, 10, 10));
		fileTablePanel.add(fileButtons, BorderLayout.SOUTH);

		Button addFileButton = new Button(this,
				zentalia.main.LanguageKey.WB_BTN_HINZUFUEGEN);

		fileButtons.add(addFileButton);
		addFileButton.addActionListener(new ClearActionListener(this));

		Button moveUpButton = new Button(this,
				zentalia.main.LanguageKey.WB_ADD_HOCH);
		moveUpButton.addActionListener(new RefreshActionListener(this));
		fileButtons.add(moveUpButton);

		Button moveDownButton = new Button(this,
				zentalia.main.LanguageKey.WB_ADD_RUNTER);

		moveDownButton.addActionListener(new ReloadActionListener(this));
		fileButtons.add(moveDownButton);
		app.widgets.XmlVariable.addToGrid(rootPanel2,
				new HtmlLabel(this, zentalia.main.LanguageKey.WB_ADD_GRUPPEN), 0, 0,
				1, 1, 100.0D, 100.0D,
				null);

		groupsPanel = new GroupSettingsPanel(this);
		// A y weight of 1400 lets the groups panel take most of the second tab's height.
		app.widgets.XmlVariable.addToGrid(rootPanel2, groupsPanel, 0, 1, 1, 14,
				100.0D, 1400.0D,
				null);

		app.widgets.XmlVariable.addToGrid(rootPanel2,
				new HtmlLabel(this,	zentalia.main.LanguageKey.WB_ADD_SUBJECT), 0, 15, 1,
				1, 100.0D, 100.0D, null);

		subjectField = new RegexTextField();
		// Starts from the configured file name template; a subject saved in job.jb overrides it
		// below.
		subjectField.setText(zentalia.main.Settings.getFileNameTemplate());
		subjectField
				.setToolTipText("<html>"
						+ zentalia.main.LanguageKey.WB_Add_Subject_ToolTipText
								.getValue().replace("\n", "<br>") + "</html>");
		app.widgets.XmlVariable.addToGrid(rootPanel2, subjectField, 0, 16, 1, 1,
				100.0D, 100.0D, null);

		JPanel rootButtons1 = new JPanel(new FlowLayout(1, 10, 10));
		JPanel rootButtons2 = new JPanel(new FlowLayout(1, 10, 10));
		step1Panel.add(rootButtons1, BorderLayout.SOUTH);
		step2Panel.add(rootButtons2, BorderLayout.SOUTH);

		nextButton = new Button(this, zentalia.main.LanguageKey.WB_Btn_Weiter);
		rootButtons1.add(nextButton);
		nextButton.addActionListener(new ShowSettingsTabListener(this));

		step1CancelButton = new Button(this,
				zentalia.main.LanguageKey.WB_BTN_ABBRECHEN);
		rootButtons1.add(step1CancelButton);
		step1CancelButton.addActionListener(new CloseWindowListener(this));

		backButton = new Button(this, zentalia.main.LanguageKey.WB_Btn_Zurueck);
		rootButtons2.add(backButton);
		backButton.addActionListener(new ShowLanguageTabListener(this));

		addFilesButton = new Button(this,
				zentalia.main.LanguageKey.WB_BTN_DATEIENHINZUFUEGEN);
		rootButtons2.add(addFilesButton);
		addFilesButton.addActionListener(new SetReadyStateListener(this));

		step2CancelButton = new Button(this,
				zentalia.main.LanguageKey.WB_BTN_ABBRECHEN);
		rootButtons2.add(step2CancelButton);
		step2CancelButton.addActionListener(new DismissWindowListener(this));

		// Sets an explicit Tab order for these components instead of the layout order.
		rootPanel2.setFocusTraversalPolicy(new app.focus.ArrayFocusTraversalPolicy(new java.awt.Component[] {
				nameField, addFileButton, moveUpButton, moveDownButton,
				groupsPanel, subjectField, addFilesButton, step2CancelButton }));

		// pack lays the components out, then setSize replaces the packed size.
		pack();
		setSize(new Dimension(600, 550));

		placeOver(MainWindow.getInstance());
		// Because the dialog is modal, making it visible blocks the caller until the dialog is
		// hidden.
		setModal(true);

		// Werte des zuletzt angelegten Auftrags vorbelegen
		Document document = app.widgets.XmlVariable.loadDocument(jobFile);
		try {
			Element root = document.getRootElement();
			// The fields are filled in turn, so an exception on Name or Subject leaves the later
			// fields at their defaults.
			app.widgets.XmlVariable.fillTextField(root, "Name", this.nameField);
			app.widgets.XmlVariable.fillTextField(root, "Subject", this.subjectField);
			app.widgets.XmlVariable.applyChildText(root, "Groups", "Group", this.groupsPanel);
		} catch (Exception ex) {
			// fehlende oder ungültige Vorlage wird ignoriert
		}
	}

	protected final void moveSelectedUp() {
		// JList returns the selected indices in ascending order, matching the order of the
		// selected values.
		List selected = fileList.getSelectedValuesList();
		int[] indices = fileList.getSelectedIndices();
		int i = 0;
		for (; i < selected.size(); i++) {
			int index = indices[i];
			// An item whose index is at most i sits in a block packed at the top and stays put, so
			// selected items never pass each other; for example, selection 0, 1, 4 becomes 0, 1,
			// 3.
			if (index <= i)
				continue;
			Object obj = fileListModel.getElementAt(index - 1);
			fileListModel.setElementAt(selected.get(i), index - 1);
			fileListModel.setElementAt(obj, index);
			indices[i]--;
		}
		// Selects the items at their new positions.
		fileList.setSelectedIndices(indices);
	}

	protected final void moveSelectedDown() {
		List selected = fileList.getSelectedValuesList();
		int[] indices = fileList.getSelectedIndices();
		int i = selected.size() - 1;
		for (; i >= 0; i--) {
			int newIndex;
			// indices.length - i counts the selected items from here to the end; if they already
			// fill the bottom of the list the item stays, so with size 6 and 1, 4, 5 selected the
			// result is 2, 4, 5.
			if (((newIndex = indices[i]) + (indices.length - i)) >= fileListModel
					.getSize())
				continue;
			Object obj = fileListModel.getElementAt(newIndex + 1);
			fileListModel.setElementAt(selected.get(i), newIndex + 1);
			fileListModel.setElementAt(obj, newIndex);
			indices[i]++;
		}
		fileList.setSelectedIndices(indices);
	}

	/**
	 * Checks groups, name, subject, files and sender in that order. On the first failure it
	 * selects the tab holding that field, shows an error message (type 0 is ERROR_MESSAGE) and
	 * returns with the dialog still open.
	 */
	protected final void submitJob(zentalia.main.ArticleState readyForPostingState) {

		List groups = null;
		try {
			if ((groups = groupsPanel.getGroups()).size() == 0) {
				tabbedPane.setSelectedComponent(step2Panel);
				JOptionPane.showMessageDialog(this,
						zentalia.main.LanguageKey.WB_ADD_GRUPPEAUSWAEHLEN
								.getValue(),
						zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
						0);

				return;
			}
			// The name must be non-empty and must pass isInputValid.
			if (this.nameField.getText().equals("")
					|| !this.nameField.isInputValid()) {
				tabbedPane.setSelectedComponent(step1Panel);
				JOptionPane
						.showMessageDialog(
								this,
								zentalia.main.LanguageKey.WB_ADD_AUFTRAGSNAME
										.getValue(),
										zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
										0);

				return;
			}

			if (this.subjectField.getText().equals("")) {
				tabbedPane.setSelectedComponent(step2Panel);
				JOptionPane
						.showMessageDialog(
								this,
								zentalia.main.LanguageKey.WB_ADD_SUBJECTWAEHLEN
										.getValue(),
										zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
										0);

				return;
			}

			if (this.fileListModel.getSize() == 0) {
				tabbedPane.setSelectedComponent(step1Panel);
				JOptionPane
						.showMessageDialog(
								this,
								zentalia.main.LanguageKey.WB_ADD_DATEIENHINZUFUEGEN
										.getValue(),
										zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
										0);

				return;
			}
			if (senderPanel.getSelectedAddressor() == null) {
				tabbedPane.setSelectedComponent(step1Panel);
				JOptionPane
						.showMessageDialog(
								this,
								zentalia.main.LanguageKey.WB_Add_AbsenderFestlegen
										.getValue(),
										zentalia.main.LanguageKey.WB_ADD_FEHLER.getValue(),
										0);

				return;
			}
			// Copies the model into an array in list order, which is passed on to
			// UploadJob.create.
			File[] files = new File[fileListModel.getSize()];
			for (int i = 0; i < files.length; i++) {
				if ((File) fileListModel.getElementAt(i) != null) {
					files[i] = (File) fileListModel.getElementAt(i);
				}
			}
			// Lines per part come from the settings, the sender is passed through copy(), and
			// readyForPostingState is handed on unchanged.
			zentalia.main.UploadJob.create(this.nameField.getText(),
					java.util.Arrays.asList(files), this.subjectField.getText(),
					groups, zentalia.main.Settings.getLinesPerPart(),
					senderPanel.getSelectedAddressor().copy(), true, null,
					readyForPostingState);

			// Reached only after create returns: builds the Job template with Name, Subject and
			// Groups, the same elements the constructor reads back.
			org.jdom2.Element root = new org.jdom2.Element("Job");
			app.widgets.XmlVariable.addChildText(root, "Name", this.nameField.getText());

			app.widgets.XmlVariable.addChildText(root, "Subject", this.subjectField.getText());

			app.widgets.XmlVariable.addChildList(root, "Groups", "Group",
					this.groupsPanel.getGroups());

			app.widgets.XmlVariable.saveDocument(
					jobFile,
					zentalia.main.AppConfig.EXTENDED_MODE,
					false, new org.jdom2.Document(root));

			// Saves the window bounds and hides the dialog, which releases the caller blocked in
			// setVisible.
			rememberBounds();
			this.setVisible(false);
		} catch (Exception ex) {
			// Any exception, including one from UploadJob.create or from saving job.jb, is logged
			// and leaves the dialog open.
			zentalia.util.AppUtils.logException(ex);
		}
	}

	protected final void chooseFiles() {

		// Cancel leaves the list unchanged; on approval every chosen file is appended in the order
		// the chooser returns them, duplicates included.
		int returnValue = this.fileChooser.showOpenDialog(this);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			List files = Arrays.asList(fileChooser.getSelectedFiles());

			for (Iterator it = files.iterator(); it.hasNext();) {
				File element = (File) it.next();
				this.fileListModel.addElement(element);
			}
		}
	}

}
