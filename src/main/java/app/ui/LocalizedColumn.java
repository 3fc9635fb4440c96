package app.ui;

import app.settings.Refreshable;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import zentalia.main.LanguageKey;

public final class LocalizedColumn
    extends TableColumn
    implements Refreshable {

  private JTable table;
  private LanguageKey source;

  public LocalizedColumn(Window parent, JTable table, LanguageKey source) {
    this.table = table;
    this.source = source;
    if (parent != null) {
      parent.addWindowListener(new LanguageReleaser(this));
    }
    LanguageKey.addListener(this);
    setHeaderValue(source.getValue());
  }

  public final void refresh() {
    setHeaderValue(source.getValue());
    // The table builds its shown columns from the model, whose column names are read from
    // these columns: take the names over again and redraw the header.
    if (table != null) {
      TableColumnModel model = table.getColumnModel();
      for (int i = 0; i < model.getColumnCount(); i++) {
        TableColumn column = model.getColumn(i);
        if (column != this && column.getModelIndex() < table.getModel().getColumnCount()) {
          column.setHeaderValue(table.getModel().getColumnName(column.getModelIndex()));
        }
      }
      if (table.getTableHeader() != null) {
        table.getTableHeader().repaint();
      }
    }
  }
}
