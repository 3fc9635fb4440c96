/*
 * Handles OK in the command dialog. When both text fields are valid, it stores a new
 * ExecuteCommand Job built from the inputs, remembers the bounds and hides the dialog; otherwise
 * nothing happens and the dialog stays open.
 */
package zentalia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zentalia.main.Job;
import zentalia.main.JobType;

final class CommandDialogOkListener implements ActionListener {

    private CommandDialog dialog;

    CommandDialogOkListener(CommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        if (dialog.commandField.isInputValid() && dialog.returnValueField.isInputValid()) {
            int returnValue;
            try {
                returnValue = Integer.parseInt(dialog.returnValueField.getText());
            } catch (final Exception ex) {
                // An empty or unparsable return value becomes 0: "" gives 0, "42" gives 42.
                returnValue = 0;
            }
            dialog.command = new Job(dialog.activeCheckBox.isSelected(), dialog.commandField.getText(), returnValue, dialog.returnValueCheckBox
                    .isSelected(), dialog.outputCheckBox.isSelected(), JobType.ExecuteCommand);
            dialog.rememberBounds();
            dialog.setVisible(false);
        }
    }
}
