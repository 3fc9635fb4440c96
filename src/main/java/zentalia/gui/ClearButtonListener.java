package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reagiert auf den Klick auf den Button "Loeschen".
 */
final class ClearButtonListener implements ActionListener
{
    /** Konstruktor. */
    ClearButtonListener(SearchDialog parent)
    {
    }

    /**
     * Ohne Funktion.
     * @param e Das Ereignis
     */
    public final void actionPerformed(ActionEvent e)
    {
    }
}
