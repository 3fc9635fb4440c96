package zentalia.gui.jtabletree;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Stellt ein TreeTableModel als Tabelle dar: die Zeilen sind die sichtbaren Zeilen des Baums.
 */
class TableModelBase extends AbstractTableModel {

	private JTree tree;

	private TreeTableModel treeTableModel;

	private TreeExpansionListener expansionListener;

	private TreeModelListener modelListener;

	TableModelBase(TreeTableModel treeTableModel, JTree tree) {
		this.tree = tree;
		this.treeTableModel = treeTableModel;

		// Auf- und Zuklappen aendert die Zeilen sofort.
		expansionListener = new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		};
		tree.addTreeExpansionListener(expansionListener);

		// Modell-Ereignisse kommen auch aus den Arbeits-Threads, die Tabelle wird im EDT
		// aktualisiert.
		modelListener = new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
		};
		treeTableModel.addTreeModelListener(modelListener);
	}

	public int getColumnCount() {
		return treeTableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return treeTableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return treeTableModel.getColumnClass(column);
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	protected Object nodeForRow(int row) {
		TreePath treePath = tree.getPathForRow(row);
		return treePath == null ? null : treePath.getLastPathComponent();
	}

	public Object getValueAt(int row, int column) {
		Object node = nodeForRow(row);
		return node == null ? null : treeTableModel.getValueAt(node, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		Object node = nodeForRow(row);
		return node != null && treeTableModel.isCellEditable(node, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		Object node = nodeForRow(row);
		if (node != null) {
			treeTableModel.setValueAt(value, node, column);
		}
	}

	protected void delayedFireTableDataChanged() {
		SwingUtilities.invokeLater(new TableRefresher(this));
	}

	/**
	 * Meldet den Adapter von Baum und Modell ab.
	 */
	void dispose() {
		tree.removeTreeExpansionListener(expansionListener);
		treeTableModel.removeTreeModelListener(modelListener);
	}

}
