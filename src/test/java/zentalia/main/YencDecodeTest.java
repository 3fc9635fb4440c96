package zentalia.main;

import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.InnArticles;
import zentalia.TestProgram;

/**
 * The decode thread that takes the articles of every download (the yEnc thread is on by default),
 * fed the way DownloadPart.startDecode feeds it with the parts of an NZB posted to the local INN
 * (not downloaded). A test holds the decode slot or the decoder's monitor to bring about an order
 * in which download threads and the decoder meet; the decoder is given no article text, so a
 * decoded part ends BLOCKED.
 */
public class YencDecodeTest {

	private static NzbFile file;
	private static YencDecodeThread decoder;
	private static int next;

	@BeforeClass
	public static void importNzbAndStartTheDecoder() throws Exception {
		File data = Files.createTempDirectory("articles").toFile();
		File nzb = new File(data, "decode.nzb");
		InnArticles.post(nzb, 10000, DownloadTest.write(new File(data, "decode.bin"), 60000));
		TestProgram.start(nzb.getPath());
		file = (NzbFile) ((DownloadJob2) Settings.getActiveDownload().getJobs().get(0)).parts.get(0);
		file.loadFromXml();
		decoder = new YencDecodeThread();
		waitFor(() -> isAt(Thread.State.WAITING, "wait"));
	}

	@Test(timeout = 20000)
	public void partDequeuedWhileItIsDecodedLeavesTheNextPartQueued() {
		Semaphore slot = DownloadFile.getSlotSemaphore();
		slot.acquireUninterruptibly();
		DownloadPart head = waitingPart();
		DownloadPart second = waitingPart();
		decoder.enqueue(head);
		decoder.enqueue(second);
		waitFor(slot::hasQueuedThreads);
		// as DownloadPart.remove does for a part removed from the list
		YencDecodeThread.dequeue(head);
		slot.release();
		assertDecoded(second);
	}

	@Test(timeout = 20000)
	public void partEnqueuedJustAsTheDecoderFindsTheQueueEmptyIsDecoded() {
		Semaphore slot = DownloadFile.getSlotSemaphore();
		slot.acquireUninterruptibly();
		DownloadPart first = waitingPart();
		decoder.enqueue(first);
		waitFor(slot::hasQueuedThreads);
		DownloadPart second = waitingPart();
		synchronized (decoder) {
			slot.release();
			// done with the first part, it found the queue empty and waits to enter its wait
			waitFor(() -> isAt(Thread.State.BLOCKED, "run"));
			decoder.enqueue(second);
		}
		assertDecoded(second);
	}

	@Test(timeout = 20000)
	public void enqueueOverTheLimitLetsTheWaitingDecoderGoOn() {
		waitFor(() -> isAt(Thread.State.WAITING, "wait"));
		int limit = Settings.getYEncThreadMaxListSize();
		Settings.setYEncThreadMaxListSize(0);
		DownloadPart first = waitingPart();
		DownloadPart second = waitingPart();
		// two download threads handing in a part one right after the other, the first woke the decoder
		synchronized (decoder) {
			decoder.enqueue(first);
			decoder.enqueue(second);
		}
		Settings.setYEncThreadMaxListSize(limit);
		assertDecoded(first);
		assertDecoded(second);
	}

	private static DownloadPart waitingPart() {
		DownloadPart part = (DownloadPart) file.getQueue().get(next++);
		part.setStatus(ArticleState.WAIT_FOR_YENC_DECODING);
		return part;
	}

	private static boolean isAt(Thread.State state, String method) {
		StackTraceElement[] stack = decoder.getStackTrace();
		return decoder.getState() == state && stack.length > 0 && stack[0].getMethodName().equals(method);
	}

	private static void assertDecoded(DownloadPart part) {
		for (int i = 0; i < 50 && part.getStatus() == ArticleState.WAIT_FOR_YENC_DECODING; i++) {
			TestProgram.sleep(100);
		}
		assertNotEquals(ArticleState.WAIT_FOR_YENC_DECODING, part.getStatus());
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) {
		while (!condition.getAsBoolean()) {
			TestProgram.sleep(10);
		}
	}
}
