/*
 * Handles mouse input on the download tree table. A single left click toggles expansion only in
 * the column whose model index is 0, found through the column model so that column moves are
 * allowed for. A double left click toggles the clicked row in any column. A right-button press
 * selects the row under the pointer only if it is not already selected, so an existing
 * multi-selection survives a right click inside it. For example, with rows {2,5} selected,
 * pressing on 5 keeps both, while pressing on 3 selects row 3.
 */
package zentalia.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.DefaultTableColumnModel;

import zentalia.util.AppUtils;

/**
 * Implementiert das Oeffnen und Minimieren von Branches per linker Maustaste
 * sowie per Doppelklick; die rechte Maustaste waehlt die Zeile aus
 */
final class TableMouseListener implements MouseListener {
	
	private MainWindow owner;
	
	TableMouseListener(MainWindow owner) {
		this.owner = owner;
	}
				
	public final void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			if (e.getClickCount() == 1) {
				int row = owner.downloadTree.rowAtPoint(e.getPoint());
				int col = owner.downloadTree.columnAtPoint(e.getPoint());
				DefaultTableColumnModel dtcm = (DefaultTableColumnModel)
					owner.downloadTree.getColumnModel();
				int col2 = dtcm.getColumn(col).getModelIndex();
				
				if (col2 == 0) {
					if (owner.downloadTree.isRowExpanded(row))
						owner.downloadTree.getTree().collapseRow(row);
					else owner.downloadTree.expandRow(row);
				}  					
			}
			
			if (e.getClickCount() == 2) {
				int row = owner.downloadTree.rowAtPoint(e.getPoint());
				
				if (owner.downloadTree.isRowExpanded(row)) 
					owner.downloadTree.getTree().collapseRow(row);
				else owner.downloadTree.expandRow(row);
			
			}
		}
	}
	
	public final void mouseEntered(MouseEvent e) { }
	
	public final void mouseExited(MouseEvent e) { }
	
	public final void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			try {
				int row = owner.downloadTree.rowAtPoint(e.getPoint());
				int[] rows = owner.downloadTree.getSelectedRows();
				boolean b = false;
				
				for (int i = 0; i < rows.length; i++)
					if (rows[i] == row) {
						b = true; 
						break;
					}
				if (!b) owner.downloadTree.selectRow(row);
			} catch (Exception ex) { AppUtils.logException(ex); }
		}
	}
	
	public final void mouseReleased(MouseEvent e) { }
	
}
