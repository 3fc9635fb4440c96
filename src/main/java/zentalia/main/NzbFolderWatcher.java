package zentalia.main;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.Map;

import zentalia.util.AppUtils;
import zentalia.util.Timeout;

/**
 * Watches the NZB folder and hands each new .nzb file to a download job. Files already in the
 * folder are processed once, before the first event is taken.
 */
public final class NzbFolderWatcher implements Runnable
{
	private WatchService watchService;
	private WatchKey watchKey;
	private boolean running = true;

	@Override
	public final void run()
	{
		final FileSystem fs = FileSystems.getDefault();

		try
		{
			watchService = fs.newWatchService();
			final Map<WatchKey, Path> keys = new HashMap<WatchKey, Path>();
			final Path dir = Paths.get(Settings.ensureNzbWatchPath());
			// The folder is registered before the existing files are handled, so a file created
			// while they are handled is reported as an event and not missed.
			WatchKey key = dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE);
			keys.put(key, dir);
			this.processExistingFiles();

			for (;;)
			{
				this.watchKey = watchService.take();
				final Path tmpDir = keys.get(this.watchKey);

				for (final WatchEvent<?> event : this.watchKey.pollEvents())
				{
					AppUtils.traceLog(tmpDir + ": " + event.kind() + ": " + event.context());
					final File file = new File(tmpDir + AppConfig.FILE_SEPARATOR + event.context());
					processFile(file);
				}

				// Ends the event loop when the key becomes invalid, for example because the
				// directory was removed, or when running is cleared.
				if (this.watchKey.reset() == false || this.running == false)
				{
					break;
				}
			}

			// Once the key is invalid, falls back to polling the folder every 10 seconds for as
			// long as running stays true.
			if (this.watchKey.reset() == false)
			{
				while (this.running)
				{
					this.processExistingFiles();
					Thread.sleep(10000);
				}
			}
		}
		catch (final InterruptedException e)
		{
			// Ignore
		}
		catch (final Exception e)
		{
			AppUtils.logException(e);
		} finally
		{
			try
			{
				// Closing in finally releases the watch service on every exit path, including an
				// interrupt.
				this.watchService.close();
			}
			catch (Exception e)
			{
				// We have nothing to do
			}
		}
	}

	private void processExistingFiles() throws InterruptedException
	{
		final File dir = new File(Settings.ensureNzbWatchPath());

		for (final File nzbFile : dir.listFiles(new NzbFileFilter(this)))
		{
			NzbFolderWatcher.processFile(nzbFile);
		}
	}

	private static void processFile(final File nzbFile) throws InterruptedException
	{

		if (nzbFile.getAbsolutePath().toLowerCase().endsWith(".nzb") == false)
		{
			return;
		}

		if (nzbFile.isFile() == false)
		{
			return;
		}

		// The file is taken only after its length has stayed the same for 5 seconds, checked every
		// 100 ms, so a file still being copied is not read half-written.
		long length = nzbFile.length();
		final Timeout timeout = new Timeout(5000);

		// wait until the file size has stayed the same for the whole timeout
		while (timeout.isExpired() == false)
		{
			final long length2 = length;

			if ((length = nzbFile.length()) != length2)
			{
				timeout.reset();
			}

			Thread.sleep(100);
		}

		if (nzbFile.exists() == false)
		{
			return;
		}

		// Blocks until an active download exists, because the job is attached to it.
		while (Settings.getActiveDownload() == null)
		{
			Thread.sleep(50);
		}

		File file = null;

		try
		{
			// Renaming to ".adding" marks the file as taken, and it no longer ends in ".nzb", so
			// later scans skip it.
			file = new File(nzbFile + ".adding");

			if (nzbFile.renameTo(file))
			{
				new DownloadJob2(Settings.getActiveDownload(), file.getAbsolutePath());
			}

			file.renameTo(AppUtils.uniqueFile(nzbFile + ".added"));
		} finally
		{
			// If the ".adding" file is still there because the final rename failed, it is renamed
			// back so a later scan can pick it up again.
			if (file != null && file.exists())
			{
				file.renameTo(nzbFile);
			}
		}

		Settings.setRunning(true);
	}
}
