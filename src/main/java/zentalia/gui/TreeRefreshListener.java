package zentalia.gui;

import javax.swing.tree.TreePath;

import zentalia.main.action.TreeActionHandler;

/**
 * Listener der aktuelle Trees neu Läd
 */
final class TreeRefreshListener implements TreeActionHandler {

  /**
   * Hauptfenster, da darin die Tabs liegen
   */
  private MainWindow frame;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster, da darin die Tabs liegen
   */
  TreeRefreshListener(final MainWindow frame) {
    this.frame = frame;
  }

  /**
   * Markierte Einträge neu laden
   */
  @Override
  public final void handlePaths(final TreePath[] paths) {
    // The paths argument is ignored; the main window reloads its own current selection.
    this.frame.reloadSelected();
  }

}
