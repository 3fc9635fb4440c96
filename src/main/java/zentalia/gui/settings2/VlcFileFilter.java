/*
 * Accepts directories, so the chooser can navigate, and files named vlc or vlc.exe in any letter
 * case, since names are lowercased first.
 */
package zentalia.gui.settings2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class VlcFileFilter extends FileFilter
{
  VlcFileFilter(VlcPanel pnl)
  {}

  @Override
  public final boolean accept(File f)
  {
    String filename = f.getName().toLowerCase();

    if ((f.isDirectory()) || (filename.equals("vlc")) || (filename.equals("vlc.exe")))
    {
      return true;
    }
    return false;
  }

  @Override
  public final String getDescription()
  {
    return "VLC Executeable";
  }
}
