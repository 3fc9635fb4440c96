/*
 * Modal dialog that loads HTML text from the address given as html and shows it read-only in a
 * scrolled pane, with an OK button below. The dialog shows itself from its own constructor when
 * the settings call for it. Link clicks go to AdvertiseHyperlinkListener, and OK goes to
 * AdvertiseOkListener, which sets accepted and hides the dialog.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

/**
 * Dieser Dialog zeigt einen Werbehinweis an!
 */
public final class AdvertiseSiteDialog extends RememberedDialog {

   /**
    * Set to true by AdvertiseOkListener when OK is pressed.
    */
   boolean            accepted = false;

   /**
    * Package-visible so AdvertiseHyperlinkListener can reach the pane's HTML document.
    */
   JEditorPane        editorPane;


   public AdvertiseSiteDialog(JFrame parent, String html) {
      super(parent, LanguageKey.WB_DIALOG_TITLE_ADVERTISE_SITE, "AdvertiseSite");

      setModal(true);
      setResizable(false);
      setLayout(new BorderLayout(10, 10));
      setBounds(100, 100, 640, 480);

      JPanel northPanel = new JPanel();
      northPanel.setLayout(new GridBagLayout());
      add(northPanel, BorderLayout.CENTER);
      northPanel.setBorder(new EmptyBorder(10, 10, 0, 10));

      this.editorPane = new JEditorPane();
      // This text is what the pane shows if fetching fails, because the IOException is swallowed.
      String content = "Read error!";
      try {
         content = AppUtils.fetchUrlText(html, false);
      } catch (IOException e) {
      }

      this.editorPane.setEditable(false);
      this.editorPane.setContentType("text/html");
      this.editorPane.setText(content);
      this.editorPane.addHyperlinkListener(new AdvertiseHyperlinkListener(this));
      new TextContextMenu(this.editorPane);

      JScrollPane scrollPane = new JScrollPane(this.editorPane);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      XmlVariable.addToGrid(northPanel, scrollPane, 0, 0, 1, 5, 1.0, 1.0, null);

      JPanel southPanel = new JPanel();
      add(southPanel, BorderLayout.SOUTH);
      southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

      Button btnOk = new Button(this, LanguageKey.WB_BTN_OK);
      btnOk.addActionListener(new AdvertiseOkListener(this));
      southPanel.add(btnOk);

      placeOver(MainWindow.getInstance());
      // The dialog is shown when sponsor advertising is on or the GUI flag is off. Since the
      // dialog is modal, setVisible blocks until it is hidden, and only then is the GUI flag set.
      if (Settings.isShowSponsorAdvertise() || !Settings.isGuiEnabled()) {
         // show dialog
         this.setVisible(true);
         Settings.setGuiEnabled(true, false);
         boolean isSponsor = accepted;
      }
   }
}
