package app.settings;

import java.awt.MenuContainer;
import java.awt.image.ImageObserver;
import java.io.Serializable;

/**
 * Das Interface dient als Komponente, die in einem {@link SettingsDialog} angezeigt werden kann.
 */
public interface SettingsPage extends MenuContainer,ImageObserver,Serializable{

	public String getLabel();
	/**
	 * Shown as the dialog title while the page is open.
	 */
	public String getDescription();
	public void reset();
	public void refresh();
	/**
	 * Pages that return false are left out of the list.
	 */
	public boolean isAvailable();
	
}
