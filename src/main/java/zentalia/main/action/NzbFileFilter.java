/*
 * File-chooser filter that lets NZB files and folders through, with a localized description.
 */
package zentalia.main.action;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zentalia.main.LanguageKey;

final class NzbFileFilter
    extends FileFilter
{

    NzbFileFilter( ExportNzbAction exportNzbAction )
    {
    }

    @Override
    public final boolean accept( File file )
    {
        // Directories pass so the user can still move between folders. The name test is the same
        // case-insensitive .nzb check that ExportNzbAction applies.
        return file.getName().matches( "(.)*\\.(n|N)(z|Z)(b|B)" )
               || file.isDirectory();
    }

    @Override
    public final String getDescription()
    {
        return LanguageKey.WB_Hauptfenster_Dlg_NZBErstellen_NZB_Dateien.getValue();
    }

}
