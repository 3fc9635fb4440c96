/*
 * Opens a colour chooser that starts at the dialog's current colour and applies the pick through
 * setAccentColor.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import zentalia.main.LanguageKey;

final class ColorPickListener implements ActionListener {
	private ServerDialog owner;

	ColorPickListener(ServerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		Color color;
		// JColorChooser.showDialog returns null when the chooser is dismissed, so the previous
		// colour stays in place.
		if ((color = JColorChooser.showDialog(null, LanguageKey.WB_SERVER_NEUEFARBEWAEHLEN.getValue(), this.owner.colorButton.getBackground())) != null) {
			this.owner.setAccentColor(color);
		}
	}
}
