/*
 * A modal dialog in which the user builds an ordered list of files to add, with an option to
 * reset. Files are collected in fileModel: the add button opens a file chooser, the up and down
 * buttons reorder the selection, and the Delete key removes it through FileListKeyListener. The
 * action classes in this package reach the package-visible fields directly, and ConfirmAction
 * alone sets confirmed. The caller calls showDialog, which blocks while the modal dialog is open,
 * and if it returns true reads getFiles and isResetChecked.
 */
package zentalia.gui;

import app.widgets.XmlVariable;
import app.widgets.RememberingFileChooser;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import zentalia.main.LanguageKey;

public final class AddFilesDialog extends RememberedDialog {
	JList fileList;
	/**
	 * Only ConfirmAction sets this, and only when the list is not empty. It is never reset, so if
	 * the dialog is hidden without OK, showDialog returns false.
	 */
	boolean confirmed = false;
	/**
	 * Holds File objects in display order. getFiles and ConfirmAction read this model rather than
	 * the JList.
	 */
	DefaultListModel fileModel = new DefaultListModel();
	private RememberingFileChooser fileChooser;
	private CheckBox resetOption;
	
	public AddFilesDialog(MainWindow owner) {
		super(owner, LanguageKey.WB_DIALOG_MEHR_DATEIEN, "Dateien Hinzufuegen");
		
		// Because the dialog is modal, the setVisible(true) in showDialog blocks until an OK or
		// Cancel action hides the dialog.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		setBounds(100, 100, 620, 350);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		
		JPanel panel2 = new JPanel(new GridBagLayout());
		HtmlLabel label = new HtmlLabel(this, 
				LanguageKey.WB_DIALOG_MEHR_DATEIEN_DATEIEN);
		XmlVariable.addToGrid(panel2, label, 0, 0, 1, 1, 1.0, 20.0, null);

		panel2.setBorder(new EmptyBorder(10, 10, 0, 10));
		XmlVariable.addToGrid(panel2, panel, 0, 1, 1, 4, 1.0, 60.0, null);
		
		
		getContentPane().add(panel2, "Center");
		
		
		JScrollPane fileListScroll = new JScrollPane();
		fileListScroll.setBounds(10, 55, 586, 184);
		panel.add(fileListScroll, BorderLayout.CENTER);
		fileListScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS); 
		
		fileList = new JList();
		fileList.setDragEnabled(true);
		fileListScroll.setViewportView(fileList);
		fileList.setBorder(new TitledBorder(null, "", 
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		fileList.setModel(fileModel);
		// Deleting entries is done only by key through this listener; the buttons below offer add,
		// up and down.
		fileList.addKeyListener(new FileListKeyListener(this));
 
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel.add(p, BorderLayout.SOUTH);
		
		Button btnNewButton = new Button(this, LanguageKey.WB_BTN_HINZUFUEGEN);
		btnNewButton.addActionListener(new AddFilesAction(this));
		p.add(btnNewButton);
		
		Button btnNewButton_1 = new Button(this, LanguageKey.WB_BTN_HOCH);
		btnNewButton_1.addActionListener(new MoveUpAction(this));
		p.add(btnNewButton_1);
		
		Button btnNewButton_2 = new Button(this, LanguageKey.WB_BTN_RUNTER);
		btnNewButton_2.addActionListener(new MoveDownAction(this));
		p.add(btnNewButton_2);
		
		resetOption = new CheckBox(this, LanguageKey.WB_DIALOG_MEHR_DATEIEN_RESET);
		XmlVariable.addToGrid(panel2, resetOption, 0,
				5, 1, 1, 1.0, 20.0, null);
		
		JPanel panel_1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		getContentPane().add(panel_1, BorderLayout.SOUTH);
		
		Button okButton = new Button(this, LanguageKey.WB_BTN_OK);
		okButton.addActionListener(new ConfirmAction(this));
		panel_1.add(okButton);	
		
		Button cancelButton = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
		cancelButton.addActionListener(new CancelAction(this));
		panel_1.add(cancelButton);
		
		placeOver(MainWindow.getInstance());
	}
	
	/**
	 * This can return only after the dialog is hidden, so confirmed already holds the user's
	 * choice.
	 */
	public final boolean showDialog() {
		setVisible(true);
		return confirmed;
	}
	
	/**
	 * Returns an array the same length as the model, in list order. A null element leaves its slot
	 * null, which is the array default.
	 */
	public final File[] getFiles() {
		File[] result = new File[fileModel.getSize()];
		
		for (int i = 0; i <= result.length-1; i++) {
			if ((File) fileModel.getElementAt(i) != null) {
				result[i] = (File) fileModel.getElementAt(i);
			}
		}
		
		return result;
	}
	
	public final boolean isResetChecked() {
		return resetOption.isSelected();
	}
	
	protected final void addFiles() {
		// A new chooser is made on every call, and the string key is passed to it as it stands.
		fileChooser = new RememberingFileChooser("DateienHinzufuegen", 
			MainWindow.getInstance());
		
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		int r = fileChooser.showOpenDialog(AddFilesDialog.this); 
		// If the chooser is cancelled, the list stays unchanged. If it is approved, the chosen
		// files are appended in the chooser's order, and duplicates are not filtered.
		if (r == JFileChooser.APPROVE_OPTION) {
			File[] files2 = fileChooser.getSelectedFiles();
			
			for (int i = 0; i <= files2.length-1; i++) {
				fileModel.addElement(files2[i]);
			}
		}
	}
	
	/**
	 * For example, with [A,B,C,D] and selection [0,2]: at i=0, index 0 is not above 0, so A stays.
	 * At i=1, index 2 is above 1, so C and B swap to give [A,C,B,D], and the selection becomes
	 * [0,1].
	 */
	protected final void moveUp() {
		List list = fileList.getSelectedValuesList();
		int[] indices = fileList.getSelectedIndices();
		
		for (int i = 0; i <= list.size() - 1; i++) {
			int index = indices[i];
			// If index equals i, this item and every selected item before it already fill the top
			// rows, so it cannot move up.
			if (index > i) {
				// works because the selected indices are ascending and
				// processed from the top
				Object old = fileModel.getElementAt(index - 1);
				fileModel.setElementAt(list.get(i), index - 1);
				fileModel.setElementAt(old, index);
				indices[i]--;
			}
		}
		
		// The adjusted indices are selected again so that the moved items stay selected for
		// repeated clicks.
		fileList.setSelectedIndices(indices);
	}
	
	protected final void moveDown() {
		List list = fileList.getSelectedValuesList();
		int[] indices = fileList.getSelectedIndices();
		
		for (int i = list.size()- 1; i >= 0; i--) {
			int index = indices[i];
			// An item can move down only if there are more rows below it than selected items below
			// it. For example, with size 5 and selection [2,4]: at i=1, 4>4 is false; at i=0, 3>2
			// is true, so the items at 2 and 3 swap and the selection becomes [3,4].
			if (fileModel.getSize() - (indices.length - i) > index) {
				// works because the selected indices are ascending and
				// processed from the bottom
				Object old = fileModel.getElementAt(index + 1);
				fileModel.setElementAt(list.get(i), index + 1);
				fileModel.setElementAt(old, index);
				indices[i]++;
			}
		}
		
		fileList.setSelectedIndices(indices);
	}
}
