/*
 * Filters files by name suffix for a Swing file chooser and, through java.io.FileFilter, for plain
 * file listings. Directories always pass so the user can still browse into them.
 */
package zentalia.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Diese Klasse filtert Dateien innerhalb des {@link javax.swing.JFileChooser}
 * und hat die Aufgabe nur Dateien bestimmter Typen zu zeigen.
 * 
 */
public final class ExtensionFileFilter extends FileFilter implements java.io.FileFilter
{
      private String   description;
      private String[] extensions;

      public ExtensionFileFilter (String description, String... extensions)
      {
         this.description = description;
         this.extensions = extensions;
      }

      @Override public final boolean accept(File pathname)
      {
         if (pathname.isDirectory())
            return true;

         // Case-insensitive suffix test: with extension .nzb, Post.NZB passes. With no extensions,
         // only directories pass.
         for (String string : this.extensions)
            if (pathname.getName().toLowerCase().endsWith(string.toLowerCase()))
               return true;

         return false;
      }

      @Override public final String getDescription()
      {
         return this.description;
      }
}
