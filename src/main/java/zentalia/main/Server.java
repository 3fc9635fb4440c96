package zentalia.main;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

import app.widgets.XmlVariable;
import zentalia.util.AesCrypto;
import zentalia.util.AppUtils;

/**
 * This class holds the data of a news server.
 */
public final class Server
{
    /**
     * A list of the URLs of all active servers that are used for downloading.
     */
    private static final List ACTIVE_URLS = new ArrayList();
    
    /**
     * The URL of the server.
     */
    private String url = "";
    
    /**
     * The port on which the server listens.
     */
    private int port = 563;
    
    /**
     * The user name for the server.
     */
    private String userName = "";
    
    /**
     * The password for the server.
     */
    private String password = "";
    
    /**
     * The nickname for the server, this is shown in the user interface and do not need to be unique.
     */
    private String nickName = "";

    /**
     * The VHost announced to the server.
     */
    private String vHost = "ZentaLia.local";

    /**
     * Does the sever use SSL?
     */
    private boolean useSsl = true;
    
    /**
     * The list of connections to the server.
     */
    private List connections = null;
    
    /**
     * A boolean value that tells if the server is active, or not.
     */
    private boolean active = true;
    
    /**
     * The connection timeout time in milliseconds, default: 60 seconds.
     */
    private int timeout = 60000;
    
    /**
     * The first id of the connection.
     */
    private int firstConnectionId = 0;
    
    /**
     * The number of connections allowed.
     */
    private int connectionCount = 4;
    
    /**
     * The color of the server that is used to display the server socket status.
     */
    private Color color = Color.WHITE;

    /**
     * Header checking enabled?
     */
    private boolean headerChecking = true;

    /**
     * The time to wait until checking for completeness after posting is finished.
     */
    private long firstWaitForCheck = 60000L;
    
    /**
     * The time to wait for additional checking after checking failed.
     */
    private long nextWaitForCheck = 60000L;

    /**
     * Check count for failed postings on a server.
     */
    private int maxCheckCount = 10;
    
    /**
     * User this server for uploading?
     */
    private boolean useForUpload = true;
    
    /**
     * Use this server for downloading?
     */
    private boolean useForDownload = true;
    
    /**
     * Use this server for checking?
     */
    private boolean useForCheck = true;
    
    /**
     * Was the server checked for correct settings?
     */
    private boolean checked = false;

    /**
     * The accumulated bytes read from this server
     */
    private volatile long readBytes;

    /**
     * The accumulated bytes send to this server
     */
    private volatile long sendBytes;

    /**
     * The default constructor creates a Server object with a random color and the default connections.
     */
    public Server()
    {
        // Each colour channel is drawn from AppUtils.randomByte with a bound of 255, so servers
        // made this way get differing status colours.
        this.color = new Color( AppUtils.randomByte( 255 ), AppUtils.randomByte( 255 ), AppUtils.randomByte( 255 ) );
        // The active count is raised here and again by createConnections, so a server made with
        // this constructor adds its connection count twice.
        Settings.addActive( this.connectionCount );
        // Registration uses the field defaults: an empty URL, active and used for download, so the
        // empty string is what enters the active list.
        this.updateActiveUrls();
        // Connections are numbered from firstConnectionId, which stays 0 in this constructor.
        this.createConnections( this.connectionCount );
    }

    /**
     * This constructor creates a Server object from data in an XML element.
     *
     * 
     */
    public Server( final Element element )
    {
        // getChildText yields null for a missing child, so nickName, url, userName and password
        // can be null after loading.
        this.nickName = element.getChildText( "ServerNickName" );
        // The colour is read back from the signed RGB int that toXml writes; 10 is the fallback
        // for a missing entry.
        this.color = new Color( XmlVariable.getChildInt( element, "Color", 10 ) );
        this.url = element.getChildText( "URL" );
        // A missing port falls back to 119 here, unlike the field default of 563 used by new
        // servers.
        this.port = XmlVariable.getChildInt( element, "Port", 119 );
        // The first connection id is taken before createConnections adds this server's
        // connections to the active count, so the connections are numbered from it.
        this.firstConnectionId = Settings.getActiveCount();
        this.createConnections( XmlVariable.getChildInt( element, "ConnectionCount", 4 ) );
        // With no entry SSL is off on load, though new servers default to SSL on.
        this.useSsl = XmlVariable.getChildBoolean( element, "UseSSL", false );
        this.userName = element.getChildText("UserName");
        // The stored text is kept as is; setPassword is bypassed, so it is not encrypted again on
        // load.
        this.password = element.getChildText( "Password" );
        this.active = XmlVariable.getChildBoolean( element, "Active", true );
        // setVHost replaces a null or empty value and suffixes reserved domains with ".local".
        this.setVHost(element.getChildText( "VHost" ));
        // Missing timing entries fall back to 180, while the field defaults are 60000, so a
        // missing entry gives a much shorter value.
        this.timeout = XmlVariable.getChildInt( element, "Timeout", 180 );
        this.useForUpload = XmlVariable.getChildBoolean( element, "UseForUpload", true );
        this.useForCheck = XmlVariable.getChildBoolean( element, "UseForCheck", true );
        this.useForDownload = XmlVariable.getChildBoolean( element, "UseForDownload", true );
        this.headerChecking = XmlVariable.getChildBoolean( element, "HeaderChecking", true );
        this.firstWaitForCheck = XmlVariable.getChildLong( element, "FirstWaitForCheck", 180L );
        this.nextWaitForCheck = XmlVariable.getChildLong( element, "NextWaitForCheck", 180L );
        this.maxCheckCount = XmlVariable.getChildInt( element, "MaxCheckCount", 10 );
        this.readBytes = XmlVariable.getChildLong( element, "ReadBytes", 0L );
        this.sendBytes = XmlVariable.getChildLong( element, "SendBytes", 0L );
        // Must run after url, active and useForDownload are loaded, since all three decide list
        // membership.
        this.updateActiveUrls();
    }
    
    /**
     * Create the connection array and add all open connections to the connection list.
     * 
     * 
     */
    @SuppressWarnings("unchecked")
    public final void createConnections( final int numberOfConnections )
    {
        // Old connections are closed first, so calling this again replaces the list rather than
        // growing it.
        this.closeConnections();

        this.connections = new ArrayList(); 

        // Ids run contiguously: with firstConnectionId 8 and 4 connections they are 8, 9, 10 and
        // 11.
        for( int i = 0; i < numberOfConnections; i++ ) {
            this.connections.add( new ServerConnection( this, this.firstConnectionId + i ) );
        }
        
        // connectionCount must be kept here, since closeConnections later removes exactly this
        // many from the active total.
        this.connectionCount = numberOfConnections;
        
        // Pairs with removeActive in closeConnections, which keeps the global active total
        // balanced.
        Settings.addActive( numberOfConnections );
    }
    
    /**
     * Create a XML element containing all the data in this object.
     *
     * 
     */
    public final Element toXml()
    {
        final Element element = new Element( "server" );
        XmlVariable.addChildText( element, "ServerNickName", this.nickName );
        // getRGB includes the alpha bits, so the stored int is usually negative; the Element
        // constructor reads it back.
        XmlVariable.addChildInt( element, "Color", this.color.getRGB() );
        XmlVariable.addChildText( element, "URL", this.url );
        XmlVariable.addChildInt( element, "Port", this.port );
        XmlVariable.addChildInt( element, "ConnectionCount", this.connectionCount );
        XmlVariable.addChildBoolean( element, "UseSSL", this.useSsl );
        XmlVariable.addChildText( element, "VHost", this.getVHost() );
        XmlVariable.addChildInt( element, "Timeout", this.timeout );
        XmlVariable.addChildText( element, "UserName", this.userName );
        // The password is written as held in the field, which is the encrypted form when it was
        // set through setPassword.
        XmlVariable.addChildText( element, "Password", this.password );
        XmlVariable.addChildBoolean( element, "Active", this.active );
        XmlVariable.addChildBoolean( element, "HeaderChecking", this.headerChecking );
        XmlVariable.addChildLong( element, "FirstWaitForCheck", this.firstWaitForCheck );
        XmlVariable.addChildLong( element, "NextWaitForCheck", this.nextWaitForCheck );
        XmlVariable.addChildInt( element, "MaxCheckCount", this.maxCheckCount );
        XmlVariable.addChildBoolean( element, "UseForUpload", this.useForUpload );
        XmlVariable.addChildBoolean( element, "UseForCheck", this.useForCheck );
        XmlVariable.addChildBoolean( element, "UseForDownload", this.useForDownload );
        XmlVariable.addChildLong( element, "ReadBytes", this.readBytes );
        XmlVariable.addChildLong( element, "SendBytes", this.sendBytes );
        return element;
    }
    
    /**
     * Closes all connections to the server and drops the connection list.
     */
    private void closeConnections()
    {
        // A null list means the connections were already closed, so calling this twice is
        // harmless.
        if( null != connections ) {
            for( final Iterator i = this.connections.iterator(); i.hasNext(); ) {
                final ServerConnection sc = ( ServerConnection ) i.next();
                // The connection is dropped from the global address registry before it is
                // finalized.
                Settings.getServerAddresses().remove( sc );
                try {
                    // Each failure is logged and the loop continues, so one bad connection does
                    // not stop the rest from closing.
                    sc.finalize();
                }
                catch( final Throwable t ) {
                    AppUtils.logException( t );
                }
            }

            this.connections.clear();
            this.connections = null;
            // Uses connectionCount from the last createConnections call, matching the amount
            // addActive added.
            Settings.removeActive( this.connectionCount );
        }
    }
    
    /**
     * Close all connections to the server and free memory.
     *
     * 
     */
    public final void release()
    {
        // Fields are nulled after the close, so the object must not be used afterwards; getters
        // return null and getVHost falls back to its default.
        this.closeConnections();

        ACTIVE_URLS.remove( this.url );
        this.url = null;
        this.userName = null;
        this.password = null;
        this.nickName = null;
        this.vHost = null;
        this.color = null;
    }
    
    /**
     * Get a free connection to the server. Iterates over the connection list until a connection has the connection status {@link ConnectionMode#AVAILABLE} and returns this connection.
     * If no free connection is found, null is returned
     *
     * 
     */
    public final ServerConnection getFreeConnection()
    {
        // After release the list is null and no connection is returned.
        if( null != this.connections ) {
            ServerConnection connection;
            // Locks on the list itself; holders of getConnections need the same lock to iterate
            // safely.
            synchronized( this.connections ) {
                for( final Iterator i = this.connections.iterator(); i.hasNext(); ) {
                    connection = ( ServerConnection ) i.next();
                    if( connection.getStatus() == ConnectionMode.AVAILABLE ) {
                        return connection;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Get password of the server.
     *
     * 
     */
    public final String getPassword()
    {
        return this.password;
    }

    /**
     * Set password to str and encrypt the password.
     *
     * 
     */
    public final void setPassword( final String str )
    {
        // On any crypto error the exception is logged and the previous password stays unchanged.
        try {
            // The cipher setup runs on every call before encrypting.
            AesCrypto.init();
            this.password = AesCrypto.encrypt( str );
        }
        catch( final Exception e ) {
            AppUtils.logException( e );
        }
    }
    
    /**
     * Get the port on which the server listens.
     *
     * 
     */
    public final int getPort() { return this.port; }
    
    /**
     * Set the port number.
     *
     * 
     */
    public final void setPort( final int p ) { this.port = p; }
    
    /**
     * Get URL of the server.
     *
     * 
     */
    public final String getUrl() { return this.url; }
    
    /**
     * Set URL.
     *
     * 
     */
    public final void setUrl( final String n )
    {
        ACTIVE_URLS.remove( this.url );
        this.url = n;
        this.updateActiveUrls();
    }
    
    /**
     * Get user name for the server.
     *
     * 
     */
    public final String getUserName() { return this.userName; }
    
    /**
     * Set user name.
     *
     * 
     */
    public final void setUserName( final String n ) { this.userName = n; }
    
    /**
     * Is the server active?
     *
     * 
     */
    public final boolean isActive() { return this.active; }
    
    /**
     * Set server to active?
     *
     * 
     */
    public final void setActive( final boolean a )
    {
        this.active = a;
        // Toggling active adds or removes the URL from the shared active list at once.
        this.updateActiveUrls();
    }
    
    /**
     * Get number of connections to the server.
     */
    public final int getConnectionCount() { return this.connections.size(); }
    
    /**
     * Returns the connection timeout in milliseconds.
     */
    public final int getTimeout() { return this.timeout; }
    
    /**
     * Sets the connection timeout to the passed milliseconds.
     * 
     * 
     */
    public final void setTimeout( final int milliseconds ) { this.timeout = milliseconds; }
    
    /**
     * Returns the list of connections to the server.
     */
    public final List getConnections() { return this.connections; }
    
    /**
     * Does the server uses SSL?
     */
    public final boolean isUseSsl() { return this.useSsl; }
    
    /**
     * Set SSL usage flag.
     * 
     * 
     */
    public final void setUseSsl( final boolean u ) { this.useSsl = u; }
    
    /**
     * Returns the nick name of the news server.
     */
    public final String getNickName() { return this.nickName; }
    
    /**
     * Sets the nick name of the news server.
     * 
     * @param newNickName The nick name of the server
     */
    public final void setNickName( final String newNickName ) { this.nickName = newNickName; }

    /**
     * Returns the Vhost the server announces at the create connection.
     */
    public final String getVHost()
    {
        // Missing or empty values are replaced lazily with the default VHost, and the field is
        // updated as well.
        if( null == this.vHost || this.vHost.equals("") ) {
            this.vHost = "ZentaLia.local";
        }
        return this.vHost;
    }

    /**
     * Sets the VHost the server announces at the create connection.
     *
     * 
     */
    public final void setVHost( String vhost )
    {
        // Compares by reference, so an empty string that is not the interned literal skips this
        // default.
        if( null == vhost || vhost == "" )
        {
            vhost = "ZentaLia.local";
        }

        // Names ending in any of these program domains get ".local" appended, so "x.zentalia.de"
        // becomes "x.zentalia.de.local".
        if(
                vhost.toLowerCase().endsWith( "zentalia.com" )
                ||
                vhost.toLowerCase().endsWith( "zentalia.de" )
                ||
                vhost.toLowerCase().endsWith( "zentalia.nl" )
                ||
                vhost.toLowerCase().endsWith( "zentalia.eu" )
                ||
                vhost.toLowerCase().endsWith( "zentalia.net" ) ) {
            vhost += ".local";
        }

        this.vHost = vhost;
    }

    /**
     * Returns the server color shown in the status bars.
     */
    public final Color getColor() { return this.color; }
    
    /**
     * Sets the server color.
     * 
     * @param newColor The new server color
     */
    public final void setColor( final Color newColor ) { this.color = newColor; }
    
    /**
     * Return the value for wait for first upload check.
     */
    public final long getFirstWaitForCheck() { return this.firstWaitForCheck; }
    
    /**
     * Set value for first upload check.
     * 
     * 
     */
    public final void setFirstWaitForCheck( final long newCheck ) { this.firstWaitForCheck = newCheck; }
    
    /**
     * Returns the maximum number of checks if the first check failed.
     */
    public final int getMaxCheckCount() { return this.maxCheckCount; }
    
    /**
     * Sets the maximum number of checks if the first one failed.
     * 
     * 
     */
    public final void setMaxCheckCount( final int check ) { this.maxCheckCount = check; }
    
    /**
     * Return the time wait until the next check if the first one failed.
     */
    public final long getNextWaitForCheck() { return this.nextWaitForCheck; }
    
    /**
     * Sets the time to wait until the next check after the first failed.
     * 
     * 
     */
    public final void setNextWaitForCheck( final long newCheck ) { this.nextWaitForCheck = newCheck; }
    
    /**
     * Is header checking enabled?
     */
    public final boolean isHeaderChecking() { return this.headerChecking; }
    
    /**
     * Sets the header checking option on or off.
     * 
     * 
     */
    public final void setHeaderChecking( final boolean b ) { this.headerChecking = b; }
    
    /**
     * Should this server be used for upload check?
     */
    public final boolean isUseForCheck() { return this.useForCheck; }
    
    /**
     * Sets the flag if this server should be used for upload checks.
     * 
     * 
     */
    public final void setUseForCheck( final boolean newFlag ) { this.useForCheck = newFlag; }
    
    /**
     * Is this server used for upload?
     */
    public final boolean isUseForUpload() { return this.useForUpload; }
    
    /**
     * Sets the flag if this server should be used for uploads.
     * 
     * 
     */
    public final void setUseForUpload( final boolean newUse ) { this.useForUpload = newUse; }
    
    /**
     * Does this server take part in uploads already started, either posting or checking them?
     */
    public final boolean acceptsRunningUploads() { return this.useForUpload || this.useForCheck; }
    
    /**
     * Returns true if this server should be used for downloads.
     */
    public final boolean isUseForDownload() { return this.useForDownload; }
    
    /**
     * Sets the flag if this server should be used for downloads.
     * 
     * 
     */
    public final void setUseForDownload( final boolean newUse )
    {
        this.useForDownload = newUse;
        this.updateActiveUrls();
    }
    
    /**
     * Have the server been checked?
     */
    public final boolean isChecked() { return this.checked; }
    
    /**
     * Marks the server as checked; the passed value is ignored.
     * 
     * 
     */
    public final void markChecked( final boolean newChecked ) { this.checked = true; }
    
    /**
     * Adds count read bytes to the read byte statistics.
     * 
     * 
     */
    public final void addReadBytes( final long count ) { this.readBytes += count; }
    
    /**
     * Adds count send bytes to the send byte statistics.
     * 
     * 
     */
    public final void addSendBytes( final long count ) { this.sendBytes += count; }
    
    /**
     * Returns the shared list itself, so callers see and can change the live contents.
     */
    public static List getActiveUrls()
    {
        return ACTIVE_URLS;
    }
    
    /**
     * Adds or removes the server URL to/from the active server list.
     */
    private void updateActiveUrls()
    {
        // A URL is listed only when the server is both active and used for download; duplicates
        // are avoided by the indexOf check.
        if( this.active ) {
            if( !this.useForDownload ) {
                ACTIVE_URLS.remove( this.url );
            }
            else if( ACTIVE_URLS.indexOf( this.url ) == -1 ) {
                ACTIVE_URLS.add( this.url );
            }
        }
        else {
            ACTIVE_URLS.remove( this.url );
        }
    }

    /**
     * Removing on finalize takes the URL out even if another server shares it, since the list
     * holds one entry per URL.
     */
    @Override
    protected final void finalize()
    throws Throwable
    {
        ACTIVE_URLS.remove( this.url );
        super.finalize();
    }

    /**
     * This method returns a textual display of the server object. Here its the server nick name, so only a single server name is needed.
     */
    @Override
    public final String toString() { return this.nickName; }
}
