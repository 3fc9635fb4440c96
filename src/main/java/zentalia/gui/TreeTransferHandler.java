/*
 * Drag-and-drop move handler for a JTree or a JTreeTable; with a JTreeTable it works on the
 * table's inner tree. createTransferable wraps the selected paths and remembers the first selected
 * path and node for the drag image. exportDone then moves the nodes in the DefaultTreeModel. If a
 * node is still selected, they go under that node's parent at its position; if nothing is
 * selected, they go just before the row closest to the drop point recorded by the TreeDropTarget.
 * Only MOVE is offered.
 */
package zentalia.gui;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import zentalia.gui.jtabletree.JTreeTable;
import zentalia.main.Defaults;
import zentalia.util.AppUtils;

/**
 * This is our Transferhandler class that needs to be attach to the Jtree. It defines what type of object can be used
 * by Drag and Drop. We only use strings (paths in our case)
 */
public final class TreeTransferHandler extends TransferHandler {
	/**
	 * Node and path of the first selected row when the drag starts. createDragImage paints from
	 * them, and draggedNode is reset to null when the export finishes.
	 */
	private MutableTreeNode draggedNode;
	private TreePath draggedPath;

	@Override
	protected final Transferable createTransferable(final JComponent c) {
		Transferable t = null;

		// Installed on the JTreeTable, the handler works on the table's tree.
		if (c instanceof JTree || c instanceof JTreeTable) {
			// A JTreeTable contributes its embedded tree, so both component kinds share the
			// selection logic below.
			JTree tree = c instanceof JTreeTable ? ((JTreeTable) c).getTree() : (JTree) c;

			// The transferable carries every selected path; draggedPath is only the first one and
			// is used for the drag image.
			t = new StringTransferable(tree.getSelectionPaths());
			draggedPath = tree.getSelectionPath();
			if (draggedPath != null) {
				draggedNode = (MutableTreeNode) draggedPath.getLastPathComponent();
			}

		}
		return t;
	}

	@Override
	protected final void exportDone(
			final JComponent c,
			final Transferable data,
			final int action) {
		// Only a finished MOVE on a tree changes the model; other actions and components only
		// reset state below.
		if (action == MOVE && (c instanceof JTree || c instanceof JTreeTable)) {
			JTree tree = c instanceof JTreeTable ? ((JTreeTable) c).getTree() : (JTree) c;
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			// The selection at this point picks the mode: a selected node anchors the insert, and
			// without one the drop point is used.
			TreePath selectedPath = tree.getSelectionPath();
			if (selectedPath != null) {
				MutableTreeNode selectedNode = (MutableTreeNode) selectedPath.getLastPathComponent();
				// Each dragged node is inserted at the selected node's index among its siblings.
				// Walking the paths from last to first keeps their order: for A,B at index 2, B
				// goes to 2, then A goes to 2 and pushes B to 3.
				int itemIndex = selectedNode.getParent().getIndex(selectedNode);
				try {
					TreePath path = selectedPath.getParentPath();
					TableRowNode parent = (TableRowNode) path.getLastPathComponent();
					int index = itemIndex;
					try {
						TreePath[] nodes
								;
						for (int i = (nodes = (TreePath[]) data.getTransferData(DataFlavor.stringFlavor)).length - 1; i >= 0; i--) {
							TableRowNode node;
							// Root-level nodes and the target parent itself are skipped, so the
							// root never moves and no node becomes its own child.
							if (((node = (TableRowNode) nodes[i].getLastPathComponent()).level != Defaults.rootLevel)
									&& !node.equals(parent)) {
								TableRowNode oldParent = (TableRowNode) node.getParent();
								// The old index is read before removal so a failed insert can put
								// the node back where it was.
								int oldIndex = model.getIndexOfChild(oldParent, node);
								if (oldParent != null) {
									model.removeNodeFromParent(node);
									try {
										// Both the Swing model and the row's own child list
										// receive the insert. An IllegalArgumentException restores
										// the node to its old parent and index.
										model.insertNodeInto(node, parent, index);
										parent.insertChild(node, index);
									} catch (IllegalArgumentException e) {
										model.insertNodeInto(node, oldParent, oldIndex);
									}
								} else {
									// Paths earlier in the array are then left where they are.
									break;
								}
							}
						}
					} catch (UnsupportedFlavorException e) {
						AppUtils.logException(e);
					} catch (IOException e) {
						AppUtils.logException(e);
					}
				} catch (Exception e) {
					AppUtils.logException(e);
				}

			} else {
				DefaultTreeModel model2 = model;

				// The drop target must be a TreeDropTarget with a recorded point; the row closest
				// to that point becomes the anchor.
				TreeDropTarget drop = (TreeDropTarget) c.getDropTarget();
				Point pt = drop.getLastPoint();
				TreePath destPath = tree.getClosestPathForLocation(pt.x, pt.y);
				TableRowNode parent2 = (TableRowNode) destPath.getLastPathComponent();
				// Nodes go into the anchor's parent at the anchor's own index, that is, just
				// before the anchor.
				TableRowNode fooParent = (TableRowNode) parent2.getParent();
				try {
					// Update the model
					TreePath[] nodes
							;
					for (int i = (nodes = (TreePath[]) data.getTransferData(DataFlavor.stringFlavor)).length - 1; i >= 0; i--) {
						TableRowNode node = (TableRowNode) nodes[i].getLastPathComponent();

						// This branch tests the anchor: nothing moves when the anchor is
						// root-level or is the dragged node itself.
						if ((parent2.level != Defaults.rootLevel) && !node.equals(parent2)) {
							TableRowNode oldParent = (TableRowNode) node.getParent();
							int oldIndex = model2.getIndexOfChild(oldParent, node);

							// a node without a parent ends the move
							if (oldParent != null) {
								model2.removeNodeFromParent(node);
								try {
									// The anchor's index is read again for each node because the
									// removal above may have shifted it.
									int index = model2.getIndexOfChild(fooParent, parent2);
									model2.insertNodeInto(node, fooParent, index);
									fooParent.insertChild(node, index);
								} catch (IllegalArgumentException e) {
									model2.insertNodeInto(node, oldParent, oldIndex);
								}
							} else {
								break;
							}

						}

					}
				} catch (UnsupportedFlavorException e) {
					AppUtils.logException(e);
				} catch (IOException e) {
					AppUtils.logException(e);
				}

			}
		}
		// Reset on every outcome, so getDraggedNode reports null once a drag has ended.
		draggedNode = null;
		super.exportDone(c, data, action);
	}

	@Override
	public final int getSourceActions(final JComponent c) {
		// The component is only ever a move source, never a copy source.
		return MOVE;
	}

	/**
	 * Creates a bufferedImage of the draged item (usually a single selected node)
	 * @param l
	 *            tree from which item is dragged
	 * @return nodeRepresentation image with "appearance" of the item dragged
	 */
	public final BufferedImage createDragImage(final JTree l) {
		// Stays null when no path was recorded or painting failed before the image was created.
		BufferedImage nodeRepresentation = null;
		try {
			if (draggedPath != null) {
				Rectangle r = l.getPathBounds(draggedPath);

				TreeCellRenderer d = l.getCellRenderer();
				boolean leaf = ((DefaultTreeModel) l.getModel()).isLeaf(draggedPath
						.getLastPathComponent());
				JComponent comp = (JComponent) d.getTreeCellRendererComponent(l,
						draggedNode,
						false,
						l.isExpanded(draggedPath),
						leaf,
						0,
						false);
				comp.setBounds(r);

				// The size comes from the row bounds. A zero-sized row makes this constructor
				// throw IllegalArgumentException, and an invisible path gives null bounds above;
				// both are caught below and leave null.
				nodeRepresentation = new BufferedImage(comp.getWidth(),
						comp.getHeight(),
						BufferedImage.TYPE_INT_ARGB_PRE);

				Graphics2D g2 = nodeRepresentation.createGraphics();
				// SRC_OVER at 0.5 alpha paints the node half transparent, and the premultiplied
				// ARGB image keeps that transparency.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

				// Paint the node to an image
				comp.setOpaque(false);

				// With the renderer made non-opaque, only its text and icon are drawn, not its
				// background.
				comp.paint(g2);

				// free ressources
				g2.dispose();
			}
		} catch (RuntimeException e) {
			// return whatever image was created so far
		}
		return nodeRepresentation;
	}

	/**
	 * Set by createTransferable and cleared by exportDone.
	 */
	public final MutableTreeNode getDraggedNode() {
		return draggedNode;
	}
}
