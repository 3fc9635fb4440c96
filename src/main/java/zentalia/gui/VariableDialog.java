package zentalia.gui;

import app.focus.ArrayFocusTraversalPolicy;
import app.settings.RegexTextField;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import app.widgets.RememberingFileChooser;
import app.widgets.XmlVariable;
import zentalia.main.LanguageKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This dialog is used to edit the name and the value of a variable. 
 *
 */
public final class VariableDialog extends RememberedDialog {
	/**
	 * Only used inside VariableDialog: the constructor and the listeners reach these
	 * package-private fields directly.
	 */
	private JButton browseButton;
	private Button cancelButton;
	private Button okButton;
	RegexTextField valueField;
	private HtmlLabel valueLabel;
	RegexTextField nameField;	
	/**
	 * The description label of the dialog.
	 */
	private HtmlLabel descriptionLabel;
	XmlVariable variable=null;
	RememberingFileChooser fileChooser;
	
	/**
	 * The constructor of the class
	 * @param dialog The parent frame 
	 * @param variable The variable to edit, or null for a new one
	 */
	public VariableDialog(JDialog dialog, XmlVariable variable){
		super(dialog, LanguageKey.WB_DIALOG_VARIABLE,"Varfenster");
		// Modal, so setVisible(true) in showAndGet blocks until a listener hides the dialog, and
		// the result is read only after that.
		setModal(true);
		//Create main Panel
		JPanel content_base, content_format, content_buttons;
		content_base=new JPanel(new BorderLayout());
		getContentPane().add(content_base);
		content_base.setBorder(new EmptyBorder(10,10,0,10));
		setBounds(100, 100, 500, 150);
		setMaximumSize(new Dimension(2000, 300));
		//Panel for the labels
		content_format=new JPanel(new GridBagLayout());
		content_base.add(content_format,BorderLayout.CENTER);
		//Set and add "Description"
		this.descriptionLabel=new HtmlLabel(this,LanguageKey.WB_DIALOG_VARIABLE_BSCHREIBUNG);
		XmlVariable.addToGrid(content_format,this.descriptionLabel,0,0,1,1,0.2,1,new Insets(0,0,5,0));
		this.nameField=new RegexTextField();
		this.nameField.setMaxLength(256);
		// The pattern allows 1 to 50 characters, although up to 256 can be typed. A longer or
		// empty name fails validation, so OK does nothing.
		this.nameField.setPattern(".{1,50}+");
		if(variable!=null){
			this.nameField.setDefaultColor(this.getBackground());
		}
		XmlVariable.addToGrid(content_format,this.nameField,1,0,2,1,0.8,1,new Insets(0,0,5,0));
		//Sets and addes value
		this.valueLabel=new HtmlLabel(this,LanguageKey.WB_DIALOG_VARIABLE_WERT);
		XmlVariable.addToGrid(content_format,this.valueLabel,0,1,1,1,0.2,1,new Insets(0,0,5,0));
		this.valueField=new RegexTextField();
		this.valueField.setMaxLength(256);
		// The value must have at least one character, so an empty value also blocks OK.
		this.valueField.setPattern(".{1,256}+");
		XmlVariable.addToGrid(content_format,this.valueField,1,1,1,1,0.7,1,new Insets(0,0,5,0));
		//Set and add Buttons
		this.browseButton=new JButton();
	    this.browseButton.addActionListener(new VariableBrowseListener(this));
	    // The button shows only this icon and has no text.
	    this.browseButton.setIcon(Icons.icon107);
		XmlVariable.addToGrid(content_format,this.browseButton,2,1,1,1,0.1,1,new Insets(0,5,5,0));
		//Set and add Panel for okButton and cancelButton
		content_buttons=new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		content_base.add(content_buttons,BorderLayout.SOUTH);
		//Set and add okButton
		this.okButton=new Button(this,LanguageKey.WB_BTN_OK);			
		this.okButton.addActionListener(new VariableOkListener(this));
		content_buttons.add(okButton);
		//Set and add cancelButton
		this.cancelButton=new Button(this,LanguageKey.WB_BTN_ABBRECHEN);
		this.cancelButton.addActionListener(new VariableCancelListener(this));
		content_buttons.add(cancelButton);
		
		if(variable!=null){
			this.nameField.setText(variable.getName());
			this.valueField.setText(variable.getValue());
			// The chooser is keyed by the variable name, or by "VarFeld" when the name is empty.
			// Creating it here lets OK remember a directory even if browse is never used.
			this.fileChooser=new RememberingFileChooser((!nameField.getText().equals(""))?nameField.getText():"VarFeld",this);
			// Storing the original means a cancelled edit returns it unchanged. A new variable
			// stays null on cancel.
			this.variable=variable;
		}
		//set translation
		refresh();
		if(variable!=null){
			// When editing, focus starts on the value and the name comes last.
			this.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(new Component[]{valueField,browseButton, okButton,cancelButton,nameField}));
		}else{
			this.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(new Component[]{nameField, valueField, browseButton, okButton,cancelButton}));	
		}

	}

	/**
	 * Opens a file chooser to select a file or directory as the value
	 */
	protected final void browse(){
		// A new chooser is made on each browse, keyed by the name as typed now, so renaming the
		// variable changes which key is used.
		this.fileChooser=new RememberingFileChooser((!nameField.getText().equals(""))?nameField.getText():"VarFeld",this);
		this.fileChooser.setMultiSelectionEnabled(false);
		this.fileChooser.setFileSelectionMode(RememberingFileChooser.FILES_AND_DIRECTORIES);
		int returnVal;
		// Only an approved choice overwrites the value. Cancelling the chooser leaves the field
		// untouched.
		if((returnVal=this.fileChooser.showOpenDialog(this))==RememberingFileChooser.APPROVE_OPTION){
			String path=(this.fileChooser.getSelectedFile()).getAbsolutePath();
			this.valueField.setText(path);
		}
	}
	
	/**
	 * Open this dialog and get the changed object
	 *
	 * @return the changed object
	 */
	public final XmlVariable showAndGet() {
		// Returns null for a cancelled new variable, the original one for a cancelled edit, and a
		// new object after OK.
		setVisible(true);
		return variable;
	}

}
