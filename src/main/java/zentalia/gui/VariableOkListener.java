package zentalia.gui;

import app.widgets.XmlVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listen on the okButton in the VariableDialog 
 *
 */
final class VariableOkListener implements ActionListener{
	private VariableDialog dialog;
	
	VariableOkListener(VariableDialog dialog){
		super();
		this.dialog=dialog;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent evt){
		File path;
		// If the RegexTextFields are valid 
		// a new XmlVariable is created and save and close the dialog
		if(this.dialog.nameField.isInputValid()==true && this.dialog.valueField.isInputValid()==true){	
			// Always a new object; the variable passed in is never changed.
			this.dialog.variable = new XmlVariable (dialog.nameField.getText(), dialog.valueField.getText());
			if((!this.dialog.valueField.getText().equals(""))){
				path=new File(this.dialog.valueField.getText());
				// A directory is remembered only for an existing path whose parent exists, and
				// only when a chooser was made by an edit or by browse.
				if(path.exists()==true && path.getParentFile()!=null && path.getParentFile().exists()
						&& this.dialog.fileChooser!=null){
					this.dialog.fileChooser.rememberDirectory(path.getParentFile());
				}
			}
			this.dialog.rememberBounds();
			this.dialog.setVisible(false);
		}
	}	
}
