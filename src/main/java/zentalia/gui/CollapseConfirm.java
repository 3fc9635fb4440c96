package zentalia.gui;

import zentalia.main.WorkerThread;
import zentalia.util.Processor;

class CollapseConfirm implements Processor {
    final FileRowNode target;

    CollapseConfirm(final FileRowNode target) {
        this.target = target;
    }

	@Override
	public void process(WorkerThread sender) {
		// Only clears the selected flag on the target's file. The sender is ignored.
		target.file.setSelected(false);
	}
}
