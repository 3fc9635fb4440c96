/*
 * Shows each return address in a list or combo box as name<email>, with the same text as its
 * tooltip, while the default label renderer still handles colours, selection and focus.
 */
package zentalia.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import zentalia.main.EmailAddress;

/**
 * A simple cellrenderer for display return addresses
 */
final class AddressorCellRenderer extends DefaultListCellRenderer {

    /**
     * Creates a Label for each cell with name<email> as text
     */
    @Override
    public final Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        Component listComponent = super.getListCellRendererComponent(list,
                value,
                index,
                isSelected,
                cellHasFocus);

        EmailAddress addressor = (EmailAddress) value;

        // A null value, such as an empty combo selection, gets blank text and tooltip so the
        // previous cell's text is not shown again; the cast above lets null through.
        if (value != null) {
            setText(addressor.getName() + "<" + addressor.getEmail() + ">");
            setToolTipText(addressor.getName() + "<" + addressor.getEmail() + ">");
        } else {
            setText("");
            setToolTipText("");
        }

        // DefaultListCellRenderer returns itself, so the text set above is on the returned
        // component.
        return listComponent;
    }

    AddressorCellRenderer(final AddressorPanel addressorPanel) {

    }
}
