package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import zentalia.gui.jtabletree.JTreeTable;

/**
 * Diese Klasse handhabt den Verschiebe-Vorgang innerhalb des angezeigten
 * Baumes. Es nutzt die Einheit {@link TreeTransferHandler} fuer das Handhaben der
 * D&D-Geste.
 * 
 */
public final class TreeDropTarget extends DropTarget
{
      /**
       * Line last drawn as the drop indicator; it is painted over in white before a new one is
       * drawn, so a stale value leaves a black line behind.
       */
      private Rectangle highlightRect;
      /**
       * Height of the band around a row's top edge in which the pointer shows an insert line
       * instead of selecting the row; 8 gives 4 pixels above and below.
       */
      private int       indicatorHeight = 8;
      /**
       * Width of the edge zone that triggers auto-scrolling, 20 pixels on each side of the visible
       * area.
       */
      private Insets    autoScrollMargin;
      private Point     lastPoint;
      /**
       * Area covered by the last drag image, repainted before the next image is drawn so images do
       * not smear.
       */
      private Rectangle dragImageBounds;
      private TreeTransferHandler dragImageSource;

      /**
       * The source supplies the dragged node and its image; it must not be null, since dragOver
       * calls it unconditionally.
       */
      public TreeDropTarget(TreeTransferHandler source)
      {
         autoScrollMargin = new Insets(20, 20, 20, 20);
         dragImageBounds = new Rectangle();
         dragImageSource = source;
      }

      /**
       * Drops are accepted only on non-root nodes that share a parent with the dragged node, so
       * nodes can be reordered but never moved to another parent.
       */
      @Override public final void dragOver(DropTargetDragEvent event)
      {
         // hole den Baum
         JTree tree = treeOf(event.getDropTargetContext().getComponent());
         // speichere Position
         Point dropPoint = event.getLocation();
         // ermittelt den Pfad zum Knoten
         TreePath targetPath = tree.getPathForLocation(dropPoint.x, dropPoint.y);

         // Empty space under the pointer has no path, so there is no place to drop.
         if (targetPath == null)
         {
            event.rejectDrag();
            return;
         }
         else if (targetPath.getLastPathComponent() instanceof TableRowNode)
         {
            // Reordering by parent below only works for TableRowNode; any other node type is
            // rejected at the end of the method.
            TableRowNode overNode = (TableRowNode) targetPath.getLastPathComponent();

            // don't allow drops on the root level
            if (overNode.level == zentalia.main.Defaults.rootLevel)
            {
               event.rejectDrag();
               return;
            }
            else if (!dragImageSource.getDraggedNode().getParent().equals(overNode.getParent()))
            {
               event.rejectDrag();
               return;
            }

            // speichere letzte Position
            lastPoint = dropPoint;

            // *****************
            // Drop Indicator
            // *****************

            // hole Position
            dropPoint = lastPoint;
            // hole Baum
            tree = treeOf(event.getDropTargetContext().getComponent());

            // ermittle Knoten ueber den Punkt
            TreePath closestPath = tree.getClosestPathForLocation(dropPoint.x, dropPoint.y);

            // hole Index des Pfades
            int rowIndex = tree.getRowForPath(closestPath);

            // Pfad ermittelt, kann angezeigt werden?
            if ((closestPath = tree.getPathForRow(rowIndex)) != null)
            {
               // hole Reckteck dieses Knoten
               Rectangle rect = tree.getPathBounds(closestPath);

               // lege neue Position fest
               int y = rect.y;
               // Example: a row at y=100 with height 8 gives the band 96..104 for the insert line.
               int dif = (indicatorHeight / 2);
               Point DifPoint = new Point(y - dif, y + dif);

               // Liegt der Y-Wert zwischen beiden Grenzen, wird eine
               // Trennlinie an der Oberkante des Knotens gezeichnet
               if ((DifPoint.x <= dropPoint.y) && (DifPoint.y >= dropPoint.y))
               {
                  final Graphics g = ((JComponent) event.getDropTargetContext().getComponent()).getGraphics();
                  // Selection is cleared so the row highlight and the insert line are not shown
                  // together.
                  tree.clearSelection();
                  // Pfad ermittel
                  TreePath path = tree.getPathForRow(tree.getRowForPath(tree.getClosestPathForLocation(dropPoint.x, dropPoint.y)));

                  if (path != null)
                  {
                     // hole Rechteck
                     final Rectangle rect2 = tree.getPathBounds(path);

                     // Was wir zeichnen
                     int shift = 0;

                     // Painting the previous line white erases it; this assumes a white tree
                     // background.
                     if (highlightRect != null)
                     {
                        g.setColor(Color.white);

                        // The line is drawn straight onto the tree's Graphics, so any repaint of
                        // the tree erases it.
                        g.drawLine(highlightRect.x + shift, highlightRect.y, highlightRect.x + highlightRect.width - shift, highlightRect.y);
                     }
                     if (rect2 != null)
                     {
                        g.setColor(Color.black);

                        g.drawLine(rect2.x + shift, rect2.y, rect2.x + rect2.width - shift, rect2.y);
                     }
                     // Remembered so the next call can erase exactly this line.
                     highlightRect = rect2;
                  }

               }
               else
               {

                  // hole den Knoten, diesm mit Positions-Selected
                  TreePath closest = tree.getClosestPathForLocation(dropPoint.x, dropPoint.y);

                  // Outside the band the pointer is over the row itself, so the line is erased and
                  // the row is selected and expanded as the target.
                  if (closest != null)
                  {
                     // gab es schon ein Hightlight?
                     if (highlightRect != null)
                     {
                        Graphics g = ((JComponent) event.getDropTargetContext().getComponent()).getGraphics();
                        g.setColor(Color.white);

                        int shift = 0;
                        g.drawLine(highlightRect.x + shift, highlightRect.y, highlightRect.x + highlightRect.width - shift, highlightRect.y);
                     }

                     // Pfad selected
                     tree.setSelectionPath(closest);
                     // Expanding while hovering lets the user reach nodes below a collapsed row.
                     tree.expandPath(closest);
                  }
               }
            }

            // *****************
            // Drag Image
            // *****************

            // hole Position
            Point pt = lastPoint;
            tree = treeOf(event.getDropTargetContext().getComponent());
            // hole Drag Bild
            final BufferedImage dragImage = dragImageSource.createDragImage(tree);

            // The image is drawn 15 pixels up and left of the pointer so the pointer sits inside
            // it.
            if (dragImage != null)
            {
               // uebermale das alte Bild
               ((JComponent) event.getDropTargetContext().getComponent()).paintImmediately(dragImageBounds.getBounds());

               // neues Rechteck
               dragImageBounds.setRect((int) pt.getX() - 15, (int) pt.getY() - 15, dragImage.getWidth(), dragImage.getHeight());

               // hole Grafiken
               Graphics g = ((JComponent) event.getDropTargetContext().getComponent()).getGraphics();
               // male das Image
               g.drawImage(dragImage, (int) pt.getX() - 15, (int) pt.getY() - 15, tree);
            }

            // scrolle automatisch, wenn der Punkt am Rand liegt
            pt = lastPoint;
            tree = treeOf(event.getDropTargetContext().getComponent());
            JComponent dropTree = ((JComponent) event.getDropTargetContext().getComponent());
            Insets insets = autoScrollMargin;
            Rectangle realBounds = dropTree.getVisibleRect();
            // Inner area that does not scroll. Example: a visible area of 300x200 at 0,0 with
            // 20-pixel margins gives 20,20 with size 260x160.
            Rectangle autoScrollBounds = new Rectangle(realBounds.x + insets.left, realBounds.y + insets.top,
                  realBounds.width - (insets.left + insets.right), realBounds.height - (insets.top + insets.bottom));

            // In the margin, a 40x40 square around the pointer is scrolled into view, moving the
            // tree a little on each dragOver.
            if (!autoScrollBounds.contains(pt))
               dropTree.scrollRectToVisible(new Rectangle(pt.x - insets.left, pt.y - insets.top, insets.left + insets.right, insets.top + insets.bottom));

            // rufe overwritten Method
            super.dragOver(event);
            return;
         }

         // Reached when the node under the pointer is not a TableRowNode.
         event.rejectDrag();
         return;
      }

      @Override public final void drop(DropTargetDropEvent event)
      {
         // hole den Tree
         final JTree tree = treeOf(event.getDropTargetContext().getComponent());

         // entferne das Drag-Bild
         ((JComponent) event.getDropTargetContext().getComponent()).paintImmediately(dragImageBounds.getBounds());

         // rufe Basis-Methode auf
         super.drop(event);

         return;
      }

      /**
       * Der Drop-Target liegt auf der JTreeTable: die Zeilen sind die ihres Baums, gezeichnet wird
       * auf der Tabelle.
       */
      private static JTree treeOf(java.awt.Component c)
      {
         return c instanceof JTreeTable ? ((JTreeTable) c).getTree() : (JTree) c;
      }

      /**
       * Last pointer position that passed the drop checks; null until the first accepted dragOver.
       */
      public final Point getLastPoint()
      {
         return lastPoint;
      }

}
