package zentalia.gui.settings.panel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zentalia.main.Server;
import zentalia.main.Settings;
import zentalia.main.LanguageKey;
import app.settings.Refreshable;

/**
 * Table model that reads straight from Settings.getServers() and keeps no copy of the rows. Every
 * call sees the current list, so listeners must be told of changes through fireTableChanged.
 */
final class ServerTableModel implements Refreshable,WindowListener,TableModel {
	

	// The listeners
	private List listeners;
	
	
	// The panel
	private ServerPanel panel;
	
	
	
	/**
	 * Constructor
	 * 
	 */
	public ServerTableModel(ServerPanel panel, Window window) {
		
		// Save the panel
		this.panel = panel;
	
		// Create the listener list
		listeners = new ArrayList();	
		
		// Listen to the window to unregister when it is closed
		window.addWindowListener(this);
		
		// ... and listen to language changes
		LanguageKey.addListener(this);
	}
	
	
	
	/**
	 * Adds the table model listener 
	 * 
	 * @param l		the listener
	 */
	public final void addTableModelListener(TableModelListener l) {
		
		// Save it
		listeners.add(l);
	}



	/**
	 * With no servers, every column reports String, whatever its index.
	 */
	public final Class getColumnClass(int columnIndex) {

    // Show strings in case we have an empty list of items.
    if (Settings.getServers().size() == 0) {

      return String.class;
    }

		// Check the column
		switch (columnIndex) {

      // Color
      case 0:

        return Color.class;

			// Active
			case 1:
				
			// Use ssl
			case 3:

				// Reached from both index 1 and index 3, since case 1 has no return of its own.
				return Boolean.class;

			// All others
			default:

        return String.class;
		}
	}
	


	/**
	 * Return the column count
	 * 
	 * @return	the column count
	 */
	public final int getColumnCount() {
		
		// The count comes from the panel's column array and must not exceed 5, because getValueAt
		// only serves indices 0 to 4.
		return panel.columns.length;
	}
	


	/**
	 * Returns the column name at <code>columnIndex</code>
	 * 
	 * @param columnIndex		the column
	 * 
	 * @return	the column name at <code>columnIndex</code>
	 */
	public final String getColumnName(int columnIndex) {
		
		// Assumes every header value is a String; anything else throws ClassCastException.
		return (String)panel.columns[columnIndex].getHeaderValue();
	}
	


	/**
	 * Return the row count
	 * 
	 * @return	the row count
	 */
	public final int getRowCount() {
		
		// Re-read on each call, so servers added to or removed from Settings show up after the
		// next change event.
		return Settings.getServers().size();
	}
	
		
	
	/**
	 * Returns the value at <code>columnIndex, rowIndex</code>
	 * 
	 * @param columnIndex		the column
	 * @param rowIndex		the row
	 * 
	 * @return	the value of <code>columnIndex, rowIndex</code>
	 */
	public final Object getValueAt(int rowIndex, int columnIndex) {
		
		// Return the item
		switch (columnIndex) {

      // Color
      case 0:
        // Every case trusts rowIndex to be below getRowCount().
        return ((Server)Settings.getServers().get(rowIndex)).getColor();

			// Active
			case 1:
				return ((Server)Settings.getServers().get(rowIndex)).isActive();
				
			// Server name
			case 2:
				return ((Server)Settings.getServers().get(rowIndex)).getNickName();

      // Use ssl
      case 3:
        return ((Server)Settings.getServers().get(rowIndex)).isUseSsl();

      // Connection count
      case 4:

        return ((Server)Settings.getServers().get(rowIndex)).getConnectionCount();

			default:
				
				// Any index outside 0 to 4 ends here, including negative ones.
				throw new IllegalArgumentException("Out of index > 4");
		}
	}
	


	/**
	 * Test if the cell is editable
	 * 
	 * @param rowIndex		the row
	 * @param columnIndex		the column
	 * 
	 * @return The cell is editable
	 */
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// Check columns
		if (columnIndex == 1) {
			
			// Only the active flag can be changed in place; all other columns are read-only in the
			// table.
			return true;
			
		} else {
			
			return false;
		}
	}
	


	/**
	 * Remove the listener
	 * 
	 *  @param l		the listener
	 */
	public final void removeTableModelListener(TableModelListener l) {
		
		listeners.remove(l);
	}
	


	/**
	 * Set the value at column and row
	 * 
	 * @param value		the new value
	 * @param rowIndex		the row
	 * @param columnIndex		the column
	 */
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		
		// Determine the column
		switch (columnIndex) {

      // Color
      case 0:

        ((Server)Settings.getServers().get(rowIndex)).setColor((Color)value);
        // Each case casts the value to the type its setter takes, so a value of the wrong type
        // throws ClassCastException before anything is stored.
        break;

			// Active
			case 1:
				
				((Server)Settings.getServers().get(rowIndex)).setActive(((Boolean)value).booleanValue());
				break;

			// Server name
			case 2:

				((Server)Settings.getServers().get(rowIndex)).setNickName((String)value);
				break;

      // Use ssl
      case 3:

        ((Server)Settings.getServers().get(rowIndex)).setUseSsl(((Boolean)value).booleanValue());
        break;

      // Connection count
      case 4:

        ((Server)Settings.getServers().get(rowIndex)).createConnections(((Integer)value).intValue());
        // Listeners are notified after the switch, even when the column index matched no case.
        break;
		}
		
		// Refresh
		fireTableChanged();
	}


    /**
     * Returns the server for the passed index.
     *
     * @return Server The item
     */
    public static Server getItem(int index) {

        // Static because it reads only the shared server list, not any state of the model.
        return (Server)Settings.getServers().get(index);
    }
	

	/**
	 * Update the listeners
	 */
	public final void notifyRowsChanged() {
		
		// Walk through all listeners
		for (int i = 0; i < listeners.size(); i++) {
			
			((TableModelListener)listeners.get(i)).tableChanged(new TableModelEvent(this));
		}
	}
	


	/**
	 * Fire the table changes
	 */
	public final void fireTableChanged() {
		
		// Walk through all listeners
		for (int i = 0; i < listeners.size(); i++) {
			
			((TableModelListener)listeners.get(i)).tableChanged(new TableModelEvent(this));
		}
	}
	


	/**
	 * Refresh the table
	 */
	public final void refresh() {
		
		// The change is fired before sizeColumns, so column sizing runs after the table has been
		// told of the new data.
		fireTableChanged();
    panel.sizeColumns();
	}



	/**
	 * Called when the window is activated
	 * 
	 * @param e		the event
	 */
	public final void windowActivated(WindowEvent e) { }



	/**
	 * Called when the window is closed
	 * 
	 * @param e		the event
	 */
	public final void windowClosed(WindowEvent e) {
		
		// Undoes the listener registration made in the constructor, so the model of a closed
		// window no longer receives language change calls.
		LanguageKey.removeListener(this);
	}



	/**
	 * Called when the window is closing
	 * 
	 * @param e		the event
	 */
	public final void windowClosing(WindowEvent e) { }



	/**
	 * Called when the window is deactivated
	 * 
	 * @param e		the event
	 */
	public final void windowDeactivated(WindowEvent e) { }



	/**
	 * Called when the window is deiconified
	 * 
	 * @param e		the event
	 */
	public final void windowDeiconified(WindowEvent e) { }



	/**
	 * Called when the window is iconified
	 * 
	 * @param e		the event
	 */
	public final void windowIconified(WindowEvent e) { }



	/**
	 * Called when the window is opened
	 * 
	 * @param e		the event
	 */
	public final void windowOpened(WindowEvent e) { }

}
