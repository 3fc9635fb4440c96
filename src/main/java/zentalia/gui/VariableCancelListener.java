package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen on the cancelButton in the VariableDialog 
 *
 */
final class VariableCancelListener implements ActionListener{
	/**
	 * Savees a reference of the parent frame
	 */
	private VariableDialog dialog;
	/**
	 * The constructor of the Class
	 * @param dialog The parent frame
	 */
	VariableCancelListener(VariableDialog dialog){
		super();
		this.dialog=dialog;
	}
	/**
	 * Closes the window
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt){
		// Only hides the dialog. The variable keeps its earlier value, and the bounds are not
		// remembered.
		this.dialog.setVisible(false);
	}	
}
