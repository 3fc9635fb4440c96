/*
 * Holds one named group with an on/off active flag for the group table model; entries are equal
 * and ordered by name alone.
 */
package zentalia.gui.table;

public final class GroupEntry implements Comparable {
	private boolean active = false;
	private String name ;

	public GroupEntry(GroupTableModel model,String groupName) {
		name = groupName;
	}
	public final String toString() {
		return name;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean activeState) {
		active = activeState;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String groupName) {
		name = groupName;
	}
	/**
	 * Only the name counts, so the model's duplicate checks and lookups by name match an entry
	 * whatever its active flag.
	 */
	public final boolean equals(Object obj) {
		if (obj instanceof GroupEntry) {
			GroupEntry ge = (GroupEntry) obj;
			if (name.equals(ge.name)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	public final int compareTo(Object obj) {
	   GroupEntry other = (GroupEntry)obj;
	   return this.toString().compareTo(other.toString());
	}

}
