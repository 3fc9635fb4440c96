/*
 * Extracts a RAR archive into a destination folder through the external extractor, trying the
 * given passwords one after another. The constructor copies the password list and gathers every
 * volume file of the same set. finish extracts into a hidden temporary folder, moves the result
 * into place and deletes the volumes, while refresh only lists the archive to find a working
 * password. Both read the extractor's output line by line and map known lines to UnrarMessage. The
 * current password and the remaining list are shared fields, so each failed try uses up that
 * password for later calls too.
 */
package zentalia.main.par2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zentalia.main.ArticleState;
import zentalia.main.DownloadJob;
import zentalia.main.FileLogger;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

public final class RarExtractor
    extends ProcessRunner
{

    private File file;
    private File destDir;
    /**
     * Passwords still to try, taken from the front. The caller's list is copied, so it is never
     * changed.
     */
    private ArrayList passwords;
    /**
     * Password in use; '-' is sent until a listed password is taken.
     */
    private String password = "-";
    /**
     * Temporary extraction folder, created on the first finish call and removed when any finish
     * call returns and on stop.
     */
    private File temp = null;
    /**
     * Supplies the log file used for the missing-executable message.
     */
    private DownloadJob reporter;
    /**
     * Volume files of this archive set, deleted after a successful extraction.
     */
    private List voll = new ArrayList();
    /**
     * Lowercased path of the archive without its volume suffix; volume names are matched against
     * it.
     */
    private String rar;

    public RarExtractor( File file,
                         File destDir,
                         ArrayList passwords,
                         DownloadJob reporter )
    {
        this.file = file;
        this.destDir = destDir;
        this.reporter = reporter;
        // A null list is treated as no passwords.
        if ( passwords == null )
        {
            passwords = new ArrayList();
        }
        this.passwords = new ArrayList( passwords );
        // The volume set is gathered once, here; the deletion after success works from this list.
        collVoll();
    }

    private void
        collVoll()
    {
        File sourceFile = this.file;
        File parent = sourceFile.getParentFile();
        // Recognizes the volume suffixes '.partN.rar', '.r00' through '.t99' and '.rar', each
        // optionally followed by '.digits', anchored at the end of the path.
        final Pattern pattern = Pattern
            .compile( "((\\.part[0-9]+\\.rar)|(\\.[rst][0-9][0-9])|(\\.rar))(\\.[0-9]+)?$" );

        Matcher matcher =
            pattern.matcher( sourceFile.getAbsolutePath().toLowerCase() );
        // For '/d/Movie.part02.rar' the suffix is '.part02.rar', and the base becomes '/d/movie'.
        if ( matcher.find() )
        {
            String suffix = matcher.group();
            this.rar =
                sourceFile
                    .getAbsolutePath()
                    .toLowerCase()
                    .substring( 0, sourceFile.getAbsolutePath().length()
                                   - suffix.length() );
        }
        // A sibling joins the set when its lowercased path equals the base plus its own suffix:
        // '/d/Movie.part01.rar' and '/d/movie.r00' join, while '/d/Other.rar' does not.
        for ( File f: Arrays.asList( parent.listFiles() ) )
        {
            String n = f.getAbsolutePath().toLowerCase();
            matcher = pattern.matcher( n.toLowerCase() );
            if ( matcher.find() )
            {
                String suff = matcher.group();
                if ( n.equals( this.rar + suff ) )
                {
                    voll.add( f );
                }
            }
        }
    }

    public final ArticleState finish()
        throws IOException
    {

        // Set on the first call only, so password retries, which call finish again, reuse the same
        // folder.
        if ( temp == null )
        {
            // createTempFile reserves a unique name beginning with '.extracting' in the
            // destination; that file is deleted and replaced by a directory of the same name.
            temp = File.createTempFile( ".extracting", "", destDir );
            temp.delete();
            temp.mkdirs();
        }
        try
        {
            // 'x' extracts with full paths, '-y' answers yes to every query and '-c-' suppresses
            // archive comments. The trailing slash marks the temp folder as the target directory.
            final String unrarCommandLine[] =
                new String[]
                    {
                        Settings.getPlatformName(),
                        "x",
                        "-y",
                        "-c-",
                        "-p" + password,
                        file.getAbsolutePath(),
                        temp.getAbsolutePath() + "/",
                    };
            File exe = new File( unrarCommandLine[0] );
            // If the extractor executable is missing, a line goes to the job's log and the result
            // is ERROR before any process is started.
            if ( !exe.exists() )
            {
                FileLogger
                    .appendLine( "Not found: " + unrarCommandLine[0],
                        reporter.getLogFile(),
                        false );
                return ArticleState.ERROR;
            }
            process = new ProcessBuilder( unrarCommandLine ).redirectErrorStream( true )
                .start();
            final InputStream istream = process.getInputStream();
            final BufferedReader reader =
                new BufferedReader( new InputStreamReader( istream ) );
            String line = null;
            try
            {
                while ( null != ( line = reader.readLine() ) )
                {
                    String prefix = null;
                    UnrarMessage key = null;
                    try
                    {
                        // unrar messages are recognized by their first twelve characters
                        prefix = line.replace( " ", "_" );
                        // Lines of 13 or more characters are cut to 12, so 'Extracting from
                        // movie.part01.rar' becomes 'Extracting_f'. Shorter lines keep their full
                        // length, so 'User break' maps to User_break.
                        if ( line.length() >= 13 )
                        {
                            prefix = prefix.substring( 0, 12 );
                        }
                        key = UnrarMessage.valueOf( prefix.replace( ".", "_" ) );
                    }
                    catch ( Exception exc )
                    {
                        // An unrecognized line makes valueOf throw. Non-empty lines not starting
                        // with '...' are traced, and all such lines are skipped.
                        if ( line.length() > 0 && !line.startsWith( "..." ) )
                        {
                            AppUtils.traceLog( "Stdout: " + prefix + " ---- "
                                               + line );
                        }
                        continue;
                    }
                    switch ( key )
                    {
                    case Program_abor:
                        // Returns at once, without waiting for the process to exit.
                        return ArticleState.INTERRUPT_EXCEPTION;
                    case Checksum_err:
                    case Encrypted_fi:
                    case The_specifie:
                        // A password failure ends this run. The next listed password is taken and
                        // finish runs again, so n passwords allow at most n + 1 runs before
                        // NEED_PASSWORD is returned.
                        process.destroy();
                        reader.close();
                        if ( 0 < passwords.size() )
                        {
                            password = (String) passwords.get( 0 );
                            passwords.remove( 0 );
                            return finish();
                        }
                        return ArticleState.NEED_PASSWORD;
                    case Extracting_f:
                        // 'Extracting from ' is 16 characters long, so substring(16) leaves the
                        // path, which is reduced to its file name for the progress message.
                        reportProgress( "Extracting from "
                                        + new File( line.substring( 16 ) ).getName() );
                    }
                }
            }
            catch ( final IOException exception )
            {
            }
            // A read failure above falls through to here and waits for the exit code.
            final int exitCodeRar;
            try
            {
                exitCodeRar = process.waitFor();
            }
            catch ( final InterruptedException exception )
            {
                return ArticleState.INTERRUPT_EXCEPTION;
            }
            String msg = "Unrar Exit Code " + exitCodeRar;
            reportProgress( msg );
            switch ( exitCodeRar )
            {
            // Success counts only if the temp contents reach destDir. Only then are all volumes
            // deleted and READY_FOR_EXTRACT returned.
            case 0:
            {
                if ( AppUtils.moveDirectoryContents( temp, destDir ) )
                {
                    for ( Iterator it = voll.iterator(); it.hasNext(); )
                    {
                        File f = (File) it.next();
                        f.delete();
                    }
                    return ArticleState.READY_FOR_EXTRACT;
                }
                else
                {
                    return ArticleState.INTERRUPT_EXCEPTION;
                }
            }
            // Exit code 143 is reported as an interruption; any other non-zero code gives ERROR.
            case 143:
            {
                return ArticleState.INTERRUPT_EXCEPTION;
            }
            }
            return ArticleState.ERROR;
        }
        finally
        {
            // Runs on every return path, including each nested retry, and removes the temp folder
            // with anything left in it.
            AppUtils.deleteRecursively( temp );
        }
    }

    /**
     * Lists the archive with the 'l' command to find a password that opens it. It returns that
     * password, returns null on abort or interrupt, and throws PasswordNotFoundException when
     * every listed password fails. The found password stays in the field for finish.
     */
    public final String refresh() throws IOException,
        PasswordNotFoundException
    {
        final String unrarCommandLine[] =
            new String[]
            {
                Settings.getPlatformName(),
                "l",
                "-p" + password,
                file.getAbsolutePath(),
            };
        this.process =
            new ProcessBuilder( unrarCommandLine ).redirectErrorStream( true )
                .start();
        final InputStream istream = process.getInputStream();
        final BufferedReader reader =
            new BufferedReader( new InputStreamReader( istream ) );
        String line = null;
        try
        {
            while ( null != ( line = reader.readLine() ) )
            {
                UnrarMessage key = null;
                try
                {
                    String prefix = line.replace( " ", "_" );
                    if ( line.length() >= 13 )
                    {
                        prefix = prefix.substring( 0, 12 );
                    }
                    prefix = prefix.replace( ".", "_" );
                    key = UnrarMessage.valueOf( prefix );
                }
                catch ( Exception exc )
                {
                    continue;
                }

                switch ( key )
                {
                case Program_abor:
                    return null;
                // Only the checksum and encryption messages rotate the password here;
                // The_specifie, which finish treats the same way, is not handled.
                case Checksum_err:
                case Encrypted_fi:
                    if ( 0 < passwords.size() )
                    {
                        password = (String) passwords.get( 0 );
                        passwords.remove( 0 );
                        return refresh();
                    }
                    throw new PasswordNotFoundException( "Don't find the password at list" );
                }
            }
        }
        catch ( final IOException exception )
        {
        }
        final int exitCode;
        try
        {
            exitCode = process.waitFor();
        }
        catch ( final InterruptedException exception )
        {
            return null;
        }
        // The exit code is only reported; whatever its value, the current password is returned.
        String msg = "Exit Code " + exitCode;
        reportProgress( msg );
        return password;
    }

    @Override
    public final void stop()
    {
        super.stop();
        // Beyond the base stop, removes the temp folder if finish has created one.
        if ( temp != null )
        {
            AppUtils.deleteRecursively( temp );
        }
    }

    /**
     * Every event sent from here carries the EXTRACT_WORKING state.
     */
    private void reportProgress( String msg )
    {
        fireEvent( msg, ArticleState.EXTRACT_WORKING );
    }

}
