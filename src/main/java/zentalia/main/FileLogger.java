/*
 * Appends timestamped lines to a log file and can mirror each line into the main window's log
 * view. That happens when sending to the GUI is enabled, the window exists and the caller did not
 * flag the text as GUI output. One static one-permit semaphore lets only one thread write at a
 * time. appendIfEnabled forwards to appendLine only in debug mode. Errors while writing are
 * swallowed, so a log call does not throw to its caller.
 */
package zentalia.main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Semaphore;

import zentalia.gui.MainWindow;
import zentalia.util.AppUtils;

public final class FileLogger
{
// ------------------------------ FIELDS ------------------------------

    private static Semaphore writeLock = new Semaphore(1);

// -------------------------- STATIC METHODS --------------------------

    public static void appendLine(String text, final File file, final boolean useAsGuiOutput)
    {
        FileOutputStream stream = null;
        try
        {
            writeLock.acquire();
            // With useAsGuiOutput true the text goes to the file only.
            if (!useAsGuiOutput && Settings.isSendToGui() && MainWindow.isCreated())
            {
                MainWindow.getInstance().appendLog(AppUtils.timestamp() + ": " + text + "\r\n");
            }
            if (file != null)
            {
                // Only the direct parent is created, not missing ancestors; a file with no parent
                // path makes this throw, and the line is then dropped.
                File parent = new File(file.getParent());
                if (!parent.exists())
                {
                    parent.mkdir();
                }
                if (!file.exists())
                {
                    file.createNewFile();
                }
                // Opened in append mode and closed in finally, so each call adds one
                // CRLF-terminated line encoded in the platform charset.
                stream = new FileOutputStream(file, true);
                stream.write((AppUtils.timestamp() + ": " + text + "\r\n").getBytes());
            }
        }
        catch (Throwable thr)
        {
            // FALL THROUGH
        }
        finally
        {
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (Exception loggerException)
            {
                // FALL THROUGH
            }
            // Released only when no permit is free, so the count stays at one at most.
            if (writeLock.availablePermits() == 0)
            {
                writeLock.release();
            }
        }
    }

    public static void appendIfEnabled(String text, File file, boolean useAsGuiOutput)
    {
        if (Settings.isDebugMode())
        {
            appendLine(text, file, useAsGuiOutput);
        }
    }
}
