/*
 * Repaints the panel's source area whenever either of its scroll bars changes value.
 */
package zentalia.gui.dialog;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SourceScrollListener implements AdjustmentListener {

    private LanguageEntryPanel panel;

    SourceScrollListener(LanguageEntryPanel panel) {
        this.panel = panel;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.sourceArea.repaint();
    }
}
