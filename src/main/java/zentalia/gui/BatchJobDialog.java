/*
 * Builds a modal dialog for defining a batch upload. It has tabs for variables, commands run
 * before the upload, general upload settings, commands run after the upload, and template
 * load/save. Three table models hold the variables and the two command lists. The edit, reorder,
 * XML read/write and submit methods all work on these models. The constructor ends with
 * readFile(null), which restores the last state from batchjob.jb when that file exists. submit
 * saves that state back, checks groups, sender and name, substitutes variables into every command
 * and text field, and builds the before and after SemaphoreLists that are passed with the settings
 * to a new UploadJob.
 */
package zentalia.gui;

import app.widgets.RememberingFileChooser;
import app.widgets.SemaphoreList;
import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import app.settings.RegexTextField;
import app.ui.HtmlLabel;
import app.ui.LocalizedBorder;
import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.gui.table.ItemTableModel;
import zentalia.gui.table.VariableTableModel;
import zentalia.main.AppConfig;
import zentalia.main.ArticleState;
import zentalia.main.Job;
import zentalia.main.JobType;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * A modal dialog built on RememberedDialog; submit calls the inherited rememberBounds whichever
 * way it ends.
 */
public final class BatchJobDialog extends RememberedDialog {
    /**
     * Rows are user variables: writeFile stores each as an XML element, and submit turns them into
     * the name/value map used for every substitution.
     */
    VariableTableModel variablesModel = new VariableTableModel();
    JTable variablesTable;
    /**
     * Commands run before the upload; writeFile and submit iterate its items field directly rather
     * than going through table rows.
     */
    ItemTableModel beforeModel = new ItemTableModel();
    JTable beforeUploadTable;
    /**
     * Commands run after the upload; handled like beforeModel, except that submit picks a job type
     * for each from the command's prefix.
     */
    ItemTableModel afterModel = new ItemTableModel();
    JTable afterUploadTable;
    /**
     * Holds the job name; submit checks it with isInputValid after variable substitution and puts
     * the old text back if that check fails.
     */
    private RegexTextField nameField;
    private RegexTextField subjectField;
    private GroupSettingsPanel groupsList;
    /**
     * Upload path; submit always turns it into one AddPath job placed after all before-upload
     * commands.
     */
    private RegexTextField pathField;
    /**
     * Shared by the load and save choosers so both list and preselect only .tlp files.
     */
    private ExtensionFileFilter templateFilter = new ExtensionFileFilter("*.tlp", ".tlp");
    /**
     * Read only by submit; writeFile and readFile do not touch it, so loading a template keeps the
     * current sender selection.
     */
    private AddressorPanel senderField;

    /**
     * Builds the button bar and the five tabs, then loads the saved default state; readFile must
     * run last because it needs the before and after tables to exist with their four columns.
     */
    public BatchJobDialog(JFrame owner, LanguageKey locale) {
        super(owner, locale, "Batchauftrag Hinzufuegen");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setFocusCycleRoot(true);
        setMinimumSize(new Dimension(600, 400));
        //Button Panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        //Ok Button
        Button submitButton = new Button(this, LanguageKey.WB_BTN_AUFTRAG_HINZUFUEGEN);
        buttonPanel.add(submitButton);
        submitButton.addActionListener(new BatchJobSubmitAction(this));
        Button cancelButton = new Button(this, LanguageKey.WB_BTN_AUFTRAG_ABBRECHEN);
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new BatchJobCancelAction(this));
        // Define models
        beforeModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Aktiviert.getValue());
        beforeModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Befehl.getValue());
        beforeModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Rueckgabewert.getValue());
        beforeModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Check.getValue());
        afterModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Aktiviert.getValue());
        afterModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Befehl.getValue());
        afterModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Rueckgabewert.getValue());
        afterModel.addColumn(LanguageKey.WB_BATCHJOB_Column_Check.getValue());
        setSize(new Dimension(780, 580));
        // Modal, so showing the dialog blocks its caller until it is hidden by submit or the
        // cancel action.
        setModal(true);
        placeOver(MainWindow.getInstance());

        // Tabs
        JTabbedPane tabbedPane =
                new JTabbedPane();
        tabbedPane.setBorder(new EmptyBorder(10, 10, 0, 10));
        tabbedPane.setBounds(0, 0, 792, 459);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        //Variablen
        JPanel variablesPanel = new JPanel();
        variablesPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        tabbedPane.addTab(LanguageKey.WB_BATCHJOB_TAB1.getText(), null,
                variablesPanel, null);
        variablesPanel.setLayout(new BorderLayout());

        HtmlLabel variablesInfo =
                new HtmlLabel(this, LanguageKey.WB_BATCHJOB_VARIABLE);
        variablesInfo.setBorder(new EmptyBorder(0, 0, 10, 0));
        variablesInfo.setFont(new Font("", Font.BOLD, 12));
        variablesPanel.add(variablesInfo, BorderLayout.NORTH);

        JScrollPane listsPane1 = new JScrollPane();
        // Vertical scrollbars are always shown so each list's width stays the same when rows are
        // added or removed; the other two tabs use the same setting.
        listsPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        listsPane1.setBackground(Color.WHITE);
        variablesPanel.add(listsPane1, BorderLayout.CENTER);

        variablesTable = new JTable();
        // The mouse and key listeners get the dialog itself, so they can call its protected edit
        // methods for the selected row.
        variablesTable.addMouseListener(new VariablesTableMouseListener(this));
        variablesTable.addKeyListener(new VariablesTableKeyListener(this));
        variablesTable.setShowVerticalLines(false);
        variablesTable.setShowHorizontalLines(false);
        variablesTable.setModel(variablesModel);
        listsPane1.setViewportView(variablesTable);

        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout(new FlowLayout());
        variablesPanel.add(buttonPanel1, BorderLayout.SOUTH);
        Button variablesInsertBtn =
                new Button(this, LanguageKey.WB_BTN_HINZUFUEGEN);
        variablesInsertBtn.addActionListener(new AddVariableAction(this));
        buttonPanel1.add(variablesInsertBtn);
        Button variablesEditBtn = new Button(this, LanguageKey.WB_BTN_BEARBEITEN);
        variablesEditBtn.addActionListener(new EditVariableAction(this));
        buttonPanel1.add(variablesEditBtn);
        Button variablesRemoveBtn = new Button(this, LanguageKey.WB_BTN_LOESCHEN);
        variablesRemoveBtn.addActionListener(new RemoveVariableAction(this));
        buttonPanel1.add(variablesRemoveBtn);
        Button variablesUpBtn = new Button(this, LanguageKey.WB_BTN_HOCH);
        variablesUpBtn.addActionListener(new MoveVariableUpAction(this));
        buttonPanel1.add(variablesUpBtn);
        Button variablesDownBtn = new Button(this, LanguageKey.WB_BTN_RUNTER);
        variablesDownBtn.addActionListener(new MoveVariableDownAction(this));
        buttonPanel1.add(variablesDownBtn);
        //Befehle vor dem Upload
        JPanel beforeUploadPanel = new JPanel();
        beforeUploadPanel.setBorder(new EmptyBorder(10, 10, 0, 10));

        tabbedPane.addTab(LanguageKey.WB_BATCHJOB_TAB2.getValue(), null, beforeUploadPanel, null);
        beforeUploadPanel.setLayout(new BorderLayout());

        HtmlLabel beforeInfo =
                new HtmlLabel(this, LanguageKey.WB_BATCHJOB_BEFEHLE_VORM_UPLOAD);
        beforeInfo.setBorder(new EmptyBorder(0, 0, 10, 0));
        beforeInfo.setFont(new Font("", Font.BOLD, 12));
        beforeUploadPanel.add(beforeInfo, BorderLayout.NORTH);

        JScrollPane listsPane2 = new JScrollPane();
        listsPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        listsPane2.setBackground(Color.WHITE);
        beforeUploadPanel.add(listsPane2, BorderLayout.CENTER);

        beforeUploadTable = new JTable();
        beforeUploadTable.addMouseListener(new BeforeTableMouseListener(this));
        beforeUploadTable.addKeyListener(new BeforeTableKeyListener(this));
        beforeUploadTable.setShowVerticalLines(false);
        beforeUploadTable.setShowHorizontalLines(false);
        beforeUploadTable.setModel(beforeModel);
        listsPane2.setViewportView(beforeUploadTable);

        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.setLayout(new FlowLayout());
        beforeUploadPanel.add(buttonPanel2, BorderLayout.SOUTH);
        Button beforeInsertBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_HINZUFUEGEN);
        beforeInsertBtn.addActionListener(new AddBeforeCommandAction(this));
        buttonPanel2.add(beforeInsertBtn);
        Button beforeEditBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_BEARBEITEN);
        beforeEditBtn.addActionListener(new EditBeforeCommandAction(this));
        buttonPanel2.add(beforeEditBtn);
        Button beforeRemoveBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_LOESCHEN);
        beforeRemoveBtn.addActionListener(new RemoveBeforeCommandAction(this));
        buttonPanel2.add(beforeRemoveBtn);
        Button beforeUpBtn = new Button(this, LanguageKey.WB_BTN_HOCH);
        beforeUpBtn.addActionListener(new MoveBeforeCommandUpAction(this));
        buttonPanel2.add(beforeUpBtn);
        Button beforeDownBtn = new Button(this, LanguageKey.WB_BTN_RUNTER);
        beforeDownBtn.addActionListener(new MoveBeforeCommandDownAction(this));
        buttonPanel2.add(beforeDownBtn);
        //Allgemein
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        tabbedPane.addTab(LanguageKey.WB_BATCHJOB_TAB3.getValue(), null, mainPanel,
                LanguageKey.WB_BATCHJOB_TAB3.getValue());

        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_JOB_NAME), 0, 0,
                2, 1, 1, 1, null);

        nameField = new RegexTextField();
        nameField.setToolTipText(
                LanguageKey.WB_BATCHJOB_VERBOTENE_ZEICHEN.getValue() + " /, \\, :, *, ?, \", <, >, |");
        // Accepts one or more characters, none of which may be / \ : * ? " < > |, which matches
        // the list shown in the tooltip above; an empty name does not match.
        nameField.setPattern("([^/\\\\:*?\"<>|])+");
        XmlVariable.addToGrid(mainPanel, nameField, 0, 1, 2, 1, 1, 1, null);

        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_Absender), 0, 2,
                2, 1, 1, 1, null);

        senderField = new AddressorPanel();
        XmlVariable.addToGrid(mainPanel, senderField, 0, 3, 2, 1, 1, 1,
                new Insets(0, 0, 10, 0));

        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_PATH_UPLOAD_TEXT), 0, 4,
                1, 1, 1, 1, null);

        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_PATH), 0, 5,
                1, 1, 1, 1, null);

        pathField = new RegexTextField();
        // Matches any text, including an empty one, so the path never fails this pattern.
        pathField.setPattern("(.)*");
        XmlVariable.addToGrid(mainPanel, pathField, 0, 6, 1, 1, 1, 1, null);
        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_SUBJECT), 0, 7,
                2, 1, 1, 1, null);

        subjectField = new RegexTextField();

        // A starting value from the settings; readFile(null) at the end of the constructor may
        // replace it with the Subject stored in batchjob.jb.
        subjectField.setText(Settings.getFileNameTemplate());
        // Swing tooltips honour line breaks only in HTML, so each newline in the localized text
        // becomes <br> inside an html wrapper.
        subjectField.setToolTipText("<html>" + LanguageKey.WB_BATCHJOB_Subject_ToolTipText.getValue().replace("\n",
                "<br>") + "</html>");
        XmlVariable.addToGrid(mainPanel, subjectField, 0, 8, 2, 1, 1, 1, null);
        XmlVariable.addToGrid(mainPanel, new HtmlLabel(this, LanguageKey.WB_BATCHJOB_GRUPPEN),
                0, 9, 2, 1, 1, 1, null);

        groupsList = new GroupSettingsPanel(this);
        groupsList.setMinimumSize(new Dimension(200, 2));
        XmlVariable.addToGrid(mainPanel, groupsList, 0, 10, 2, 1, 1, 15, null);
        //Befehle nach dem Upload
        JPanel uploadPanel = new JPanel();
        uploadPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        tabbedPane.addTab(LanguageKey.WB_BATCHJOB_TAB4.getValue(), null, uploadPanel, null);
        uploadPanel.setLayout(new BorderLayout());

        HtmlLabel infoText =
                new HtmlLabel(this, LanguageKey.WB_BATCHJOB_NACH_DEM_UPLOAD_TEXT);
        infoText.setBorder(new EmptyBorder(0, 0, 10, 0));
        uploadPanel.add(infoText, BorderLayout.NORTH);

        JScrollPane listsPane3 = new JScrollPane();
        listsPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        listsPane3.setBackground(Color.WHITE);
        uploadPanel.add(listsPane3, BorderLayout.CENTER);

        afterUploadTable = new JTable();
        afterUploadTable.addMouseListener(new AfterTableMouseListener(this));
        afterUploadTable.addKeyListener(new AfterTableKeyListener(this));
        afterUploadTable.setShowVerticalLines(false);
        afterUploadTable.setShowHorizontalLines(false);
        afterUploadTable.setModel(afterModel);
        listsPane3.setViewportView(afterUploadTable);

        JPanel buttonPanel3 = new JPanel();
        buttonPanel3.setLayout(new FlowLayout());
        uploadPanel.add(buttonPanel3, BorderLayout.SOUTH);
        Button afterInsertBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_HINZUFUEGEN);
        afterInsertBtn.addActionListener(new AddAfterCommandAction(this));
        buttonPanel3.add(afterInsertBtn);
        Button afterEditBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_BEARBEITEN);
        afterEditBtn.addActionListener(new EditAfterCommandAction(this));
        buttonPanel3.add(afterEditBtn);
        Button afterRemoveBtn =
                new Button(this, LanguageKey.WB_BTN_BEFEHL_LOESCHEN);
        afterRemoveBtn.addActionListener(new RemoveAfterCommandAction(this));
        buttonPanel3.add(afterRemoveBtn);
        Button afterUpBtn = new Button(this, LanguageKey.WB_BTN_HOCH);
        afterUpBtn.addActionListener(new MoveAfterCommandUpAction(this));
        buttonPanel3.add(afterUpBtn);
        Button afterDownBtn =
                new Button(this, LanguageKey.WB_BTN_RUNTER);
        afterDownBtn.addActionListener(new MoveAfterCommandDownAction(this));
        afterDownBtn.setBounds(511, 398, 95, 23);
        buttonPanel3.add(afterDownBtn);
        //Templates
        JPanel panel12 = new JPanel(new GridBagLayout());
        panel12.setBorder(new EmptyBorder(10, 10, 10, 10));
        tabbedPane.addTab(LanguageKey.WB_BATCHJOB_TAB5.getValue(), null, panel12,
                null);

        JPanel panel2 = new JPanel();
        panel2.setBorder(new LocalizedBorder(LanguageKey.WB_BATCHJOB_Tab5_TemplateLadenTitel));

        XmlVariable.addToGrid(panel12, panel2, 0, 0, 1, 1, 1, 1, null);
        JPanel panel5 = new JPanel();
        panel5.setBorder(new LocalizedBorder(LanguageKey.WB_BATCHJOB_Tab5_TemplateSpeichernTitel));

        XmlVariable.addToGrid(panel12, panel5, 0, 1, 1, 1, 1, 1, null);
        Button loadButton = new Button(this, LanguageKey.WB_BTN_LADEN);
        loadButton.setIcon(Icons.ICON);
        panel2.add(loadButton);
        loadButton.addActionListener(new LoadTemplateAction(this));
        Button saveButton = new Button(this, LanguageKey.WB_BTN_SPEICHERN);
        saveButton.setIcon(Icons.ICON);
        panel5.add(saveButton);
        saveButton.addActionListener(new SaveTemplateAction(this));
        // Loads the default file with no arguments; if it does not exist, the tables stay empty
        // and the fields keep the values set above.
        readFile(null);
    }

    /**
     * Opens a single-file chooser limited to .tlp files and, only on approval, replaces the whole
     * dialog state through readFile, which clears all three tables first.
     */
    protected final void loadTemplate() {
        RememberingFileChooser chooser = new RememberingFileChooser(
                "LadeTemplate", MainWindow.getInstance());
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogType
                (JFileChooser.OPEN_DIALOG);
        chooser.addChoosableFileFilter(templateFilter);
        chooser.setFileFilter
                (templateFilter);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION){
            readFile(chooser.getSelectedFile());
        }
    }

    /**
     * Lets the user pick a target file and writes the current state there; the file is used
     * exactly as the chooser returns it, and no .tlp suffix is added here.
     */
    protected final void saveTemplate() {
        RememberingFileChooser chooser = new RememberingFileChooser(
                "SpeichereTemplate", MainWindow.getInstance());
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogType
                (JFileChooser.SAVE_DIALOG);
        chooser.addChoosableFileFilter(templateFilter);
        chooser.setFileFilter
                (templateFilter);
        chooser.setFileSelectionMode
                (JFileChooser.FILES_ONLY);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION){
            // The false passed here has no effect, because writeFile sets its ask flag to true for
            // every non-null file before saving.
            writeFile(chooser.getSelectedFile(), false);
        }
    }

    /**
     * Opens the variable editor with no entry, meaning a new one; a null result, such as from a
     * cancelled dialog, leaves the model unchanged, and the dialog is disposed either way.
     */
    protected final void addVariable() {
        VariableDialog dialog = new VariableDialog(this, null);


        XmlVariable var = dialog.showAndGet();
        if (var != null) {
            variablesModel.addEntry(var);


        }

        dialog.dispose();
    }

    protected final void removeVariable() {
        // getSelectedRow returns the first selected row or -1, so with several rows selected only
        // the topmost is removed.
        if (variablesTable.getSelectedRow() != -1) {
            variablesModel.removeEntry(variablesTable.getSelectedRow());
        }
    }

    /**
     * Edits the first selected variable in place; the row index is read again after the dialog
     * returns and used for the replacement.
     */
    protected final void editVariable() {
        if (variablesTable.getSelectedRow() != -1) {
            VariableDialog dialog = new VariableDialog(this,
                    variablesModel.getEntry(variablesTable.getSelectedRow()));


            XmlVariable var = dialog.showAndGet();
            if (var != null){
                variablesModel.replaceEntry(var, variablesTable.getSelectedRow());
            }

            dialog.dispose();
        }
    }

    /**
     * Same flow as addVariable, but with CommandDialog and the before-upload model; a null Job
     * means nothing is added.
     */
    protected final void addBeforeCommand() {
        CommandDialog dialog = new CommandDialog(this, null);


        Job entry = dialog.showDialog();
        if (entry != null){
            beforeModel.addItem(entry);
        }
        dialog.dispose();
    }

    /**
     * Removes only the first selected before-upload command, and does nothing when no row is
     * selected.
     */
    protected final void removeBeforeCommand() {
        if (beforeUploadTable.getSelectedRow() != -1) {
            beforeModel.removeRow(beforeUploadTable.getSelectedRow());
        }
    }

    /**
     * Opens the command editor on the selected before-upload job and writes a non-null result back
     * into that same row.
     */
    protected final void editBeforeCommand() {
        if (beforeUploadTable.getSelectedRow() != -1) {


            CommandDialog dialog = new CommandDialog(this,
                    beforeModel.getItem(beforeUploadTable.getSelectedRow()));


            Job entry = dialog.showDialog();
            if (entry != null){
                beforeModel.updateItem(entry, beforeUploadTable.getSelectedRow());
            }

            dialog.dispose();
        }
    }

    /**
     * Adds a new after-upload command; same flow as addBeforeCommand but on afterModel.
     */
    protected final void addAfterCommand() {
        CommandDialog dialog = new CommandDialog(this, null);
        Job entry = dialog.showDialog();
        if (entry != null){
            afterModel.addItem(entry);
        }

        dialog.dispose();
    }

    /**
     * Removes only the first selected after-upload command.
     */
    protected final void removeAfterCommand() {
        if (afterUploadTable.getSelectedRow() != -1) {
            afterModel.removeRow(afterUploadTable.getSelectedRow());
        }
    }

    /**
     * Edits the selected after-upload job; a null result from the dialog keeps the old entry.
     */
    protected final void editAfterCommand() {
        if (afterUploadTable.getSelectedRow() != -1) {
            CommandDialog dialog = new CommandDialog(this,
                    afterModel.getItem(afterUploadTable.getSelectedRow()));
            Job entry = dialog.showDialog();
            if (entry != null){
                afterModel.updateItem(entry, afterUploadTable.getSelectedRow());
            }

            dialog.dispose();
        }
    }

    /**
     * Writes the current settings as XML; without a file they go to batchjob.jb in the working directory.
     */
    private void writeFile(File file, boolean ask) {
        // Builds a CommandMission root whose first three children are CommandsBefore, Upload and
        // CommandsAfter; readFile looks for these same names.
        Element commandMently = new Element("CommandMission");
        Element commandsBeforeNode =
                XmlVariable.addChild(commandMently, "CommandsBefore");
        Element uploadNode = XmlVariable.addChild(commandMently, "Upload");
        Element commandsAfterNode =
                XmlVariable.addChild(commandMently, "CommandsAfter");
        // addContent appends, so the variable elements come after the three fixed children in the
        // saved document.
        for (int i = 0; i < variablesModel.getRowCount(); i++) {
            commandMently.addContent(variablesModel.getEntry(i).toElement());
        }

        for (Job entry : beforeModel.items) {
            // Each job is serialized with a null map, so it is written without variable
            // substitution and its placeholders stay in the file.
            commandsBeforeNode.addContent(entry.toXml((HashMap) null));
        }

        // Upload holds Name, Path and Subject as text and the selected groups as Group children
        // under Groups; the sender is not stored.
        XmlVariable.addChildText(uploadNode, "Name", nameField.getText());
        XmlVariable.addChildText(uploadNode, "Path", pathField.getText());
        XmlVariable.addChildText(uploadNode, "Subject", subjectField.getText());
        XmlVariable.addChildList(uploadNode, "Groups", "Group",
                groupsList.getGroups());
        for (Job entry : afterModel.items) {
            commandsAfterNode.addContent
                    (entry.toXml((HashMap) null));
        }
        // The ask flag passed to saveDocument is false for the default batchjob.jb and true for
        // any chosen file, whatever the caller passed.
        if (file == null){
            file =
                    new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() +
                            "/batchjob.jb");
            ask = false;
            XmlVariable.saveDocument(file, AppConfig.EXTENDED_MODE, ask,
                    new Document(commandMently));
        } else{
            ask = true;
            XmlVariable.saveDocument(file, AppConfig.EXTENDED_MODE, ask,
                    new Document(commandMently));
        }

    }

    /**
     * Replaces the dialog state with a saved one: it clears the tables, resets the column widths,
     * then fills fields, variables and both command lists from the XML.
     */
    private void readFile(File file) {
        // deleting all rows
        variablesModel.clear();
        beforeModel.clear();
        afterModel.clear();

        // Widths for the enabled, command, return value and check columns; the command column gets
        // most of the space, for example 600 of 790 pixels.
        TableColumnModel colModel = beforeUploadTable.getColumnModel();
        colModel.getColumn(0).setPreferredWidth(50);
        colModel.getColumn(1).setPreferredWidth(600);
        colModel.getColumn(2).setPreferredWidth(90);
        colModel.getColumn(3).setPreferredWidth(50);

        colModel = afterUploadTable.getColumnModel();
        colModel.getColumn(0).setPreferredWidth(50);
        colModel.getColumn(1).setPreferredWidth(600);
        colModel.getColumn(2).setPreferredWidth(90);
        colModel.getColumn(3).setPreferredWidth(50);

        Document doc;

        // Only the default file is checked for existence; if it is missing, the method returns
        // with empty tables and untouched text fields.
        if (file == null){
            file = new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath() +
                    "/batchjob.jb");
            if (!file.exists()){
                return;
            }

            doc = XmlVariable.loadDocument(file);
        } else{
            doc = XmlVariable.loadDocument(file);
        }
        // Everything read from the document is inside this try, so a failure at any step stops the
        // load but keeps what was filled in before it.
        try {

            Element missionNode = doc.getRootElement();
            List varNodes = missionNode.getChildren("Var");
            // JDOM's getChild returns null when the element is absent, so a file without
            // CommandsBefore or CommandsAfter fails at the later getChildren call, after the
            // fields and variables are already loaded.
            Element commandsBeforeNode = missionNode.getChild("CommandsBefore");
            Element uploadNode = missionNode.getChild("Upload");
            // Text fields and groups are filled before the tables, so they are set even when a
            // later command list cannot be read.
            XmlVariable.fillTextField(uploadNode, "Name", nameField);
            XmlVariable.fillTextField(uploadNode, "Path", pathField);
            XmlVariable.fillTextField(uploadNode, "Subject", subjectField);
            XmlVariable.applyChildText(uploadNode, "Groups", "Group",
                    groupsList);
            Element commandsAfterNode = missionNode.getChild("CommandsAfter");

            for (Object varNode : varNodes) {
                variablesModel.addEntry
                        (new XmlVariable((Element) varNode));
            }

            List<Element> beforeNodes =
                    commandsBeforeNode.getChildren("Job");
            for (Element oneCommandNode : beforeNodes) {
                beforeModel.addItem
                        (new Job(oneCommandNode));
            }

            List<Element> afterNodes =
                    commandsAfterNode.getChildren("Job");
            for (Element oneCommandNode : afterNodes) {
                afterModel.addItem
                        (new Job(oneCommandNode));
            }
        } catch (Exception ex) {
            // Load errors are only logged, and no message reaches the user, so a bad template just
            // shows whatever part was loaded.
            AppUtils.logException(ex);
        }
    }

    /**
     * Saves the current state as the default, checks the input, substitutes variables, and on
     * success creates the UploadJob and hides the dialog.
     */
    protected final void submit(ArticleState parentListener) {
        // Runs before any check, so the state, including the unsubstituted name, is saved to
        // batchjob.jb even when submission is then refused.
        writeFile(null, false);
        ArticleState progress = parentListener;
        List<String> selectedGroups = this.groupsList.getGroups();
        // The model's values are copied into a new map before placeholder replacement, so changes
        // to the map are made to the copy only.
        HashMap<String, String> variablesMap =
                new HashMap(this.variablesModel.getValueMap());
        AppUtils.replacePasswordPlaceholders(variablesMap);
        // Checks run in order: at least one group, then a sender, then a valid name; the first
        // that fails shows an error and the later steps are skipped.
        if (selectedGroups.size() == 0){
            JOptionPane.showMessageDialog(this,
                    LanguageKey.WB_ADD_GRUPPEAUSWAEHLEN.getValue(),
                    LanguageKey.WB_ADD_FEHLER.getValue(), JOptionPane.ERROR_MESSAGE);
        } else{
            if (this.senderField.getSelectedAddressor() == null){
                JOptionPane.showMessageDialog(this,
                        LanguageKey.WB_Add_AbsenderFestlegen.getValue(),
                        LanguageKey.WB_ADD_FEHLER.getValue(), JOptionPane.ERROR_MESSAGE);
            } else{
                SemaphoreList missionListBefore = new SemaphoreList();
                SemaphoreList missionListAfter = new SemaphoreList();
                String oldName = this.nameField.getText();
                // The name is substituted, made unique through AppUtils.uniqueName and written
                // back to the field, so after success the field shows the resolved name rather
                // than the template.
                this.nameField.setText(AppUtils.uniqueName(MessageDialogs
                        .substitute
                                (this.nameField.getText(), variablesMap)));
                // On an invalid name the template text is put back, so the user can correct what
                // they typed rather than the substituted result.
                if (!this.nameField.isInputValid()){
                    JOptionPane.showMessageDialog(this,
                            LanguageKey.WB_ADD_AUFTRAGNAMEWAEHLEN.getValue(),
                            LanguageKey.WB_ADD_FEHLER.getValue(), JOptionPane.ERROR_MESSAGE);
                    this.nameField.setText(oldName);
                } else{
                    // Only activated before-upload commands are copied; each becomes an
                    // ExecuteCommand job with its substituted command and its own check and output
                    // flags.
                    for (Job entry : this.beforeModel.items) {
                        if (entry.isActivated()){
                            String substitutetCommand = MessageDialogs.substitute
                                    (
                                            entry.getCommand(), variablesMap);
                            int exitValue;
                            // If reading the stored return value throws, 0 is used for that job.
                            try {
                                exitValue = entry.getResponse();
                            } catch (Exception e) {
                                exitValue = 0;
                            }
                            missionListBefore.add
                                    (new Job(true,
                                            substitutetCommand, exitValue,
                                            entry.isCheck(),
                                            entry.isOutput(), JobType.ExecuteCommand));
                        }

                    }
                    // Appended after all before-upload commands, so the path is added last in that
                    // list; it has return value 0, no check, and output enabled.
                    missionListBefore.add
                            (new Job(true,
                                    MessageDialogs.substitute(this.pathField.getText(), variablesMap), 0, false,
                                    true, JobType.AddPath));
                    // Activated after-upload commands are copied the same way, but the stored
                    // return value is read without a fallback and the job type depends on the
                    // command text.
                    for (Job entry : this.afterModel.items) {
                        if (entry.isActivated()){
                            String substitutetCommand = MessageDialogs.substitute
                                    (
                                            entry.getCommand(), variablesMap);
                            int exitValue = entry.getResponse();
                            JobType aktion = JobType.ExecuteCommand;
                            // The test is case-insensitive and applied to the substituted text,
                            // for example "CreateNZB out.nzb" gives GenerateNZB, "clipboard2file
                            // x.txt" gives Clipboard2File, and anything else stays ExecuteCommand.
                            if (substitutetCommand.toLowerCase().startsWith
                                    ("createnzb")){
                                aktion = JobType.GenerateNZB;
                            } else if (substitutetCommand.toLowerCase()
                                    .startsWith("clipboard2file")){
                                aktion = JobType.Clipboard2File;
                            }
                            missionListAfter.add
                                    (new Job(true,
                                            substitutetCommand, exitValue,
                                            entry.isCheck(), entry.isOutput(), aktion));
                        }

                    }

                    // The subject template is resolved with the same variable map, so a variable
                    // used in the subject gets the same value as in the commands.
                    String subject = MessageDialogs.substitute
                            (this.subjectField.getText(), variablesMap);
                    // The name passed here is substituted a second time from the field, which
                    // already holds the substituted unique name; groups, sender, line count per
                    // part and the variable map go in as well.
                    new UploadJob(Settings.getActiveDownload(),
                            MessageDialogs.substitute(this.nameField.getText(), variablesMap),
                            missionListBefore, missionListAfter, subject,
                            selectedGroups,
                            this.senderField.getSelectedAddressor().copy(),
                            Settings.getLinesPerPart(), variablesMap, progress);
                    // The dialog is hidden only when the job was created. After any error message
                    // it stays open for correction. rememberBounds runs on every path.
                    this.setVisible(false);
                }
            }
        }
        rememberBounds();
    }

    /**
     * getSelectedRows is ascending, so rows are moved top to bottom. A row moves up only if at
     * least i free rows remain above it for the i selected rows before it, so a block already at
     * the top stays where it is.
     */
    protected final void moveVariablesUp() {
        int[] selected = variablesTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = 0; i <= selected.length - 1; i++) {
            // Example: with rows 0, 2 and 3 selected, row 0 stays (-1 >= 0 fails), row 2 moves to
            // 1 (1 >= 1), and row 3 moves to 2 (2 >= 2), giving 0, 1, 2.
            if (selected[i] - 1 >= i){
                variablesModel.moveEntry(selected[i],
                        selected[i] - 1);
                newSelections[i] = selected[i] - 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        // The selection is rebuilt from the new indices so the moved rows stay highlighted for the
        // next move.
        variablesTable.clearSelection();
        for (int i = 0; i < newSelections.length; i++) {
            variablesTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }

    }

    /**
     * Rows are handled bottom to top. Each row keeps one slot free for every selected row below
     * it, so a block already at the bottom stays in place.
     */
    protected final void moveVariablesDown() {
        int[] selected = variablesTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = selected.length - 1; i >= 0; i--) {
            // Example: with 5 rows and rows 2 and 4 selected, row 4 stays (5 < 5 fails), and row 2
            // moves to 3 (3 < 4), giving 3 and 4.
            if (selected[i] + 1 <
                    variablesTable.getRowCount() - (selected.length - ((i + 1)
                            ))){
                variablesModel.moveEntry(selected[i],
                        selected[i] + 1);
                newSelections[i] = selected[i] + 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        variablesTable.clearSelection();
        for (int i = 0; i < newSelections.length; i++) {
            variablesTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }

    }

    /**
     * The same top-to-bottom rule as moveVariablesUp, applied to the before-upload commands
     * through moveItem.
     */
    protected final void moveBeforeCommandsUp() {
        int[] selected = beforeUploadTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] - 1 >= i){
                beforeModel.moveItem(selected[i],
                        selected[i] - 1);
                newSelections[i] = selected[i] - 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        beforeUploadTable.clearSelection();
        for (int i = 0; i < newSelections.length; i++) {
            beforeUploadTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }

    }

    /**
     * The same bottom-to-top rule as moveVariablesDown, applied to the before-upload commands.
     */
    protected final void moveBeforeCommandsDown() {
        int[] selected = beforeUploadTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = selected.length - 1; i >= 0; i--) {
            if (selected[i] + 1 <
                    beforeUploadTable.getRowCount() - (selected.length - ((i + 1
                            )))){
                beforeModel.moveItem(selected[i],
                        selected[i] + 1);
                newSelections[i] = selected[i] + 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        beforeUploadTable.clearSelection();
        for (int i = 0; i <= newSelections.length - 1; i++) {
            beforeUploadTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }

    }

    /**
     * Moves the selected after-upload commands up by one each, leaving rows that are already
     * packed at the top in place.
     */
    protected final void moveAfterCommandsUp() {
        int[] selected = afterUploadTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = 0; i <= selected.length - 1; i++) {
            if (selected[i] - 1 >= i){
                afterModel.moveItem(selected[i], selected[i] - 1);
                newSelections[i] = selected[i] - 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        afterUploadTable.clearSelection();
        for (int i = 0; i <= newSelections.length - 1; i++) {
            afterUploadTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }

    }

    /**
     * Moves the selected after-upload commands down by one each, leaving rows that are already
     * packed at the bottom in place, then reselects them at their new positions.
     */
    protected final void moveAfterCommandsDown() {
        int[] selected = afterUploadTable.getSelectedRows();
        int[] newSelections = new int[selected.length];
        for (int i = selected.length - 1; i >= 0; i--) {
            if (selected[i] + 1 <
                    afterUploadTable.getRowCount() - (selected.length - ((i + 1
                            )))){
                afterModel.moveItem(selected[i], selected[i] + 1);
                newSelections[i] = selected[i] + 1;
            } else{
                newSelections[i] = selected[i];
            }

        }
        afterUploadTable.clearSelection();
        for (int i = 0; i < newSelections.length; i++) {
            afterUploadTable.getSelectionModel()
                    .addSelectionInterval(newSelections[i], newSelections[i]);
        }


    }


}
