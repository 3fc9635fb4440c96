package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Reagiert auf den Klick auf den Button "Nächste Seite". */
final class NextPageListener implements ActionListener
{
    /** Der Suchdialog. */
    private SearchDialog dialog;

    /** Konstruktor */
    NextPageListener(SearchDialog sd) { dialog = sd; }

    /**
     * Blaettert durch die Suchseiten.
     * @param e Das Ereignis
     */
    public final void actionPerformed(ActionEvent e)
    {
        dialog.offset += dialog.pageSize;
        // Clamped at total, so stepping past the end requests an offset of exactly total and
        // returns an empty page.
        dialog.offset = Math.min(dialog.total, dialog.offset);
        dialog.search();
    }
}
