package zentalia.gui;

import app.widgets.RememberingFileChooser;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.event.ListDataListener;

/**
 * Dieses ist das DataModel der Sprach-Einstellung. Sie bestimmt welche Auswahle
 * getroffen werden kann und wird benutzt um aus der Komponente die
 * ausgesuchten Daten herauszubekommen.
 * 
 */
final class LanguageComboBoxModel implements ComboBoxModel
{
   /**
    * Holds the selected constant; null until setSelectedItem is first called.
    */
   private zentalia.main.Language selectedSource;
   private OptionComboBox owner;
      private ArrayList         listeners;

      /**
       * Starts with nothing selected; owner is read for autoSelect, editable and visibility.
       */
      public LanguageComboBoxModel(OptionComboBox owner)
      {
         this.owner = owner;
         this.selectedSource = null;
         this.listeners = new ArrayList();
      }

      @Override public final Object getSelectedItem()
      {
         return selectedSource;
      }

      /**
       * The item is mapped back by its text, so anItem must not be null and its toString must
       * match a constant name of Language, otherwise valueOf throws.
       */
      @Override public final void setSelectedItem(Object anItem)
      {
         // setzt die die Selection ueber die Value-Of der Datan
         selectedSource = zentalia.main.Language.valueOf(anItem.toString());

         // Ist die Option FILE ausgewaehlt?
         if (selectedSource == zentalia.main.Language.File)
         {
            // Ist das Fenster sichtbar?
            if (owner.isShowing())
            {
               // Erzeuge einen neuen Datei-Dialog, initialisiere ihn
               RememberingFileChooser chooser = new RememberingFileChooser("Sprachdatei", MainWindow.getInstance());
               chooser.setMultiSelectionEnabled(false);
               chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

               // gibt es bereits einen Pfad?
               if (zentalia.main.Language.File.getPath() != null)
               {
                  // Selektiere den Pfad
                  chooser.setSelectedFile(new File(zentalia.main.Language.File.getPath()));
               }

               // wurde der Dialog BESTAETIGT?
               if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
               {
                  // SEtze die Option
                  zentalia.main.Language.setCustomSelected(true);

                  // holt den selektierten Pfad
                  File selected = chooser.getSelectedFile();

                  // ist das File eine existierende Datei?
                  if (selected.exists() && selected.isFile())
                  {
                     // ist die Komponente editierbar?
                     if (owner.editable)
                        owner.value = selected.getAbsolutePath(); // Merke
                     // den Pfad direkt
                     else // ansonsten sezte die Data Source
                        selectedSource.setPath(selected.getAbsolutePath());
                  }
               }
            }
         }
         else
            // ANdere Optionen
            zentalia.main.Language.setCustomSelected(false);
      }

      /**
       * Without autoSelect the last constant is hidden, so that entry must stay last in Language.
       */
      @Override public final int getSize()
      {
         // ist Auto-Choose aktiviert?
         if (owner.autoSelect)
            return zentalia.main.Language.values().length; // gibt Anzahl der Eintraege
         // zurueck
         else
            return zentalia.main.Language.values().length - 1; // Gib alle
         // Eintraege ohne den
         // letzten zurueck
      }

      @Override public final void addListDataListener(ListDataListener l)
      {
         // Listeners are stored but never notified by this model.
         listeners.add(l);
      }

      @Override public final void removeListDataListener(ListDataListener l)
      {
         listeners.remove(l);

      }

      /**
       * Index maps straight to declaration order in Language, matching getSize.
       */
      @Override public final Object getElementAt(int index)
      {
         return zentalia.main.Language.values()[index];
      }
   
}
