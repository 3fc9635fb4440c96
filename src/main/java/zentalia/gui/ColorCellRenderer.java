/*
 * Table renderer that shows a Color cell value as the cell background with no text; any other
 * value type fails the cast.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColorCellRenderer extends DefaultTableCellRenderer {

  @Override
  public final Component getTableCellRendererComponent(final JTable table, final Object obj, final boolean isSelected,
          final boolean hasFocus, final int row, final int column) {
    super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
    setBackground((Color)obj);
    setText("");
    return this;
  }
}
