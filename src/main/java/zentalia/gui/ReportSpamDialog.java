/*
 * Shows a modal form for reporting a release, with checkboxes for spam, virus and other files plus
 * a comment, and builds a query string from it. The release name is fixed at construction and is
 * sent along with the user input. The send and cancel buttons go to listeners that write the
 * package-visible confirmed flag and hide the dialog. askConfirmation, which blocks while the
 * modal dialog is visible, therefore has to be called before buildQuery reads the controls.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

/**
 * Dialog um Spam oder Viren in einem Release zu melden
 */
public final class ReportSpamDialog extends RememberedDialog {
  /**
   * Spam wird gemeldet
   */
  private JCheckBox spamCheckBox;

  /**
   * Virus wird gemeldet
   */
  private JCheckBox virusCheckBox;

  /**
   * andere Dateien im Release
   */
  private JCheckBox otherCheckBox;

  /**
   * Wahr, wenn Dialog mit Ok verlassen wurde
   */
  boolean confirmed = false;

  /**
   * Kommentar
   */
  private JTextArea commentArea;

  /**
   * Name des Releases
   */
  private String releaseName;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Frame
   * @param releaseName
   *          Name des Releases
   */
  public ReportSpamDialog(final Frame frame, final String releaseName) {
    super(frame, LanguageKey.WB_DIALOG_REPORT_SPAM_TITLE, "Report_Spam");
    this.releaseName = releaseName;
    // Because the dialog is modal, setVisible(true) in askConfirmation does not return until one
    // of the button listeners hides it.
    this.setModal(true);
    this.setResizable(false);
    this.setLayout(new BorderLayout(10, 10));
    this.setBounds(100, 100, 500, 365);
    final JPanel panel = new JPanel(new GridBagLayout());
    this.add(panel, BorderLayout.CENTER);
    panel.setBorder(new EmptyBorder(10, 10, 0, 10));

    XmlVariable.addToGrid(panel,
        new HtmlLabel(this, LanguageKey.WB_DIALOG_REPORT_SPAM_LBL_SPAM), 0, 0, 1, 1, 20, 0.01, null);
    this.spamCheckBox = new JCheckBox();
    XmlVariable.addToGrid(panel, this.spamCheckBox, 1, 0, 1, 1, 160, 0.01, null);

    XmlVariable.addToGrid(panel,
        new HtmlLabel(this, LanguageKey.WB_DIALOG_REPORT_SPAM_LBL_VIRUS), 0, 1, 1, 1, 20, 0.01,
        null);
    this.virusCheckBox = new JCheckBox();
    XmlVariable.addToGrid(panel, this.virusCheckBox, 1, 1, 1, 1, 160, 0.01, null);

    XmlVariable.addToGrid(panel,
        new HtmlLabel(this, LanguageKey.WB_DIALOG_REPORT_SPAM_LBL_OTHER), 0, 2, 1, 1, 20, 0.01,
        null);
    this.otherCheckBox = new JCheckBox();
    XmlVariable.addToGrid(panel, this.otherCheckBox, 1, 2, 1, 1, 160, 0.01, null);

    XmlVariable.addToGrid(panel,
        new HtmlLabel(this, LanguageKey.WB_DIALOG_REPORT_SPAM_LBL_COMMENT), 0, 3, 1, 10, 20, 0.99,
        null);
    this.commentArea = new JTextArea();
    new TextContextMenu(this.commentArea);
    final JScrollPane scrollPane = new JScrollPane(this.commentArea);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    XmlVariable.addToGrid(panel, scrollPane, 1, 3, 1, 10, 160, 0.99, new Insets(5, 0, 5, 0));

    final JPanel bottompanel = new JPanel();
    this.add(bottompanel, BorderLayout.SOUTH);
    bottompanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    final Button btnOk = new Button(this, LanguageKey.WB_BTN_SEND);
    // Only this send listener sets confirmed to true; the cancel listener just hides the dialog.
    btnOk.addActionListener(new SpamReportConfirmListener(this));
    bottompanel.add(btnOk);

    final Button btnCancel = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
    btnCancel.addActionListener(new SpamReportCancelListener(this));
    bottompanel.add(btnCancel);
    super.placeOver(MainWindow.getInstance());
  }

  /**
   * Zeigt Meldung an
   * 
   * @return Wahr, wenn bestätigt wurde
   */
  public final boolean askConfirmation() {
    // The flag is read after the blocking call, so it tells whether the send button was pressed
    // while the dialog was open.
    this.setVisible(true);
    return this.confirmed;
  }

  /**
   * @return Query-String
   */
  public final String buildQuery() {
    // An empty string is returned only when the comment is empty and no box is ticked; the release
    // name alone never produces a report.
    if (this.commentArea.getText().isEmpty() && !this.spamCheckBox.isSelected()
        && !this.virusCheckBox.isSelected() && !this.otherCheckBox.isSelected()) {
      return "";
    }
    try {
      // The three flags are appended as plain true or false, and only the release name and comment
      // are URL-encoded. For example, with spam ticked, release "My Rel" and an empty comment, the
      // result is Spam=true&Virus=false&Other=false&Release=My+Rel&Comment=.
      return new StringBuilder().append("Spam=").append(this.spamCheckBox.isSelected())
          .append("&Virus=").append(this.virusCheckBox.isSelected()).append("&Other=")
          .append(this.otherCheckBox.isSelected()).append("&Release=")
          .append(URLEncoder.encode(this.releaseName, "utf-8")).append("&Comment=")
          .append(URLEncoder.encode(this.commentArea.getText(), "utf-8")).toString();
    } catch (final UnsupportedEncodingException e1) {
      // Every Java platform is required to support UTF-8, so this fallback just returns the same
      // result as empty input rather than signalling an error.
      return "";
    }
  }
}
