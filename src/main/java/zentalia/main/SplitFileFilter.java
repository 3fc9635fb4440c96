/*
 * Accepts split-file volumes whose whole absolute path is prefix, a dot and exactly three digits,
 * excluding the .000 volume; Pattern.quote makes dots in prefix literal. For prefix /d/a.mkv,
 * /d/a.mkv.001 passes while .000 and .0001 do not.
 */
package zentalia.main;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class SplitFileFilter implements FileFilter {
	private String prefix;
	
	SplitFileFilter(DownloadJob2 owner, String prefix) {
			
		
		this.prefix = prefix;		
	}


	@Override
	public final boolean accept(File pathname) {
		
			String prefix2 = this.prefix+".";
			String regexp = Pattern.quote(prefix2)+"[0-9][0-9][0-9]";
			if(pathname.getAbsolutePath().matches(regexp)){
				//Das original selbst nicht mitzählen
				if(pathname.getAbsolutePath().equals(prefix+".000")){
					return false;
				}
				return true;
			}
			return false;
	}

	
}
