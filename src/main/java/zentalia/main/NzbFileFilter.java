/*
 * Filename filter that accepts only regular files whose name ends in .nzb in any letter case, so
 * folders are rejected.
 */
package zentalia.main;

import java.io.File;
import java.io.FilenameFilter;

final class NzbFileFilter implements FilenameFilter
{
	NzbFileFilter(final NzbFolderWatcher aNzbFolderWatcher)
	{
	}

	@Override
	public final boolean accept(final File dir, final String name)
	{
		if (new File(dir + AppConfig.FILE_SEPARATOR + name).isFile() == false)
		{
			return false;
		}

		return name.toLowerCase().endsWith(".nzb");
	}
}
