package zentalia.gui;

import app.settings.SettingsPage;
import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog that shows a settings page with an ok and a cancel button.
 *
 */
public final class ConfirmDialog extends RememberedDialog {

    SettingsPage page;
    /**
     * Only the ok listener sets this to true, and nothing resets it to false afterwards.
     */
    boolean confirmed;

    /**
     * The constructor of the class
     * @param parent the parent window
     * @param titleKey the language key of the title
     * @param key the key of the dialog
     * @param page the page shown in the dialog
     */
    public ConfirmDialog(final Window parent, final LanguageKey titleKey, final String key, final SettingsPage page) {
        // The parent window is not passed on. Centering below relies on getParent() instead.
        super(titleKey, key);
        this.page = page;

        final ConfirmDialog dialog = this;

        // The page must be a JPanel, or this cast throws ClassCastException.
        final JPanel innerContent = (JPanel) this.page;
        innerContent.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        innerContent.setPreferredSize(new Dimension(500, 80));
        dialog.setLayout(new BorderLayout());
        dialog.add(innerContent, BorderLayout.CENTER);
        dialog.setModal(true);
        // The same 550 by 250 size is used as preferred, current and minimum, so the dialog cannot
        // shrink below it.
        final Dimension d = new Dimension(550, 250);
        dialog.setPreferredSize(d);
        dialog.setSize(d);
        dialog.setMinimumSize(d);

        final JPanel okCancel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        final Button okButton;
        okButton = new Button(dialog, LanguageKey.WB_BTN_OK);
        okButton.addActionListener(new ConfirmOkListener(dialog));
        okCancel.add(okButton);
        final Button cancelButton = new Button(dialog, LanguageKey.WB_BTN_ABBRECHEN);
        cancelButton.addActionListener(new ConfirmCancelListener(dialog));
        okCancel.add(cancelButton);
        dialog.add(okCancel, BorderLayout.SOUTH);

        // center on the parent
        dialog.setLocationRelativeTo(dialog.getParent());
    } // ConfirmDialog

    /**
     *
     * @return if dialog accepted
     */
    public final boolean showAndConfirm() {
        setModal(true);
        // Blocks until ok or cancel hides the dialog, and only then is confirmed read.
        setVisible(true);
        return this.confirmed;
    }
}
