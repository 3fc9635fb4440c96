package zentalia.main;

import zentalia.util.AppUtils;
import zentalia.util.Processor;

/**
 * Thread, der eine Task ausführt und den Zeitpunkt des letzten Durchlaufs festhält.
 */

public final class WorkerThread extends Thread
{
    //Speichert ob der Thread aktiv ist
    private boolean alive;

    //Zeit des letzten Updates/Vorgangs
    private long    lastMark;

    //Die Task des Threads
    private Processor task;


    /**
     * Erstellt einen neuen WorkerThread für die übergebene Task und startet ihn.
     *
     * @param name      Name des Threads
     * @param updateUI  wird nicht ausgewertet
     * @param type      Priorität des Threads
     * @param task      Referenz auf die Task die den Hauptinhalt der Run-Methode darstellt
     */
    public WorkerThread(String name, boolean updateUI, int type, Processor task)
    {
        alive = true;
        lastMark = AppUtils.getUptime();
        this.task = task;
        setPriority(type);
        setName(name);
        try
        {
            start();
        }
        catch(Throwable e)
        {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void run()
    {
        try
        {
            task.process(this);
        }
        catch(Throwable e)
        {
            AppUtils.logException(e);
        }
    }

    public final boolean isRunning()
    {
        return alive;
    }

    /**
     * Only clears the flag; the task must check isRunning to end, and logEnd is ignored.
     */
    public final void deactivate(boolean logEnd)
    {
        alive = false;
    }

    public final void resetTimer()
    {
        lastMark = AppUtils.getUptime();
    }

    /**
     * Milliseconds since construction or the last resetTimer, used to see whether the task is
     * still making progress.
     */
    public final long getElapsed()
    {
        return AppUtils.getUptime() - lastMark;
    }
}
