package zentalia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Supplier;
import java.util.zip.CRC32;

import org.junit.BeforeClass;
import org.junit.Test;

import zentalia.TestProgram;
import zentalia.main.par2.PostProcessor;

/**
 * Post-processing of finished downloads: join .001 files, par2 repair, rar extraction. Each job is
 * imported from an NZB as "NZB-Download hinzufügen" does; its files are then put where the download
 * leaves them (the file's working folder, then DOWNLOADED or NOT_FOUND), and PostProcessor, started
 * as Settings.setRunning starts it, takes the job on. par2 is Debian's; unrar is stubs/unrar, which
 * must be on the PATH (Platform finds both there).
 */
public class PostProcessTest {

	private static File src;
	private static byte[] clip;

	@BeforeClass
	public static void start() throws Exception {
		TestProgram.start();
		assertTrue("par2 on the PATH", new File(Settings.getPlatformDirectory()).canExecute());
		assertTrue("stubs/unrar on the PATH", new File(Settings.getPlatformName()).canExecute());
		src = Files.createTempDirectory("rel").toFile();
		clip = new byte[90000];
		new Random(7).nextBytes(clip);
		Files.write(new File(src, "clip.rar").toPath(), storedRar("clip.bin", clip, false));
		Process p = new ProcessBuilder("par2", "create", "-q", "-s4000", "-c8", "-n2", "clip.par2", "clip.rar")
				.directory(src).inheritIO().start();
		assertEquals(0, p.waitFor());
		PostProcessor.getInstance().onActiveChanged(true);
	}

	@Test
	public void damagedRarIsRepairedExtractedAndSplitFilesJoined() throws Exception {
		DownloadJob2 job = importJob("rel", "clip.rar", "clip.par2", "clip.vol0+4.par2", "clip.vol4+4.par2",
				"notes.txt.001", "notes.txt.002");
		byte[] notes = new byte[30000];
		new Random(8).nextBytes(notes);
		put(job, "notes.txt.001", Arrays.copyOfRange(notes, 0, 16000), ArticleState.DOWNLOADED);
		put(job, "notes.txt.002", Arrays.copyOfRange(notes, 16000, 30000), ArticleState.DOWNLOADED);
		for (String name : new String[] {"clip.par2", "clip.vol0+4.par2", "clip.vol4+4.par2"}) {
			put(job, name, Files.readAllBytes(new File(src, name).toPath()), ArticleState.DOWNLOADED);
		}
		put(job, "clip.rar", damaged(), ArticleState.NOT_FOUND);

		waitFor(job::getStatus, ArticleState.COMPLETE);
		assertArrayEquals(clip, Files.readAllBytes(new File(job.getDestinationDir(), "clip.bin").toPath()));
		assertArrayEquals(notes, Files.readAllBytes(new File(job.getDestinationDir(), "notes.txt").toPath()));
		assertEquals(Arrays.asList("clip.bin", "notes.txt"), sorted(job.getDestinationDir().list()));
	}

	@Test
	public void tooFewRecoveryBlocksQueueTheHeldBackVolumes() throws Exception {
		DownloadJob2 job = importJob("few", "clip.rar", "clip.par2", "clip.vol0+4.par2", "clip.vol4+4.par2");
		put(job, "clip.par2", Files.readAllBytes(new File(src, "clip.par2").toPath()), ArticleState.DOWNLOADED);
		put(job, "clip.rar", damaged(), ArticleState.NOT_FOUND);

		waitFor(() -> file(job, "clip.vol4+4.par2").getStatus(), ArticleState.READY_FOR_DOWNLOADING);
		assertEquals(ArticleState.READY_FOR_DOWNLOADING, file(job, "clip.vol0+4.par2").getStatus());
		waitFor(job::getStatus, ArticleState.READY_FOR_DOWNLOADING);
		assertTrue(new File(job.workingDir, "clip.par2").exists());
	}

	@Test
	public void archiveThatNoListedPasswordOpensWaitsForAPassword() throws Exception {
		// "{{pw}}" in the NZB name is the job's password; a stored file whose CRC does not match
		// fails for every password, as an encrypted one does for a wrong password.
		DownloadJob2 job = importJob("locked{{pw}}", "locked.rar");
		put(job, "locked.rar", storedRar("x.bin", clip, true), ArticleState.DOWNLOADED);

		waitFor(job::getStatus, ArticleState.NEED_PASSWORD);
		assertTrue(new File(job.workingDir, "locked.rar").exists());
		assertEquals(Arrays.asList("working"), Arrays.asList(job.getDestinationDir().list()));
	}

	/** clip.rar with one article's worth of bytes lost. */
	private static byte[] damaged() throws Exception {
		byte[] b = Files.readAllBytes(new File(src, "clip.rar").toPath());
		Arrays.fill(b, 20000, 40000, (byte) 0);
		return b;
	}

	private static DownloadJob2 importJob(String name, String... files) throws Exception {
		StringBuilder nzb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\">\n");
		for (String f : files) {
			nzb.append("<file poster=\"t &lt;t@example.com&gt;\" date=\"1700000000\" subject=\"t [1/1] - &quot;").append(f)
					.append("&quot; yEnc\"><groups><group>alt.binaries.test</group></groups><segments>")
					.append("<segment bytes=\"100\" number=\"1\">").append(f).append("@job7.test</segment></segments></file>\n");
		}
		File file = new File(Files.createTempDirectory("nzb").toFile(), name + ".nzb");
		Files.write(file.toPath(), nzb.append("</nzb>\n").toString().getBytes(StandardCharsets.UTF_8));
		return new DownloadJob2(Settings.getActiveDownload(), file.getPath());
	}

	private static DownloadFile file(DownloadJob2 job, String name) {
		for (Object o : job.parts) {
			if (((DownloadFile) o).getLocalFile().getName().equals(name)) {
				return (DownloadFile) o;
			}
		}
		throw new AssertionError(name);
	}

	/** The file as the download leaves it: fetched into its working folder, its article in a final state. */
	private static void put(DownloadJob2 job, String name, byte[] data, ArticleState state) throws Exception {
		DownloadFile f = file(job, name);
		f.getWorkingDir().mkdirs();
		Files.write(f.getLocalFile().toPath(), data);
		f.setStatus(ArticleState.DOWNLOADING);
		for (Object part : new ArrayList<Object>(f.getQueue())) {
			((DownloadPart) part).setStatus(state);
		}
	}

	private static void waitFor(Supplier<ArticleState> status, ArticleState state) throws InterruptedException {
		for (int i = 0; i < 600 && status.get() != state; i++) {
			Thread.sleep(100);
		}
		assertEquals(state, status.get());
	}

	private static java.util.List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	/** A RAR 4 archive holding one stored (uncompressed) file; badCrc gives it a wrong data CRC. */
	private static byte[] storedRar(String name, byte[] data, boolean badCrc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
		out.writeBytes(block(ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0)));
		byte[] n = name.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(data);
		out.writeBytes(block(ByteBuffer.allocate(30 + n.length).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + n.length))
				.putInt(data.length).putInt(data.length).put((byte) 0)
				.putInt((int) crc.getValue() ^ (badCrc ? 1 : 0)).putInt(0x5a210000)
				.put((byte) 20).put((byte) 0x30).putShort((short) n.length).putInt(0x20).put(n)));
		out.writeBytes(data);
		out.writeBytes(block(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte) 0x7b).putShort((short) 0x4000).putShort((short) 7)));
		return out.toByteArray();
	}

	/** A header block: the low 16 bits of the CRC32 of what follows, then the header. */
	private static byte[] block(ByteBuffer header) {
		CRC32 crc = new CRC32();
		crc.update(header.array());
		return ByteBuffer.allocate(header.capacity() + 2).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) crc.getValue()).put(header.array()).array();
	}
}
