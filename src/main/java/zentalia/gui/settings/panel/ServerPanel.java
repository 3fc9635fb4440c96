package zentalia.gui.settings.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import app.settings.SettingsPage;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.LocalizedColumn;
import zentalia.gui.ColorCellRenderer;
import zentalia.gui.MainWindow;
import zentalia.gui.ServerDialog;
import zentalia.main.LanguageKey;
import zentalia.main.Server;
import zentalia.main.Settings;

/**
 * The Server panel is the panel, which
 * controlls the server list of the Settings.
 * 
 */
public final class ServerPanel
	extends JPanel implements SettingsPage {

	/**
	 * {@inheritDoc}
	 * @return Value of LanguageKey {@link LanguageKey#WB_SETTING_SERVERDATEN_MENU}
	 */
	@Override
	public final String getLabel() {
		return LanguageKey.WB_SETTING_SERVERDATEN_MENU.getValue();
	}

	/**
	 * {@inheritDoc}
	 * @return Value of LanguageKey {@link LanguageKey#WB_SETTING_SERVERDATEN_TITEL}
	 */
	@Override
	public final String getDescription() {
		return LanguageKey.WB_SETTING_SERVERDATEN_TITEL.getValue();
	}

	/**
	 * Table to manage the servers.
	 */
	private JTable serverTable;
	
	/**
	 * Columns of the server table
	 */
	LocalizedColumn[] columns;
	
	/**
	 * Table model for the server table.
	 */
	private ServerTableModel tableModel;
	
	/**
	 * Parent window variable
	 */
	private Window owner;
	
	/**
	 * For internal use ony.<br>
	 * Creates a new server panel with a list of server,
	 * which manages servers, which can be selected in the main window.
	 * @param parent The window, which created this window!
	 */
	public ServerPanel(Window parent) {
		super();
		
		// A parent window is required; addServer casts it to Frame or Dialog.
		if (parent == null) {
			throw new IllegalStateException("vaterFenster darf nicht den Wert null sein!");
		}
		
		this.owner = parent;
		
		
		this.setLayout(new BorderLayout());
		
		this.columns = new LocalizedColumn[5];
		
		JScrollPane scrollPane = new JScrollPane();
		this.add(scrollPane, BorderLayout.CENTER);
		
		this.serverTable = new JTable();
		scrollPane.setViewportView(this.serverTable);
		this.serverTable.addKeyListener(new QueueKeyListener(this));
		this.serverTable.addMouseListener(new QueueMouseListener(this));
		// 0 is single selection, so at most one server row is selected at a time.
		this.serverTable.setSelectionMode(0);
		this.serverTable.setShowVerticalLines(false);
		
		this.columns[0] = new LocalizedColumn(this.owner, this.serverTable, LanguageKey.WB_SETTING_FARBE);
		this.columns[1] = new LocalizedColumn(this.owner, this.serverTable, LanguageKey.WB_SETTING_AKTIVIERT);
		this.columns[2] = new LocalizedColumn(this.owner, this.serverTable, LanguageKey.WB_SETTING_BESCHREIBUNG);
		this.columns[3] = new LocalizedColumn(this.owner, this.serverTable, LanguageKey.WB_SETTING_SSL);
		this.columns[4] = new LocalizedColumn(this.owner, this.serverTable, LanguageKey.WB_SETTING_CONNECTION);
				
		this.serverTable.getColumnModel().addColumn(this.columns[0]);
		this.serverTable.getColumnModel().addColumn(this.columns[1]);
		this.serverTable.getColumnModel().addColumn(this.columns[2]);
		this.serverTable.getColumnModel().addColumn(this.columns[3]);
		this.serverTable.getColumnModel().addColumn(this.columns[4]);
		
		this.tableModel = new ServerTableModel(this,this.owner);
		
		this.serverTable.setModel(this.tableModel);
				
		// Selects the first server when there is one, so edit and delete have a target.
		if (this.tableModel.getRowCount() > 0) {
			this.serverTable.getSelectionModel().setSelectionInterval(0, 0);
		}
				
	    this.serverTable.setDefaultRenderer(Color.class, new ColorCellRenderer());
		
		HtmlLabel labelServerListe = new HtmlLabel(this.owner, 
			LanguageKey.WB_SETTING_LISTNNTPNNTPS);
		
		labelServerListe.setBorder(new EmptyBorder(0, 0, 5, 0));
		
		scrollPane.setColumnHeaderView(labelServerListe);
		this.add(labelServerListe, BorderLayout.NORTH);
		
		this.sizeColumns();
		
		JPanel buttonPanel = new JPanel();
		
		
		FlowLayout layout = new FlowLayout();
		
		layout.setVgap(0);
		layout.setHgap(10);
		
				
		buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		
		
		buttonPanel.setLayout(layout);
		
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		
		Button btnAdd = new Button(this.owner,LanguageKey.WB_BTN_SERVER_HINZUFUEGEN);
		
		btnAdd.addActionListener(new AddServerListener(this));
		
		buttonPanel.add(btnAdd);
		
		
		Button btnEdit = new Button(this.owner,LanguageKey.WB_BTN_SERVER_BEARBEITEN);
		
		btnEdit.addActionListener(new EditServerListener(this));
		
		buttonPanel.add(btnEdit);
		
		
		Button btnDelete = new Button(this.owner,LanguageKey.WB_BTN_SERVER_LOESCHEN);
		
		btnDelete.addActionListener(new DeleteServerListener(this));
		
		buttonPanel.add(btnDelete);
		
	}
	
	/**
	 * Starts the add procedure of a server.
	 */
	protected final void addServer() {
		ServerDialog dialog = null;
		if (owner instanceof Frame) {
			// Any owner that is not a Frame is cast to Dialog, so the owner must be one of the
			// two.
			dialog = new ServerDialog((Frame)owner,null, LanguageKey.WB_SETTINGWINDOW);
		} else {
			dialog = new ServerDialog((Dialog)owner,null, LanguageKey.WB_SETTINGWINDOW);		}
		
		// 10000: dialog confirmed by the user
		if (dialog.showDialog() == 10000) {
			
			Server s = dialog.getServer();
			ServerTableModel model = (ServerTableModel) serverTable.getModel();
			
			// The server list in Settings is edited directly, which is why reset() has nothing to
			// store.
			Settings.getServers().add(s);
			
			model.fireTableChanged();
		}
		
	}
	
	/**
	 * Starts the edit procedure of a server.
	 */
	protected final void editServer() {
		// If nothing is selected or the lookup fails, the exception is swallowed and nothing
		// happens.
		try {
			ServerDialog dialog = new ServerDialog(MainWindow.getInstance(),
					ServerTableModel.getItem(serverTable.getSelectedRow()),
					 LanguageKey.WB_SETTINGWINDOW);
			
			if (dialog.showDialog() == 10000) {
				tableModel.fireTableChanged();
			}
		} catch (Exception ex) {
			return;
		} 
	}
	
	/**
	 * Starts the delete server procedure.
	 */
	protected final void deleteServer() {
		try {
			
			ServerTableModel model = tableModel;
			
			// With no selection the row is -1, the get throws and nothing is removed.
			int row = serverTable.getSelectedRow();
			
			Server s = Settings.getServers().get(row);
			
			// The server is released before it is removed from the list.
			s.release();
			
			Settings.getServers().remove(row);
						
			model.notifyRowsChanged();
			
		} catch (Exception ex) {
			return;
		}
		
	}
	
	/**
	 * Sizes the columns of the table proportional 
	 * to the rest of the table.
	 */
	final void sizeColumns() {
		
		
		// The widths are relative: of 210 in total, the description gets 176 and the other columns
		// 4 or 10 each.
		serverTable.getColumnModel().getColumn(0).setPreferredWidth(4);
		serverTable.getColumnModel().getColumn(1).setPreferredWidth(10);
		serverTable.getColumnModel().getColumn(2).setPreferredWidth(176);
		serverTable.getColumnModel().getColumn(3).setPreferredWidth(10);
		serverTable.getColumnModel().getColumn(4).setPreferredWidth(10);;

		
	}

	/**
	 * It is not used.
	 */
	@Override
	public final void reset() {
		// NOP
	}
	
	/**
	 * It is not used. 
	 */
	@Override
	public final void refresh() {
	}
	
	/**
	 * Returns always true.
	 */
	@Override
	public final boolean isAvailable() {
		return true;
	}
}
