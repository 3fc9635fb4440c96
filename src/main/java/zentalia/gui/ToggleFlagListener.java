/*
 * Each button press flips the global running flag in Settings by negating its current value; the
 * frame given to the constructor is ignored.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.Settings;

/**
 * Listener, der auf Knopfdruck den Laufstatus umschaltet
 */
final class ToggleFlagListener implements ActionListener {

  ToggleFlagListener(final MainWindow frame) {
    // Leeren
  }

  @Override
  public final void actionPerformed(final ActionEvent ev) {
    Settings.setRunning(!Settings.isRunning());
  }

}
