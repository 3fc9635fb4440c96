package app.ui;

import app.settings.Refreshable;

import java.awt.Window;

import javax.swing.JMenu;

import zentalia.main.LanguageKey;

public final class Menu
    extends JMenu
    implements Refreshable {

  private LanguageKey source;

  public Menu(Window parent, LanguageKey source) {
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
