package app.ui;

import app.settings.Refreshable;

import java.awt.Window;

import javax.swing.JCheckBoxMenuItem;

import zentalia.main.LanguageKey;

public final class ToggleMenuItem
    extends JCheckBoxMenuItem
    implements Refreshable {

  private LanguageKey source;

  public ToggleMenuItem(Window parent, LanguageKey source) {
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
