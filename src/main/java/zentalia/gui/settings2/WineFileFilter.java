/*
 * Accepts directories for navigation and files named wine in any letter case; unlike the VLC
 * filter, no .exe name matches.
 */
package zentalia.gui.settings2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class WineFileFilter extends FileFilter
{
  WineFileFilter(WinePanel pnl)
  {}

  @Override
  public final boolean accept(File f)
  {
    String filename = f.getName().toLowerCase();

    if ((f.isDirectory()) || (filename.equals("wine")))
    {
      return true;
    }
    return false;
  }

  @Override
  public final String getDescription()
  {
    return "wine Executeable";
  }
}
