package zentalia.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;

/**
 * Filter, um nur die entsprechenden Dateien in der Anzeige zuzulassen
 */
final class KeyFileFilter extends FileFilter {

  KeyFileFilter(final MainWindow frame) {
    // Leeren
  }

  /**
   * Prüft, ob die Datei _nicht_ ausgeblendet werden soll
   */
  @Override
  public final boolean accept(final File f) {
    // Directories are always accepted so the user can still navigate in the chooser.
    if (f.isDirectory()) {
      return true;
    }
    final String[] names = AppConfig.CANDIDATE_FILE_NAMES;
    // Nur die ersten drei Dateinamen werden geprüft
    for (int i = 0; i < 3; i++) {
      final String s = names[i];
      if (f.getName().equals(s)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gibt Filter Beschreibung zurück
   */
  @Override
  public final String getDescription() {
    return LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_KeyFile.getValue();
  }

}
