/*
 * A read-only, word-wrapping JTextArea that copies a fresh JLabel's font and background so it
 * looks like a label. It shows a LanguageKey's text and re-reads it on refresh. It removes itself
 * from language updates when its parent window is closing or closed.
 */
package app.ui;

import app.settings.MessageDialogs;
import app.settings.Refreshable;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import zentalia.main.LanguageKey;

public final class WrappedTextArea
    extends JTextArea
    implements Refreshable, WindowListener {
  private LanguageKey source;

  public WrappedTextArea(Window parent, LanguageKey source) {
    super();
    JLabel temp = new JLabel();
    setFont(temp.getFont());
    setBackground(temp.getBackground());
    setWrapStyleWord(true);
    setLineWrap(true);
    setAutoscrolls(true);
    setEditable(false);
    this.source = source;
    // parent must not be null here, unlike in HtmlLabel, which checks for it.
    parent.addWindowListener(this);
    setText(source.getValue());
    LanguageKey.addListener(this);
  }

  /**
   * Passes no replacement map, so newlines stay as they are instead of becoming <br> as in
   * HtmlLabel.
   */
  public final void setText(String text) {
    super.setText(MessageDialogs.substitute(text, null));
  }

  public final void refresh() {
    setText(source.getValue());
  }

  public final void windowActivated(WindowEvent e) {}

  public final void windowClosed(WindowEvent e) {
    LanguageKey.removeListener(this);
  }

  public final void windowClosing(WindowEvent e) {
    LanguageKey.removeListener(this);
  }

  public final void windowDeactivated(WindowEvent e) {}

  public final void windowDeiconified(WindowEvent e) {}

  public final void windowIconified(WindowEvent e) {}

  public final void windowOpened(WindowEvent e) {}
}
