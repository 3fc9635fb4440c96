package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Listener, der den ToggleButton während des Aufrufs selektiert
 */
final class BatchJobButtonListener implements ActionListener {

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
  BatchJobButtonListener(final MainWindow frame, final JToggleButton button) {
    this.frame = frame;
    this.button = button;
  }

  /**
   * Selektiert den ToggleButton, führt {@link MainWindow#showBatchJobWindow()} aus und deselektiert
   * ihn wieder
   */
  @Override
  public final void actionPerformed(final ActionEvent ev) {
    // The button shows as selected while the call runs. It is deselected only after
    // showBatchJobWindow returns, for example when a modal window closes.
    this.button.setSelected(true);
    this.frame.showBatchJobWindow();
    this.button.setSelected(false);
  }

}
