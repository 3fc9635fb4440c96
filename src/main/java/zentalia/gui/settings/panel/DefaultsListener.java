package zentalia.gui.settings.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SpinnerNumberModel;

/**
 * DefaultsListener is the ActionListener to set the related
 * fields in {@link ExpertSettingsPanel} to their default values.
 * 
 */
final class DefaultsListener implements ActionListener {

	private ExpertSettingsPanel parent;
	private SpinnerNumberModel readModel;
	private SpinnerNumberModel writeModel;
		
	/**
	 * The constructor.
	 * @param parent The parent {@link ExpertSettingsPanel}
	 * @param readBufferModel The model to the read buffer spinner box.
	 * @param writeBufferModel the model to the write buffer spinner box.
	 */
	DefaultsListener(ExpertSettingsPanel parent,SpinnerNumberModel readBufferModel,SpinnerNumberModel writeBufferModel) {
		this.parent = parent;
		this.readModel = readBufferModel;
		this.writeModel = writeBufferModel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Default values, all inside the spinner ranges: read 77600, write 32768 (both
		// 1000..2000000), parts 50 (10..10000).
		readModel.setValue(77600);
		writeModel.setValue(32768);
		
		parent.useYencThreads.setSelected(true);
		parent.maxYencParts.setValue(50);
		
		// setSelected does not fire the action listener, so the enabled state is updated here.
		parent.setYencPartsEnabled(parent.useYencThreads.isSelected());
		
	}

}
