/*
 * Callback that turns a POST path and its decoded form parameters into a Response.
 */
package app.http;

import java.util.Hashtable;

public interface RequestHandler {
  public Response route(String path, Hashtable param);
}
