package app.ui;

import app.settings.Refreshable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zentalia.main.LanguageKey;

/**
 * Unregisters a localized widget from the language texts when its window closes.
 */
final class LanguageReleaser
    extends WindowAdapter {

  private Refreshable widget;

  LanguageReleaser(Refreshable widget) {
    this.widget = widget;
  }

  public final void windowClosed(WindowEvent arg0) {
    LanguageKey.removeListener(widget);
  }

  public final void windowClosing(WindowEvent arg0) {
    LanguageKey.removeListener(widget);
  }
}
