package app.settings;

import java.awt.Color;

import javax.swing.JTextField;

import app.widgets.TextContextMenu;

/**
 * Ein {@link JTextField}, dessen Inhalt mit Hilfe von regulären Ausdrücken (siehe {@link java.util.regex.Pattern}) eingeschränkt werden kann.
 * Außerdem kann die maximale Anzahl an Zeichen eingeschränkt werden.
 */
public class RegexTextField extends JTextField {

	private String pattern = ".*";
	/**
	 * Die Farbe, die angezeigt wird, wenn die Eingabe in diesem Textfeld nicht den erlaubten Mustern entspricht.
	 */
	protected Color errorColor = new Color(249,169,169);
	/**
	 * Read before the constructor runs and read again after setup, once the look and feel has set
	 * the background.
	 */
	private Color defaultColor = getBackground();
	/**
	 * -1 turns the length limit off.
	 */
	private int maxLength = -1;
	
	/**
	 * Erzeugt ein {@link RegexTextField} mit einem vollständig variablen Inhalt (Muster ".*").
	 */
	public RegexTextField(){
		super();
		new TextContextMenu(this);
		getDocument().addDocumentListener(new TextChangeListener(this));
		addKeyListener(new EscapeKeyListener(this));
		defaultColor = getBackground();
		// Sets the starting colour; an empty text matches the default ".*".
		checkInput();
	}
	
	/**
	 * Setzt ein Muster für den  Inhalt dieses Textfeldes.
	 * @param pattern ein regulärer Ausdruck.
	 */
	public final void setPattern(String pattern) {
		this.pattern  = pattern;
		checkInput();
	}
	
	/**
	 * @return true, wenn der Inhalt dem Muster (Pattern) entspricht (siehe {@link RegexTextField#setPattern(String)})
	 * und die maximale Anzahl an Zeichen nicht überschreitet.
	 */
	public final boolean isInputValid(){
		return checkInput();
	}

	public final void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
	}
	
	/**
	 * Setzt die maximale Anzahl der Zeichen, durch die dieses Textfeld eingeschränkt wird.
	 * @param maxLength die maximale Anzahl an Zeichen, -1 für keine Einschränkung.
	 */
	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		checkInput();
	}

	/**
	 * Colours the field and returns whether the text fits both the length limit and the pattern,
	 * which must match the whole text as in String.matches. A text that is too long returns before
	 * the pattern is checked.
	 */
	protected boolean checkInput() {
		if(maxLength != -1){
			if(getText().length() > maxLength){
				setBackground(errorColor);
				return false;
			}
			else{
				setBackground(defaultColor);
			}
		}
		if(getText().matches(pattern)){
			setBackground(defaultColor);
			if(maxLength != -1 && getText().length() > maxLength){
				return false;
			}
			return true;
		}
		else{
			setBackground(errorColor);
		}
		return false;
	}	
}
