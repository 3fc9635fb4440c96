/*
 * Runs the login test for ServerDialog. applyInput first validates the fields and writes them into
 * serverEntry, so the test uses the values now shown. Then login() on a free connection decides
 * between the success and error messages.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import app.settings.MessageDialogs;
import zentalia.main.LanguageKey;

final class LoginCheckListener implements ActionListener {
	private ServerDialog owner;

	LoginCheckListener(ServerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// If validation fails, no message appears; applyInput has already painted the invalid
		// fields red.
		if (ServerDialog.applyInput(this.owner)) {
			if (this.owner.serverEntry.getFreeConnection().login()) {
				MessageDialogs.showMessage(this.owner, LanguageKey.WB_SERVER_MSG_LOGIN_OK_TITLE, LanguageKey.WB_SERVER_MSG_LOGIN_OK_MESSAGE, 550, 80, 1);
			} else {
				HashMap<String, String> values = new HashMap<String, String>();
				// The $ERROR placeholder in the error text is filled with the connection's last
				// message.
				values.put("$ERROR", this.owner.serverEntry.getFreeConnection().getLastMessage());
				MessageDialogs.showMessageWithValues(this.owner, LanguageKey.WB_SERVER_MSG_LOGIN_ERROR_TITLE, LanguageKey.WB_SERVER_MSG_LOGIN_ERROR_MESSAGE, 550, 80, 0, values);
			}
		}
	}
}
