/*
 * Re-runs the text field's input check when Escape is pressed, so its background switches to the
 * error or default color; other keys are ignored.
 */
package app.settings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener extends KeyAdapter {
	
	private RegexTextField textField;
	
	EscapeKeyListener(RegexTextField textField) {
		this.textField = textField;
	}
	
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
			textField.checkInput();
		}
	}
	
}
