package zentalia.gui.settings.upload;

import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * Table model that reads straight from Settings.getReturnAddressList(). It listens to LanguageKey
 * so headers and rows reload on a language change, and to the window so it can unregister on
 * close.
 */
final class SenderTableModel implements Refreshable, WindowListener, TableModel
{
  private SenderDataPanel panel;
  private List listeners;

  public SenderTableModel(SenderDataPanel senderPanel, Window fenster)
  {
    this.panel = senderPanel;
    this.listeners = new ArrayList();

    // Dieses Model wird als Beobachter hinzugefuegt.
    fenster.addWindowListener(this);
    // windowClosed removes this listener again. Without that, LanguageKey would keep the model of
    // a closed window.
    LanguageKey.addListener(this);
  }

  @Override
  public void addTableModelListener(TableModelListener l)
  {
    this.listeners.add(l);
  }

  @Override
  public Class getColumnClass(int columnIndex)
  {
    // Ohne Einträge in der Tabelle liefern alle Spalten String.
    if (Settings.getReturnAddressList().size() == 0)
    {
      return String.class;
    } else
    {
      // Der Rueckgabewert wird von Object auf Boolean geaendert, sodass die ColumnsSpalte
      // in der Tabelle eine CheckBox darstellen kann.
      switch (columnIndex)
      {
        // Was der Absender bevorzuge. Also Standardarchivierung
        case 0:
          return Boolean.class;
        default:
          return String.class;
      }
    }
  }

  @Override
  public int getColumnCount()
  {
    // The column count follows the panel's columns array (3). The panel fills that array before it
    // creates this model.
    return this.panel.columns.length;
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    // Die Namen wurden durch den Zugriff auf das ColumnObjekt geholt.
    return (String) this.panel.columns[columnIndex].getHeaderValue();
  }

  @Override
  public int getRowCount()
  {
    // Die Anzahl der Reihen in der Tabelle, wird von der Anzahl der Einträge in der List
    // angeachst.
    return Settings.getReturnAddressList().size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
      // Was der Absender bevorzuge. Also Standardarchivierung.
      case 0:
        return ((EmailAddress) Settings.getReturnAddressList().get(
            rowIndex)).isDefault();
      case 1:
        return ((EmailAddress) Settings.getReturnAddressList().get(
            rowIndex)).getName();
      case 2:
        return ((EmailAddress) Settings.getReturnAddressList().get(
            rowIndex)).getEmail();
      default:
        // Only columns 0 to 2 exist. Any other index throws.
        throw new IllegalArgumentException("Out of index > 4");
    }
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Der Absender kann nicht in der Tabelle editiert werden.
    return false;
  }

  @Override
  public void removeTableModelListener(TableModelListener l)
  {
    this.listeners.remove(l);
  }

  /**
   * Writes into the shared settings list. isCellEditable returns false, so the table's own editor
   * does not call this.
   */
  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
      // Was der Absender bevorzuge. Also Standardarchivierung.
      case 0:
        ((EmailAddress) Settings.getReturnAddressList().get(rowIndex)).setDefault(
            ((Boolean) value).booleanValue());
        break;
      case 1:
        ((EmailAddress) Settings.getReturnAddressList().get(rowIndex)).setName((String) value);
        break;
      case 2:
        ((EmailAddress) Settings.getReturnAddressList().get(rowIndex)).setEmail((String) value);
        break;
    }
    // Die Änderung Ausloesen.
    this.fireTableDataChanged();
  }

  /**
   * Reads the global list by row. An index outside it, such as -1 for no selection, makes List.get
   * throw IndexOutOfBoundsException.
   */
  public static EmailAddress getAccount(int row)
  {
    return ((EmailAddress) Settings.getReturnAddressList().get(row));
  }

  /**
   * Mit dieser Methode wird der Inhalt der Tabelle neu geladen, wenn die Liste mit
   * Returnadressen verändert wurde.
   */
  public final void fireTableChanged()
  {
    // new TableModelEvent(this) marks every row as updated but keeps the column structure, so the
    // ColumnHeader columns are not rebuilt.
    for (int i = 0; i < this.listeners.size(); i++)
    {
      ((TableModelListener) this.listeners.get(i)).tableChanged(new TableModelEvent(this));
    }
  }

  /**
   * Mit dieser Methode wird der Inhalt der Tabelle neu geladen, wenn die Liste mit
   * Returnadressen verändert wurde.
   */
  public final void fireTableDataChanged()
  {
    // Sends the same whole-table event as fireTableChanged.
    for (int i = 0; i < this.listeners.size(); i++)
    {
      ((TableModelListener) this.listeners.get(i)).tableChanged(new TableModelEvent(this));
    }
  }

  @Override
  public final void refresh()
  {
    // Called through LanguageKey on a language change. It reloads the rows, then reapplies the
    // column widths.
    this.fireTableDataChanged();
    this.panel.setColumnWidths();
  }

  @Override
  public void windowActivated(WindowEvent e)
  {}

  @Override
  public void windowClosed(WindowEvent e)
  {
    // Wenn der Dialog geschlossen wird.
    LanguageKey.removeListener(this);
  }

  @Override
  public void windowClosing(WindowEvent e)
  {}

  @Override
  public void windowDeactivated(WindowEvent e)
  {}

  @Override
  public void windowDeiconified(WindowEvent e)
  {}

  @Override
  public void windowIconified(WindowEvent e)
  {}

  @Override
  public void windowOpened(WindowEvent e)
  {}
}
