package zentalia.gui;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import zentalia.main.Settings;
import zentalia.main.WorkerThread;
import zentalia.util.Processor;

/**
 * Listener, der den Aboutdialog anzeigt
 */
final class AboutDialogListener implements Processor {

  /**
   * ScrollPane
   */
  private JScrollPane scrollPane;
  /**
   * Hauptfenster, darüber wird angezeigt
   */
  private MainWindow frame;

  /**
   * Konstruktor
   * 
   * @param frame
   *          Hauptfenster
   * @param scrollPane
   *          ScrollPane
   */
  AboutDialogListener(final MainWindow frame, final JScrollPane scrollPane) {
    this.frame = frame;
    this.scrollPane = scrollPane;
  }

  /**
   * Zeigt Aboutdialog an
   */
  @Override
  public final void process(final WorkerThread worker) {
    // The title suffix appears only when a last message is set; with null the title stays plain.
    final String par = Settings.getLastMessage() != null ? " - Freigeschaltet f\u00fcr "
        + Settings.getLastMessage()
        : "";
    // The scroll pane is passed as the message, so long content scrolls inside the dialog.
    JOptionPane.showMessageDialog(this.frame, this.scrollPane, "\u00fcber ZentaLia" + par,
        JOptionPane.INFORMATION_MESSAGE);
  }

}
