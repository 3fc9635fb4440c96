package zentalia.main;

/**
 * The language files the user can choose. A bundled language is read from the class path, File
 * from the external path kept in Settings. File must stay the last constant: the first-run
 * chooser hides the last entry.
 */
public enum Language {

	Deutsch("Deutsch", "/zentalia/main/lang/deutsch.xml"),
	File(null, null);

	private String displayName;
	private String resourcePath;

	/**
	 * Set by the language combo box when a file is chosen; nothing reads it.
	 */
	private static boolean customSelected = false;

	private Language(String displayName, String resourcePath) {
		this.displayName = displayName;
		this.resourcePath = resourcePath;
	}

	/**
	 * For a bundled language the class-path resource, for File the external file path.
	 */
	public String getPath() {
		if (this == File)
			return Settings.getLanguageExternal();
		return resourcePath;
	}

	/**
	 * Only File has a path to set; it is stored as the external language file in Settings.
	 */
	public void setPath(String path) {
		if (this == File)
			Settings.setLanguageExternal(path);
	}

	/**
	 * The bundled class-path resource; null for File.
	 */
	public String getResourcePath() {
		return resourcePath;
	}

	public String getDisplayName() {
		if (this == File)
			return LanguageKey.WB_SETTING_LANGUAGE_CHOOSE_FILE.getText();
		return displayName;
	}

	public static void setCustomSelected(boolean selected) {
		customSelected = selected;
	}
}
