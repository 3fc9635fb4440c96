/*
 * Builds the expert settings page: read and write buffer spinners, a yEnc thread check box with
 * its max-parts spinner and label, and a button that restores default values. YencToggleListener
 * and DefaultsListener both hold this panel and reach the package-private useYencThreads and
 * maxYencParts fields directly. Both end in setYencPartsEnabled, so the parts controls follow the
 * check box. SettingsWindow.saveAll calls reset to copy the four values into Settings, and loadAll
 * calls refresh to copy them back into the controls.
 */
package zentalia.gui.settings.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.settings.SettingsPage;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.CheckBox;
import zentalia.gui.settings.SettingsWindow;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;

/**
 * Panel to store expert's settings.
 *
 */
public final class ExpertSettingsPanel
	extends JPanel 
	implements SettingsPage {

	/**
	 * Returns {@link SettingsPage#getLabel()}
	 */
	@Override
	public final String getLabel() {
		return LanguageKey.WB_SETTING_EXPERT_MENU.getText();
	}
	
	/**
	 * Returns {@link SettingsPage#getDescription()}
	 */
	@Override
	public final String getDescription() {
		return LanguageKey.WB_SETTING_EXPERT_TITLE.getText();
	}
	
	/**
	 * Intitializes the panel.
	 * @param owner the parent settings window
	 */
	public ExpertSettingsPanel(SettingsWindow owner) {
		super(new GridBagLayout());
		
		this.owner = owner;
		
		// One constraints object is reused for every component. GridBagLayout copies the
		// constraints, including the Insets, when a component is added, so later edits such as
		// insets.top = 20 only affect components added afterwards.
		GridBagConstraints cons;
		cons = new GridBagConstraints();
		cons.ipadx = 5;
		cons.ipady = 5;
		
		cons.fill = GridBagConstraints.HORIZONTAL;
		
		cons.insets = new Insets(0, 0, 5, 5);
		
		cons.anchor = GridBagConstraints.NORTHWEST;
		
		cons.weightx = .5;
		
		
		HtmlLabel lblReadBuffer 
			= new HtmlLabel(this.owner,LanguageKey.WB_SETTING_LBL_READBUFFER);
		
		cons.gridwidth = GridBagConstraints.RELATIVE;
		
		add(lblReadBuffer, cons);
		
		HtmlLabel lblWriteBuffer 
			= new HtmlLabel(this.owner,LanguageKey.WB_SETTING_LBL_WRITEBUFFER);
		
		cons.gridwidth = GridBagConstraints.RELATIVE;
		
		add(lblWriteBuffer, cons);
		
		readBufferSpinner = new JSpinner();
		
		// Only the width is fixed at 150; the spinner's own preferred height is kept.
		readBufferSpinner.setPreferredSize(new Dimension(150,readBufferSpinner.getPreferredSize().height));
		
		SpinnerNumberModel readModel = new SpinnerNumberModel();
		
		// Buffer spinners step by 100 within 1000 to 2000000, and the defaults 77600 and 32768 set
		// by DefaultsListener both fall inside this range. The shown value comes from refresh.
		readModel.setStepSize(new Integer(100));
		readModel.setMinimum(new Integer(1000));
		readModel.setMaximum(new Integer(2000000));
		
		readBufferSpinner.setModel(readModel);
		
		// gridy starts as RELATIVE (-1), so -1 + 2 puts both spinners on row 1, below the labels.
		// The later increments give rows 2 to 5.
		cons.gridy = cons.gridy+2;
		
		cons.gridwidth = GridBagConstraints.RELATIVE;
		
		cons.fill = GridBagConstraints.NONE;
		
		add(readBufferSpinner, cons);
		
		writeBufferSpinner = new JSpinner();
		
		writeBufferSpinner.setSize(new Dimension(150,1));
		
		SpinnerNumberModel writeModel = new SpinnerNumberModel();
		
		writeModel.setStepSize(new Integer(100));
		writeModel.setMinimum(new Integer(1000));
		writeModel.setMaximum(new Integer(2000000));
		
		writeBufferSpinner.setModel(writeModel);
		
		cons.gridwidth = GridBagConstraints.RELATIVE;
		
		add(writeBufferSpinner, cons);
		
		
		// The toggle listener only changes the enabled state of the parts controls; the checked
		// value itself reaches Settings through reset.
		useYencThreads = new CheckBox(this.owner,LanguageKey.WB_SETTING_CB_USE_YENC_THREAD);
		
		useYencThreads.addActionListener(new YencToggleListener(this));
		
		cons.gridy++;
		
		cons.fill = GridBagConstraints.HORIZONTAL;
		
		cons.gridwidth = 400;
		cons.weightx = 1;
		
		cons.insets.top = 20;
		
		add(useYencThreads, cons);
		
		this.maxYencPartsLabel 
			= new HtmlLabel(this.owner,LanguageKey.WB_SETTING_LBL_MAX_YENC_PARTS);
		
		cons.gridy++;
		
		cons.insets.top = 0;
		
		add(this.maxYencPartsLabel, cons);
		
		this.maxYencParts = new JSpinner();
		
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel();
		
		// The parts spinner steps by 5 within 10 to 10000; DefaultsListener's value 50 lies inside
		// this range.
		spinnerModel.setStepSize(new Integer(5));
		spinnerModel.setMinimum(new Integer(10));
		spinnerModel.setMaximum(new Integer(10000));
		
		this.maxYencParts.setModel(spinnerModel);
		
		cons.gridy++;
		
		cons.gridwidth = 100;
		cons.weightx = 0.5;
		
		cons.fill = GridBagConstraints.NONE;
		
		add(this.maxYencParts, cons);
		
		
		Button btnDefault 
			= new Button(owner,LanguageKey.WB_BTN_DEFAULT);
	
		
		// The default button's listener gets the two buffer models directly, because the spinners
		// are private, and reaches the yEnc controls through this panel.
		btnDefault.addActionListener(new DefaultsListener(this,readModel,writeModel));
		
		
		cons.insets.top = 60;
		
		cons.fill =  GridBagConstraints.NONE;
		
		cons.gridwidth = GridBagConstraints.REMAINDER;
		
		cons.gridy++;
		
		add(btnDefault, cons);
		
	}
	
	/**
	 * Sets the enable status of the yEnc thread settings.
	 * @param enabled If the yEnc threads are enabled.
	 */
	final void setYencPartsEnabled(boolean enabled) {
		// Called by YencToggleListener on clicks, by DefaultsListener after it sets the defaults
		// and by refresh after loading. The label is dimmed together with the spinner.
		this.maxYencParts.setEnabled(enabled);
		this.maxYencPartsLabel.setEnabled(enabled);
	}
	
	/**
	 * Parent component (settings window).
	 */
	private SettingsWindow owner;
	
	/**
	 * Read buffer spinner.
	 */
	private JSpinner readBufferSpinner;
	/**
	 * Write buffer spinner.
	 */
	private JSpinner writeBufferSpinner;
	
	/**
	 * yEnc threads check box.
	 */
	CheckBox useYencThreads;
	
	/**
	 * Max yEnc parts spinner.
	 */
	JSpinner maxYencParts;
	
	/**
	 * Max yEnc parts label.
	 */
	private HtmlLabel maxYencPartsLabel;

	/**
	 * Stores the panel's values in {@link Settings}.
	 */
	@Override
	public final void reset() {
		
		// The casts require each model to hold an Integer, which the boxed int values set by
		// DefaultsListener satisfy.
		Settings.setReadBuffer((Integer)readBufferSpinner.getValue());
		Settings.setWriteBuffer((Integer)writeBufferSpinner.getValue());
		Settings.setYEncThreadActive(useYencThreads.isSelected());
		Settings.setYEncThreadMaxListSize((Integer)maxYencParts.getValue());
		
	}

	/**
	 * Load checked settings from {@link Settings}.
	 */
	@Override
	public final void refresh() {
		
		readBufferSpinner.setValue(Settings.getReadBuffer());
		writeBufferSpinner.setValue(Settings.getWriteBuffer());
		useYencThreads.setSelected(Settings.isYEncThreadActive());
		maxYencParts.setValue(Settings.getYEncThreadMaxListSize());
		
		// YencToggleListener reacts to action events from clicks, so after loading, the enabled
		// state of the parts controls is applied directly here.
		setYencPartsEnabled(useYencThreads.isSelected());

	}	
	
	/**
	 * Returns whether this page is available. (Always true)
	 */
	@Override
	public final boolean isAvailable() {
		// Because this returns true, loadAll and saveAll always include this page.
		return true;
	}
	
}
