/*
 * A chooser filter that shows only directories and names itself with localized text; the panel
 * argument is not kept.
 */
package zentalia.gui.settings2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zentalia.main.LanguageKey;

final class DirectoryFileFilter extends FileFilter {

	DirectoryFileFilter(DownloadSettingsPanel panel) {
	}

	public final boolean accept(File file) {

		// Folders are acceptable
		return file.isDirectory();
	}

	public final String getDescription() {

		return LanguageKey.WB_SETTING_FILECHOOSER_DIRECTORY.getText();
	}
}
