package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.settings.MessageDialogs;
import zentalia.main.LanguageKey;
import zentalia.main.Part;
import zentalia.main.Settings;

/**
 * Erzeugt einen InputDialog, mit welchem der Benutzer eine MID-Nummer eingeben kann, und
 * fügt diese dem aktiven Download hinzu!
 */
final class InputMidDialogAction implements ActionListener {

   private MainWindow mainWindow;


   InputMidDialogAction(final MainWindow mw) {
      this.mainWindow = mw;
   }


   /**
    * Adds a part to the active download from a single text prompt.
    */
   public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
      MainWindow mw = this.mainWindow;

      String answer = JOptionPane.showInputDialog(mw, MessageDialogs
            .createTextArea(LanguageKey.Hauptfenster_Dlg_MIDEingeben, 350, 80), "");
      // Null means the dialog was cancelled. An empty string is not filtered out and still becomes
      // a part, as does any other text, without checks.
      if (answer != null) {
         Settings.getActiveDownload().setPendingPart(new Part(answer));
      }
   }
}
