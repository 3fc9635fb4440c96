/*
 * Saves the edited language set to a file. It opens a save chooser that remembers its location
 * under "SaveLanguage", asks for confirmation naming the chosen path, and only then calls
 * LanguageKey.save with Callback.EditField.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import app.widgets.RememberingFileChooser;
import app.settings.MessageDialogs;
import zentalia.main.Callback;
import zentalia.main.LanguageKey;

final class SaveLanguageListener implements ActionListener {

    private LanguageEditorDialog dialog;

    SaveLanguageListener(LanguageEditorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {

        RememberingFileChooser chooser = new RememberingFileChooser("SaveLanguage", dialog);
        chooser.setDialogType(RememberingFileChooser.SAVE_DIALOG);
        int result = chooser.showSaveDialog(dialog);

        // Cancelling the chooser ends the action without any dialog or write.
        if (result == RememberingFileChooser.APPROVE_OPTION) {

            HashMap<String, String> conditions = new HashMap<String, String>();
            // "$FILE" is replaced by the absolute path inside the confirmation text.
            conditions.put("$FILE", chooser.getSelectedFile().getAbsolutePath());

            // The confirmation appears every time the chooser is approved, whether or not the file
            // already exists.
            int confirm = MessageDialogs.showConfirmWithValues(dialog, LanguageKey.WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Titel, LanguageKey.WB_Settings_ImExp_Export_Dlg_Ueberschreiben_Text, 480, 100, 0, 3, conditions);

            // Only the answer 0 writes the file; any other answer leaves it untouched.
            if (confirm == 0) {
                LanguageKey.save(chooser.getSelectedFile(), Callback.EditField);
            }
        }
    }
}
