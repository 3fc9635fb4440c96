/*
 * State shared by HttpServer workers: each worker's socket streams, plus a static pool of idle
 * workers.
 */
package app.http;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

class WorkerBase {
  protected InputStream input;
  protected PrintStream output;
  /**
   * Idle workers waiting for a socket; HttpServer locks it before changing it and re-adds a worker
   * only while fewer than poolSize are waiting.
   */
  static Vector workers;
  static int count;
  static int poolSize;

  static {
    @SuppressWarnings("unused")
	Properties props = new Properties();
    workers = new Vector();
    count = 0;
    poolSize = 5;
  }
}
