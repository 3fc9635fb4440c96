package app.ui;

import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;

import javax.swing.JMenuItem;

import zentalia.main.LanguageKey;

public final class MenuItem
    extends JMenuItem
    implements Refreshable, WindowListener {
  private HashMap replacements;
  private LanguageKey source;

  public MenuItem(Window parent, LanguageKey source) {
    this(parent, source, null);
  }

  public MenuItem(Window parent, LanguageKey source, HashMap replacements) {
    this.source = source;
    this.replacements = replacements;
    if (parent != null) {
      parent.addWindowListener(this);
    }
    LanguageKey.addListener(this);
    setText(source.format(replacements));
  }

  public final void refresh() {
    setText(source.format(replacements));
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
