/*
 * Runnable that disconnects a ServerConnection on its own thread, passing the stored interrupt
 * flag as force.
 */
package zentalia.main;

final class ResetTask
    implements Runnable
{

    private boolean interrupt;

    private int delay;

    private int flags;

    private ServerConnection connection;

    ResetTask(ServerConnection connection, boolean interrupt, int delay, int flags)
    {
        this.connection = connection;
        this.interrupt = interrupt;
        this.delay = delay;
        this.flags = flags;
    }

    @Override
    public final void run()
    {
        // The flags value becomes disconnect's delay in seconds, so 0 leaves the connection
        // unblocked.
        this.connection.disconnect(this.interrupt, this.flags);

    }
}
