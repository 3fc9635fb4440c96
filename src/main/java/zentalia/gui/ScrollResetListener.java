package zentalia.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;

/**
 * Listener den das Scrollpane resettet
 */
final class ScrollResetListener implements ComponentListener {

  /**
   * ScrollPane
   */
  private JScrollPane scrollPane;
  /**
   * Wenn ja, wird das Scrollpane resettet
   */
  private boolean firstMove;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster
   * @param scrollPane
   *          ScrollPane
   */
  ScrollResetListener(final MainWindow frame, final JScrollPane scrollPane) {
    this.scrollPane = scrollPane;
    // Only the first move resets the scrollbars; later moves just repaint and keep the user's
    // scroll position.
    this.firstMove = true;
  }

  /**
   * Noop
   */
  @Override
  public final void componentHidden(final ComponentEvent ev) {
    // Leeren
  }

  /**
   * 1. Update des Panels wird ausgelöst
   */
  @Override
  public final void componentMoved(final ComponentEvent ev) {
    this.scrollPane.repaint();
    if (this.firstMove) {
      // Bar richtig setzen
      this.firstMove = false;
      // Scrolls to the top left once the content is laid out and placed.
      this.scrollPane.getVerticalScrollBar().setValue(0);
      this.scrollPane.getHorizontalScrollBar().setValue(0);
    }
  }

  /**
   * Noop
   */
  @Override
  public final void componentResized(final ComponentEvent ev) {
    // Leeren
  }

  /**
   * Noop
   */
  @Override
  public final void componentShown(final ComponentEvent ev) {
    // Leeren
  }

}
