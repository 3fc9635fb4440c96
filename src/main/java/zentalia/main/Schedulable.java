/*
 * Items polled by UpdateLoop: a readiness check and a status refresh that returns the resulting
 * state.
 */
package zentalia.main;

public interface Schedulable
{
    boolean isReady();

    ArticleState updateStatus(boolean suspended);
}
