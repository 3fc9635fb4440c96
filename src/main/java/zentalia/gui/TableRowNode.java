package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import zentalia.main.ArticleState;
import zentalia.util.AppUtils;

/**
 * Abstrakter Knoten des Download Baums.
 */
public abstract class TableRowNode extends DefaultMutableTreeNode { 
	
	private int count = 0;
	protected int level;
	
	public TableRowNode(int level, Object userObject) {
		super(userObject);
		this.level = level;
	}
	
	/**
	 * Returns false without a main window; otherwise it saves the selection, removes the node and
	 * then restores the saved selection.
	 */
	public final boolean removeFromTree() {
		if (MainWindow.getInstance() != null) {
			List br = AppUtils.getSelectedItems(
					MainWindow.getInstance().getDownloadTree());
			
			MainWindow.getInstance().getTreeTableModel().removeNodeFromParent(this);
			AppUtils.removeTreePaths(br, 
					MainWindow.getInstance().getDownloadTree());
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false without a main window; the node's path is turned into a row before the check.
	 */
	public final boolean isExpanded() {
		if (MainWindow.getInstance() != null) {
			TreePath path = new TreePath(this.getPath());
			int row = MainWindow.getInstance().getDownloadTree().
				getTree().getRowForPath(path);
			return MainWindow.getInstance().getDownloadTree().
				getTree().isExpanded(row);
		}
		return false;
	}
	
	/**
	 * Without forced, the node collapses only when the auto-scroll box is ticked; returns whether
	 * the collapse ran.
	 */
	public final boolean collapse(boolean forced) {
		if (MainWindow.getInstance() != null) {
			if (!MainWindow.getInstance().getAutoScrollCheckBox().isSelected() &&
				!forced) return false;
			
			TreePath path = new TreePath(this.getPath());
			int row = MainWindow.getInstance().getDownloadTree().
				getTree().getRowForPath(path);
			MainWindow.getInstance().getDownloadTree().getTree().collapseRow(row);
			return true;
		}
		return false;
	}
	
	/**
	 * Zeigt die geaenderten Kinder des Nodes an; Auswahl und aufgeklappte Pfade bleiben erhalten.
	 */
	public final void refresh() {
		MainWindow f = MainWindow.getInstance();
		if (f == null || f.getTreeTableModel() == null) return;
		
		List br = AppUtils.getSelectedItems(f.getDownloadTree());
		TreePath[] expanded = f.getDownloadTree().getExpandedPaths();
		
		f.getTreeTableModel().nodeStructureChanged(this);
		
		f.getDownloadTree().restoreExpandedPaths(expanded);
		AppUtils.removeTreePaths(br, f.getDownloadTree());
	}
	
	public abstract ArticleState getStatus();
	
	/**
	 * Counter used by callers; reset sets it back to zero.
	 */
	public final int getCount() {
		return count;
	}
	
	public final void increment() {
		count++;
	}
	
	public final void reset() {
		count = 0;
	}
	
	/**
	 * Stellt die Zelle dar
	 */
	public abstract void renderCell(DefaultTableCellRenderer cellRenderer,
			int value, boolean isSelected);
	
	/**
	 * Sets the default icon only while transfers are paused and the node is in none of the listed
	 * states; returns whether an icon was set.
	 */
	public boolean applyIcon(CellView ic) {
		if (!zentalia.main.Settings.isPaused()) return false;
		
		switch (this.getStatus()) {
		case DOWNLOADING:
		case DOWNLOADED:
		case PROCESS:
		case COMPLETE:
		case HEADERCHECKED:
		case CONCAT_WORKING:
		case COMPLETING:
		case PAR2_WORKING:
		case EXTRACT_WORKING:
		case DELETING:
		case NEED_PASSWORD:
		case NO_SPACE_AVAILABLE:
		case ERROR:
			return false;
		default:
			ic.setIcon(Icons.defaultIcon);
			return true;
		}
	}
	
	/**
	 * Same state rule as applyIcon, but gated by the caller's condition instead of the pause
	 * setting.
	 */
	protected final boolean applyIconIf(CellView ic, boolean condition) {
		if (!condition) return false;
		
		switch (this.getStatus()) {
		case DOWNLOADING:
		case DOWNLOADED:
		case PROCESS:
		case COMPLETE:
		case HEADERCHECKED:
		case CONCAT_WORKING:
		case COMPLETING:
		case PAR2_WORKING:
		case EXTRACT_WORKING:
		case DELETING:
		case NEED_PASSWORD:
		case NO_SPACE_AVAILABLE:
		case ERROR:
			return false;
		default:
			ic.setIcon(Icons.defaultIcon);
			return true;
		}
	}

	public abstract void setChecked(boolean checked);
	
	/**
	 * Startet das im Node gespeicherte Objekt
	 */
	public abstract void start();
	
	/**
	 * Stoppt das im Node gespeicherten Objekt
	 */
	public abstract void stop();
	
	/**
	 * Pausiert das im Node gespeicherte Objekt
	 */
	public abstract void pause();
	
	/**
	 * Setzt das im Node gespeicherte Objekt fort
	 */
	public abstract void resume();
	
	/**
	 * Aktualisiert das im Node gespeicherte Objekt
	 */
	public abstract void update();
	
	/**
	 * Stellt eine Verbindung zum umgebenden Fenster her
	 * @param owner
	 */
	public abstract void attach(MainWindow owner);
	
	/**
	 * Stellt alle aktuellen Werte des Baum-Elements dar 
	 */
	public abstract void paintCell(DefaultTableCellRenderer r, Graphics g);

	/** 
	 * Setzt eine Aktion für den Node
	 */
	public abstract void setAction(zentalia.main.action.ActionBase action);

	/**
	 * Fügt den Node in den Baum ein
	 */
	public abstract void insertChild(TableRowNode insert, int parent);
	
	/** 
	 * Liefert die Farbe des Nodes
	 */
	public abstract Color getColor();
	
	/** 
	 * Stellt den Node dar
	 */
	public abstract void paint(Graphics g);
}
