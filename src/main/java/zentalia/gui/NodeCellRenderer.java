/*
 * Renderer shared by the cells of a DndTreeTable whose cell values are TableRowNode rows; it
 * styles each cell from its node and leaves the content to the node. Swing calls
 * getTableCellRendererComponent for a cell and then paints the returned component, so
 * paintComponent reads the node and model column stored by that call. Font weight follows the
 * node's status and the background follows its colour, then renderCell fills the cell and, in
 * column 1 only, paintCell draws over it.
 */
package zentalia.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;

import zentalia.util.AppUtils;

final class NodeCellRenderer extends DefaultTableCellRenderer {

  /**
   * Both fields are overwritten on every render call and hold only until the next cell is
   * prepared.
   */
  private TableRowNode node;

  private int columnIndex;

  private DndTreeTable table;

  NodeCellRenderer(final DndTreeTable t) {
    super();
    table = t;
  }

  @Override
  public final Component getTableCellRendererComponent(final JTable table1, final Object obj, final boolean isSelected,
          final boolean hasFocus, final int rowIndex, final int columnIndex2) {
    // Any exception, including a value that is not a TableRowNode failing the cast, is logged, and
    // the component is returned as prepared so far.
    try {
      node = (TableRowNode)obj;

      // via ModelIndex berechnen
      columnIndex = ((DefaultTableColumnModel)table.getColumnModel()).getColumn(columnIndex2).getModelIndex();

      super.getTableCellRendererComponent(table1, obj, isSelected, hasFocus, rowIndex, columnIndex2);

      // percent, remaining time and size columns are right-aligned
      switch (columnIndex) {
        case 2:
        case 4:
        case 3:
          setHorizontalAlignment(SwingConstants.RIGHT);
          break;
        default:
          setHorizontalAlignment(SwingConstants.LEFT);
          break;
      }

      // A null value still gets default rendering and alignment but no node styling.
      if (node == null) {
        return this;
      }

      // Busy states render bold and all others plain; the font is rebuilt on every call, so a bold
      // setting from the previous cell never carries over.
      switch (node.getStatus()) {

        case PROCESS:
        case HEADERCHECKING:
        case DOWNLOADING:
        case EXTRACT_WORKING:
        case PAR2_WORKING:
          setFont(new Font(getFont().getFontName(), Font.BOLD, getFont().getSize()));
          break;
        default:
          setFont(new Font(getFont().getFontName(), Font.PLAIN, getFont().getSize()));
          break;
      }

      if (!isSelected) {
        setBackground(node.getColor());
      }

      node.renderCell(this, columnIndex, isSelected);

    } catch (final Exception e) {
      AppUtils.logException(e);
    }

    return this;
  }

  @Override
  public final void paintComponent(final Graphics g) {

    try {
      super.paintComponent(g);
      // the name column additionally gets the node's own painting
      if (columnIndex == 1) {
        if (node != null) {
          node.paintCell(this, g);
        }
      }
    } catch (final Exception e) {
      AppUtils.logException(e);
    }
  }
}
