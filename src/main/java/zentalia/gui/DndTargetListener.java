/*
 * Drop-target listener for the tree table. It switches off scroll-to-visible while a drag is over
 * the table, and switches it back on when the drag leaves or drops.
 */
package zentalia.gui;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

final class DndTargetListener implements DropTargetListener {

   private DndTreeTable treeTable;


   DndTargetListener(DndTreeTable tt) {
      this.treeTable = tt;
   }


   public final void dragEnter(DropTargetDragEvent dtde) {
      this.treeTable.setFilterEnabled(false);
   }


   public final void dragExit(DropTargetEvent dte) {
      this.treeTable.setFilterEnabled(true);
   }


   public final void dragOver(DropTargetDragEvent dtde) {
      // leer
   }


   /**
    * The drop is taken as a move, so TreeTransferHandler.exportDone moves the rows.
    */
   public final void drop(DropTargetDropEvent dtde) {
      // Scrolling is switched back on first, so it works again even if accepting the drop fails.
      this.treeTable.setFilterEnabled(true);
      dtde.acceptDrop(DnDConstants.ACTION_MOVE);
      // Reports success to the drag source once the drop is accepted as a move.
      dtde.dropComplete(true);
   }


   public final void dropActionChanged(DropTargetDragEvent dtde) {
      // leer
   }
}
