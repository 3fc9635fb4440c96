/*
 * Orders schedulable items by kind: parts first, then DownloadFile2, then DownloadJob, then
 * JobList. Items of the same class, or of kinds not listed, compare as equal, so the stable sort
 * in Collections.sort keeps their order.
 */
package zentalia.main;

import java.util.Comparator;

final class PriorityComparator implements Comparator
{

    /**
     * The UpdateLoop argument is not used.
     */
    PriorityComparator(UpdateLoop updateloop)
    {

    }

    /**
     * Sortiert nach Prio.
     */
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        Schedulable o1 = (Schedulable)obj1;
        Schedulable o2 = (Schedulable)obj2;
        // A null argument is removed from SpeedMonitor.monitorLock and compares as equal.
        if(o1 == null)
            SpeedMonitor.monitorLock.remove(o1);
        else
        if(o2 == null)
            SpeedMonitor.monitorLock.remove(o2);
        else
        if(o1.getClass() != o2.getClass())
            if((o1 instanceof Part) && ((o2 instanceof DownloadFile2) || (o2 instanceof DownloadJob) || (o2 instanceof JobList)))
                return -1;
            else
            if((o2 instanceof Part) && ((o1 instanceof DownloadFile2) || (o1 instanceof DownloadJob) || (o1 instanceof JobList)))
                return 1;
            else
            if((o1 instanceof DownloadFile2) && (o2 instanceof DownloadJob))
                return -1;
            else
            if((o2 instanceof DownloadFile2) && (o1 instanceof DownloadJob))
                return 1;
            else
            if((o1 instanceof DownloadJob) && (o2 instanceof JobList))
                return -1;
            else
            if((o2 instanceof DownloadJob) && (o1 instanceof JobList))
                return 1;
            else
            if((o1 instanceof DownloadFile2) && (o2 instanceof JobList))
                return -1;
            else
            if((o2 instanceof DownloadFile2) && (o1 instanceof JobList))
                return 1;
        return 0;
    }
}
