/*
 * Re-checks the RegexTextField after every insert, removal or attribute change in its document, so
 * the background switches between the error and default colors as the user types.
 */
package app.settings;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
	
	private RegexTextField textField;
	
	TextChangeListener(RegexTextField textField) {
		this.textField = textField;
	}

	public final void changedUpdate(DocumentEvent arg0) {
		textField.checkInput();
	}

	public final void insertUpdate(DocumentEvent arg0) {
		textField.checkInput();
	}

	public final void removeUpdate(DocumentEvent arg0) {
		textField.checkInput();
	}
	
}
