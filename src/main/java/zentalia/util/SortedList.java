package zentalia.util;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list kept in the order of its comparator. add(Object) inserts at the sorted position, after
 * any equal elements; add(int, Object) inserts at the given position. With unique set, an element
 * already in the list is not added a second time.
 */
public class SortedList<E> extends ArrayList<E>
{
	private final Comparator<? super E> comparator;
	private final boolean unique;

	public SortedList(Comparator<? super E> comparator, boolean unique)
	{
		this.comparator = comparator;
		this.unique = unique;
	}

	@Override
	public boolean add(E element)
	{
		if (this.unique && contains(element))
		{
			return false;
		}
		// binary search for the first position whose element sorts after the new one
		int low = 0;
		int high = size();
		while (low < high)
		{
			int mid = (low + high) >>> 1;
			if (this.comparator.compare(get(mid), element) <= 0)
			{
				low = mid + 1;
			}
			else
			{
				high = mid;
			}
		}
		super.add(low, element);
		return true;
	}

	@Override
	public void add(int index, E element)
	{
		if (this.unique && contains(element))
		{
			return;
		}
		super.add(index, element);
	}

	/**
	 * Sorts the whole list again, e.g. after the sort keys of its elements changed.
	 */
	public void sort()
	{
		super.sort(this.comparator);
	}

	/**
	 * Same as sort().
	 */
	public void resort()
	{
		sort();
	}
}
