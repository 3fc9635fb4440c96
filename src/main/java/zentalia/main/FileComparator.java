/*
 * Orders File objects for sorting by passing them to AppUtils.compareFileOrder; the constructor
 * argument is ignored.
 */
package zentalia.main;

import java.io.File;
import java.util.Comparator;

import zentalia.util.AppUtils;

final class FileComparator implements Comparator
{
	FileComparator(Job enclosing_instance)
	{
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		File f1 = (File) o1;
		File f2 = (File) o2;
		return (AppUtils.compareFileOrder(f1, f2));
	}
}
