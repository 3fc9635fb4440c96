/*
 * Checked exception that RarExtractor.refresh throws when no listed password opens the archive.
 */
package zentalia.main.par2;

public final class PasswordNotFoundException extends Exception
{

    public PasswordNotFoundException( String string )
    {
        super( string );
    }

}
