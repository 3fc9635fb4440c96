/*
 * Picks MPlayer for the preview once the stored MPlayer path names an existing file, showing an
 * MPlayer settings dialog again and again until it does or the user cancels.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import zentalia.gui.settings2.MPlayerSettingsPanel;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

final class MPlayerButtonListener implements ActionListener {
	private PreviewSelectDialog dialog;
	
	MPlayerButtonListener(final PreviewSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		String path = Settings.getMPlayerPath();
		
		// Solange nach dem Pfad fragen, bis er gültig ist oder abgebrochen wird
		while (path == null || !new File(path).exists()) {
			ConfirmDialog dialog2 = new ConfirmDialog(
					dialog,
					LanguageKey.WB_BTN_MPLAYER,
					"MPlayer", new MPlayerSettingsPanel(dialog));
			
			// Cancelling returns without touching the result, so the preview dialog stays open for
			// another choice.
			if (!dialog2.showAndConfirm()) {
				return;
			}
			
			// Reread the stored path, since confirming the settings panel may have changed it.
			path = Settings.getMPlayerPath();
		}
		
		dialog.result = PreviewChoice.MPLAYER;
		dialog.setVisible(false);
	}
}
