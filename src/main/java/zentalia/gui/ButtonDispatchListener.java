package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import zentalia.main.MenuAction;
import zentalia.main.action.TreeActionHandler;

/**
 * Listener zum Auswerten von Buttondruecken. Ruft die entsprechenden Methoden auf
 */
public final class ButtonDispatchListener implements ActionListener {

  /**
   * Button, dessen Druck ausgewertet wird
   */
  private AbstractButton button;

  /**
   * Parameter für Actionhandler
   */
  private MenuAction source;

  /**
   * Hauptfenster, da darüber die Handler aufgerufen werden
   */
  private MainWindow frame;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster, da darüber die Handler aufgerufen werden
   * @param button
   *          Button, dessen Druck ausgewertet wird
   * @param source
   *          Parameter für Actionhandler
   */
  public ButtonDispatchListener(final MainWindow frame, final AbstractButton button,
      final MenuAction source) {
    this.frame = frame;
    this.button = button;
    this.source = source;
    // The listener registers itself, so callers must not add it to the button again or it fires
    // twice.
    button.addActionListener(this);
  }

  /**
   * @return Button, dessen Druck ausgewertet wird
   */
  public final AbstractButton getButton() {
    return this.button;
  }

  /**
   * Ruft Handler auf
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    TreeActionHandler handler;

    // Looks up the handler registered for this action; with no entry the press does nothing.
    if ((handler = (TreeActionHandler) TreeActionHandler.buttonStates.get(this.source)) != null) {
      // The handler always gets the selected paths of the download tree, whichever button was
      // pressed.
      handler.handlePaths(this.frame.downloadTree.getSelectionPaths());
    }
  }
}
