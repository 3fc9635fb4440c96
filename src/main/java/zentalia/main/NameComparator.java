/*
 * Orders NzbFile objects by their local files using AppUtils.compareFileOrder; any exception there
 * is trace-logged and the pair counts as equal.
 */
package zentalia.main;

import java.util.Comparator;

import zentalia.util.AppUtils;

final class NameComparator implements Comparator {
	
	NameComparator(DownloadJob2 job){		
		
	}
	
	private int compareFiles(NzbFile file1, NzbFile file2) {
		try {
				
				return AppUtils.compareFileOrder(file1.getLocalFile(), file2.getLocalFile());
			
                
		} catch (Exception e) {
			AppUtils.traceLog("Sort failed!!! "+this.toString());
			return 0;
		}
	}

	@Override
	public final int compare(Object o1, Object o2) {
		return compareFiles((NzbFile) o1, (NzbFile) o2);
	}

}
