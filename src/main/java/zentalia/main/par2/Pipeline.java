/*
 * Streams an archive's unpacked content straight into a media player for preview. runPipeline
 * starts the chosen player, starts the extractor writing to stdout, and lets a StreamCopier thread
 * feed the extractor's output into the player. It then blocks until the player exits and stops
 * both processes. The extractor sits in the inherited process field and the player in process2, so
 * stop() reaches both.
 */
package zentalia.main.par2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import zentalia.gui.PreviewChoice;
import zentalia.main.ArticleState;
import zentalia.main.Settings;

public final class Pipeline
    extends ProcessRunner
{


    private File archive;
    private String password = "-";
    private Process process2 = null;

    public Pipeline( File archive, String password )
    {
        new ArrayList<Process>();
        this.archive = archive;
        this.password = password;
    }

    public final ArticleState runPipeline( int pipeto )
        throws IOException, InterruptedException
    {
        // unrar's 'p' command prints the archive contents to stdout, and '-inul' turns off its
        // messages, so only file data reaches the player.
        final String unrarCommandLine[] =
            new String[]
                {
                    Settings.getPlatformName(),
                    "p",
                    "-inul", 
                    "-p" + password,
                    archive.getAbsolutePath(),
                };

        String executePlayer[] = null;
        // Only MPLAYER and VLC set a player. Any other value leaves it null, and nothing is
        // started.
        switch ( pipeto )
        {
        case PreviewChoice.MPLAYER:
        {
            executePlayer =
                new String[]
                {
                    Settings.getMPlayerPath(),
                    "-idx",
                    "-quiet",
                    "-cache",
                    "25000",
                    "-"
                };
            break;
        }
        case PreviewChoice.VLC:
        {
            executePlayer =
                new String[]
                {
                    Settings.getVlcPath(),
                    "--file-caching=25000",
                    "-"
                };
        }
        }
        if ( executePlayer != null )
        {
            // the unpacked archive content is streamed into the player's stdin
            process2 = new ProcessBuilder( executePlayer ).start();
            // The player's stdin is the copier's target; the extractor's stdout, taken next, is
            // its source.
            final OutputStream stream = process2.getOutputStream();
            process = new ProcessBuilder( unrarCommandLine ).start();
            final InputStream istream = process.getInputStream();
            new Thread( new StreamCopier( this, istream, stream ) ).start();
            // Blocks the caller until the player exits, however long playback lasts.
            process2.waitFor();
            // Once playback is over, stop() ends the extractor and the player, even if extraction
            // was still running.
            stop();
            return null;
        }
        else
        {
            return null;
        }
    }

    @Override
    public final void stop()
    {
        super.stop();
        // process2 stays null when runPipeline never started a player.
        if ( null != process2 )
        {
            process2.destroy();
        }
    }

}
