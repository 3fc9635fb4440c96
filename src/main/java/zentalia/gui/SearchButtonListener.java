package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reagiert auf den Klick auf den Button "Suchen".
 */
final class SearchButtonListener implements ActionListener
{
    /** Suchen-Dialog */
    private SearchDialog dialog;

    /** Konstruktor. */
    SearchButtonListener(SearchDialog sd) { dialog = sd; }

    /**
     * Führt die Suche aus.
     * @param e Das Ereignis
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The filters must be applied before searching, because search() reads only the stored
        // parameters and the query.
        dialog.applyFilters();
        dialog.search();
    }
}
