/*
 * Runs on its own thread to post the account's user name, version text, URL and per-server
 * connection count, joined by semicolons and RSA-encrypted, to the portal address.
 */
package zentalia.main;

import java.io.IOException;
import java.net.URLEncoder;

import zentalia.util.AppUtils;

final class KeyCheckTask implements Runnable {
    private Server account;

    KeyCheckTask(NntpReaderTask parent, Server account) {
        this.account = account;
    }

    @Override
    public final void run() {
        try {
            String data = account.getUserName() + ";" +
                AppConfig.versionText + ';' + account.getUrl() + ';' + Settings.getConnectionsPerServer();
            String encodedData = AppUtils.rsaEncrypt(data);
            String keyResult = AppUtils.postForm(AppConfig.PORTAL_TEXT,
                    URLEncoder.encode(encodedData, "ISO-8859-1"), null, true);
            // An illegalKey reply turns the GUI setting off, so the reader task's next run shuts
            // the application down.
            if (keyResult.equals("illegalKey")) {
                Settings.setGuiEnabled(false, false);
            }
        } catch (IOException ex) {
            AppUtils.logException(ex);
        }
    }
}
