package zentalia.gui.jtabletree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tabelle, deren Baum-Spalte (Spaltenklasse TreeTableModel) von einem JTree gezeichnet wird. Die
 * Zeilen der Tabelle sind die sichtbaren Zeilen des Baums, die Auswahl teilen sich beide.
 */
public class JTreeTable extends JTable {

	protected TreeTableCellRenderer tree;

	private TableModelBase adapter;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();

		tree = new TreeTableCellRenderer(null);
		setModel(treeTableModel);

		// Baum und Tabelle teilen sich die Auswahl
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));

		if (tree.getRowHeight() < 1) {
			setRowHeight(18);
		} else {
			setRowHeight(tree.getRowHeight());
		}

		// Beim Aufklappen werden die neuen Kinder sichtbar gemacht
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				final TreePath path = event.getPath();
				// Erst nachdem die Tabelle ihre neue Groesse kennt
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int row = tree.getRowForPath(path);
						if (row != -1) {
							scrollRowToVisible(row + tree.getModel().getChildCount(path.getLastPathComponent()));
							scrollRowToVisible(row);
						}
					}
				});
			}

			public void treeCollapsed(TreeExpansionEvent event) {
			}
		});
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (tree != null) {
			tree.updateUI();
		}
	}

	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	/**
	 * Nach einer vollstaendigen Aenderung der Daten loescht JTable die Auswahl; die Auswahl des
	 * Baums wird deshalb danach wiederhergestellt.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		if (tree == null) {
			super.tableChanged(e);
			return;
		}
		TreePath[] selected = tree.getSelectionPaths();
		super.tableChanged(e);
		if (selected != null) {
			List visible = new ArrayList();
			for (int i = 0; i < selected.length; i++) {
				if (tree.getRowForPath(selected[i]) != -1) {
					visible.add(selected[i]);
				}
			}
			tree.setSelectionPaths((TreePath[]) visible.toArray(new TreePath[visible.size()]));
		}
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Setzt ein neues Modell fuer Baum und Tabelle. Der Adapter meldet sich vor dem Baum beim Modell
	 * an: das Modell benachrichtigt zuletzt Angemeldete zuerst, so hat der Baum seine Zeilen schon
	 * neu aufgebaut, wenn der Adapter die Tabelle aktualisiert (auch bei Aenderungen aus
	 * Arbeits-Threads).
	 */
	public void setModel(TreeTableModel model) {
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = new TableModelBase(model, tree);
		tree.setModel(model);
		super.setModel(adapter);
	}

	public void scrollRowToVisible(int row) {
		if (row >= 0 && row < getRowCount()) {
			scrollRectToVisible(getCellRect(row, 0, true));
		}
	}

	public TreePath[] getSelectionPaths() {
		return tree.getSelectionPaths();
	}

	public void setSelectionPaths(TreePath[] paths) {
		tree.setSelectionPaths(paths);
	}

	public void expandRow(int row) {
		tree.expandRow(row);
	}

	public boolean isRowExpanded(int row) {
		return tree.isExpanded(row);
	}

	public void selectRow(int row) {
		setRowSelectionInterval(row, row);
	}

	public TreePath getPathAt(int row) {
		return tree.getPathForRow(row);
	}

	public int indexOfPath(TreePath path) {
		return tree.getRowForPath(path);
	}

	/**
	 * Liefert alle aufgeklappten Pfade unterhalb der Wurzel.
	 */
	public TreePath[] getExpandedPaths() {
		Object root = tree.getModel().getRoot();
		if (root == null) {
			return new TreePath[0];
		}
		Enumeration expanded = tree.getExpandedDescendants(new TreePath(root));
		if (expanded == null) {
			return new TreePath[0];
		}
		List paths = new ArrayList();
		while (expanded.hasMoreElements()) {
			paths.add(expanded.nextElement());
		}
		return (TreePath[]) paths.toArray(new TreePath[paths.size()]);
	}

	public void restoreExpandedPaths(TreePath[] paths) {
		if (paths == null) {
			return;
		}
		for (int i = 0; i < paths.length; i++) {
			tree.expandPath(paths[i]);
		}
	}

	/**
	 * Klappt einen Pfad auf oder zu. Ein Pfad aus nur einem Knoten wird vorher zum vollstaendigen
	 * Pfad ab der Wurzel ergaenzt.
	 */
	public void setExpandedState(TreePath path, boolean expand) {
		if (path.getPathCount() == 1 && path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
			path = new TreePath(((DefaultMutableTreeNode) path.getLastPathComponent()).getPath());
		}
		final TreePath fullPath = path;
		final boolean b = expand;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (b) {
					tree.expandPath(fullPath);
				} else {
					tree.collapsePath(fullPath);
				}
			}
		});
	}

	public void addTreeListener(TreeExpansionListener listener) {
		tree.addTreeExpansionListener(listener);
	}

	public void addTreeListener(TreeWillExpandListener listener) {
		tree.addTreeWillExpandListener(listener);
	}

	/**
	 * Der Listener hoert erst, nachdem der Baum die Auswahl der Tabelle uebernommen hat, denn er
	 * liest die ausgewaehlten Pfade des Baums.
	 */
	public void addTreeListener(final ListSelectionListener listener) {
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				listener.valueChanged(new ListSelectionEvent(JTreeTable.this, 0, 0, false));
			}
		});
	}

	public void setIconCell(TreeCellRenderer renderer) {
		tree.setCellRenderer(renderer);
	}

	/**
	 * Der Baum als Renderer der Baum-Spalte. Er ist so hoch wie die Tabelle und wird beim Zeichnen
	 * so verschoben, dass nur die gerade gezeichnete Zeile in der Zelle liegt.
	 */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		protected int visibleRow;

		public TreeTableCellRenderer(TreeTableModel model) {
			super(model);
		}

		@Override
		public void setRowHeight(int rowHeight) {
			if (rowHeight > 0) {
				super.setRowHeight(rowHeight);
				if (JTreeTable.this.getRowHeight() != rowHeight) {
					JTreeTable.this.setRowHeight(getRowHeight());
				}
			}
		}

		@Override
		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		/**
		 * Der Baum liegt unter der ganzen Tabellenzeile: an einer Stelle liegt der Pfad der Zeile,
		 * gleich in welcher Spalte (so findet das Ziehen und Ablegen die Zeile unter dem Zeiger).
		 */
		@Override
		public TreePath getPathForLocation(int x, int y) {
			int row = JTreeTable.this.rowAtPoint(new Point(0, y));
			return row == -1 ? null : getPathForRow(row);
		}

		@Override
		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (isSelected) {
				setBackground(table.getSelectionBackground());
			} else {
				setBackground(table.getBackground());
			}
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Auswahlmodell des Baums, das seine Zeilen-Auswahl als Auswahlmodell der Tabelle bereitstellt
	 * und Aenderungen der Tabellen-Auswahl in Pfade des Baums uebertraegt.
	 */
	class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		protected boolean updatingListSelectionModel;

		ListToTreeSelectionModelWrapper() {
			super();
			getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		@Override
		public void resetRowSelection() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		protected void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					int min = listSelectionModel.getMinSelectionIndex();
					int max = listSelectionModel.getMaxSelectionIndex();

					clearSelection();
					if (min != -1 && max != -1) {
						for (int counter = min; counter <= max; counter++) {
							if (listSelectionModel.isSelectedIndex(counter)) {
								TreePath selPath = tree.getPathForRow(counter);

								if (selPath != null) {
									addSelectionPath(selPath);
								}
							}
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}
	}

}
