package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;

/**
 * Reicht Ereignisse des Download Baums an das Hauptfenster weiter
 */
final class SelectionRefreshListener implements TreeActionHandler {
	
	private MainWindow owner;
	
	SelectionRefreshListener(MainWindow owner) {
		this.owner = owner;
	}
	
	/**
	 * The given paths are ignored; MainWindow works on its own current selection.
	 */
	public final void handlePaths(TreePath[] predefinedSelection) {
		owner.applyToSelected();
	}
	
}
