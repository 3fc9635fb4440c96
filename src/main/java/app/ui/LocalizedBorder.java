/*
 * A TitledBorder whose title follows a LanguageKey. refresh sets it through the superclass,
 * because the overridden setTitle always throws.
 */
package app.ui;

import app.settings.Refreshable;

import javax.swing.border.TitledBorder;

import zentalia.main.LanguageKey;

public final class LocalizedBorder
    extends TitledBorder
    implements Refreshable {

  private LanguageKey source;

  public LocalizedBorder(LanguageKey source) {
    super(source.getValue());
    this.source = source;
    LanguageKey.addListener(this);
  }

  public final void refresh() {
    super.setTitle(source.getValue());
  }

  public final void setTitle(String title) {
    throw new IllegalStateException("Bitte nur den Konstruktor mit der LangID verwenden");
  }

}
