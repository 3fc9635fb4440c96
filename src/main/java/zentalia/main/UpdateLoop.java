/*
 * While its worker thread runs, sorts SpeedMonitor.monitorLock by PriorityComparator under the
 * list's lock, then calls updateStatus(false) on each entry, pausing three seconds between passes.
 * A failing entry is logged and the remaining entries are still updated.
 */
package zentalia.main;

import java.util.Collections;

import zentalia.util.AppUtils;
import zentalia.util.Processor;

final class UpdateLoop implements Processor
{
    @Override
    public final void process(WorkerThread thread)
    {
        while(thread.isRunning()) 
        {
			if (thread.isInterrupted())	// timer cancelled abort thread            
				return;
			// Marks the start of each pass, so the worker's getElapsed measures the time since the
			// last pass began.
			thread.resetTimer();
			try {
                try
				{
                    //Liste sperren, solange sortiert wird
					SpeedMonitor.monitorLock.acquireLock();
    				if(SpeedMonitor.monitorLock.size() > 1)
                        Collections.sort(SpeedMonitor.monitorLock, new PriorityComparator(this));
				}
				finally
                {
                    SpeedMonitor.monitorLock.releaseLock();
                    //Blockade wieder aufheben
                }
                // Runs after the lock is released and reads the size on each step.
                for(int i = 0; i < SpeedMonitor.monitorLock.size(); i++)
				{
					try
					{
						( (Schedulable) SpeedMonitor.monitorLock.get(i)).updateStatus(false);
					}
					catch(Exception e2)
					{
						AppUtils.logException(e2);
					}
				}
			}
			catch(Exception e)
			{
				AppUtils.logException(e);
            }
            try
            {
                // An interrupt during the sleep is consumed here, so afterwards the loop ends only
                // through isRunning or a later interrupt.
                Thread.sleep(3000); //3 Sekunden warten 
            }
            catch(Exception e3)
            {
            }
        }
    }
}
