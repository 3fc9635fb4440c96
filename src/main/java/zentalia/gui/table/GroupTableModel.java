/*
 * Backs a Swing table of group names. groups holds every known group, and visibleGroups holds the
 * subset that passes the current text filter and the active-only switch; every row index refers to
 * visibleGroups. The table shows one name column, or in extended mode an editable active checkbox
 * plus the name. The model fills itself from groups.jb in the data directory when built. Each
 * change goes through notifyChanged, which tells all listeners the whole table changed and then,
 * while autoSave is on, rewrites that file.
 */
package zentalia.gui.table;

import app.widgets.XmlVariable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public final class GroupTableModel implements Serializable, TableModel {
	private ArrayList listeners = new ArrayList();
	/**
	 * Every loaded or added group, at most one per name; this list, not the visible one, is what
	 * gets saved and searched.
	 */
	private ArrayList groups = new ArrayList();
	/**
	 * Rows as the table sees them; entries are the same objects as in groups, so editing a row
	 * changes the stored group too.
	 */
	private ArrayList visibleGroups = new ArrayList();
	private boolean extended = false;
	private boolean onlyActive = false;
	private boolean autoSave = true;
	private boolean editable = true;
	private String filterText = "";

	public GroupTableModel(boolean extendedView) {
		extended = extendedView;
		// Reads the file at once; since autoSave starts true, a successful load also writes the
		// file straight back, and with no document both lists stay empty.
		load();
	}

	public final void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	public final Class getColumnClass(int columnIndex) {
		if (extended) {
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			default:
				return String.class;
			}
		}
		else {
			return String.class;
		}
	}

	public final int getColumnCount() {
		if (extended) {
			return 2;
		}
		else {
			return 1;
		}
	}

	public final String getColumnName(int columnIndex) {
		if (extended) {
			switch (columnIndex) {
			case 0:
				return LanguageKey.WB_ADD_AKTIVIERT.getValue();
			default:
				return LanguageKey.WB_ADD_GROUPSNAME.getValue();
			}
		}
		else {
			return LanguageKey.WB_ADD_GROUPSNAME.getValue();
		}
	}

	public final int getRowCount() {
		return visibleGroups.size();
	}

	/**
	 * Row indices point into visibleGroups, so row 0 is the first group that passed the filter,
	 * not the first one stored.
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) {
		if (extended) {
			switch (columnIndex) {
			case 0:
				return Boolean.valueOf(((GroupEntry) visibleGroups.get(rowIndex)).isActive());
			default:
				return ((GroupEntry) visibleGroups.get(rowIndex)).getName();
			}
		}
		else {
			return ((GroupEntry) visibleGroups.get(rowIndex)).getName();
		}
	}

	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!editable) {
			return false;
		}
		if (extended) {
			switch (columnIndex) {
			case 0:
				return true;
			default:
				return false;
			}
		}
		else {
			return false;
		}
	}

	public final void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Column 1 is handled for direct calls even though the table never lets it be edited; any
	 * other column leaves the entry alone but still fires and saves.
	 */
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (extended) {
			switch (columnIndex) {
			case 0:
				((GroupEntry) visibleGroups.get(rowIndex)).setActive( ((Boolean) value).booleanValue());
				break;
			case 1:
				((GroupEntry) visibleGroups.get(rowIndex)).setName( (String) value);
				break;
			}
		}
		else {
			((GroupEntry) visibleGroups.get(rowIndex)).setName( (String) value);
		}
		notifyChanged();
	}

	/**
	 * Writes one Group element per entry in groups order; active flags are not written, so after
	 * the next load every group starts inactive.
	 */
	public final synchronized void save() {
		Document d = new Document();
		Element top = new Element("Groups");
		d.addContent(top);
		for (Iterator i = groups.iterator(); i.hasNext(); ) {
			GroupEntry ge = (GroupEntry) i.next();
			XmlVariable.addChildText(top, "Group", ge.toString());
		}
		XmlVariable.saveDocument(new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/groups.jb"), AppConfig.EXTENDED_MODE, false, d);
	}

	public final synchronized void removeRows(int[] rows) {
		// walk backwards so the remaining row indices still point at the visible entries
		for (int i = rows.length - 1; i >= 0; i--) {
			GroupEntry ge = (GroupEntry) visibleGroups.get(rows[i]);
			// Removal goes by name equality, which drops the entry from both lists.
			groups.remove(ge);
			visibleGroups.remove(ge);
		}
		if (rows != null && rows.length > 0) {
			notifyChanged();
		}
	}

	/**
	 * An event built from the source alone tells listeners that every row may have changed;
	 * listeners run before the save.
	 */
	private void notifyChanged() {
		for (Iterator i = listeners.iterator(); i.hasNext(); ) {
			TableModelListener l = (TableModelListener) i.next();
			l.tableChanged(new TableModelEvent(this));
		}
		if (autoSave) {
			save();
		}
	}

	private boolean contains(GroupEntry entry) {
		if (groups.indexOf(entry) != -1) {
			return true;
		}
		else {
			return false;
		}
	}

	public final synchronized void load() {
		try {
			Document document = XmlVariable.loadDocument(new File(Settings.
				resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/groups.jb"));
			if (document == null) {
				return;
			}
			Element top = document.getRootElement();
			// A file with any other root element leaves the current groups untouched.
			if (top.getName().equals("Groups")) {
				List variables = top.getChildren("Group");
				groups.clear();
				visibleGroups.clear();
				for (Iterator i = variables.iterator(); i.hasNext(); ) {
					Element element = (Element) i.next();
					try {
						GroupEntry ge = new GroupEntry(this, element.getValue());
						// A name already read is skipped, so duplicates in the file collapse to
						// one entry.
						if (contains(ge)) {
							continue;
						}
						groups.add(ge);
						visibleGroups.add(ge);
					}
					catch (Exception e) {
						AppUtils.logException(e);
					}
				}
				// Entries keep file order and all become visible, whatever filter is set, until
				// applyFilter runs again.
				notifyChanged();
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public final synchronized void addGroup(String name) {
		// A name already present is ignored; both lists are resorted by name, and the new group is
		// shown even if it does not match the current filter.
		GroupEntry entry = new GroupEntry(this, name);
		if (contains(entry)) {
			return;
		}
		groups.add(entry);
		Collections.sort(groups);
		visibleGroups.add(entry);
		Collections.sort(visibleGroups);
		notifyChanged();
	}

	public final void setFilter(String filter) {
		filterText = filter;
		applyFilter();
	}

	private synchronized void applyFilter() {
		visibleGroups.clear();
		// With no text only the active-only switch applies, and groups order is kept without
		// sorting.
		if (filterText.equals("")) {
			for (int i = 0; i < groups.size(); i++) {
				if (onlyActive && !((GroupEntry) groups.get(i)).isActive()) {
					continue;
				}
				visibleGroups.add(groups.get(i));
			}
			notifyChanged();
			return;
		}
		// Each space-separated word is matched case-insensitively as a substring, and any match
		// shows the group: filter "ab x" shows "Abc" and "Tax" but not "Cd".
		String[] filters = filterText.split(" ");
		for (int i = 0; i < filters.length; i++) {
			for (int j = 0; j < groups.size(); j++) {
				if (((GroupEntry) groups.get(j)).getName().toUpperCase().indexOf(filters[i].toUpperCase()) != -1) {
					// Skips a group already added through an earlier word.
					if (visibleGroups.indexOf(groups.get(j)) == -1) {
						if (onlyActive && !((GroupEntry) groups.get(j)).isActive()) {
							continue;
						}
						visibleGroups.add(groups.get(j));
					}
				}
			}
		}
		Collections.sort(visibleGroups);
		notifyChanged();
	}

	/**
	 * Searches all groups, not just the visible rows, and returns names in stored order.
	 */
	public final synchronized List getActiveNames() {
		List list = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			if (((GroupEntry) groups.get(i)).isActive()) {
				list.add( ((GroupEntry) groups.get(i)).getName());
			}
		}
		return list;
	}

	public final synchronized void deactivateAll() {
		// No event or save follows, so the table is not redrawn until something else notifies.
		for (Iterator i = groups.iterator(); i.hasNext(); ) {
			GroupEntry ge = (GroupEntry) i.next();
			ge.setActive(false);
		}
	}

	/**
	 * Unlike deactivateAll, this tells the table. The groups themselves stay, so the save that
	 * follows keeps groups.jb intact.
	 */
	public final void clear() {
		deactivateAll();
		notifyChanged();
	}

	public final void setAutoSave(boolean enabled) {
		autoSave = enabled;
	}

	/**
	 * While false, no cell can be edited, not even the active flag.
	 */
	public final void setEditable(boolean isEditable) {
		editable = isEditable;
	}

	public final void activate(String name) {
		int i;
		// Looks up by name; an unknown name changes nothing and fires nothing.
		if ( (i = groups.indexOf(new GroupEntry(this, name))) != -1) {
			( (GroupEntry) groups.get(i)).setActive(true);
			notifyChanged();
		}
	}

	public final void setOnlyActive(boolean onlyActiveGroups) {
		onlyActive = onlyActiveGroups;
		// Rebuilds the visible rows with the current filter text.
		applyFilter();
	}

}
