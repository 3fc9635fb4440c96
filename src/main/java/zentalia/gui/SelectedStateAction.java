package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Diese Klasse implementiert einen ActionListener für einen Button der den Status der
 * gerade ausgewählten Downloads beeinflusst. Der Auswahlzustand des Buttons wird als
 * Pausenstatus übergeben.
 */
final class SelectedStateAction implements ActionListener {

   private JToggleButton button;

   private MainWindow    mainWindow;


   SelectedStateAction(final MainWindow mw, final JToggleButton b) {
      this.mainWindow = mw;
      this.button = b;
   }


   /**
    * The toggle state is read after Swing has already flipped it on click.
    */
   public void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
      // Selected means paused, so the button acts as a two-state pause switch for the selection.
      boolean isSelected = this.button.isSelected();
      this.mainWindow.setSelectedPaused(isSelected);
   }
}
