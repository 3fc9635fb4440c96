package zentalia.main;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches files by ending for file{…} template blocks.
 */
final class FileMatchFilter implements FilenameFilter
{
    private String[] extensions = null;
    private String fallbackExtension = null;

    FileMatchFilter( DownloadFile2 file, String[] extensions, String fallbackExtension )
    {
        this.extensions = extensions;
        this.fallbackExtension = fallbackExtension;
    }

    @Override
    public final boolean accept( File dir, String name )
    {
        File file = new File( dir, name );

        // only small files (up to 50 KB) are taken
        if ( file.exists( ) && file.length( ) <= 51200L )
        {
            if ( file.getName( ).toLowerCase( )
                     .endsWith( extensions.length > 1 ? extensions[ 0 ] : fallbackExtension) )
            {
                return ( true );

            }
        }
        return ( false );
    }
}
