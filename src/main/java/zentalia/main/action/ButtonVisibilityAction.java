/*
 * Recomputes which toolbar and menu buttons are visible and enabled whenever the selection or
 * state changes. Every handler starts with hideAllButtons. It then uses showButtons to show and
 * enable the actions that apply to the selected item and its status, and showVisibleButtons to
 * show further actions without enabling them, so they appear greyed out. Both show helpers also
 * reach a second button for an action, looked up as the constant whose name ends in "2". The
 * button map handed to the constructor is the state all methods share, and several handlers also
 * set the selected state of the BREAK, BREAK2 and PREVIEW toggles.
 */
package zentalia.main.action;

import java.awt.Window;
import java.util.EnumMap;

import zentalia.gui.ButtonDispatchListener;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.PartNodeRow;
import zentalia.main.ArticleState;
import zentalia.main.DownloadFile;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.MenuAction;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.Settings;
import zentalia.main.UploadJob;

/**
 * Die Klasse ButtonVisibilityAction beschreibt die Aktivierung und
 * Deaktivierung der Knöpfe und Menüs
 */
public final class ButtonVisibilityAction extends ActionBase {

  /**
   * Die Knopfliste
   */
  private EnumMap buttons;

  /**
   * Keeps the given map itself rather than a copy, so entries the caller adds later are seen by
   * the next call. Keys are MenuAction constants, and values are cast to ButtonDispatchListener
   * wherever they are read.
   */
  public ButtonVisibilityAction(Window parent, EnumMap buttons) {
    super(parent);
    this.buttons = buttons;
  }

  /**
	 * Alle deaktivieren
	 */
  private void hideAllButtons() {
    // Hides and disables the button of every action whose isEnabled() is true and that has an
    // entry in the map; buttons of other actions keep whatever state they had.
    for (MenuAction value : MenuAction.values()) {
      // The null check skips actions without a registered button instead of failing on the
      // getButton() call.
      if (value.isEnabled() && buttons.get(value) != null) {
        ((ButtonDispatchListener) buttons.get(value)).getButton().setEnabled(
            false);
        ((ButtonDispatchListener) buttons.get(value)).getButton().setVisible(
            false);
      }
    }
  }

  /**
   * für alle aktivieren
   *
   * @param action
   *          Elemente
   */
  private void showButtons(MenuAction... action) {
    // Shows and enables each given action's button; with no arguments the loop runs zero times and
    // nothing changes.
    for (MenuAction value : action) {
      if (buttons.get(value) != null) {
        ((ButtonDispatchListener) buttons.get(value)).getButton().setEnabled(true);
        ((ButtonDispatchListener) buttons.get(value)).getButton().setVisible(true);

        // The second variant is looked up by name, so BREAK becomes "BREAK2". If no such constant
        // exists, valueOf throws IllegalArgumentException; if the constant has no map entry,
        // getButton() throws NullPointerException. Both are swallowed, so the first button stays
        // shown and enabled.
        try {
          MenuAction valueVisible = MenuAction.valueOf(value + "2"); //Zweite Variante des Knopfes
          ((ButtonDispatchListener) buttons.get(valueVisible)).getButton().setEnabled(true);
          ((ButtonDispatchListener) buttons.get(valueVisible)).getButton().setVisible(true);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Die Knöpfe nur sichtbar machen
   */
  private void showVisibleButtons(MenuAction... action) {
    // This only sets visibility, so a button keeps the enabled state hideAllButtons left it in and
    // appears greyed out. Actions with no registered button (REPORT without the search feature)
    // are skipped, as in showButtons.
    for (MenuAction value : action) {
      if (buttons.get(value) == null) {
        continue;
      }
      ((ButtonDispatchListener) buttons.get(value)).getButton().setVisible(true);

      // Same lookup of the "2" variant as in showButtons, but only visibility is set, and failures
      // are swallowed the same way.
      try {
        MenuAction valueVisible = MenuAction.valueOf(value + "2"); //Zweite Variante des Knopfes
        ((ButtonDispatchListener) buttons.get(valueVisible)).getButton().setVisible(true);
      } catch (Exception e) {
      }
    }
  }

  /**
   * @see zentalia.main.action.ActionBase#stop()
   */
  @Override
  public final void stop() {
    // With no arguments both show helpers do nothing, so after stop every button handled by
    // hideAllButtons stays hidden and disabled.
    hideAllButtons();
    showButtons();
    showVisibleButtons();
  }

  /**
   * @see zentalia.main.action.ActionBase#finish()
   */
  @Override
  public final void finish() {

  }

  /**
   * @see zentalia.main.action.ActionBase#refresh()
   */
  @Override
  public final void refresh() {
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK)).getButton().setSelected(
        Settings.isPaused());
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK2)).getButton().setSelected(
        Settings.isPaused());
    // The map must contain BREAK and BREAK2, since the lines above dereference them without a null
    // check. Their selection is set first and survives, because hideAllButtons only changes
    // enabled and visible state. Afterwards only BREAK, SHOW_LOG and their "2" variants are
    // usable.
    hideAllButtons();
    showButtons(MenuAction.BREAK, MenuAction.SHOW_LOG);
    showVisibleButtons();
  }

  /**
   * @see zentalia.main.action.ActionBase#handleEvent(zentalia.main.Job)
   */       
  @Override
  public final void handleEvent(Job job) {
    hideAllButtons();

    // For example, a job with a parent in status COMPLETE gets MENU_SETSTAT and RESTART enabled.
    // The same job without a parent, or in any other status, only shows them greyed, and a null
    // job also takes the else branch.
    if (job != null && job.getParent() != null && (job.getStatus() == ArticleState.ERROR || job.getStatus() == ArticleState.COMPLETE)) {
      showButtons(MenuAction.MENU_SETSTAT, MenuAction.RESTART);
    } else {
      MenuAction[] actions = {MenuAction.MENU_SETSTAT, MenuAction.RESTART};
      showVisibleButtons(actions);
    }
  }

  /**
   * @see zentalia.main.action.ActionBase#handleNode(zentalia.gui.FileRowNode, zentalia.main.NzbFile)
   */
  @Override
  public final void handleNode(FileRowNode node, NzbFile jobFile) {
    hideAllButtons();

    // Download files return early at the end of this block, so none of the buttons enabled further
    // down are shown for them.
    if (jobFile instanceof DownloadFile) {
      // The choice depends on the status of the file's owning job, not on the file's own status.
      switch (jobFile.getOwner().getStatus()) {
        case COMPLETE:
        case EXTRACT_COMPLETE:
        case EXTRACT_WORKING:
        case CONCAT_COMPLETE:
        case CONCAT_WORKING:
        case PAR2_COMPLETE:
        case PAR2_WORKING:
          // While the owner is complete or in a PAR2, concat or extract stage, every file action
          // is shown but none is enabled.
          MenuAction[] actions = {MenuAction.RESTART_ERROR,
              MenuAction.REPOST, MenuAction.NACH_GANZ_OBEN,
              MenuAction.NACH_GANZ_UNTEN, MenuAction.NACH_OBEN,
              MenuAction.NACH_UNTEN, MenuAction.MENU_VERSCHIEBEN,
              MenuAction.MENU_SETSTAT, MenuAction.DELETE, MenuAction.TOP,
              MenuAction.UP, MenuAction.DOWN, MenuAction.BOTTOM,
              MenuAction.PREVIEW
          };
          showVisibleButtons(actions);
          break;
        default:
          // In any other owner status the editing actions and SEARCH are enabled, while reordering
          // and PREVIEW stay greyed.
          MenuAction[] actions2 = {MenuAction.RESTART_ERROR, MenuAction.REPOST, MenuAction.NACH_GANZ_OBEN,
              MenuAction.NACH_GANZ_UNTEN, MenuAction.NACH_OBEN, MenuAction.NACH_UNTEN,
              MenuAction.MENU_VERSCHIEBEN, MenuAction.MENU_SETSTAT, MenuAction.DELETE, MenuAction.SEARCH};
          showButtons(actions2);
          showVisibleButtons(MenuAction.TOP,
              MenuAction.UP, MenuAction.DOWN, MenuAction.BOTTOM,
              MenuAction.PREVIEW);
          break;
      }
      // SHOW_LOG is enabled in both branches.
      showButtons(MenuAction.SHOW_LOG);
      return;
    }

    // Only files with status COMPLETE or HEADERCHECKED also get HOCHGELADEN and CHECK_AND_REPOST;
    // for other statuses those stay hidden from hideAllButtons.
    switch (jobFile.getStatus()) {
      case COMPLETE:
      case HEADERCHECKED:
        showButtons(MenuAction.HOCHGELADEN, MenuAction.CHECK_AND_REPOST);
        break;
    }

    // This set is enabled for every file that reaches this point, whatever its status; PREVIEW is
    // only shown greyed.
    showButtons(MenuAction.RESTART, MenuAction.REPOST, MenuAction.BREAK,
        MenuAction.SHOW_LOG, MenuAction.DELETE, MenuAction.MENU_SETSTAT,
        MenuAction.CLIPBOARD, MenuAction.MENU_VERSCHIEBEN,
        MenuAction.NACH_GANZ_OBEN, MenuAction.NACH_GANZ_UNTEN,
        MenuAction.NACH_OBEN, MenuAction.NACH_UNTEN, MenuAction.TOP,
        MenuAction.UP, MenuAction.DOWN, MenuAction.BOTTOM, MenuAction.MENU_TOOLS, MenuAction.CLIPBOARD);

    showVisibleButtons(MenuAction.PREVIEW);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleTask(zentalia.gui.PartNodeRow, zentalia.main.Part)
   */
  @Override
  public final void handleTask(PartNodeRow node, Part taskFile) {
    hideAllButtons();

    // COMPLETE, HEADERCHECKED and WAIT_FOR_HEADERCHECK parts additionally get HOCHGELADEN,
    // CHECK_AND_REPOST and ZEIGE_HEADER.
    switch (taskFile.getStatus()) {
      case COMPLETE:
      case HEADERCHECKED:
      case WAIT_FOR_HEADERCHECK:
        showButtons(MenuAction.HOCHGELADEN,
            MenuAction.CHECK_AND_REPOST, MenuAction.ZEIGE_HEADER);
        break;
    }

    showButtons(MenuAction.RESTART, MenuAction.SHOW_LOG, MenuAction.MENU_TOOLS, MenuAction.MENU_SETSTAT);

    // Deletion, reordering and preview are never enabled for a part, only shown greyed.
    showVisibleButtons(MenuAction.DELETE, MenuAction.TOP, MenuAction.UP,
        MenuAction.DOWN, MenuAction.BOTTOM, MenuAction.PREVIEW);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleSession(zentalia.main.DownloadJob2)
   */
  @Override
  public final void handleSession(DownloadJob2 jobSession) {
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK)).getButton().setSelected(
        jobSession.isReady());
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK2)).getButton().setSelected(
        jobSession.isReady());
    // The BREAK and BREAK2 selection mirrors isReady() before the rest is recomputed; both keys
    // must be present in the map.
    hideAllButtons();

    // REPORT is usable only for a session with a non-empty release id; otherwise it is only made
    // visible.
    if (jobSession.getReleaseId() != null
        && !jobSession.getReleaseId().isEmpty()) {
      showButtons(MenuAction.REPORT);
    } else {
      showVisibleButtons(MenuAction.REPORT);
    }
    MenuAction[] actions = {MenuAction.SHOW_LOG,
        MenuAction.RESTART, MenuAction.BREAK, MenuAction.DELETE,
        MenuAction.MENU_VERSCHIEBEN, MenuAction.NACH_GANZ_OBEN,
        MenuAction.NACH_OBEN, MenuAction.NACH_UNTEN,
        MenuAction.NACH_GANZ_UNTEN, MenuAction.EDIT_PASSWORDLIST,
        MenuAction.OPENDOWNLOADFOLDER, MenuAction.MENU_TOOLS,
        MenuAction.MENU_SETSTAT, MenuAction.PREVIEW, MenuAction.TOP,
        MenuAction.UP, MenuAction.DOWN, MenuAction.BOTTOM, MenuAction.SEARCH};
    // SEARCH and PREVIEW are part of this enabled set; the call with no arguments that follows has
    // no effect.
    showButtons(actions);
    showVisibleButtons();
    ((ButtonDispatchListener) buttons.get(MenuAction.PREVIEW)).getButton().setSelected(
        jobSession.isPreview());

    // This must come after showButtons, which has just enabled PREVIEW. For a session that is
    // complete, completing, concatenating or extracting, PREVIEW is disabled again, while its
    // selection still reflects isPreview().
    switch (jobSession.getStatus()) {
      case COMPLETE:
      case COMPLETING:
      case EXTRACT_COMPLETE:
      case EXTRACT_WORKING:
      case CONCAT_COMPLETE:
      case CONCAT_WORKING:
        ((ButtonDispatchListener) buttons.get(MenuAction.PREVIEW)).getButton().setEnabled(
            false);
        break;
    }
  }

  /**
   * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
   */
  @Override
  public final void handleMenu(JobNode job, UploadJob jobTree) {
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK)).getButton().setSelected(
        jobTree.isReady());
    ((ButtonDispatchListener) buttons.get(MenuAction.BREAK2)).getButton().setSelected(
        jobTree.isReady());
    // The toggles above follow isReady() before hiding; status-dependent actions and a fixed
    // enabled set are applied afterwards.
    hideAllButtons();

    // COMPLETE and HEADERCHECKED jobs also get CREATE_NZB and HOCHGELADEN enabled.
    switch (jobTree.getStatus()) {
      case COMPLETE:
      case HEADERCHECKED:
        showButtons(MenuAction.CREATE_NZB, MenuAction.HOCHGELADEN,
            MenuAction.CHECK_AND_REPOST);
        break;
    }

    // Making CREATE_NZB visible does not disable it, so a COMPLETE job keeps it enabled while
    // other jobs show it greyed. PREVIEW is never enabled for an upload job.
    MenuAction[] actions = {MenuAction.CREATE_NZB, MenuAction.PREVIEW};
    showButtons(MenuAction.RESTART, MenuAction.REPOST, MenuAction.DELETE,
        MenuAction.BREAK, MenuAction.SHOW_LOG,
        MenuAction.MENU_BEARBEITEN_AUFTRAG, MenuAction.MENU_VERSCHIEBEN,
        MenuAction.NACH_GANZ_OBEN, MenuAction.NACH_OBEN, MenuAction.NACH_UNTEN,
        MenuAction.MENU_SETSTAT, MenuAction.NACH_GANZ_UNTEN,
        MenuAction.ABSENDER_BEARBEITEN, MenuAction.CHECK_AND_REPOST,
        MenuAction.GRUPPEN_BEARBEITEN, MenuAction.UMBENENNEN,
        MenuAction.SUBJECT_BEARBEITEN, MenuAction.UPLOAD_ERWEITERN,
        MenuAction.ABSENDER_BEARBEITEN, MenuAction.TOP, MenuAction.UP,
        MenuAction.DOWN, MenuAction.BOTTOM, MenuAction.SEARCH);
    showVisibleButtons(actions);
  }
}
