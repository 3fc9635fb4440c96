/*
 * Worker task that clears the suspended flag of one JobNode's job when a WorkerThread runs it.
 */
package zentalia.gui;

import zentalia.main.WorkerThread;
import zentalia.util.Processor;

final class JobCollapseListener implements Processor {

  private JobNode node;

  JobCollapseListener(final JobNode node) {
    this.node = node;
  }

  @Override
  public final void process(final WorkerThread wt) {

    node.job.setSuspended(false);
  }
}
