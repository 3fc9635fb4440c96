/*
 * Just before the download tree's context menu appears, a ButtonVisibilityAction is run over the
 * current tree selection with the main window's menuItemsByKey map. This lets each menu item be
 * set up for what is selected. The cancel and hide callbacks do nothing.
 */
package zentalia.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import zentalia.main.action.ButtonVisibilityAction;

/**
 * Ermöglicht die Anzeige von gültigen Menüeinträgen im Kontextmenü
 */
final class ContextMenuListener implements PopupMenuListener {
	
	private MainWindow owner;
	
	ContextMenuListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void popupMenuCanceled(PopupMenuEvent e) { }

	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }

	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		new ButtonVisibilityAction(owner, owner.menuItemsByKey).
			handlePaths(owner.downloadTree.getSelectionPaths());
	}
	
}
