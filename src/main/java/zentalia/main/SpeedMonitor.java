package zentalia.main;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import app.widgets.SemaphoreList;
import zentalia.gui.MainWindow;
import zentalia.util.AppUtils;
import zentalia.util.Processor;

/**
 * This class monitors the download speed.
 */
public final class SpeedMonitor
implements Processor
{
    /**
     * Must equal the length of speedSamples, which the index modulus and the average both rely on.
     */
    static int samples = 60;

    /**
     * The array for the speed samples
     */
    static double[] speedSamples = new double[60];

    /**
     * Counter used to pick the slot of the next sample
     */
    static long sampleIndex = 0;

    /**
     * The time of the last sample
     */
    static long lastSampleTime = 0;

    /**
     * The bytes transferred since the last interval end
     */
    static long bytesTransferred = 0;

    /**
     * Store the current average speed.
     */
    static double averageSpeed;

    /**
     * Tick counter of the watch loop
     */
    private static long tickCounter = 0;

    /**
     * The size of the last interval in byte
     */
    static long lastBytes = 0;

    /**
     * Length of the last interval relative to 500 milliseconds, capped at 1.2
     */
    static double speedFactor = 0;

    /**
     * The current job being processed
     */
    private static Job currentJob = null;

    /**
     * Stores the current average speed in KB/s.
     */
    static double averageSpeedKb = 0;

    /**
     * The timer for the speed monitoring.
     */
    private static WorkerThread speedTimer = null;

    /**
     * The timer for the other activities.
     */
    private static WorkerThread watchTimer = null;
    
    /**
     * The timer for the status updates.
     */
    private static WorkerThread statusTimer = null;
    
    /**
     * Tick counter of the speed timer, a sample is taken every fifth tick.
     */
    static long sampleTicks = 0;
    
    /**
     * A shared lock object for monitor-related coordination.
     */
    public static SemaphoreList monitorLock = new SemaphoreList();

    /**
     * The loop ticks about every 100 ms, so the tick-based periods below are counted in roughly
     * tenths of a second.
     */
    @Override
    public final void process( final WorkerThread workerThread )
    {
        while( workerThread.isRunning() )
        {
            workerThread.resetTimer();

            // Every 20 ticks, about 2 seconds, connections are restarted when idle and read
            // timeouts are checked.
            if ((++tickCounter % 20) == 0) {
                /**
                 * Just to prevent weird exceptions
                 */
              try {
                  if (!Settings.isPaused() && Settings.isRunning()) {
                      AppUtils.startConnections();
                  }
              } catch (Throwable e) {
                  FileLogger.appendLine("starteThreadNeuWennNoetig", null, true);
              }

              try {
                  Map.Entry _entry;
                  // Iterates a copy of the cache, so changes to the map by other threads cannot
                  // break the iteration.
                  for (Iterator iterator = new HashMap(Settings.getCache()).entrySet().iterator(); iterator.hasNext();)
                  {
                      _entry = (Map.Entry) iterator.next();
                      ((ServerConnection) _entry.getValue()).checkReadTimeout();
                  }
              } catch (Exception e) {
                  AppUtils.logException(e);
              }            
            }

            // 12000 ticks, about 20 minutes at 100 ms each.
            if ((tickCounter % (50 * 240)) == 0) { // Periodically save our settings
                try {
                    if (Settings.isRunning()) {
                        Settings.saveSettings((File) null);
                    }
                } catch (Exception exception) {
                    AppUtils.logException(exception);
                }
            }

            // Precedence makes this (tickCounter % 10000000) * 20, so it resets every 10,000,000
            // ticks.
            if ((tickCounter % 10000000L * 20L) == 0) {
                tickCounter = 0;
            }

            try {
                Thread.sleep( 100 );
            }
            catch( final InterruptedException e ) {
                AppUtils.logException( e );
            }
        }
    }
    
    /**
     * Adds bytes to the stored number of transferred bytes.
     */
    public static void addBytesTransferred( final long additional )
    {
        // Not synchronized; concurrent callers and the sampler subtracting lastBytes can lose
        // updates.
        SpeedMonitor.bytesTransferred += additional;
    }
    
    /**
     * Returns the current average speed.
     */
    public static double getAverageSpeed() { return SpeedMonitor.averageSpeed; }
    
    /**
     * Sets the current processing job.
     */
    public static void setCurrentJob( final Job job )
    {
        SpeedMonitor.currentJob = job;
    }
    
    /**
     * Waits for user confirmation to abort the current job.
     * If user answers OK, the job is aborted, else it runs on.
     */
    public static void confirmAndCancel()
    {
        if( null != SpeedMonitor.currentJob
            &&
            null != SpeedMonitor.currentJob.getRunner()
            &&
            null != MainWindow.getInstance() )
        {
            final String[] options = new String[] { LanguageKey.WB_BTN_JA.getValue(), LanguageKey.WB_BTN_NEIN.getValue() };
            int nResult = JOptionPane.showOptionDialog( MainWindow.getInstance(),
                                                        LanguageKey.WB_HAUPTFENSTER_DLG_PROZESS_ABBRECHEN.getValue(), LanguageKey.WB_HAUPTFENSTER_DLG_PROZESS_ABBRECHEN_TITEL.getValue(),
                                                        JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE,
                                                        null,
                                                        options,
                                                        options[ 0 ] );
            // Index 0 is the first option, the yes button.
            if( 0 == nResult )
            {
                try
                {
                    // The pause flag is cleared before cancelling, so a paused job is not left
                    // blocked.
                    DownloadJob.setGlobalPaused( false );
                    SpeedMonitor.currentJob.cancel();
                }
                catch( Exception e ) {
                    AppUtils.logException( e );
                }
            }
        }
    }
    
    /**
     * Returns the average speed in kilobyte per second.
     */
    public static double getAverageSpeedKb()
    {
        return SpeedMonitor.averageSpeedKb;
    }
    
    /**
     * Starting the timer threads. Stops existing threads.
     */
    public static void startTimers()
    {
        // Timers are not restarted while downloads are globally paused.
        if( DownloadJob.isGlobalPaused( true ) ) {
            return;
        }
        
        try {
            // If all three timers reported activity recently, no restart is needed; null timers
            // throw and fall through to restart.
            if( ( SpeedMonitor.watchTimer.getElapsed() < AppConfig.CACHE_LIMIT ) && ( SpeedMonitor.speedTimer.getElapsed() < AppConfig.CACHE_LIMIT ) && ( SpeedMonitor.statusTimer.getElapsed() < AppConfig.CACHE_LIMIT ) ) {
                return;
            }
        }
        catch( Exception e ) {}
        
        try {
            if( null != SpeedMonitor.watchTimer && null != SpeedMonitor.speedTimer ) {
                throw new Exception( SpeedMonitor.watchTimer.getElapsed() +" "+ SpeedMonitor.speedTimer.getElapsed() );
            }
        }
        catch( Exception e ) {
            AppUtils.logException( e );
        }
        
        try {
            // Each timer gets up to ten one-second retries to stop before its state is checked.
            SpeedMonitor.speedTimer.deactivate( false );
            SpeedMonitor.speedTimer.interrupt();
            
            int count = 0;
            while(
                    !SpeedMonitor.speedTimer.isInterrupted()
                    &&
                    SpeedMonitor.speedTimer.isAlive()
                    &&
                    count < 10 ) {
                Thread.sleep( 1000 );
                SpeedMonitor.speedTimer.interrupt();
                count ++;
                System.out.println( "Warte 1 Sekunde auf den SpeedTimer: Versuch" + count );
            }
        }
        catch( final Exception e ) { /*nothing*/ }

        // A fresh timer is made only when the old one is gone, interrupted or no longer running.
        if( null == SpeedMonitor.speedTimer || SpeedMonitor.speedTimer.isInterrupted() || !SpeedMonitor.speedTimer.isRunning() ) {
            SpeedMonitor.speedTimer = new WorkerThread( "SpeedTimer", true, 10, new ThrottleTask() );
        }

        try {
            SpeedMonitor.watchTimer.deactivate( false );
            SpeedMonitor.watchTimer.interrupt();

            int count = 0;
            while(
                    !SpeedMonitor.watchTimer.isInterrupted()
                    &&
                    SpeedMonitor.watchTimer.isAlive()
                    &&
                    count < 10 ) {
                Thread.sleep( 1000 );
                SpeedMonitor.watchTimer.interrupt();
                count ++;
                System.out.println( "Warte 1 Sekunde auf den watchTimer: Versuch" + count );
            }
        }
        catch( final Exception e ) { /*nothing*/ }
        
        if( null == SpeedMonitor.watchTimer || SpeedMonitor.watchTimer.isInterrupted() || !SpeedMonitor.watchTimer.isRunning() ) {
            SpeedMonitor.watchTimer = new WorkerThread( "WatchTimer", true, 10, new SpeedMonitor() );
        }

        try {
            SpeedMonitor.statusTimer.deactivate( false );
            SpeedMonitor.statusTimer.interrupt();

            int count = 0;
            while(
                    !SpeedMonitor.statusTimer.isInterrupted()
                    &&
                    SpeedMonitor.statusTimer.isAlive()
                    &&
                    count < 10 ) {
                SpeedMonitor.statusTimer.interrupt();
                Thread.sleep( 1000 );
                count ++;
                System.out.println( "Warte 1 Sekunde auf den statusTimer: Versuch" + count );
            }
        }
        catch( final Exception e ) { /*nothing*/ }
        
        if( null == SpeedMonitor.statusTimer || SpeedMonitor.statusTimer.isInterrupted() || !SpeedMonitor.statusTimer.isRunning() ) {
            SpeedMonitor.statusTimer = new WorkerThread( "StatusTimer", true, 10, new UpdateLoop() );
        }
    }
}
