package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Reagiert auf den Klick auf den Button "Vorherige Seite". */
final class PrevPageListener implements ActionListener
{
    /** Der Such-Dialog */
    private SearchDialog dialog;

    /**
     * Konstruktor.
     * @param sd Der Suchdialog
     */
    PrevPageListener(SearchDialog sd) { dialog = sd; }

    /**
     * Blaettert durch die Suchseiten.
     * @param e Das Ereignis
     */
    public final void actionPerformed(ActionEvent e)
    {
        dialog.offset -= dialog.pageSize;
        // Clamped at 0, so on the first page this button reloads the first page.
        dialog.offset = Math.max(0, dialog.offset);
        dialog.search();
    }
}
