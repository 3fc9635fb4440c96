/*
 * Writes a byte array to the connection's socket in blocks, rereading the block size from Settings
 * before each block so a changed upload buffer takes effect during a send. Within a block,
 * Statistics.take sets how many bytes each write may carry, and the inner loop keeps writing until
 * the block is done. Each write is flushed and reported to SpeedMonitor, and also to the
 * connection's job on request. In debug mode the start and end of every send are logged to the
 * connection's log file.
 */
package zentalia.main;

import java.io.IOException;

public final class DataSender extends Thread
{
    private ServerConnection connection;
    private int chunkSize;

    //Abbruch
    private boolean interrupted;

    public DataSender(ServerConnection connection)
    {
        interrupted = false;
        this.connection = connection;
        chunkSize = Settings.getUploadBufferSize();
    }

    /**
     * Sendet die Daten blockweise über den Socket der Verbindung.
     */
    public final boolean send(byte data[], boolean traffic, boolean count) throws IOException
    {
        int bytesLeft    = data.length;
        int chunkLeft    = 0;
        int chunk        = 0;
        int offset       = 0;
        int offsetChunk  = 0;
        offset           = 0;
        // One more than the configured buffer size, so a buffer of 1024 gives blocks of 1025
        // bytes.
        chunkSize               = Math.round(Settings.getUploadBufferSize()) + 1;
        interrupted          = false;
        if(Settings.isDebugMode())
        {
            // Only the first 800 bytes are logged, with a tab after each CRLF so the payload shows
            // indented.
            if(data.length > 800)
                FileLogger.appendLine((new StringBuilder()).append("Send:\n\t").append((new String(data, 0, 800) + "...").replace("\r\n", "\r\n\t")).append("\n").toString(), connection.getLogFile(), true);
            else
                FileLogger.appendLine((new StringBuilder()).append("Send:\n\t").append((new String(data)).replace("\r\n", "\r\n\t")).append("\n").toString(), connection.getLogFile(), true);
        }
        // Example: 2500 bytes with blocks of 1025 go out as blocks of 1025, 1025 and 450 bytes.
        while(offset < data.length)
        {
            chunkSize = Math.round(Settings.getUploadBufferSize()) + 1;
            if(bytesLeft > chunkSize)
                chunkLeft = chunkSize;
            else
                chunkLeft = bytesLeft;
            chunk = chunkSize;
            if(chunkLeft != 0 && chunk == 0)
                if(chunkLeft > chunkSize)
                    chunk = chunkSize;
                else
                    chunk = chunkLeft;
            if(chunk > chunkLeft)
                chunk = chunkLeft;
            offsetChunk = 0;
            if(chunk > 0)
            {
                do
                {
                    if(chunkLeft == 0)
                        break;
                    // take may grant fewer bytes than asked, and the rest of the block is written
                    // in later passes of this loop.
                    chunk = Settings.getStatistics().take(chunk);
                    // Writing after the output side is shut down is reported as an IOException
                    // instead of being attempted.
                    if(connection.openSocket().isOutputShutdown())
                        throw new IOException((new StringBuilder()).append("Outputstream ist schon geschlossen").toString());
                    connection.openSocket().getOutputStream().write(data, offset + offsetChunk, chunk);
                    connection.openSocket().getOutputStream().flush();
                    connection.markReadTime();
                    SpeedMonitor.addBytesTransferred(chunk);
                    offsetChunk += chunk;
                    chunkLeft -= chunk;
                    // The job's byte count grows only when count is set and the connection has a
                    // job.
                    if(count && connection.getJob() != null)
                        connection.getJob().addBytes(chunk);
                    // Either branch leads to the same next request: the rest of the block, capped
                    // at chunkSize.
                    if(traffic)
                        chunk = chunkSize;
                    else
                        chunk = 0;
                    if(chunk == 0)
                    {
                        if(chunkLeft == 0)
                            break;
                        if(chunkLeft > chunkSize)
                            chunk = chunkSize;
                        else
                            chunk = chunkLeft;
                    }
                    if(chunk > chunkLeft)
                        chunk = chunkLeft;
                } while(true);
            }
            // Advances by the full block size, so after the last, shorter block offset passes
            // data.length and bytesLeft goes negative, which ends the loop.
            offset += chunkSize;
            bytesLeft -= chunkSize;
        }
        if(Settings.isDebugMode())
            if(data.length > 20)
                FileLogger.appendLine((new StringBuilder()).append("Send beendet:\t").append((new String(data)).substring(0, 20).replace("\r\n", "  ")).append("...").append("\n").toString(), connection.getLogFile(), true);
            else
                FileLogger.appendLine((new StringBuilder()).append("Send beendet:\t").append((new String(data)).replace("\r\n", "")).append("\n").toString(), connection.getLogFile(), true);
        // Failures are reported only by exception, so a normal return is always true.
        return true;
    }
}
