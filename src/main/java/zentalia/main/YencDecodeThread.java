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
					// decoded again on the next pass.
					if ((part = (DownloadPart) queue.get(0)) != null) {
						part.decode();
						if (part.getStatus() != ArticleState.WAIT_FOR_YENC_DECODING) {
							queue.remove(0);
						} else {
							AppUtils.traceLog("Can't remove " + part); //$NON-NLS-1$
						}
					} else {
						queue.remove(0);
					}

				} else {
					synchronized (this) {
						// Sleeps until enqueue calls notify; an interrupt, for example from
						// onActiveChanged, ends the loop.
						wait();
					}
				}
			}
		} catch (InterruptedException exa) {
			;
		}
	}

	public synchronized final void enqueue(DownloadPart part) {
		// While the queue is over the limit the caller wakes the decoder and polls every 50 ms,
		// but it keeps this object's monitor the whole time.
		while (queue.size() > Settings.getYEncThreadMaxListSize()) {
			notify();
			try {
				Thread.sleep(50);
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
