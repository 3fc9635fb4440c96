package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the browse button of the VariableDialog.
 *
 */
final class VariableBrowseListener implements ActionListener{
	/**
	 * Saves a reference of the parent frame
	 */
	private VariableDialog dialog;
	/**
	 * The constructor of the Class
	 * @param dialog The parent frame
	 */
	VariableBrowseListener(VariableDialog dialog){
		super();
		this.dialog=dialog;
	}
	
	/**
	 * Uses method of the parent frame to open the filechooser
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt){
		// Runs on the event thread. browse() shows a modal chooser, so this call returns only
		// after that chooser closes.
		this.dialog.browse();
	}	
}
