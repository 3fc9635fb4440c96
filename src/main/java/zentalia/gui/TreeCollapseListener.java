/*
 * After a node in the tree collapses, the event is passed to MainWindow.collapseNode. Expansions
 * are ignored here.
 */
package zentalia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Reagiert auf das Einklappen von Knoten im Baum
 */
final class TreeCollapseListener implements TreeExpansionListener {

	private MainWindow owner;
	
	TreeCollapseListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void treeCollapsed(TreeExpansionEvent e) {
		MainWindow.collapseNode(e);
	}
	
	public final void treeExpanded(TreeExpansionEvent e) { }
}
