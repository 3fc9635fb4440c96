/*
 * Settings page holding the path to the VLC program in a read-only text field. The browse button
 * reaches browseForVlc through VlcBrowseListener, and the file picked there fills the field; the
 * download button opens the project website. refresh copies the stored path into the field. reset
 * stores the field's absolute path only when that file exists, so a missing path leaves the stored
 * setting unchanged.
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
import app.ui.Button;
import app.ui.HtmlLabel;
import zentalia.gui.Icons;
import zentalia.gui.MainWindow;
import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * Settings page for the path to the VLC executable. It is offered only while
 * AppConfig.OPTIONAL_FEATURE is set.
 */
public final class VlcPanel extends JPanel implements SettingsPage
{
  private HtmlLabel label;
  private JFormattedTextField pathField;
  private JButton browseButton;
  private Button downloadButton;
  private Dialog owner;

  public VlcPanel(Dialog parent)
  {
    super(new GridBagLayout());
    this.owner = parent;

    this.label = new HtmlLabel(this.owner, LanguageKey.WB_SETTING_CHOOSE_VLC);
    XmlVariable.addToGrid(this, this.label, 0, 0, 10, 1, 100, 0.01, null);

    pathField = new JFormattedTextField();
    // Not editable, so the text changes only through refresh or the file chooser.
    pathField.setEditable(false);
    XmlVariable.addToGrid(this, pathField, 0, 1, 8, 1, 90, 0.01, null);

    browseButton = new JButton();
    browseButton.setIcon(Icons.browseIcon);
    browseButton.addActionListener(new VlcBrowseListener(this));
    XmlVariable.addToGrid(this, browseButton, 9, 1, 1, 1, 10, 0.01, new Insets(0, 5,
        0, 0));

    downloadButton = new Button(parent, LanguageKey.WB_SETTING_VLC_DOWNLOAD);
    downloadButton.addActionListener(new VlcDownloadListener(this));
    XmlVariable.addToGrid(this, downloadButton, 0, 2, 1, 1, 10, 0.01, new Insets(20, 5,
        0, 0));

    // An empty label in the last row takes up the remaining space beneath the controls.
    XmlVariable.addToGrid(this, new JLabel(), 0, 3, 1, 1, 10, 1, new Insets(0, 5, 0, 0));
  }

  @Override
  public final boolean isAvailable()
  {
    return AppConfig.OPTIONAL_FEATURE;
  }

  protected final void browseForVlc()
  {
    // The "FindVLC" key is separate from the Wine page's "FindWine" key, so the two choosers are
    // created under different names.
    RememberingFileChooser fileChooser = new RememberingFileChooser("FindVLC",
        MainWindow.getInstance());
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setFileFilter(new VlcFileFilter(this));

    // If old directory exist
    String dirStr = pathField.getText();
    // Pre-selection happens only when the field names an existing directory; a stored path to the
    // program file itself is not pre-selected.
    File dir = new File(dirStr);
    if ((dir.exists()) && (dir.isDirectory()))
    {
      fileChooser.setSelectedFile(dir);
    }

    int res = fileChooser.showOpenDialog(this);
    // Cancelling or closing the chooser leaves the current path in the field, unlike the Wine
    // page, which empties it.
    if (res == JFileChooser.APPROVE_OPTION)
    {
      File selectedDir = fileChooser.getSelectedFile();
      pathField.setText(selectedDir.getAbsolutePath());
    }
  }

  @Override
  public final void reset()
  {
    File path = new File(pathField.getText());
    // A path to a file that no longer exists is not saved, so the previous setting stays and the
    // next refresh shows it again.
    if (path.exists())
      Settings.setVlcPath(path.getAbsolutePath());
  }

  @Override
  public final void refresh()
  {
    pathField.setText(Settings.getVlcPath());
  }

  @Override
  public final String getLabel()
  {
    return " - " + LanguageKey.WB_SETTING_VLC_MENU.getText();
  }

  @Override
  public final String getDescription()
  {
    return LanguageKey.WB_SETTING_VLC_TITLE.getText();
  }
}
