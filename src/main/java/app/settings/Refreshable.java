/*
 * Single update hook; ItemListModel implements it to notify its list listeners.
 */
package app.settings;

public interface Refreshable {
	
	public void refresh();
	
}
