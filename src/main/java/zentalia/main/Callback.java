package zentalia.main;

/**
 * Decides what LanguageKey.loadFromStream does with the texts it reads, and which text
 * LanguageKey.save writes. Each constant works on its own slot of the keys: Default on the shown
 * text (value), EditView on the source column of the language editor (original), EditField on its
 * translation column (tooltip).
 */
public enum Callback {

	/**
	 * The texts the program shows. A missing entry keeps its prior value; after the load every
	 * Refreshable widget is relabelled.
	 */
	Default {
		void found(LanguageKey key, String text) {
			key.setValue(text);
		}

		void notFound(LanguageKey key) {
		}

		void loaded() {
			LanguageKey.fireRefresh(null);
		}

		String getText(LanguageKey key) {
			return key.getText();
		}
	},

	/**
	 * The source column of the language editor. A missing entry shows empty; after the load the
	 * editor rows are suspended, which shows the original texts.
	 */
	EditView {
		void found(LanguageKey key, String text) {
			key.setOriginal(text);
		}

		void notFound(LanguageKey key) {
			key.setOriginal("");
		}

		void loaded() {
			LanguageKey.fireSuspend(null);
		}

		String getText(LanguageKey key) {
			return key.getOriginal();
		}
	},

	/**
	 * The translation column of the language editor, which is also what the editor saves. A
	 * missing entry shows empty; after the load the editor rows are resumed, which shows these
	 * texts.
	 */
	EditField {
		void found(LanguageKey key, String text) {
			key.setTooltip(text);
		}

		void notFound(LanguageKey key) {
			key.setTooltip("");
		}

		void loaded() {
			LanguageKey.fireResume(null);
		}

		String getText(LanguageKey key) {
			return key.getTooltip();
		}
	};

	/**
	 * The file has a non-empty text for this key.
	 */
	abstract void found(LanguageKey key, String text);

	/**
	 * The file has no text, or an empty one, for this key.
	 */
	abstract void notFound(LanguageKey key);

	/**
	 * Called once after every key has been visited.
	 */
	abstract void loaded();

	/**
	 * The text that save writes for this key.
	 */
	abstract String getText(LanguageKey key);
}
