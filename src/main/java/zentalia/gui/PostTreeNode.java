/*
 * Presents a DownloadJob2 as a job-level table row. renderCell turns the job's name, status,
 * progress, sizes, remaining time, groups and return address into cell text and tooltips. The job
 * lives in the inherited job field and is cast back to DownloadJob2 wherever it is read. Actions
 * receive the job through handleSession, and the row uses the panel colour.
 */
package zentalia.gui;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.table.DefaultTableCellRenderer;

import zentalia.main.EmailAddress;
import zentalia.main.LanguageKey;
import zentalia.main.DownloadJob2;
import zentalia.main.action.ActionBase;
import zentalia.util.AppUtils;

/**
 * Dieser Knoten enthaelt einen Usenet-Post welcher zum Download vorgemerkt ist
 * bzw gerade heruntergeladen wird.
 * 
 */
public final class PostTreeNode extends JobNode
{
      /**
       * Post nodes sit at JOB level, under a parent, so drag and drop can reorder them.
       */
      public PostTreeNode(Object mainItem, DownloadJob2 dataSource)
      {
         super(zentalia.main.Defaults.JOB, mainItem, dataSource);
      }
      
      /**
       * getPostItem and getJob return the same object, both by casting the inherited job field.
       */
      public final DownloadJob2 getPostItem()
      {
         return (DownloadJob2) this.job;
      }

      @Override public final void renderCell(DefaultTableCellRenderer rendered, int columnId, boolean isSelected)
      {
         HashMap<String, String> replace;
         DownloadJob2 job = (DownloadJob2) this.job;
         switch (columnId)
         {
            case 1:
               // filename keeps the full name, while filename2 cuts names over 20 characters to 20
               // plus an ellipsis. A 25-character name therefore shows as 23 characters. Only the
               // three working states below use the short form.
               String filename2, filename = filename2 = job.getName();
               if (20 < filename.length())
                  filename2 = filename.substring(0, 20) + "...";

               switch (job.getStatus())
               {
                  case PAR2_WORKING:
                  case EXTRACT_WORKING:
                  case CONCAT_WORKING:
                     if (20 < filename.length())
                        filename.substring(0, 20);
                     rendered.setText(filename2 + " | " + job.getStatusText());
                     rendered.setToolTipText(filename2 + " | " + job.getStatusText() + "");
                     return;
                  case NO_SPACE_AVAILABLE:
                     replace = new HashMap<String, String>();
                     // $SPACE in the language text is replaced by the free space left on the
                     // download directory, formatted as bytes.
                     replace.put("$SPACE", AppUtils.formatBytes(job.getDownloadDir().getFreeSpace()));
                     rendered.setText(LanguageKey.WB_NO_SPACE_AVAILABLE.format(replace) + " | " + filename);
                     rendered.setToolTipText(LanguageKey.WB_NO_SPACE_AVAILABLE.format(replace) + " | " + filename);
                     return;
                  case NEED_PASSWORD:
                     rendered.setText(LanguageKey.WB_PLEASE_ADD_PASSWORD.getText() + " | " + filename);
                     rendered.setToolTipText(LanguageKey.WB_PLEASE_ADD_PASSWORD.getText() + " | " + filename);
                     return;

                  // Any other status shows just the full name.
                  default:
                     rendered.setText(filename);
                     rendered.setToolTipText(filename);
                     return;
               }

            case 2:
               String percentText;
               rendered.setText((percentText = AppUtils.formatPercent(job.getPercent())));
               rendered.setToolTipText(percentText);
               return;
            case 3:
               String downloaded, total;
               // Column 3 shows downloaded / total, both formatted as bytes. The total carries a
               // trailing space, and so does the tooltip.
               rendered.setText((downloaded = AppUtils.formatBytes(job.getDownloadedSize())) + " / " + (total = (AppUtils.formatBytes(job.getTotalSize()) + " ")));

               rendered.setToolTipText(downloaded + " / " + total);
               return;

            case 4:
               // A remaining time is shown only in PROCESS and DOWNLOADING; every other status
               // leaves the column empty.
               switch (job.getStatus())
               {
                  case PROCESS:
                  case DOWNLOADING:

                     rendered.setText(job.getRemainingTime() + " ");
                     rendered.setToolTipText(job.getRemainingTime() + " ");
                     break;
                  default:
                     rendered.setText("");
                     rendered.setToolTipText("");
               }
               return;
            case 5:
               // Groups are joined with a comma and a space; a null list shows not loaded.
               if (job.getGroups() != null)
               {
                  String groups;
                  rendered.setText(groups = AppUtils.joinList(job.getGroups(), ", "));
                  rendered.setToolTipText(groups);
                  return;
               }
               else
               {
                  rendered.setText("not loaded");
                  rendered.setToolTipText("not loaded");
               }
               return;
            case 6:
               EmailAddress address = job.getReturnAddress();
               // The address, its name and its email must all be non-null to show Name <email>;
               // otherwise the cell shows not loaded.
               if ((address != null) && (address.getName() != null) && (address.getEmail() != null))
               {
                  rendered.setText(address.getName() + " <" + address.getEmail() + ">");
                  rendered.setToolTipText(address.getName() + " <" + address.getEmail() + ">");
               }
               else
               {
                  rendered.setText("not loaded");
                  rendered.setToolTipText("not loaded");
               }
               return;
            // Columns outside 1 to 6 keep whatever the renderer already held.
            default:
               break;
         }
      }

      @Override public final void setAction(ActionBase action)
      {
         // Hands the download job to the action's handleSession, whereas command rows use
         // handleEvent.
         action.handleSession((DownloadJob2) this.job);
      }

      @Override public final Color getColor()
      {
         // All post rows share the panel colour from AppConfig.
         return zentalia.main.AppConfig.PANEL_COLOR;
      }

      @Override public final DownloadJob2 getJob()
      {
         return (DownloadJob2) this.job;
      }
   
}
