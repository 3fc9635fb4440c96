/*
 * Loads every image the Swing GUI draws from the classpath and keeps each in a public static final
 * field that renderers, dialogs and buttons read directly. The loading happens during class
 * initialization, which runs on the first access to any field. Field initializers and static
 * blocks run in their textual order, and the JVM runs this once while other threads wait for it.
 * Each path starts with "/", so CellView.class.getResource resolves it from the classpath root.
 * Several fields read the same file, and each of them gets its own ImageIcon instance.
 */
package zentalia.gui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 
 * List of Icons used in the swing GUI.
 *
 */
public final class Icons {

    /**
     * logoIcon16 and logoIcon256 read the same file name from the icon16 and icon256 directories.
     * APP_ICON reads the icon256 file again into a separate ImageIcon, so it and logoIcon256 are
     * never the same object.
     */
    public final static ImageIcon logoIcon16 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/ZentaLia-Logo.png"));
    public final static ImageIcon logoIcon256 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon256/ZentaLia-Logo.png"));
    /**
     * sponsorIcon reads ssl.png as well, into its own instance, so changing this path leaves
     * sponsorIcon on the old file.
     */
    public final static ImageIcon sslIcon16 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/ssl.png"));

    // The static blocks below load images without keeping a reference to them.
    static {
        // The decoded banner image is dropped after construction, yet its path must still resolve.
        // A null URL makes the ImageIcon constructor throw, and then Icons fails to initialize.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/pictures/banner.gif"));
    }

    public final static ImageIcon icon97 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/97.png"));
    /**
     * icon97 and icon97Yenc are different files. 97-yenc.png is read twice more below, by YENC and
     * YENC_ERROR.
     */
    public final static ImageIcon icon97Yenc = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/97-yenc.png"));
    /**
     * This is the icon16 preview file, and PREVIEW reads it again. previewIcon24 and previewIcon
     * both read the icon24 version instead.
     */
    public final static ImageIcon previewIcon16 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/preview.png"));
    /**
     * EXTRACT reads rar.png again.
     */
    public final static ImageIcon rarIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/rar.png"));
    /**
     * PAR2 reads zange.png again.
     */
    public final static ImageIcon zangeIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/zange.png"));
    /**
     * CHECKED and HEADERCHECKED read checked.png again, so three ImageIcon instances hold the same
     * picture.
     */
    public final static ImageIcon checkedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/checked.png"));
    /**
     * waitforchecking.png is loaded four times in all: here, and by WAITING, WAIT_FOR_HEADERCHECK
     * and WAIT_HEADERCHECK.
     */
    public final static ImageIcon waitForCheckingIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/waitforchecking.png"));
    public final static ImageIcon icon24 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/24.png"));
    /**
     * CONCAT reads stack.png again.
     */
    public final static ImageIcon stackIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/stack.png"));
    /**
     * COMPLETE, DONE and COMPLETE_ICON read complete.png again. Comparing any two of these four
     * fields with == gives false, so callers must not rely on identity to match a status.
     */
    public final static ImageIcon completeIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/complete.png"));
    public final static ImageIcon facebookIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/facebook.png"));
    public final static ImageIcon hellIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/24hell.png"));
    public final static ImageIcon hellCheckIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/24hellCheck.png"));
    public final static ImageIcon icon10 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/10.png"));
    public final static ImageIcon icon110 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/110.png"));

    /**
     * The 138 set spans three directories. icon138 reads icon16, icon138Small and icon138Selected
     * read icon24, and the icon32 file is only loaded in the static block below.
     */
    public final static ImageIcon icon138 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/138.png"));
    /**
     * PAR2_BREAK and PAR2_BROKEN read par2break.png again.
     */
    public final static ImageIcon par2BreakIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/par2break.png"));
    /**
     * Despite the Small suffix, this field reads the icon24 directory. The icon16 picture of the
     * same name is held by icon138.
     */
    public final static ImageIcon icon138Small = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/138.png"));
    public final static ImageIcon icon138Selected = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/138-selected.png"));
    static {
        // Neither image here is kept. No field holds icon32/138.png or icon16/136.png, so the 136
        // set below has no icon16 field.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon32/138.png"));
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/136.png"));
    }
    /**
     * icon136Small and icon136Selected follow the 138 pattern: one unselected and one selected
     * file, both from icon24.
     */
    public final static ImageIcon icon136Small = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/136.png"));
    public final static ImageIcon icon136Selected = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/136-selected.png"));
    static {
        // icon16/134.png is loaded here without a field, like icon32/136.png.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon32/136.png"));
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/134.png"));
    }

    /**
     * Unlike the 136 and 138 sets, 134 has only this icon24 field and no selected variant.
     */
    public final static ImageIcon icon134Small = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/134.png"));
    static {
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon32/134.png"));
    }

    public final static ImageIcon icon55 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/55.png"));
    public final static ImageIcon icon114 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/114.png"));
    static {
        // The GIF goes through the same ImageIcon path as the PNG files, since ImageIcon reads
        // both formats.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/fragezeichen.gif"));
    }
    public final static ImageIcon zwitterIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/zwitter.png"));
    public final static ImageIcon icon113 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/113.png"));
    static {
        // The icon24 version of 113 is loaded without a field; icon113 above reads the icon16
        // file.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/113.png"));
    }

    /**
     * The final modifier fixes only the reference. ImageIcon has setters such as setImage and
     * setDescription, so a change made through any field here is seen by every user of that field.
     */
    public final static ImageIcon icon52 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/52.png"));
    public final static ImageIcon icon12 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/12.png"));
    /**
     * logIcon reads show-log.png again.
     */
    public final static ImageIcon showLogIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/show-log.png"));
    public final static ImageIcon nzbCreateIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/nzb-create.png"));
    /**
     * The top, up, down and bottom icons each pair with a -selected file from icon24, declared
     * just below.
     */
    public final static ImageIcon topIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/top.png"));
    public final static ImageIcon upIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/up.png"));
    public final static ImageIcon downIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/down.png"));
    public final static ImageIcon bottomIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/bottom.png"));
    public final static ImageIcon topSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/top-selected.png"));
    public final static ImageIcon upSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/up-selected.png"));
    public final static ImageIcon downSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/down-selected.png"));
    public final static ImageIcon bottomSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/bottom-selected.png"));
    /**
     * The search and report icons pair with -selected files in the same way.
     */
    public final static ImageIcon searchIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/search.png"));
    public final static ImageIcon searchSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/search-selected.png"));
    public final static ImageIcon reportIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/report.png"));
    public final static ImageIcon reportSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/report-selected.png"));
    /**
     * previewIcon24 and previewSelectedIcon24 read the same icon24 files as previewIcon and
     * previewSelectedIcon in the tool bar group, but as separate instances.
     */
    public final static ImageIcon previewIcon24 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/preview.png"));
    public final static ImageIcon previewSelectedIcon24 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/preview_sel.png"));

    /**
     * In the 141 set, the icon16 file is held here and the icon24 unselected and selected files
     * come next. The icon32 file is only loaded in the static block below.
     */
    public final static ImageIcon icon141 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/141.png"));
    public final static ImageIcon icon141Small = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/141.png"));
    public final static ImageIcon icon141Selected = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/141-selected.png"));
    /**
     * The icon24 nzb.png backs nzbIcon. The icon16 nzb.png is read by nzbIconSmall and again by
     * NZB_ICON.
     */
    public final static ImageIcon nzbIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/nzb.png"));
    public final static ImageIcon nzbSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/nzb-selected.png"));
    static {
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon32/141.png"));
    }
    /**
     * The plusPlus icons take their small version from icon16. The large one, with its selected
     * variant, comes from icon24.
     */
    public final static ImageIcon plusPlusSmallIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/141-plusplus-klein.png"));
    public final static ImageIcon nzbIconSmall = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/nzb.png"));
    public final static ImageIcon plusPlusLargeIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/141-plusplus-gross.png"));
    public final static ImageIcon plusPlusLargeSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/141-plusplus-gross-selected.png"));

    public final static ImageIcon icon37 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/37.png"));
    public final static ImageIcon icon48 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/48.png"));
    static {
        // icon16/7.png is loaded without a field.
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/7.png"));
    }
    public final static ImageIcon redFlagIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/fahne_rot.png"));
    public final static ImageIcon yellowFlagIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/fahne_gelb.png"));
    public final static ImageIcon greenFlagIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/fahne_gruen.png"));
    public final static ImageIcon icon2 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/2.png"));
    public final static ImageIcon languageEditorIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/language-editor.png"));

    /**
     * VariableDialog puts this icon on its browse button. browseIcon reads the same 107.png into a
     * separate instance, so changing this path alters only the dialog's button.
     */
    public final static ImageIcon icon107 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/107.png"));
    public final static ImageIcon icon59 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/59.png"));
    /**
     * icon143 has no icon16 field: both this field and icon143Selected read icon24, and the icon32
     * file is only loaded below.
     */
    public final static ImageIcon icon143 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/143.png"));
    public final static ImageIcon icon143Selected = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/143-selected.png"));
    static {
        new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon32/143.png"));
    }

    /**
     * This field is declared as Icon, so callers get only paintIcon and the size getters, not
     * ImageIcon methods such as getImage. COPY reads the same right.png as an ImageIcon.
     */
    public static final Icon rightIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/right.png"));

    /**
     * Status icons of the tree rows (the applyIcon switches of the job, file, part and
     * placeholder nodes). The node classes name the same picture in different ways, so several
     * names read the same file.
     */
    public final static ImageIcon ACTIVE = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/active.png"));
    /**
     * PROCESSING and PROCESS_ICON read active.png like ACTIVE above, and the three are distinct
     * objects.
     */
    public final static ImageIcon PROCESSING = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/active.png"));
    public final static ImageIcon PROCESS_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/active.png"));
    /**
     * Each alias costs a full load, because ImageIcon waits until its image is decoded. Every
     * repeated line here therefore adds to the time class initialization blocks its first caller.
     */
    public final static ImageIcon COMPLETE = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/complete.png"));
    public final static ImageIcon DONE = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/complete.png"));
    public final static ImageIcon COMPLETE_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/complete.png"));
    public final static ImageIcon CHECKED = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/checked.png"));
    public final static ImageIcon HEADERCHECKED = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/checked.png"));
    /**
     * checking.png is read only here, unlike checked.png.
     */
    public final static ImageIcon CHECKING = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/checking.png"));
    public final static ImageIcon WAITING = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/waitforchecking.png"));
    public final static ImageIcon WAIT_FOR_HEADERCHECK = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/waitforchecking.png"));
    public final static ImageIcon WAIT_HEADERCHECK = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/waitforchecking.png"));
    public final static ImageIcon PAR2_BREAK = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/par2break.png"));
    public final static ImageIcon PAR2_BROKEN = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/par2break.png"));
    public final static ImageIcon PAR2 = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/zange.png"));
    public final static ImageIcon EXTRACT = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/rar.png"));
    public final static ImageIcon CONCAT = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/stack.png"));
    public final static ImageIcon YENC = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/97-yenc.png"));
    /**
     * YENC_ERROR reads the same picture as YENC, so the two states look alike in a row.
     */
    public final static ImageIcon YENC_ERROR = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/97-yenc.png"));
    public final static ImageIcon PREVIEW = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/preview.png"));
    /**
     * BLOCKED and BLOCKED_ICON share blocked.png.
     */
    public final static ImageIcon BLOCKED = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/blocked.png"));
    public final static ImageIcon BLOCKED_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/blocked.png"));
    /**
     * completing.png, deleting.png, downloaded.png, incomplete.png, notfound.png and ready.png are
     * each read only once in this class.
     */
    public final static ImageIcon COMPLETING = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/completing.png"));
    public final static ImageIcon DELETING = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/deleting.png"));
    public final static ImageIcon DOWNLOADED = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/downloaded.png"));
    /**
     * ERROR and ERROR_ICON share error.png.
     */
    public final static ImageIcon ERROR = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/error.png"));
    public final static ImageIcon ERROR_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/error.png"));
    public final static ImageIcon INCOMPLETE = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/incomplete.png"));
    public final static ImageIcon NOT_FOUND = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/notfound.png"));
    /**
     * CellView only writes a trace line when a node's applyIcon returns false, and it still
     * returns the renderer. A row whose icon cannot be set is therefore drawn without one rather
     * than failing.
     */
    public final static ImageIcon READY = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/ready.png"));
    /**
     * defaultIcon is the only lower-case name in this status group.
     */
    public final static ImageIcon defaultIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/default.png"));
    /**
     * NZB_ICON repeats the icon16 nzb.png already held by nzbIconSmall. PATH_ICON reads
     * folder.png, which nothing else in this class reads.
     */
    public final static ImageIcon NZB_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/nzb.png"));
    public final static ImageIcon PATH_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/folder.png"));

    /**
     * Window, tray and dock image.
     */
    public final static ImageIcon APP_ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon256/ZentaLia-Logo.png"));

    /**
     * Buttons and menu items.
     */
    public final static ImageIcon COLOR = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/color.png"));
    /**
     * COPY reads right.png, the file behind rightIcon, but as an ImageIcon.
     */
    public final static ImageIcon COPY = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/right.png"));
    /**
     * ICON reads template.png, which nothing else here reads.
     */
    public final static ImageIcon ICON = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/template.png"));
    /**
     * This is the same 107.png as icon107.
     */
    public final static ImageIcon browseIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/107.png"));
    public final static ImageIcon aboutIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/about.png"));
    public final static ImageIcon addBatchIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/add-batch.png"));
    public final static ImageIcon addDownloadIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/add-download.png"));
    public final static ImageIcon addUploadIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/add-upload.png"));
    public final static ImageIcon deleteIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/delete.png"));
    public final static ImageIcon exitIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/exit.png"));
    public final static ImageIcon keyFileIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/key-file.png"));
    public final static ImageIcon pauseIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/pause.png"));
    public final static ImageIcon settingsIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/settings.png"));
    public final static ImageIcon updateCheckIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/update-check.png"));
    /**
     * This is the same show-log.png as showLogIcon.
     */
    public final static ImageIcon logIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/show-log.png"));
    /**
     * This is the same ssl.png as sslIcon16.
     */
    public final static ImageIcon sponsorIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/ssl.png"));
    public final static ImageIcon webSiteIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon16/website.png"));

    /**
     * Toggle buttons of the main window's tool bar.
     */
    public final static ImageIcon downloadIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/download.png"));
    /**
     * Each tool bar icon from download through speedLimit pairs with a -selected file in icon24.
     * previewIcon pairs with preview_sel.png.
     */
    public final static ImageIcon downloadSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/download-selected.png"));
    public final static ImageIcon uploadIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/upload.png"));
    public final static ImageIcon uploadSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/upload-selected.png"));
    public final static ImageIcon batchIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/batch.png"));
    public final static ImageIcon batchSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/batch-selected.png"));
    public final static ImageIcon speedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/speed.png"));
    public final static ImageIcon speedSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/speed-selected.png"));
    public final static ImageIcon speedLimitIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/speed-limit.png"));
    public final static ImageIcon speedLimitSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/speed-limit-selected.png"));
    public final static ImageIcon previewIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/preview.png"));
    public final static ImageIcon previewSelectedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/preview_sel.png"));
    /**
     * locked, unlocked and active-lock have no selected variants.
     */
    public final static ImageIcon lockedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/locked.png"));
    public final static ImageIcon unlockedIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/unlocked.png"));
    /**
     * Initialization ends only after this last file is decoded. If it fails, the first access to
     * any field throws ExceptionInInitializerError, and later accesses throw NoClassDefFoundError.
     */
    public final static ImageIcon activeLockIcon = new ImageIcon(CellView.class.getResource("/zentalia/gui/icon/icon24/active-lock.png"));
}
