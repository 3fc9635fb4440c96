package zentalia.main;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Clipboard, das zugleich sein eigener Besitzer ist
 */
public final class OwnedClipboard extends Clipboard
		implements
			ClipboardOwner {

	/**
	 * Konstruktor
	 * 
	 * @param s
	 *            Name des Clipboards
	 */
	public OwnedClipboard(String s) {
		// The constructor only passes the clipboard name on.
		super(s);
	}

	/**
	 * Verlust des Besitzes wird ignoriert
	 */
	@Override
	public final void lostOwnership(Clipboard clipboard,
			Transferable contents) {}
}
