package app.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Hashtable;

/**
 * Request server with a thread pool. Each worker serves one connection, then returns to the idle
 * list in WorkerBase.workers. Only POST form requests reach the RequestHandler.
 */
public final class HttpServer extends WorkerBase implements Runnable {
  /**
   * Written with write() rather than println(), so line ends are always CR LF whatever the
   * platform separator is.
   */
  private static byte[] CRLF = {new Integer(13).byteValue(), new Integer(10).
      byteValue()};
  private Socket socket;
  /**
   * Static, so all workers share the handler of the most recently constructed server.
   */
  private static RequestHandler handler = null;

  /**
   * Never returns normally. After starting the pool it accepts forever, and the listening socket
   * is closed only when accepting or dispatching throws.
   */
  public HttpServer(int port, String binding, RequestHandler handler) throws
      IOException {
    HttpServer.handler = handler;
    for (int pool = 0; pool < poolSize; pool++) {
      HttpServer w = new HttpServer();
      (new Thread(w, "worker #" + pool)).start();
      workers.addElement(w);
    }
    ServerSocket server = new ServerSocket(port, 0, InetAddress.getByName(
        binding));
    try {
      while (true) {
        Socket s = server.accept();
        // Workers return themselves under this same lock, so a worker is never handed two sockets.
        synchronized (workers) {
          // With every pooled worker busy, an extra thread is made. It is attached before start(),
          // so its run() finds a socket at once.
          if (workers.isEmpty()) {
            HttpServer w = new HttpServer();
            w.attach(s);
            (new Thread(w, "additional worker")).start();
          }
          else {
            HttpServer w = (HttpServer) workers.elementAt(0);
            workers.removeElementAt(0);
            w.attach(s);
          }
        }
      }
    }
    finally {
      server.close();
    }
  }

  private HttpServer() {
    socket = null;
  }

  /**
   * Runs on the accepting thread. It can enter only while the worker sits in wait(), which
   * releases the monitor; notify() then wakes that worker.
   */
  private synchronized void attach(Socket s) throws IOException {
    socket = s;
    input = new BufferedInputStream(socket.getInputStream());
    output = new PrintStream(socket.getOutputStream());
    // This will notify{}, not this.run(). Otherwise,
    // we're calling this.run() from the main thread.
    notify();
  }

  private final static Hashtable mimeTypes;
  private static void registerMime(String ext, String type) {
    mimeTypes.put(ext, type);
  }

  /**
   * Holds the worker's monitor except while waiting, so attach() cannot swap the socket during a
   * request.
   */
  public synchronized void run() {
    while (true) {
      if (socket == null) {
        // Nothing to do
        try {
          wait();
        }
        catch (InterruptedException e) {
          // Should not happen
          continue;
        }
      }
      try {
        handleClient();
      }
      catch (Exception e) {
        // Any failure, including a malformed request line, is only printed, and the worker still
        // returns to the pool.
        e.printStackTrace();
      }
      // Done with client
      socket = null;
      // Return to pool of waiting threads
      synchronized (workers) {
        // Idle workers are kept only up to poolSize; any surplus thread ends here.
        if (workers.size() < poolSize) {
          workers.addElement(this);
        }
        else {
          // else kill thread
          return;
        }
      }
    }
    // never
  }

  /** Attempt to clarify paramlist */
  private static Hashtable parseQuery(String query) throws
      UnsupportedEncodingException {
    // Example: "a=1&&b=x%3Dy&c" gives a="1", b="x=y" and c="". Empty pairs are skipped, and a
    // repeated name keeps its last value.
    Hashtable params = new Hashtable();
    String[] paramPairs = query.split("&");
    for (int i = 0; i < paramPairs.length; i++) {
      if (paramPairs[i].length() == 0) {
        continue;
      }
      // The limit of 2 keeps later '=' signs in the value, so "k=a=b" gives k="a=b".
      String[] oneParam = paramPairs[i].split("=", 2);
      params.put(URLDecoder.decode(oneParam[0], "utf-8"),
                 URLDecoder.decode(oneParam.length > 1 ? oneParam[1] : "", "utf-8"));
    }
      return params;
  }

  /** Read and store a line from the browser.
   *  A line is any characters terminated by \n.
   */
  private String readLine() throws IOException {
    // Reads bytes up to LF. Each byte becomes one char, so multi-byte UTF-8 is not combined.
    String line = "";
    int ch;
    try {
      ch = input.read();
      // Only the first byte waits with the earlier timeout. The rest of the line, and later reads
      // until the timeout changes, wait at most 100 ms.
      socket.setSoTimeout(100);
    while (ch != '\n' && ch != -1) {
      line = line + Character.toString((char)ch);
      ch = input.read();
    }
    // Cuts at the last CR, so "Host: x\r" becomes "Host: x".
    int i = line.lastIndexOf((char)13);
    // Yes, set to 13 instead of 10.
    if (i == -1) {
      return line;
    }
    else {
      return line.substring(0, i);
    }
  } catch (SocketTimeoutException e) {
      // A timeout after part of a line returns that part; with nothing read, it propagates.
      if (line.equals("")) throw e;
      return line;
  }
}

/** Method to read HTTP body.
 *  Reads for the number of bytes described by request header Content-Length
 */
private String readBody(int length) throws IOException {
  ByteArrayOutputStream body = new ByteArrayOutputStream();
  try {
  // A negative length (missing Content-Length) gives an empty buffer and skips the loop, so the
  // body is "".
  byte buffer[] = new byte[Math.max(0, Math.min(length, 8192))];
  // Each read waits up to 5 s. A timeout or early end of stream returns whatever arrived.
  socket.setSoTimeout(5000);
  int remaining = length;
  while (remaining > 0) {
    int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
    if (n < 0) {
      break;
    }
    body.write(buffer, 0, n);
    remaining -= n;
  }
  return new String(body.toByteArray());
  } catch (SocketTimeoutException e) {
    // Client didn't provide any more data
    return new String(body.toByteArray());
  }
}

/**
 * Handles one request of the attached client; only POST is accepted.
 */
  private synchronized void handleClient() throws IOException {
    // No timeout for the request line, so an idle connection holds its worker until data arrives.
    socket.setSoTimeout(0);
    socket.setTcpNoDelay(true);
    try {
      Hashtable headers;                      //Store the headers in a Hashtable
      String str = readLine();                //Read the first line
      String[] reqType = str.split(" ");      //Split into Type and URI
      String method = reqType[0];             //GET or POST
      // A request line without a space throws here, and run() prints it.
      String uri = reqType[1];                //Requested URI
      headers = new Hashtable();              //Initialize headers
      if (method.equals("POST") == false) {
        output.print("HTTP/1.1 405 unsupported method type: ");
        output.print(method);
        output.write(CRLF);
        output.flush();
        socket.close();
      }
      else {
        // Runs at most once. A handled form request breaks out before the 415 reply, and
        // everything else breaks out after it.
        while (true) {
          while (true) {
            str = readLine();
            if (str.equals("")) {
              break;                  //If it's a blank line, break and start handling the data
            }
            //Otherwise, find the keyword and it's value.
            String[] key = str.split(":", 2);
            String keyword = key[0];
            String val = key.length > 1 ? key[1].trim() : "";
            //Put the keyword and it's value in a Hashtable
            headers.put(keyword, val);
            if (keyword.equals("Expect")) {          //Some headers have special meaning...
              if (val.equals("100-continue")) {
                //The "Expect" header expects a "100 continue" response first
                output.print("HTTP/1.1 100 Continue");
                output.write(CRLF);
                output.flush();

              }
              else {
                System.out.println("Unknown Expect value");
              }
            }
          }
          String contentType = (String) headers.get("Content-Type");   //Get the Content-type
          if (contentType != null) {                                  //If Content-type exists...
            // Stays -1 when the header is absent or not a number, so readBody returns "".
            int contentLength = -1; //Assume Content-Length doesn't exist... but it always should on a POST
            try {
              contentLength = Integer.parseInt( (String) headers.get(
                  "Content-Length")); //Get the Content-Length
              //Convert from String to int... We know it's an int if no Exceptions are thrown.
            }
            catch (Exception e) {
            }
            // Parameters after ';', such as a charset, are ignored when matching.
            if (contentType.split(";")[0].trim().equals("application/x-www-form-urlencoded")) {  //Exactly what we know how to handle... SHOULD always be true
              String body = readBody(contentLength);      //Read in the number of bytes specified by Content-Length
              Hashtable params = parseQuery(body);
              Response response = null;
              // A handler returning null falls back to the built-in pages.
              if (method.equals("POST") && (handler != null)) {
                response = handler.route(uri, params);
              }
              if (response == null) {
                Object f;
                if (uri.equals("/index.html") || uri.equals("/")) {
                  f = "Hallo Welt";   //The start page is a fixed text
                }
                else {
                  File requested = new File((File) null, "." + uri);
                  f = requested;
                  if (requested.isDirectory()) {                  //If the requested file is a directory...
                    File n = new File(requested, "index.html"); //Try to open "index.html" in that directory
                    if (n.exists()) {                   //If it exists...
                      f = n;                          //We'll use index.html
                    }
                  }
                }
                boolean sendfile = sendHeaders(f, output);            //Send the headers
                if (sendfile) {                                       //If file was found...
                  // Only the start page gets a body text; every other URI ends with the not-found
                  // text.
                  if (uri.equals("/index.html") || uri.equals("/")) {
                    sendText("Hallo Welt", output);
                  }
                  else {
                    sendNotFound(output);
                  }
                }
                else {
                  sendNotFound(output);                               //Otherwise, send File not found
                }
              }
              else {
                sendHeaders(response.getBody(), output);
                sendText(response.getBody(), output);
              }
              break;
            }
            else {
              System.out.println("Unknown Content Type");
            }
          }
          // Without a usable Content-Type, the request is refused
          output.print("HTTP/1.1 415 Unsupported Media Type");
          output.write(CRLF);
          output.write(CRLF);
          output.flush();
          break;
        }
      }
    }
    finally {
      // Each connection serves exactly one request. Closing an already closed socket has no
      // effect.
      socket.close();
    }
  }

  /** Sends the top part of the http response.
   *  accepts either a filename or a html string
   */
  private static boolean sendHeaders(Object response, PrintStream outStream) throws
      IOException {
    // Writes the status, Server and Date lines but not the blank line ending the headers; sendText
    // or sendNotFound writes that. Returns true only for 200.
    boolean ok;
    if ( (response instanceof File && ( (File) response).exists() == false) ||
        (response instanceof String && ( (String) response).length() < 1) ||
        !(response instanceof File || response instanceof String)) {
      outStream.print("HTTP/1.1 " + 404 + " not found");
      ok = false;
    }
    else {
      outStream.print("HTTP/1.1 " + 200 + " OK");
      ok = true;
    }
    outStream.write(CRLF);
    outStream.print("Server: JBinUp http-Server");
    outStream.write(CRLF);
    outStream.print("Date: " + new Date());
    outStream.write(CRLF);
    if (ok) {
      if (response instanceof File) {
        if ( ( (File) response).isDirectory() == false) {
          outStream.print("Content-length: " + ( (File) response).length());
          outStream.write(CRLF);
          outStream.print("Last Modified: " +
                          new Date( ( (File) response).lastModified()));
          outStream.write(CRLF);
          String name = ( (File) response).getName();
          int ind = name.lastIndexOf('.');
          String ct = null;
          // ind > 0 skips names without a dot or with only a leading one. The key keeps the dot
          // and is case-sensitive, so "A.JPG" gets unknown/unknown.
          if (ind > 0) {
            ct = (String) mimeTypes.get(name.substring(ind));
          }
          if (ct == null) {
            ct = "unknown/unknown";
          }
          outStream.print("Content-type: " + ct);
          outStream.write(CRLF);
        }
        else {
          outStream.print("Content-type: " + "text/html");
          outStream.write(CRLF);
        }
      }
      else if (response instanceof String) {
        outStream.print("Content-length: " + ( (String) response).length());
        outStream.write(CRLF);
        outStream.print("Content-type: " + "text/html");
        outStream.write(CRLF);
      }
    }
    return ok;
  }

  private static void sendNotFound(PrintStream outStream) throws IOException {
    // The first CRLF ends the header block.
    outStream.write(CRLF); //To denote end of headers
    outStream.write(CRLF);
    outStream.println("Not Found\n\n" +
                      "The requested resource was not found.\n");
  }

  private static void sendText(String text, PrintStream outStream) throws
      IOException {
    outStream.write(CRLF);
    outStream.println(text);
  }

  static {
    // Keys are lower-case extensions with their dot, matching name.substring(ind) in sendHeaders.
    mimeTypes = new Hashtable();
    registerMime("", "content/unknown");
    registerMime(".uu", "application/octet-stream");
    registerMime(".exe", "application/octet-stream");
    registerMime(".ps", "application/postscript");
    registerMime(".zip", "application/zip");
    registerMime(".sh", "application/x-shar");
    registerMime(".tar", "application/x-tar");
    registerMime(".snd", "audio/basic");
    registerMime(".au", "audio/basic");
    registerMime(".wav", "audio/x-wav");
    registerMime(".gif", "image/gif");
    registerMime(".jpg", "image/jpeg");
    registerMime(".jpeg", "image/jpeg");
    registerMime(".htm", "text/html");
    registerMime(".html", "text/html");
    registerMime(".text", "text/plain");
    registerMime(".c", "text/plain");
    registerMime(".cc", "text/plain");
    registerMime(".c++", "text/plain");
    registerMime(".h", "text/plain");
    registerMime(".pl", "text/plain");
    registerMime(".txt", "text/plain");
    registerMime(".java", "text/plain");
  }
}
