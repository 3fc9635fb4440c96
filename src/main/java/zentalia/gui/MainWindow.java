/*
 * Builds and runs the application's main frame as a lazily created singleton. The constructor lays
 * out menus, tool bars, a download tree above a read-only log area and a status bar, and wires
 * each command to a listener. Most tree commands are registered twice, once in the edit menu and
 * once in the tree's context menu, under separate MenuAction keys. Their dispatch listeners go
 * into menuItemsByKey and their handlers into TreeActionHandler.buttonStates; showConfigDialog
 * passes that map and the current selection to ButtonVisibilityAction. After getInstance,
 * restoreLayout must be called to install the real tree model, start the one-second refresh timer,
 * apply saved settings and show the frame, and saveWindowSettings writes the XML file that
 * restoreLayout reads.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import app.focus.ArrayFocusTraversalPolicy;
import app.settings.MessageDialogs;
import app.settings.RegexTextField;
import app.ui.CheckBox;
import app.ui.HtmlLabel;
import app.ui.Menu;
import app.ui.MenuItem;
import app.ui.ToggleMenuItem;
import app.widgets.RememberingFileChooser;
import app.widgets.SemaphoreList;
import app.widgets.TextContextMenu;
import app.widgets.XmlVariable;

import zentalia.gui.jtabletree.NzbTreeModel;
import zentalia.main.ActiveListener;
import zentalia.main.AppConfig;
import zentalia.main.DownloadJob;
import zentalia.main.DownloadJob2;
import zentalia.main.LanguageKey;
import zentalia.main.MenuAction;
import zentalia.main.WorkerThread;
import zentalia.main.Settings;
import zentalia.main.UploadJob;
import zentalia.main.action.ButtonVisibilityAction;
import zentalia.main.action.CancelAction;
import zentalia.main.action.CheckboxAction;
import zentalia.main.action.ChangeCategoryAction;
import zentalia.main.action.CopyToClipboardAction;
import zentalia.main.action.ExportNzbAction;
import zentalia.main.action.HeaderCheckAction;
import zentalia.main.action.LogAction;
import zentalia.main.action.PromptAction;
import zentalia.main.action.RefreshAction;
import zentalia.main.action.RemoveItemAction;
import zentalia.main.action.RenameAction;
import zentalia.main.action.ReportAction;
import zentalia.main.action.RepostAction;
import zentalia.main.action.SelectionAction;
import zentalia.main.action.SetCredentialsAction;
import zentalia.main.action.ShowDetailsAction;
import zentalia.main.action.StopAction;
import zentalia.main.action.TreeActionHandler;

import zentalia.util.AppUtils;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * <p>
 * Main window of the application: menus, tool bars, the download tree and the log area.
 * </p>
 */

public class MainWindow extends JFrame implements ActiveListener {

	/**
	 * Null when SystemTray.isSupported() is false, because the constructor fetches the tray only
	 * on supported platforms.
	 */
	SystemTray systemTray;

	/**
	 * Created only on platforms with a system tray. It opens trayMenu through
	 * RightClickPopupListener and runs RestoreAction on its action event. It stays null otherwise,
	 * so any use must check for null first.
	 */
	TrayIcon trayIcon;

	protected boolean exiting = false;

	/**
	 * Popup for the tray icon with restore, close and exit entries; null when the platform has no
	 * tray.
	 */
	JPopupMenu trayMenu;

	/**
	 * Status-bar combo of info lines. Its model starts from DownloadJob.getInfoLines() and is
	 * refilled by updateInfoCombo, and its selected index is saved as ComboInfo.
	 */
	JComboBox infoCombo;

	private Menu fileMenu;

	private Menu editMenu;

	private Menu helpMenu;

	private CheckBox exitCheckBox;

	/**
	 * Maps each MenuAction to the ButtonDispatchListener that wraps its menu item or button. An
	 * EnumMap keeps one value per key, so items shown both in the edit menu and in the context
	 * menu use distinct keys such as DELETE and DELETE2; reusing a key would replace the earlier
	 * entry.
	 */
	EnumMap menuItemsByKey = new EnumMap(MenuAction.class);

	private JPanel statusPanel;

	JToggleButton toggleButton;

	private JComboBox speedLimitCombo;

	private JPopupMenu contextMenu;

	private Menu donateMenu;

	private JMenuBar menuBar;

	private JScrollPane logScrollPane;

	private JSplitPane mainSplitPane;

	/**
	 * Split pane size from the previous adjustDividerLocation call. Its zero height at start makes
	 * the first call fall back to the default ratio.
	 */
	private Dimension lastSplitSize = new Dimension(0,0);

	/**
	 * Components that hideComponents hides together; the constructor adds only the donate menu.
	 */
	private ArrayList componentsToToggle = new ArrayList();

	DndTreeTable downloadTree;

	private JScrollPane treeScrollPane;

	/**
	 * Model installed by restoreLayout; until then it is null, and getTreeTableModel returns null.
	 */
	private NzbTreeModel treeTableModel;

	private JTextArea logTextArea;

	/**
	 * Fires StatusUpdateListener every 1000 ms. It is created at the end of the constructor and
	 * started only in restoreLayout.
	 */
	private Timer refreshTimer;

	/**
	 * Resolved once when the class loads, inside the data directory under the resolved home
	 * directory. restoreLayout reads this file and saveWindowSettings writes it.
	 */
	private static final File windowSettingsFile = new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME).getAbsolutePath()+"/"+"windowsetting.jb");

	private TreeDropTarget treeDropHandler;

	private CellView treeSelectionHandler;

	/**
	 * Shows the active state reported through onActiveChanged; clicks on it go to
	 * ToggleFlagListener.
	 */
	private JToggleButton lockToggle;

	/**
	 * Download limit input. applySpeedLimits parses its text, and updateDownloadLimit forces it to
	 * 100 and disables it when the speed limit is off.
	 */
	RegexTextField downloadLimitField;

	RegexTextField uploadLimitField;

	private JSpinner autoScrollSpinner;

	private CheckBox autoScrollCheckBox;

	JToggleButton speedToggle;

	private JToggleButton reportToggle;

	/**
	 * The single window, created on demand by getInstance; isCreated reports whether it exists
	 * yet.
	 */
	private static MainWindow instance;

	/**
	 * Must run after getInstance and before the window is used. It replaces the placeholder tree
	 * model with one built from the given nodes, installs a new CellView as icon cell, starts the
	 * refresh timer and then applies saved settings. An exception in the outer try (a missing
	 * file, a missing Columns element, a non-numeric value, or more saved entries than table
	 * columns) jumps to the default layout in the catch block. Settings applied before the failure
	 * stay in place.
	 */
	public final void restoreLayout(PlaceholderNode treeTablenodes) {

		treeTableModel = new NzbTreeModel(treeTablenodes);

		treeScrollPane.setViewportView(downloadTree);

		downloadTree.setModel(treeTableModel);

		treeSelectionHandler = new CellView(downloadTree);

		downloadTree.setIconCell(treeSelectionHandler);

		refreshTimer.start();

		try {

			DefaultTableColumnModel dtcm = (DefaultTableColumnModel)downloadTree.getColumnModel();

			Document document = XmlVariable.loadDocument(windowSettingsFile);

			Element root = document.getRootElement();

			Element columns = root.getChild("Columns");

			List columnList = columns.getChildren("Column");

			// Entries are matched to columns by view position: entry i sets the model index,
			// header and preferred width of the column at position i, so a saved column order
			// comes back. For example, a first entry with ModelIndex 2 and Width 80 puts model
			// column 2, under its own header name, first at 80 pixels.
			for (int i = 0; i < columnList.size(); i++) {

				Element columnWidth = ((Element)columnList.get(i)).getChild("Width");

				Element columnModelIndex = ((Element)columnList.get(i)).getChild("ModelIndex");

				TableColumn column = dtcm.getColumn(i);

				column.setModelIndex(Integer.parseInt(columnModelIndex.getText()));

				// The header is looked up again because setting a new model index leaves the
				// column's old header value unchanged.
				column.setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(column.getModelIndex()));

				column.setPreferredWidth(Integer.parseInt(columnWidth.getText()));

			}

			// Window size and state are in their own try. A broken Window element is then only
			// logged and does not undo the column layout or skip the settings that follow.
			try  {

				Element window = root.getChild("Window");

				// When the elements are missing, the defaults are 800 by 600 and a maximized
				// state.
				int width = XmlVariable.getChildInt(window, "Width", 800);

				int height = XmlVariable.getChildInt(window, "Height", 600);

				int state = XmlVariable.getChildInt(window, "State", MAXIMIZED_BOTH);

				// Sizes below the 640 by 480 minimum set in the constructor are ignored and the
				// current size is kept. For example, a saved 600 by 700 changes nothing.
				if (width >= 640 && height >= 480)  {

					this.setSize(width, height);
				}

				// Passing null centres the frame on the screen.
				this.setLocationRelativeTo(null);

				// An iconified state is never restored, and neither is the value -99999.
				// saveWindowSettings stores 0 for both maximized and iconified windows, so a
				// window saved maximized gets the normal state 0 at its saved size.
				if (state != JFrame.ICONIFIED && state != -99999) {

					this.setExtendedState(state);
				}

			}
			catch (Exception e) {

				AppUtils.logException(e);

			}

			//autoscroll

			autoScrollCheckBox.setSelected(XmlVariable.getChildBoolean(root, "AutoScroll", true));

			//upload limit

			Settings.setSpeedLimitUpload(XmlVariable.getChildInt(root, "SpeedLimitUpload", 0));

			// A value above zero is shown as its number, while zero or a negative value shows "0";
			// the stored setting keeps a negative value.
			uploadLimitField.setText(Settings.getSpeedLimitUpload() > 0 ? ""+Settings.getSpeedLimitUpload() : "0" );

			//download limit
			Settings.setSpeedLimitDownload(XmlVariable.getChildInt(root, "SpeedLimitDownload", 0));

			// Shows the restored download limit, or forces it to 100 and disables the field when
			// the speed limit is off.
			updateDownloadLimit();

			//speed combo

			speedLimitCombo.setSelectedIndex(XmlVariable.getChildInt(root, "ComboSpeed", 0));

			//speed on

			Settings.setKeepArchives(XmlVariable.getChildBoolean(root, "SpeedLimitActivated", false) ? true : (!Settings.isSpeedLimitEnabled()));

			// The line above stores true when the saved SpeedLimitActivated flag is true, and
			// otherwise the opposite of Settings.isSpeedLimitEnabled(). So a saved false with the
			// limit enabled gives false, and a saved false with it disabled gives true. The toggle
			// then mirrors the stored value.
			speedToggle.setSelected(Settings.isKeepArchives());

			// The default -1 passes the size check below and clears the selection. An index equal
			// to or beyond the number of entries is skipped.
			int infoComboIndex = XmlVariable.getChildInt(root, "ComboInfo", -1);

			if (infoCombo.getModel().getSize() > infoComboIndex) {

				infoCombo.setSelectedIndex(infoComboIndex);

			}

		} catch (Exception e) {

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(0).setModelIndex(2);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(0).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(2));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(0).setPreferredWidth(80);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(1).setModelIndex(0);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(1).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(0));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(1).setPreferredWidth(80);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(2).setModelIndex(1);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(2).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(1));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(2).setPreferredWidth(300);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(3).setModelIndex(3);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(3).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(3));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(3).setPreferredWidth(140);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(4).setModelIndex(4);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(4).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(4));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(4).setPreferredWidth(140);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(5).setModelIndex(5);

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(5).setHeaderValue(((NzbTreeModel) downloadTree.getTree().getModel()).getColumnName(5));

			((DefaultTableColumnModel)downloadTree.getColumnModel()).getColumn(5).setPreferredWidth(75);

			// Fallback layout used when restoring failed: the six columns above get model indices
			// 2, 0, 1, 3, 4, 5 with widths 80, 80, 300, 140, 140 and 75. The download limit is
			// reset to 0 and passed through updateDownloadLimit, which turns it into 100 when the
			// speed limit is off.
			Settings.setSpeedLimitDownload(0);

			updateDownloadLimit();

		}

		// The frame is shown whether or not the saved settings could be read.
		setVisible(true);

	}

	/**
	 * Hides every component registered in componentsToToggle. Each entry is handled in its own
	 * try, so a failing cast or call on one entry is swallowed and the rest are still hidden.
	 */
	public final void hideComponents() {

		Iterator iterator = componentsToToggle.iterator();

		while (iterator.hasNext()) {

			try {

				JComponent component = (JComponent) iterator.next();

				component.setVisible(false);
			}
			catch (Exception ex) {

			}
		}
	}

	/**
	 * Private, so getInstance is the only way to create the window. It builds the whole component
	 * tree but leaves the frame disabled and invisible; restoreLayout later installs the real
	 * model and shows it.
	 */
	private MainWindow() {

		super();

		this.setEnabled(false);

		// Registers this window for active-state changes. These arrive through onActiveChanged,
		// which sets the lock toggle.
		Settings.connectionListeners.add(this);

		// The 640 by 480 minimum matches the lower bound restoreLayout accepts for a saved size.
		this.setMinimumSize(new Dimension(640,480));

		this.setSize(new Dimension(640,480));

		setIconImage(AppConfig.DEFAULT_ICON.getImage());

		// With DO_NOTHING_ON_CLOSE set below, closing the frame does nothing by itself, so any
		// close behaviour comes from this listener.
		this.addWindowListener(new TrayWindowListener(this));

		final RestoreAction restoreAction = new RestoreAction(this);

		// All tray objects are built only inside this block, so trayMenu, trayIcon and systemTray
		// stay null on platforms without tray support.
		if (SystemTray.isSupported()) {

			trayMenu = new JPopupMenu();

			trayIcon =
					new TrayIcon(AppConfig.DEFAULT_ICON.getImage(), AppConfig.versionText);

			trayIcon.addMouseListener(new RightClickPopupListener(this));


			JMenuItem tmp = new MenuItem(this, LanguageKey.WB_Menu_TrayIcon_Wiederherstellen);

			tmp.addActionListener(restoreAction);

			trayMenu.add(tmp);

			JMenuItem closeItem = new MenuItem(this, LanguageKey.WB_Menu_Spenden_MenuSchließen);

			tmp.addActionListener(new HidePopupAction(this));

			trayMenu.add(closeItem);

			trayMenu.addSeparator();

			HashMap params = new HashMap();

			params.put("$SPONSOR", "SSL-News");

			tmp = new MenuItem(this, LanguageKey.WB_Menu_TrayIcon_ZentaLiaBeenden);

			tmp.addActionListener(new ExitAction(this));

			tmp.setIcon(Icons.exitIcon);

			trayMenu.add(tmp);

			systemTray = SystemTray.getSystemTray();

			trayIcon.setImageAutoSize(true);

			// A plain action on the tray icon and the restore entry of the tray menu run the same
			// RestoreAction instance.
			trayIcon.addActionListener(restoreAction);

		}

		// Lets the platform choose the first position; restoreLayout centres the frame later.
		this.setLocationByPlatform(true);

		getContentPane().setLayout(new BorderLayout());

		getContentPane().setFocusTraversalPolicyProvider(true);

		getContentPane().setFocusCycleRoot(true);

		setTitle(Settings.getWindowTitle());

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		menuBar = new JMenuBar();

		menuBar.setBackground(getBackground());

		menuBar.setBorderPainted(false);

		//file menu

		final MainWindow window = this;

		window.fileMenu = new Menu(window, LanguageKey.WB_MENU_DATEI);

		window.menuBar.add(window.fileMenu);

		JMenuItem tmp = new MenuItem(window, LanguageKey.WB_MENU_ADD_DOWNLOADJOB);

		tmp.setIcon(Icons.addDownloadIcon);

		tmp.addActionListener(new OpenNzbListener(window));

		window.fileMenu.add(tmp);



		tmp = new MenuItem(window, LanguageKey.WB_MENU_ADD_UPLOADJOB);

		tmp.setIcon(Icons.addUploadIcon);

		tmp.addActionListener(new ShowAddWindowListener(window));

		window.fileMenu.add(tmp);



		tmp = new MenuItem(window, LanguageKey.WB_MENU_ADD_UPLOAD_BATCHJOB);

		tmp.setIcon(Icons.addBatchIcon);

		tmp.addActionListener(new ShowBatchJobListener(window));

		window.fileMenu.add(tmp);



		window.fileMenu.addSeparator();

		//headercheck/read

		tmp = new MenuItem(window, LanguageKey.WB_MENU_LESE_HEADER);

		tmp.addActionListener(new InputMidDialogAction(window));

		window.fileMenu.add(tmp);



		window.fileMenu.addSeparator();

		tmp = new MenuItem(window, LanguageKey.WB_MENU_EINSTELLUNGEN);

		tmp.addActionListener(new ClearCurrentAction(window));

		tmp.setIcon(Icons.settingsIcon);

		window.fileMenu.add(tmp);



		window.fileMenu.addSeparator();

		tmp = new MenuItem(window, LanguageKey.WB_MENU_BEENDEN);

		tmp.setIcon(Icons.exitIcon);

		tmp.addActionListener(new ExitConfirmAction(window));

		window.fileMenu.add(tmp);

		//edit menu

		editMenu = new Menu(this, LanguageKey.WB_MENU_BEARBEITEN);

		menuBar.add(editMenu);

		window.helpMenu = new Menu(window, LanguageKey.WB_MENU_HILFE);

		window.menuBar.add(window.helpMenu);


		// addMenuItemWithIcon records the item in menuItemsByKey and its handler in
		// TreeActionHandler.buttonStates under the given MenuAction. These help entries are
		// therefore also part of the map passed to ButtonVisibilityAction.
		tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_MENU_JBINDOWNWEBSEITE, Icons.webSiteIcon, MenuAction.ZENTALIA_WEBSEITE, new OpenHomepageListener(window));

		tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_MENU_JBINDOWNFACEBOOK, Icons.facebookIcon, MenuAction.ZENTALIA_FACEBOOK, new OpenFacebookListener(window));

		HashMap params = new HashMap();

		params.put("$SPONSOR", "SSL-News");

		OpenNewsListener sponsorListener = new OpenNewsListener(window);

		MenuItem sponsorItem = new MenuItem(window, LanguageKey.WB_MENU_SPONSOR, params);

		window.helpMenu.add(sponsorItem);

		// Registered by hand because addMenuItem takes no parameter map for the label. It still
		// goes into both maps under JBIN_SPONSOR, with OpenNewsListener as its handler.
		window.menuItemsByKey.put(MenuAction.JBIN_SPONSOR, new ButtonDispatchListener(window, sponsorItem, MenuAction.JBIN_SPONSOR));

		TreeActionHandler.buttonStates.put(MenuAction.JBIN_SPONSOR, sponsorListener);

		sponsorItem.setIcon(Icons.sponsorIcon);

		window.helpMenu.addSeparator();

		// The key-file entry exists only when AppConfig.STANDARD_FEATURE is set; otherwise
		// KEY_FILE has no entry in either map.
		if (AppConfig.STANDARD_FEATURE) {

			tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_Hauptfenster_Menu_Hilfe_Schluesseldatei, Icons.keyFileIcon, MenuAction.KEY_FILE, new OpenKeyFileListener(window));

		}

		tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_Hauptfenster_Menu_Hilfe_UpdateCheck, Icons.updateCheckIcon, MenuAction.UPDATE_CHECK, new CheckUpdateListener(window));

		window.helpMenu.addSeparator();

		tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_LANGUAGE_EDITOR, Icons.languageEditorIcon, MenuAction.LANGUAGE_EDITOR, new ShowLanguageEditorListener(window));

		window.helpMenu.addSeparator();

		tmp = window.addMenuItemWithIcon(window.helpMenu, LanguageKey.WB_MENU_UEBERJBINDOWN, Icons.aboutIcon, MenuAction.UEBER_ZENTALIA, new ReloadSettingsListener(window));

		//donate menu

		window.donateMenu = new Menu(window, LanguageKey.WB_Menu_Spenden);

		// Registered so hideComponents can hide the whole donate menu.
		window.componentsToToggle.add(window.donateMenu);

		window.menuBar.add(window.donateMenu);

		window.addMenuItemWithIcon(window.donateMenu, LanguageKey.WB_Menu_Spenden_SpendenSeiteOeffnen, Icons.webSiteIcon, MenuAction.JBIN_DONATION_SITE, new OpenDonateListener(window));

		this.setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();

		toolBar.setFloatable(false);

		// The tool bar takes the top of the BorderLayout. The tree and log split pane later fills
		// the centre, and the status panel takes the bottom.
		this.getContentPane().add(toolBar, BorderLayout.NORTH);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));

		this.getContentPane().add(panel, BorderLayout.WEST);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));

		this.getContentPane().add(panel, BorderLayout.EAST);

		JToolBar buttonBar = new JToolBar();

		// Each group of buttons sits in its own inner tool bar with a fixed maximum size, laid out
		// left to right inside the outer tool bar.
		buttonBar.setMaximumSize(new Dimension(250,50));

		buttonBar.setLayout(new FlowLayout(FlowLayout.LEFT));

		toolBar.add(buttonBar);

		// Tool bar buttons are toggle buttons drawn as bare icons, with no content fill, focus
		// ring or border, and a second icon for the selected state.
		JToggleButton button = new JToggleButton();

		button.setContentAreaFilled(false);

		button.setFocusPainted(false);

		ToggleButtonRunListener toggleRunHandler = new ToggleButtonRunListener(this, button);

		button.addActionListener(toggleRunHandler);

		buttonBar.add(button);

		button.setIcon(Icons.downloadIcon);

		button.setSelectedIcon(Icons.downloadSelectedIcon);

		button.setToolTipText(LanguageKey.WB_MENU_ADD_DOWNLOADJOB.getText());

		button.setBorderPainted(false);


		JToggleButton uploadButton = new JToggleButton();

		uploadButton.setContentAreaFilled(false);

		uploadButton.setFocusPainted(false);

		AddWindowButtonListener toggleRunHandlerUpload = new AddWindowButtonListener(this, uploadButton);

		uploadButton.addActionListener(toggleRunHandlerUpload);

		uploadButton.setToolTipText(LanguageKey.WB_MENU_ADD_UPLOADJOB.getText());

		buttonBar.add(uploadButton);

		uploadButton.setIcon(Icons.uploadIcon);

		uploadButton.setSelectedIcon(Icons.uploadSelectedIcon);

		uploadButton.setBorderPainted(false);


		button = new JToggleButton();

		button.setContentAreaFilled(false);

		BatchJobButtonListener toggleRunHandlerBatch = new BatchJobButtonListener(this, button);

		button.addActionListener(toggleRunHandlerBatch);

		buttonBar.add(button);

		button.setIcon(Icons.batchIcon);

		button.setSelectedIcon(Icons.batchSelectedIcon);

		button.setFocusPainted(false);

		button.setBorderPainted(false);

		button.setToolTipText(LanguageKey.WB_MENU_ADD_UPLOAD_BATCHJOB.getText());


		lockToggle = new JToggleButton();

		if (Settings.isRunning()) {

			lockToggle.setSelected(true);

		}

		lockToggle.setSelectedIcon(Icons.lockedIcon);

		lockToggle.setIcon(Icons.unlockedIcon);

		buttonBar.add(lockToggle);

		lockToggle.setBorderPainted(false);

		lockToggle.setFocusPainted(false);

		ToggleFlagListener flagToggle = new ToggleFlagListener(this);

		lockToggle.addActionListener(flagToggle);

		lockToggle.setContentAreaFilled(false);

		lockToggle.setSelected(false);

		toggleButton = new JToggleButton();

		toggleButton.setBorderPainted(false);

		toggleButton.setFocusPainted(false);

		toggleButton.setContentAreaFilled(false);

		toggleButton.setIcon(Icons.speedIcon);

		toggleButton.setSelectedIcon(Icons.speedSelectedIcon);

		toggleButton.addActionListener(new OptionToggleListener(this));

		buttonBar.add(toggleButton);

		// The search and report buttons exist only with AppConfig.EXTRA_FEATURE. Without it
		// reportToggle stays null, and getReportToggle returns null.
		if (AppConfig.EXTRA_FEATURE) {

			buttonBar = new JToolBar();

			buttonBar.setMaximumSize(new Dimension(100,50));

			buttonBar.setLayout(new FlowLayout(FlowLayout.LEFT));

			toolBar.add(buttonBar);

			button = new JToggleButton();

			menuItemsByKey.put(MenuAction.SEARCH, new ButtonDispatchListener(this, button, MenuAction.SEARCH));

			button.setFocusPainted(false);

			button.setContentAreaFilled(false);

			button.addActionListener(new OpenSubDialogAction(this, button));

			buttonBar.add(button);

			button.setIcon(Icons.searchIcon);

			button.setSelectedIcon(Icons.searchSelectedIcon);

			button.setBorderPainted(false);

			reportToggle = new JToggleButton();

			// Starts disabled. It is registered under REPORT in both maps, with ReportAction as
			// its handler.
			reportToggle.setEnabled(false);

			menuItemsByKey.put(MenuAction.REPORT, new ButtonDispatchListener(this, reportToggle, MenuAction.REPORT));

			TreeActionHandler.buttonStates.put(MenuAction.REPORT,

					new ReportAction(this));

			reportToggle.setFocusPainted(false);

			reportToggle.setContentAreaFilled(false);

			buttonBar.add(this.reportToggle);

			reportToggle.setIcon(Icons.reportIcon);

			reportToggle.setSelectedIcon(Icons.reportSelectedIcon);

			reportToggle.setBorderPainted(false);

		}

		//move menu

		buttonBar = new JToolBar();

		// The group is wider, 240 instead of 210, when AppConfig.OPTIONAL_FEATURE also adds the
		// preview button.
		buttonBar.setMaximumSize(new Dimension(AppConfig.OPTIONAL_FEATURE ? 240 : 210,50));

		buttonBar.setLayout(new FlowLayout(FlowLayout.LEFT));

		toolBar.add(buttonBar);

		button = new JToggleButton();

		// The four move buttons are registered under TOP, UP, DOWN and BOTTOM. Their clicks go to
		// ToggleButtonAction, StopSelectedAction, ResumeSelectedAction and MoveSelectedAction, in
		// that order.
		menuItemsByKey.put(MenuAction.TOP, new ButtonDispatchListener(this, button, MenuAction.TOP));

		button.setFocusPainted(false);

		button.setContentAreaFilled(false);

		button.addActionListener(new ToggleButtonAction(this, button));

		buttonBar.add(button);

		button.setIcon(Icons.topIcon);

		button.setSelectedIcon(Icons.topSelectedIcon);

		button.setBorderPainted(false);


		button = new JToggleButton();

		menuItemsByKey.put(MenuAction.UP, new ButtonDispatchListener(this, button, MenuAction.UP));

		button.setFocusPainted(false);

		button.setContentAreaFilled(false);

		button.addActionListener(new StopSelectedAction(this, button));

		buttonBar.add(button);

		button.setIcon(Icons.upIcon);

		button.setSelectedIcon(Icons.upSelectedIcon);

		button.setBorderPainted(false);


		button = new JToggleButton();

		menuItemsByKey.put(MenuAction.DOWN, new ButtonDispatchListener(this, button, MenuAction.DOWN));

		button.setFocusPainted(false);

		button.setContentAreaFilled(false);

		button.addActionListener(new ResumeSelectedAction(this, button));

		buttonBar.add(button);

		button.setIcon(Icons.downIcon);

		button.setSelectedIcon(Icons.downSelectedIcon);

		button.setBorderPainted(false);


		button = new JToggleButton();

		menuItemsByKey.put(MenuAction.BOTTOM, new ButtonDispatchListener(this, button, MenuAction.BOTTOM));

		button.setFocusPainted(false);

		button.setContentAreaFilled(false);

		button.addActionListener(new MoveSelectedAction(this, button));

		buttonBar.add(button);

		button.setIcon(Icons.bottomIcon);

		button.setSelectedIcon(Icons.bottomSelectedIcon);

		button.setBorderPainted(false);


		button = new JToggleButton();

		menuItemsByKey.put(MenuAction.PREVIEW, new ButtonDispatchListener(this, button, MenuAction.PREVIEW));

		button.setFocusPainted(false);

		button.setContentAreaFilled(false);

		button.addActionListener(new SelectedStateAction(this, button));

		// The preview button is always created and registered under PREVIEW, but it is added to
		// the tool bar only when AppConfig.OPTIONAL_FEATURE is set.
		if (AppConfig.OPTIONAL_FEATURE) {

			buttonBar.add(button);

		}

		button.setIcon(Icons.previewIcon);

		button.setSelectedIcon(Icons.previewSelectedIcon);

		button.setBorderPainted(false);

		//speed

		buttonBar = new JToolBar();

		toolBar.add(buttonBar);

		buttonBar.setLayout(new GridBagLayout());

		buttonBar.setMaximumSize(new Dimension(400,50));

		HtmlLabel label = new HtmlLabel(this, LanguageKey.WB_HAUPTFENSTER_GESCHWINDIGKEIT);

		label.setBorder(new EmptyBorder(0,5,0,5));

		XmlVariable.addToGrid(buttonBar, label, 0,0, 1, 2, 1.0, 1.0, null);

		label = new HtmlLabel(this, LanguageKey.WB_HAUPTFENSTER_LIMIT_UPLOAD);

		label.setBorder(new EmptyBorder(0,5,0,5));

		XmlVariable.addToGrid(buttonBar, label, 1,0, 1, 1, 1.0, 1.0, null);

		uploadLimitField = new RegexTextField();

		// The upload field reacts to Enter and to focus changes; the download field below listens
		// only for keys.
		uploadLimitField.addKeyListener(new EnterKeyListener(this));

		uploadLimitField.addFocusListener(new FocusRefreshListener(this));

		uploadLimitField.setMinimumSize(new Dimension(40, 16));

		uploadLimitField.setMaximumSize(new Dimension(50,24));

		uploadLimitField.setPreferredSize(new Dimension(40,24));

		// The pattern accepts one to five digits or one fixed literal word. applySpeedLimits later
		// runs Integer.parseInt on the text, so any text that is not a plain number ends in the
		// invalid-speed message.
		uploadLimitField.setPattern("([0-9]{1,5}+)|(SendRecLog)");

		uploadLimitField.setMargin(new Insets(0, 2, 0, 2));

		XmlVariable.addToGrid(buttonBar, uploadLimitField, 2,0, 1, 1, 1.0, 1.0, null);

		uploadLimitField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		// Both limit fields start at "0"; restoreLayout replaces them with saved values.
		uploadLimitField.setText("0");

		label = new HtmlLabel(this, LanguageKey.WB_HAUPTFENSTER_LIMIT_DOWNLOAD);

		label.setBorder(new EmptyBorder(0,5,0,5));

		XmlVariable.addToGrid(buttonBar, label, 1,1, 1, 1, 1.0, 1.0, null);

		downloadLimitField = new RegexTextField();

		downloadLimitField.addKeyListener(new EnterKeyRefreshListener(this));

		downloadLimitField.setMinimumSize(new Dimension(40, 16));

		downloadLimitField.setMaximumSize(new Dimension(50,24));

		downloadLimitField.setPreferredSize(new Dimension(40,24));

		downloadLimitField.setPattern("([0-9]{1,5}+)|(SendRecLog)");

		downloadLimitField.setMargin(new Insets(0, 2, 0, 2));

		XmlVariable.addToGrid(buttonBar, downloadLimitField, 2,1, 1, 1, 1.0, 1.0, null);

		downloadLimitField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		downloadLimitField.setText("0");

		label = new HtmlLabel(this, LanguageKey.WB_BYTEPROSEK);

		label.setBorder(new EmptyBorder(0,5,0,5));

		XmlVariable.addToGrid(buttonBar, label, 3,0, 1, 2, 1.0, 1.0, null);

		speedToggle = new JToggleButton();

		speedToggle.setFocusPainted(false);

		speedToggle.setBorderPainted(false);

		speedToggle.addActionListener(new ServerFieldListener(this));

		speedToggle.setIcon(Icons.speedLimitIcon);

		speedToggle.setSelectedIcon(Icons.speedLimitSelectedIcon);

		speedToggle.setContentAreaFilled(false);

		XmlVariable.addToGrid(buttonBar, speedToggle, 4,0, 1, 2, 1.0, 1.0, null);

		//options

		buttonBar = new JToolBar();

		autoScrollCheckBox = new CheckBox(this, LanguageKey.WB_HAUPTFENSTER_AUTOSCROLL);

		// The spinner is created only when Settings.isFeatureFlag() is true; otherwise
		// autoScrollSpinner stays null.
		if (Settings.isFeatureFlag()) {

			autoScrollSpinner = new JSpinner();

			autoScrollSpinner.setMaximumSize(new Dimension(70, 25));

			toolBar.add(autoScrollSpinner);

			autoScrollSpinner.setPreferredSize(new Dimension(150, 1));

			// Range 1000 to 2000000 in steps of 1, starting at Settings.getReadBuffer().
			// SpinnerChangeListener is given the model and listens for its changes.
			SpinnerNumberModel model = new SpinnerNumberModel();

			model.setStepSize(new Integer(1));

			model.setMinimum(new Integer(1000));

			model.setMaximum(new Integer(2000000));

			model.setValue(Settings.getReadBuffer());

			model.addChangeListener(new SpinnerChangeListener(this, model));

			autoScrollSpinner.setModel(model);

		}

		exitCheckBox = new CheckBox(this, LanguageKey.WB_Hauptfenster_ExitBefehlAktiviert);

		this.mainSplitPane = new JSplitPane();

		mainSplitPane.addComponentListener(new ResizeListener(this));

		this.getContentPane().add(mainSplitPane, BorderLayout.CENTER);

		mainSplitPane.setAutoscrolls(true);

		// In a vertical split the left component is drawn on top, so the tree sits above the log
		// area. The divider starts 400 pixels down and is 2 pixels thick.
		mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		mainSplitPane.setDividerLocation(400);

		mainSplitPane.setDividerSize(2);

		treeScrollPane = new JScrollPane();

		mainSplitPane.setLeftComponent(treeScrollPane);

		// A temporary model around a placeholder node built from nulls; restoreLayout replaces it
		// with the real model.
		downloadTree = new DndTreeTable(new NzbTreeModel(new PlaceholderNode(null, null)));

		downloadTree.addTreeListener(new TreeCollapseListener(this));

		downloadTree.addTreeListener(new TreeExpandListener(this));

		downloadTree.addMouseListener(new TableMouseListener(this));

		downloadTree.setInheritsPopupMenu(true);

		downloadTree.addTreeListener(new SelectionChangeListener(this));

		downloadTree.addKeyListener(new MainKeyListener(this));

		downloadTree.setAutoscrolls(true);

		downloadTree.setDragEnabled(true);

		// The same TreeTransferHandler serves drags started in the tree and the TreeDropTarget
		// that handles drops.
		TreeTransferHandler handler = new TreeTransferHandler();

		downloadTree.setTransferHandler(handler);

		treeDropHandler =
				new TreeDropTarget(handler);

		downloadTree.setDropTarget(treeDropHandler);

		treeScrollPane.setViewportView(downloadTree);

		contextMenu = new JPopupMenu();

		contextMenu.setInheritsPopupMenu(true);

		contextMenu.addPopupMenuListener(new ContextMenuListener(this));

		downloadTree.addMouseListener(new PopupTriggerAdapter(contextMenu));

		// Pause exists twice: BREAK in the context menu and BREAK2 in the edit menu, each with its
		// own CheckboxAction. Both start disabled.
		ToggleMenuItem pauseItem = new ToggleMenuItem(this, LanguageKey.WB_MENU_PAUSE);

		pauseItem.setIcon(Icons.pauseIcon);

		menuItemsByKey.put(MenuAction.BREAK, new ButtonDispatchListener(this, pauseItem, MenuAction.BREAK));

		TreeActionHandler.buttonStates.put(MenuAction.BREAK, new CheckboxAction(this, pauseItem));

		pauseItem.setEnabled(false);

		contextMenu.add(pauseItem);

		ToggleMenuItem pauseItem2 = new ToggleMenuItem(this, LanguageKey.WB_MENU_PAUSE);

		pauseItem2.setIcon(Icons.pauseIcon);

		pauseItem2.setEnabled(false);

		menuItemsByKey.put(MenuAction.BREAK2, new ButtonDispatchListener(this, pauseItem2, MenuAction.BREAK2));

		TreeActionHandler.buttonStates.put(MenuAction.BREAK2, new CheckboxAction(this, pauseItem2));

		pauseItem2.setEnabled(false);

		editMenu.add(pauseItem2);

		contextMenu.addSeparator();

		editMenu.addSeparator();

		// From here on, each command is added once under the edit menu and once under the context
		// menu, with paired keys such as OPENDOWNLOADFOLDER and OPENDOWNLOADFOLDER2. Every item
		// made by addDisabledMenuItem starts disabled.
		tmp = addDisabledMenuItem(editMenu, LanguageKey.WB_MENU_OPEN_DOWNLOAD_FOLDER, MenuAction.OPENDOWNLOADFOLDER, new LogAction(this), false);

		tmp = addDisabledMenuItem(contextMenu, LanguageKey.WB_MENU_OPEN_DOWNLOAD_FOLDER, MenuAction.OPENDOWNLOADFOLDER2, new LogAction(this), false);

		tmp = addDisabledMenuItem(editMenu, LanguageKey.WB_MENU_EDIT_PASSWORDLIST, MenuAction.EDIT_PASSWORDLIST, new ShowDetailsAction(this), false);

		tmp = addDisabledMenuItem(contextMenu, LanguageKey.WB_MENU_EDIT_PASSWORDLIST, MenuAction.EDIT_PASSWORDLIST2, new ShowDetailsAction(this), false);

		// Submenus go through addMenu, which records them only in menuItemsByKey and puts nothing
		// into TreeActionHandler.buttonStates.
		Menu setStatMenu = addMenu(contextMenu, LanguageKey.WB_MENU_SET_STATUS, MenuAction.MENU_SETSTAT, null);

		Menu setStatMenu2 = addMenu(editMenu, LanguageKey.WB_MENU_SET_STATUS, MenuAction.MENU_SETSTAT2, null);

		tmp = addDisabledMenuItem(setStatMenu, LanguageKey.WB_MENU_RESTART, MenuAction.RESTART, new StopAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu2, LanguageKey.WB_MENU_RESTART, MenuAction.RESTART2, new StopAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu, LanguageKey.WB_MENU_RESTART_ERROR, MenuAction.RESTART_ERROR, new CancelAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu2, LanguageKey.WB_MENU_RESTART_ERROR, MenuAction.RESTART_ERROR2, new CancelAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu, LanguageKey.WB_MENU_HOCHGELADEN, MenuAction.HOCHGELADEN, new RefreshAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu2, LanguageKey.WB_MENU_HOCHGELADEN, MenuAction.HOCHGELADEN2, new RefreshAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu, LanguageKey.WB_MENU_HEADER_UEBERPRUEFEN, MenuAction.CHECK_AND_REPOST, new HeaderCheckAction(this), false);

		tmp = addDisabledMenuItem(setStatMenu2, LanguageKey.WB_MENU_HEADER_UEBERPRUEFEN, MenuAction.CHECK_AND_REPOST2, new HeaderCheckAction(this), false);

		//tools menu

		Menu pasteMenu = addMenu(contextMenu, LanguageKey.WB_MENU_TOOLS, MenuAction.MENU_TOOLS, null);

		Menu pasteMenu2 = addMenu(editMenu, LanguageKey.WB_MENU_TOOLS, MenuAction.MENU_TOOLS2, null);

		tmp = addDisabledMenuItem(pasteMenu, LanguageKey.WB_MENU_KOPIERE_IN_ZWISCHENABLAGE, MenuAction.CLIPBOARD, new CopyToClipboardAction(this), false);

		// Modifier 2 is the control mask, so the accelerator is Ctrl+C; the same binding is set on
		// both copies.
		tmp.setAccelerator((KeyStroke) KeyStroke.getAWTKeyStroke(KeyEvent.VK_C, 2));

		tmp = addDisabledMenuItem(pasteMenu2, LanguageKey.WB_MENU_KOPIERE_IN_ZWISCHENABLAGE, MenuAction.CLIPBOARD2, new CopyToClipboardAction(this), false);

		tmp.setAccelerator((KeyStroke) KeyStroke.getAWTKeyStroke(KeyEvent.VK_C, 2));

		// One TreeRefreshListener instance serves both show-header entries.
		TreeRefreshListener refreshHandler = new TreeRefreshListener(this);

		tmp = addDisabledMenuItem(pasteMenu, LanguageKey.WB_MENU_ZEIGE_HEADER, MenuAction.ZEIGE_HEADER, refreshHandler, false);

		tmp = addDisabledMenuItem(pasteMenu2, LanguageKey.WB_MENU_ZEIGE_HEADER, MenuAction.ZEIGE_HEADER2, refreshHandler, false);

		//edit menu

		Menu editcommandsMenu = addMenu(contextMenu, LanguageKey.WB_MENU_BEARBEITEN_AUFTRAG, MenuAction.MENU_BEARBEITEN_AUFTRAG, null);

		// Both edit-command submenus start hidden, but their items are still registered in both
		// maps.
		editcommandsMenu.setVisible(false);

		Menu editcommandsMenu2 = addMenu(editMenu, LanguageKey.WB_MENU_BEARBEITEN_AUFTRAG, MenuAction.MENU_BEARBEITEN_AUFTRAG2, null);

		editcommandsMenu2.setVisible(false);

		tmp = addMenuItem(editcommandsMenu, LanguageKey.WB_MENU_UMBENENNEN, MenuAction.UMBENENNEN, new RenameAction(this));

		tmp = addMenuItem(editcommandsMenu2, LanguageKey.WB_MENU_UMBENENNEN, MenuAction.UMBENENNEN2, new RenameAction(this));

		tmp = addMenuItem(editcommandsMenu, LanguageKey.WB_MENU_SUBJECT_BEARBEITEN, MenuAction.SUBJECT_BEARBEITEN, new SetCredentialsAction(this));

		tmp = addMenuItem(editcommandsMenu2, LanguageKey.WB_MENU_SUBJECT_BEARBEITEN, MenuAction.SUBJECT_BEARBEITEN2, new SetCredentialsAction(this));

		tmp = addMenuItem(editcommandsMenu, LanguageKey.WB_MENU_ABSENDER_BEARBEITEN, MenuAction.ABSENDER_BEARBEITEN, new PromptAction(this));

		tmp = addMenuItem(editcommandsMenu2, LanguageKey.WB_MENU_ABSENDER_BEARBEITEN, MenuAction.ABSENDER_BEARBEITEN2, new PromptAction(this));

		tmp = addMenuItem(editcommandsMenu, LanguageKey.WB_MENU_GRUPPEN_BEARBEITEN, MenuAction.GRUPPEN_BEARBEITEN, new SelectionAction(this));

		tmp = addMenuItem(editcommandsMenu2, LanguageKey.WB_MENU_GRUPPEN_BEARBEITEN, MenuAction.GRUPPEN_BEARBEITEN2, new SelectionAction(this));

		tmp = addMenuItem(editcommandsMenu, LanguageKey.WB_MENU_UPLOAD_ERWEITERN, MenuAction.UPLOAD_ERWEITERN, new ChangeCategoryAction(this));

		tmp = addMenuItem(editcommandsMenu2, LanguageKey.WB_MENU_UPLOAD_ERWEITERN, MenuAction.UPLOAD_ERWEITERN2, new ChangeCategoryAction(this));



		Menu orderMenu = addMenu(contextMenu, LanguageKey.WB_MENU_VERSCHIEBEN, MenuAction.MENU_VERSCHIEBEN, null);

		Menu orderMenu2 = addMenu(editMenu, LanguageKey.WB_MENU_VERSCHIEBEN, MenuAction.MENU_VERSCHIEBEN2, null);



		// One listener object per direction is shared by the context-menu and edit-menu entries.
		// Top uses RemoveSelectedListener, up uses StopSelectedListener, down uses
		// ResumeSelectedListener and bottom uses MoveSelectedListener.
		RemoveSelectedListener listener1 = new RemoveSelectedListener(this);

		StopSelectedListener listener2 = new StopSelectedListener(this);

		ResumeSelectedListener listener3 = new ResumeSelectedListener(this);

		MoveSelectedListener listener4 = new MoveSelectedListener(this);



		tmp = addDisabledMenuItem(orderMenu, LanguageKey.WB_MENU_NACH_GANZ_OBEN, MenuAction.NACH_GANZ_OBEN, listener1, false);

		// Ctrl+Page Up. The entries that follow use Ctrl+Up, Ctrl+Down and Ctrl+Page Down, each
		// bound on both menu copies.
		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 2) );



		tmp = addDisabledMenuItem(orderMenu2, LanguageKey.WB_MENU_NACH_GANZ_OBEN, MenuAction.NACH_GANZ_OBEN2, listener1, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 2) );



		tmp = addDisabledMenuItem(orderMenu, LanguageKey.WB_MENU_NACH_OBEN, MenuAction.NACH_OBEN, listener2, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 2) );



		tmp = addDisabledMenuItem(orderMenu2, LanguageKey.WB_MENU_NACH_OBEN, MenuAction.NACH_OBEN2, listener2, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 2) );



		tmp = addDisabledMenuItem(orderMenu, LanguageKey.WB_MENU_NACH_UNTEN, MenuAction.NACH_UNTEN, listener3, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 2) );



		tmp = addDisabledMenuItem(orderMenu2, LanguageKey.WB_MENU_NACH_UNTEN, MenuAction.NACH_UNTEN2, listener3, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 2) );



		tmp = addDisabledMenuItem(orderMenu, LanguageKey.WB_MENU_NACH_GANZ_UNTEN, MenuAction.NACH_GANZ_UNTEN, listener4, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 2) );



		tmp = addDisabledMenuItem(orderMenu2, LanguageKey.WB_MENU_NACH_GANZ_UNTEN, MenuAction.NACH_GANZ_UNTEN2, listener4, false);

		tmp.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 2) );



		// Unlike the other handlers, which get only this window, RepostAction also receives the
		// tree itself.
		tmp = addDisabledMenuItem(editMenu, LanguageKey.WB_MENU_REPOST, MenuAction.REPOST2, new RepostAction(downloadTree, this), false);

		tmp = addDisabledMenuItem(contextMenu, LanguageKey.WB_MENU_REPOST, MenuAction.REPOST, new RepostAction(downloadTree, this), false);

		contextMenu.addSeparator();

		editMenu.addSeparator();

		tmp = addDisabledMenuItemWithIcon(contextMenu, LanguageKey.WB_MENU_LOESCHEN, Icons.deleteIcon, MenuAction.DELETE, new RemoveItemAction(this), false);

		// Delete with no modifier, bound on both copies.
		tmp.setAccelerator( (KeyStroke) KeyStroke.getAWTKeyStroke(KeyEvent.VK_DELETE, 0) );



		tmp = addDisabledMenuItemWithIcon(editMenu, LanguageKey.WB_MENU_LOESCHEN, Icons.deleteIcon, MenuAction.DELETE2, new RemoveItemAction(this), false);

		tmp.setAccelerator( (KeyStroke) KeyStroke.getAWTKeyStroke(KeyEvent.VK_DELETE, 0) );



		contextMenu.addSeparator();

		editMenu.addSeparator();



		tmp = addDisabledMenuItemWithIcon(contextMenu, LanguageKey.WB_MENU_NZB_ERSTELLEN, Icons.nzbIcon, MenuAction.CREATE_NZB, new ExportNzbAction(this), false);

		tmp = addDisabledMenuItemWithIcon(editMenu, LanguageKey.WB_MENU_NZB_ERSTELLEN, Icons.nzbIcon, MenuAction.CREATE_NZB2, new ExportNzbAction(this), false);

		SelectionRefreshListener logHandler = new SelectionRefreshListener(this);

		tmp = addDisabledMenuItemWithIcon(contextMenu, LanguageKey.WB_MENU_LOGS, Icons.logIcon, MenuAction.SHOW_LOG, logHandler, false);

		tmp = addDisabledMenuItemWithIcon(editMenu, LanguageKey.WB_MENU_LOGS, Icons.logIcon, MenuAction.SHOW_LOG2, logHandler, false);

		this.statusPanel = new JPanel();

		this.setLocationRelativeTo(statusPanel);

		this.statusPanel.setLayout(new GridLayout(1, 0));

		this.getContentPane().add(statusPanel, BorderLayout.SOUTH);

		infoCombo = new JComboBox();

		infoCombo.setFocusable(false);

		infoCombo.setEditable(false);

		// The initial entries come from DownloadJob.getInfoLines(); updateInfoCombo later refills
		// the combo from UploadJob.getInfoLines().
		infoCombo.setModel(new ListComboBoxModel(this, DownloadJob.getInfoLines()));

		infoCombo.setBorder(new EmptyBorder(0,0,0,0));

		statusPanel.add(infoCombo);

		infoCombo.setBorder(BorderFactory.createLoweredBevelBorder());

		logScrollPane = new JScrollPane();

		mainSplitPane.setRightComponent(logScrollPane);

		logTextArea = new JTextArea();

		// Attaches a text context menu to the log; the returned object is not kept.
		new TextContextMenu(logTextArea);

		logTextArea.setMargin(new Insets(5,5,5,5));

		logScrollPane.getViewport().setLayout(
				new SafeViewportLayout(this));

		logScrollPane.setViewportView(logTextArea);

		// The log is read-only for the user, and appendLog is the only method in this class that
		// writes to it.
		logTextArea.setEditable(false);

		statusPanel.add(infoCombo);

		speedLimitCombo = new JComboBox();

		speedLimitCombo.setFocusable(false);

		// Two starting entries, both showing 0, one in the per-second unit and one in the per-hour
		// unit. updateSpeedCombo rebuilds the same two lines with live numbers.
		SemaphoreList newItems = new SemaphoreList();

		newItems.add(LanguageKey.WB_HAUPTFENSTER_GESCHWINDIGKEIT_CB.getValue() + " 0 " + LanguageKey.WB_BYTEPROSEK.getValue());

		newItems.add(LanguageKey.WB_HAUPTFENSTER_GESCHWINDIGKEIT_CB.getValue() + " 0 " + LanguageKey.WB_BYTEPERHOUR.getValue());

		speedLimitCombo.setModel(new ListComboBoxModel(this, newItems));

		speedLimitCombo.setBorder(new EmptyBorder(0,0,0,0));

		statusPanel.add(speedLimitCombo);

		speedLimitCombo.setBorder(BorderFactory.createLoweredBevelBorder());

		speedLimitCombo.setBackground(infoCombo.getBackground());

		// Keyboard focus order: upload button, lock toggle, option toggle, upload limit field,
		// speed toggle, then the tree.
		setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(new Component[] {uploadButton, lockToggle, toggleButton, uploadLimitField, speedToggle, downloadTree}));

		// Created last and not started here; restoreLayout starts it after installing the real
		// model.
		refreshTimer = new Timer(1000, new StatusUpdateListener(this));

	}

	/**
	 * Passes menuItemsByKey and the tree's current selection paths to ButtonVisibilityAction. Any
	 * exception is logged, and the items keep their current state.
	 */
	public final void showConfigDialog() {

		try {

			new ButtonVisibilityAction(this, menuItemsByKey).handlePaths(downloadTree.getSelectionPaths());

		}
		catch (Exception ex) {

			AppUtils.logException(ex);

		}
	}

	/**
	 * Null unless AppConfig.EXTRA_FEATURE created the report button.
	 */
	public final JToggleButton getReportToggle() {
		return this.reportToggle;
	}

	public final void setExitCommandSelected(boolean selected) {

		exitCheckBox.setSelected(selected);

	}

	/**
	 * Fetches the update XML and compares the builds it lists with AppConfig.BUILD, then offers to
	 * open the download page of the newest one. Returns true once a newer build was found, even if
	 * a later step such as opening the browser fails.
	 */
	public final boolean checkForUpdate() {

		boolean updateFound = false;

		try {

			URL url = new URL("https", "updates.example", 443, "/update.xml");

			Document d = XmlVariable.loadDocumentFromUrl(url);

			Element root = d.getRootElement();

			if (root != null) {

				String newestUrl = null;

				String versionType = null;

				long newestBuild = 0;

				int versionTypeNumber = 0;

				int version = 0;

				boolean dailyBuild = false;

				// serverBuild starts at the running build, so only a strictly higher build from
				// the server replaces it.
				long latestBuild = AppConfig.BUILD;

				long serverBuild = latestBuild;

				long firstDailyBuild = -1;

				// The daily-build element is read only when daily checks are on, and its values
				// are used only when its build is higher than the running one.
				if (Settings.isDailyBuildCheck()) {

					Element dailyElement = root.getChild("DailyBuild"+AppConfig.NAME_SUFFIX);

					if ((firstDailyBuild = XmlVariable.getChildLong(dailyElement, "Build", -1)) > latestBuild) {

						serverBuild = firstDailyBuild;

						newestUrl = XmlVariable.getChildString(dailyElement, "URL", null);

						newestBuild = XmlVariable.getChildLong(dailyElement, "Build", -1);

						versionType = XmlVariable.getChildString(dailyElement, "VersionType", null);

						versionTypeNumber = XmlVariable.getChildInt(dailyElement, "VersionTypeNumber", 0);

						dailyBuild = XmlVariable.getChildBoolean(dailyElement, "DailyBuild", false);

						version = XmlVariable.getChildInt(dailyElement, "Version", 0);

					}

				}

				// The release element replaces a daily build only with a strictly higher build.
				// With a running build 100, a daily build 105 and a release build 103, the daily
				// values stay; with a release build 110 the release values replace them.
				Element jbinElement = root.getChild("JBinVersion"+AppConfig.NAME_SUFFIX);

				long serverBuildNumber = -1;

				if ((serverBuildNumber = XmlVariable.getChildLong(jbinElement, "Build", -1)) > serverBuild) {

					serverBuild = serverBuildNumber;

					newestUrl = XmlVariable.getChildString(jbinElement, "URL", null);

					newestBuild = XmlVariable.getChildLong(jbinElement, "Build", -1);

					versionType = XmlVariable.getChildString(jbinElement, "VersionType", null);

					versionTypeNumber = XmlVariable.getChildInt(jbinElement, "VersionTypeNumber", 0);

					dailyBuild = XmlVariable.getChildBoolean(jbinElement, "DailyBuild", false);

					version = XmlVariable.getChildInt(jbinElement, "Version", 0);

				}

				// If neither element had a newer build, no dialog appears and updateFound stays
				// false.
				if (serverBuild > latestBuild) {

					updateFound = true;

					HashMap params = new HashMap();

					// Fills the $NAME placeholder of the dialog text with the version string built
					// from the chosen element's values.
					params.put("$NAME",AppUtils.buildVersionString(version, versionType, versionTypeNumber, newestBuild));

					if (MessageDialogs.showConfirmWithValues(this,
							LanguageKey.WB_Hauptfenster_Dlg_NeueVersionGefunden,
							LanguageKey.WB_Hauptfenster_Dlg_NeueVersionGefundenText,
							450, 110, 0, 1, params) == JOptionPane.YES_OPTION) {

						AppUtils.openBrowser(newestUrl);

					}
				}

			}
		} catch (Exception ex) {

			// Any failure while loading or reading the XML is logged and also shown in a dialog,
			// with the exception message as $ERROR_MESSAGE.
			AppUtils.logException(ex);

			HashMap params = new HashMap();

			params.put("$ERROR_MESSAGE",ex.getMessage());

			MessageDialogs.showMessageWithValues(this,
					LanguageKey.WB_Hauptfenster_Dlg_FehlerUpdateCheck_Titel,
					LanguageKey.WB_Hauptfenster_Dlg_FehlerUpdateCheck_Text,
					450, 110, 0, params);
		}

		return updateFound;
	}

	/**
	 * Calls update on the node behind each selected path while the busy cursor shows. The finally
	 * block restores the cursor even when a node fails.
	 */
	protected final void reloadSelected() {

		AppUtils.showBusyCursor();

		try {

			List selectedData = Arrays.asList(downloadTree.getSelectionPaths());

			for (Iterator iter = selectedData.iterator(); iter.hasNext();) {

				TreePath nodePath = (TreePath) iter.next();

				Object node = nodePath.getLastPathComponent();

				if (node != null) {

					TableRowNode dtNode = (TableRowNode) node;

					dtNode.update();

				}

			}

		}
		finally {

			AppUtils.hideBusyCursor();

		}
	}

	/**
	 * Pauses every selected node, then resets the parents involved. Each distinct parent is
	 * recorded once, and each further selected child of a recorded parent calls increment on it.
	 * For example, three selected children of one parent give one entry and two increment calls.
	 * The parents are then handled in reverse order of first appearance.
	 */
	protected final void removeSelected() {

		AppUtils.showBusyCursor();

		try {

			TreePath[] selectedData = downloadTree.getSelectionPaths();

			// With no selection there is nothing to do, and the finally block still hides the busy
			// cursor.
			if (selectedData == null)
				return;

			ArrayList changedParents = new ArrayList();

			for (int i = 0; i < selectedData.length; i++) {

				Object node = selectedData[i].getLastPathComponent();

				if (node != null) {

					TableRowNode dtNode = (TableRowNode) node;

					// indexOf compares with equals, so a parent reached through several selected
					// children is found again.
					if (changedParents.indexOf(dtNode.getParent()) != -1) {

						((TableRowNode) changedParents.get(changedParents
								.indexOf(dtNode.getParent()))).increment();

					} else {

						changedParents.add(((TableRowNode) dtNode.getParent()));

					}

					dtNode.pause();

				}

			}

			// Re-applies the original selection after the nodes have changed state.
			downloadTree.setSelectionPaths(selectedData);

			for (int i = changedParents.size() - 1; i >= 0; i--) {

				try {

					// Job and post parents rebuild their subjects before reset. A failure there is
					// logged, and reset still runs for that parent.
					if (changedParents.get(i) instanceof JobNode) {

						((JobNode) changedParents.get(i)).getJob()
						.resetSubjects(false);

					}
					else if (changedParents.get(i) instanceof PostTreeNode) {

						((PostTreeNode) changedParents.get(i)).getPostItem()
						.resetSubjects(false);

					}

				} catch (Exception ex) {

					AppUtils.logException(ex);

				}

				((TableRowNode)changedParents.get(i)).reset();

			}

			changedParents.clear();

		}
		finally {

			AppUtils.hideBusyCursor();

		}

	}

	/**
	 * Same flow as removeSelected, but each selected node is started, and only JobNode parents get
	 * their subjects rebuilt before reset.
	 */
	protected final void stopSelected() {

		AppUtils.showBusyCursor();

		try {

			TreePath[] selectedData = downloadTree.getSelectionPaths();

			if (selectedData == null)
				return;

			ArrayList changedParents = new ArrayList();

			for (int i = 0; i < selectedData.length; i++) {

				Object node = selectedData[i].getLastPathComponent();

				if (node != null) {

					TableRowNode dtNode = (TableRowNode) node;

					if (changedParents.indexOf(dtNode.getParent()) != -1) {

						((TableRowNode) changedParents.get(changedParents
								.indexOf(dtNode.getParent()))).increment();

					} else {

						changedParents.add(((TableRowNode) dtNode.getParent()));

					}

					dtNode.start();

				}

			}

			downloadTree.setSelectionPaths(selectedData);

			for (int i = changedParents.size() - 1; i >= 0; i--) {

				try {

					if (changedParents.get(i) instanceof JobNode) {

						((JobNode) changedParents.get(i)).getJob()
						.resetSubjects(false);

					}

				} catch (Exception ex) {

					AppUtils.logException(ex);

				}

				((TableRowNode)changedParents.get(i)).reset();

			}

			changedParents.clear();

		}
		finally {

			AppUtils.hideBusyCursor();

		}

	}

	/**
	 * Same flow again, but the selection is visited from last to first and each node is stopped.
	 * Only JobNode parents get resetSubjects before reset.
	 */
	protected final void resumeSelected() {

		AppUtils.showBusyCursor();

		try {

			TreePath[] selectedData = downloadTree.getSelectionPaths();

			if (selectedData == null)
				return;

			ArrayList changedParents = new ArrayList();

			for (int i = selectedData.length - 1; i >= 0; i--) {

				Object node = selectedData[i].getLastPathComponent();

				if (node != null) {

					TableRowNode dtNode = (TableRowNode) node;

					if (changedParents.indexOf(dtNode.getParent()) != -1) {

						((TableRowNode) changedParents.get(changedParents
								.indexOf(dtNode.getParent()))).increment();

					} else {

						changedParents.add(((TableRowNode) dtNode.getParent()));

					}

					dtNode.stop();

				}

			}

			downloadTree.setSelectionPaths(selectedData);

			for (int i = changedParents.size() - 1; i >= 0; i--) {

				try {

					if (changedParents.get(i) instanceof JobNode) {

						((JobNode) changedParents.get(i)).getJob().resetSubjects(false);

					}

				} catch (Exception ex) {

					AppUtils.logException(ex);

				}

				((TableRowNode)changedParents.get(i)).reset();
			}

			changedParents.clear();

		}
		finally {

			AppUtils.hideBusyCursor();

		}

	}

	/**
	 * Visits the selection from last to first and resumes each node, then resets the parents in
	 * reverse order of first appearance.
	 */
	protected final void moveSelected() {

		AppUtils.showBusyCursor();

		try {

			TreePath[] selectedData = downloadTree.getSelectionPaths();

			if (selectedData == null)
				return;

			ArrayList changedParents = new ArrayList();

			for (int i = selectedData.length - 1; i >= 0; i--) {

				Object node = selectedData[i].getLastPathComponent();

				if (node != null) {

					TableRowNode dtNode = (TableRowNode) node;

					if (changedParents.indexOf(dtNode.getParent()) != -1) {

						((TableRowNode) changedParents.get(changedParents
								.indexOf(dtNode.getParent()))).increment();

					} else {

						changedParents.add(((TableRowNode) dtNode.getParent()));

					}

					dtNode.resume();

				}

			}

			downloadTree.setSelectionPaths(selectedData);

			for (int i = changedParents.size() - 1; i >= 0; i--) {

				// Every parent is cast to JobNode here. If the cast or resetSubjects fails, the
				// exception is logged and reset still runs.
				try {

					((JobNode) changedParents.get(i)).getJob().resetSubjects(false);

				} catch (Exception ex) {

					AppUtils.logException(ex);

				}

				((TableRowNode)changedParents.get(i)).reset();

			}

			changedParents.clear();

		}
		finally {

			AppUtils.hideBusyCursor();

		}
	}

	/**
	 * Acts only on the first selected path, whose node must be a JobNode. With invert set, the job
	 * gets onUpdate; otherwise the job must be a DownloadJob2 and gets cancelCleanup. Cast errors
	 * and other failures are logged, and an empty selection returns at once.
	 */
	protected final void setSelectedPaused(boolean invert) {

		TreePath[] selectedData = downloadTree.getSelectionPaths();

		if (selectedData == null)
			return;

		try {

			JobNode dt = ((JobNode) selectedData[0].getLastPathComponent());

			if (invert) {

				dt.getJob().onUpdate();

			} else {

				((DownloadJob2)dt.getJob()).cancelCleanup();

			}

		}
		catch (Exception ex) {

			AppUtils.logException(ex);

		}

	}

	/**
	 * dispose runs as soon as setVisible returns, releasing the dialog's native resources.
	 */
	protected final void showBatchJobWindow() {

		BatchJobDialog batchJobDialog = new BatchJobDialog(this, LanguageKey.WB_BATCHJOB_WINDOW);

		batchJobDialog.setVisible(true);

		batchJobDialog.dispose();

	}

	/**
	 * Static helper for tree listeners. It marks the expanded node as checked while the busy
	 * cursor is shown.
	 */
	protected static void expandNode(TreeExpansionEvent event) {

		try {

			AppUtils.showBusyCursor();

			Object node = event.getPath().getLastPathComponent();

			((TableRowNode)node).setChecked(true);

		}
		finally {

			AppUtils.hideBusyCursor();

		}

	}

	/**
	 * Counterpart of expandNode: clears the checked flag of the collapsed node.
	 */
	protected static void collapseNode(TreeExpansionEvent event) {

		try {

			AppUtils.showBusyCursor();

			Object node = event.getPath().getLastPathComponent();

			((TableRowNode)node).setChecked(false);

		}
		finally {

			AppUtils.hideBusyCursor();

		}

	}

	/**
	 * Attaches this window to each selected node, from last to first; every selected node must be
	 * a TableRowNode.
	 */
	protected final void applyToSelected() {

		TreePath[] selectedData = downloadTree.getSelectionPaths();

		if (selectedData == null)
			return;

		for (int i = selectedData.length - 1; i >= 0; i--) {

			Object node = selectedData[i].getLastPathComponent();

			((TableRowNode)node).attach(this);

		}

	}

	/**
	 * Ends the application through AppUtils.shutdownApp with status 0.
	 */
	protected static void clearLog() {

		AppUtils.shutdownApp(0);

	}

	/**
	 * Opens JobAddDialog for this window; unlike showBatchJobWindow, it does not dispose the
	 * dialog afterwards.
	 */
	protected final void showAddWindow() {

		JobAddDialog jobAddDialog = new JobAddDialog(this, LanguageKey.WB_ADDWINDOW);

		jobAddDialog.setVisible(true);

	}

	/**
	 * Lets the user pick several files and creates a DownloadJob2 for each one from the active
	 * download setting and the file path. The chooser is created with the key NZBFileChooser, and
	 * the combined filter is preselected.
	 */
	protected final void openNzbFiles() {

		RememberingFileChooser fc = new RememberingFileChooser("NZBFileChooser", this);

		fc.setMultiSelectionEnabled(true);

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		ExtensionFileFilter filter1 = new ExtensionFileFilter("*.nzb", ".nzb");

		ExtensionFileFilter filter2 = new ExtensionFileFilter("*.nzb.added", ".nzb.added");

		ExtensionFileFilter filter3 = new ExtensionFileFilter("*.nzb, *.nzb.added", ".nzb", ".nzb.added");

		fc.addChoosableFileFilter(filter1);

		fc.addChoosableFileFilter(filter2);

		fc.addChoosableFileFilter(filter3);

		fc.setFileFilter(filter3);

		int result = fc.showOpenDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {

			File[] selectedFiles = fc.getSelectedFiles();

			// Each file is handled on its own: a failure is logged and the loop goes on to the
			// next file.
			for (int i = 0, max = selectedFiles.length; i < max; i++) {

				File selectedFile = selectedFiles[i];

				try {

					new DownloadJob2(Settings.getActiveDownload(),selectedFile.getPath());

				}
				catch (Exception ex) {

					AppUtils.logException(ex);

				}
			}
		}

	}

	/**
	 * Keeps the divider at the same fraction of the split pane height after a resize. With the
	 * divider at 340 and a previous height of 400 the ratio is 0.85, so at a new height of 600 the
	 * divider moves to 510.
	 */
	protected final void adjustDividerLocation() {

		double sizeY = 0d;

		if (lastSplitSize.height != 0) {

			sizeY = (double) mainSplitPane.getDividerLocation() / lastSplitSize.height;

		}

		// fall back to 85 % of the height when no usable ratio is known
		if (sizeY > 1 || sizeY == 0d) {

			sizeY = 0.85;

		}

		// Stores the current size before moving the divider, so the next call computes its ratio
		// against this height.
		lastSplitSize = mainSplitPane.getSize();

		mainSplitPane.setDividerLocation((int)(mainSplitPane.getSize().height * sizeY));

	}

	/**
	 * Repaints while holding the model's monitor, so the call is serialized with other code that
	 * synchronizes on the model. Returns quietly if the tree or its model does not exist yet.
	 */
	public final void repaintTree() {

		if (downloadTree == null || downloadTree.getModel() == null) {

			return;

		}

		synchronized (downloadTree.getModel()) {

			downloadTree.repaint();

		}
	}

	/**
	 * Puts the new text in front of the existing log, so the newest entry is at the top. When the
	 * result reaches AppConfig.MAX_SIZE characters it is cut to the first MAX_SIZE - 1 and the
	 * oldest text at the end is dropped. For a MAX_SIZE of 100 and a combined length of 130, the
	 * last 31 characters are lost.
	 */
	public final void appendLog(String string) {

		try {

			String newText = null;

			if (logTextArea.getText() == null) {

				newText = string;

			} else {

				newText = string + logTextArea.getText();

			}

			if (newText.length() >= AppConfig.MAX_SIZE ) {

				newText = newText.substring(0, AppConfig.MAX_SIZE-1);

			}

			// Saves the caret position and sets it back after the text is replaced; any exception
			// in this method is logged.
			int caretPosition = logTextArea.getCaretPosition();

			logTextArea.setText(newText);

			logTextArea.setCaretPosition(caretPosition);
		}
		catch(Exception ex) {

			AppUtils.logException(ex);

		}
	}

	/**
	 * Rebuilds the two speed lines: the value rounded in the per-second unit, and the value times
	 * 3.515625 in the per-hour unit. For a speed of 1024, the lines show 1024 and 3600.
	 */
	public final void updateSpeedCombo(double speed) {

		//convert

		double speedPerHour = speed * 3.515625;

		ListComboBoxModel model = (ListComboBoxModel) speedLimitCombo.getModel();

		SemaphoreList newItems = new SemaphoreList();

		newItems.add(LanguageKey.WB_HAUPTFENSTER_GESCHWINDIGKEIT_CB.getValue() + " " + Math.round(speed) + " " + LanguageKey.WB_BYTEPROSEK.getValue());

		newItems.add(LanguageKey.WB_HAUPTFENSTER_GESCHWINDIGKEIT_CB.getValue() + " " + Math.round(speedPerHour)  + " " + LanguageKey.WB_BYTEPERHOUR.getValue());

		// updateItems is given the combo itself along with the new list.
		model.updateItems(speedLimitCombo, newItems);

	}

	public final NzbTreeModel getTreeTableModel() {

		return treeTableModel;

	}

	public final DndTreeTable getDownloadTree() {

		return downloadTree;

	}

	public final JCheckBox getAutoScrollCheckBox() {

		return autoScrollCheckBox;

	}

	/**
	 * Synchronized on this window. Writes the column layout, window size and state, auto-scroll
	 * flag, speed limits and both combo selections into a new XML document, then saves it to
	 * windowSettingsFile.
	 */
	public final synchronized void saveWindowSettings() {

		//Columns
		final MainWindow window = this;

		DefaultTableColumnModel dtcm = (DefaultTableColumnModel)window.downloadTree.getColumnModel();

		Element root = new Element("WindowSetting");

		Element columns = new Element("Columns");

		root.addContent(columns);

		// Columns are stored in view order with their current width and model index. restoreLayout
		// applies them back by position and uses the width as the preferred width.
		for (int i = 0; i < dtcm.getColumnCount(); i++) {

			Element column = XmlVariable.addChild(columns, "Column");

			TableColumn tableColumn = dtcm.getColumn(i);

			XmlVariable.addChildInt(column, "Width", tableColumn.getWidth());

			XmlVariable.addChildInt(column, "ModelIndex", tableColumn.getModelIndex());

		}

		//Window Size
		{
			Element windowElement = new Element("Window");

			root.addContent(windowElement);

			// Maximized and iconified are both stored as 0, the normal state; any other state is
			// stored as it is.
			if (this.getExtendedState() == JFrame.MAXIMIZED_BOTH || this.getExtendedState() == JFrame.ICONIFIED) {

				XmlVariable.addChildInt(windowElement, "State", 0);

			} else {

				XmlVariable.addChildInt(windowElement, "State", this.getExtendedState());

			}

			// The current width and height are stored even when the window is maximized. They
			// become the restored size at the next start if they meet the 640 by 480 minimum.
			XmlVariable.addChildInt(windowElement, "Width", this.getWidth());

			XmlVariable.addChildInt(windowElement, "Height", this.getHeight());

		}

		//autoscroll
		XmlVariable.addChildBoolean(root, "AutoScroll", autoScrollCheckBox.isSelected());

		XmlVariable.addChildInt(root, "Height", this.getHeight());

		XmlVariable.addChildInt(root, "SpeedLimitUpload", Settings.getSpeedLimitUpload());

		XmlVariable.addChildInt(root, "SpeedLimitDownload", Settings.getSpeedLimitDownload());

		// restoreLayout reads SpeedLimitActivated back into Settings.setKeepArchives and the speed
		// toggle.
		XmlVariable.addChildBoolean(root, "SpeedLimitActivated", Settings.isKeepArchives());

		XmlVariable.addChildInt(root, "ComboSpeed", speedLimitCombo.getSelectedIndex());

		XmlVariable.addChildInt(root, "ComboInfo", infoCombo.getSelectedIndex());

		XmlVariable.saveDocument(windowSettingsFile, AppConfig.EXTENDED_MODE, false, new Document(root));

	}

	/**
	 * With the speed limit enabled, the field shows the stored download limit and stays editable.
	 * Otherwise the limit is forced to 100, the field shows "100", and the field is disabled.
	 */
	public final void updateDownloadLimit() {

		if (Settings.isSpeedLimitEnabled()) {

			downloadLimitField.setText(Settings.getSpeedLimitDownload()+"");

			downloadLimitField.setEnabled(true);

		}
		else {

			Settings.setSpeedLimitDownload(100);

			downloadLimitField.setText("100");

			downloadLimitField.setEnabled(false);

		}

	}

	/**
	 * Copies UploadJob's info lines into the info combo only when the list holds exactly six
	 * entries. The list stays locked while its size is checked and its items are copied.
	 */
	public final void updateInfoCombo() {

		SemaphoreList infoLines = UploadJob.getInfoLines();

		ListComboBoxModel model = (ListComboBoxModel) infoCombo.getModel();

		synchronized (infoLines) {

			if (infoLines.size() == 6) {

				model.updateItems(infoCombo, infoLines);

			}
		}

	}

	/**
	 * Accepts a key file only when its name is in AppConfig.CANDIDATE_FILE_NAMES and
	 * AppUtils.checkLicense accepts it; the file is then copied into the data directory under the
	 * second candidate name. A copy failure, a rejected file and an unknown name each end in an
	 * error dialog, the last two with the same message. Cancelling the chooser does nothing.
	 */
	public final void openKeyFileDialog()   {

		RememberingFileChooser fc = new RememberingFileChooser("ZentaLiaKey", getInstance());

		fc.setMultiSelectionEnabled(false);

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fc.setDialogType(JFileChooser.OPEN_DIALOG);

		final KeyFileFilter keyFileFilter = new KeyFileFilter(this);

		fc.addChoosableFileFilter(keyFileFilter);

		fc.setFileFilter(keyFileFilter);

		final int fileChooserAnswer = fc.showOpenDialog(this);

		if (fileChooserAnswer == JFileChooser.APPROVE_OPTION) {

			final File selectedFile = fc.getSelectedFile();

			if (Arrays.asList(AppConfig.CANDIDATE_FILE_NAMES).indexOf(selectedFile.getName()) != -1) {

				if (AppUtils.checkLicense(false, selectedFile)) {

					try {

						AppUtils.copyFile(selectedFile,  new File(Settings.resolveHomeDirectory(AppConfig.DATA_DIR_NAME) + "/" + AppConfig.CANDIDATE_FILE_NAMES[1]), 10000, true);

						MessageDialogs.showMessage(this, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_ErfolgreichHinzugefuegt_Titel, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_ErfolgreichHinzugefuegt_Text, 400,80, JOptionPane.INFORMATION_MESSAGE);

					} catch (IOException ex) {

						MessageDialogs.showMessage(this, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_FehlerBeimKopieren_Titel, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_FehlerBeimKopieren_Text, 400,80, JOptionPane.ERROR_MESSAGE);

					}
				} else {

					MessageDialogs.showMessage(this, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Titel, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Text, 400,80, JOptionPane.ERROR_MESSAGE);

				}
			}
			else {

				MessageDialogs.showMessage(this, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Titel, LanguageKey.WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Text, 400,80, JOptionPane.ERROR_MESSAGE);

			}
		}

	}

	/**
	 * Creates the item, adds it to the given menu and registers it in both maps under command: a
	 * ButtonDispatchListener in menuItemsByKey and the handler in TreeActionHandler.buttonStates.
	 * Using the same command twice replaces its earlier entries.
	 */
	private MenuItem addMenuItem(JComponent menu, LanguageKey key, MenuAction command, TreeActionHandler actionHandler) {

		MenuItem menuItem = new MenuItem(this, key);

		menu.add(menuItem);

		menuItemsByKey.put(command, new ButtonDispatchListener(this, menuItem, command));

		TreeActionHandler.buttonStates.put(command, actionHandler);

		return menuItem;

	}

	/**
	 * Adds the submenu and registers it only in menuItemsByKey, so buttonStates gets no entry for
	 * its command.
	 */
	private Menu addMenu(JComponent menu, LanguageKey key, MenuAction command, TreeActionHandler actionHandler) {

		Menu menuItem = new Menu(this, key);

		menu.add(menuItem);

		menuItemsByKey.put(command, new ButtonDispatchListener(this, menuItem, command));

		return menuItem;

	}

	/**
	 * Same as addMenuItem, with the item disabled.
	 */
	private MenuItem addDisabledMenuItem(JComponent menu, LanguageKey key, MenuAction command, TreeActionHandler actionHandler, boolean isCheck) {

		MenuItem menuItem = addMenuItem(menu, key,  command, actionHandler);

		menuItem.setEnabled(false);

		return menuItem;

	}

	private MenuItem addMenuItemWithIcon(JComponent menu, LanguageKey key, Icon icon, MenuAction command, TreeActionHandler actionHandler) {

		MenuItem menuItem = addMenuItem(menu, key,  command, actionHandler);

		menuItem.setIcon(icon);

		return menuItem;

	}

	private MenuItem addDisabledMenuItemWithIcon(JComponent menu, LanguageKey key, Icon icon, MenuAction command, TreeActionHandler actionHandler, boolean isCheck) {

		MenuItem menuItem = addMenuItemWithIcon(menu, key, icon, command, actionHandler);

		menuItem.setEnabled(false);

		return menuItem;

	}

	public final JPopupMenu getContextMenu() {

		return contextMenu;

	}

	/**
	 * Returns null whenever Settings.isSendToGui() is false, and creates nothing in that case.
	 * Otherwise it builds the window on the first call and returns the same object afterwards.
	 */
	public static MainWindow getInstance() {

		if (!Settings.isSendToGui()) {

			return null;

		}

		if (instance == null) {

			instance = new MainWindow();

		}

		return instance;

	}

	/**
	 * Reports whether getInstance has built the window, without creating it.
	 */
	public static boolean isCreated() {

		if (instance == null) {

			return false;

		}

		return true;
	}

	/**
	 * While active, the lock toggle shows the active-lock icon and is selected; otherwise it shows
	 * the unlocked icon and is unselected.
	 */
	@Override
	public final void onActiveChanged(boolean isActive) {

		if (isActive) {

			lockToggle.setIcon(Icons.activeLockIcon);

			lockToggle.setSelected(true);

		}
		else {

			lockToggle.setIcon(Icons.unlockedIcon);

			lockToggle.setSelected(false);

		}
	}

	/**
	 * Parses both limit fields as integers and stores them. Upload is stored before download is
	 * parsed, so with upload "50" and download text that is not a number, the upload limit becomes
	 * 50 before the invalid-speed message appears.
	 */
	static void applySpeedLimits(MainWindow window) {

		try {

			Settings.setSpeedLimitUpload(Integer.parseInt(window.uploadLimitField.getText()));

			Settings.setSpeedLimitDownload(Integer.parseInt(window.downloadLimitField.getText()));

		}
		catch (Exception ex) {

			JOptionPane.showMessageDialog(window, LanguageKey.Hauptfenster_Dlg_KeineGueltigeGeschwindigkeit.getValue());

		}
	}

	/**
	 * Loads the about page from the class path and fills $VERSION with the version text. $SPENDE
	 * gets a paragraph naming Settings.getLastMessage() in bold when that value is set, and
	 * otherwise nothing. The page goes into a read-only HTML editor pane inside a fixed 600 by 300
	 * scroll pane, and a WorkerThread named About is created with an AboutDialogListener for that
	 * scroll pane.
	 */
	static void showAboutDialog(MainWindow window) {

		InputStream stream = null;

		try {

			JEditorPane pane = new JEditorPane();

			stream = MainWindow.class.getResourceAsStream("/zentalia/main/about.html");

			// Reads as many bytes as available() reports; the String constructor below decodes
			// them with the platform default charset.
			byte[] bytes = new byte[stream.available()];

			stream.read(bytes);

			String text = new String(bytes).replace("$VERSION", AppConfig.versionText)
					.replace("$SPENDE", Settings.getLastMessage() != null
							? "</p><br><p>Diese Version wurde f\u00fcr <b>" + Settings.getLastMessage()
									+ "</b> freigeschaltet. Vielen Dank f\u00fcr Ihre Spende.</p>"
							: "");

			pane.setEditable(false);

			pane.setContentType("text/html");

			pane.setText(text);

			// Link clicks in the page go to HyperlinkHandler.
			pane.addHyperlinkListener(new HyperlinkHandler(window, pane));

			JScrollPane scrollPane = new JScrollPane(pane);

			Dimension dimension = new Dimension(600, 300);

			scrollPane.setPreferredSize(dimension);

			scrollPane.setSize(dimension);

			scrollPane.setMaximumSize(dimension);

			scrollPane.setMinimumSize(dimension);

			pane.addComponentListener(new ScrollResetListener(window, scrollPane));

			new WorkerThread("About", true, 1, new AboutDialogListener(window, scrollPane));

		}
		catch (IOException ex) {

			AppUtils.logException(ex);

		}
		finally {

			// The stream is closed whenever it was opened, and a failure while closing is only
			// logged.
			if (stream != null) {

				try {

					stream.close();

				}
				catch (Exception ex) {

					AppUtils.logException(ex);

				}
			}
		}
	}
}
