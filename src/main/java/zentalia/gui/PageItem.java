package zentalia.gui;

import zentalia.main.LanguageKey;

/**
 * Klasse, die die Seitennummern in der Liste
 * der Seiten enthält.
 */
final class PageItem {
	private int page;
	
	public PageItem(final SearchDialog searchDialog,
			final int page) {
		this.page = page;
	}
	
	public final int getPage() {
		return page;
	}
	
	@Override
	public final String toString() {
		// The label comes from the current language. Page 3 shows as that label followed by " 3".
		return LanguageKey.WB_GUI_SEARCH_LBL_PAGE.getText() + " " + page;
	}
}
