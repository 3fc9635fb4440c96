/*
 * Repaints the panel's target area whenever either of its scroll bars changes value.
 */
package zentalia.gui.dialog;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class TargetScrollListener implements AdjustmentListener {

    private LanguageEntryPanel panel;

    TargetScrollListener(LanguageEntryPanel panel) {
        this.panel = panel;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.targetArea.repaint();
    }
}
