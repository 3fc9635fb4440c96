/*
 * Lists XmlVariable entries as a read-only two-column table of name and value. It also keeps
 * valueMap, a name-to-value map built from the same entries for lookup by name. Each method that
 * changes entries also updates the map and then tells all listeners the whole table changed;
 * nothing is saved here. getValueMap hands out the live map, so callers see later changes.
 */
package zentalia.gui.table;

import app.widgets.XmlVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zentalia.main.LanguageKey;

public final class VariableTableModel implements TableModel {
	private List entries = new ArrayList();
	private ArrayList listeners = new ArrayList();
	/**
	 * One value per name; with duplicate names the last one put wins.
	 */
	private HashMap valueMap = new HashMap();

	public final Class getColumnClass(int columnIndex) {
		// Takes the class from row 0, so it needs at least one row.
		return getValueAt(0, columnIndex).getClass();
	}

	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public final void replaceEntry(XmlVariable variable, int row) {
	   // The old name's key is removed before the rename so it does not linger; the stored object
	   // is changed in place rather than replaced by variable.
	   valueMap.remove(((XmlVariable)entries.get(row)).getName());
	   ((XmlVariable) entries.get(row)).setName(variable.getName());
	   ((XmlVariable) entries.get(row)).setValue(variable.getValue());
	   valueMap.put(variable.getName(),variable.getValue());
		notifyChanged();
	}

	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			((XmlVariable) entries.get(rowIndex)).setName( (String) value);
			break;
		case 1:
			((XmlVariable) entries.get(rowIndex)).setValue( (String) value);
			break;
		}
		// The map entry is refreshed under the entry's current name after either column changes.
		valueMap.put( ((XmlVariable) entries.get(rowIndex)).getName(),( (XmlVariable) entries.get(rowIndex)).getValue());
		notifyChanged();
	}

	public final XmlVariable getEntry(int index) {
		return (XmlVariable) entries.get(index);
	}

	public final void addEntry(XmlVariable variable) {
		entries.add(variable);
		valueMap.put(variable.getName(),variable.getValue());
		notifyChanged();
	}

	public final void removeEntry(int index) {
	  valueMap.remove(((XmlVariable)entries.get(index)).getName());
		entries.remove(index);
		notifyChanged();
	}

	public final void clear() {
		entries.clear();
		valueMap.clear();
		notifyChanged();
	}

	public final void moveEntry(int from, int to) {
		XmlVariable ze = (XmlVariable) entries.get(from);
		// When from equals to only the event fires; otherwise the entry is taken out and put back
		// at to, so moving 2 to 0 in A, B, C gives C, A, B.
		if (from > to) {
			entries.remove(ze);
			entries.add(to, ze);
		}
		else if (from < to) {
			entries.remove(ze);
			entries.add(to, ze);
		}
		notifyChanged();
	}

	private void notifyChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			TableModelListener l = (TableModelListener) listeners.get(i);
			l.tableChanged(new TableModelEvent(this));
		}
	}

	public final void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	public final int getColumnCount() {
		return 2;
	}

	public final String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return LanguageKey.WB_BATCHJOB_Column_VarName.getValue();
		case 1:
			return LanguageKey.WB_BATCHJOB_Column_Wert.getValue();
		default:
			// Only columns 0 and 1 exist; any other index throws.
			throw new IllegalStateException("Kein g\u00fcltiger Wert: columunIndex: " + columnIndex);
		}
	}

	public final int getRowCount() {
		return entries.size();
	}

	public final Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return ( (XmlVariable) entries.get(rowIndex)).getName();
		case 1:
			return ( (XmlVariable) entries.get(rowIndex)).getValue();
		default:
			throw new IllegalStateException("Kein g\u00fcltiger Wert: columunIndex: " + columnIndex);
		}

	}

	public final void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	public final HashMap getValueMap() {
		return valueMap;
	}
}
