/*
 * Settings page for the path to the wine program, offered only when the stored platform is Linux
 * or Mac. The browse button reaches browseForWine through WineBrowseListener, and the chosen file
 * fills a read-only field. refresh loads the stored path into the field. reset saves the field's
 * absolute path only if that file exists, otherwise the stored value stays as it was.
 */
package zentalia.gui.settings2;

import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.widgets.RememberingFileChooser;
import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.HtmlLabel;
import zentalia.gui.Icons;
import zentalia.gui.MainWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Platform;
import zentalia.main.Settings;

public final class WinePanel extends JPanel implements SettingsPage
{
  private HtmlLabel label;
  private JFormattedTextField pathField;
  private JButton browseButton;
  private Dialog owner;

  public WinePanel(Dialog parent)
  {
    super(new GridBagLayout());
    this.owner = parent;

    this.label = new HtmlLabel(this.owner, LanguageKey.WB_SETTING_CHOOSE_WINE);
    XmlVariable.addToGrid(this, this.label, 0, 0, 10, 1, 100, 0.01, null);

    pathField = new JFormattedTextField();
    pathField.setEditable(false);
    XmlVariable.addToGrid(this, pathField, 0, 1, 8, 1, 90, 0.01, null);

    browseButton = new JButton();
    browseButton.setIcon(Icons.browseIcon);
    browseButton.addActionListener(new WineBrowseListener(this));
    XmlVariable.addToGrid(this, browseButton, 9, 1, 1, 1, 10, 0.01, new Insets(0, 5, 0,
        0));

    XmlVariable.addToGrid(this, new JLabel(), 0, 2, 1, 1, 10, 1, new Insets(0, 5, 0, 0));
  }

  @Override
  public final boolean isAvailable()
  {
    Platform platform = Settings.getPlatform();
    // Every other platform value, null included, makes the page unavailable.
    return (platform == Platform.Linux)
        || (platform == Platform.Mac);
  }

  protected final void browseForWine()
  {
    RememberingFileChooser fileChooser = new RememberingFileChooser("FindWine",
        MainWindow.getInstance());
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setFileFilter(new WineFileFilter(this));

    // If old directory exist
    String dirStr = pathField.getText();
    File dir = new File(dirStr);
    // Pre-selection happens only when the field names an existing directory; a path to the wine
    // file itself is not pre-selected.
    if ((dir.exists()) && (dir.isDirectory()))
    {
      fileChooser.setSelectedFile(dir);
    }

    int res = fileChooser.showOpenDialog(this);
    if (res == JFileChooser.APPROVE_OPTION)
    {
      File selectedDir = fileChooser.getSelectedFile();
      pathField.setText(selectedDir.getAbsolutePath());
    } else
    {
      // Cancelling empties the field, unlike the VLC page, which keeps the previous path; reset
      // then saves nothing for a path that names no existing file.
      pathField.setText("");
    }
  }

  @Override
  public void reset()
  {
    File path = new File(pathField.getText());
    // Only an existing file is stored, as an absolute path; otherwise the earlier setting is kept
    // and refresh shows it again.
    if (path.exists())
      Settings.setWinePath(path.getAbsolutePath());
  }

  @Override
  public void refresh()
  {
    pathField.setText(Settings.getWinePath());
  }

  @Override
  public String getLabel()
  {
    return " - " + LanguageKey.WB_SETTING_WINE_MENU.getText();
  }

  @Override
  public String getDescription()
  {
    return LanguageKey.WB_SETTING_WINE_TITLE.getText();
  }
}
