package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import app.widgets.TextContextMenu;
import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;

/**
 * Non-modal window that shows the log of a job read-only, under a heading naming the job.
 */
public final class LogDialog extends RememberedDialog {

    public LogDialog(final JFrame parent, final String heading, final String logText) {
        super(parent, LanguageKey.WB_DIALOG_LOG, "LogDialog");
        setModal(false);
        setResizable(true);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout(10, 10));
        setBounds(100, 100, 600, 400);

        JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        add(contentPanel, BorderLayout.CENTER);

        JLabel headingLabel = new JLabel(heading);
        contentPanel.add(headingLabel, BorderLayout.NORTH);

        JTextArea logArea = new JTextArea();
        logArea.setEditable(false);
        new TextContextMenu(logArea);
        logArea.setText(logText);
        logArea.setCaretPosition(0);
        JScrollPane scrollpane = new JScrollPane(logArea);
        scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        contentPanel.add(scrollpane, BorderLayout.CENTER);

        JPanel buttonPane;
        add(buttonPane = new JPanel(), BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        Button closeButton;
        closeButton = new Button(this, LanguageKey.WB_BTN_FENSTER_SCHLIESSEN);
        closeButton.addActionListener(new DialogCloseListener(this));
        buttonPane.add(closeButton);
        this.placeOver(parent);
    }

}
