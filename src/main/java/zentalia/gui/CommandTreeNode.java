/*
 * Shows a command job as a root-level row in the job table, taking its cell text, status icon and
 * colour from a linked Job. The constructor tells the Job which row it belongs to, and
 * onSourceRemoved drops the link again. After that, the status falls back to UNKNOWN and the icon
 * follows the status only. Most row operations, such as start, stop or painting, are empty here,
 * so only rendering, icons and actions do anything.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

import zentalia.main.action.ActionBase;

/**
 * Eine Klasse, welche einen Befehls-Job im Baum darstellt. Klasse wird vorallem
 * dazu verwendet um einen Pfad hinzuzufuegen, NZB hinzuzufuegen und die
 * Clip-Board-Funktion zu ermoeglichen.
 * 
 */
public final class CommandTreeNode extends TableRowNode
{
      /**
       * The job this row displays. It is null when none was given or after onSourceRemoved, and
       * every reader below must allow for that.
       */
      private zentalia.main.Job detailsSource;

      public CommandTreeNode(Object mainItem, zentalia.main.Job dataSource)
      {
         // Always placed at root level. The drop target rejects drags over root-level rows, so
         // command rows cannot be reordered.
         super(zentalia.main.Defaults.rootLevel, mainItem);

         if (dataSource != null)
         {
            detailsSource = dataSource;
            // Registers this row with the job so the job can reach its node. A null job is skipped
            // and leaves detailsSource null.
            detailsSource.setTreeNode(this);
         }
      }

      public final void onSourceRemoved(zentalia.main.Job source)
      {
         // Only clears the link; the job argument is not compared with the stored one.
         detailsSource = null;
      }

      @Override public final zentalia.main.ArticleState getStatus()
      {
         // A null source throws NullPointerException here, and the catch turns it into UNKNOWN;
         // any exception from the job is handled the same way.
         try
         {
            return detailsSource.getStatus();
         }
         catch (Exception e)
         {
            return zentalia.main.ArticleState.UNKNOWN;
         }
      }

      @Override public final void renderCell(DefaultTableCellRenderer rendered, int columnId, boolean isSelected)
      {
         // Only column 1 carries text, and every other column is blanked. With no source, column 1
         // keeps whatever the renderer already held.
         switch (columnId)
         {
            case 1:
               if (detailsSource != null)
               {
                  // Clipboard, NZB and path jobs get a type prefix. Any other type shows its last
                  // message while in PROCESS, otherwise the command text. Four leading spaces
                  // indent the cell text but not the tooltip.
                  switch (detailsSource.getType())
                  {
                        case Clipboard2File:
                        
                           rendered.setText("    Clipboard2File: " + detailsSource.getCommand());
                           rendered.setToolTipText("Clipboard2File: " + detailsSource.getCommand());
                           break;
                        
                     case GenerateNZB:
                        
                        rendered.setText("    NZB: " + detailsSource.getCommand());
                        rendered.setToolTipText("NZB: " + detailsSource.getCommand());
                        break;

                     case AddPath:

                        rendered.setText("    Path: " + detailsSource.getCommand());
                        rendered.setToolTipText("Path: " + detailsSource.getCommand());
                        break;
                       
                     default:
                        switch (detailsSource.getStatus())
                        {
                           case PROCESS:
                              rendered.setText("    " + detailsSource.getLastMessage());
                              // Appending an empty string means a null message shows as the text
                              // null rather than passing null to the tooltip.
                              rendered.setToolTipText(detailsSource.getLastMessage() + "");
                              break;

                           default:
                              rendered.setText("    Command: " + detailsSource.getCommand());
                              rendered.setToolTipText("Command: " + detailsSource.getCommand());

                        }
                  }
               }
               break;
            default:
               rendered.setText("");
               rendered.setToolTipText("");
               break;
         }
      }

      /**
       * Without a source (dummy rows, or after onSourceRemoved) the icon follows the status only.
       */
      @Override public final boolean applyIcon(CellView view)
      {
         // If the base class reports that it handled the icon, or handles it for a ready job, that
         // result stands; otherwise the status picks the icon below.
         if (super.applyIcon(view) || super.applyIconIf(view, detailsSource != null && detailsSource.isReady()))
            return true;

         switch (getStatus())
         {
            case PROCESS:
               view.setIcon(Icons.PROCESS_ICON);
               break;
            case COMPLETE:
               view.setIcon(Icons.COMPLETE_ICON);
               break;
            case ERROR:
               view.setIcon(Icons.ERROR_ICON);
               break;
            case BLOCKED:
               view.setIcon(Icons.BLOCKED_ICON);
               break;
            default:
               // For any other status the job type decides: AddPath shows the path icon, and every
               // other type, Clipboard2File included, shows the NZB icon.
               if (detailsSource != null)
                  view.setIcon(detailsSource.getType() == zentalia.main.JobType.AddPath ? Icons.PATH_ICON : Icons.NZB_ICON);
               else
                  view.setIcon(null);
         }

         // Always reports the icon as set, even when it was cleared to null.
         return true;
      }

      /**
       * Command rows ignore checking, start, stop, pause, resume, attaching, painting, updates and
       * child insertion; these overrides do nothing.
       */
      @Override public final void setChecked(boolean value)
      {}

      @Override public final void start()
      {}

      @Override public final void stop()
      {}

      @Override public final void pause()
      {}

      @Override public final void resume()
      {}

      @Override public final void attach(MainWindow mainWindow)
      {}

      @Override public final void paintCell(DefaultTableCellRenderer rendered, Graphics g)
      {}

      @Override public final void setAction(ActionBase action)
      {
         // Passes the job, or null once the source was removed, to the action's handleEvent.
         action.handleEvent(this.detailsSource);
      }

      @Override public final void update()
      {}

      @Override public final void insertChild(TableRowNode child, int index)
      {}

      @Override public final void paint(Graphics g)
      {}

      @Override public final Color getColor()
      {
         // Every command row uses the fixed button colour from AppConfig.
         return zentalia.main.AppConfig.BUTTON_COLOR;
      }
   
}
