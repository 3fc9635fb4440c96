/*
 * Callback for a connection event, carrying its NNTP response code and message.
 */
package zentalia.main;

public interface EventListener
{
    void onEvent(ServerConnection connection, NntpResponseCode response, String message);
}
