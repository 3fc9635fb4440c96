package zentalia.gui;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import zentalia.util.AppUtils;

/**
 * Klasse zum Bearbeiten von Linkklicks
 */
final class HyperlinkHandler implements HyperlinkListener {

  /**
   * EditorPane, wird bei internen Änderungen benötigt
   */
  private JEditorPane editorPane;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster
   * @param editorPane
   *          EditorPane, wird bei internen Änderungen benötigt
   */
  HyperlinkHandler(final MainWindow frame, final JEditorPane editorPane) {
    this.editorPane = editorPane;
  }

  /**
   * Öffnet Browser mit dem Link
   */
  @Override
  public final void hyperlinkUpdate(final HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      // Frame link events are handled inside the document so the target frame changes within the
      // pane instead of opening a browser.
      if (e instanceof HTMLFrameHyperlinkEvent) {
        ((HTMLDocument) this.editorPane.getDocument())
            .processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
      } else {
        // The description is used, not the URL, so relative links that cannot form a URL still
        // reach the browser.
        AppUtils.openBrowser(e.getDescription());
      }
    }
  }
}
