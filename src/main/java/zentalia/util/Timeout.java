package zentalia.util;

/**
 * A deadline a given number of milliseconds after its creation or its last reset().
 */
public final class Timeout
{
	private final long duration;
	private long deadline;

	public Timeout(long milliseconds)
	{
		this.duration = milliseconds;
		reset();
	}

	/**
	 * Starts the full duration again from now.
	 */
	public final void reset()
	{
		this.deadline = System.currentTimeMillis() + this.duration;
	}

	/**
	 * True once the duration has passed since creation or the last reset().
	 */
	public final boolean isExpired()
	{
		return System.currentTimeMillis() >= this.deadline;
	}
}
