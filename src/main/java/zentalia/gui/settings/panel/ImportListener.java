package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * This class is used to notify the parent panel
 * when the users triggers the import button.
 * 
 */
final class ImportListener
	implements ActionListener {

	private ImportExportPanel importExportPanel;
	
	/**
	 * Inits the listener.
	 * @param importExportPanel The parent panel.
	 */
	ImportListener(ImportExportPanel importExportPanel) {
		// Keeps the panel whose importSettings runs on each click.
		this.importExportPanel = importExportPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		importExportPanel.importSettings();
	}
	
}
