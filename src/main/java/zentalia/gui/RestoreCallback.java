/*
 * Shows the main window again in the normal state. It then clears the exiting flag that
 * RestoreAction set.
 */
package zentalia.gui;

import javax.swing.JFrame;

import zentalia.util.Processor;

/**
 * Zeigt das Fenster beim Wiederherstellen wieder an
 */
final class RestoreCallback implements Processor {
	private RestoreAction parent;
	
	RestoreCallback(RestoreAction parent) {
		this.parent = parent;
	}
	
	public final void process(zentalia.main.WorkerThread sw) {		
		parent.owner.setVisible(true);
		parent.owner.setState(JFrame.NORMAL);
        
        // The 300 ms wait keeps exiting true while window events caused by the restore are
        // handled. An interrupt only ends the wait early, and the flag is cleared either way.
        try { Thread.sleep(300); }
        catch (InterruptedException ie) { }
        
        parent.owner.exiting = false;
	}
	
}
