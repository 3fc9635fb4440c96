/*
 * A chooser filter that shows directories, so the user can move between folders, and files named
 * mplayer or mplayer.exe.
 */
package zentalia.gui.settings2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class MPlayerFileFilter extends FileFilter {

	MPlayerFileFilter(MPlayerSettingsPanel panel) {
		
	}


	public final boolean accept(File file) {
		
		// Lowercasing makes the match ignore case, so "MPlayer.EXE" becomes "mplayer.exe" and is
		// accepted.
		String fileName = file.getName().toLowerCase();
		
		if ((file.isDirectory())
				|| (fileName.equals("mplayer"))
				|| (fileName.equals("mplayer.exe"))) {
			
			return true;
			
		} else {
			
			return false;
		}
	}


	public final String getDescription() {
		
		return "MPlayer Executeable";
	}

}
