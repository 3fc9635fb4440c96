package zentalia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Dieses ist der Renderer-Adapter der Sprach-Einstellungen. Nutzt der DataModel
 * der Componente fuer das Ermitteln von Auswahl-Moeglichkeiten und ist das
 * Bindeglied zwischen Data-Source und Komponente.
 * 
 */
final class LanguageComboBoxRenderer extends BasicComboBoxRenderer
{
   /**
    * Erstellt ein neuen Renderer fuer die Sprach-Auswahl.
    * 
    * @param owner
    *           Besitzer der Kommponente
    * 
    * @see BasicComboBoxRenderer
    */
   LanguageComboBoxRenderer(OptionComboBox owner)
   {}

      /**
       * A Language shows its display name, also used as tooltip; other values show toString, and
       * null shows an empty text.
       */
      @Override public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         //wurde es ausgewaehlt?
         if (isSelected)
         {
            //SEtze Hintergrund
            setBackground(list.getSelectionBackground());
            //SEtze Vordergrund
            setForeground(list.getSelectionForeground());
         }
         else
         {
            //SEtze Hintergrund
            setBackground(list.getBackground());
            //Setze Vordergrund
            setForeground(list.getForeground());
         }

         //SEtze Schriftart
         setFont(list.getFont());

         //Wenn es ein Icon ist.
         if (value instanceof Icon)
            //Setze Icon
            setIcon((Icon) value);
         else if (value instanceof zentalia.main.Language) //wenn es eine Sprache ist.
         {
            //Setzt Text
            setText(((zentalia.main.Language) value).getDisplayName());
            //Setze Tooltip
            setToolTipText(getText());
         }
         else
            //Setze direkt
            setText((value == null) ? "" : value.toString());
         // The same component is returned for every cell, as Swing renderers expect, so every
         // property must be set on each call.
         return this;
      }
   
}
