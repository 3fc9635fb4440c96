/*
 * Receives each message from a running external tool, together with the article state it applies
 * to.
 */
package zentalia.main.par2;

import zentalia.main.ArticleState;

public interface ParListener {
    void onMessage(String message, ArticleState state);
}
