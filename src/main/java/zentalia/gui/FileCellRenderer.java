/*
 * Renders each entry of the preview dialog's file list by its file name alone, reusing the default
 * label with its selection colours.
 */
package zentalia.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Cell-Renderer für die JList mit den Dateien
 * im PreviewSelectDialog.
 */
final class FileCellRenderer extends DefaultListCellRenderer {
	FileCellRenderer(final PreviewSelectDialog dialog) {
	}
	
	@Override
	public final Component getListCellRendererComponent(final 
			JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		JLabel label = (JLabel)super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);
		
		// Every list value must be a File; only the last path element is shown.
		label.setText(((File)value).getName());
		
		return label;
	}
}
