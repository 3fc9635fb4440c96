/*
 * Settings page for upload options: a spinner for the lines per part and two check boxes, placed
 * in a grid bag layout. refresh copies the stored Settings values into the widgets, and reset
 * writes the widget state back to Settings. If reset runs before refresh, it saves whatever the
 * widgets hold from the constructor, such as the 3000 lines per part. reset also stores a fixed
 * number of characters per line, which has no widget on this page.
 */
package zentalia.gui.settings.upload;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.widgets.XmlVariable;
import app.settings.SettingsPage;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

public final class UploadGeneralPanel extends JPanel implements SettingsPage
{
  private JSpinner limitSpinner;
  private SettingsWindow owner;
  private CheckBox noArchiveHeaderBox;
  private CheckBox uploadAnywayBox;

  /**
   * Erstellt eine Instanz von <code>UploadGeneralPanel</code>.
   * 
   * @param fenster
   *          Besitzer des Dialoges.
   */
  public UploadGeneralPanel(SettingsWindow fenster)
  {
    // Hauptlayout im Panel setzen
    super(new GridBagLayout());

    // Felder initialisieren
    this.owner = fenster;

    HtmlLabel limitLabel = new HtmlLabel(this.owner, LanguageKey.WB_SETTING_ZEILENPROPART);
    XmlVariable.addToGridBag(this, limitLabel, 0, 0, 10, 1, 1, 0.1, new Insets(20, 0, 0,
        0), GridBagConstraints.NORTH);

    this.limitSpinner = new JSpinner();
    // The model is created without bounds; the start value 3000 is set first, then the step of 100
    // and the range 1000 to 20000, which contains 3000.
    SpinnerNumberModel linesPerPartModel = new SpinnerNumberModel();
    linesPerPartModel.setValue(new Integer(3000));
    linesPerPartModel.setStepSize(new Integer(100));
    linesPerPartModel.setMinimum(new Integer(1000));
    linesPerPartModel.setMaximum(new Integer(20000));
    this.limitSpinner.setModel(linesPerPartModel);
    // The right inset of 350 keeps the spinner narrow inside its two-column cell while the label
    // above spans ten columns.
    XmlVariable.addToGridBag(this, limitSpinner, 0, 1, 2, 1, 1, 0.1, new Insets(0, 0, 20,
        350), GridBagConstraints.NORTH);

    this.noArchiveHeaderBox = new CheckBox(this.owner,
        LanguageKey.WB_Setting_Allgemein_NoArchivHeaderSenden);
    noArchiveHeaderBox.setIconTextGap(10);
    XmlVariable.addToGridBag(this, this.noArchiveHeaderBox, 0, 2, 10, 1, 1, 0.1,
        new Insets(10, 0, 0, 0), GridBagConstraints.NORTH);

    this.uploadAnywayBox = new CheckBox(this.owner,
        LanguageKey.WB_Setting_Allgemein_UploadTrotzBefehl);
    uploadAnywayBox.setIconTextGap(10);
    XmlVariable.addToGridBag(this, this.uploadAnywayBox, 0, 3, 10, 1, 1, 0.1, new Insets(
        10, 0, 0, 0), GridBagConstraints.NORTH);

    // Leerraum unten ausfüllen.
    XmlVariable.addToGridBag(this, new JLabel(), 0, 4, 10, 4, 1, 1,
        new Insets(10, 0, 0, 0), GridBagConstraints.NORTH);
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  @Override
  public void reset()
  {
    // The spinner value goes through its string form and is parsed back, e.g. Integer 3000 becomes
    // "3000" and then 3000.
    Settings.setLinesPerPart(Integer.parseInt(limitSpinner.getValue() + ""));
    // Characters per line are always stored as 128, whatever the user did on this page.
    Settings.setCharsPerLine(128);
    Settings.setSendNoArchiveHeader(this.noArchiveHeaderBox.isSelected());
    Settings.setTransferOnCommandExecute(this.uploadAnywayBox.isSelected());
  }

  @Override
  public void refresh()
  {
    // Widget values loaded here are the ones reset later writes back, so each stored value
    // survives an unchanged round trip.
    this.limitSpinner.setValue(Settings.getLinesPerPart());
    this.noArchiveHeaderBox.setSelected(Settings.isSendNoArchiveHeader());
    this.uploadAnywayBox.setSelected(Settings.isTransferOnCommandExecute());
  }

  @Override
  public String getLabel()
  {
    // The leading " - " sets this label apart from the upload main page, whose label has no
    // prefix.
    return " - " + LanguageKey.WB_SETTING_UPLOAD_GENERALLY_MENU.getText();
  }

  @Override
  public String getDescription()
  {
    return LanguageKey.WB_SETTING_UPLOAD_GENERALLY_TITLE.getText();
  }
}
