package zentalia.util;

import java.util.ArrayList;
import java.util.Iterator;

import zentalia.main.*;

/**
 * Starts the connections of the active servers that are not running: each one is registered,
 * which starts its timer. While it runs, AppUtils.connectionsStarted keeps startConnections()
 * from starting a second pass.
 */
final class ServerMonitor implements Processor
{
	@Override
	public void process(WorkerThread thread)
	{
		AppUtils.connectionsStarted = true;
		try
		{
			// copy, so that the settings may change the list meanwhile
			Iterator it = new ArrayList(Settings.getServerAddresses()).iterator();
			while (it.hasNext())
			{
				ServerConnection connection = (ServerConnection) it.next();
				if (connection.getServer().isActive() && !connection.isTimerActive())
				{
					connection.register();
				}
				thread.resetTimer();
			}
		}
		finally
		{
			AppUtils.connectionsStarted = false;
		}
	}
}
