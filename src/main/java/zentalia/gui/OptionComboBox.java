/*
 * Combo box built on the language model and renderer, each given this box, and drawn in a plain
 * font.
 */
package zentalia.gui;

import java.awt.Font;

import javax.swing.JComboBox;

public final class OptionComboBox extends JComboBox {
	boolean editable;
	String value;
	boolean autoSelect;

	public String getValue() {
		return value;
	}

	public OptionComboBox(boolean autoSelect,
			boolean editable) {
		// Delegates with autoSelect true and then sets editable to true, whatever values are
		// passed.
		this(true);
		this.editable = true;
	}

	public OptionComboBox(boolean autoSelect)
	{
		editable = false;
		value = null;
		this.autoSelect = true;
		this.autoSelect = autoSelect;
		setModel(new LanguageComboBoxModel(this));
		setRenderer(new LanguageComboBoxRenderer(this));
		// deriveFont keeps the current font's family and size and only drops bold.
		setFont(getFont().deriveFont(Font.PLAIN));

	}
}
