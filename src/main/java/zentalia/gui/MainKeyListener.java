/*
 * Maps Ctrl shortcuts in the download tree to main-window commands. Page Down moves, Page Up
 * removes, Down resumes and Up stops the selection, while C copies the selected paths. Each key
 * without Ctrl does nothing.
 */
package zentalia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import zentalia.main.action.CopyToClipboardAction;

/**
 * Aktionen für die Shortcuts im Download Baum
 */
final class MainKeyListener  extends KeyAdapter {
	
	private MainWindow owner;
	
	MainKeyListener(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_PAGE_DOWN:
			if (e.isControlDown()) owner.moveSelected();
			break;
			
		case KeyEvent.VK_PAGE_UP:
			if (e.isControlDown()) owner.removeSelected();
			break;
		
		case KeyEvent.VK_DOWN:
			if (e.isControlDown()) owner.resumeSelected();
			break;
		
		case KeyEvent.VK_UP:
			if (e.isControlDown()) owner.stopSelected();
			break;
			
		case KeyEvent.VK_C:
			// C without Ctrl is ignored, so plain typing does not copy.
			if (!e.isControlDown()) break;  
			new CopyToClipboardAction(owner).
				handlePaths(owner.downloadTree.getSelectionPaths());
			break;
		
		}
	}
}
