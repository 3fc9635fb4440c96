package zentalia.main;

import org.jdom2.Element;

import app.widgets.XmlVariable;

/**
 * This class holds an email address with name.
 */
public final class EmailAddress
implements Cloneable
{
    /**
     * The user name for a email address
     */
    private String name;

    /**
     * The email address
     */
    private String email;

    /**
     * Is this the default email address?
     */
    private boolean isDefault;

    /**
     * Create a object from a XML element
     */
    public EmailAddress( final Element element ) {
        this.name = XmlVariable.getChildString( element, "Name", "Unknown" );
        this.email = XmlVariable.getChildString( element, "EMail", "Un@kno.wn" );
        this.isDefault = XmlVariable.getChildBoolean( element, "Default", false );
    }

    /**
     * Create a object from parameter
     */
    public EmailAddress( final String name, final String email, final boolean isDefault ) {
        this.name = name;
        this.isDefault = isDefault;
        this.email = email;
    }

    /**
     * Empty constructor in case default email address don't exists
     */
    public EmailAddress() {
        this.name = "";
        this.email = "";
        this.isDefault = false;
    }

    /**
     * Create a object from a string of the form "address (name)"
     */
    public EmailAddress( final String string )
    {
        int start;
        if( ( start = string.indexOf( " " ) ) != -1 ) {
            this.email = string.substring( 0, start );
            this.name = string.substring( start + 2, string.length() - 1 );
        }
        else {
            // Text without a space gets the same placeholders as a missing XML entry.
            this.email = "Un@kno.wn";
            this.name = "Unknown";
        }
        this.isDefault = false;
    }

    /**
     * Get name.
     *
     * 
     */
    public final String getName() {return this.name;}

    /**
     * Get email address.
     *
     * 
     */
    public final String getEmail() {return this.email;}

    /**
     * Is default email address?
     *
     * 
     */
    public final boolean isDefault() {return this.isDefault;}

    /**
     * Set name.
     *
     * 
     */
    public final void setName( final String name ) {this.name = name;}

    /**
     * Set email address.
     *
     * 
     */
    public final void setEmail( final String email ) {this.email = email;}

    /**
     * Set default flag.
     *
     * 
     */
    public final void setDefault( final boolean isDefault ) {this.isDefault = isDefault;}

    /**
     * Create an XML element containing the data of this object.
     *
     * 
     */
    public final Element toElement( final boolean isSmtp )
    {
        final Element element = new Element( "ReturnAddress" );
        XmlVariable.addChildText( element, "Name", this.name );
        XmlVariable.addChildText( element, "EMail", this.email );
        // The default flag is written only for SMTP entries.
        if( isSmtp ) {
            XmlVariable.addChildBoolean( element, "Default", this.isDefault );
        }
        return element;
    }

    /**
     * Creates a copy of this object.
     */
    public final EmailAddress copy() {
       return new EmailAddress( this.name, this.email, this.isDefault );
    }

    /**
     * Return display string in RFC 822 email address format
     */
    public final String formatAddress()
    {
        // Quotes are not escaped, so a name containing a double quote yields a malformed header.
        return "\"" + this.name + '\"' + " <" + this.email + ">";
    }

    @Override
    public final Object clone() {
        // Returns a new object, not the result of Object.clone.
        return copy();
    }
}
