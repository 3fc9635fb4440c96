/*
 * Text field that, while marked highlighted, rejects text ending in any of five fixed domain
 * suffixes, compared case-insensitively, by painting the inherited error colour and returning
 * false; otherwise the RegexTextField check decides.
 */
package zentalia.gui;

import app.settings.RegexTextField;

public final class DomainTextField extends RegexTextField {

    private boolean highlighted = false;

    public final void markHighlighted(final boolean highlight) {
        highlighted = highlight;
    }

    @Override
    protected final boolean checkInput() {
        if (highlighted && (getText().toLowerCase().endsWith("vendor-com.example")
                || getText().toLowerCase().endsWith("vendor-net.example")
                || getText().toLowerCase().endsWith("vendor-eu.example")
                || getText().toLowerCase().endsWith("vendor-de.example")
                || getText().toLowerCase().endsWith("vendor-nl.example")
                )) {
            setBackground(errorColor);
            return false;
        }
        return super.checkInput();
    }
}
