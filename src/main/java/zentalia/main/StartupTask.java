package zentalia.main;

import app.http.HttpServer;
import zentalia.util.AppUtils;

/**
 * Startet den WebFrontend-Webserver zu gegebenem HTTP-Port.
 *
 */
final class StartupTask implements Runnable
{
    /**
     * Funktion zum Starten des HTTP <code>WebServers</code>, welcher über den HTTP-Port der Konfiguration seinen
     * Dienst anbietet.
     */
    @Override
    public final void run()
    {
        try
        {
            // The server is constructed and not kept; a start failure is only logged.
            new app.http.HttpServer(Settings.getWebInterfacePort(), Settings.getWebInterfaceBindAddress(), new zentalia.main.CommandHandler());
        }
        catch (Exception e)
        {
            AppUtils.logException(e);
        }
    }
}
