/*
 * Supplies the text HttpServer sends as the reply body and counts for Content-length.
 */
package app.http;

public interface Response {
  public String getBody();
}
