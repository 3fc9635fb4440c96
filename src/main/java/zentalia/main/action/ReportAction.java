/*
 * Reports a download session's release. handleSession asks for confirmation in a ReportSpamDialog,
 * builds a query from it and posts it with AppUtils.postForm, then shows a success or failure
 * message. The main window's report toggle stays selected while this runs, and the other handlers
 * are empty.
 */
package zentalia.main.action;

import java.net.URLEncoder;

import javax.swing.JFrame;

import app.settings.MessageDialogs;
import zentalia.gui.FileRowNode;
import zentalia.gui.JobNode;
import zentalia.gui.MainWindow;
import zentalia.gui.PartNodeRow;
import zentalia.gui.ReportSpamDialog;
import zentalia.main.AppConfig;
import zentalia.main.DownloadJob2;
import zentalia.main.Job;
import zentalia.main.LanguageKey;
import zentalia.main.NzbFile;
import zentalia.main.Part;
import zentalia.main.UploadJob;
import zentalia.util.AppUtils;

/**
 * Die Klasse ReportAction meldet ein Release
 */
public final class ReportAction extends ActionBase {

  public ReportAction(JFrame parent) {
    super(parent);
  }

  /**
   * @see zentalia.main.action.ActionBase#handleMenu(zentalia.gui.JobNode, zentalia.main.UploadJob)
   */
  @Override
  public final void handleMenu(JobNode job, UploadJob jobTree) {

  }

  /**
   * @see zentalia.main.action.ActionBase#stop()
   */
  @Override
  public final void stop() {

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

  }

  /**
   * @see zentalia.main.action.ActionBase#handleEvent(zentalia.main.Job)
   */
  @Override
  public final void handleEvent(Job job) {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleNode(zentalia.gui.FileRowNode, zentalia.main.NzbFile)
   */
  @Override
  public final void handleNode(FileRowNode node, NzbFile jobFile) {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleTask(zentalia.gui.PartNodeRow, zentalia.main.Part)
   */
  @Override
  public final void handleTask(PartNodeRow node, Part taskFile) {

  }

  /**
   * @see zentalia.main.action.ActionBase#handleSession(zentalia.main.DownloadJob2)
   */
  @Override
  public final void handleSession(DownloadJob2 jobSession) {
    // Sessions whose release id is null or empty are ignored, and the toggle is not touched.
    if (jobSession.getReleaseId() == null || jobSession.getReleaseId().isEmpty()) {
      return;
    }

    // Selected here and cleared again at the end on every path past the guard, including a
    // declined confirmation or an empty query.
    MainWindow.getInstance().getReportToggle().setSelected(true);
    ReportSpamDialog dlg = new ReportSpamDialog(MainWindow.getInstance(), jobSession.getReleaseId());
    String query;

    if (dlg.askConfirmation()) {
      query = dlg.buildQuery();
      // A null or empty query sends nothing and shows no message.
      if (query != null && !query.isEmpty()) {
        String temp;
        // Starts as "false", so a post that throws leaves it unchanged and leads to the failure
        // message.
        temp = "false";
        try {
          // The first argument and the subject prefix are stored Base64-encoded and decoded by
          // AppConfig.decodeBase64. Only the subject is URL-encoded as UTF-8; the query from the
          // dialog is appended as it is. Any exception is swallowed.
          temp = AppUtils.postForm(AppConfig.decodeBase64("aHR0cHM6Ly9pbmRleC5qYmluZG93bi5uZXQvaW5kZXhtYWlsZXIucGhw"), "subject=" + URLEncoder.encode(AppConfig.decodeBase64("W0pCaW5Eb3duLU1haWxlcl0g") + "Report Release!", "UTF-8") + "&" + query, "bm4yMDE0OjIwMTRubjIwMTQ=", false);
        } catch (Exception ex) {
        }

        // Success means the response contains "true" anywhere, so a reply "ok:true" counts.
        // Anything else, including the default "false", shows the failure message.
        if (temp.indexOf("true") != -1) {
          MessageDialogs.showMessage(MainWindow.getInstance(),
              LanguageKey.WB_GUI_SEARCH_REQUEST_SUCCESSFUL_TITLE,
              LanguageKey.WB_GROUP_REQUEST_SUCCESSFUL_MESSAGE, 400, 60,
              1);
        } else {
          MessageDialogs.showMessage(MainWindow.getInstance(),
              LanguageKey.WB_GUI_SEARCH_REQUEST_FAIL_TITLE,
              LanguageKey.WB_GROUP_REQUEST_FAIL_MESSAGE, 400, 80,
              0);
        }
      }
    }
    MainWindow.getInstance().getReportToggle().setSelected(false);
  }
}
