/*
 * Builds a modal editor that lists every LanguageKey. Keys with a path become section headings,
 * and all other keys become LanguageEntryPanel rows that add themselves to the entries list
 * through addEntry. Two combo boxes load language sets into LanguageKey, and the save, clear and
 * search controls act on those keys and entries. showDialog blocks while the dialog is visible and
 * then reports the saved flag that OkListener sets.
 */
package zentalia.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.gui.MainWindow;
import zentalia.gui.OptionComboBox;
import zentalia.main.LanguageKey;

public final class LanguageEditorDialog extends RememberedDialog implements EntryContainer {

    public LanguageEditorDialog(JFrame parent) {
        super(parent, LanguageKey.WB_DIALOG_TITLE_LANGUAGE_EDITOR, "LanguageEditor");

        buildUi();
    }

    private JPanel entriesPanel;
    private JScrollPane entriesScroll;
    /**
     * Filled during buildUi, because each LanguageEntryPanel constructor calls addEntry; search
     * and clearEntries visit panels in this enum order.
     */
    private ArrayList<EntryView> entries = new ArrayList<EntryView>();

    /**
     * Set to true only by OkListener before hiding; showDialog reads it after the modal call
     * returns.
     */
    boolean saved = false;
    JTextField searchField;
    /**
     * Rebuilt on every search call; matchIndex points at the hit to show next, and lastSearch
     * decides whether a new term starts again at the first hit.
     */
    private ArrayList<LanguageEntryPanel> matches = new ArrayList<LanguageEntryPanel>();
    private int matchIndex = 0;
    private String lastSearch = null;

    private void buildUi() {

        // Modal, so the setVisible(true) inside showDialog does not return until a listener hides
        // the dialog.
        this.setModal(true);
        this.setResizable(true);
        this.setLayout(new BorderLayout());
        this.setBounds(100, 100, 800, 600);
        this.setMinimumSize(new Dimension(600, 400));

        JPanel mainPanel = new JPanel(new GridBagLayout());
        this.add(mainPanel, BorderLayout.CENTER);

        mainPanel.setBorder(new EmptyBorder(10, 10, 0, 10));

        Insets entryInsets = new Insets(2, 5, 2, 5);
        Insets viewInsets = new Insets(30, 5, 2, 5);

        // The left combo drives the EditView set and the right combo drives the EditField set;
        // each listener reads its own combo when it fires.
        OptionComboBox viewFileCombo = new OptionComboBox(true, true);
        viewFileCombo.addActionListener(new EditViewListener(this, viewFileCombo));
        OptionComboBox fieldFileCombo = new OptionComboBox(true, true);
        fieldFileCombo.addActionListener(new EditFieldListener(this, fieldFileCombo));

        JLabel spaceBetweenComboBoxesLabel = new JLabel();
        spaceBetweenComboBoxesLabel.setPreferredSize(new Dimension(30, 5));

        XmlVariable.addToGrid(mainPanel, viewFileCombo, 0, 0, 500, 1, 1.0, 0.01, new Insets(5, 5, 15, 15));
        XmlVariable.addToGrid(mainPanel, fieldFileCombo, 500, 0, 500, 1, 1.0, 0.01, new Insets(5, 15, 15, 30));

        entriesPanel = new JPanel(new GridBagLayout());
        entriesScroll = new JScrollPane(entriesPanel);
        entriesScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        entriesScroll.getVerticalScrollBar().setUnitIncrement(20);
        XmlVariable.addToGrid(mainPanel, entriesScroll, 0, 1, 1000, 1, 1.0, 0.90, null);

        int y = 0;

        // Each key takes exactly one row, y counting up from 0, so headings and entries appear in
        // the order of LanguageKey.values().
        for (LanguageKey key : LanguageKey.values()) {
            if (key.hasPath()) {
                JLabel label = new JLabel(key.getComment());
                XmlVariable.addToGrid(entriesPanel, label, 0, y, 2, 1, 1, 1, viewInsets);
                y += 1;
            } else {
                // Passing this registers the panel in entries as a side effect of construction.
                LanguageEntryPanel entry = new LanguageEntryPanel(key, this);
                XmlVariable.addToGrid(entriesPanel, entry, 0, y, 1, 1, 1, 1, entryInsets);
                y += 1;
            }
        }

        Button buttonSave = new Button(this, LanguageKey.WB_BTN_SPEICHERN);
        buttonSave.addActionListener(new SaveLanguageListener(this));
        Button buttonClear = new Button(this, LanguageKey.WB_BTN_LOESCHEN);
        buttonClear.addActionListener(new ClearEntriesListener(this));

        Button buttonSearch = new Button(this, LanguageKey.WB_BTN_SUCHEN);
        buttonSearch.addActionListener(new SearchListener(this));

        searchField = new JTextField("");
        // Enter in the field runs the same search as the search button, so pressing Enter
        // repeatedly steps through the hits.
        searchField.addKeyListener(new SearchKeyListener(this));

        JPanel searchPanel = new JPanel(new GridBagLayout());
        XmlVariable.addToGrid(mainPanel, searchPanel, 0, 2, 1000, 1, 0.7, 0.0, new Insets(5, 5, 30, 5));
        XmlVariable.addToGridBag(searchPanel, searchField, 0, 0, 700, 1, 0.7, 0.0, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_START);
        XmlVariable.addToGridBag(searchPanel, buttonSearch, 700, 0, 100, 1, 0.1, 0.0, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_START);
        XmlVariable.addToGridBag(searchPanel, buttonSave, 800, 0, 100, 1, 0.1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_END);
        XmlVariable.addToGridBag(searchPanel, buttonClear, 900, 0, 100, 1, 0.1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_END);

        JPanel buttonsPanel = new JPanel();
        this.add(buttonsPanel, BorderLayout.SOUTH);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        Button buttonOk = new Button(this, LanguageKey.WB_BTN_OK);
        buttonOk.addActionListener(new OkListener(this));
        buttonsPanel.add(buttonOk);

        Button buttonCancel = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        buttonCancel.addActionListener(new CancelListener(this));
        buttonsPanel.add(buttonCancel);

        repaint();
        placeOver(MainWindow.getInstance());
    }

    /** Zeigt den Dialog modal an und liefert, ob er mit OK geschlossen wurde. */
    public final boolean showDialog() {
        // Blocks here until OK or Cancel hides the dialog.
        this.setVisible(true);
        return saved;
    }

    @Override
    public final void addEntry(EntryView entry) {
        entries.add(entry);
    }

    @Override
    public final void removeEntry(EntryView entry) {
        entries.remove(entry);
    }

    /**
     * Each clearText sets an empty target text, and the target area's document listener writes
     * that empty string into every key's tooltip.
     */
    public final void clearEntries() {
        for (EntryView entry : entries) {
            entry.clearText();
        }
    }

    /**
     * Every call re-runs findMatch on all entries, which also redraws their highlights, so results
     * follow any edits made since the last search.
     */
    public final void search(String term) {
        // A new term restarts at the first hit; repeating the same term continues where the
        // previous call stopped. lastSearch starts as null, so the first search always resets.
        if (!term.equals(lastSearch)) {
            matchIndex = 0;
        }
        matches.clear();
        lastSearch = term;
        for (EntryView entry : entries) {
            LanguageEntryPanel match = entry.findMatch(term);
            if (match != null) {
                matches.add(match);
            }
        }
        // An empty term or no hits leaves the scroll position and matchIndex unchanged; for an
        // empty term, findMatch has also cleared every highlight.
        if (matches.size() > 0) {
            // Wraps around: with 3 hits, four searches for the same term show hits 0, 1 and 2,
            // then index 3 exceeds 2 and resets to 0.
            if (matchIndex > matches.size() - 1) {
                matchIndex = 0;
            }
            LanguageEntryPanel current = matches.get(matchIndex);
            Rectangle r = current.getBounds();
            // Bounds are relative to entriesPanel, the scroll view, so this places the hit 5
            // pixels below the top; for the first row, -5 is clamped by the scroll bar model.
            entriesScroll.getVerticalScrollBar().setValue((int)r.getY() - 5);
            // Advanced after scrolling, so the next call with the same term moves on to the
            // following hit.
            matchIndex++;
        }
    }

}
