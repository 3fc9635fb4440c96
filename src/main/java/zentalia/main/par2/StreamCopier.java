/*
 * Copies one input stream into one output stream on its own thread. Pipeline runs it to feed the
 * extractor's output into the player's input. Any exception ends the copy without a report.
 */
package zentalia.main.par2;

import java.io.InputStream;
import java.io.OutputStream;

import zentalia.util.AppUtils;

final class StreamCopier
    implements Runnable
{

    private InputStream input;
    private OutputStream output;

    /**
     * The pipeline argument is not stored.
     */
    StreamCopier( Pipeline pipeline, InputStream inputStream, OutputStream outputStreamIn )
    {
        this.input = inputStream;
        this.output = outputStreamIn;
    }

    @Override
    public final void run()
    {
        try
        {
            AppUtils.copyStream( input, output );
        }
        catch ( final Exception exception )
        {
        }
    }

}
