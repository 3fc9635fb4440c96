package zentalia.main;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts regular files only, no directories.
 */
final class FileOnlyFilter implements FileFilter
{
	/**
	 * The job argument is not used.
	 */
	FileOnlyFilter(Job enclosing_instance)
	{
	}

	@Override
	public final boolean accept(File f)
	{
		return f.isFile();
	}
}
