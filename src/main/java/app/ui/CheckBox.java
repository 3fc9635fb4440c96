package app.ui;

import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBox;

import zentalia.main.LanguageKey;

public final class CheckBox
    extends JCheckBox
    implements Refreshable, WindowListener {

  private LanguageKey source;

  public CheckBox(Window parent, LanguageKey source) {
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
