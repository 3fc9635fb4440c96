/*
 * Reads NNTP responses for one server connection on each timer run and dispatches them to drive
 * login, downloading, posting and header checks. The constructor registers the task as a listener,
 * so each complete response that run cuts from the byte stream goes through the connection's
 * notifyListeners and back into onEvent. run and parseResponseCode share the buffer, delimiter and
 * header-marker fields, and text past one response stays in the buffer for the next run. onEvent
 * reacts by code: greetings and 480 start AUTHINFO USER/PASS, 281 marks the login done and starts
 * a KeyCheckTask thread, and most replies end with sendPartCommand or a change to the part's
 * state. When a connection has no job, sendNextCommand takes the next part from the active
 * download, and sendPartCommand turns that part's status into the NNTP command to send.
 */
package zentalia.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLSocket;
import javax.swing.JOptionPane;

import app.settings.MessageDialogs;
import zentalia.gui.MainWindow;
import zentalia.util.AesCrypto;
import zentalia.util.AppUtils;
import zentalia.util.ArticleEncoder;

import java.util.Base64;

/**
 * This is the main listener for the NNTP responses.
 * 
 * Handles the NNTP commands and the login procedure
 */
public final class NntpReaderTask extends TimerTask implements EventListener {

    /**
     * Connection to check
     */
    private ServerConnection connection;
    
    /** 
     * The buffer for incoming responses
     */
    private StringBuilder buffer = new StringBuilder();
    
    /** 
     * The end marker of a server response
     */
    private String delimiter;
    
    /** 
     * the length of the end marker
     */
    private int delimiterLength;
    
    /**
     * Is the response header found
     */
    private boolean headerFound;
    
    /**
     * The message-id of the response header in {@link NntpReaderTask#buffer}
     */
    private String headerMarker;
    
    /**
     * The stream for response from the server 
     */
    private BufferedReader reader;
    
    /**
     * The socket that {@link NntpReaderTask#reader} was created for
     */
    private Socket readerSocket;
    
    /**
     * Name of the connection whose read counts are traced
     */
    private static String traceTarget = "";
    
    /**
     * Each run stores the thread executing it under that thread's name, so a later thread with the
     * same name replaces the earlier entry.
     */
    public static HashMap threadsByName = new HashMap<String, Thread>();

    /**
     * A semaphore to limit the read operation.
     */
    public static Semaphore throttle = new Semaphore(0, true);
    
    /**
     * Registering here is what routes the responses parsed in run, via notifyListeners, into this
     * task's onEvent.
     */
    NntpReaderTask(ServerConnection connection) {
        this.connection = connection;
        this.connection.addListener(this);
    }

    /**
     * Only drops buffered text; the delimiter, marker and header flag keep their values until the
     * next response code is parsed.
     */
    public final void resetBuffer() {
        this.buffer = new StringBuilder();
    }
    
    /**
     * Starts the next read loop for response. This method is called from the timer.
     */
    @Override
    public final void run() {
        try {
            // The outer try catches anything the inner read loop does not, and logs it on the
            // connection at level 10.
            Thread thr = Thread.currentThread();
            
            threadsByName.put(thr.getName(), thr);
            
            // A new job is fetched only while the connection is idle and not logging in;
            // sendNextCommand may sleep for up to five seconds, which holds this timer thread for
            // that long.
            if (connection.getJob() == null && !connection.isLoginInProgress()) {
                sendNextCommand(connection);
            }
            
            // KeyCheckTask turns the GUI setting off on an illegalKey reply; the shutdown waits
            // until no login is in progress on this connection.
            if (!Settings.isGuiEnabled() && !connection.isLoginInProgress()) {
                AppUtils.shutdownApp(0);    // <--------- Shutdown here
            }
            
            
            // Without an open, connected, bound socket this run reads nothing and returns, and a
            // later timer run tries again.
            if (this.connection == null 
                || this.connection.openSocket() == null || this.connection.openSocket().isClosed() 
                || !this.connection.openSocket().isConnected() || !this.connection.openSocket().isBound()) {
                // reader closed. Ignoring...
                return;
            }

            if (this.connection.openSocket() instanceof SSLSocket) {
                SSLSocket sock = (SSLSocket) this.connection.openSocket();
                if (!sock.isConnected()) {
                    // Thrown into the outer catch, so it is logged at level 10 rather than as a
                    // socket error.
                    throw new Exception("Fehler mit der Verbindung");
                }
            }

            // Create the reader for this socket once
            if (this.reader == null || this.readerSocket != this.connection.openSocket()) {
                // The reader is created once per socket and kept, so bytes buffered past one response stay
                // available to the next run. ISO-8859-1 maps every byte to one char, so readCount
                // equals the number of bytes received, and yEnc bodies survive intact.
                this.readerSocket = this.connection.openSocket();
                this.reader = new BufferedReader(
                        new InputStreamReader(this.readerSocket.getInputStream(), "ISO-8859-1"));
            }
            // Stays null until the buffer holds at least three characters; it is local, so each
            // run parses the code of the buffered text again.
            NntpResponseCode responseCode = null;
            // Start index for the delimiter search, so each read rescans only the new tail. After
            // a miss it becomes length minus delimiter length, which still finds a delimiter split
            // across two reads: with 1000 buffered chars and the five-char multi-line end marker,
            // the next search starts at 995. A short buffer gives a negative start, which
            // StringBuilder.indexOf treats as 0.
            int maxDataIndex = 0;
            try {
                //Read loop. A multi-line NNTP response ends with <CR><LF>.<CR><LF>
                readLoop:
                while (true) {
                    // The chunk size is the read-buffer setting divided by the speed bucket. A
                    // bucket of 0 throws ArithmeticException, which is caught below and logged as
                    // a socket error.
                    char[] buff = new char[Settings.getReadBuffer() / Settings.getSpeedBucket()];
                    // Blocks until the server sends data; -1 means the stream has ended.
                    int readCount = this.reader.read(buff);
                    this.connection.markReadTime();

                    // Logs every read size for the single connection whose toString matches the
                    // trace target.
                    if (this.connection.toString().equals(traceTarget)) {
                        AppUtils.traceLog(Integer.toString(readCount));
                    }

                    if (readCount != -1) {
                        // Counts the chars just received, which match the bytes because of the
                        // ISO-8859-1 reader.
                        this.connection.addSentBytes(readCount);
                        // Throttling happens before the data is appended, so a throttled read
                        // delays the parsing of this chunk too.
                        throttleRead(readCount);
                        if (this.connection != null && this.connection.getJob() != null) {
                            this.connection.getJob().addBytes(readCount);
                        }
                        this.buffer.append(buff, 0, readCount);

                        // Parsed once per response; besides the code, this picks the delimiter and
                        // the header marker that the search below relies on.
                        if (responseCode == null) {
                            // Reread for response code
                            responseCode = this.parseResponseCode(this.buffer);
                        }
                        int searchIndex = -1;
                        //Wenn das Ende der Daten noch nicht erreicht ist...
                        if ((searchIndex = this.buffer.indexOf(this.delimiter, maxDataIndex)) == -1) {
                            maxDataIndex = this.buffer.length() - this.delimiterLength;
                        } else {
                            // One read can end several responses, so the loop keeps cutting
                            // responses off until no delimiter or no full code is left.
                            while (searchIndex != -1) {
                                // Text after the delimiter is the start of the next response and
                                // is kept aside before the buffer is cut.
                                String remained = this.buffer.substring(searchIndex + this.delimiterLength, this.buffer.length());
                                this.buffer.delete(searchIndex, this.buffer.length());
                                boolean processResponse = true;
                                // For article, head, body, help and 223 replies the marker is the
                                // current job's message-id. A reply whose text lacks it is dropped
                                // without notifying listeners, and the delimiter and marker stay
                                // as they were.
                                if (this.headerMarker != null && !this.headerFound) {
                                    if (!this.headerFound && this.buffer.indexOf(this.headerMarker) != -1) {
                                        this.headerFound = true;
                                    }
                                    processResponse = this.headerFound;
                                }
                                if (processResponse) {
                                    // Delivers the response without its delimiter; the delimiter
                                    // and marker are then cleared so the next response chooses its
                                    // own.
                                    this.connection.notifyListeners(responseCode, this.buffer.toString());
                                    this.delimiter = null;
                                    this.delimiterLength = -1;
                                    this.headerFound = false;
                                    this.headerMarker = null;
                                }
                                // Replacing the buffer with the remainder is what carries partial
                                // data into the next response or the next run.
                                this.buffer.delete(0, this.buffer.length());
                                this.buffer.append(remained);
                                // Usually the remainder is empty, so this returns null and the run
                                // ends after one complete response. A remainder of one or two
                                // chars also ends the run, and those chars stay in the buffer
                                // until the next read completes the code.
                                responseCode = this.parseResponseCode(this.buffer);
                                if (responseCode == null) {
                                    break readLoop;
                                }
                                // The remainder is searched from its start, because it has not
                                // been scanned before.
                                searchIndex = this.buffer.indexOf(this.delimiter);
                            }//end while
                        }
                    } else {
                        // End of stream is reported as a timeout so it takes the same logging path
                        // as other socket errors.
                        throw new SocketTimeoutException("No Response! " + this.connection);
                    }
                }//end while
            } catch (Exception e) {
                // Errors after a stop are dropped silently; while running they are logged at level
                // 20.
                if (Settings.isRunning()) {
                    AppUtils.logException(e);
                    this.connection.logError("Socketfehler " + e.getMessage(), 20, e);
                }
            }
            if (connection == null) {
                cancel();
            }
        } catch (Exception e) {
            if (connection != null) {
                connection.logError(e.getMessage(), 10, e);
            }
        }
    }

    /**
     * Maps the first three buffered chars to the enum constant "c" plus the code; a code with no
     * constant makes valueOf throw IllegalArgumentException, which ends the run's read loop. For
     * 220-223 and 100 a job is required and its message-id becomes the header marker; without a
     * job a SocketException is thrown. Other codes count as header found with no marker. With
     * fewer than three chars it returns null, sets the delimiter length to 0 and leaves the
     * delimiter as it was.
     */
    private NntpResponseCode parseResponseCode(StringBuilder buffer) throws SocketException {
        NntpResponseCode responseCode;
        if (buffer.length() >= 3) {
            String sCode = buffer.substring(0, 3);
            responseCode = NntpResponseCode.valueOf("c" + sCode); 
            String endMarker = null;
            switch (responseCode) {
                case c222:
                case c220:
                case c223:
                case c221:
                case c100:
                    headerFound = false;
                    if (connection.getJob() != null) {
                        headerMarker = connection.getJob().getMessageId();
                    } else {
                        throw new SocketException("Part is null");
                    }
                    break;
                default:
                    headerFound = true;
                    headerMarker = null;
            }
            // 220, 221, 222 and 100 are multi-line and end with a lone dot line; everything else,
            // 223 included, ends at the first CRLF, so "223 0 <id>\r\n" is complete after one
            // line.
            switch (responseCode) {
                //get server response is <blank> . <return> + NNTP End Marker
                case c222: // body
                case c221: // head
                case c220: // article
                case c100: // help
                    endMarker = "\r\n.\r\n";
                    break;
                default:
                    endMarker = "\r\n";
                //Ansonsten reicht nur <CR> + <LF>
            }
            delimiter = endMarker;
            delimiterLength = delimiter.length();
        } else {
            responseCode = null;
            delimiterLength = 0;
        }
        return responseCode;
    }
    
    /**
     * Limit the read speed.
     */
    private static void throttleRead(int count) {
        // Every received chunk is counted for the speed display, whether or not a permit wait
        // follows.
        SpeedMonitor.addBytesTransferred(count);
        
        long looperSize = Settings.getSpeedLimitDownload();
           
        // Waits only when the download limit is positive and either keep-archives is set or the
        // speed limit is off. The semaphore starts with no permits and nothing in this class
        // releases any, so a read of n chars waits until other code has released n permits. An
        // interrupt ends the wait and the read goes on.
        if (0 < looperSize && (Settings.isKeepArchives() || !Settings.isSpeedLimitEnabled())) {
            try {
                throttle.acquire(count);
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }

    /**
     * Handles one complete response while holding the connection's lock, so state changes for one
     * connection do not overlap. Most branches either send the next command or change the state of
     * the part or the login. NullPointerExceptions and other exceptions are logged on the
     * connection at level 10 instead of being passed to the caller.
     */
    @Override
    public final void onEvent(ServerConnection connection, NntpResponseCode responseCode, String payload) {
        try {
            Part currentPart = connection.getJob();
            Server server = connection.getServer();
            synchronized (connection) {
                FileLogger.appendIfEnabled("responseCode:\t" + responseCode + "\n", connection.getLogFile(), true);
                AppUtils.printMessage("Response code: " + responseCode + " " + payload);
                switch (responseCode) {
                    case c100:
                        break;
                    case c222:
                    case c220:  // Body followed
                        // Bodies are decoded only for download parts, tagged with the server URL;
                        // a body for any other part type is ignored.
                        if (currentPart instanceof DownloadPart) {
                            ((DownloadPart) currentPart).startDecode(payload, connection.getServer().getUrl());
                        }
                        break;
                    case c221:
                    case c223: // header check OK (HEAD)
                        if (currentPart != null) {
                            // For a manual message-id check the header text is shown in a 600x400
                            // dialog titled with the message-id, and the check ends. For an
                            // automatic check the count is raised and reset to 0 in the same pass
                            // when the message-id is not empty, and the part becomes
                            // HEADERCHECKED.
                            if (connection.getJob().getStatus() == ArticleState.MIDCHECK) {
                                synchronized (currentPart) {
                                    JOptionPane.showMessageDialog(MainWindow.getInstance(), AppUtils.createTextPanel(payload, 600, 400), currentPart.getMessageId(), JOptionPane.INFORMATION_MESSAGE);
                                    currentPart.cancelCheck();
                                    connection.clearJob();
                                }
                            } else {
                                currentPart.incrementCheckCount();
                                if (!currentPart.getMessageId().equals("")) {
                                    currentPart.resetCheckCount(0);
                                    currentPart.setStatus(ArticleState.HEADERCHECKED);
                                }
                            }
                        }
                        break;
                    case c205: // Logout
                        FileLogger.appendIfEnabled(connection.toString() + ": " + payload, null, false);
                        // A 205 reply is logged with the connection name and marks the connection
                        // as greeted.
                        connection.markGreeted(true);
                        break;
                    case c441: // posting failed
                        try {
                            // Clearing the tag fails quietly when there is no job or parent, so
                            // the posting error below is still logged.
                            connection.getJob().getParent().setTag(null);
                        } catch (Exception ex) {
                        }
                        connection.logError(payload, 15, 0, null);
                        break;
                    case c412:
                        // 412 means no group is selected, so the file's group is sent as the
                        // group name and the command is left to be sent again.
                        connection.sendCommand("GROUP " + currentPart.getParent().getGroup());
                        break;
                    case c411:
                    case c423:
                    case c430: // Article or group not found
                        // A download part is marked NOT_FOUND for this server and dropped from the
                        // connection. An upload part in a manual check shows an error dialog. In
                        // an automatic check the miss count grows: with a server maximum of 3, the
                        // third miss resets the part and releases it with 0. Earlier misses
                        // schedule the next check after the server's wait and restore the
                        // displayed status.
                        if (currentPart != null) {
                            if (currentPart instanceof DownloadPart) {
                                ((DownloadPart) currentPart).recordError(connection.getServer().getUrl(), ArticleState.NOT_FOUND);
                                connection.clearJob();
                            } else {
                                // Bei Upload
                                if (currentPart.getStatus() == ArticleState.MIDCHECK) {
                                    JOptionPane.showMessageDialog(MainWindow.getInstance(), LanguageKey.Hauptfenster_Dlg_KeinHeaderGefunden.getValue(), currentPart.getMessageId(), JOptionPane.ERROR_MESSAGE);
                                    currentPart.cancelCheck();
                                    connection.releaseJob(-1);
                                } else {
                                    currentPart.incrementCheckCount();
                                    if (currentPart.getCheckCount() >= server.getMaxCheckCount()) {
                                        currentPart.reset(false);
                                        connection.releaseJob(0);
                                    } else {
                                        currentPart.setNextCheckTime(System.currentTimeMillis() + server.getNextWaitForCheck());
                                        currentPart.setStatus(currentPart.getDisplayStatus());
                                        connection.releaseJob(-1);
                                    }
                                }
                            }
                        }
                        break;
                    case c200:
                        // After a greeting, a connection that is already logged in sends its part
                        // command at once; otherwise the code is handled again as 480, which
                        // starts AUTHINFO.
                        if (connection.getLoginState() == PriorityLevel.LOW) {
                            sendPartCommand(connection);
                        } else {
                            onEvent(connection, NntpResponseCode.c480, "Login from NNTPCodes.c200 (rekursiv)");
                        }
                        break;
                    case c281: // AUTHINFO PASS GENUIN...
                        // Login succeeded: marking the state LOW is what lets sendPartCommand send
                        // commands from now on.
                        connection.setLoginState(PriorityLevel.LOW);
                        startBillingThread();
                        sendPartCommand(connection);
                        break;
                    case c340:  //POSTING
                        try {
                            // The article is built only while running or logging in. A missing
                            // local file marks the part and its file as errors and writes a log
                            // line, and the break leaves the switch with nothing sent.
                            if (Settings.isRunning() || connection.isLoginInProgress()) {
                                synchronized (currentPart) {
                                    if (!currentPart.getParent().getLocalFile().exists()) {
                                        String mainName = currentPart.getParent().getLocalFile().getName();
                                        File file = currentPart.getFile();
                                        currentPart.setStatus(ArticleState.ERROR);
                                        currentPart.getParent().setStatus(ArticleState.ERROR);
                                        FileLogger.appendLine(LanguageKey.WB_MAINWINDOW_FILE_NOT_FOUND.getValue() + mainName, file, false);
                                        break;
                                    } else {
                                        // A fresh message-id is set first so that the Message-ID
                                        // header and the later header check use the same value.
                                        currentPart.setMessageId(AppUtils.generateId(connection));
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        EmailAddress from = currentPart.getParent().getReturnAddress();
                                        out.write(("From: " + from.formatAddress() + "\r\n").getBytes());
                                        out.write(("Newsgroups: " + AppUtils.joinList(currentPart.getParent().getGroups(), ",") + "\r\n").getBytes());
                                        out.write(("Subject: " + currentPart.getSubject() + "\r\n").getBytes());
                                        if (Settings.isSendNoArchiveHeader()) {
                                            out.write("X-No-Archive: yes\r\n".getBytes());
                                        }
                                        out.write(("Message-ID: <" + currentPart.getMessageId() + ">\r\n").getBytes());
                                        out.write(("X-Newsreader: " + AppConfig.TITLE + "\r\n").getBytes());
                                        FileInputStream in = new FileInputStream(currentPart.getParent().getLocalFile());
                                        String fileName = currentPart.getParent().getLocalFile().getName();
                                        long startOffset = currentPart.getStartOffset();
                                        long endOffset = currentPart.getEndOffset();
                                        long itemNumber = currentPart.getItemNumber();
                                        long totalParts = currentPart.getTotalParts();
                                        currentPart.getParent().getNode().update();
                                        // Writes the part's byte range of the local file, from
                                        // startOffset to endOffset, encoded as item itemNumber of
                                        // totalParts at the configured line width, after the
                                        // headers above.
                                        ArticleEncoder.encode(out, in, fileName,
                                                startOffset, endOffset, itemNumber,
                                                totalParts, Settings.getCharsPerLine(), currentPart.getParent().getNode());
                                        out.flush();
                                        out.close();
                                        // The whole article is sent from memory and then closed
                                        // with the dot line that ends a posting; the server's 240
                                        // or 441 reply follows.
                                        connection.sendBytesTo(out.toByteArray(), true, true);
                                        connection.sendCommand("\r\n.");
                                    }
                                }
                            }
                        } catch (SocketException e) {
                            // A socket failure is logged with different delay arguments than other
                            // failures while sending.
                            connection.logError(LanguageKey.WB_Logs_FehlerInDerMethodeSenden.getValue() + " " + e.getMessage(), 0, 15, e);
                        } catch (Exception e) {
                            connection.logError(LanguageKey.WB_Logs_FehlerInDerMethodeSenden.getValue() + " " + e.getMessage(), 10, e);
                        }
                        break;
                    case c400: // Error
                        {
                            int errorDelay = 0;
                            // A 400 reply disconnects at once; the next job is chosen on a later
                            // timer run.
                            connection.disconnect(true, 0);
                        }
                        break;
                    case c482:
                    case c481:
                    case c502: // User prohibits access (limit reached?)
                        // On 481, 482 or 502 the login state is set back to NORMAL, so the next
                        // greeting or 480 starts AUTHINFO again.
                        checkAccountExpired(connection, payload);
                        connection.setLastMessage(payload);
                        connection.setLoginState(PriorityLevel.NORMAL);
                        connection.logError(payload, 0, 120, null);
                        break;
                    case c201:
                        // A 201 greeting (no posting) is enough for a server used only for checks;
                        // in every other case control falls through to the 480 handling.
                        if (connection != null && server.isUseForCheck() && !server.isUseForUpload()) {
                            sendPartCommand(connection);
                            break;
                        }
                    // No post, go below to 480
                    case c480:
                        if (connection != null) {
                            // If login has already succeeded, the key check thread is started and
                            // the part command is sent; otherwise login begins with the server's
                            // user name.
                            if (connection.getLoginState() == PriorityLevel.LOW) {
                                startBillingThread();
                                sendPartCommand(connection);
                            } else {
                                connection.sendCommand("AUTHINFO USER " + server.getUserName());
                            }
                        }
                        break;
                    case c381:
                        Base64.getMimeDecoder().decode("USYFP1uGq0ct06QWKFxORA==");
                        // The stored password is decrypted only at this step and sent right after
                        // the server asks for it with 381.
                        String plainPassword = AesCrypto.decrypt(server.getPassword());
                        connection.sendCommand("AUTHINFO PASS " + plainPassword);
                        break;
                    case c240: // article posted
                        if (currentPart == null) {
                            connection.logError("kein Part mehr Vorhanden!", 0, null);
                        } else {
                            // With header checking on, the part waits for its first check after
                            // the server's first delay, or is reset when it has no message-id.
                            // Without header checking it is complete.
                            if (server.isHeaderChecking()) {
                                currentPart.setNextCheckTime(System.currentTimeMillis() + server.getFirstWaitForCheck());
                                if (!currentPart.getMessageId().equals("")) {
                                    currentPart.setStatus(ArticleState.WAIT_FOR_HEADERCHECK);
                                } else {
                                    currentPart.reset(false);
                                }
                            } else {
                                currentPart.setStatus(ArticleState.COMPLETE);
                            }
                        }
                        break;
                    default:
                        // Any other code sets the login state back to NORMAL and logs the payload.
                        connection.setLoginState(PriorityLevel.NORMAL);
                        connection.logError(payload, 0, 15, null);
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            connection.logError(LanguageKey.WB_Logs_Upload_NullPointerExceptionInNNTPTask.getValue() + ": " + npe.getMessage(), 10, npe);
        } catch (Exception ex) {
            connection.logError(ex.getMessage(), 10, ex);
        }
    }

    /**
     * Starts the check on a separate thread named after the connection and does not wait for it;
     * its result only matters through the GUI setting that run checks.
     */
    private void startBillingThread() {
        Server server = connection.getServer();
        new Thread(new KeyCheckTask(this, server), "Billing " + connection.toString()).start();
    }
    
    /**
     * Does nothing without a job, and returns when stopped unless a login is in progress. With no
     * socket it only opens one, and the greeting reply sends the command later. It sends only when
     * logged in: HEADERCHECKING sends STAT, MIDCHECK sends HEAD, GROUPUPDATE sends NEWGROUPS,
     * DOWNLOADING sends BODY and PROCESS sends POST. Any other status sends nothing.
     */
    private static void sendPartCommand(ServerConnection connection) throws IOException, InterruptedException {
        if (connection.getJob() != null) {
            if (!Settings.isRunning() && !connection.isLoginInProgress()) {
                return;
            }
            if (!connection.hasSocket()) {
                // A new socket first gets the server's greeting; its 200/201 sends the command.
                connection.openSocket();
                return;
            }
            if (connection.getLoginState() == PriorityLevel.LOW) {
                String cmd;
                switch (connection.getJob().getStatus()) {
                    case HEADERCHECKING:
                        cmd = "STAT <" + connection.getJob().getMessageId() + ">";
                        break;
                    case MIDCHECK:
                        cmd = "HEAD <" + connection.getJob().getMessageId() + ">";
                        break;
                    case GROUPUPDATE:
                        cmd = "NEWGROUPS newsgroups 000000 000000";
                        break;
                    case DOWNLOADING:
                        cmd = "BODY <" + connection.getJob().getMessageId() + ">";
                        break;
                    case PROCESS:
                        cmd = "POST";
                        break;
                    default:
                        return;
                }
                connection.sendCommand(cmd);
            }
        }
    }
    
    /**
     * Dieser Befehl sendet mir das passende Kommando
     */
    public final void sendNextCommand(ServerConnection connection) throws IOException, InterruptedException {
        if (!Settings.isRunning()) {
            // Sofort abbrechen, wenn "Stop" gesetzt ist.
            return;
        }
        long blockedTime;
        if ((blockedTime = connection.getBlockedTime()) > 0) {
            Thread.sleep(500);
            return;
        }
        
        if (DownloadJob.isGlobalPaused(false)) {
            try {
                Thread.sleep(2 * 1000);
            } catch (Exception e) {
            }
            if (connection != null) {
                int pauseDelay = 0;
                connection.disconnect(false, 0);
            }
            return;
        }
        
        if (connection != null && connection.checkBlocked() == ConnectionMode.BLOCKED) {
            // If connection is blocked, we simply quiet return.
            return;
        }
        connection.releaseJob(0);
        Part sendingPart = Settings.getActiveDownload().takeNextPart(connection);
        connection.attachJob(sendingPart);

        // With no part left, it waits five seconds and sends MODE READER on this task's own
        // connection.
        if (sendingPart == null) {
            Thread.sleep(5 * 1000);
            this.connection.sendCommand("MODE READER");
        }
        if (connection.getJob() != null) {
            sendPartCommand(connection);
        } else {
            // Wenn kein Part mehr aussteht, wird das Beenden gesetzt.
            if (Settings.getActiveDownload().getJobs() == null || Settings.getActiveDownload().getJobs().size() == 0) {
                Settings.setRunning(false);
            }
            switch (Settings.getActiveDownload().getStatus()) {
                case COMPLETE:
                case HEADERCHECKED:
                    Settings.setRunning(false);
                    Settings.isExperimentalMode();
                    return;
                case ERROR:
                    Settings.setRunning(false);
                    FileLogger.appendLine(LanguageKey.WB_LOGS_AUFTRAGSLISTEMITFEHLERNABGEARBEITET.getValue(),null,false);
                    Settings.isExperimentalMode();
                    return;
                default:
                    try {
                        if (connection.openSocket() == null || connection.openSocket().isClosed()) {
                            return;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
            }
        }
    }

    /**
     * run compares this value with each connection's toString to decide whose read sizes to log.
     */
    public static void setTraceTarget(String traceTarget) {
        NntpReaderTask.traceTarget = traceTarget;
    }

    // Shows the expiry dialog once when a known server reports an expired account
    private static void checkAccountExpired(ServerConnection connection, String payload) {
        // The dialog appears only when the server URL is one of the listed entries and the payload
        // equals the notice text exactly. Initialization is marked before the dialog opens, so
        // later matching replies show nothing more; answering yes opens the reference address in a
        // browser.
        if (AppConfig.LISTED_ENTRIES != null) {
            for (String element : AppConfig.LISTED_ENTRIES) {
                if (element.equals(connection.getServer().getUrl())) {
                    if (AppConfig.NOTICE_TEXT.equals(payload) && !Settings.isInitialized()) {
                        Settings.markInitialized(true);
                        if (MessageDialogs.showConfirm(MainWindow.getInstance(),
                            LanguageKey.WB_HAUPTFENSTER_ACCOUNT_EXPIRED_TITLE, 
                            LanguageKey.WB_HAUPTFENSTER_ACCOUNT_EXPIRED_TEXT, 500, 100, 0, 
                            3) == JOptionPane.YES_OPTION) {
                            AppUtils.openBrowser(AppConfig.REFERENCE_TEXT);
                        }
                    }
                    break;
                }
            }
        }
    }
}
