/*
 * Defines every translatable text of the application as an enum constant with a German default,
 * and maps the constants onto a nested XML language file that loadFromStream reads and save
 * writes. There are two kinds of constant: section constants, whose key is a slash-separated
 * element path, and leaf constants, whose key is a single element name holding one text. Load and
 * save both walk values() in declaration order, and each leaf belongs to the element of the
 * nearest section declared before it, so moving a constant changes the file layout. setValue
 * stores a text and, for constants bound to UIManager keys, also puts it into Swing's defaults.
 * Static lists of Refreshable and Suspendable objects are notified by the package-private fire
 * methods.
 */
package zentalia.main;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.UIManager;

import org.jdom2.Comment;
import org.jdom2.Document;
import org.jdom2.Element;

import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import app.settings.Refreshable;
import zentalia.util.AppUtils;

/**
 * Each constant holds its key, its default text, its current text, an optional XML comment, and
 * optional UIManager keys. Because declaration order is part of the file format, a new leaf must
 * be declared after the section it should appear in and before the next section constant.
 */
public enum LanguageKey {
	/**
	 * Declared before any section constant, so both load and save place it directly under the root
	 * element: currentElement starts at the root, and no path walk has run yet.
	 */
	WB_LANGFILE_VERSION("ZentaLiaVersion", "Unknown"),
	/**
	 * A section whose path has one part: pathParts is [TranslatorNameHead], so the walk goes one
	 * level below the root, and the next leaf is read from and written inside this element. Save
	 * writes the comment text just before the element it creates; value stays null.
	 */
	WB_LANGFILE_TRANSLATOR_NAME_HEAD("TranslatorNameHead", "Translator Name", true),
	/**
	 * The default is empty. loadFromStream treats an element with empty text like a missing one,
	 * so a file holding an empty TranslatorName element reports notFound for this constant.
	 */
	WB_LANGFILE_TRANSLATOR_NAME("TranslatorName", ""),
	/**
	 * The walk restarts at the root for every section constant, so this section becomes a sibling
	 * of TranslatorNameHead, and the email leaf is not nested inside the name section.
	 */
	WB_LANGFILE_TRANSLATOR_EMAIL_HEAD("TranslatorEmailHead", "Translator Email", true),
	WB_LANGFILE_TRANSLATOR_EMAIL("TranslatorEmail", ""),

	/**
	 * Directly followed by a deeper section, so no leaf falls straight into this element here. On
	 * save, this constant creates MainWindow together with its comment, and the deeper paths after
	 * it reuse that element.
	 */
	WB_MAINWINDOW("MainWindow", " MainWindow ", true), 
	/**
	 * On save, the walk for MainWindow/Menu finds the existing MainWindow and creates only Menu.
	 * The comment goes before Menu, because Menu is the last part of the path.
	 */
	WB_MAINWINDOW_MENU("MainWindow/Menu", " MainWindow -> Menue ", true), 
	/**
	 * A three-part path, so the leaves that follow, starting with Title, resolve under MainWindow,
	 * then Menu, then File.
	 */
	WB_MAINWINDOW_FILE_MENU("MainWindow/Menu/File", " MainWindow -> Menue -> File ", true),
	/**
	 * The key Title recurs in many sections. Each use stays separate because it is looked up only
	 * inside the section element that is current at that point of the walk.
	 */
	WB_MENU_DATEI("Title", "Datei"),
	WB_MENU_ADD_DOWNLOADJOB("AddDownload", "NZB-Download Hinzufügen"),
	WB_MENU_ADD_UPLOADJOB("AddUpload", "Upload Hinzufügen"),
	WB_MENU_ADD_UPLOAD_BATCHJOB("AddBatchUpload", "Batch Upload Hinzufügen"),
	WB_MENU_LESE_HEADER("ReadHeader", "Lese Header"),
	WB_MENU_EINSTELLUNGEN("Settings", "Einstellungen"),
	WB_MENU_BEENDEN("Exit", "Beenden"),
	
	/**
	 * A second child of Menu. The walk restarts at the root, reuses MainWindow and Menu, and
	 * creates only Edit, so the Edit leaves below do not mix with the File leaves.
	 */
	WB_MAINWINDOW_EDIT_MENU("MainWindow/Menu/Edit", " MainWindow / Menue / Edit (or right click with mouse on any item of the tree) ", true),
	WB_MENU_BEARBEITEN("Title", "Bearbeiten"), 
	WB_MENU_AKTIVIEREN("Activate", "Aktivieren"),
	WB_MENU_PAUSE("Suspend", "Pause"), 
	WB_MENU_RESTART("Restart", "Restart"), 
	WB_MENU_EDIT_PASSWORDLIST("EditPasswordlist", "Passwortliste bearbeiten"),
	WB_MENU_OPEN_DOWNLOAD_FOLDER("OpenDestinationFolder", "Ziel Verzeichnis öffnen"),
	WB_MENU_RESTART_ERROR("RestartError", "Restart aller \"Fehlerhaften\" Parts"),
	WB_MENU_REPOST("Repost", "Repost"), 
	WB_MENU_LOESCHEN("Delete", "Löschen"), 
	WB_MENU_NZB_ERSTELLEN("NZB", "NZB erstellen"),
	WB_MENU_LOGS("Log", "Logs anzeigen"), 
	WB_MENU_ZEIGE_HEADER("ShowHeader", "Zeige Header"),
	/**
	 * A leaf that carries an XML comment, built by the constructor taking a comment and a boolean.
	 * Save writes a blank comment plus this text just before the SetStatus element inside the Edit
	 * section.
	 */
	WB_MENU_SET_STATUS("SetStatus", "Set Status", " Set Status (rigth click on item  or  Edit / Set Status ", false),
	WB_MENU_HOCHGELADEN("SetUploadOK", "Hochgeladen"), 
	WB_MENU_HEADER_UEBERPRUEFEN("TestHeader", "Header überprüfen"), 
	WB_MENU_TOOLS("Tools", "Tools"), 
	WB_MENU_KOPIERE_IN_ZWISCHENABLAGE("CopyToClipboard", "Kopiere in Zwischenablage"),
	/**
	 * Another commented leaf. It stays in the Edit element like its neighbours, because no section
	 * constant comes between them.
	 */
	WB_MENU_BEARBEITEN_AUFTRAG("EditJob", "Auftrag Bearbeiten", " Edit Job (right click on item  or  Edit / Edit Job ", false),
	WB_MENU_UMBENENNEN("Rename", "Auftrag Umbenennen"), 
	WB_MENU_SUBJECT_BEARBEITEN("EditSubject", "Subject Bearbeiten"), 
	WB_MENU_ABSENDER_BEARBEITEN("EditAddress", "Absender Bearbeiten"), 
	WB_MENU_GRUPPEN_BEARBEITEN("EditGroups", "Gruppen Bearbeiten"), 
	WB_MENU_UPLOAD_ERWEITERN("AddFiles", "Dateien Hinzufügen"), 
	/**
	 * A commented leaf inside Edit. The comment only marks a group in the written file; it does
	 * not open a new element, so MoveToTop and the keys after it are still Edit children.
	 */
	WB_MENU_VERSCHIEBEN("Move", "Verschieben", " Move Job/Files ", false),
	WB_MENU_NACH_GANZ_OBEN("MoveToTop", "Ganz nach oben"), 
	WB_MENU_NACH_OBEN("MoveUp", "Nach Oben"), 
	WB_MENU_NACH_UNTEN("MoveDown", "Nach Unten"), 
	WB_MENU_NACH_GANZ_UNTEN("MoveToButtom", "Nach ganz unten"),
	
	/**
	 * The walk restarts at the root again and adds Help as a third child of Menu. The Title key
	 * below is Help's own Title, not the one in File or Edit.
	 */
	WB_MAINWINDOW_HELP_MENU("MainWindow/Menu/Help", " MainWindow -> Menue -> Help ", true),
	WB_MENU_HILFE("Title", "Hilfe"), 
	WB_MENU_JBINDOWNWEBSEITE("ZentaLiaHome", "ZentaLia Webseite"), 
	WB_MENU_JBINDOWNFORUM("ZentaLiaForum", "ZentaLia Forum"), 
	WB_MENU_JBINDOWNFACEBOOK("ZentaLiaFacebook", "ZentaLia auf Facebook"), 
	WB_MENU_HERSTELLERWEBSEITE("ZentaLiaManufacturer", "Hersteller Webseite"), 
	WB_Hauptfenster_Menu_Hilfe_Schluesseldatei("KeyFile", "Schlüsseldatei laden"),
	WB_Hauptfenster_Menu_Hilfe_UpdateCheck("UpdateCheck", "Auf Updates überprüfen"), 
	WB_LANGUAGE_EDITOR("LanguageEditor", "Spracheditor"), 
	WB_MENU_UEBERJBINDOWN("AboutZentaLia", "über ZentaLia"),
	
	/**
	 * A fourth child of Menu. The Title below is looked up inside Donate.
	 */
	WB_MAINWINDOW_DONATE_MENU("MainWindow/Menu/Donate", "Main Window -> Menue -> Donate", true), 
	WB_Menu_Spenden("Title", "Spenden"), 
	WB_Menu_Spenden_SpendenSeiteOeffnen("DonatePage", "Spenden-Webseite"), 
	/**
	 * The default is the placeholder $SPONSOR, not display text. format passes such text to
	 * MessageDialogs.substitute together with the caller's args.
	 */
	WB_MENU_SPONSOR("ZentaLiaSponsorName", "$SPONSOR"),
	
	/**
	 * Single-argument constructor: a section with no comment, so save creates TrayIcon under Menu
	 * without writing any XML comment, and value stays null.
	 */
	WB_MAINWINDOW_TRAY_ICON("MainWindow/Menu/TrayIcon"),
	WB_Menu_TrayIcon_Wiederherstellen("ReturnWindow", "Fenster wiederherstellen"), 
	WB_Menu_Spenden_MenuSchließen("CloseMenu", "Menü schließen"), 
	WB_Menu_TrayIcon_ZentaLiaBeenden("ExitZentaLia", "ZentaLia beenden"),
	
	/**
	 * A path back up to MainWindow alone: the walk stops one level below the root, so SpeedLimit
	 * and the leaves after it are children of MainWindow itself, not of TrayIcon. Save finds the
	 * existing MainWindow and writes no second comment.
	 */
	WB_MAINWINDOW2("MainWindow"), 
	/**
	 * A leaf with a comment, written before SpeedLimit directly inside MainWindow, because the
	 * preceding section constant points at MainWindow.
	 */
	WB_HAUPTFENSTER_GESCHWINDIGKEIT("SpeedLimit", "Geschwindigkeit: ", " Main Window / Speed & Job informations in status bar ", false),
	WB_HAUPTFENSTER_LIMIT_DOWNLOAD("SLDownload", "Download"), 
	WB_HAUPTFENSTER_LIMIT_UPLOAD("SLUpload", "Upload"), 
	WB_HAUPTFENSTER_GESCHWINDIGKEIT_CB("CurrentSpeed", "Geschwindigkeit: "),
	/**
	 * The default contains a newline. getHtml would render it as <html>Bitte ... Subject an.
	 * <br>Sie können ...</html> for a multi-line label.
	 */
	WB_REPOSTDIALOG("RepostDialog", "Bitte geben sie das neue Subject an. \nSie können zum Beispiel [REPOST] davor schreiben"),
	WB_BYTEPROSEK("BytesPerSec", " kByte/sek"), 
	WB_BYTEPERHOUR("MBytesPerHour", " MBytes/h"),
	WB_HAUPTFENSTER_AUTOSCROLL("Autoscroll", "Automatisch mitscrollen"),
	WB_Hauptfenster_ExitBefehlAktiviert("ExitCommandActivated", "Abschlussbefehl ausführen"), 
	WB_HAUPTFENSTER_DLG_PROZESS_ABBRECHEN_TITEL("DlgKillProzessTitel", "Prozesse abbrechen/killen?"),
	WB_HAUPTFENSTER_DLG_PROZESS_ABBRECHEN("DlgKillProzess", "Sollen die laufenden externen Prozesse abgebrochen/gekillt werden?"), 
	Hauptfenster_Dlg_KeinHeaderGefunden("DlgNoHeader", "Es wurde kein Header zur gesuchten MID gefunden"), 
	WB_HAUPTFENSTER_ACCOUNT_EXPIRED_TITLE("ACCOUNT_EXPIRED_TITLE", "Account abgelaufen"), 
	WB_HAUPTFENSTER_ACCOUNT_EXPIRED_TEXT("ACCOUNT_EXPIRED_TEXT", "Ihr Usenetaccount ist abgelaufen. Wollen Sie ihn erneuern?"),
	Hauptfenster_Column_AuftragsnameUndSubject("ColJobAndSubject", "Auftragsname / Subject"),
	Hauptfenster_Column_HochgeladenUndWartezeit("ColTransfered", "Übertragen / Restwartezeit"),
	Hauptfenster_Column_NettoBrutto("ColTransferedStat", "Übertragen (Brutto / Netto)"),
	Hauptfenster_Column_Restzeit("ColCountdown", "Restzeit"), 
	Hauptfenster_Column_Groups("ColGroups", "Gruppen"), 
	Hauptfenster_Column_Absender("ColPoster", "Absender"),
	Hauptfenster_Dlg_KeineGueltigeGeschwindigkeit("DlgSpeedValue", "Sie haben keine gültige Geschwindigkeit (zum Beispiel 100) eingeben!"),
	Hauptfenster_Dlg_MIDEingeben("DlgEnterMID", "Bitte geben Sie eine MessageID ein, damit sie den dazugehörigen Header zurückbekommen. (Sie müssen gegebenfalls noch den Play-Button drücken)"),
	Hauptfenster_Dlg_AuftragsnameUmbenennen("DlgJobNameChange", "Sie können jetzt Ihren Auftragsnamen umbenennen!"),
	WB_Hauptfenster_Dlg_NZBErstellen_NZB_Dateien("DLGNZBFiles", "NZB-Dateien"),
	/**
	 * Carries the placeholder $NAME, which callers pass through format, so a translation has to
	 * keep the same token for it to be replaced.
	 */
	WB_Hauptfenster_Dlg_NeueVersionGefundenText("DlgNewVersion", "Es wurde eine neue ZentaLia Version gefunden. Der Versionname lautet \"$NAME\". Für weitere Informationen und zum Herunterladen klicken sie bitte auf \"Ja\" ansonsten auf \"Nein\"."),
	WB_Hauptfenster_Dlg_NeueVersionGefunden("DlgNewVersionTitle", "Neue ZentaLia-Version wurde gefunden"),
	WB_Hauptfenster_Dlg_KeinUpdateGefunden_Title("DlgNoUpdatesTitle", "Keine Updates vorhanden."), 
	WB_Hauptfenster_Dlg_KeinUpdateGefunden_Text("DlgNoUpdatesText", "Es wurden keine Updates gefunden. Versuchen Sie es gegebenfalls später noch einmal."), 
	WB_Hauptfenster_Dlg_AutoUpdateAktivieren_Title("DlgUpdateSearchOnStartTitle", "Nach Updates beim Start suchen?"),
	WB_Hauptfenster_Dlg_AutoUpdateAktivieren_Text("DlgUpdateSearchOnStartText", "Soll ZentaLia beim Start nach Updates im Internet suchen? (Ihre Auswahl kann jederzeit im Einstellungsmenü geändert werden)"),
	WB_Hauptfenster_Dlg_KeyFileLaden_KeyFile("KeyFile",	"ZentaLia-Schlüsseldatei (ZentaLia.key)"), 
	WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Titel("WrongKeyFileTitle", "Falsche oder defekte Schlüsseldatei ausgewählt!"),
	WB_Hauptfenster_Dlg_KeyFileLaden_NichtGueltig_Text("WrongKeyFileText", "Sie haben eine falsche, defekte oder abgelaufende Schlüsseldatei ausgewählt, sollte dies ein Fehler sein, dann wenden Sie sich bitte an den Support: support@mail.example"),
	WB_Hauptfenster_Dlg_KeyFileLaden_FehlerBeimKopieren_Titel("CopyKeyErrorTitle", "Fehler beim kopieren der Schlüsseldatei"), 
	WB_Hauptfenster_Dlg_KeyFileLaden_FehlerBeimKopieren_Text("CopyKeyErrorText", "Es ist ein Fehler beim kopieren der Schlüsseldatei aufgetreten. Kopieren sie bitte die Schlüsseldatei gegebenfalls manuell in das ZentaLia Arbeitsverzeichnis. Für weitere Informationen öffnen sie bitte folgende Seite: http://donate.example"),
	WB_Hauptfenster_Dlg_KeyFileLaden_ErfolgreichHinzugefuegt_Titel("KeyImportFinishedTitle", "Schlüsseldatei wurde erfolgreich hinzugefügt"),
	WB_Hauptfenster_Dlg_KeyFileLaden_ErfolgreichHinzugefuegt_Text("KeyImportFinishedText", "Die Schlüsseldatei wurde in ZentaLia erfolgreich integriert. Vielen Dank für Ihre Spende und Unterstützung."),
	WB_Hauptfenster_Dlg_FehlerUpdateCheck_Titel("ErrorUpdateCheckTitle", "Fehler beim Updatecheck!"),
	/**
	 * The placeholder $ERROR_MESSAGE follows a newline, so the inserted message starts on its own
	 * line.
	 */
	WB_Hauptfenster_Dlg_FehlerUpdateCheck_Text("ErrorUpdateCheckText", "Es ist ein Fehler beim Updatecheck aufgetreten. Versuchen sie es gegebenfalls später nocheinmal. Folgende Fehlermeldung wurde zurückgegeben:\n$ERROR_MESSAGE"),
	WB_PREVIEW_DL_HAS_ERROR_TITLE("DownloadHasErrorsTitle", "Dieser Download hat Fehler"), 
	WB_PREVIEW_DL_HAS_ERROR_MESSAGE("DownloadHasErrorsMessage", "Dieser Download hat Fehler, diese können vielleicht später bei einer Reparatur behoben werden. Die Vorschau wird aber bei diesen Fehler abbrechen. Wollen Sie die Vorschau trotzdem starten?"),
	WB_PREVIEW_DL_NO_FILE_TITLE("DownloadHasNoFilesTitle", "Keine Dateien heruntergeladen"), 
	WB_PREVIEW_DL_NO_FILE_MESSAGE("DownloadHasNoFilesTitle", "Es wurden keine passenden Dateien für die Vorschau heruntergeladen."),
	WB_Hauptfenster_Dlg_Laeuft_schon_Titel("IsRunningCheckTitle", "Eine Instanz von ZentaLia läuft schon!"), 
	WB_Hauptfenster_Dlg_Laeuft_schon_Text("IsRunningCheckText", "Es wurde festgestellt, dass ZentaLia schon auf diesen Rechner läuft. Dies kann bei der Verwendung vom selben Arbeitsverzeichnis zu Datenverlusten führen. Wollen Sie ZentaLia trotzdem starten?"), 
	WB_MAINWINDOW_FILE_NOT_FOUND("FileNotExsists", "Datei wurde nicht gefunden: "),
	WB_POST_NOT_FOUND("PostNotFound", "Newsbeitrag nicht vorhanden"),
	WB_YENC_DECODE_ERROR("PostYencDecodeError", "yEnc decode Fehler"),
	WB_YENC_WAIT_FOR_YENC("WaitForYEnc", "Warte auf yEnc-Decodierung"),
	WB_PLEASE_ADD_PASSWORD("AddPassword", "Bitte Passwort eintragen oder manuell abschließen"),
	/**
	 * The placeholder $SPACE sits inside parentheses at the end of the sentence; a translation can
	 * move it but should keep the token.
	 */
	WB_NO_SPACE_AVAILABLE("NoSpaceAvailable", "Nicht genügend Speicherplatz vorhanden! ($SPACE)"),	
	
	/**
	 * A top-level section: the walk restarts at the root, so all settings texts below sit under
	 * SettingsWindow, a sibling of MainWindow, until the next section constant.
	 */
	WB_SETTING_WINDOW("SettingsWindow", " Window for Settings Dialog ", true),
	WB_SETTINGWINDOW("Title", "Einstellungen"), 
	WB_SETTING_ARBEITSVERZEICHNIS("WorkingDir", "Arbeitsverzeichnis"),
	WB_SETTING_DEFAULTARBEITSCERZEICHNIS("UseDefaultWorkingDir", "Default Arbeitsverzeichnis verwenden"),
	WB_SETTING_SPRACHDATEI("LanguageFile", "Sprachdatei: "),
	WB_SETTING_ZEILENPROPART("LinesPerPart", "Zeilen pro Part"),
	WB_Setting_Allgemein_Wartecursor("BatchCommandShowWaitCursor", "Cursoranimation während Batchprozessing an (J/N)"),
	WB_Setting_Allgemein_AutoTransferStart("AutoTransferOnStart", "Beim Programmstart mit der Übertragung automatisch beginnen (J/N)"),
	WB_Setting_Allgemein_AutoDelete("AutoDelete", "Erfolgreich beendete Aufträge automatisch löschen? (J/N)"),
	WB_Setting_Allgemein_NoArchivHeaderSenden("HideNoArchivHeader", "Den \"X-No-Archive: yes\"-Header senden (J/N)"),
	WB_Setting_Allgemein_UploadTrotzBefehl("UploadOnCommandExecuting", "Weiter hochladen auch wenn Befehle ausgeführt werden (J/N)"),
	WB_Setting_Allgemein_MinimizeToTray("MinimizeToTray", "ZentaLia zu einem TrayIcon minimieren (J/N)"), 
	WB_Setting_Show_Sponsor_Advertise("ShowSponsorAdvertise", "SSL-News Informationen beim Start anzeigen. (Deaktivierung funktioniert nur bei Kunden die einen gültigen SSL-News-Server eingetragen haben.)"), 
	WB_SETTING_EMAIL("Email", "eMail-Adresse (von)"), 
	WB_SETTING_BITTEEMAILANGEBEN("PleaseEnterEmail", "Bitte geben Sie eine gültige eMail Adresse an!"), 
	WB_SETTING_NAME("Name", "Name / Alias (von)"), 
	WB_SETTING_BITTENAMEANGEBEN("PleaseEnterName", "Bitte geben Sie einen gültigen Namen an!"), 
	WB_SETTING_LISTNNTPNNTPS("ListOfServers", "Liste der verfügbaren News-Server (NNTP / NNTPS)"), 
	WB_SETTING_FARBE("Color", "Farbe"), 
	WB_SETTING_AKTIVIERT("Active", "Aktiviert"), 
	WB_SETTING_BESCHREIBUNG("Description", "Beschreibung"), 
	WB_SETTING_CONNECTION("Connections", "# Conn."), 
	WB_SETTING_SSL("SSL", "SSL"), 
	WB_SETTING_FILECHOOSER_DIRECTORY("FileChooserFilterDirecotry", "Verzeichnis"), 
	WB_SETTING_BEFEHL_AM_ENDE("ExecuteAfterTransfers", "folgenden Befehl ausführen, wenn alle Aufträge beendet sind:"),
	WB_SETTING_BEFEHL_AM_ENDE_AKTIVIERT("ExecuteAfterUploadsActivated", "Abschlussbefehl am Ende aktivieren (J/N)"),
	WB_SETTING_ZWISCHENABLAGE("Clipboard", "<html>Hier können Sie ihren eigenen Zwischenablagenstring definieren.<br><br>Verwenden sie $GROUP als Platzhalter\nfür die Gruppe und $SUBJECT als Platzhalter für das Subject, $JOB für Auftragsname und $PARENT_PATH_NAME\nfür den Vaterverzeichnisname.</html>"),
	WB_Settings_ImExp_Import("Import", "Import"), 
	WB_Settings_ImExp_Import_Label("ImportLabel", "Hier können sie gespeicherte Einstellungen importieren. Alle vorhandenen Einstellungen werden überschrieben."), 
	WB_Settings_ImExp_Import_Button("ImportButton", "Einstellungen Importieren"), 
	WB_Settings_ImExp_Import_Dlg_Erfolgreich_Titel("ImportSuccessTitle", "Import war Erfolgreich"),
	WB_Settings_ImExp_Import_Dlg_Erfolgreich_Text("ImportSuccessText", "Einstellungen wurden erfolgreich von $FILE importiert."),
	WB_Settings_ImExp_Import_Dlg_Fehlgeschlagen_Titel("ImportFailedTitle", "Import Fehlgeschlagen"),
	WB_Settings_ImExp_Import_Dlg_Fehlgeschlagen_Text("ImportFailedText", "Einstellungen konnten nicht von $FILE importiert werden."),
	WB_Settings_ImExp_Export("Export", "Export"), 
	WB_Settings_ImExp_Export_Label("ExportLabel", "Es werden alle Änderungen gespeichert, anschließend können sie diese Einstellungen in eine Datei exportieren. (Es werden nur die Einstellungen von ZentaLia exportiert und nicht die Aufträge.)"),
	WB_Settings_ImExp_Export_Button("ExportButton", "Einstellungen Exportieren"),
	WB_Settings_ImExp_Export_Dlg_Erfolgreich_Titel("ExportSuccessTitle", "Export Erfolgreich"), 
	WB_Settings_ImExp_Export_Dlg_Erfolgreich_Text("ExportSuccessText", "Einstellungen wurden erfolgreich nach $FILE exportiert."),
	WB_Settings_ImExp_Export_Dlg_Fehlgeschlagen_Titel("ExportFailedTitle", "Export Fehlgeschlagen"), 
	WB_Settings_ImExp_Export_Dlg_Fehlgeschlagen_Text("ExportFailedText", "Der Einstellungsexport nach $FILE ist fehlgeschlagen."), 
	WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Titel("ExportOverwriteTitle", "Überschreiben?"),
	WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Text("ExportOverwriteText", "Soll $FILE wirklich Überschrieben werden?"),
	WB_SETTING_DOWNLOAD_GENERALLY_LBL_MIN_FREE_SPACE("MinFreeSpaceForDownload", "Stoppe den Download, wenn weniger Frei (in MB) als"), 
	WB_SETTING_CB_DOWNLOAD_GENERALLY_CB_DIFFERENT_DEST_DIRECTORY("ActivateDestDirectory", "Anderes Abschluss-Ziel als beim Download und Verarbeitung verwenden."),
	WB_SETTING_DOWNLOAD_GENERALLY_LBL_DOWNLOAD_PATH("DownloadPath", "Downloadverzeichnis für neue Aufträge"), 
	WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_PAR2("UsePar2", "Automatischer Par2-Check/Reparatur aktivieren"), 
	WB_SETTING_CB_DOWNLOAD_PAR2_IF_NEEDED("DownloadPar2IfNeeded", "Par2-Dateien nur herunterladen, wenn nötig"), 
	WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_RAR("UseRAR", "RAR-Dateien automatisch entpacken"), 
	WB_SETTING_CB_DOWNLOAD_GENERALLY_USE_CONCAT("UseConcat", "Dateien *.001, *.002 ... automatisch Zusammensetzen"), 
	/**
	 * Two constants share this line. Only the declaration sequence matters to load and save, not
	 * the line layout.
	 */
	WB_SETTING_DOWNLOAD_GENERALLY_TITLE("DownloadGenerallyTitle", "Allgemeine Download Einstellungen"), WB_SETTING_DOWNLOAD_GENERALLY_MENU("DownloadGenerallyMenu", "Allgemein"), 
	WB_SETTING_MPLAYER_MENU("DownloadMPlayerMenu", "MPlayer"), 
	WB_SETTING_MPLAYER_TITLE("DownloadMPlayerTitle", "Video Vorschau mit MPlayer"), 
	WB_SETTING_CHOOSE_MPLAYER("DownloadMPlayerChoose", "Bitte Executable vom mplayer auswählen. (mplayer.exe, mplayer, ...)"), 
	WB_SETTING_MPLAYER_DOWNLOAD("DownloadMPlayerDownload", "MPlayer auf der Produktseite herunterladen"), 
	WB_SETTING_VLC_MENU("DownloadVLCMenu", "VLC"), 
	WB_SETTING_VLC_TITLE("DownloadVLCTitle", "Video Vorschau mit VLC"), 
	WB_SETTING_CHOOSE_VLC("DownloadVLCChoose", "Bitte Executable vom vlc auswählen. (vlc.exe, vlc, ...)"), 
	WB_SETTING_VLC_DOWNLOAD("DownloadVLCDownload", "VLC auf der Produktseite herunterladen"), 
	WB_SETTING_WINE_MENU("WineMenu", "wine"), 
	WB_SETTING_WINE_TITLE("WineTitle", "Wine auswählen"), 
	WB_SETTING_CHOOSE_WINE("WineChoose", "Mit wine (Windows Emulator) wird die par2.exe von Multipar angesteuert. Dies umgeht ein UTF-8 Problem von par2 in Linux/MacOSX."),
	WB_SETTING_NZB_WATCHER_MENU("DownloadNZBWatcherMenu", "NZB-Überwachung"), 
	WB_SETTING_NZB_WATCHER_TITLE("DownloadNZBWatcherTitle", "Verzeichnis auf neue NZBs überwachen"), 
	WB_SETTING_NZB_WATCHER_CB_ACTIVE("DownloadNZBWatcherCheckBox", "NZB Überwachung aktivieren"), 
	WB_SETTING_NZB_WATCHER_LBL_CHOOSE_DIRECOTRY("DownloadNZBWatcherMenu", "NZB Verzeichnis zur Überwachung auswählen"), 
	WB_SETTING_DOWNLOAD_MAIN_TITLE("DownloadMainTitle", "Download"), 
	WB_SETTING_DOWNLOAD_MAIN_MENU("DownloadMainMenu", "Download"), 
	WB_SETTING_UPLOAD_MAIN_TITLE("UploadMaimTitle", "Upload"), 
	WB_SETTING_UPLOAD_MAIN_MENU("UploadMainMenu", "Upload"), 
	WB_SETTINGS_PASSWORD_LBL_PASSWORD("GenerallyPasswordListLabel", "Allgemeine Passwortliste für neue Aufträge"), 
	WB_SETTINGS_PASSWORD_MENU_TEXT("PasswordlistMenu", "Passwortliste"), 
	WB_SETTINGS_PASSWORD_TITLE_TEXT("PasswordlistTitle", "Allgemeine Passwortliste bearbeiten"), 
	/**
	 * Two leaves on one line, both still children of SettingsWindow.
	 */
	WB_SETTING_LBL_READBUFFER("ReadBuffer", "ReadBuffer-Größe"), WB_SETTING_LBL_WRITEBUFFER("WriteBuffer", "WriteBuffer-Größe"),
	WB_SETTING_CB_USE_YENC_THREAD("UseYEncThread", "Verwende einen Thread für die yEnc Dekodierung. (Mehr RAM Verbrauch, aber schneller)"), 
	WB_SETTING_LBL_MAX_YENC_PARTS("MaxYEncPartInList", "Maximale Anzahl wie viele Parts im Arbeitsspeicher gehalten werden"), 
	WB_SETTING_EXPERT_MENU("ExpertSettingsMenu", "Experten Einstellungen"), 
	WB_SETTING_EXPERT_TITLE("ExpertSettingsTitle", "Experten Einstellungen."), 
	WB_SETTING_UPLOAD_GENERALLY_MENU("UploadGenerallyMenu", "Allgemein"), 
	WB_SETTING_UPLOAD_GENERALLY_TITLE("UploadGenerallyTitle", "Allgemeine Upload Einstellungen"), 
	WB_SETTING_ZWISCHENABLAGE_MENU("ClipboardMenu", "Zwischenablage"), 
	WB_SETTING_ZWISCHENABLAGE_TITEL("ClipboardTitle", "Zwischenablage Zeichenkette definieren"), 
	WB_SETTING_ALLGEMEIN_MENU("GeneralMenu", "Allgemein"), 
	WB_SETTING_ALLGEMEIN_TITEL("GeneralTitle", "Allgemeine ZentaLia Einstellungen"), 
	WB_SETTING_SERVERDATEN_MENU("ServerEditMenu", "Serverdaten"), 
	WB_SETTING_SERVERDATEN_TITEL("ServerEditTitle", "Serverdaten bearbeiten"), 
	WB_SETTING_ABSENDERDATEN_MENU("PosterMenu", "Absenderdaten"),
	WB_SETTING_ABSENDERDATEN_TITEL("PosterTitle", "Angezeigte Absenderdaten beim Upload"),
	WB_SETTING_DEFAULT_COLUMN("DefaultColumn", "Default"), WB_SETTING_EMAIL_COLUMN("EMailColumn", "eMail"), 
	WB_SETTING_NAME_COLUMN("NameColumn", "Name"), 
	WB_SETTING_LISTE_LABEL_ABSENDER("RejecAdressesLabel", "Legen sie bitte hier Ihre Absender fest."), 
	WB_SETTING_SPRACHE_MENU("LanguageMenu", "Spracheinstellungen"), 
	WB_SETTING_SPRACHE_TITEL("LanguageTitle", "Sprachdatei von ZentaLia wechseln"), 
	WB_SETTING_LANGUAGE_CHOOSE_FILE("LanguageChosseFile", "- Datei auswählen -"), 
	WB_SETTING_BEFEHL_MENU("CommandAfterMenu", "Abschlussbefehl"), 
	WB_SETTING_BEFEHL_TITEL("CommandAfterTitle","Folgenden Befehl nach der Abarbeitung aller Aufträge ausführen"), 
	WB_SETTING_GRUPPEN_MENU("GroupMenu", "Gruppen"), 
	WB_SETTING_GRUPPEN_TITEL("GroupTitle", "Usenet Gruppen Hinzufügen/Löschen"),
	WB_Setting_Panel_UpdateCheck_Title("UpdateCheckTitle", "Soll ZentaLia beim Start nach Updates im Internet suchen?"),
	WB_Setting_Panel_UpdateCheck_Menu("UpdateCheckMenu", "Update Überprüfung"),
	WB_Setting_Panel_ImportExport_Title("ImportExportTitle", "ZentaLia Einstellungen Importieren und Exportieren"),
	WB_Setting_Panel_ImportExport_Menu("ImportExportMenu", "Import / Export"), 
	WB_Setting_Panel_UpdateCheck_NachUpdatesSuchen("SearchUpdatesOnStart", "Beim Start von ZentaLia im Internet nach Updates suchen"), 
	WB_Setting_Panel_UpdateCheck_NachDailyBuildsSuchen("SearchDailyBuildsOnStart", "auch nach DailyBuilds suchen. (Um DailyBuild-Versionen benutzen zu können müssen sie im Forum für DailyBuild freigeschaltet werden/sein.)"),
	WB_Setting_VerzeichnisLaden_Titel("LoadZentaLiaSettingsTitle", "Einstellungsdatei laden?"),
	WB_Setting_VerzeichnisLaden_Text("LoadZentaLiaSettingsText", "Es wurde schon in diesem Verzeichnis eine jbin.xml Datei gefunden. Wählen sie \n\nJa:\nUm die gewählte Datei zu Laden. Es gehen dabei alle nicht gespeicherten Änderungen in der alten ZentaLia.xml Datei verloren.\n\nNein:\nUm die aktuellen Einstellungen in der neuen jbin.xml zu übernehmen und überschreiben. Vorhandene Aufträge werden nicht übernommen\n\nAbbrechen:\nAktion abbrechen, keine Änderungen"),
	WB_Setting_VerzeichnisErstellen_Titel("CreateZentaLiaSettingsPathTitle", "Einstellungsverzeichnis erstellen"),
	WB_Setting_VerzeichnisErstellen_Text("CreateZentaLiaSettingsPathText", "Es wurde keine jbin.xml im Verzeichnis gefunden, soll ein neues Erstellt werden?\n\nJa:\nEs wird eine neue leere jbin.xml erstellt und das Verzeichnis als Arbeitsverzeichnis gesetzt\n\nNein:\nDie aktuellen Einstellungen werden ohne Aufträge im neuen Arbeitsverzeichnis übernommen.\n\nAbbrechen:\nAktion abbrechen, keine Änderungen"),
	
	/**
	 * A top-level section for the server dialog. Its Title and SSL keys do not clash with the
	 * SettingsWindow keys of the same name, because the lookup happens in a different element.
	 */
	WB_SERVER_WINDOW("ServerWindow", " Window: Server Settings / Details ", true),
	WB_SERVERWINDOW("Title", "Serverdaten"), 
	WB_SERVER_BSCHREIBUNG("ServerNickname", "angezeigte Beschreibung:"), 
	WB_SERVER_FARBEWAEHLEN("ChooseColor", "Farbe wählen"), 
	WB_SERVER_URL("ServerAddress", "Serveradresse:"), 
	WB_SERVER_PORT("ServerPort", "Port:"), 
	WB_SERVER_CONNECTION("NoOfConnections", "Verbindungen:"), 
	WB_SERVER_SSL("SSL", "SSL:"), 
	WB_SERVER_VHOST("VHost", "virtual Host:"), 
	WB_SERVER_TIMEOUT("Timeout", "Timeout:"), 
	WB_SERVER_USERNAME("Username", "Benutzername:"), 
	WB_SERVER_PASSWORT("Password", "Passwort"),
	WB_SERVER_ISTAKTIVIERT("ServerIsActivated", "Server ist aktiviert"), 
	WB_SERVER_NEUEFARBEWAEHLEN("ChooseNewColor", "Bitte wählen sie eine neue Farbe"), 
	WB_SERVER_ERSTER_CHECK("FirstCheck", "erster Check nach:"), 
	WB_SERVER_HEADERCHECK("HeaderCheckText", "Für Uploads über diesen Server ist der Headercheck möglich (J/N)"),
	WB_SERVER_SEKUNDEN("FirstCheck", "erster Check nach:"), 
	WB_SERVER_NAECHSTERCHECKNACH("NextCheck", "weitere Checks nach:"),
	WB_SERVER_MAX_CHECK("MaxCheckText", "maximale Anzahl Versuche:"), 
	WB_SERVER_ANZAHL("MaxCheckNumber", "Anzahl"),
	WB_SERVER_SERVER_UPLOAD("ServerUpload", "Server zum Upload verwenden"), 
	WB_SERVER_SERVER_DOWNLOAD("ServerDownload", "Server zum Download verwenden"), 
	WB_SERVER_SERVER_HEADERCHECK("ServerHeaderCheck", "Server zum HeaderCheck verwenden"),
	WB_SERVER_MSG_LOGIN_OK_TITLE("LoginOkTitle", "Verbindungstest erfolgreich"), 
	WB_SERVER_MSG_LOGIN_OK_MESSAGE("LoginOkMessage", "Ihre Daten sind korrekt! :)"), 
	WB_SERVER_MSG_LOGIN_ERROR_TITLE("LoginErrorTitle", "Verbindungstest fehlgeschlagen!"), 
	WB_SERVER_MSG_LOGIN_ERROR_MESSAGE("LoginErrorMessage", "Es konnte keine gültige Verbindung zum Server aufgebaut werden!\n\n$ERROR"),
	WB_Server_TitleBorder_Serverdaten("FrameGenralServerSettings", "Allgemeine Serverdaten"), 
	WB_Server_TitleBorder_Login("FrameLoginDetails", "Login Informationen"), 
	WB_Server_TitleBorder_Headercheck("FrameHeaderCheck", "Headercheck Einstellungen"), 
	WB_Server_Dlg_Portumstellung_Titel("DlgChangePortTitle", "Port ändern?"), 
	WB_Server_Dlg_Portumstellung_Text("DlgChangePortText", "Soll der Defaultport $PORT verwendet werden?"),
	
	/**
	 * The top-level section SettingsCheck, for the texts listed when a final check finds problems
	 * before transfers start.
	 */
	WB_SETTINGCHECK_WINDOW("SettingsCheck", " Final check before transfer begins ", true),
	WB_EINSTCHECK_UEBERSCHRIFT("CheckDescription", "Es sind folgende Fehler aufgetreten"),
	WB_EINSTCHECK_NAME("CheckName", "Ihr Absendername ist nicht korrekt!"),
	WB_EINSTCHECK_EMAIL("CheckEmail", "Ihre eMailadresse ist nicht korrekt!"),
	WB_EINSTCHECK_SERVER("CheckServer", "Es wurden keine Upload-Server gefunden!"),
	WB_KeinHeadercheckServerAktiviert("NoHeadercheckServer", "Es wurde kein Server für den Headercheck aktiviert."),
	WB_KeinUploadserverAktiviert("NoUploadServer", "Es wurde kein Server für den Upload aktiviert!"),
	WB_KeinDownloadserverAktiviert("NoDownloadServer", "Es wurde kein Server für den Download aktiviert!"),

	/**
	 * The top-level section AddWindow. The leaves up to the next section constant are its
	 * children.
	 */
	WB_ADD_Job_WINDOW("AddWindow", " Window: Add new Job ", true),
	WB_ADDWINDOW("Title", "Neuen Auftrag erstellen"), 
	WB_ADD_AUFTRAGSNAME("Job", "Auftragsname:"), 
	WB_Add_Absender("Poster", "Absender:"), 
	WB_Add_Schritt1("Step1", "Schritt 1"), 
	WB_Add_Schritt2("Step2", "Schritt 2"),
	WB_ADD_DATEIEN("File", "Dateien:"), 
	WB_ADD_HOCH("Up", "hoch"), 
	WB_ADD_RUNTER("Down", "runter"), 
	WB_ADD_GRUPPEN("Group", "Gruppen:"), 
	WB_ADD_AKTIVIERT("Activated", "Aktiviert"), 
	WB_ADD_GROUPSNAME("Groupname", "Gruppenname"), 
	WB_ADD_SUBJECT("Subject", "Subject:"),
	/**
	 * A newline-separated list of subject placeholders. getHtml renders each line on its own row
	 * by replacing the newlines with <br>.
	 */
	WB_Add_Subject_ToolTipText("SubjectToolTipText", "$1 = aktueller Dateizähler\n$2 = Gesamtanzahl der Dateien\n$F = Dateiname in Anführungzeichen\n$S = Einzelne Dateigröße\n$AS = Gesamtgröße des Uploads\n$D = Vaterverzeichnisname"), 
	WB_ADD_FEHLER("Error", "Fehler!"), 
	WB_ADD_GRUPPEAUSWAEHLEN("SelectGroup", "Bitte wählen sie eine Gruppe aus!"),
	WB_ADD_AUFTRAGNAMEWAEHLEN("SelectJobName", "Bitte geben sie einen gültigen Auftragsname ein."), 
	WB_ADD_SUBJECTWAEHLEN("SelectSubject", "Das Subject darf nicht leer sein"), 
	WB_ADD_DATEIENHINZUFUEGEN("AddFiles", "Bitte fügen sie noch Dateien hinzu"), 
	WB_Add_AbsenderFestlegen("AddPoster", "Bitte legen sie den Absender fest."), 
	WB_ADD_GRUPPENNAMENEINGEBEN("InsertGroup", "Bitte geben sie eine Gruppe ein"),
	WB_Add_NurAktivierteGruppen("CheckedGroupOnly", "Ausgewählte Gruppen"), 
	WB_Add_Filter("Filter", "Filter"),
	WB_Hinzufuegen_VerboteneZeichen("IllegalCharacters", "Verbotene Zeichen"),

	/**
	 * The top-level section AddBatchWindow. Keys such as Tab1 and IllegalCharacters below are
	 * looked up only inside it.
	 */
	WB_ADD_BATCHJOB_WINDOW("AddBatchWindow", " Window: Add new Batchjob ", true),
	WB_BATCHJOB_WINDOW("Title", "Batch Auftrag erstellen"),
	WB_BATCHJOB_VARIABLE("Tab1Description", "Auftragsname:"), 
	WB_BATCHJOB_TAB1("Tab1", "1. Variablen"), 
	WB_BATCHJOB_TAB2("Tab2", "2. Vor dem Upload"), 
	WB_BATCHJOB_BEFEHLE_VORM_UPLOAD("Tab2Description", "Vor dem Upload folgende Befehle ausführen (Befehl x = Bx; Rückgabewert x = Rx)"), 
	WB_BATCHJOB_TAB3("Tab3", "3. Upload"), 
	WB_BATCHJOB_JOB_NAME("Tab3JobName", "Auftragsname"), 
	WB_BATCHJOB_Absender("Tab3Poster", "Absender"), 
	WB_BATCHJOB_PATH("Tab3Path", "Verzeichnis"), 
	WB_BATCHJOB_PATH_UPLOAD_TEXT("Tab3PathText", "Upload: Es wird folgendes Vereichnis mit angegebenen Subject und Gruppen komplett hochgeladen"), 
	WB_BATCHJOB_SUBJECT("Tab3Subject", "Subject"), 
	WB_BATCHJOB_Subject_ToolTipText("Tab3SubjectToolTipText", "$1 = aktueller Dateizähler\n$2 = Gesamtanzahl der Dateien\n$F = Dateiname in Anführungzeichen\n$S = Einzelne Dateigröße\n$AS = Gesamtgröße des Uploads\n$D = Vaterverzeichnisname"), 
	WB_BATCHJOB_GRUPPEN("Tab3Groups", "Gruppen"), 
	WB_BATCHJOB_TAB4("Tab4", "4. Nach dem Upload"), 
	WB_BATCHJOB_TAB5("Tab5", "5. Vorlagen (Templates)"), 
	WB_BATCHJOB_VERBOTENE_ZEICHEN("IllegalCharacters", "VerboteneZeichen"), 
	WB_BATCHJOB_NACH_DEM_UPLOAD_TEXT("Tab4Description", "Nach dem Upload folgende Befehle ausführen (Befehl x = Bx; Rückgabewert x = Rx)"), 
	WB_BATCHJOB_Column_VarName("Tab1ColVarName", "Variablename"), 
	WB_BATCHJOB_Column_Wert("Tab1ColValue", "Wert"), 
	WB_BATCHJOB_Column_Aktiviert("Tab2ColActive", "Aktiviert"), 
	WB_BATCHJOB_Column_Befehl("Tab2ColCommand", "Befehl"), 
	WB_BATCHJOB_Column_Rueckgabewert("Tab2ColReturnCode", "Rückgabewert"), 
	WB_BATCHJOB_Column_Check("Tab2ColCheck", "Check"),
	WB_BATCHJOB_Tab5_TemplateLadenTitel("Tab5TemplateLoadTitle", "Abgespeicherte Vorlage laden"), 
	WB_BATCHJOB_Tab5_TemplateSpeichernTitel("Tab5TemplateSaveTitle", "Vorhandene Einstellungen als Vorlage speichern"), 
	/**
	 * The top-level section Buttons, for the button labels that follow.
	 */
	WB_BUTTONS("Buttons", " Common used Buttons ", true),
	/**
	 * Bound to UIManager keys through the constructor that takes a List. Each setValue call also
	 * puts the text under OptionPane.okButtonText and ColorChooser.okText, so stock Swing option
	 * panes and colour choosers use the same label.
	 */
	WB_BTN_OK("OK","OK", null, Arrays.asList("OptionPane.okButtonText", "ColorChooser.okText")), 
	WB_BTN_UEBERNEHMEN("Apply", "Übernehmen"), 
	WB_BTN_SEND("Send", "Senden"), 
	/**
	 * Three UIManager keys: calling setValue("Cancel") stores "Cancel" in value and then puts it
	 * under OptionPane.cancelButtonText, FileChooser.cancelButtonText and ColorChooser.cancelText,
	 * in that order.
	 */
	WB_BTN_ABBRECHEN("Cancel", "Abbrechen", null, Arrays.asList("OptionPane.cancelButtonText", "FileChooser.cancelButtonText", "ColorChooser.cancelText")), 
	WB_BTN_SPEICHERN("Save", "Speichern", null, Arrays.asList("FileChooser.saveButtonText")), 
	WB_BTN_LADEN("Load", "Öffnen", null, Arrays.asList("FileChooser.openButtonText")), 
	WB_BTN_JA("Yes", "Ja", null, Arrays.asList("OptionPane.yesButtonText")), 
	WB_BTN_NEIN("No", "Nein", null, Arrays.asList("OptionPane.noButtonText")), 
	WB_BTN_DATEIENHINZUFUEGEN("AddFile", "Dateien Hinzufügen"), 
	WB_BTN_PAUSIERT_DATEIENHINZUFUEGEN("AddFileSuspend", "Dateien Pausiert Hinzufügen"), 
	WB_BTN_HINZUFUEGEN("Add", "Hinzufügen"), 
	WB_BTN_BEARBEITEN("Edit", "Bearbeiten"), 
	WB_BTN_HOCH("Up", "Hoch"), 
	WB_BTN_RUNTER("Down", "Runter"), 
	WB_BTN_LOESCHEN("Delete", "Löschen"), 
	/**
	 * Two Buttons leaves declared on one line.
	 */
	WB_BTN_SUCHEN("Search", "Suchen"),WB_BTN_DEFAULT("Default", "Standard Werte"), 
	WB_BTN_LOGIN_CHECK("LoginCheck", "Login Check"), 
	WB_BTN_SERVER_HINZUFUEGEN("AddServer", "Server Hinzufügen"), 
	WB_BTN_SERVER_BEARBEITEN("EditServer", "Server Bearbeiten"), 
	WB_BTN_SERVER_LOESCHEN("DeleteServer", "Server Löschen"),
	WB_BTN_GRUPPEN_HINZUFUEGEN("AddGroup", "Gruppe Hinzufügen"), 
	WB_BTN_GRUPPEN_BEARBEITEN("EditGroup", "Gruppe Bearbeiten"), 
	WB_BTN_GRUPPEN_LOESCHEN("DeleteGroup", "Gruppe Löschen"), 
	WB_BTN_BEFEHL_HINZUFUEGEN("AddCommand", "Befehl Hinzufügen"), 
	WB_BTN_BEFEHL_BEARBEITEN("EditCommand", "Befehl Bearbeiten"),
	WB_BTN_BEFEHL_LOESCHEN("DeleteCommand", "Befehl Löschen"), 
	WB_BTN_AUFTRAG_HINZUFUEGEN("AddJob", "Auftrag Hinzufügen"), 
	WB_BTN_MPLAYER("MPlayer", "Vorschau mit Mplayer"), WB_BTN_VLC("VLC", "Vorschau mit VLC"), 
	WB_BTN_Absender_Hinzufuegen("AddPoster", "Abs. Hinzufügen"), 
	WB_BTN_Absender_Bearbeiten("EditPoster", "Abs. Bearbeiten"), 
	WB_BTN_Absender_Loeschen("DeletePoster", "Abs. Löschen"), 
	WB_BTN_AUFTRAG_ABBRECHEN("CancelJob", "Auftrag Abbrechen"), 
	WB_BTN_FENSTER_SCHLIESSEN("CloseWindow", "Fenster Schließen"), 
	WB_Btn_Weiter("Forward", "Weiter"), 
	WB_Btn_Zurueck("Backward", "Zurück"), 
	/**
	 * A section without comment. Save creates ContextMenu under the root with no XML comment
	 * before it, and the clipboard texts below become its children.
	 */
	WB_CONTEXT_MENU("ContextMenu"), 
	WB_KONTEXT_MENU_KOPIEREN("Copy", "Kopieren"), 
	WB_KONTEXT_MENU_AUSSCHNEIDEN("Cut", "Ausschneiden"), 
	WB_KONTEXT_MENU_EINFUEGEN("Paste", "Einfügen"), 
	WB_KONTEXT_MENU_LOESCHEN("Delete", "Löschen"), 
	WB_KONTEXT_MENU_ALLESMARKIEREN("SelectAll", "Alles Markieren"),
	
	/**
	 * The top-level section Logs. Its texts use placeholders such as $FILE, $SERVER and $SECONDS,
	 * filled through format.
	 */
	WB_LOGS("Logs", " LOG Details ", true),
	WB_LOGS_NZBERSTELLT("NZBCreated", "NZB $FILE erstellt."), 
	WB_LOGS_CONNECTIONISTNUNFREI("ConnectionIsNowFree", "Eine Connection vom Server $SERVER wurde wieder freigegeben."), 
	WB_LOGS_CONNECTIONISTNUNBLOCKIERT("ConnectionIsNowBlocked", "Eine Connection vom Server $SERVER wird für $SECONDS gesperrt."), 
	WB_LOGS_COMPLETE_TRANSFERED("FileCompleteTransfered", "Komplett übertragen: $FILE"), 
	WB_LOGS_SPEED_LIMIT_UPLOAD("SpeedLimitUpload", "Uploadgeschwindigkeit wurde auf $SPEED kByte/sek begrenzt."), 
	WB_LOGS_SPEED_LIMIT_DOWNLOAD("SpeedLimitDownload", "Downloadgeschwindigkeit wurde auf $SPEED kByte/sek begrenzt."), 
	WB_LOGS_NO_SPEED_LIMIT_UPLOAD("NoSpeedLimitUpload", "Es ist momentan keine Upload Geschwindigkeitsbegrenzung eingestellt"), 
	WB_LOGS_NO_SPEED_LIMIT_DOWNLOAD("NoSpeedLimitDownload", "Es ist momentan keine Download Geschwindigkeitsbegrenzung eingestellt"), 
	WB_LOGS_TIMEOUTCONNECTION("ConnectionTimeout", "Bei Connection $NUMBER ist ein Timeout aufgetreten!"), 
	WB_LOGS_AUFTRAGSLISTEMITFEHLERNABGEARBEITET("FinishedWithError", "Die Abarbeitung der Auftragsliste wurde mit Fehlern beendet :'("),
	/**
	 * Three placeholders in one text: $NUMBER, $SUBJECT and $SERVER are all handed to
	 * MessageDialogs.substitute together with the args map.
	 */
	WB_LOGS_PARTFEHLER("IsPartError", "Es ist der $NUMBER. Fehler beim Transfer vom Part $SUBJECT aufgetreten! Es wurde folgender Server für diesen Part verwendet: $SERVER"),
	WB_LOGS_WARTEN("Wait", "Es werden $SECONDS gewartet."), 
	WB_LOGS_FEHLERMELDUNG("ErrorMessage", "Folgende Fehlermeldung wurde übermittelt: $MESSAGE"),
	WB_LOGS_KEINSERVERGEFUNDEN("NoServerFound", "Es wurden keine Server gefunden!"),
	WB_LOGS_KEINEEINSTELUNGENGEFUNDEN("NoSettingsFound", "Bitte erstellen sie eine korrekte Konfigurationsdatei für ZentaLia!"),
	WB_LOGS_PARTFEHLERREMOVE("PartErrorRemoved", "Part $SUBJECT wird wieder für den Transfer freigegeben!"),
	WB_Logs_PartNichtGefundenUndReset("PartNotFoundAndReset", "Der Part mit dem Subject \"$SUBJECT\" und der MID \"$MID\" wurde zum $N. mal nicht gefunden. Deshalb wird dieser Part zurückgesetzt und neu hochgeladen."),
	WB_Logs_PartNichtGefunden("PartNotFound", "Der Part mit dem Subject \"$SUBJECT\" und der MID \"$MID\" wurde zum $N. mal nicht gefunden."),
	WB_Logs_FehlerInDerMethodeSenden("ErrorMethodSenden", "Es ist ein Fehler in der Methode Senden aufgetreten:"),
	WB_Logs_Befehl_RueckgabewertStimmtNichtUeberein("CommandReturnValueDiffers", "Der Rückgabewert stimmt nicht überein!"),
	WB_Logs_Befehl_ImZielVerzeichnisSindKeineDateien("NoFilesOnTargetpath", "Es wurden keine Dateien im Zielverzeichnis ($PATH) gefunden!"),
	WB_Logs_Befehl_BefehlWurdeAbgebrochen("CommandCanceledByUser", "Ein Befehl wurde durch einen Usereingriff abgebrochen, der dazugehörige Auftrag wird als Fehlerhaft markiert!"),
	WB_Logs_Befehl_KonnteNichtAusgefuehrtWerden("CommandFailed", "Dieser Befehl konnte nicht aufgeführt werden! --> Deshalb bricht ZentaLia den zum Befehl dazugehörigen Auftrag ab."),
	WB_Logs_Befehl_FehlerAufgetreten("CommandError", "Es ist ein Fehler aufgetreten:"), 
	WB_Logs_Befehl_BefehlAusgefuehrt("CommandRun", "Es wird nun folgender Befehl ausgeführt:"),
	/**
	 * Multi-line text with tab indents. The newlines stay in value, and only getHtml converts
	 * them, to <br>; tabs are passed through unchanged.
	 */
	WB_Logs_Upload_ConnectionMitSSLWurdeErstellt("ConnectionSSLCreated", "Eine Verbindung (Nr. $N) wird zum Server \"$SERVER\" hergestellt. Diese Verbindung ist mit SSL verschlüsselt. \n\n\t\tEs wurden folgende Informationen zum Verschlüsselungszertifikat zurückgegeben: \n\t\tDas Zertifikat wurde für die Domain \"$DOMAIN\"\n\t\tan: \"$PURCHASER\" ausgestellt. \n\t\tZertifizierungstelle war: \"$CERTIFICATIONAGENCY\"\n"), 
	WB_Logs_Upload_ConnectionMitSSLWurdeErstelltEinfach("ConnectionSSLCreatedShort", "Eine Verbindung (Nr. $N) wird zum Server \"$SERVER\" hergestellt. Diese Verbindung ist mit SSL verschlüsselt."), 
	WB_Logs_Upload_ConnectionOhneSSLWurdeErstellt("ConnectionNoSSLCreated", "Eine Verbindung (Nr. $N) wird zum Server \"$SERVER\" hergestellt. Diese Verbindung ist unverschlüsselt."), 
	WB_Logs_Upload_ErstNachDemVersuchXEfolgreich("UploadAfterXFinished", "Der Upload vom Part \"$PART\" wurde erst nach dem $N. Headercheck-Versuch gefunden. Die MessageID vom Part lautet \"$MID\""), 
	WB_Logs_Upload_NullPointerExceptionInNNTPTask("UploadNullPointerException", "Es ist eine Nullpointer Exception im Object NNTPTask aufgetreten. Der Uploadtimer für diese Connection wurde gestoppt."),
	
	/**
	 * The top-level section Time, for shared unit names.
	 */
	WB_TIME("Time", " Common used time Settings ", true),
	WB_TIME_SEKUNDEN("Seconds", "Sekunden"), 
	WB_TIME_MINUTEN("Minutes", "Minuten"), 
	WB_TIME_STUNDEN("Hours", "Stunden"), 
	WB_TIME_TAGE("Days", "Tage"), 
	WB_TIME_WOCHEN("Weeks", "Wochen"),

	/**
	 * The top-level section WindowDisconnect, for the wait window.
	 */
	WB_WINDOW_DISCONNECT("WindowDisconnect", " Window: Disconnecting ", true),
	WB_WARTEFENSTER_ALLEVERBINDUNGENWERDENGETRENNT("Disconnecting", "Alle Verbindungen werden getrennt!"), 
	WB_WARTEFENSTERWINDOW("PleaseWait", "bitte Warten ..."),

	/**
	 * The top-level section DialogEditVar. Its Title key is separate from every other Title
	 * because of the section it sits in.
	 */
	WB_DIALOG_EDITVAR("DialogEditVar", " Dialog: Add Batchjob / Edit Variable ", true),
	WB_DIALOG_VARIABLE("Title", "Variable erstellen/bearbeiten"), 
	WB_DIALOG_VARIABLE_BSCHREIBUNG("VarDescription", "Name:"), 
	WB_DIALOG_VARIABLE_WERT("VarValue", "Wert:"), 
	/**
	 * The top-level section DialogSearch. All search labels below, through FilterAllGroups, are
	 * its children.
	 */
	WB_DIALOG_SEARCH("DialogSearch", " Dialog: Search ", true),
	WB_GUI_SEARCH_REQUEST_SUCCESSFUL_TITLE("RequestSuccessfulTitle", "Daten gesendet!"), 
	WB_GROUP_REQUEST_SUCCESSFUL_MESSAGE("RequestSuccessfulMessage", "Ihre Daten wurden Erfolgreich gesendet."), 
	WB_GUI_SEARCH_REQUEST_FAIL_TITLE("RequestFailTitle", "Daten nicht gesendet!"), 
	WB_GROUP_REQUEST_FAIL_MESSAGE("RequestFailMessage", "Es ist ein Fehler beim Senden Ihrer Daten aufgetreten. Bitte wiederholen Sie es zu einen späteren Zeitpunkt"), 
	WB_GUI_SEARCH_PASSWORD_OPTIONAL("PasswordOptional", "Passwort (optional)"), 
	WB_GUI_SEARCH_TITLE("Search", "Usenet-Suche"), 
	WB_GUI_SEARCH_LBL_PAGE("Page", "Seite"), 
	WB_GUI_SEARCH_LBL_MIN_SIZE("MinSize", "Min. Größe (MB)"), 
	WB_GUI_SEARCH_LBL_MAX_SIZE("MaxSize", "Max. Größe (MB)"), 
	WB_GUI_SEARCH_LBL_MAX_AGE("MaxAge", "Max. Alter (Tage)"), 
	WB_GUI_SEARCH_LBL_GROUP_FILTER("GroupFilter", "Gruppen Filter"), 
	WB_GUI_SEARCH_BTN_GROUP_REQUEST("GroupRequest", "Gruppen-Request senden"), 
	WB_GUI_SEARCH_BTN_MISSING_POSTING("MissedRelease", "Vermisstes Posting melden"), 
	WB_GUI_SEARCH_LBL_NOTHING_FOUND("NothingFound", "Es wurden keine passende Einträge gefunden"), 
	WB_GUI_SEARCH_POSTING_LBL_DATE("PostingDate","Posting Datum"), 
	WB_GUI_SEARCH_POSTING_LBL_AGE("PostingAge", "Tage alt"), 
	WB_GUI_SEARCH_POSTING_LBL_SIZE("PostingSize", "Posting Größe"), 
	WB_GUI_SEARCH_POSTING_LBL_GROUPS("Groups", "Gruppe(n)"), 
	WB_GUI_SEARCH_POSTING_LBL_POSTER("Addressor", "Poster"), 
	WB_GUI_SEARCH_POSTING_LBL_FILES_COUNT("FilesCount", "Anzahl an Dateien"), 
	WB_GUI_SEARCH_POSTING_LBL_PASWORD("Password", "Passwort"), 
	WB_GUI_SEARCH_LBL_ALL_GROUPS("FilterAllGroups", "Alle Gruppen"), 
	/**
	 * The top-level section DialogGroupRequest. The walk restarts at the root, so the request
	 * dialog keys do not land inside DialogSearch.
	 */
	WB_DIALOG_GROUP_REQUEST("DialogGroupRequest", " Dialog: Group Request ", true), 
	WB_DIALOG_GROUP_REQUEST_TITLE("Title", "Hinzufügen einer Gruppe beantragen"), 
	WB_DIALOG_GROUP_REQUEST_LBL_GROUP("Group", "Gruppe"), 
	/**
	 * The top-level section DialogMissedRelease.
	 */
	WB_DIALOG_MISSED_RELEASE("DialogMissedRelease", " Dialog: Missed Release ", true), 
	WB_DIALOG_MISSED_RELEASE_TITLE("Title", "Reporte ein nicht gefundenen Release"), 
	WB_DIALOG_MISSED_RELEASE_SEARCH_URL("ExternURL", "Externe Such-URL"), 
	WB_DIALOG_MISSED_RELEASE_COMMENT("Comment", "Kommentar"), 
	/**
	 * The top-level section ReportSpam. Its Comment key is independent of the Comment key in
	 * DialogMissedRelease.
	 */
	WB_DIALOG_REPORT_SPAM("ReportSpam", " Dialog: Report Spam ", true), 
	WB_DIALOG_REPORT_SPAM_TITLE("Title", "Release melden!"), 
	WB_DIALOG_REPORT_SPAM_LBL_SPAM("Spam", "Spam"),
	WB_DIALOG_REPORT_SPAM_LBL_VIRUS("Virus", "Virus"), 
	WB_DIALOG_REPORT_SPAM_LBL_OTHER("Other", "Sonstiges"), 
	WB_DIALOG_REPORT_SPAM_LBL_COMMENT("Comment", "Kommentar"), 
	/**
	 * The top-level section DialogEditSender.
	 */
	WB_DIALOG_EDIT_ADDRESSOR("DialogEditSender", " Dialog: Change Sender information ", true),
	WB_DIALOG_ABSENDERBEARBEITEN("Title", "Absender Bearbeiten"),
	WB_DIALOG_ABSENDERBEARBEITEN_NAME("Poster", "Name:"),
	WB_DIALOG_ABSENDERBEARBEITEN_EMAIL("eMail", "eMail:"), 
	WB_DIALOG_ABSENDERBEARBEITEN_RESETTEN("ResetSender", "Bereits hochgeladene Dateien zurücksetzen und Absender umbenennen"),
	
	/**
	 * The top-level section DialogEditCommand for the command editor.
	 */
	WB_DIALOG_COMMAND("DialogEditCommand", " Dialog: Add Batchjob / Edit Command ", true), 
	WB_DIALOG_BEFEHL("Title", "Befehl erstellen/bearbeiten"),
	/**
	 * These constant names begin with TitleWB. Load and save use only the key strings, so the
	 * constant names have no effect on the file.
	 */
	TitleWB_DIALOG_BEFEHL_RUECKGABEWERT("ReturnValue", "Rückgabewert:"), 
	TitleWB_DIALOG_BEFEHL_BEFEHL("Command", "Befehl:<br>(Wenn Ihr Befehl ein Leerzeichen besitzt, dann muss er und alle Argumente komplett in Anführungszeichen gesetzt werden. Beispiel: \"c:\\Befehl.exe\" \"Argument1\" \"Argument2\". Eine Mischung mit und ohne Anführungszeichen kann zu Fehlern beim Abarbeiten führen.)"),
	TitleWB_DIALOG_BEFEHL_CB_RUECKGABEWERT("CancelOnError", "Auftrag Abbrechen und als Fehlerhaft markieren, wenn der Rückgabewert falsch ist"),
	TitleWB_Dialog_Befehl_Ausgabe("DisplayCommandOutput", "Befehlsausgabe in ZentaLia anzeigen und loggen"), 
	TitleWB_DIALOG_BEFEHL_CB_AKTIVIERT("UseCommand", "Befehl aktivieren und verwenden"), 
	/**
	 * The top-level section DialogExecuteCommand.
	 */
	WB_DIALOG_EXECUTE_COMMAND("DialogExecuteCommand", " Infobox: Executing Command ", true), 
	WB_DIALOG_BEFEHLAUSFUEHREN("Title", "Es wird gleich folgender Befehl ausgeführt"), 
	/**
	 * Carries the placeholder $X for the number of seconds, replaced through format.
	 */
	WB_DIALOG_BEFEHLAUSFUEHREN_IN_X_SEKUNDEN("ExecuteCommandInXSec", "Es wird folgender Befehl in $X Sekunden ausgeführt!"), 
	/**
	 * The top-level section DialogMoreFiles.
	 */
	WB_DIALOG_ADD_FILES("DialogMoreFiles", " Dialog: Add files ", true),
	WB_DIALOG_MEHR_DATEIEN("Title", "Weitere Dateien zum Job hinzufügen"), 
	WB_DIALOG_MEHR_DATEIEN_DATEIEN("AddFiles", "Dateien:"), 
	WB_DIALOG_MEHR_DATEIEN_RESET("ResetFiles", "Bereits bearbeitete Dateienen resetten und das Subject umbenennen"), 
	/**
	 * The top-level section DialogEditPassword.
	 */
	WB_DIALOG_EDIT_PASSWORDLIST("DialogEditPassword", " Dialog: Edit Password ", true),
	WB_DIALOG_TITLE_EDIT_PASSWORD("Title", "Passwortliste für diesen Auftrag bearbeiten"), 
	/**
	 * The Tooltip key here is an ordinary leaf text inside DialogEditPassword. It has no
	 * connection to the tooltip field, which only setTooltip changes.
	 */
	WB_DIALOG_LBL_EDIT_PASSWORD("Passwordlist", "Passwortliste:"), WB_TEXTAREA_PASSWORD_TOOLTIP("Tooltip", "Jede Zeile steht für ein Passwort"), 
	/**
	 * The top-level section DialogSelectPreview.
	 */
	WB_DIALOG_SELECT_PREVIEW("DialogSelectPreview", " Dialog: SelectPrewview ", true),
	WB_DIALOG_TITLE_SELECT_PREVIEW("Title", "RAR Datei für die Vorschaus auswählen"), 
	WB_DIALOG_SELECT_PREVIEW_INFORMATION("Information", "Hinweis: Sollte der Download langsam, unvollständig oder fehlerhaft sein, dann kann es zur vorzeitigen Beendigung der Vorschau kommen. Die Vorschau funktioniert nicht bei allen Filme. Das Spulen im Film ist nur sehr eingeschränkt möglich."), 
	/**
	 * A section comment written without surrounding spaces, so the XML comment in the saved file
	 * has no padding, unlike most other sections.
	 */
	WB_DIALOG_ADVERTISE("DialogAdvertise", "Dialog: Advertise", true), 
	WB_DIALOG_TITLE_ADVERTISE_SITE("Title", "Informations"), 
	/**
	 * The top-level section DialogLanguageEditor.
	 */
	WB_DIALOG_LANGUAGE_EDITOR("DialogLanguageEditor", "Dialog: Language editor", true),
	WB_DIALOG_TITLE_LANGUAGE_EDITOR("Title", "Spracheditor"), 
	/**
	 * The top-level section DialogSubjectChange.
	 */
	WB_DIALOG_CHANGE_SUBJECT("DialogSubjectChange", "Dialog: Change Subject", true),
	WB_DIALOG_SUBJECTAENDERN("Title", "Subject ändern"), 
	WB_DIALOG_SUBJECTAENDERN_SUBJECT("Subject", "Subject:"), 
	WB_DIALOG_SUBJECTAENDERN_RESETTEN("Reset", "Bereits bearbeitete/hochgeladene Dateien Resetten und Umbenennen?"), 
	/**
	 * The top-level section DialogEditGroups.
	 */
	WB_DIALOG_CHANGE_EDIT_GROUPS("DialogEditGroups", " Dialog: Modify newsgroups ", true),
	WB_DIALOG_GRUPPENBEARBEITEN("Title", "Ausgewähle Gruppen ändern"), 
	WB_DIALOG_GRUPPENBEARBEITEN_GRUPPEN("Groups", "Gruppen:"), 
	WB_DIALOG_GRUPPENBEARBEITEN_RESET("ResetGroups", "Bereits hochgeladene Dateienen resetten und erneut hochladen"), 
	/**
	 * The top-level section WindowDialogLog.
	 */
	WB_DIALOG_LOG_DIALOG("WindowDialogLog", " Log Window ", true), 
	WB_DIALOG_LOG("Title", "Logfenster"), 
	WB_DIALOG_LOG_LOGAUFTRAG("JobLog", "Loginformationen vom Auftrag"), 
	WB_DIALOG_LOG_LOGALLGEMEIN("CommonLog", "Allgemeine Loginformationen"), 
	
	/**
	 * The top-level section TreeRenderer, for the tree's cell labels.
	 */
	WB_TREERENDERER("TreeRenderer", " ZentaLia TreeRenderer ", true), 
	WB_REND_JOBNAME("JobName", "Auftragsname"), 
	WB_REND_ALL_JOBS("AllJobs", "Alle Aufträge"), 
	WB_REND_RESTZEIT("BalanceTime", "Restzeit"), 
	WB_REND_GROESSE("Size", "Größe"), 
	WB_REND_SUBJECT("Subject", "Subject"), 
	
	/**
	 * The top-level section ColorChooser. Every leaf below is bound to one ColorChooser UIManager
	 * key, so setValue relabels the stock Swing colour chooser.
	 */
	WB_COLOR_CHOOSER("ColorChooser", " Entries for color choosing (Settings / Server Settings) ", true), 
	/**
	 * A single UIManager key: setValue("Blue") would put "Blue" under ColorChooser.rgbBlueText.
	 */
	WB_ColorChooser_rgbBlueText("RGBBlueText", "Blau", null, Arrays.asList("ColorChooser.rgbBlueText")),
	WB_ColorChooser_rgbGreenText("RGBGreenText", "Grün", null, Arrays.asList("ColorChooser.rgbGreenText")),
	WB_ColorChooser_rgbRedText("RGBRedText", "Rot", null, Arrays.asList("ColorChooser.rgbRedText")),
	WB_ColorChooser_previewText("PreviewText", "Vorschau", null, Arrays.asList("ColorChooser.previewText")),
	WB_ColorChooser_resetText("ResetText", "Zurücksetzen", null, Arrays.asList("ColorChooser.resetText")),
	WB_ColorChooser_sampleText("SampleText", "Beispieltext Beispieltext", null, Arrays.asList("ColorChooser.sampleText")),
	WB_ColorChooser_swatchesRecentText("SwatchesRecentText", "Aktuell:", null, Arrays.asList("ColorChooser.swatchesRecentText")),
	WB_ColorChooser_swatchesNameText("SwatchesNameText", "Muster", null, Arrays.asList("ColorChooser.swatchesNameText")),
	/**
	 * The top-level section FileChooser. Each leaf below mirrors exactly one FileChooser UIManager
	 * key.
	 */
	WB_FILE_CHOOSER("FileChooser", " Entries for dialog box to select directories and files ", true),
	/**
	 * The initial German text reaches UIManager only once setValue is called on this constant; the
	 * constructor stores it in value alone.
	 */
	WB_FileChooser_acceptAllFileFilterText("AcceptAllFileFilterText", "Alle Dateien (*.*)", null, Arrays.asList("FileChooser.acceptAllFileFilterText")),
	WB_FileChooser_cancelButtonToolTipText("CancelButtonToolTipText", "Dialogfeld für Dateiauswahl abbrechen", null, Arrays.asList("FileChooser.cancelButtonToolTipText")),
	WB_FileChooser_detailsViewButtonAccessibleName("DetailsViewButtonAccessibleName", "Einzelheiten", null, Arrays.asList("FileChooser.detailsViewButtonAccessibleName")),
	WB_FileChooser_detailsViewButtonToolTipText("DetailsViewButtonToolTipText", "Einzelheiten", null, Arrays.asList("FileChooser.detailsViewButtonToolTipText")),
	WB_FileChooser_directoryDescriptionText("DirectoryDescriptionText", "Verzeichnis", null, Arrays.asList("FileChooser.directoryDescriptionText")),
	WB_FileChooser_fileDescriptionText("FileDescriptionText", "Allgemeine Datei", null, Arrays.asList("FileChooser.fileDescriptionText")),
	WB_FileChooser_fileNameLabelText("FileNameLabelText", "Dateiname:", null, Arrays.asList("FileChooser.fileNameLabelText")),
	WB_FileChooser_filesOfTypeLabelText("FilesOfTypeLabelText", "Dateityp:", null, Arrays.asList("FileChooser.filesOfTypeLabelText")),
	WB_FileChooser_homeFolderAccessibleName("HomeFolderAccessibleName", "Desktop", null, Arrays.asList("FileChooser.homeFolderAccessibleName")),
	WB_FileChooser_homeFolderToolTipText("HomeFolderToolTipText", "Desktop", null, Arrays.asList("FileChooser.homeFolderToolTipText")),
	WB_FileChooser_listViewButtonAccessibleName("ListViewButtonAccessibleName", "Liste", null, Arrays.asList("FileChooser.listViewButtonAccessibleName")),
	WB_FileChooser_listViewButtonToolTipText("ListViewButtonToolTipText", "Liste", null, Arrays.asList("FileChooser.listViewButtonToolTipText")),
	WB_FileChooser_lookInLabelText("LookInLabelText", "Suche in:", null, Arrays.asList("FileChooser.lookInLabelText")),
	WB_FileChooser_newFolderAccessibleName("NewFolderAccessibleName", "Neuer Ordner", null, Arrays.asList("FileChooser.newFolderAccessibleName")),
	WB_FileChooser_newFolderErrorText("NewFolderErrorText", "Fehler beim Erstellen eines neuen Ordners", null, Arrays.asList("FileChooser.newFolderErrorText")),
	WB_FileChooser_newFolderToolTipText("NewFolderToolTipText", "Neuen Ordner erstellen", null, Arrays.asList("FileChooser.newFolderToolTipText")),
	WB_FileChooser_upFolderAccessibleName("UpFolderAccessibleName", "Nach oben", null, Arrays.asList("FileChooser.upFolderAccessibleName")),
	WB_FileChooser_upFolderToolTipText("UpFolderToolTipText", "Eine Ebene höher", null, Arrays.asList("FileChooser.upFolderToolTipText")),
	WB_FileChooser_openButtonToolTipText("OpenButtonToolTipText", "Ausgewählte Datei öffnen", null, Arrays.asList("FileChooser.openButtonToolTipText")),
	WB_FileChooser_saveButtonToolTipText("SaveButtonToolTipText", "Ausgewählte Datei speichern", null, Arrays.asList("FileChooser.saveButtonToolTipText")),
	/**
	 * The top-level section RegWindow.
	 */
	WB_REG_WINDOW("RegWindow", " Startup Dialog for unregistered version ", true), 
	/**
	 * The lowercase key name is matched exactly by getChild, because XML element names are
	 * case-sensitive.
	 */
	WB_REGWINDOW("name", "ZentaLia"),
	WB_Reg_Shareware("Freeware", "Dieses Programm ist Freeware und ist voll Funktionsfähig. Als einzige Einschränkung finden sie diesen Startbildschirm hier. Wir bitten sie eine Spende in Höhe von mind. 5 Euro (sonst wäre der Verwaltungsaufwand höher als der Ertrag) uns zukommen zu lassen. Im Gegenzug erhalten sie von uns per eMail eine Schlüsseldatei mit der dieser Startbildschirm hier nicht mehr angezeigt wird. Die Schlüsseldatei ist für alle ZentaLia-Versionen bis 1.x gültig"),
	/**
	 * Carries the placeholder $BUTTON, replaced through format.
	 */
	WB_REG_DRUECKEN_LBL("PushLabel", "Bitte drücken Sie Button Nr. $BUTTON um ZentaLia zu starten!"),
	WB_Reg_WeitereInformationen("MoreInformations", "weitere Informationen"),
	WB_RegFenster_Dlg_SchluesselAbgelaufen_Titel("KeyHasExpiredTitle", "Ihre Schlüsseldatei ist abgelaufen!"),
	/**
	 * Carries the placeholder $EXPIRED_SINCE, replaced through format.
	 */
	WB_RegFenster_Dlg_SchluesselAbgelaufen_Text("KeyHasExpiredText", "Ihre Schlüsseldatei ist seit $EXPIRED_SINCE Tag(en) abgelaufen."),
	
	/**
	 * Same path as the earlier DialogEditCommand section. On save, the walk finds that element
	 * again, creates nothing, writes no comment, and appends the leaves below to it after those
	 * already there. On load, getChild returns the first element of each name in that section.
	 */
	WB_DIALOG_BEFEHL_HEADER("DialogEditCommand", " Dialog: Add Batchjob / Edit Command ", true), 
	WB_DIALOG_BEFEHL_TITLE("Title", "Befehl erstellen/bearbeiten"),
	WB_DIALOG_BEFEHL_RUECKGABEWERT("ReturnValue", "Rückgabewert:"), 
	WB_DIALOG_BEFEHL_BEFEHL("Command", "Befehl:<br>(Wenn Ihr Befehl ein Leerzeichen besitzt, dann muss er und alle Argumente komplett in Anführungszeichen gesetzt werden. Beispiel: \"c:\\Befehl.exe\" \"Argument1\" \"Argument2\". Eine Mischung mit und ohne Anführungszeichen kann zu Fehlern beim Abarbeiten führen.)"),
	WB_DIALOG_BEFEHL_CB_RUECKGABEWERT("CancelOnError", "Auftrag Abbrechen und als Fehlerhaft markieren, wenn der Rückgabewert falsch ist"),
	WB_Dialog_Befehl_Ausgabe("DisplayCommandOutput", "Befehlsausgabe in JBinUp anzeigen und loggen"), 
	/**
	 * The last constant; the semicolon ends the constant list and starts the fields and methods
	 * shared by all constants.
	 */
	WB_DIALOG_BEFEHL_CB_AKTIVIERT("UseCommand", "Befehl aktivieren und verwenden");

	/**
	 * The current text returned by getText and getValue. Section constants never call init, so it
	 * stays null for them.
	 */
	String value = null;
	/**
	 * Set only by init. setValue never changes it, so it keeps the declared text after a
	 * translation is applied.
	 */
	String defaultValue = null;
	/**
	 * For a leaf, the element name looked up inside the current section; for a section, the full
	 * slash-separated path that constructors split into pathParts.
	 */
	private String key = null; 
	/**
	 * Chooses the branch that load and save take: true walks pathParts and moves the current
	 * section, false reads or writes one text element inside it.
	 */
	private boolean multiPath = false; // e.g. MainWindow/Menu/File ==> multiPath = true
	/**
	 * Filled only by the two section constructors; leaves keep null and never read it.
	 */
	private List pathParts = null;	// e.g. key=MainWindow/Menu/File ==> pathParts = [MainWindow, Menu, File] 
	/**
	 * XML comment text that save writes before the element. For sections it appears only when the
	 * final path element is newly created.
	 */
	private String comment = null;
	/**
	 * UIManager keys that setValue also updates. It is null for every constant declared without a
	 * list, so setValue then only changes value.
	 */
	private List uiKeys = null;
	
	/**
	 * No constructor sets it; only setTooltip changes it, so it is null until someone calls that.
	 */
	String tooltip = null;
	
	/**
	 * Starts equal to the default through init, and then changes only through setOriginal.
	 * setValue leaves it untouched, so it can differ from value.
	 */
	String original = null;	// original wert

	
	/**
	 * Refreshable objects called by fireRefresh in registration order. The list is static, so all
	 * constants share it, and adding one object twice makes it refresh twice.
	 */
	static List listeners = new ArrayList();
	/**
	 * Suspendable objects called by fireSuspend and fireResume, shared by all constants in the
	 * same way.
	 */
	static List observers = new ArrayList();

	
	/**
	 * Section without comment: split turns MainWindow/Menu/TrayIcon into [MainWindow, Menu,
	 * TrayIcon], while value, defaultValue and original stay null.
	 */
	LanguageKey(String key){
		this.key = key;
		this.pathParts = Arrays.asList(key.split("/"));
		this.multiPath = true;
	}
	
	/**
	 * Section with comment. value stays null, so getText returns null, and getHtml would throw a
	 * NullPointerException for such a constant.
	 */
	LanguageKey(String key, String comment, boolean finalKey){
		this.key = key;
		this.pathParts = Arrays.asList(key.split("/"));
		multiPath = true;
		this.comment = comment;
	}
	
	/**
	 * Plain leaf: multiPath keeps its false default, pathParts stays null, and comment stays null,
	 * so save writes no comment before it.
	 */
	LanguageKey(String key, String defaultValue){
		this.key = key;
		init(defaultValue);
	}
	
	/**
	 * Leaf with comment; setting multiPath to false only restates the field's default.
	 */
	LanguageKey(String key, String defaultValue, String comment, boolean finalKey){
		this.key = key;
		this.comment = comment;
		multiPath = false;
		init(defaultValue);
	}
	
	/**
	 * A leaf bound to UIManager keys. init stores the default without calling setValue, so
	 * UIManager keeps its own text for these keys until setValue first runs.
	 */
	LanguageKey(String key, String defaultValue, String comment, List uiKeys){
		this.key = key;
		// keys bound to UIManager entries carry no comment
		this.comment = null;
		this.uiKeys = uiKeys;
		multiPath = false;
		init(defaultValue);
	}
	
	/**
	 * Shared by all leaf constructors: value, defaultValue and original start as the same string,
	 * so a leaf is never null unless its declared default is.
	 */
	private void init(String defaultValue) {
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.original = defaultValue;
	}

	/**
	 * True for section constants, whose value is null. Callers can use it to skip them when
	 * listing or editing texts.
	 */
	public final boolean hasPath(){
		return multiPath;
	}
	
	/**
	 * Returns the XML comment: null for leaves bound to UI keys and for any constant declared
	 * without one.
	 */
	public final String getComment(){
		return comment;
	}
	
	/**
	 * Returns the same field as getValue, the current text, and null for sections.
	 */
	public final String getText(){
		return value;
	}
	
	public final String getValue(){
		return value;
	}
	
	/**
	 * Wraps the text for Swing's HTML rendering and turns each newline into a line break: "A\nB"
	 * becomes "<html>A<br>B</html>". It needs a leaf constant, because a null value throws here.
	 */
	public final String getHtml(){
		return "<html>" + getText().replace("\n", "<br>") + "</html>";
	}
	
	/**
	 * Returns whatever setTooltip last stored, or null.
	 */
	public final String getTooltip(){
		return tooltip;
	}
	
	public final void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	
	/**
	 * Stores the new text first and then copies it to every bound UIManager key, so getText and
	 * the Swing defaults agree once this returns.
	 */
	public final void setValue(String value){
		this.value = value;
		
		if(uiKeys != null)
			for (Object key : uiKeys)
				UIManager.put((String) key, this.value);
	}
	
	/**
	 * Returns the text recorded by init or by the last setOriginal call, independent of value.
	 */
	public final String getOriginal(){
		return original;
	}
	
	/**
	 * Only replaces the stored original; value and the UIManager entries stay unchanged.
	 */
	public final void setOriginal(String original){
		this.original = original;
	}

	/**
	 * Appends to the shared list without checking for duplicates.
	 */
	public static void addListener(Refreshable listener){
		listeners.add(listener);
	}
	
	/**
	 * Removes one occurrence by equality; an object added twice has to be removed twice.
	 */
	public static void removeListener(Refreshable listener){
		listeners.remove(listener);
	}
	
	/**
	 * Appends to the shared observer list without checking for duplicates.
	 */
	public static void addObserver(Suspendable listener){
		observers.add(listener);
	}
	
	/**
	 * Removes one occurrence; an object that was never added leaves the list as it was.
	 */
	public static void removeObserver(Suspendable listener){
		observers.remove(listener);
	}
	
	/**
	 * The key argument is not passed on: every listener's refresh runs, in registration order. A
	 * listener must not add or remove listeners during refresh, because the for-each over the
	 * ArrayList would then throw ConcurrentModificationException.
	 */
	static void fireRefresh(LanguageKey key){
		for (Object listener : listeners)
			((Refreshable) listener).refresh();
	}
	
	/**
	 * Calls suspend on every observer in registration order; the key argument is not used.
	 */
	static void fireSuspend(LanguageKey key){
		for (Object observer : observers)
			((Suspendable) observer).suspend();
	}
	
	/**
	 * Calls resume on every observer in registration order, the counterpart of fireSuspend.
	 */
	static void fireResume(LanguageKey key){
		for (Object observer : observers)
			((Suspendable) observer).resume();
	}
	
	/**
	 * Passes the current text and the caller's map to MessageDialogs.substitute; the texts here
	 * hold $-tokens such as $FILE or $SERVER.
	 */
	public final String format(HashMap args){
		return MessageDialogs.substitute(this.value, args);
	}
	
	/**
	 * Gets the stream from Settings.openLanguageStream and passes it on. Both load methods hold
	 * the class lock, so two loads never interleave, and this nested call re-enters the lock it
	 * already holds.
	 */
	public static synchronized boolean loadFrom(Callback callback){
		return loadFromStream(callback, Settings.openLanguageStream());
	}

	/**
	 * Reports each leaf to the callback as found or notFound in declaration order, then calls
	 * loaded and returns true. If parsing fails it returns false without calling the callback at
	 * all. Section constants themselves are never reported.
	 */
	public static synchronized boolean loadFromStream(Callback callback, InputStream inputStream){
		
		Element rootElement;
		Document doc;
		try {
			// Parsing happens first, so any error in reading the stream stops the load before any
			// constant is touched.
			doc = XmlVariable.parseDocument(inputStream);
			rootElement = doc.getRootElement();
		} catch (Exception e) {
			// A parse failure is logged and ends the load here; found, notFound and loaded are
			// never called, so the callback changes no text.
			AppUtils.logException(e);
			return false;
		}
		

		// Starts at the root, so leaves declared before the first section, such as
		// ZentaLiaVersion, are read directly from the root element.
		Element currentElement = rootElement;
		
		// values() follows declaration order, and that order decides which section element each
		// leaf is read from.
		for (LanguageKey item : values()) {
			
			if(item.multiPath){
			
				// Every section path is walked from the root, not from the previous section, so a
				// one-part path like TranslatorEmailHead is a root child.
				currentElement = rootElement;
				
				// a missing section leaves currentElement null, so the keys below it are reported as not found
				for (String part : (List<String>) item.pathParts) {
					// Looks in the parent's own namespace, so a file whose root declares a default
					// namespace still matches. A null result ends the walk with currentElement
					// null.
					if((currentElement = currentElement.getChild(part, currentElement.getNamespace())) == null)
						break;
				}

			}
			else{
		
				Element child;
				// Any of these conditions means notFound. For example, if the file lacks
				// MainWindow/Menu/Edit, the walk ends null, and every leaf up to the next section,
				// from Title through MoveToButtom, is reported missing. Text made only of
				// whitespace is not empty and counts as found.
				if(rootElement == null || currentElement == null || (child = currentElement.getChild(item.key, currentElement.getNamespace())) == null || child.getValue() == null || child.getValue().isEmpty()){
					callback.notFound(item);
				}
				else{
					// Passes the element's full text value as it stands, without trimming; what to
					// do with it is left to the callback.
					callback.found(item, child.getValue());
				}
				
			}
			
		}
		
		// Called once, after every constant has been reported, and only when the document parsed.
		callback.loaded();
		
		return true;
	}

	
	/**
	 * Builds a new document from the constants instead of editing the existing file, so elements
	 * or comments that match no constant are not written. Every leaf text comes from
	 * callback.getText.
	 */
	public static void save(File languageFile, Callback callback){
		
		Element rootElement, currentElement;
		Document doc;

		// The root is always named Language. Load accepts any root name, because it reads only the
		// root's children.
		rootElement = new Element("Language");
		doc = new Document();
		doc.addContent(rootElement);
		// Leaves declared before the first section are added directly to the root, the same place
		// load reads them from.
		currentElement = rootElement;
		
		for (LanguageKey item : values()) {
			
			if(item.multiPath){
				// Each section path is resolved from the root, mirroring the walk in
				// loadFromStream.
				currentElement = rootElement;
				
				for (String part : (List<String>) item.pathParts) {
		
					Element child;
					// An element that already exists is reused, so later paths sharing a prefix,
					// such as MainWindow/Menu/Edit after MainWindow/Menu, add only their new final
					// part.
					if((child = currentElement.getChild(part, currentElement.getNamespace())) == null){
						child = new Element(part);
						// The comment is written only when the final part of the path is created
						// here. The == test compares the loop variable with the list's last
						// element object, which matches on the final iteration. Reused sections,
						// such as the second MainWindow, get no comment.
						if(item.comment != null && part == item.pathParts.get(item.pathParts.size()-1)){
							// An empty comment placed first, so each commented element in the file
							// is preceded by a separator comment.
							currentElement.addContent(new Comment(" "));
							currentElement.addContent(new Comment(item.comment));
						}
						currentElement.addContent(child);
					}
					
					currentElement = child;
					
				}

			}
			else{
		
				// Leaves are always created new and never looked up, so each constant produces its
				// own element even when a key repeats in one section.
				Element child = new Element(item.key);
				child.setText(callback.getText(item));
				// Writes the separator and then the comment before the leaf's element, the same
				// pattern sections use.
				if(item.comment != null){
					currentElement.addContent(new Comment(" "));
					currentElement.addContent(new Comment(item.comment));
				}
				// Appends the leaf to the section that is current at this point of the walk, which
				// decides where load will later look for it.
				currentElement.addContent(child);
			}
		}
		// Writes the finished document to languageFile with two false flags, whose meaning is
		// defined in XmlVariable.
		XmlVariable.saveDocument(languageFile, false, false, doc);

	}



}
