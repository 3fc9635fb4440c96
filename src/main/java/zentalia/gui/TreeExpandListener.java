/*
 * Before a tree node expands, the event is passed to MainWindow.expandNode. Because treeWillExpand
 * declares no ExpandVetoException, this listener cannot stop the expansion.
 */
package zentalia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Reagiert auf das Ausklappen von Knoten im Tabellen Baum
 */
final class TreeExpandListener implements TreeWillExpandListener {
	
	private MainWindow owner;
	
	TreeExpandListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void treeWillCollapse(TreeExpansionEvent e) { }

	public final void treeWillExpand(TreeExpansionEvent e) {
		MainWindow.expandNode(e);
	}
	
}
