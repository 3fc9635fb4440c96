/*
 * Abstract modal dialog with a list of settings pages on the left, the selected page beside it, a
 * title label above and OK, Apply and Cancel buttons below. Clicks on these buttons go to the
 * abstract onOk, onApply and onCancel hooks. setItems filters the given ListEntry list down to the
 * available pages and stores them in visibleItems, which ItemListModel reads. Selecting a list
 * entry fires SelectionListener, which calls setCurrentPage; that method swaps the page component
 * in pageHolder and updates the title. Each page must also be a Component, because it is cast to
 * one.
 */
package app.settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;
import zentalia.main.ListEntry;

public abstract class SettingsDialog extends RememberedDialog{
	
	/**
	 * Package-visible because ItemListModel and SelectionListener read these two fields directly.
	 */
	JList itemList;
	List visibleItems;
	/**
	 * The full, unfiltered list, kept so that refresh can filter it again by availability.
	 */
	private List allItems;
	private SettingsPage currentPage;
	private JLabel titleLabel;
	private JButton cancelButton;
	private JButton applyButton;
	private JButton okButton;
	private JPanel pageHolder;
	private JPanel buttonPanel;
	
	public SettingsDialog(Frame parent,LanguageKey titleKey) {
		super(parent,titleKey,"Einstellungsfenster");
		setModal(true);
		setSize(new Dimension(700,450));
		setResizable(false);
		getContentPane().setLayout(new BorderLayout(0,0));
		itemList = new JList();
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(new EmptyBorder(10,10,10,0));
		itemList.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.LIGHT_GRAY,1,true),new EmptyBorder(0,5,0,5)));
		itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model reads visibleItems, which stays null until setItems is first called.
		itemList.setModel(new ItemListModel(this));
		itemList.setCellRenderer(new ItemRenderer());
		itemList.setFont(itemList.getFont().deriveFont(Font.PLAIN));
		itemList.setPreferredSize(new Dimension(150,500));
		itemList.getSelectionModel().addListSelectionListener(new SelectionListener(this));
		listPanel.add(itemList, BorderLayout.BEFORE_LINE_BEGINS);
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.setBorder(new CompoundBorder(new MatteBorder(1,0,0,0,Color.darkGray),new EmptyBorder(10,10,10,10)));
		getContentPane().add(buttonPanel,BorderLayout.PAGE_END);
		okButton = new JButton();
		okButton.setText("OK");
		okButton.addActionListener(new OkAction(this));
		buttonPanel.add(okButton);
		applyButton = new JButton();
		applyButton.setText("\u00dcbernehmen");
		applyButton.addActionListener(new ApplyAction(this));
		buttonPanel.add(applyButton);
		cancelButton = new JButton();
		cancelButton.addActionListener(new CancelAction(this));
		cancelButton.setText("Abbrechen");
		buttonPanel.add(cancelButton);	
		titleLabel = new JLabel();
		add(titleLabel,BorderLayout.NORTH);
		titleLabel.setBorder(new CompoundBorder(new MatteBorder(0,0,1,0,Color.darkGray),new EmptyBorder(10,10,10,10)));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setFont(titleLabel.getFont().deriveFont(16f));
		pageHolder = new JPanel(new BorderLayout());
		pageHolder.setBorder(new EmptyBorder(0,10,0,10));
		// pageHolder takes the CENTER of listPanel, so the page fills the space to the right of
		// the list.
		listPanel.add(pageHolder, BorderLayout.CENTER);
		getContentPane().add(listPanel, BorderLayout.CENTER);
	}

	/**
	 * Shows pp in place of the current page and selects it in the list. A null page is rejected
	 * with IllegalArgumentException, and a page that is not a Component fails the cast.
	 */
	protected final void setCurrentPage(SettingsPage pp) {
		if (pp != null) {
			if (currentPage != null) {
				// The old page is removed first, so the holder's CENTER keeps only one page.
				pageHolder.remove((Component)currentPage);
				((Component)currentPage).setVisible(false);
			}
			// Keeps the list selection in step with the page, and scrolls the list to it when the
			// page is set directly.
			itemList.setSelectedValue(pp, true);
			this.currentPage = pp;
			pageHolder.add((Component)currentPage, BorderLayout.CENTER);
			((Component)currentPage).setVisible(true);
			titleLabel.setText(currentPage.getDescription());
		}
		else {
			throw new IllegalArgumentException("Die einzelnen Elemete von der CompListe m\u00fcssen von der Klasse Component abgeleitet sein!");
		}
		
	}
	
	/**
	 * children must hold ListEntry objects. Each call builds a new visibleItems list, and setting
	 * the selection to index 0 shows that page through SelectionListener.
	 */
	public final void setItems(List children){
		this.allItems = children;
		this.visibleItems = new ArrayList();
		for (ListEntry entry : (List<ListEntry>)children) {
			// Only entries whose page reports available are listed; for example, four entries with
			// one unavailable give three rows.
			if(entry.getPage().isAvailable()){
				visibleItems.add(entry);
			}
		}
		
		// Re-reads the description, which may have changed since the page was first shown.
		if (currentPage != null){
			titleLabel.setText(currentPage.getDescription());
		}
		// With no available entries nothing is selected and the previous page stays in the holder.
		// The selection is cleared first, so the first page is shown even when index 0 was
		// already selected.
		if(visibleItems.size() > 0){
			itemList.clearSelection();
			itemList.setSelectedIndex(0);
		}
	}
	
	/**
	 * Hooks called from the OK, Apply and Cancel buttons; subclasses decide what each one does.
	 */
	protected abstract void onOk();
	protected abstract void onApply();
	protected abstract void onCancel();
	
	/**
	 * All three buttons are removed and added back in the order OK, Apply, Cancel, so the
	 * replacement keeps its place in the FlowLayout. The old button is only removed from the
	 * panel.
	 */
	public final void setCancelButton(JButton cancelButton) {
		buttonPanel.remove(okButton);
		buttonPanel.remove(applyButton);
		buttonPanel.remove(this.cancelButton);
		this.cancelButton = cancelButton;
		this.cancelButton.addActionListener(new CancelButtonListener(this));
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(this.cancelButton);
	}

	/**
	 * Same re-add pattern as setCancelButton, so Apply stays in the middle.
	 */
	public final void setApplyButton(JButton applyButton) {
		buttonPanel.remove(okButton);
		buttonPanel.remove(this.applyButton);
		buttonPanel.remove(cancelButton);
		this.applyButton = applyButton;
		this.applyButton.addActionListener(new ApplyButtonListener(this));
		buttonPanel.add(okButton);
		buttonPanel.add(this.applyButton);
		buttonPanel.add(cancelButton);
	}

	/**
	 * Same re-add pattern as setCancelButton, so OK stays first.
	 */
	public final void setOkButton(JButton okButton) {
		buttonPanel.remove(this.okButton);
		buttonPanel.remove(applyButton);
		buttonPanel.remove(cancelButton);
		this.okButton = okButton;
		this.okButton.addActionListener(new OkButtonListener(this));
		buttonPanel.add(this.okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
	}
	
	/**
	 * Refreshes the superclass and the list model, then filters the pages again and restores the
	 * earlier selection.
	 */
	@Override
	public final void refresh() {
		super.refresh();
		((ItemListModel)itemList.getModel()).refresh();
		// Read before setItems, because setItems moves the selection to index 0.
		int selectedIndex  = itemList.getSelectedIndex();
		if(allItems != null && allItems.size() > 0){
			setItems(allItems);
		}
		// Restores the old row and, through SelectionListener, its page. For example, with index 2
		// selected, setItems shows page 0 and then index 2 is shown again. If filtering left fewer
		// rows than that index, JList ignores the call and row 0 stays selected.
		itemList.setSelectedIndex(selectedIndex);
	}
}
