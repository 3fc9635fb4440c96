/*
 * Reloads the view language set whenever its combo box fires. Language.File opens the path held as
 * the combo's value, and any other entry loads its bundled resource through Settings.class. The
 * stream is passed to LanguageKey.loadFromStream under Callback.EditView.
 */
package zentalia.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import zentalia.gui.OptionComboBox;
import zentalia.main.Callback;
import zentalia.main.Language;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

final class EditViewListener implements ActionListener {

    private LanguageEditorDialog dialog;
    private OptionComboBox combo;

    EditViewListener(LanguageEditorDialog dialog, OptionComboBox combo) {
        this.dialog = dialog;
        this.combo = combo;
    }

    public final void actionPerformed(ActionEvent e) {
        Language lang = (Language)combo.getSelectedItem();
        try {
            if (lang == Language.File) {
                LanguageKey.loadFromStream(Callback.EditView, new FileInputStream(combo.getValue()));
            }
            else {
                LanguageKey.loadFromStream(Callback.EditView, Settings.class.getResourceAsStream(lang.getResourcePath()));
            }
        } catch(FileNotFoundException ex) {
            AppUtils.logException(ex);
        }
    }
}
