/*
 * Handles link clicks inside the advertise dialog's HTML pane. Links from a frame are passed to
 * the pane's own HTML document, and any other link opens in the system browser.
 */
package zentalia.gui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import zentalia.util.AppUtils;

final class AdvertiseHyperlinkListener implements HyperlinkListener {

   private AdvertiseSiteDialog dialog;

   AdvertiseHyperlinkListener(final AdvertiseSiteDialog dialog) {
      super();
      this.dialog = dialog;
   }


   public final void hyperlinkUpdate(HyperlinkEvent hle) {
      // Only activation counts, so the pointer entering or leaving a link does nothing.
      if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
         if (hle instanceof HTMLFrameHyperlinkEvent) {
            HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) hle;
            // The cast holds because the dialog sets the pane's content type to text/html.
            HTMLDocument doc = (HTMLDocument) dialog.editorPane.getDocument();
            doc.processHTMLFrameHyperlinkEvent(evt);
         } else {
            String link = hle.getDescription();
            AppUtils.openBrowser(link);
         }
      }
   }
}
