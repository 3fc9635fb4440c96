/*
 * Base class for wrappers around external processes. It keeps a list of ParListener objects and
 * passes each message to them, and it holds the running Process so stop() can end it. Subclasses
 * set the process field when they start their command.
 */
package zentalia.main.par2;

import java.util.ArrayList;
import java.util.Iterator;

import zentalia.main.ArticleState;

public abstract class ProcessRunner {
    /**
     * Listeners are called in the order they were added. The same listener added twice is called
     * twice.
     */
    private volatile ArrayList listeners = new ArrayList();
    protected Process process = null;

    protected final void fireEvent(String line, ArticleState state) {
        Iterator it = this.listeners.iterator();

        while (it.hasNext()) {
            ParListener l = (ParListener) it.next();
            l.onMessage(line, state);
        }

    }

    public final void addListener(ParListener l) {
        this.listeners.add(l);
    }

    public final void removeListener(ParListener l) {
        this.listeners.remove(l);
    }

    /**
     * Does nothing until a subclass has started a process. After that, it asks the operating
     * system to terminate it.
     */
    public void stop() {
        if (this.process != null) {
            this.process.destroy();
        }

    }
}
