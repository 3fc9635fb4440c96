package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

/**
 * Dialog um das Hinzufügen einer Gruppe zu beantragen
 */
public final class GroupRequestDialog extends RememberedDialog {

  /**
   * Gruppe
   */
  private JTextField groupField;

  /**
   * Wahr, wenn Dialog mit Ok verlassen wurde
   */
  boolean confirmed = false;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Frame
   */
  public GroupRequestDialog(final Dialog frame) {
    super(frame, LanguageKey.WB_DIALOG_GROUP_REQUEST_TITLE, "GroupRequest");
    // Modal, so showDialog blocks in setVisible until one of the buttons hides the dialog.
    this.setModal(true);
    this.setResizable(false);
    this.setLayout(new BorderLayout(10, 10));
    this.setBounds(100, 100, 400, 130);
    final JPanel panel = new JPanel(new GridBagLayout());
    this.add(panel, BorderLayout.CENTER);
    panel.setBorder(new EmptyBorder(10, 10, 0, 10));

    XmlVariable.addToGrid(panel, new HtmlLabel(this,
        LanguageKey.WB_DIALOG_GROUP_REQUEST_LBL_GROUP), 0, 0, 1, 1, 20, 1, null);
    this.groupField = new JTextField();
    new TextContextMenu(this.groupField);
    XmlVariable.addToGrid(panel, this.groupField, 1, 0, 1, 1, 160, 1, null);

    final JPanel bottompanel = new JPanel();
    this.add(bottompanel, BorderLayout.SOUTH);
    bottompanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    final Button btnOk = new Button(this, LanguageKey.WB_BTN_SEND);
    btnOk.addActionListener(new GroupRequestConfirmListener(this));
    bottompanel.add(btnOk);

    final Button btnCancel = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
    btnCancel.addActionListener(new GroupRequestCancelListener(this));
    bottompanel.add(btnCancel);
    super.placeOver(MainWindow.getInstance());
  }

  /**
   * Zeigt den Dialog an
   * 
   * @return Wahr, wenn bestätigt wurde
   */
  public final boolean showDialog() {
    this.setVisible(true);
    // Stays false on cancel or when the window is closed, because only the confirm listener sets
    // it.
    return this.confirmed;
  }

  /**
   * @return eingegebene Gruppe
   */
  public final String getInput() {
    return this.groupField.getText().trim();
  }
}
