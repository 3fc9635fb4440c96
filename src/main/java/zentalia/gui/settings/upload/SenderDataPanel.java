package zentalia.gui.settings.upload;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import app.settings.SettingsPage;
import app.ui.Button;
import app.settings.ui.ColumnHeader;
import app.ui.HtmlLabel;
import zentalia.gui.ColorCellRenderer;
import zentalia.gui.MainWindow;
import zentalia.gui.SenderDialog;
import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

/**
 * Settings page listing the return addresses. Add, edit and delete change
 * Settings.getReturnAddressList() directly, so reset and refresh have nothing to do.
 */
public final class SenderDataPanel extends JPanel implements SettingsPage
{
  private JTable senderTable;
  ColumnHeader[] columns;
  private SenderTableModel tableModel;
  private Window owner;

  /**
   * This constructor builds an empty panel. The table, model and owner stay null.
   */
  public SenderDataPanel()
  {}

  public SenderDataPanel(Window vaterFenster)
  {
    super();

    // An owner is required, because the column headers, the table model and the sender dialogs all
    // use it.
    if (vaterFenster == null)
    {
      throw new IllegalStateException("vaterFenster darf nicht den Wert null sein!");
    }

    this.owner = vaterFenster;

    // Hauptlayout setzen.
    this.setLayout(new BorderLayout());

    // Spalten mit denen der ReturnAddress verwaltet werden.
    this.columns = new ColumnHeader[3];

    // Tabelle
    JScrollPane scrollPane = new JScrollPane();
    this.add(scrollPane, BorderLayout.CENTER);

    this.senderTable = new JTable();
    scrollPane.setViewportView(this.senderTable);
    this.senderTable.addKeyListener(new SenderKeyListener(this));
    this.senderTable.addMouseListener(new SenderMouseListener(this));
    // Es darf nur ein Eintrag auf einmal ausgewählt werden.
    this.senderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.senderTable.setShowVerticalLines(false);

    // Spalten zur JTable hinzufuegen.
    this.columns[0] = new ColumnHeader(this.owner, this.senderTable,
        LanguageKey.WB_SETTING_DEFAULT_COLUMN);
    this.columns[1] = new ColumnHeader(this.owner, this.senderTable,
        LanguageKey.WB_SETTING_NAME_COLUMN);
    this.columns[2] = new ColumnHeader(this.owner, this.senderTable,
        LanguageKey.WB_SETTING_EMAIL_COLUMN);

    this.senderTable.getColumnModel().addColumn(this.columns[0]);
    this.senderTable.getColumnModel().addColumn(this.columns[1]);
    this.senderTable.getColumnModel().addColumn(this.columns[2]);

    // Neues TabelModel für die Tabelle den Absendes erstellen und setzen.
    this.tableModel = new SenderTableModel(this, this.owner);
    this.senderTable.setModel(this.tableModel);

    // Den ersten Absender aus der Liste beim Öffnen des Dialoges markieren.
    if (this.tableModel.getRowCount() > 0)
    {
      // Selecting the first row gives edit and delete a target right after the page opens.
      this.senderTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    // Den Renderer für Farbwerte in der Tabelle setzen.
    this.senderTable.setDefaultRenderer(Color.class, new ColorCellRenderer());

    // Label für die Tabelle oben.
    HtmlLabel listeHinweis = new HtmlLabel(this.owner, LanguageKey.WB_SETTING_LISTE_LABEL_ABSENDER);
    listeHinweis.setBorder(new EmptyBorder(0, 0, 5, 0));
    scrollPane.setColumnHeaderView(listeHinweis);
    // A Swing component has only one parent. Adding the label here moves it out of the scroll
    // pane's header view, so it ends up above the table.
    this.add(listeHinweis, BorderLayout.NORTH);

    // Die Breite der Spalten festlegen.
    this.setColumnWidths();

    // Panel mit den Hauptbuttons erstellen.
    JPanel buttonPanel = new JPanel();
    FlowLayout flow = new FlowLayout();
    flow.setVgap(0);
    flow.setHgap(10);
    buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
    buttonPanel.setLayout(flow);
    this.add(buttonPanel, BorderLayout.SOUTH);

    // Schaltknoepfe
    // Hinzufuegebutton.
    Button addButton = new Button(this.owner, LanguageKey.WB_BTN_Absender_Hinzufuegen);
    addButton.addActionListener(new AddSenderListener(this));
    buttonPanel.add(addButton);

    // Bearbeitenbutton.
    Button editButton = new Button(this.owner, LanguageKey.WB_BTN_Absender_Bearbeiten);
    editButton.addActionListener(new EditSenderListener(this));
    buttonPanel.add(editButton);

    // Loeschenbutton.
    Button deleteButton = new Button(this.owner, LanguageKey.WB_BTN_Absender_Loeschen);
    deleteButton.addActionListener(new DeleteSenderListener(this));
    buttonPanel.add(deleteButton);
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }

  /**
   * Shows a modal dialog for a new sender. Its result is used only when the dialog returns 10000.
   */
  protected final void addSender()
  {
    // Dialog für das Hinzufügen einer neuen Return-Adresse oder
    // Bearbeiten einer bereits vorhandenen Return-Adresse.
    SenderDialog eigenschaften;
    // Dialog mit einem Vaterelement vom Type Frame erstellen.
    if (this.owner instanceof Frame)
    {
      // SenderDialog needs a Frame or a Dialog owner. Any owner that is not a Frame is cast to
      // Dialog.
      eigenschaften = new SenderDialog((Frame) this.owner, null,
          LanguageKey.WB_SETTINGWINDOW, LanguageKey.WB_BTN_Absender_Hinzufuegen);
    } else
    {
      // Dialog mit einem Vaterelement vom Type Dialog erstellen.
      eigenschaften = new SenderDialog((Dialog) this.owner, null,
          LanguageKey.WB_SETTINGWINDOW, LanguageKey.WB_BTN_Absender_Hinzufuegen);
    }
    // Dialog wird als modaler Dialog angezeigt.
    int returnCode = eigenschaften.showDialog();

    // Daten werden nur verarbeitet, wenn der Dialog mit
    // dem Erfolg - wird im Return-Code gespeichert - geschlossen wurde.
    if (returnCode == 10000)
    {
      // Die neue RetureAdresse speichern
      EmailAddress returnAddress = eigenschaften.getSender();

      // Wenn StandardArchivierung gesetzt ist, dann in den App-Einstellungen
      // merken.
      if (eigenschaften.getSender().isDefault())
      {
        // A new address marked as default becomes the default return address.
        Settings.setDefaultReturnAddress(eigenschaften.getSender());
      }

      // Wenn noch keine Adresse da ist, die neue als Standardadresse merken.
      if (this.tableModel.getRowCount() == 0)
      {
        // The first address ever added becomes the default even when it is not marked. Both
        // branches may run for the same address.
        Settings.setDefaultReturnAddress(eigenschaften.getSender());
      }

      SenderTableModel model = (SenderTableModel) this.senderTable.getModel();
      // The address is appended to the shared settings list. The table is then told to reload all
      // rows.
      Settings.getReturnAddressList().add(returnAddress);
      model.fireTableChanged();
    }
  }

  /**
   * Edits the selected row in a dialog owned by the main window. With no selection the row index
   * is -1, getAccount throws, and the exception is logged.
   */
  protected final void editSender()
  {
    try
    {
      // Dialog für das Hinzufügen einer neuen Return-Adresse oder
      // Bearbeiten einer bereits vorhandenen Return-Adresse.
      SenderDialog senderDlg = new SenderDialog(MainWindow.getInstance(),
          SenderTableModel.getAccount(this.senderTable.getSelectedRow()),
          LanguageKey.WB_SETTINGWINDOW, LanguageKey.WB_BTN_Absender_Bearbeiten);
      int returnCode = senderDlg.showDialog();

      // Daten werden nur verarbeitet, wenn der Dialog mit
      // dem Erfolg - wird im Return-Code gespeichert - geschlossen wurde.
      if (returnCode == 10000)
      {
        // Neuen Default Sender festlegen.
        if (senderDlg.getSender().isDefault())
        {
          Settings.setDefaultReturnAddress(senderDlg.getSender());
        } else
        {
          // Standard Status wurde bei Bearbeiten des Sender nicht gewaehlt.
          // Liefert der Dialog isConfirmed(), gilt folgende Logik:
          // - ist der erste Sender nicht der bearbeitete, wird er zum Default
          // Sender
          // - sonst wird der zweite Sender zum Default Sender, falls vorhanden,
          // ansonsten bleibt der erste Sender der Default Sender
          // - Liste leer, kein Default wird gesetzt
          if (senderDlg.isConfirmed())
          {
            if (this.tableModel.getRowCount() > 0)
            {
              // This compares references, checking whether row 0 is the very object being edited
              // rather than an equal one.
              if (SenderTableModel.getAccount(0) != senderDlg.getSender())
              {
                Settings.setDefaultReturnAddress(SenderTableModel.getAccount(0));
              } else if (this.tableModel.getRowCount() > 1)
              {
                Settings.setDefaultReturnAddress(SenderTableModel.getAccount(1));
              } else
              {
                Settings.setDefaultReturnAddress(SenderTableModel.getAccount(0));
              }
            } else
            {
              Settings.setDefaultReturnAddress((EmailAddress) null);
            }
          }
        }

        // Tabelleninhalt mit der Liste von ReturnAdressen
        // abgleichen. Damit der Bearbeitete Eintrag in der Tabelle
        // aktualisiert wird.
        this.tableModel.fireTableChanged();
      }
    } catch (Exception ex)
    {
      // Any failure, including having no selection, is only logged.
      AppUtils.logException(ex);
    }
  }

  protected final void deleteSender()
  {
    try
    {
      // Wenn die Adresse mit der Standardarchivierung geloescht wird,
      // dann muss die nächste Adresse mit der Standardarchivierung markiert werden.
      boolean isNeedDefaultSet = false;
      // Returns -1 when nothing is selected. getAccount then throws, and the empty catch turns the
      // delete into a no-op.
      int currPos = this.senderTable.getSelectedRow();
      // The status is read before removal, because afterwards currPos points at the following row.
      if (SenderTableModel.getAccount(currPos).isDefault())
      {
        isNeedDefaultSet = true;
      }
      Settings.getReturnAddressList().remove(currPos);
      this.tableModel.fireTableDataChanged();
      // Wenn die Adresse mit der Standardarchivierung gelöscht wurde,
      if (isNeedDefaultSet)
      {
        // The new default is always the first remaining row, not the row after the deleted one.
        if (this.tableModel.getRowCount() > 0)
        {
          // dann muss die nächste Adresse als Standardadresse markiert werden.
          // hierzu brauchen wir keine Veränderung in der
          // Tabelle, sondern es reicht über das Model einfach ein anderer
          // EmailAddress als DefaultReturnAddr setzen.
          Settings.setDefaultReturnAddress(SenderTableModel.getAccount(0));
        } else
        {
          Settings.setDefaultReturnAddress((EmailAddress) null);
        }
      }
    } catch (Exception ignore)
    {
      // wenn keine Adresse gesetzt ist, soll auch keine gelöscht werden.
    }
  }

  /**
   * Diese Methode stellt die Breite der Spalten in der Tabelle ein.
   */
  final void setColumnWidths()
  {
    // Preferred widths are 4, 103 and 103. The narrow first column holds the default checkbox, and
    // name and email share the rest. This is reapplied from SenderTableModel.refresh.
    this.senderTable.getColumnModel().getColumn(0).setPreferredWidth(4);
    this.senderTable.getColumnModel().getColumn(1).setPreferredWidth(103);
    this.senderTable.getColumnModel().getColumn(2).setPreferredWidth(103);
  }

  @Override
  public void reset()
  {}

  @Override
  public void refresh()
  {}

  @Override
  public String getLabel()
  {
    return " - " + LanguageKey.WB_SETTING_ABSENDERDATEN_MENU.getValue();
  }

  @Override
  public String getDescription()
  {
    return LanguageKey.WB_SETTING_ABSENDERDATEN_TITEL.getValue();
  }
}
