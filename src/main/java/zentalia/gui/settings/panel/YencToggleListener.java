package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The yEnc toggle Listener is the action listener, which 
 * manages the yEnc thread settings panel to be enabled or not.
 * 
 * 
 */
final class YencToggleListener implements ActionListener {

	private ExpertSettingsPanel parent;
	
	/**
	 * Creates the listener.
	 * @param parent The parent 
	 * (expert settings panel) the toggle controle of.
	 */
	YencToggleListener(ExpertSettingsPanel parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Enables the max parts controls only while the yEnc thread box is ticked.
		parent.setYencPartsEnabled(parent.useYencThreads.isSelected());
	}

}
