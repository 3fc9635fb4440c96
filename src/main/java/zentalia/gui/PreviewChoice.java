package zentalia.gui;

/**
 * Die Auswahl im Vorschaudialog: abgebrochen oder mit welchem Player die
 * ausgewählte Datei abgespielt werden soll.
 */
public final class PreviewChoice {
	
	public static final int CANCEL = 0;
	
	public static final int MPLAYER = 1;
	
	public static final int VLC = 2;
	
	private PreviewChoice() {
	}
}
