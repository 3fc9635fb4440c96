package zentalia.gui;

/**
 * Einfache Container-Klasse für Newsgroups zum Einfügen in
 * Dropdowns. Hat einen Namen und einen Display-Namen.
 * Die Anzeige kürzt "alt.binaries." im Namen zu "a.b." ab.
 */
final class NewsGroup {
	private String name;
	
	private String displayName;
	
	NewsGroup(final SearchDialog searchDialog,
			final String name,
			final String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public final String getDisplayName() {
		return displayName;
	}
	
	@Override
	public final String toString() {
		// Only the shown text is shortened, so "alt.binaries.x" appears as "a.b.x". The stored
		// name keeps its full form.
		return name.replace("alt.binaries.", "a.b.");
	}
}
