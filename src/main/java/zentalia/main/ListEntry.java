package zentalia.main;

import app.settings.SettingsPage;
import zentalia.gui.settings.SettingsWindow;
import zentalia.gui.settings.panel.CommandPanel;
import zentalia.gui.settings.panel.ExpertSettingsPanel;
import zentalia.gui.settings.panel.GeneralPanel;
import zentalia.gui.settings.panel.ImportExportPanel;
import zentalia.gui.settings.panel.LanguagePanel;
import zentalia.gui.settings.panel.ServerPanel;
import zentalia.gui.settings.panel.UpdateCheckSettingsPanel;
import zentalia.gui.settings.upload.SenderDataPanel;
import zentalia.gui.settings.upload.UploadGeneralPanel;
import zentalia.gui.settings.upload.UploadMainPanel;
import zentalia.gui.settings2.DownloadMainPanel;
import zentalia.gui.settings2.DownloadSettingsPanel;
import zentalia.gui.settings2.MPlayerSettingsPanel;
import zentalia.gui.settings2.NzbWatcherSettingsPanel;
import zentalia.gui.settings2.PasswordPanel;
import zentalia.gui.settings2.VlcPanel;
import zentalia.gui.settings2.WinePanel;

/**
 * The pages of the settings window, in the order the list shows them. A sub-page (label starting
 * with " - ") follows its group page. setOwner builds a fresh page for each new window, since
 * the pages fill their controls and register their listeners against that window.
 */
public enum ListEntry {

	General {
		SettingsPage createPage(SettingsWindow owner) {
			return new GeneralPanel(owner);
		}
	},
	Server {
		SettingsPage createPage(SettingsWindow owner) {
			return new ServerPanel(owner);
		}
	},
	Download {
		SettingsPage createPage(SettingsWindow owner) {
			return new DownloadMainPanel();
		}
	},
	DownloadGeneral {
		SettingsPage createPage(SettingsWindow owner) {
			return new DownloadSettingsPanel(owner);
		}
	},
	NzbWatcher {
		SettingsPage createPage(SettingsWindow owner) {
			return new NzbWatcherSettingsPanel(owner);
		}
	},
	Passwords {
		SettingsPage createPage(SettingsWindow owner) {
			return new PasswordPanel(owner);
		}
	},
	MPlayer {
		SettingsPage createPage(SettingsWindow owner) {
			return new MPlayerSettingsPanel(owner);
		}
	},
	Vlc {
		SettingsPage createPage(SettingsWindow owner) {
			return new VlcPanel(owner);
		}
	},
	Wine {
		SettingsPage createPage(SettingsWindow owner) {
			return new WinePanel(owner);
		}
	},
	Upload {
		SettingsPage createPage(SettingsWindow owner) {
			return new UploadMainPanel();
		}
	},
	UploadGeneral {
		SettingsPage createPage(SettingsWindow owner) {
			return new UploadGeneralPanel(owner);
		}
	},
	Addressor {
		SettingsPage createPage(SettingsWindow owner) {
			return new SenderDataPanel(owner);
		}
	},
	Command {
		SettingsPage createPage(SettingsWindow owner) {
			return new CommandPanel(owner);
		}
	},
	LanguageFile {
		SettingsPage createPage(SettingsWindow owner) {
			return new LanguagePanel(owner, true);
		}
	},
	UpdateCheck {
		SettingsPage createPage(SettingsWindow owner) {
			return new UpdateCheckSettingsPanel(owner);
		}
	},
	Expert {
		SettingsPage createPage(SettingsWindow owner) {
			return new ExpertSettingsPanel(owner);
		}
	},
	ImportExport {
		SettingsPage createPage(SettingsWindow owner) {
			return new ImportExportPanel(owner);
		}
	};

	/**
	 * The page built by the last setOwner; null before the first settings window.
	 */
	private SettingsPage page;

	/**
	 * Builds a new page for the given window; the page of an earlier window is dropped.
	 */
	public void setOwner(SettingsWindow owner) {
		page = createPage(owner);
	}

	public SettingsPage getPage() {
		return page;
	}

	abstract SettingsPage createPage(SettingsWindow owner);
}
