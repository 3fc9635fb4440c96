/*
 * Shows one LanguageKey as a row: a read-only source area, a copy button and an editable
 * EditableTargetArea. The constructor registers the panel both as a LanguageKey observer, through
 * the Suspendable suspend and resume calls, and as an entry in its EntryContainer. findMatch keeps
 * the last term in searchText so the target area can re-run highlighting after each edit.
 * countHighlights marks case-insensitive, non-overlapping occurrences in each area.
 */
package zentalia.gui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import zentalia.gui.Icons;
import zentalia.main.LanguageKey;
import zentalia.main.Suspendable;
import zentalia.util.AppUtils;

public final class LanguageEntryPanel extends JPanel implements EntryView, Suspendable {

    private LanguageKey entry;
    private EntryContainer owner;
    JTextArea sourceArea;
    JTextArea targetArea;
    /**
     * Starts empty, so the findMatch call that EditableTargetArea makes while the panel is still
     * being built only clears highlights.
     */
    String searchText = "";
    /**
     * A single copy listener per panel, created with the field initializers before the constructor
     * body runs.
     */
    private ActionListener copyListener = new CopySourceToTargetListener(this);
    private DefaultHighlighter.DefaultHighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.orange);

    public LanguageEntryPanel(LanguageKey entry, EntryContainer owner) {
        super(new GridBagLayout());

        this.entry = entry;
        this.owner = owner;

        // Registration happens before the text areas exist, so an observer call during the rest of
        // construction would find sourceArea or targetArea still null.
        LanguageKey.addObserver(this);
        owner.addEntry(this);

        Dimension areaDim = new Dimension(340, 80);
        Dimension btnDim = new Dimension(40, 30);

        // Source text comes from getText; suspend later replaces it with getOriginal.
        JTextArea original = sourceArea = new JTextArea(entry.getText());
        original.setLineWrap(true);
        original.setEditable(false);
        // Read-only and given the panel's background so it is distinguished from the editable
        // target area.
        original.setBackground(this.getBackground());
        new TextContextMenu(original);
        JScrollPane originalScroll = new JScrollPane(original);
        // One listener serves both scroll bars and repaints the source area whenever either bar
        // moves.
        SourceScrollListener originalScrollListener = new SourceScrollListener(this);

        originalScroll.setPreferredSize(areaDim);
        originalScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        originalScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        originalScroll.getHorizontalScrollBar().addAdjustmentListener(originalScrollListener);
        originalScroll.getVerticalScrollBar().addAdjustmentListener(originalScrollListener);
        XmlVariable.addToGrid(this, originalScroll, 1, 0, 1, 1, 1, 0, null);

        JButton btnCopy = new JButton();
        btnCopy.setPreferredSize(btnDim);
        btnCopy.setMaximumSize(btnDim);
        btnCopy.setIcon(Icons.COPY);
        btnCopy.addActionListener(copyListener);
        XmlVariable.addToGrid(this, btnCopy, 2, 0, 1, 1, 0, 0, new Insets(25, 10, 25, 10));

        // While this constructor runs, targetArea is still null, which is why findMatch checks
        // both areas for null.
        JTextArea translation = targetArea = new EditableTargetArea(this, entry);
        translation.setLineWrap(true);
        new TextContextMenu(translation);
        JScrollPane translationScroll = new JScrollPane(translation);
        TargetScrollListener translationScrollListener = new TargetScrollListener(this);
        translationScroll.getHorizontalScrollBar().addAdjustmentListener(translationScrollListener);
        translationScroll.getVerticalScrollBar().addAdjustmentListener(translationScrollListener);
        translationScroll.setPreferredSize(areaDim);
        translationScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        translationScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        XmlVariable.addToGrid(this, translationScroll, 3, 0, 1, 1, 1, 0, null);

        this.repaint();
    }

    /**
     * Shows the key's original text in the source area; the target area is not touched.
     */
    @Override
    public final void suspend() {
        sourceArea.setText(entry.getOriginal());
    }

    /**
     * Reloads the target area from the key's tooltip, which fires its document listener and stores
     * the same text back into the key.
     */
    @Override
    public final void resume() {
        targetArea.setText(entry.getTooltip());
    }

    /**
     * Removes this panel from the LanguageKey observers and from its container when the object is
     * finalized.
     */
    protected final void finalize() throws Throwable {
        LanguageKey.removeObserver(this);
        owner.removeEntry(this);
        super.finalize();
    }

    @Override
    public final void clearText() {
        // Goes through EditableTargetArea, so the key's tooltip is emptied too and the background
        // turns to the highlight colour.
        targetArea.setText("");
    }

    @Override
    public final LanguageEntryPanel findMatch(String term) {
        // Stored before anything else so later edits in the target area re-run highlighting with
        // this term.
        searchText = term;
        if (searchText.isEmpty()) {
            // Null checks are needed because EditableTargetArea calls this from its own
            // constructor, before targetArea is assigned.
            if (sourceArea != null && targetArea != null) {
                sourceArea.getHighlighter().removeAllHighlights();
                targetArea.getHighlighter().removeAllHighlights();
            }
            return null;
        }
        // Both areas are always scanned, so both get their highlights even when the first one
        // already matches.
        int matches = countHighlights(sourceArea, term) + countHighlights(targetArea, term);
        if (matches > 0) {
            return this;
        }
        else {
            return null;
        }
    }

    /**
     * Clears old highlights, then marks every case-insensitive occurrence of term in the
     * component's text and returns how many were marked. Any exception is logged, and the count
     * found up to that point is returned.
     */
    private int countHighlights(JTextComponent component, String term) {
        int count = 0;
        int start = 0;
        try {
            Highlighter highlighter = component.getHighlighter();
            // Clearing first keeps highlights from an earlier term from piling up.
            highlighter.removeAllHighlights();
            Document doc = component.getDocument();
            String text = doc.getText(0, doc.getLength());
            int position = 0;
            // Text and term are both lowercased, so "Ab" finds "ab" and "AB".
            while ((position = text.toLowerCase(). indexOf(term.toLowerCase(), start)) >= 0) {
                highlighter.addHighlight(position, position + term.length(), highlightPainter);
                // The search resumes after the hit, so hits never overlap: "abab" with "ab" gives
                // two hits at 0 and 2, while "aaa" with "aa" gives one.
                start = position + term.length();
                count += 1;
            }
        } catch(Exception ex) {
            AppUtils.logException(ex);
        }
        return count;
    }

}
