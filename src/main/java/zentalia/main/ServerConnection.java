package zentalia.main;

import zentalia.util.AppUtils;
import zentalia.util.Timeout;
import app.widgets.SemaphoreList;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Repräsentiert eine einzelne Verbindung zu einem News-Server.
 */
public final class ServerConnection
    implements ToggleListener, ActiveListener
{

    /**
     * Uptime in milliseconds (compared with AppUtils.getUptime()) until which checkBlocked()
     * keeps reporting BLOCKED; disconnect() sets it to now plus delay seconds times 1000.
     */
    private long         blockedUntil = 0L; // später ist die Verbindung wieder freigeschaltet

    private int            state = ConnectionMode.NORMAL; // Status der Verbindung
    private int            connectionIndex; // Nummer der Verbindung innerhalb eines Servers
    private Server         server; // Server, auf dem diese Verbindung realisiert wird. Diese Verbindung kann keinem anderen Server zugewiesen werden
    private HighResTimer   timer;  // Timer-Thread dieser Verbindung
    private Socket         socket; // Datenverbindung zum Server
    /**
     * Read without a lock by getJob(), so callers must expect it to become null between two reads.
     */
    private Part         job = null; // Part, der gerade über diese Verbindung bearbeitet wird. Achtung, mehrere Threads können über diese Referenz auf das Part zugreifen
    private File           logFile             = null;
    private DataSender     output; // Wird nur durch writeLock geschützt
    /**
     * idle and disconnected are both cleared only at the end of a successful register() and set
     * again by disconnect(); several methods return early while either is true.
     */
    private boolean        idle                = true;  // true, solange die Verbindung nicht registriert ist
    private boolean        disconnected        = true;  // true, wenn keine Verbindung aufgebaut ist
    private SemaphoreList  listeners           = new SemaphoreList(); // Hier melden sich Receiver zum Empfang von Nachrichten an
    private boolean        registered          = false; // true, wenn die Verbindung registriert wurde (siehe register())

    /**
     * One permit: sendCommand() and sendBytesTo() serialize all writes on it, and disconnect()
     * sends QUIT only when no write holds the permit.
     */
    private Semaphore      writeLock           = new Semaphore(1);
    /**
     * One permit: lets only one thread run the teardown in disconnect() at a time.
     */
    private Semaphore      resetLock           = new Semaphore(1);

    private long           lastReadTime        = -1L; // -1: noch kein Lesezeitpunkt gesetzt
    private long           bytesSent           = 0L;
    private long           bytesReceived       = 0L;
    private NntpReaderTask reader              = null;
    /**
     * Compared against PriorityLevel.LOW/HIGH; login() waits on this object until another thread
     * calls setLoginState(), which notifies it.
     */
    private PriorityLevel  loginState          = PriorityLevel.HIGH; // LOW, wenn keine Anmeldung (mehr) nötig ist, ansonsten HIGH
    private boolean        greeted             = false;
    private boolean        loginInProgress;
    private String         lastMessage         = "";
    /**
     * Suppresses the connection-established log lines in openSocket() while login() runs.
     */
    private boolean        silentLogin         = false; // true während login(): beim Verbindungsaufbau wird nichts protokolliert
    /**
     * Counts recursive login() retries; reset to 0 in login()'s finally block.
     */
    private int            loginAttempts       = 0;

    /**
     * Erstellt die Verbindung mit der gegebenen Nummer zu einem Server.
     */
    public ServerConnection(Server serverParam, int connectionIndexParam)
    {
        // Registered in both listener lists for the object's lifetime; finalize() removes it
        // again.
        Settings.connectionListeners.add(this);
        Settings.pauseListeners.add(this);

        this.server = serverParam;
        // Without a user name no login is needed, so the connection starts as already logged in.
        if (server.getUserName()
                  .isEmpty())
        {
            setLoginState(PriorityLevel.LOW);
        }
        this.connectionIndex = connectionIndexParam;
    }

    /**
     * Returns the current <code>Part</code> processed by this
     * <code>ServerConnection</code>. Note: This method is reentrant.
     * @return the active <code>Part</code> or <code>null</code> if no job is set
     */
    public final Part getJob()
    {
        return job;
    }

    /**
     * Unregisters this connection from the currently processed <code>Part</code>.
     */
    public final void clearJob()
    {
        // Detaches this connection from the Part before dropping the reference, so the Part no
        // longer points at it.
        if (job != null)
        {
            job.setTask(null);
        }
        job = null;
    }

    /**
     * Registers the given <code>Part</code> with this
     * <code>ServerConnection</code> thread to indicate it's no longer free.
     */
    public final boolean attachJob(Part newJob)
    {
        // Never replaces one job with another: a new job is accepted only when none is set, while
        // passing null always clears it.
        if ((job != null) && (newJob != null))
        {
            return false;
        }

        if ((newJob == null) && (job != null))
        {
            job.setTask(null);
        }

        job = newJob;
        if (job != null)
        {
            // The per-connection log sits next to the Part's file and is named after toString(),
            // e.g. "Nick-2.log" for index 1.
            logFile = new File(newJob.getFile()
                                     .getParent() + "/" + toString() + ".log");
            job.setTask(this);
        }
        return true;
    }

    /**
     * Checks if the <code>ServerConnection</code> is waiting for something. If so the
     * <code>ConnectionState</code> is returned.
     * @return <code>BLOCKED</code> or <code>NORMAL</code> after executing all necessary actions
     */
    public final int checkBlocked()
    {
        // The map is indexed by state minus one; only the BLOCKED entry yields case 1, so every
        // other mode falls to the default.
        switch (SwitchMaps.$SwitchMap$zentalia$main$ConnectionMode[this.state - 1])
        {
            case 1 :
                // Once the block time has passed, the connection switches back to NORMAL itself;
                // the log line needs a current job and any failure there is ignored so the unblock
                // still happens.
                if (AppUtils.getUptime() > blockedUntil)
                {
                    try
                    {
                        FileLogger.appendLine(LanguageKey.WB_LOGS_CONNECTIONISTNUNFREI.getValue()
                                                                                   .replace("$SERVER", this.toString()), job.getFile(), false);
                    }
                    catch (Exception ex)
                    {
                        // Nothing is written to the log
                    }
                    state = ConnectionMode.NORMAL;
                    return ConnectionMode.NORMAL;
                }
                return ConnectionMode.BLOCKED;
            default :
                return ConnectionMode.NORMAL;
        }
    }

    /**
     * Returns the state of this connection for finding a free one: <code>BLOCKED</code> while
     * checkBlocked() reports a block, otherwise <code>AVAILABLE</code> without a current job and
     * <code>NORMAL</code> with one.
     */
    public final int getStatus()
    {
        if (checkBlocked() == ConnectionMode.BLOCKED)
        {
            return ConnectionMode.BLOCKED;
        }
        return (job == null) ? ConnectionMode.AVAILABLE : ConnectionMode.NORMAL;
    }

    public final long getBlockedTime()
    {
        // Remaining block time in milliseconds, clamped at 0 once the block has expired.
        long wert = this.blockedUntil - AppUtils.getUptime();
        if (wert > 0)
        {
            return wert;
        }
        return 0;
    }

    /**
     * Closes the current socket connection associated with this <code>ServerConnection</code>.
     * @param force if set the connection is closed even while it may still be needed
     * @param delay The interval in seconds, the connection stays blocked or <code>0</code> (zero) if no delay is necessary
     */
    public final void disconnect(boolean force, int delay)
    {
        /**
         * Diese Methode kann gleichzeitig durch mehrere Threads aufgerufen werden,
         * daher darf nur ein Thread diese Methode ausführen.
         */
        try
        {
            resetLock.acquire();
            // Nothing to tear down if never registered or already down; a disconnected connection
            // is still removed from the cache so a later register() does not find a stale entry.
            if (idle || disconnected)
            {
                if (disconnected)
                {
                    Settings.getCache()
                            .remove(toString());
                }
                return;
            }
            // While running, a non-forced call without delay leaves a socketless connection alone
            // as long as DownloadJob.isGlobalPaused(false) is false.
            if (Settings.isRunning() && (socket == null) && !DownloadJob.isGlobalPaused(false) && (delay <= 0) && !force)
            {
                return;
            }

            // Marked idle before the teardown, so logError() and register() treat this connection
            // as inactive from here on.
            idle = true;
            try
            {
                // QUIT nur senden, wenn gerade nicht geschrieben wird
                if (writeLock.availablePermits() > 0)
                {
                    // QUIT is sent only after login is complete; the loop then waits at most 500
                    // ms, in 10 ms steps, for a greeting or for the socket to close.
                    if (loginState == PriorityLevel.LOW)
                    {
                        sendCommand("QUIT");
                        Timeout expired = new Timeout(500L);
                        // kurz auf die Antwort des Servers oder das Schließen des Sockets warten
                        while (!greeted && (socket != null) && !socket.isClosed() && !expired.isExpired())
                        {
                            Thread.sleep(10L);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                AppUtils.logException(ex);
            }

            try
            {
                try
                {
                    // The timer thread is also looked up by name and interrupted in finally, so it
                    // stops even if shutdown() throws.
                    if (timer != null)
                    {
                        timer.shutdown();
                    }
                }
                finally
                {
                    Thread timerThread = (Thread) NntpReaderTask.threadsByName.get(toString() + "-Timer");
                    if (timerThread != null)
                    {
                        // Timer-Thread zusätzlich unterbrechen
                        try
                        {
                            timerThread.interrupt();
                        }
                        catch (Throwable ex)
                        {
                            // ignoriert
                        }
                    }
                }
            }
            catch (Throwable ex)
            {
                AppUtils.logException(ex);
            }
            finally
            {
                try
                {
                    // Fields are reset before the job is released so that the connection holds no
                    // socket, timer or reader afterwards.
                    if (socket != null)
                    {
                        try
                        {
                            socket.close();
                        }
                        catch (IOException ex)
                        {
                            // ignoriert
                        }
                    }
                    socket = null;
                    timer = null;
                    reader = null;
                    lastReadTime = -1L;
                    // Returns the current Part to a retryable status instead of leaving it
                    // attached to a dead connection.
                    releaseJob(0);
                    if (delay > 0)
                    {
                        // delay is in seconds; e.g. delay 15 blocks the connection for 15000 ms of
                        // uptime.
                        blockedUntil = AppUtils.getUptime() + (delay * 1000);
                        state = ConnectionMode.BLOCKED;
                    }
                    else
                    {
                        state = ConnectionMode.NORMAL;
                    }

                    Settings.getCache()
                            .remove(toString());

                }
                catch (Exception e)
                {
                    AppUtils.logException(e);
                }
                // Set even when the block above throws, so the connection can always be registered
                // again.
                disconnected = true;
                registered = false;
            }
        }
        catch (InterruptedException ex)
        {
            AppUtils.logException(ex);
        }
        finally
        {
            // Releases only if a permit is actually held, so an interrupted acquire() cannot raise
            // the permit count above 1.
            if (resetLock.availablePermits() == 0)
            {
                resetLock.release();
            }
        }
    }

    /**
     * Gibt den Server zurück, auf dem diese Verbindung realisiert wird
     * @return der Server zurück, auf dem diese Verbindung realisiert wird
     */
    public final Server getServer()
    {
        return server;
    }

    /**
     * Returns the timer of this connection.
     * @return the timer of this connection
     */
    public final HighResTimer getTimer()
    {
        return timer;
    }

    /**
     * Gibt die Nummer dieser Verbindung innerhalb des Servers zurück, mit dem diese Verbindung erstellt wurde.
     * @return die Nummer dieser Verbindung innerhalb des zugewiesenen Servers
     */
    public final int getIndex()
    {
        return connectionIndex;
    }

    /**
     * Registriert diese Verbindung im Cache und startet ihren Timer.
     */
    public final void register()
    {
    // Loops only when a stale connection with the same name was found in the cache and both were
    // reset; every other path leaves through return or break.
    A:
        while (idle && disconnected)
        {
            // No new registration while a timer still exists, while downloading, or while stopped
            // (unless a login is in progress).
            if ((timer != null) || (!Settings.isRunning() && !loginInProgress) || Settings.isPaused())
            {
                return;
            }

            {
                ServerConnection cmp = (ServerConnection) Settings.getCache()
                                                                  .get(toString());
                // Another object is cached under this name: both are forcibly disconnected and the
                // exception is only created to log a stack trace of the reset.
                if (cmp != null)
                {
                    cmp.disconnect(true, 0);
                    disconnect(true, 0);
                    try
                    {
                        throw new Exception(toString() + ": manueller Reset! " + new Date());
                    }
                    catch (Exception ex)
                    {
                        AppUtils.logException(ex);
                    }
                    continue;
                }
            }

            // Checked again because the disconnects above may take time during which the settings
            // can change.
            if (!Settings.isRunning() && !loginInProgress || Settings.isPaused())
            {
                return;
            }

            {
                // The cache key is toString(), so each server nickname and connection number pair
                // can be registered only once.
                Settings.getCache()
                        .put(toString(), this);
            }

            try
            {
                // Reuses an existing timer so that a repeated call does not start a second timer
                // thread.
                if (timer == null)
                {
                    // falls schon ein Timer vorhanden ist, wird kein neuer erstellt
                    timer = new HighResTimer(50L, toString() + "-Timer");
                }
                if (!this.timer.isStarted())
                {
                    try
                    {
                        timer.launch(this);
                    }
                    catch (Exception e)
                    {
                        // If launching fails, one new timer is created and launched; an exception
                        // there is swallowed by the outer catch.
                        AppUtils.logException(e);
                        timer = new HighResTimer(50L, toString() + "-Timer");
                        timer.launch(this);
                    }
                }
            }
            catch (Exception ex)
            {
                // ignoriert
            }
            // Reached even when the timer could not be started, so registration does not depend on
            // the timer.
            idle = false;
            disconnected = false;
            registered = true;
            break A;
        }
    }

    /**
     * Baut eine Verbindung zum Server auf, falls noch keine besteht.
     * @return the newly established connection.
     */
    @SuppressWarnings("null")
    public final Socket openSocket()
    {
        // Only a registered, active connection with a job or a login in progress gets a socket;
        // otherwise the current socket (possibly null) is returned unchanged.
        if (!registered || (socket != null) || !loginInProgress && (job == null) || idle)
        {
            return socket;
        }
        try
        {
            Socket resultSocket = null;
            if (Settings.isRunning() || this.loginInProgress)
            {
                // When AppConfig.LISTED_ENTRIES is set, only listed server URLs are connected; others
                // leave the socket null.
                if ((AppConfig.LISTED_ENTRIES != null) && (Arrays.asList(AppConfig.LISTED_ENTRIES)
                                                            .indexOf(server.getUrl()) == -1))
                {
                    // Server ist nicht freigegeben: keine Verbindung
                    resultSocket = null;
                }
                else
                {
                    if (server.isUseSsl())
                    {
                        SSLContext sc;
                        sc = SSLContext.getInstance("SSL");
                        // Null key and trust managers make the JSSE use its default managers.
                        sc.init(null, null, new SecureRandom());
                        SSLSocketFactory factory = sc.getSocketFactory();
                        SSLSocket        sslsock = (SSLSocket) factory.createSocket(server.getUrl(), server.getPort());

                        // Aktiviere nur non-DHE ciphers-Suites
                        List acceptedCiphers = new LinkedList();
                        // Keeps every enabled suite whose name does not contain "_DHE_"; ECDHE
                        // suites are kept because their names contain "_ECDHE_".
                        for (String cipher : sslsock.getEnabledCipherSuites())
                        {
                            if (!cipher.contains("_DHE_"))
                            {
                                acceptedCiphers.add(cipher);
                            }
                        }
                        sslsock.setEnabledCipherSuites((String[]) acceptedCiphers.toArray(new String[acceptedCiphers.size()]));
                        sslsock.setSoTimeout(server.getTimeout());
                        SSLParameters sslParams = sslsock.getSSLParameters();
                        // Enables host name verification of the server certificate, as done for
                        // HTTPS.
                        sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                        sslsock.setSSLParameters(sslParams);
                        // getSession() starts the handshake, so certificate or host name errors
                        // are raised here and end in the catch below.
                        SSLSession session = sslsock.getSession();
                        X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
                        if (!silentLogin)
                        {
                            // The full certificate details are logged only for the first
                            // connection; markChecked(true) afterwards switches to the short
                            // message.
                            if (server.isChecked()) // Käufer des Zertifikats, Zertifikatsagentur gekürzt anzeigen
                            {
                                FileLogger.appendLine(LanguageKey.WB_Logs_Upload_ConnectionMitSSLWurdeErstelltEinfach.getValue()
                                                                                                                  .replace("$SERVER", server.getNickName())
                                                                                                                  .replace("$N", "" + (connectionIndex + 1)), logFile, false);
                            }
                            else // ganze Status mit vollständigen Infos protokollieren
                            {
                                FileLogger.appendLine(LanguageKey.WB_Logs_Upload_ConnectionMitSSLWurdeErstellt.getValue()
                                                                                                           .replace("$SERVER", server.getNickName())
                                                                                                           .replace("$N", "" + (connectionIndex + 1))
                                                                                                           .replace("$DOMAIN", session.getPeerHost())
                                                                                                           .replace("$PURCHASER", cert.getSubjectDN()
                                                                                                                                      .getName())
                                                                                                           .replace("$CERTIFICATIONAGENCY", cert.getIssuerDN()
                                                                                                                                                .getName()), logFile, false);
                                server.markChecked(true);
                            }
                        }
                        resultSocket = sslsock;
                    }
                    else
                    {
                        resultSocket = new Socket(server.getUrl(), server.getPort());
                        if (!silentLogin)
                        {
                            FileLogger.appendLine(LanguageKey.WB_Logs_Upload_ConnectionOhneSSLWurdeErstellt.getValue()
                                                                                                        .replace("$SERVER", server.getNickName())
                                                                                                        .replace("$N", "" + (connectionIndex + 1)), logFile, false);
                        }
                    }
                    // Applied to both socket kinds; for SSL the timeout was already set before the
                    // handshake.
                    resultSocket.setSoTimeout(server.getTimeout());
                    resultSocket.setKeepAlive(true);
                    resultSocket.setSendBufferSize(Settings.getWriteBuffer());
                    resultSocket.setReceiveBufferSize(Settings.getReadBuffer());
                }
            }
            socket = resultSocket;
            // Every new socket restarts the login state: LOW without a user name, otherwise HIGH
            // until the login completes.
            if (server.getUserName()
                      .isEmpty())
            {
                loginState = PriorityLevel.LOW;
            }
            else
            {
                loginState = PriorityLevel.HIGH;
            }

            lastMessage = "";
            // A new socket has not received a greeting yet; disconnect() waits on this flag after
            // QUIT.
            greeted = false;
        }
        catch (Exception ex)
        {
            // A failed connect disconnects with a 15-second connection block via logError() and
            // returns null.
            logError("Connection --> getSocketServer(): " + ex.getMessage(), 0, 15, ex);
            return null;
        }
        return socket;
    }

    public final boolean hasSocket()
    {
        if (socket == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Meldet die <code>ServerConnection</code> vom aktuellen <code>Part</code> ab und setzt
     * dessen Status zurück, damit er erneut bearbeitet werden kann.
     * @param delay Wartezeit bis zur nächsten Headerprüfung
     */
    public final void releaseJob(int delay)
    {
        try
        {
            Part job;
            if ((job = getJob()) != null)
            {
                switch (job.getStatus())
                {
                    case HEADERCHECKING :
                        // Delay for the next header check; the Part goes back to waiting for a
                        // header check.
                        job.setNextCheckTime(((System.currentTimeMillis() + delay) != -1) ? delay : server.getFirstWaitForCheck());
                        job.setStatus(ArticleState.WAIT_FOR_HEADERCHECK);
                        break;
                    case PROCESS :
                        // Parts are returned to the status they had before processing, so another
                        // connection can take them up.
                        job.setStatus(ArticleState.READY);
                        break;
                    case DOWNLOADING :
                        job.setStatus(ArticleState.READY_FOR_DOWNLOADING);
                        break;
                }
                // Anzeige aktualisieren
                try
                {
                    // The display is updated here only while not running.
                    if (!Settings.isRunning() && (job.getParent() != null))
                    {
                        job.getParent()
                           .updateStatus(true);
                        job.getParent()
                           .getOwner()
                           .updateStatus(true);
                    }
                }
                catch (Exception ex)
                {
                    // ignoriert
                }
                job.setTask(null);
            }
        }
        catch (Exception ex)
        {
            AppUtils.logException(ex);
        }
        // Cleared even when resetting the Part's status failed.
        job = null;
    }

    /**
     * Returns the log file.
     * @return the log file
     */
    public final File getLogFile()
    {
        return logFile;
    }

    /**
     * Sendet die Bytes über den DataSender dieser Verbindung.
     */
    public final void sendBytesTo(byte[] bytes, boolean close, boolean sourceIsPart)
        throws IOException, InterruptedException
    {
        // sourceIsPart and close are not read here; the bytes are always passed to the DataSender
        // with true, true.
        writeLock.acquire();
        try
        {
            if (output == null)
            {
                output = new DataSender(this);
            }
            output.send(bytes, true, true);
            addReceivedBytes(bytes.length);
        }
        finally
        {
            // Releases only if a permit is held, so the count never exceeds 1.
            if (writeLock.availablePermits() == 0)
            {
                writeLock.release();
            }
        }  // finally
    }

    /**
     * Sendet einen NNTP-Befehl an den Server.
     * @return <code>false</code>, wenn keine Verbindung aufgebaut werden konnte
     */
    public final boolean sendCommand(String command)
        throws IOException, InterruptedException
    {
        // The lock is held across openSocket(), so a write may first establish the connection.
        writeLock.acquire();
        // NNTP commands end with CRLF.
        String theCommand = command + "\r\n";
        try
        {
            if (output == null)
            {
                output = new DataSender(this);
            }
            FileLogger.appendIfEnabled("Send Befehl:\t" + theCommand + "\n", logFile, true);
            // Encoded with the platform default charset.
            byte[] bytes = theCommand.getBytes();
            Socket socket;
            if ((socket = openSocket()) == null)
            {
                return false;
            }
            // A closed socket is only traced; the write below then fails with an IOException.
            if (socket.isClosed() || socket.isInputShutdown())
            {
                AppUtils.traceLog("Connection: Closed " + toString());
            }
            if (socket.getOutputStream() != null)
            {
                socket.getOutputStream()
                      .write(bytes);
                socket.getOutputStream()
                      .flush();
                addReceivedBytes(bytes.length);
            }
            AppUtils.printMessage("Send: \"" + theCommand + "\"");
            FileLogger.appendIfEnabled("Send Befehl beendet:\t" + theCommand + "\n", logFile, true);
            return true;
        }
        finally
        {
            if (writeLock.availablePermits() == 0)
            {
                writeLock.release();
            }
        }
    }

    /**
     * Returns the name of this connection: the nick name of the server and the number of the connection.
     * @return the name of this connection or <code>null</code> if no server is set
     */
    @Override
    public final String toString()
    {
        // null only after finalize() has cleared the server; the cache and thread names use this
        // value as key.
        if (server == null)
        {
            return null;
        }
        return server.getNickName() + "-" + (connectionIndex + 1);
    }

    /**
     * Registers a listener for receivers of NNTP commands.
     * @param listener The listener to add
     */
    public final void addListener(EventListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Removes a listener from the receiver list.
     * @param listener The listener to remove
     */
    public final void removeListener(EventListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * Triggers an NNTP command event for all registered listeners.
     * @param type the command type
     * @param param string representation of the command result
     */
    public final void notifyListeners(NntpResponseCode type, String param)
    {
        // Iterates over a copy so listeners may add or remove themselves during the callback.
        for (EventListener listener : new ArrayList<EventListener>(this.listeners))
        {
            listener.onEvent(this, type, param);
        }
    }

    /**
     * Writes the error into the log file of the current <code>Part</code>,
     * blocks the <code>Part</code> for the given time and disconnects.
     * @param message the error message to log.
     * @param waitTime The interval in seconds, the <code>Part</code> stays blocked or <code>0</code> (zero) if no delay is necessary
     * @param t The triggering exception or <code>null</code>
     */
    public final void logError(String message, int waitTime, Throwable t)
    {
        logError(message, waitTime, 0, t);
    }

    /**
     * Writes the error into the log file of the current <code>Part</code>,
     * blocks the <code>Part</code> for the given time and disconnects.
     * @param message the error message to log.
     * @param waitTime The interval in seconds, the <code>Part</code> stays blocked or <code>0</code> (zero) if no delay is necessary
     * @param connectionWaitTime The interval in seconds, this connection stays blocked or <code>0</code> (zero)
     * @param t The triggering exception or <code>null</code>
     */
    public final void logError(String message, int waitTime, int connectionWaitTime, Throwable t)
    {
        // Errors are ignored while stopped or after disconnect() has begun, so a torn-down
        // connection does not log again.
        if (!Settings.isRunning() || idle)
        {
            return;
        }

        Part job = this.getJob();
        if (job != null)
        {
            // Other threads may access the same Part, so the log entry, block and attempt counter
            // are updated under its lock.
            synchronized (job)
            {
                try
                {
                    FileLogger.appendLine(LanguageKey.WB_LOGS_PARTFEHLER.getValue()
                                                                     .replace("$NUMBER", job.getAttempts() + "")
                                                                     .replace("$SERVER", this.toString())
                                                                     .replace("$SUBJECT", job.getSubject()) + "\n" + ((waitTime > 0)
                                ? ("\t\t" + LanguageKey.WB_LOGS_WARTEN.getValue()
                                                                   .replace("$SECONDS", AppUtils.formatDuration(waitTime)) + "\n")
                                : "")
                                    + ((connectionWaitTime > 0)
                                ? ("\t\t" + LanguageKey.WB_LOGS_CONNECTIONISTNUNBLOCKIERT.getValue()
                                                                                      .replace("$SERVER", this.toString())
                                                                                      .replace("$SECONDS", AppUtils.formatDuration(connectionWaitTime)) + "\n")
                                : "") + "\t\t" + LanguageKey.WB_LOGS_FEHLERMELDUNG.getValue()
                                                                               .replace("$MESSAGE", message) + "\n", job.getFile(), false);

                    // waitTime is in seconds; e.g. 30 blocks the Part for 30000 ms of uptime.
                    if (waitTime > 0)
                    {
                        job.blockUntil(AppUtils.getUptime() + (waitTime * 1000));
                    }
                    if ((t != null) && Settings.isRunning())
                    // only while running
                    {
                        AppUtils.logException(t);
                    }
                }
                catch (Exception ex)
                {
                    AppUtils.logException(ex);
                }
                // Attempts are counted only for errors that do not block the connection itself.
                if ((connectionWaitTime == 0) && (job != null))
                {
                    job.incrementAttempts();
                }
            }
        }
        // Always disconnects, blocking the connection for connectionWaitTime seconds when it is
        // positive.
        disconnect(true, connectionWaitTime);
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        Settings.connectionListeners.remove(this);
        Settings.pauseListeners.remove(this);
        disconnect(true, 0);

        server = null;
        super.finalize();
    }

    /**
     * Returns if this <code>ServerConnection</code> is registered and has a timer.
     * @return <code>true</code> if a timer exists and this connection is registered or <code>false</code>.
     */
    public final boolean isTimerActive()
    {
        if ((timer == null) || !registered)
        {
            return false;
        }
        return true;
    }

    /**
     * Implementation of <code>ActiveListener</code>.
     * Registers the connection when activated, otherwise resets it in a separate thread.
     */
    @Override
    public final void onActiveChanged(boolean activeStatus)
    {
        if (server.isActive())
        {
            if (activeStatus)
            {
                register();
            }
            else
            {
                // For download Parts the reset thread is started while holding a download slot
                // permit.
                if ((job != null) && (job instanceof DownloadPart))
                {
                    try
                    {
                        DownloadFile.getSlotSemaphore().acquire();
                    }
                    catch (InterruptedException ex)
                    {
                        // ignoriert
                    }
                    startResetThread(true, 0, 0);
                    if (DownloadFile.getSlotSemaphore().availablePermits() == 0)
                    {
                        DownloadFile.getSlotSemaphore().release();
                    }
                }
                else
                {
                    startResetThread(true, 0, 0);
                }
            }
        }
    }

    /**
     * Sets the lastReadTime to the current timestamp.
     */
    public final void markReadTime()
    {
        lastReadTime = (AppUtils.getUptime());
    }

    private void startResetThread(boolean forced, int delay, int flags)
    {
        new Thread(new ResetTask(this, true, delay, 0), toString() + " Resetting").start();
    }

    /**
     * Checks if the time elapsed since last read is greater than the previously defined timeout.
     */
    public final void checkReadTimeout()
    {
        if (server.isActive() && Settings.isRunning())
        {
            // -1 means no read since the last connect, so there is nothing to time out.
            if (lastReadTime == -1L)
            {
                return;
            }
            long period;
            // Triggers 10 s before the server timeout; e.g. with a 60000 ms timeout it fires after
            // more than 50000 ms without a read.
            if (((period = AppUtils.getUptime() - lastReadTime) + 10000) > server.getTimeout())
            {
                AppUtils.traceLog(toString() + ": Last read for " + period);
                try
                {
                    if (reader != null)
                    {
                        if (!Settings.isPaused())
                        {
                            reader.resetBuffer();
                        }
                        {
                            // The Part is returned to a retryable status and detached so another
                            // connection can take it while this one recovers.
                            Part job = getJob();
                            if (job != null)
                            {
                                switch (job.getStatus())
                                {
                                    case DOWNLOADING :
                                        job.setStatus(ArticleState.READY_FOR_DOWNLOADING);
                                        break;
                                    case HEADERCHECKING :
                                        job.setStatus(ArticleState.WAIT_FOR_HEADERCHECK);
                                        break;
                                    default :
                                        job.setStatus(ArticleState.READY);
                                }
                                clearJob();
                            }
                        }
                    }
                    // A command is sent to check the connection; if that throws, it is
                    // disconnected.
                    sendCommand("MODE READER");
                }
                catch (Exception ex)
                {
                    disconnect(true, 0);
                }
            }
        }
    }

    @Override
    public final void onToggled(boolean pause1)
    {
        if (server.isActive())
        {

        }
    }

    /**
     * Adds the given number of bytes to the counter of this connection and of the server.
     * @param count the number of bytes to add
     * @return the current number of bytes
     */
    public final long addSentBytes(long count)
    {
        // Counts into the server's read counter.
        bytesSent = bytesSent + count;
        server.addReadBytes(count);
        return bytesSent;
    }

    /**
     * Adds the given number of bytes written to the socket to the counter of this connection and of the server.
     * @param count the number of bytes to add
     * @return the current number of bytes
     */
    private long addReceivedBytes(long count)
    {
        bytesReceived += count;
        // Counts into the server's send counter.
        server.addSendBytes(count);
        return bytesReceived;
    }

    public final NntpReaderTask createReader()
    {
        reader = new NntpReaderTask(this);
        return reader;
    }

    public final PriorityLevel getLoginState()
    {
        return this.loginState;
    }

    public final void setLoginState(PriorityLevel loginState)
    {
        this.loginState = loginState;
        // Wakes a thread waiting in login() for the login state to change.
        synchronized (this)
        {
            notify();
        }
    }

    public final void markGreeted(boolean greeting)
    {
        greeted = true;
    }

    public final boolean login()
    {
        try
        {
            loginInProgress = true;
            silentLogin = true;

            // Without a pending login, true is returned at once; finally still resets the flags.
            if (this.loginState == PriorityLevel.LOW)
            {
                return true;
            }

            this.register();
            Timeout timeout = new Timeout(2000L);
        A:
            while (true)
            {
                // Waits up to 2 s in 500 ms steps for another thread to set the login state to
                // LOW; interrupts only restart the wait.
                if (!timeout.isExpired() && (this.loginState == PriorityLevel.HIGH))
                {
                    try
                    {
                        synchronized (this)
                        {
                            this.wait(500L);
                        }
                        continue A;
                    }
                    catch (final InterruptedException ex)
                    {
                        continue A;
                    }
                }
                break;
            }

            PriorityLevel loginLevel = this.loginState;
            boolean result = loginLevel == PriorityLevel.LOW;
            // Whatever the result, the test connection opened for the login is closed.
            this.disconnect(true, 0);

            // Up to 3 retries; the recursive call's finally resets loginAttempts to 0.
            if ((loginLevel == PriorityLevel.HIGH) && (++loginAttempts <= 3))
            {
                AppUtils.traceLog("Login-Versuch Nurmmer: " + loginAttempts);
                return login();
            }
            return result;
        }
        finally
        {
            loginInProgress = false;
            silentLogin = false;
            loginAttempts = 0;
        }
    }

    public final boolean isLoginInProgress()
    {
        return loginInProgress;
    }

    public final String getLastMessage()
    {
        return lastMessage;
    }

    public final void setLastMessage(String lastMessage)
    {
        this.lastMessage = lastMessage;
    }
}
