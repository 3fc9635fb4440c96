package zentalia.main;

import app.widgets.SemaphoreList;
import zentalia.util.AppUtils;

public final class YencDecodeThread extends Thread
		implements
			ActiveListener {
	private static SemaphoreList queue = new SemaphoreList();

	public YencDecodeThread() {
		super();
		setName("YencThread"); //$NON-NLS-1$
		setPriority(5);

		// The thread starts and listens for connection changes only when the setting is active.
		if (Settings.isYEncThreadActive()) {
			start();
			Settings.connectionListeners.add(this);
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		Settings.connectionListeners.remove(this);
		super.finalize();
	}

	@Override
	public final void run() {
		try {
			while (true) {
				if (queue.size() != 0) {
					DownloadPart part;

					// The head part stays in the queue while it still waits for decoding, so it is
					// decoded again on the next pass. It is removed by itself, not by its index,
					// since dequeue may have taken it out meanwhile.
					if ((part = (DownloadPart) queue.get(0)) != null) {
						part.decode();
						if (part.getStatus() != ArticleState.WAIT_FOR_YENC_DECODING) {
							queue.remove(part);
						} else {
							AppUtils.traceLog("Can't remove " + part); //$NON-NLS-1$
						}
					} else {
						queue.remove(0);
					}

				} else {
					synchronized (this) {
						// Sleeps until enqueue calls notify; an interrupt, for example from
						// onActiveChanged, ends the loop. The queue is looked at again under the
						// monitor, so a part enqueued since the check above is not missed.
						if (queue.size() == 0) {
							wait();
						}
					}
				}
			}
		} catch (InterruptedException exa) {
			;
		}
	}

	public synchronized final void enqueue(DownloadPart part) {
		// While the queue is over the limit the caller wakes the decoder and polls every 50 ms,
		// giving up this object's monitor while it waits, so the decoder can leave its wait.
		while (queue.size() > Settings.getYEncThreadMaxListSize()) {
			notify();
			try {
				wait(50);
			} catch (InterruptedException ex) {
			}
		}
		queue.add(part);
		try {
			notify();
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
	}

	/**
	 * This is static and synchronizes on the class, not on the instance used by enqueue.
	 */
	public synchronized final static void dequeue(DownloadPart part) {
		queue.remove(part);
	}

	@Override
	public final void onActiveChanged(boolean active) {
		// Becoming inactive interrupts the thread, which then ends run.
		if (!active) {
			this.interrupt();
		}
	}
}
