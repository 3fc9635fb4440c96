/*
 * Renders each cell as the default label, keeping its selection and focus styling, but shows the
 * page's label as both text and tooltip instead of the value's toString.
 */
package app.settings;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

final class ItemRenderer extends DefaultListCellRenderer{

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		SettingsPage page = (SettingsPage)value;
		JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		result.setText(page.getLabel());
		result.setToolTipText(page.getLabel());
		return result;
	}
	
}
