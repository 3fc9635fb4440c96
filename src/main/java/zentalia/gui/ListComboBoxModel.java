package zentalia.gui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import app.widgets.SemaphoreList;

/**
 * Model für die Liste des Combobox
 */
final class ListComboBoxModel implements ComboBoxModel {
  /**
   * Cachet Ergebnisse
   */
  private SemaphoreList items;
  /**
   * Letzte gewählte Zeile
   */
  private int selectedIndex = -1;

  /**
   * Liste mit Listeners
   */
  private SemaphoreList listeners;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster
   * @param selector
   *          Einträge der Liste
   */
  public ListComboBoxModel(final MainWindow frame, final SemaphoreList selector) {
    this.listeners = new SemaphoreList();
    this.items = selector;
  }

  /**
   * @return Selektierte Zeile
   */
  @Override
  public final Object getSelectedItem() {
    try {
      // With no selection yet, the first item is reported as selected. On an empty list the lookup
      // throws, and null is returned.
      return this.items.get(this.selectedIndex == -1 ? 0 : this.selectedIndex);
    } catch (final Exception ex) {
      return null;
    }
  }

  /**
   * Setzt Selektierte Zeile
   */
  @Override
  public final void setSelectedItem(final Object s) {
    // Items not in the list are ignored, and the previous selection stays.
    if (this.items.indexOf(s) != -1) {
      this.selectedIndex = this.items.indexOf(s);
    }
  }

  /**
   * Fügt Listener hinzu, der über Änderungen der Einträge benachrichtigt wird
   */
  @Override
  public final void addListDataListener(final ListDataListener listener) {
    this.listeners.add(listener);
  }

  /**
   * @return Eintrag an der entsprechenden Stelle
   */
  @Override
  public final Object getElementAt(final int index) {
    try {
      // Out of range indexes yield null instead of an exception.
      return this.items.get(index);
    } catch (final Exception ex) {
      return null;
    }
  }

  /**
   * @return Anzahl der Einträge
   */
  @Override
  public final int getSize() {
    return this.items.size();
  }

  /**
   * Entfernt Listener
   */
  @Override
  public final void removeListDataListener(final ListDataListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Benachrichtigt alle Listener über geänderten Inhalt
   * 
   * @param event
   *          Event mit Infos über die Daten
   */
  private void fireContentsChanged(final ListDataEvent event) {
    for (int i = 0; i < this.listeners.size(); i++) {
      ((ListDataListener) this.listeners.get(i)).contentsChanged(event);
    }
  }

  /**
   * Setzt neue Einträge, solange das Popup nicht offen ist
   */
  public final void updateItems(final JComboBox comboBox, final SemaphoreList newContent) {
    // The swap is skipped entirely while the popup is open, so the new content is lost, not
    // queued.
    if (!comboBox.isPopupVisible()) {
      // The selected index is kept as is, so after the swap it may point to a different item or
      // past the end.
      this.items = newContent;
      this.fireContentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, newContent
          .size()));
    }
  }
}
