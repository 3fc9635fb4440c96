/*
 * Orders DownloadFile objects by ascending getIndex(); if reading an index throws, the pair counts
 * as equal. An argument that is not a DownloadFile fails the cast in compare, outside that try.
 */
package zentalia.main;

import java.util.Comparator;

final class DownloadFileComparator implements Comparator {
	
	
	private static int compareFiles(DownloadFile file1, DownloadFile file2) {
		try {
                        
                        if (file1.getIndex()>file2.getIndex()) return 1;
                        if (file1.getIndex()<file2.getIndex()) return -1;
                        
                        return 0;
                
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final int compare(Object o1, Object o2) {
		return compareFiles((DownloadFile) o1, (DownloadFile) o2);
	}

}
