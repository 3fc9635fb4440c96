/*
 * Makes the posting panel's password field opaque while it has focus and transparent again when
 * focus leaves, so its background shows only during typing. Revalidate and repaint make each
 * change visible at once.
 */
package zentalia.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class PasswordFocusListener implements FocusListener {

	private PostingPanel panel;

	PasswordFocusListener(final PostingPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		this.panel.passwordField.setOpaque(false);
		this.panel.passwordField.revalidate();
		this.panel.passwordField.repaint();
	}

	@Override
	public final void focusGained(final FocusEvent e) {
				this.panel.passwordField.setOpaque(true);
				this.panel.passwordField.revalidate();
				this.panel.passwordField.repaint();
	}
}
