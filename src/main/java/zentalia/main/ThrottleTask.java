package zentalia.main;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import zentalia.util.AppUtils;
import zentalia.util.Processor;

/**
 * This class implements the throttling task.
 */
final class ThrottleTask
implements Processor
{
    /**
     * The JVM uptime at the last throttle checkup.
     */
    private long lastUptime = 0;

    /**
     * The uptime befor the last one, needed for calculations
     */
    private long previousUptime = 0;

    @Override
    public final void process( final WorkerThread workerThread )
    {
        int checkupCounter = 0;
        while( workerThread.isRunning() ) {
            if( workerThread.isInterrupted() ) {
                return;
            }
            workerThread.resetTimer();
            try {
                do {
                     // A sample time ahead of the uptime clock skips this round entirely.
                     if( SpeedMonitor.lastSampleTime > AppUtils.getUptime() ) break;
                     // A sample is taken every fifth tick; with the 100 ms sleep that is roughly
                     // every 500 ms.
                     if( ( ++SpeedMonitor.sampleTicks % 5 ) == 0 ) {
                         if( SpeedMonitor.sampleTicks > 99999999L ) {
                             SpeedMonitor.sampleTicks = 0;
                         }
                         SpeedMonitor.lastBytes = SpeedMonitor.bytesTransferred;
                         final double _interval = AppUtils.getUptime() - SpeedMonitor.lastSampleTime;
                         SpeedMonitor.lastSampleTime = AppUtils.getUptime();
                         // The interval is relative to 500 ms and capped at 1.2; for 600 ms it is
                         // 1.2, for 250 ms it is 0.5.
                         SpeedMonitor.speedFactor = Math.min( _interval / 500, 1.200);
                         // Bytes per 500 ms scaled to one second: 51200 bytes at factor 1.0 gives
                         // 102400 bytes per second.
                         final double currentSpeed = SpeedMonitor.lastBytes / SpeedMonitor.speedFactor * 2;
                         // Only the sampled amount is subtracted, so bytes added during sampling
                         // carry over to the next sample.
                         SpeedMonitor.addBytesTransferred( -SpeedMonitor.lastBytes );
                         // Pre-increment means slot 0 is first written on the sixtieth sample.
                         SpeedMonitor.speedSamples[(int) (++SpeedMonitor.sampleIndex % SpeedMonitor.samples)] = currentSpeed;
                         double sampleSum = 0;
                         for (int i = 0; i < SpeedMonitor.speedSamples.length; ++i) {
                             sampleSum += SpeedMonitor.speedSamples[i];
                         }
                         // Divides by all 60 slots, so the average ramps up from zero over the
                         // first 60 samples.
                         SpeedMonitor.averageSpeed = sampleSum / SpeedMonitor.samples;
                         SpeedMonitor.averageSpeedKb = SpeedMonitor.averageSpeed / 1024.0;
                     }
                     try {
                         // An upload limit of -1 or archives not kept means no upload rate is set.
                         if( -1 == Settings.getSpeedLimitUpload() || !Settings.isKeepArchives() ) {
                             Settings.getStatistics().cancel( true );
                             break;
                         }
                         // The limit times 102.4 is the kilobyte limit per tenth of a second; a
                         // limit of 100 at factor 1.0 gives 10240.
                         final int rate = (int) Math.round( Settings.getSpeedLimitUpload() * 102.4 * SpeedMonitor.speedFactor);
                         Settings.getStatistics().refill(rate);
                     }
                     catch( final Exception e ) {
                         AppUtils.logException( e );
                     }
                } while( false );

            }
            catch( final Exception e ) {
                AppUtils.logException( e );
            }

            // The download throttle is refilled every tenth pass, roughly once per second.
            if( 10 == ++checkupCounter ) {
                // reset the throttlecheckup counter;
                checkupCounter = 0;

                /**
                 * Remember the JVM uptime of this and the previous checkup
                 */
                final RuntimeMXBean _runtimeMbean = ManagementFactory.getRuntimeMXBean();
                this.previousUptime = this.lastUptime;
                this.lastUptime = _runtimeMbean.getUptime();

                if(
                        Settings.getSpeedLimitDownload() > 0 ||

                        (
                            !Settings.isKeepArchives() &&
                            Settings.isSpeedLimitEnabled()
                        )) {

                    // On the first checkup a one-millisecond gap stands in so the coefficient is
                    // not zero.
                    if( 0 == this.previousUptime ) {
                        this.previousUptime = this.lastUptime - 1;
                    }
                    /**
                     * This calculates here the factor, which is used to calculate the permissions to
                     * increase the throttle semaphore
                     */
                    final double _coefficient = ( this.lastUptime - this.previousUptime ) / 1000.0;

                    /**
                     * Set new permits for next interval(s), according to the coefficient and limit.
                     */
                    double _permit = Settings.getSpeedLimitDownload() * 1024.0 * _coefficient;
                    // Leftover permits are added to the new allowance only when fewer remain than
                    // are being granted.
                    if( NntpReaderTask.throttle.availablePermits() < _permit ) {
                        _permit += NntpReaderTask.throttle.availablePermits();
                    }

                        /**
                         * Reset the Permit Semaphore
                         */
                        NntpReaderTask.throttle.tryAcquire( NntpReaderTask.throttle.availablePermits() );

                    /**
                     * Store permit in integer type but watch out to always have a
                     * minimum of 0 and above
                     */
                    final int _refreshPermits = Math.max((int) _permit, 0 );
                    // Negative limits would give negative permits, so the count is clamped at 0
                    // before release.
                    NntpReaderTask.throttle.release(_refreshPermits);
                }
                else {
                    /**
                     * Release permits until no thread waits for them any more
                     */
                    while( NntpReaderTask.throttle.hasQueuedThreads() )
                    {
                        // Without a limit, waiting readers are released in batches of 1000 until
                        // none is queued.
                        NntpReaderTask.throttle.release( 1000 );
                    }

                    /**
                     * Drain the remaining permits
                     */
                    NntpReaderTask.throttle.tryAcquire( NntpReaderTask.throttle.availablePermits() );
                }
            }

            /**
             * Delay the throttle check thread a bit between each run
             */
            try
            {
                Thread.sleep( 100 );
            }
            catch( Exception e )
            {
            }
        }
    }
}
