/*
 * Empty settings page, always available, whose reset and refresh do nothing; it only supplies a
 * localized label, without the " - " prefix of its sibling pages, and a description.
 */
package zentalia.gui.settings.upload;

import javax.swing.JPanel;

import app.settings.SettingsPage;
import zentalia.main.LanguageKey;

public final class UploadMainPanel extends JPanel implements SettingsPage
{
  @Override
  public boolean isAvailable()
  {
    return true;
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
    return LanguageKey.WB_SETTING_UPLOAD_MAIN_MENU.getText();
  }

  @Override
  public String getDescription()
  {
    return LanguageKey.WB_SETTING_UPLOAD_MAIN_TITLE.getText();
  }
}
