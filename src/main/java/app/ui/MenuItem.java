package app.ui;

import app.settings.Refreshable;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JMenuItem;

import zentalia.main.LanguageKey;

public final class MenuItem
    extends JMenuItem
    implements Refreshable {
  private HashMap replacements;
  private LanguageKey source;

  public MenuItem(Window parent, LanguageKey source) {
    this(parent, source, null);
  }

  public MenuItem(Window parent, LanguageKey source, HashMap replacements) {
    this.source = source;
    this.replacements = replacements;
    if (parent != null) {
      parent.addWindowListener(new LanguageReleaser(this));
    }
    LanguageKey.addListener(this);
    setText(source.format(replacements));
  }

  public final void refresh() {
    setText(source.format(replacements));
  }
}
