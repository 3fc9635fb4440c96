/*
 * Callback interface receiving the new active state as a boolean.
 */
package zentalia.main;

public interface ActiveListener {
	public void onActiveChanged(boolean active);
}
