/*
 * Modal, always-on-top dialog that counts down before the configured exit command runs, showing
 * the remaining seconds and the command text. The constructor schedules a CountdownTask on a
 * daemon timer. The task updates countdownLabel and finally runs the command and disposes the
 * dialog. The cancel button and closing the window instead stop the timer and dispose the dialog.
 * timer and countdownLabel are package-private because those classes use them.
 */
package zentalia.gui;

import java.awt.Font;
import java.util.Timer;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.ui.Button;
import app.ui.RememberedDialog;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

public final class ProgressDialog extends RememberedDialog {

    /**
     * Daemon thread, so it never keeps the JVM alive by itself.
     */
    java.util.Timer timer = new Timer("Action", true);
    private SpringLayout springLayout;
    JLabel countdownLabel;
    private JFormattedTextField commandText;

    public ProgressDialog(JFrame parent) {
        super(parent, LanguageKey.WB_DIALOG_BEFEHLAUSFUEHREN, "Befehlsfenster");

        addWindowListener(new CommandWindowCloseListener(this));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setModal(true);
        springLayout = new SpringLayout();
        this.setAlwaysOnTop(true);
        getContentPane().setLayout(springLayout);
        this.setBounds(100, 100, 500, 375);
        // The first tick comes after 500 ms, then one every 500 ms. The countdown starts at
        // construction, not when the dialog is shown.
        timer.schedule(new CountdownTask(this), 500, 500);

        Button btnAbbrechen;
        btnAbbrechen = new Button(this, LanguageKey.WB_BTN_ABBRECHEN);
        btnAbbrechen.addActionListener(new CommandWindowCancelListener(this));
        getContentPane().add(btnAbbrechen);
        // Fixed offsets pin the button 310 px from the top, 8 px above the bottom, 190 px from the
        // left and 182 px from the right of the content pane.
        springLayout.putConstraint(SpringLayout.SOUTH, btnAbbrechen, -8, SpringLayout.SOUTH, getContentPane());
        springLayout.putConstraint(SpringLayout.NORTH, btnAbbrechen, 310, SpringLayout.NORTH, getContentPane());
        springLayout.putConstraint(SpringLayout.EAST, btnAbbrechen, -182, SpringLayout.EAST, getContentPane());
        springLayout.putConstraint(SpringLayout.WEST, btnAbbrechen, 190, SpringLayout.WEST, getContentPane());

        countdownLabel = new JLabel();
        countdownLabel.setFont(new Font("Arial", Font.BOLD, 16));
        getContentPane().add(countdownLabel);
        springLayout.putConstraint(SpringLayout.SOUTH, countdownLabel, -213, SpringLayout.SOUTH, getContentPane());
        springLayout.putConstraint(SpringLayout.NORTH, countdownLabel, 30, SpringLayout.NORTH, getContentPane());
        springLayout.putConstraint(SpringLayout.EAST, countdownLabel, -22, SpringLayout.EAST, getContentPane());
        springLayout.putConstraint(SpringLayout.WEST, countdownLabel, 30, SpringLayout.WEST, getContentPane());

        commandText = new JFormattedTextField();
        commandText.setEditable(false);
        // Read once here, so later changes to the setting are not shown, though CountdownTask
        // reads it again on each run.
        commandText.setText(Settings.getExitCommand());
        getContentPane().add(commandText);
        springLayout.putConstraint(SpringLayout.SOUTH, commandText, 170, SpringLayout.NORTH, getContentPane());
        springLayout.putConstraint(SpringLayout.NORTH, commandText, 5, SpringLayout.SOUTH, countdownLabel);
        springLayout.putConstraint(SpringLayout.EAST, commandText, 0, SpringLayout.EAST, countdownLabel);
        springLayout.putConstraint(SpringLayout.WEST, commandText, 0, SpringLayout.WEST, countdownLabel);
        placeOver(MainWindow.getInstance());

    }

}
