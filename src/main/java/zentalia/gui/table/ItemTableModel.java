/*
 * Shows a list of Job objects in a four-column table of activated flag, command, response and
 * check flag. It keeps the Job list items in step with the row data held by DefaultTableModel.
 * Each method here that adds, removes or moves a row changes both by the same index, so row i
 * shows items.get(i).
 */
package zentalia.gui.table;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import zentalia.main.Job;

public final class ItemTableModel extends DefaultTableModel {
	public ArrayList<Job> items = new ArrayList<Job>();

	public final Class getColumnClass(int columnIndex) {
		// Takes the class from row 0, so it needs at least one row.
		return getValueAt(0, columnIndex).getClass();
	}

	/**
	 * Only the activated and check flags can be edited from the table.
	 */
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean editable = false;
		switch (columnIndex) {
		case 0:
		case 3:
			editable = true;
			break;
		}
		return editable;
	}

	public final void updateItem(Job job, int row){
		// super.setValueAt skips this class's override, so the new job's values fill the cells
		// without being written back into the old job.
		super.setValueAt(job.isActivated(),row,0);
		super.setValueAt(job.getCommand(),row,1);
		super.setValueAt(job.getResponse(),row,2);
		super.setValueAt(job.isCheck(),row,3);
		items.remove(row);
		items.add(row,job);
		this.fireTableCellUpdated(row,0);
		this.fireTableCellUpdated(row,1);
		this.fireTableCellUpdated(row,2);
		this.fireTableCellUpdated(row,3);
	}

	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		super.setValueAt(value, rowIndex, columnIndex);
		switch (columnIndex) {
		case 0:
			((Job) items.get(rowIndex)).setActivated( ((Boolean) value).booleanValue());
			break;
		case 1:
			((Job) items.get(rowIndex)).setCommand( (String) value);
			break;
		case 2:
			// A response that is not an Integer sets the job's response to 0.
			try {
				((Job) items.get(rowIndex)).setResponse( ( (Integer) value).intValue());
			}
			catch (Exception e) {  ( (Job) items.get(rowIndex)).setResponse(0) ;}
			break;
		case 3:
			((Job) items.get(rowIndex)).setCheck( ((Boolean) value).booleanValue());
			break;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	public final Job getItem(int index) {
		return (Job) items.get(index);
	}

	public final void addItem(Job job) {
		super.addRow(new Object[]{Boolean.valueOf(job.isActivated()), job.getCommand(), Integer.valueOf(job.getResponse()),Boolean.valueOf(job.isCheck())});
		items.add(job);
	}
	public final void removeRow(int row){
	  super.removeRow(row);
	  items.remove(row);
	}

	public final void clear() {
		for (int i = items.size() - 1; i >= 0; i--) {
			super.removeRow(i);
		}
		items.clear();
	}

	public final void moveItem(int from,int to){
	   Job j = (Job)items.get(from);
	   // The target index counts after the removal: moving 0 to 2 in A, B, C gives B, C, A.
	   removeRow(from);
	   insertItem(to,j);
	}
	private void insertItem(int index,Job job) {
	   super.insertRow(index,new Object[]{Boolean.valueOf(job.isActivated()), job.getCommand(), Integer.valueOf(job.getResponse()),Boolean.valueOf(job.isCheck())});
	   items.add(index,job);
	}
}
