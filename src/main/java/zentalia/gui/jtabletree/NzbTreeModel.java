/*
 * Tree-table model with seven columns in which every cell holds the row's node itself, so
 * renderers read what they show from the node. Only column 0, typed TreeTableModel, is editable,
 * and only on nodes other than the root. refreshNode tells listeners that a node on its path from
 * the root changed.
 */
package zentalia.gui.jtabletree;

import javax.swing.tree.TreeNode;

import zentalia.gui.PlaceholderNode;
import zentalia.gui.TableRowNode;
import zentalia.main.LanguageKey;
import zentalia.util.AppUtils;

public final class NzbTreeModel extends TreeTableBase {

	private static final String[] columnNames = { "", LanguageKey.Hauptfenster_Column_AuftragsnameUndSubject.getValue(),
			LanguageKey.Hauptfenster_Column_HochgeladenUndWartezeit.getValue(),
			LanguageKey.Hauptfenster_Column_NettoBrutto.getValue(),
			LanguageKey.Hauptfenster_Column_Restzeit.getValue(),
			LanguageKey.Hauptfenster_Column_Groups.getValue(),
			LanguageKey.Hauptfenster_Column_Absender.getValue() };

	private static final String[] getterNames = { "getName", "getName", "getLocation", "getLastVisited", "getCreated",
			"getCreated", "getCreated" };

	private static final String[] setterNames = { "setName", "setName", "setLocation", "setLastVisited", "setCreated",
			"setCreated", "setCreated" };

	/**
	 * The four arrays are parallel, with seven entries each, one per column in the order of
	 * columnNames.
	 */
	private static final Class[] columnClasses = { TreeTableModel.class, TableRowNode.class, TableRowNode.class,
			TableRowNode.class, TableRowNode.class, TableRowNode.class, TableRowNode.class };

	public NzbTreeModel(PlaceholderNode nodeClass) {
		super(nodeClass, columnNames, getterNames, setterNames, columnClasses);
	}

	@Override
	public final boolean isCellEditable(Object node, int column) {
		switch (column) {
		case 0: {
			if (node != this.getRoot()) {
				return true;
			}
			return false;
		}
		default: {
			return false;
		}
		}
	}

	public final synchronized void refreshNode(TreeNode node) {
		if (node != null) {
			try {
				// Passes the node's path with null child indices and children, so the event names
				// no single children; a null node does nothing, and failures are logged rather
				// than thrown.
				fireTreeNodesChanged(this, getPathToRoot(node), null, null);
				return;
			} catch (Exception ex) {
				AppUtils.logException(ex);
				return;
			}
		}
	}

	@Override
	public final Object getValueAt(Object node, int column) {
		return node;
	}

}
