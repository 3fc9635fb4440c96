package zentalia.main;

import java.util.Comparator;

/**
 * Orders parts by their index in their own parent's queue. Equal positions compare as equal, and
 * the result is also 0 on an exception.
 */
final class PartComparator implements Comparator
{
	private static int compareByPosition(final Part aPart, final Part aOtherPart)
	{
		try
		{
			return Integer.compare(aPart.getParent().getQueue().indexOf(aPart), aOtherPart.getParent().getQueue().indexOf(aOtherPart));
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
