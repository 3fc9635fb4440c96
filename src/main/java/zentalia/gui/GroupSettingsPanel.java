/*
 * Panel that lists groups in a table backed by a GroupTableModel. It has a filter field at the
 * top, an only-active check box in active mode, and add and remove buttons at the bottom. The
 * listener classes reach back into the package-visible tableModel and table fields, so every edit
 * goes through that one model. Adding shows a prebuilt input panel in a confirm dialog and splits
 * the typed text into group names. setGroups loads names as active, and getGroups reads the active
 * names back.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import zentalia.gui.table.GroupTableModel;
import zentalia.main.LanguageKey;

/**
 * Zeigt Gruppen in einer Tabelle an und erlaubt neue hinzuzufügen bzw. bestehende zu
 * entfernen.
 */
public final class GroupSettingsPanel extends JPanel {

   /**
    * Package-visible so the listener classes can call its filter, remove and only-active methods.
    */
   GroupTableModel tableModel;

   JTable          table;

   /**
    * Built once and reused by each add dialog, so the text area keeps whatever it last held until
    * it is reset.
    */
   private JPanel  inputPanel;

   private JTextArea groupNamesArea;

   /**
    * Fixed at construction. setGroups refuses to run while it is false.
    */
   private boolean activeMode = true;


   /**
    * Uses active mode and a BorderLayout without gaps, whereas the two-argument constructor uses
    * 5-pixel gaps.
    */
   public GroupSettingsPanel(final Dialog owner) {
      super(new BorderLayout());
      buildUi(owner, true);
   }


   /**
    * Builds the panel in the given mode; in inactive mode setGroups throws.
    */
   public GroupSettingsPanel(final Dialog owner, final boolean activeMode) {
      super(new BorderLayout(5, 5));
      buildUi(owner, activeMode);
   }


   private void buildUi(final Dialog owner, boolean isActive) {
      this.activeMode = isActive;
      this.tableModel = new GroupTableModel(isActive);

      JPanel dPanel = new JPanel();
      dPanel.setLayout(new FlowLayout());
      this.add(dPanel, BorderLayout.SOUTH);

      final JTextField filterTF = new JTextField();
      filterTF.getDocument().addDocumentListener(new GroupTextFieldListener(this, filterTF));
      filterTF.addMouseListener(new GroupTextFieldMouseListener(this, filterTF));
      JPanel filterPanel = new JPanel(new BorderLayout(5, 5));

      filterTF.setBackground(filterPanel.getBackground());
      filterPanel.add(filterTF, BorderLayout.CENTER);
      filterPanel.add(new HtmlLabel(owner, LanguageKey.WB_Add_Filter), BorderLayout.WEST);

      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BorderLayout(5, 5));

      // Only in active mode is the only-active check box added.
      if (isActive) {
         final CheckBox cb = new CheckBox(owner, LanguageKey.WB_Add_NurAktivierteGruppen);
         cb.addActionListener(new GroupCheckBoxListener(this, cb));
         northPanel.add(cb, BorderLayout.EAST);
      }
      northPanel.add(filterPanel, BorderLayout.CENTER);
      this.add(northPanel, BorderLayout.NORTH);

      JScrollPane sp = new JScrollPane();
      this.add(sp, BorderLayout.CENTER);
      sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      sp.setBackground(Color.WHITE);

      this.table = new JTable();
      this.table.setModel(this.tableModel);
      this.table.addKeyListener(new GroupTableKeyListener(this));
      this.table.setShowVerticalLines(false);
      this.table.setShowHorizontalLines(false);
      sp.setViewportView(this.table);

      final Button newBtn = new Button(null, LanguageKey.WB_BTN_GRUPPEN_HINZUFUEGEN);
      newBtn.addActionListener(new AddGroupListener(this));
      dPanel.add(newBtn);

      final Button removeBtn = new Button(null, LanguageKey.WB_BTN_GRUPPEN_LOESCHEN);
      removeBtn.addActionListener(new RemoveGroupListener(this));
      dPanel.add(removeBtn);

      // Not added to this panel. It is only shown inside the confirm dialog of showAddGroupDialog.
      this.inputPanel = new JPanel();
      this.inputPanel.setLayout(new BorderLayout(5, 5));
      this.inputPanel.add(new HtmlLabel(owner, LanguageKey.WB_ADD_GRUPPENNAMENEINGEBEN), BorderLayout.NORTH);
      this.groupNamesArea = new JTextArea();
      groupNamesArea.setText("alt.binaries.jbinup.test");
      JScrollPane sp2 = new JScrollPane(this.groupNamesArea);
      sp2.setPreferredSize(new Dimension(200, 100));
      this.inputPanel.add(sp2, BorderLayout.CENTER);

      TableColumnModel tcm = this.table.getColumnModel();

      // In active mode the first column is kept narrow (40) next to a wide second column (600).
      // The model must then have at least two columns, or getColumn throws.
      if (isActive) {
         tcm.getColumn(0).setPreferredWidth(40);
         tcm.getColumn(1).setPreferredWidth(600);
      }
   }


   /**
    * Zeigt den Gruppen hinzufügen Dialog an.
    */
   final void showAddGroupDialog() {
      int result = JOptionPane.showConfirmDialog(this, this.inputPanel, LanguageKey.WB_ADD_GRUPPENNAMENEINGEBEN
            .getValue(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

      // Cancel, or closing the dialog, adds nothing and leaves the typed text in place.
      if (result == JOptionPane.OK_OPTION) {
         final String text = this.groupNamesArea.getText();
         // An empty text adds nothing and does not reset the area.
         if (text.length() > 0) {
            // Splits on newline, CRLF, semicolon, comma or space. For example, "a.b, c.d" gives
            // "a.b", "" and "c.d", and each piece, the empty one included, is handed to addGroup.
            for (String group : Arrays.asList(text.split("(\\n)|(\\r\\n)|(;)|(,)|( )"))) {
               this.tableModel.addGroup(group);
            }
            // Puts the default text back so the next dialog starts from it.
            groupNamesArea.setText("alt.binaries.jbinup.test");
         }
      }
   }


   /**
    * Liest alle Gruppen wieder aus der Tabelle aus.
    */
   public final List getGroups() {
      // Returns the model's active names, not every row in the table.
      return this.tableModel.getActiveNames();
   }


   /**
    * Trägt alle Gruppen, die in der Liste stehen, in die Tabelle ein.<br>
    * 
    * @throws IllegalStateException wenn der Aktivierungsmodus nicht aktiv ist
    */
   public final void setGroups(List groups) {
      if (!this.activeMode) {
         throw new IllegalStateException("Der aktivierModus ist nicht aktiv!");
      }

      // All groups are deactivated first, so a null list leaves nothing active. Otherwise each
      // listed group is added and then activated.
      this.tableModel.deactivateAll();
      if (groups == null) {
         return;
      }

      // The raw list is cast unchecked, so an element that is not a String fails with a
      // ClassCastException inside the loop.
      for (String group : (List<String>) groups) {
         this.tableModel.addGroup(group);
         this.tableModel.activate(group);
      }
   }


   public final void setEditable(@SuppressWarnings("unused") final boolean isEditable) {
      this.tableModel.setEditable(false);
   }


   public final void clearTable() {
      this.tableModel.clear();
   }


   public final void removeSelectedGroups() {
      // Passes the table's selected row indices to the model. An empty selection passes an empty
      // array.
      this.tableModel.removeRows(this.table.getSelectedRows());
   }
}
