package zentalia.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import zentalia.util.AppUtils;

/**
 * Listens on MainClass.serverSocket (loopback only) for other starts of the program. Each
 * connection sends one command line; it is handed to MainClass.handleRemoteCommand, which answers
 * on the socket, and the connection is closed afterwards.
 */
final class InputWatcher implements Runnable {

    @Override
    public final void run() {
        while (MainClass.serverSocket != null && !MainClass.serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = MainClass.serverSocket.accept();
            } catch (Exception ex) {
                if (MainClass.serverSocket == null || MainClass.serverSocket.isClosed()) {
                    return;
                }
                AppUtils.logException(ex);
                continue;
            }
            MainClass.clientSocket = socket;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String line = reader.readLine();
                if (line != null) {
                    MainClass.handleRemoteCommand(line, socket);
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            } finally {
                try {
                    socket.close();
                } catch (Exception ex) {
                    // ignoriert
                }
                MainClass.clientSocket = null;
            }
        }
    }
}
