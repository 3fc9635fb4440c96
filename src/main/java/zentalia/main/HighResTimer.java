package zentalia.main;

import java.util.ArrayList;

import zentalia.util.AppUtils;

/**
 * Thread, der in festen Abständen die Reader-Task einer Verbindung ausführt.
 */

public final class HighResTimer extends Thread
{
    //Speichert ob der Timer gestartet ist
    private boolean started;

    //Solange gesetzt, läuft der Thread; das Zurücksetzen beendet ihn.
    private boolean running;

    //Speichert ob erster Lauf
    private boolean firstRun;

    //Wartezeit in Millisekunden
    private long interval;

    //Referenz auf die Reader-Task der aktuell genutzten Verbindung.
    private NntpReaderTask task;

    //Referenz auf die Verbindung
    private ServerConnection owner;

    //Statische Liste mit den aktiven Timern
    private static ArrayList registry = new ArrayList();

    /**
     * Erzeugt einen neuen Timer; das Intervall ist fest auf 50 ms gesetzt.
     */
    public HighResTimer(long interval, String name)
    {
        super(name);
        started                = false;
        running                = true;
        firstRun               = true;
        // The interval argument is ignored; the timer always waits 50 ms.
        this.interval          = 50L;
    }

    public final synchronized void launch(ServerConnection connection)
    {
        // A second launch does not create another reader task, but start() on the same thread
        // throws IllegalThreadStateException.
        if(!started)
        {
            task = connection.createReader();
            registry.add(this);
            started = true;
            owner = connection;
        }
        start();
    }

    /**
     * Führt die Reader-Task wiederholt aus, bis der Timer gestoppt wird.
     */
    @Override
    public final void run()
    {
        try
        {
            do
            {
                if(!running)
                    break;
                // The first command is sent once before the reader task runs its first cycle.
                if(firstRun)
                {
                    firstRun = false;
                    try
                    {
                        task.sendNextCommand(owner);
                    }
                    catch(Exception e)
                    {
                        if(owner != null)
                            owner.logError((new StringBuilder()).append("HRTimer --> run(): ").append(e.getMessage()).toString(), 0, e);
                    }
                }
                task.run();
                try
                {
                    sleep(interval);
                }
                catch(InterruptedException e) { }
            } while(true);
        }
        catch(ThreadDeath e)
        {
            AppUtils.logException(e);
        }
    }

    /**
     * Stoppt den Timer.
     */
    public final synchronized void shutdown()
    {
        running = false;
        // Clears the flag before interrupt so the woken thread leaves the loop instead of sleeping
        // again.
        owner.removeListener(task);
        interrupt();
        registry.remove(this);
    }


    public final boolean isStarted()
    {
        return started;
    }
}
