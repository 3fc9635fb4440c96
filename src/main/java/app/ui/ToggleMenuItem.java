package app.ui;

import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBoxMenuItem;

import zentalia.main.LanguageKey;

public final class ToggleMenuItem
    extends JCheckBoxMenuItem
    implements Refreshable, WindowListener {

  private LanguageKey source;

  public ToggleMenuItem(Window parent, LanguageKey source) {
    this.source = source;
    if (parent != null) {
      parent.addWindowListener(this);
    }
    LanguageKey.addListener(this);
    setText(source.getValue());
  }

  public final void refresh() {
    setText(source.getValue());
  }

  public final void windowActivated(WindowEvent arg0) {
  }

  public final void windowClosed(WindowEvent arg0) {
    LanguageKey.removeListener(this);
  }

  public final void windowClosing(WindowEvent arg0) {
    LanguageKey.removeListener(this);
  }

  public final void windowDeactivated(WindowEvent arg0) {
  }

  public final void windowDeiconified(WindowEvent arg0) {
  }

  public final void windowIconified(WindowEvent arg0) {
  }

  public final void windowOpened(WindowEvent arg0) {
  }
}
