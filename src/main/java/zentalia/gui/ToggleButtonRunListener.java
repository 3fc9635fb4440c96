package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Listener, der den ToggleButton während des Aufrufs selektiert
 */
final class ToggleButtonRunListener implements ActionListener {

  /**
   * Hauptfenster
   */
  private MainWindow frame;
  /**
   * ToggleButton
   */
  private JToggleButton button;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster
   * @param button
   *          ToggleButton
   */
  ToggleButtonRunListener(final MainWindow frame, final JToggleButton button) {
    this.frame = frame;
    this.button = button;
  }

  /**
   * Selektiert den ToggleButton, führt {@link MainWindow#openNzbFiles()} aus und deselektiert ihn
   * wieder
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    // The button shows as selected while the call runs. openNzbFiles blocks in this thread, so the
    // deselect runs only after it returns.
    this.button.setSelected(true);
    this.frame.openNzbFiles();
    this.button.setSelected(false);
  }

}
