package zentalia.main.action;

import java.util.EnumMap;

import javax.swing.tree.TreePath;

import zentalia.main.MenuAction;

/**
 * Die Klasse TreeActionHandler beschreibt die Verarbeitung ausgewählter
 * Baumpfade
 */
public interface TreeActionHandler {

	/**
	 * Die Knopfliste
	 */
	public static final EnumMap buttonStates = new EnumMap<>(
			MenuAction.class);

	/**
	 * Receives the currently selected tree paths; an empty array means nothing is selected.
	 */
	public void handlePaths(TreePath[] nodes);

}
