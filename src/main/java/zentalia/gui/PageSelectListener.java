package zentalia.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Reagiert auf Änderungen an der Seitenauswahl. */
final class PageSelectListener implements ItemListener
{
    /** Der Suchdialog */
    private SearchDialog dialog;

    /**
     * Konstruktor.
     * @param sd Der Suchdialog.
     */
    PageSelectListener(SearchDialog sd) { dialog = sd; }

    /**
     * Behandelt Änderungen der Seitenauswahl.
     * @param e Das Ereignis
    */
    public final void itemStateChanged(ItemEvent e)
    {
        // Deselection events and changes made by search() itself are ignored. Without the updating
        // check, rebuilding the combo would start searches recursively.
        if(e.getStateChange() != ItemEvent.SELECTED || dialog.updating)
            return;

        PageItem item = (PageItem)dialog.pageCombo.getSelectedItem();
        // Pages are 1-based. Page 3 with page size 30 gives offset 60.
        dialog.offset = (item.getPage() - 1) * dialog.pageSize;
        dialog.search();
    }
}
