/*
 * Shows a modal form where the user enters a URL and a free-text comment, and turns them into a
 * query string. The constructor lays out the fields and wires the send and cancel buttons to
 * listeners that share the package-visible confirmed flag with this dialog. askConfirmation must
 * run first: it blocks until a listener hides the dialog and then reports that flag. After that,
 * buildQuery encodes the current field contents.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

/**
 * Dialog um fehlende Releases zu melden
 */
public final class MissedReleaseDialog extends RememberedDialog {

  /**
   * URL
   */
  private JTextField urlField;

  /**
   * Wahr, wenn Dialog mit Ok verlassen wurde
   */
  boolean confirmed = false;

  /**
   * Kommentar
   */
  private JTextArea commentArea;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Frame
   */
  public MissedReleaseDialog(final Dialog frame) {
    super(frame, LanguageKey.WB_DIALOG_MISSED_RELEASE_TITLE, "MissedRelease");
    // Modality is what makes setVisible(true) in askConfirmation block until a button listener
    // hides the dialog; without it the method would return the flag before the user had chosen.
    this.setModal(true);
    this.setResizable(false);
    this.setLayout(new BorderLayout(10, 10));
    this.setBounds(100, 100, 500, 365);
    final JPanel panel = new JPanel(new GridBagLayout());
    this.add(panel, BorderLayout.CENTER);
    panel.setBorder(new EmptyBorder(10, 10, 0, 10));

    XmlVariable.addToGrid(panel, new HtmlLabel(this,
        LanguageKey.WB_DIALOG_MISSED_RELEASE_SEARCH_URL), 0, 0, 1, 1, 20, 0.01, null);
    this.urlField = new JTextField();
    new TextContextMenu(this.urlField);
    XmlVariable.addToGrid(panel, this.urlField, 1, 0, 1, 1, 160, 0.01, null);

    XmlVariable.addToGrid(panel,
        new HtmlLabel(this, LanguageKey.WB_DIALOG_MISSED_RELEASE_COMMENT), 0, 1, 1, 10, 20, 0.99,
        null);
    this.commentArea = new JTextArea();
    new TextContextMenu(this.commentArea);
    final JScrollPane scrollPane = new JScrollPane(this.commentArea);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    XmlVariable.addToGrid(panel, scrollPane, 1, 1, 1, 10, 160, 0.99, new Insets(5, 0, 5, 0));

    final JPanel bottompanel = new JPanel();
    this.add(bottompanel, BorderLayout.SOUTH);
    bottompanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    final Button btnOk = new Button(this, LanguageKey.WB_BTN_SEND);
    // The send listener sets confirmed before hiding the dialog, while the cancel listener below
    // only hides it and leaves the flag unchanged.
    btnOk.addActionListener(new MissedReleaseConfirmListener(this));
    bottompanel.add(btnOk);

    final Button btnCancel = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
    btnCancel.addActionListener(new MissedReleaseCancelListener(this));
    bottompanel.add(btnCancel);
    super.placeOver(MainWindow.getInstance());
  }

  /**
   * Zeigt Meldung an
   * 
   * @return Wahr, wenn bestätigt wurde
   */
  public final boolean askConfirmation() {
    this.setVisible(true);
    return this.confirmed;
  }

  /**
   * @return Query-String
   */
  public final String buildQuery() {
    // With both fields empty nothing is sent, so the result is an empty string instead of a query
    // with two empty values.
    if (this.urlField.getText().isEmpty() && this.commentArea.getText().isEmpty()) {
      return "";
    }
    try {
      // Each value is URL-encoded as UTF-8; for example, URL "a b" and comment "x&y" give
      // URL=a+b&Comment=x%26y.
      return new StringBuilder("URL=").append(URLEncoder.encode(this.urlField.getText(), "utf-8"))
          .append("&Comment=").append(URLEncoder.encode(this.commentArea.getText(), "utf-8"))
          .toString();
    } catch (final UnsupportedEncodingException e1) {
      return "";
    }
  }
}
