/*
 * Runs one external command to completion and turns its exit code into a ParResult. finish starts
 * the process with stderr merged into stdout and relays every non-empty output line as an event.
 * It then waits for the exit, reports the exit code and checks it against the accepted codes given
 * at construction. stop only delegates to ProcessRunner.
 */
package zentalia.main.par2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CommandRunner
    extends ProcessRunner
{

    private String[] command;
    private int exitCode;
    /**
     * Exit codes that count as success. With none given, every run that reaches the exit check
     * ends in Error.
     */
    private int okExitCodes[];

    public CommandRunner( String[] command, int... okExitCodes )
    {
        this.command = command;
        this.okExitCodes = okExitCodes;
    }

    public final ParResult finish()
        throws IOException
    {
        // Stored in the inherited process field, which this class shares with ProcessRunner,
        // rather than in a local variable.
        this.process =
            new ProcessBuilder( command )
                .redirectErrorStream( true )
                .start();
        final InputStream istream = process.getInputStream();
        final BufferedReader reader =
            new BufferedReader( new InputStreamReader( istream ) );
        String line = null;
        // Event lines are prefixed with the executable's file name, so a command starting with
        // '/usr/bin/par2' gives lines such as 'par2: ...'.
        File file = new File( command[ 0 ] );
        String name = file.getName();
        try
        {
            while ( null != ( line = reader.readLine() ) )
            {
                if ( !line.isEmpty() )
                {
                    fireEvent( name + ": " + line, null );
                }
            }
        }
        catch ( final IOException exception )
        {
            // A read failure ends the run as Interrupt without waiting for the exit code.
            return ParResult.Interrupt;
        }
        try
        {
            exitCode = process.waitFor();
        }
        catch ( final InterruptedException exception )
        {
            return ParResult.Interrupt;
        }
        String msg = name + ": Exit Code " + exitCode;
        fireEvent( msg, null );
        // For okExitCodes {0, 1}, exit 1 gives Ok and exit 2 gives Error.
        for ( int exOk : okExitCodes )
        {
            if ( exOk == exitCode )
            {
                return ParResult.Ok;
            }
        }
        return ParResult.Error;
    }

    @Override
    public final void stop()
    {
        super.stop();
    }

}
