/*
 * Copies a panel's read-only source text into its editable target area, whose document listener
 * then stores the copy in the key.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopySourceToTargetListener implements ActionListener {

    private LanguageEntryPanel panel;

    CopySourceToTargetListener(LanguageEntryPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.targetArea.setText(panel.sourceArea.getText());
    }
}
