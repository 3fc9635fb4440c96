/*
 * Lists the actions offered by the application's menus, many in pairs such as RESTART and
 * RESTART2. Each constant carries an enabled flag: entries declared without an argument are
 * enabled, and entries declared with one are disabled.
 */
package zentalia.main;

public enum MenuAction {
    RESTART,
    RESTART2,
    RESTART_ERROR,
    RESTART_ERROR2,
    REPOST,
    REPOST2,
    BREAK,
    BREAK2,
    CREATE_NZB,
    CREATE_NZB2,
    SHOW_LOG,
    SHOW_LOG2,
    DELETE,
    DELETE2,
    MENU_VERSCHIEBEN,
    MENU_VERSCHIEBEN2,
    MENU_TOOLS,
    MENU_TOOLS2,
    MENU_SETSTAT,
    MENU_SETSTAT2,
    MENU_BEARBEITEN_AUFTRAG,
    MENU_BEARBEITEN_AUFTRAG2,
    ZEIGE_HEADER,
    ZEIGE_HEADER2,
    CLIPBOARD,
    CLIPBOARD2,
    NACH_GANZ_OBEN,
    NACH_GANZ_OBEN2,
    NACH_OBEN,
    NACH_OBEN2,
    NACH_UNTEN,
    NACH_UNTEN2,
    NACH_GANZ_UNTEN,
    NACH_GANZ_UNTEN2,
    HOCHGELADEN,
    HOCHGELADEN2,
    CHECK_AND_REPOST,
    CHECK_AND_REPOST2,
    UMBENENNEN,
    UMBENENNEN2,
    SUBJECT_BEARBEITEN,
    SUBJECT_BEARBEITEN2,
    EDIT_PASSWORDLIST,
    EDIT_PASSWORDLIST2,
    ABSENDER_BEARBEITEN,
    ABSENDER_BEARBEITEN2,
    GRUPPEN_BEARBEITEN,
    GRUPPEN_BEARBEITEN2,
    OPENDOWNLOADFOLDER,
    OPENDOWNLOADFOLDER2,
    UPLOAD_ERWEITERN,
    UPLOAD_ERWEITERN2,
    PREVIEW,
    TOP,
    UP,
    DOWN,
    BOTTOM,
    SEARCH(false),
    REPORT,
    ZENTALIA_WEBSEITE(false),
    ZENTALIA_FORUM(false),
    HERSTELLER_WEBSEITE(false),
    ZENTALIA_FACEBOOK(false),
    JBIN_DONATION_SITE(false),
    UEBER_ZENTALIA(false),
    KEY_FILE(false),
    UPDATE_CHECK(false),
    JBIN_SPONSOR(false),
    LANGUAGE_EDITOR(false);

    /**
     * Initialised to false, then overwritten by whichever constructor runs.
     */
    private boolean enabled = false;

    /**
     * Sets the flag to false, whatever value is passed.
     */
    private MenuAction(boolean enabled) {
        this.enabled = false;
    }

    /**
     * Used by every constant declared without parentheses, so those report isEnabled() true.
     */
    private MenuAction() {
        this.enabled = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
