/*
 * Orders Part objects by ascending item number; equal numbers compare as 0, and any other object
 * type fails the cast.
 */
package zentalia.main;

import java.util.Comparator;

final class ItemPriorityComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Part i1 = (Part) o1;
		Part i2 = (Part) o2;
		Part item1 = i1;

		if (item1.getItemNumber() > i2.getItemNumber()) {return 1;}

		if (item1.getItemNumber() < i2.getItemNumber()) {return - 1;}

		return 0;
	}
}
