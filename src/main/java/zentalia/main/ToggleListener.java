/*
 * Callback interface receiving the new boolean state after a toggle.
 */
package zentalia.main;

public interface ToggleListener {
	public void onToggled(boolean active);
}
