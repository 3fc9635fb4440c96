/*
 * Modal dialog that lists candidate files and lets the user pick one and a player to preview it
 * with. The constructor fills the list and adds three buttons; each button's listener writes a
 * PreviewChoice value into the package-visible result field and hides the dialog. showDialog
 * blocks on setVisible until then and returns that value, after which getSelectedFile reads the
 * chosen file from the list.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.XmlVariable;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

/**
 * Dialog, der es erlaubt auszuwählen, mit welchem Player die
 * ausgewählte Datei angeschaut werden soll.
 */
public final class PreviewSelectDialog extends RememberedDialog {
	private JList previewList;
	
	/**
	 * Starts as CANCEL and keeps that value unless a button listener sets another choice.
	 */
	int result = PreviewChoice.CANCEL;
	
	public PreviewSelectDialog(final JFrame parent,
			final ArrayList collection) {
		super(parent, LanguageKey.WB_DIALOG_TITLE_SELECT_PREVIEW, "SelectPreview");
		
		setModal(true);
		setResizable(false);
		setLayout(new BorderLayout(10, 10));
		setBounds(100, 100, 550, 360);
		
		JPanel p1 = new JPanel(new GridBagLayout());
		add(p1, BorderLayout.CENTER);
		p1.setBorder(new EmptyBorder(10, 10, 0, 10));
		
		// The collection must hold only File objects, or toArray throws ArrayStoreException.
		File[] files = (File[])collection.toArray(new File[0]);
		previewList = new JList(files);
		previewList.setCellRenderer(new FileCellRenderer(this));
		previewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first file so getSelectedFile has a value unless the list is empty.
		previewList.setSelectedIndex(0);
		JScrollPane p2 = new JScrollPane(previewList);
		p2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		XmlVariable.addToGrid(p1, p2, 1, 0, 1, 5, 1.0, 0.8, null);
		
		HtmlLabel p3 = new HtmlLabel(this,	
				LanguageKey.WB_DIALOG_SELECT_PREVIEW_INFORMATION);
		p3.setBorder(new EmptyBorder(10, 10, 0, 10));
		add(p3, BorderLayout.NORTH);
		
		JPanel p4 = new JPanel();
		add(p4, BorderLayout.SOUTH);
		p4.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		
		Button b1 = new Button(this,	
				LanguageKey.WB_BTN_MPLAYER);
		b1.addActionListener(new MPlayerButtonListener(this));
		p4.add(b1);
		
		Button b2 = new Button(this,	
				LanguageKey.WB_BTN_VLC);
		b2.addActionListener(new VlcButtonListener(this));
		p4.add(b2);
		
		Button b3 = new Button(this,	
				LanguageKey.WB_BTN_ABBRECHEN);
		b3.addActionListener(new CancelButtonListener(this));
		p4.add(b3);
		
		placeOver(MainWindow.getInstance());
	}
	
	/**
	 * Zeigt den Dialog modal an.
	 * 
	 * @return Die gewählte Option aus PreviewChoice
	 */
	public final int showDialog() {
		// Since the dialog is modal, this call blocks until a listener hides it.
		setVisible(true);
		
		return result;
	}
	
	/**
	 * Gibt die ausgewählte Datei zurück.
	 * 
	 * @return Ausgewählte Datei
	 */
	public final File getSelectedFile() {
		// Null when nothing is selected.
		return (File)previewList.getSelectedValue();
	}
}
