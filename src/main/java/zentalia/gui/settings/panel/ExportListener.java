package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used to notify the parent panel
 * when the users triggers the export button.
 * 
 */
final class ExportListener
	implements ActionListener {

	
	private ImportExportPanel importExportPanel;
	
	/**
	 * Generates the listener.
	 * @param importExportPanel the panel to be controlled
	 */
	ExportListener(ImportExportPanel importExportPanel) {
		// Keeps the panel whose exportSettings runs on each click.
		this.importExportPanel = importExportPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		importExportPanel.exportSettings();
	}

	
}
