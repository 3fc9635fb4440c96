/*
 * A chooser filter for the watched folder that shows only directories, with localized text as its
 * name; the panel argument is not kept.
 */
package zentalia.gui.settings2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zentalia.main.LanguageKey;

final class NzbDirectoryFileFilter extends FileFilter {

	NzbDirectoryFileFilter(NzbWatcherSettingsPanel panel) {
		
	}

    public final boolean accept(File file) {

    	// Folders are acceptable
        return file.isDirectory();
    }

    public final String getDescription() {

        return LanguageKey.WB_SETTING_FILECHOOSER_DIRECTORY.getText();
    }

}
