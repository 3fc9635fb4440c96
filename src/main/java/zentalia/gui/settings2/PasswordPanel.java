/*
 * Settings page that edits the password list as plain text, one password per line, in a scrolling
 * text area with a context menu. refresh joins the stored list with newlines into the area; reset
 * splits the area's text on newlines and stores the pieces as a new list.
 */
package zentalia.gui.settings2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.settings.SettingsPage;
import app.ui.HtmlLabel;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

public final class PasswordPanel extends JPanel implements SettingsPage
{
  private JTextArea textArea;
  private Window owner;

  public PasswordPanel(Dialog parent)
  {
    super();
    this.owner = parent;
    setLayout(new BorderLayout());

    HtmlLabel pwdLbl = new HtmlLabel(this.owner,
        LanguageKey.WB_SETTINGS_PASSWORD_LBL_PASSWORD);
    pwdLbl.setBorder(new EmptyBorder(5, 5, 15, 5));
    add(pwdLbl, BorderLayout.NORTH);

    textArea = new JTextArea();
    new TextContextMenu(textArea);

    JScrollPane scroller = new JScrollPane(textArea);
    // The vertical scroll bar is always shown, so the area keeps its width as lines are added.
    scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    textArea.setToolTipText(LanguageKey.WB_TEXTAREA_PASSWORD_TOOLTIP.getHtml());
    textArea.setBorder(new EmptyBorder(5, 5, 5, 5));
    add(scroller, BorderLayout.CENTER);
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }

  @Override
  public final void reset()
  {
    // String.split drops trailing empty strings but keeps inner ones, e.g. "a\n\nb\n" gives [a,
    // "", b]; a blank line between passwords becomes an empty entry.
    Settings.setPasswords(new ArrayList(Arrays.asList(textArea.getText().split("\n"))));
  }

  @Override
  public final void refresh()
  {
    // Joining with the same newline separator that reset splits on means an unchanged area stores
    // the same entries again.
    this.textArea.setText(AppUtils.joinList(Settings.getPasswords(), "\n"));
  }

  @Override
  public final String getLabel()
  {
    return " - " + LanguageKey.WB_SETTINGS_PASSWORD_MENU_TEXT.getText();
  }

  @Override
  public final String getDescription()
  {
    return LanguageKey.WB_SETTINGS_PASSWORD_TITLE_TEXT.getText();
  }
}
