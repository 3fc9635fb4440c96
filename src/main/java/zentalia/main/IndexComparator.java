package zentalia.main;

import java.util.Comparator;
import java.util.List;

/**
 * Orders NzbFiles by position in the owner's file list, descending. It never returns 0, so equal or
 * missing items give an inconsistent order.
 */
final class IndexComparator implements Comparator {

	private DownloadJob owner;

	IndexComparator(final DownloadJob owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(final Object a, final Object b) {
		final NzbFile i = (NzbFile) a;
		final NzbFile j = (NzbFile) b;
		final int firstIndex = this.owner.indexOfPart(i);
		final int secondIndex = this.owner.indexOfPart(j);
		// indexOfPart returns -1 for items not in the job, so those sort after every listed item.
		if (firstIndex > secondIndex) {
			return -1;
		}
		return 1;
	}
}
