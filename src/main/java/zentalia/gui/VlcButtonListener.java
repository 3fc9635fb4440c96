/*
 * Picks VLC for the preview once the stored VLC path names an existing file, showing a VLC
 * settings dialog again and again until it does or the user cancels.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import zentalia.gui.settings2.VlcPanel;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

final class VlcButtonListener implements ActionListener {
	private PreviewSelectDialog dialog;
	
	VlcButtonListener(final PreviewSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		String path = Settings.getVlcPath();
		
		// Solange nach dem Pfad fragen, bis er gültig ist oder abgebrochen wird
		while (path == null || !new File(path).exists()) {
			ConfirmDialog dialog2 = new ConfirmDialog(
					dialog,
					LanguageKey.WB_BTN_VLC,
					"VLC", new VlcPanel(dialog));
			
			// Cancelling returns without touching the result, so the preview dialog stays open.
			if (!dialog2.showAndConfirm()) {
				return;
			}
			
			// Reread the path, which confirming the settings panel may have changed.
			path = Settings.getVlcPath();
		}
		
		dialog.result = PreviewChoice.VLC;
		dialog.setVisible(false);
	}
}
