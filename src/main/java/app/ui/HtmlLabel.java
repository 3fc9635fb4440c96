/*
 * A JLabel that shows a LanguageKey's text as HTML, with newline mapped to <br> through
 * MessageDialogs.substitute. It re-reads the key on each refresh. It drops its language listener
 * when its parent window is closing or closed.
 */
package app.ui;

import app.settings.MessageDialogs;
import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;

import javax.swing.JLabel;

import zentalia.main.LanguageKey;

public final class HtmlLabel
    extends JLabel
    implements Refreshable, WindowListener {
  private HashMap replacements;
  private LanguageKey source;

  public HtmlLabel(Window parent, LanguageKey source) {
    replacements = new HashMap();
    this.source = source;
    // With a null parent, no window events reach this label, so nothing here ever removes it from
    // LanguageKey.
    if (parent != null) {
      parent.addWindowListener(this);
    }
    LanguageKey.addListener(this);
    replacements.put("\n", "<br>");
    setText(source.getValue());
  }

  /**
   * Any html tags already in s are stripped before wrapping, so the result has only one outer html
   * pair.
   */
  public final void setText(String s) {
    s = s.replace("<html>", "");
    s = s.replace("</html>", "");
    super.setText("<html>" + MessageDialogs.substitute(s, replacements) + "</html>");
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
