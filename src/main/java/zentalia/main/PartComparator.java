package zentalia.main;

import java.util.Comparator;

/**
 * Orders parts by their index in their own parent's queue. The result is never 0 except on an
 * exception, so equal positions are not reported as equal.
 */
final class PartComparator implements Comparator
{
	private static int compareByPosition(final Part aPart, final Part aOtherPart)
	{
		try
		{
			if (aPart.getParent().getQueue().indexOf(aPart) > aOtherPart.getParent().getQueue().indexOf(aOtherPart)) { return 1; }
			return -1;
		} catch (final Exception e)
		{
			return 0;
		}
	}

	@Override
	public final int compare(final Object o1, final Object o2)
	{
		return PartComparator.compareByPosition((Part) o1, (Part) o2);
	}
}
