/*
 * Single editable entry that can empty its translation and report itself as a search hit.
 */
package zentalia.gui.dialog;

public interface EntryView {
    void clearText();
    LanguageEntryPanel findMatch(String term);
}
