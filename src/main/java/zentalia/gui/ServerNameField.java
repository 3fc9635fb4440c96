package zentalia.gui;

import app.settings.RegexTextField;
import zentalia.main.Server;
import zentalia.main.Settings;

/**
 * A name field that also rejects names already used by another server.
 */
final class ServerNameField extends RegexTextField {
	private ServerDialog dialog;

	ServerNameField(ServerDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	protected final boolean checkInput() {
		if (!super.checkInput()) {
			return false;
		}
		int counter = 0;
		// This can run before the dialog (or its field) is assigned, and in that case only the
		// pattern check applies.
		if (this.dialog == null || this.dialog.serverNameField == null) {
			return true;
		}
		for (Server server : Settings.getServers()) {
			if (server.getNickName().equals(this.dialog.serverNameField.getText())) {
				++counter;
			}
		}
		// When the name is unchanged, the server being edited is itself in the list, so one match
		// is allowed.
		if (this.dialog.serverEntry != null && this.dialog.serverEntry.getNickName().equals(this.dialog.serverNameField.getText())) {
			return counter <= 1;
		}
		return counter == 0;
	}
}
