/*
 * Editable target area that writes every change straight back into its LanguageKey. Each document
 * insert, remove or attribute change calls pushToEntry, which stores the whole text with
 * setTooltip and recolours the background. The overridden setText also recolours, so clearing,
 * copying and resume behave like typing, and every recolouring makes the owning panel redo its
 * search highlights.
 */
package zentalia.gui.dialog;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;

final class EditableTargetArea extends JTextArea implements DocumentListener {

    private LanguageKey entry;
    private LanguageEntryPanel panel;

    public EditableTargetArea(LanguageEntryPanel panel, LanguageKey entry) {
        super(entry.getTooltip());
        this.panel = panel;
        this.entry = entry;
        // The listener is added only after super(...) has loaded the tooltip, so the initial text
        // is not written back to the key.
        getDocument().addDocumentListener(this);
        updateBackground();
    }

    private void pushToEntry() {
        entry.setTooltip(this.getText());
        updateBackground();
    }

    public final void insertUpdate(DocumentEvent e) {
        pushToEntry();
    }

    public final void removeUpdate(DocumentEvent e) {
        pushToEntry();
    }

    public final void changedUpdate(DocumentEvent e) {
        pushToEntry();
    }

    public final void setText(String txt) {
        super.setText(txt);
        updateBackground();
    }

    /** Setzt die Hintergrundfarbe abhaengig davon, ob der Text leer ist, und erneuert die Suchmarkierung. */
    private void updateBackground() {
        // An empty translation gets HIGHLIGHT_COLOR so untranslated keys stand out; any text at
        // all switches to BACKGROUND_COLOR.
        if (getText().equals("")) {
            setBackground(AppConfig.HIGHLIGHT_COLOR);
        }
        else {
            setBackground(AppConfig.BACKGROUND_COLOR);
        }
        // Waehrend des Superkonstruktors ist panel noch nicht gesetzt
        if (panel != null) {
            panel.findMatch(panel.searchText);
        }
    }

}
