package zentalia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import zentalia.gui.jtabletree.JTreeTable;
import zentalia.util.AppUtils;

/**
 *
 * The cell of the jTable.
 *
 */
public class CellView extends DefaultTreeCellRenderer {

    /**
     * The current row.
     */
    private TableRowNode node = null;
    /**
     * The jTable allows access to the selection color
     */
    private JTreeTable treeTable;

    /**
     * The constructor of this class.
     * @param treeTable The jTable
     */
    public CellView(final JTreeTable treeTable) {
        super();
        this.treeTable = treeTable;
    }

    /**
     * Gets the cell row by row
     *
     * @param tree The jTree
     * @param value The row of the cell to be rendered (the node)
     * @param selected Shows if the node is selected
     * @param expanded If true, the node is currently expanded
     * @param leaf If true, this node is a leaf in the tree
     * @param row The row
     * @param hasFocus If true, has the focus
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // Any exception is logged and the renderer is still returned, so one bad row does not stop
        // the tree from painting.
        try {
            // The value must be a TableRowNode. Anything else throws here and is logged below.
            this.node = (TableRowNode) value;
            // Opaque, so the background chosen below actually fills the cell.
            this.setOpaque(true);

            // Sets the text of this label.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            // Rows that are being processed are shown in bold
            switch (this.node.getStatus()) {
                case PROCESS:
                case HEADERCHECKING:
                case DOWNLOADING:
                    setFont(getFont().deriveFont(Font.BOLD));
                    break;
                default:
                    // The plain branch is needed because one renderer is reused for every row, so
                    // a bold font would otherwise carry over to the next row.
                    setFont(getFont().deriveFont(Font.PLAIN));
                    break;
            }
            // Disable the inherited methods for Jlabel
            this.setText("");

            // Sets the background color 
            if (!selected) {
                setBackground(this.node.getColor());
            } else {
                // The selection colour is taken from the tree table, not from the tree.
                setBackground(this.treeTable.getSelectionBackground());
            }

            if (!this.node.applyIcon(this)) {
                AppUtils.traceLog("Icon can't set for: " + this.node.toString());
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        return this;
    }

    /**
     * Lets the current node paint onto the cell.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (this.node != null) {
            // Drawn after super.paintComponent, so the node's drawing lies on top of the
            // background and icon. The node is null before the first row is rendered.
            this.node.paint(g);
        }
    }

    @Override
    public Color getBackgroundNonSelectionColor() {
        return super.getBackgroundNonSelectionColor();
    }

    @Override
    public Color getBackground() {
        return super.getBackground();
    }
}
