package zentalia.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Startet die Suche, wenn im Suchfeld Enter gedrückt wird.
 */
final class SearchFieldKeyListener implements KeyListener
{
    /** Suchen-Dialog */
    private SearchDialog dialog;

    /** Konstruktor. */
    SearchFieldKeyListener(SearchDialog sd) { dialog = sd; }

    /**
     * Nicht benötigt.
     * @param e Das Ereignis
    */
    public final void keyTyped(KeyEvent e) {}

    /**
     * Nicht benoetigt
     * @param e Das Ereignis
    */
    public final void keyReleased(KeyEvent e) {}

    /**
     * Enter gedrückt: Suche über den Such-Button auslösen.
     * @param e Die Taste
    */
    public final void keyPressed(KeyEvent e)
    {
        // Enter clicks the button rather than calling search(), so the filters are applied exactly
        // as for a mouse click.
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
            dialog.searchButton.doClick();
    }
}
