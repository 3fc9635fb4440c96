package zentalia.gui.jtabletree;

import javax.swing.tree.TreeModel;

/**
 * Baum-Modell, das zu jedem Knoten zusaetzlich Spaltenwerte liefert. Die Spalte der Klasse
 * TreeTableModel wird von der JTreeTable als Baum dargestellt.
 */
public interface TreeTableModel extends TreeModel {

	int getColumnCount();

	String getColumnName(int column);

	Class<?> getColumnClass(int column);

	Object getValueAt(Object node, int column);

	boolean isCellEditable(Object node, int column);

	void setValueAt(Object value, Object node, int column);

}
