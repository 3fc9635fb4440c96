package app.ui;

import app.settings.Refreshable;

import java.awt.Window;

import javax.swing.JButton;

import zentalia.main.LanguageKey;

public final class Button
    extends JButton
    implements Refreshable {

  private LanguageKey source;

  public Button(Window parent, LanguageKey source) {
    this.source = source;
    if (parent != null) {
      parent.addWindowListener(new LanguageReleaser(this));
    }
    LanguageKey.addListener(this);
    setText(source.getValue());
  }

  public final void refresh() {
    setText(source.getValue());
  }
}
