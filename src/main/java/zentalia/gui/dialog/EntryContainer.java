/*
 * Collection side of the editor: receives entry views as they are created and drops them again.
 */
package zentalia.gui.dialog;

public interface EntryContainer {
    void addEntry(EntryView entry);
    void removeEntry(EntryView entry);
}
