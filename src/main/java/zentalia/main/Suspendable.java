package zentalia.main;

/**
 * Job that can be paused and continued.
 */
public interface Suspendable
{

    /**
     * Suspendiert einen Job.
     */
    void suspend();

    /**
     * Setzt einen suspendierten Job fort.
     */
    void resume();
}
