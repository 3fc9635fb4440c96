/*
 * Tree table with 24-pixel rows and a NodeCellRenderer for TableRowNode cells. Its
 * scrollRowToVisible does nothing while the filter flag is off. The DndTargetListener registered
 * in setDropTarget clears the flag on drag enter and sets it again on exit or drop.
 */
package zentalia.gui;

import java.util.TooManyListenersException;

import zentalia.gui.jtabletree.JTreeTable;
import zentalia.gui.jtabletree.TreeTableModel;
import zentalia.util.AppUtils;

/**
 * JTreeTable, das während eines Drag-Vorgangs das automatische Scrollen unterdrückt.
 */
public final class DndTreeTable extends JTreeTable {

   /**
    * Starts as true, so scrolling works whenever no drag is in progress.
    */
   private boolean filterEnabled = true;


   public DndTreeTable(final TreeTableModel treeTableModel) {
      super(treeTableModel);

      super.setRowHeight(24);
      super.setDefaultRenderer(TableRowNode.class, new NodeCellRenderer(this));
   }


   @Override
   public final void setModel(final TreeTableModel model) {
      super.setModel(model);
   }


   public final void setFilterEnabled(final boolean b) {
      this.filterEnabled = b;
   }


   @Override
   public final void scrollRowToVisible(int row) {
      if (this.filterEnabled) {
         super.scrollRowToVisible(row);
      }
   }


   public final void setDropTarget(final TreeDropTarget dt) {
      try {
         // The listener is added before the target is installed. If the target refuses another
         // listener, the exception is logged and the target is still set.
         dt.addDropTargetListener(new DndTargetListener(this));
      } catch (TooManyListenersException e) {
         AppUtils.logException(e);
      }

      super.setDropTarget(dt);
   }
}
