package zentalia.gui.jtabletree;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import zentalia.util.AppUtils;

/**
 * Baum-Modell mit Spalten. Namen, Getter, Setter und Klassen der Spalten werden als parallele
 * Arrays uebergeben; der Setter wird per Reflection auf dem Knoten aufgerufen. Werte und
 * Editierbarkeit der Zellen liefert die Unterklasse.
 */
public abstract class TreeTableBase extends DefaultTreeModel implements TreeTableModel {

	private String[] columnNames;

	private String[] setterNames;

	private Class[] columnClasses;

	public TreeTableBase(TreeNode root, String[] columnNames, String[] getterNames, String[] setterNames,
			Class[] columnClasses) {
		super(root);
		this.columnNames = columnNames;
		this.setterNames = setterNames;
		this.columnClasses = columnClasses;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return columnClasses[column];
	}

	/**
	 * Ruft den Setter der Spalte auf dem Knoten auf; ohne passenden Setter geschieht nichts.
	 */
	public void setValueAt(Object value, Object node, int column) {
		if (setterNames == null || setterNames[column] == null) {
			return;
		}
		try {
			Method[] methods = node.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(setterNames[column]) && methods[i].getParameterTypes().length == 1
						&& MethodType.methodType(methods[i].getParameterTypes()[0]).wrap().returnType().isInstance(value)) {
					methods[i].invoke(node, value);
					return;
				}
			}
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
	}

}
