/*
 * Static helpers that show JOptionPane message dialogs and yes/no dialogs. Their text comes from a
 * LanguageKey and appears in a fixed-size, word-wrapping, read-only text area that uses a label's
 * font. The WithValues variants first run both the title and the message through substitute, which
 * replaces placeholder keys from a map until the text stops changing. The confirm variants return
 * the option that JOptionPane reports.
 */
package app.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import zentalia.main.LanguageKey;

public final class MessageDialogs extends JOptionPane {

	public static JTextArea createTextArea(LanguageKey key,int width,int height){
		JTextArea textArea;
		String text = key.getValue();
		textArea = new JTextArea(text);
		// The preferred size fixes the text region of the dialog, and word wrapping keeps lines
		// within the given width.
		textArea.setPreferredSize(new Dimension(width,height));
		JLabel preLabel = new JLabel();
		textArea.setFont(preLabel.getFont());
		textArea.setBorder(preLabel.getBorder());
		// Alpha 1 of 255 makes the background almost fully transparent, so the dialog's own
		// background shows through.
		textArea.setBackground(new Color(0,0,0,1));
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setAutoscrolls(true);
		textArea.setEditable(false);
		return textArea;
	}
	
	public static void showMessage(Component parent,LanguageKey titleKey,LanguageKey messageKey,int width,int height,int type){
		showMessageDialog(parent,MessageDialogs.createTextArea(messageKey,width,height),titleKey.getValue(),type);
	}

	public static int showConfirm(Component parent,LanguageKey titleKey,LanguageKey messageKey,int width,int height,int type,int messageType){
		// Always offers Yes and No buttons; the result is JOptionPane's chosen option, or
		// CLOSED_OPTION when the dialog is closed without a choice.
		return showConfirmDialog(parent,MessageDialogs.createTextArea(messageKey,width,height),titleKey.getValue(),YES_NO_OPTION,messageType);
	}
	
	public static int showConfirmWithValues(Component parent,LanguageKey titleKey,LanguageKey messageKey,int width,int height,int type,int messageType,HashMap values){
		return showConfirmDialog(parent,MessageDialogs.createTextAreaWithValues(messageKey,width,height,values),MessageDialogs.substitute(titleKey.getValue(),values),YES_NO_OPTION,messageType);
	}
	
	public static void showMessageWithValues(Component parent,LanguageKey titleKey,LanguageKey messageKey,int width,int height,int type,HashMap values){
		showMessageDialog(parent,MessageDialogs.createTextAreaWithValues(messageKey,width,height,values),MessageDialogs.substitute(titleKey.getValue(),values),type);
	}
	
	/**
	 * Same setup as createTextArea, but on the substituted text and without copying the label's
	 * border.
	 */
	private static JTextArea createTextAreaWithValues(LanguageKey key,int width,int height,HashMap values) {
		JTextArea textArea;
		String text = key.getValue();
		text = MessageDialogs.substitute(text,values);
		textArea = new JTextArea(text);
		JLabel preLabel = new JLabel();
		textArea.setFont(preLabel.getFont());
		textArea.setPreferredSize(new Dimension(width,height));
		textArea.setBackground(new Color(0,0,0,1));
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setAutoscrolls(true);
		textArea.setEditable(false);
		return textArea;
	}

	/**
	 * Each pass replaces every key with its value, and passes repeat, at most 30 times, until one
	 * pass changes nothing. Example: with "{a}"→"{b}" and "{b}"→"x", the text "{a}" becomes "x"
	 * whatever the HashMap's iteration order, because a later pass resolves the chained value.
	 * Keys and values must be CharSequences.
	 */
	public static String substitute(String text, HashMap values){
		if(values != null && text != null){
			for(int i = 0;i<30;i++){
				String temp = text;
				Set checked = values.entrySet();
				for (Iterator iter = checked.iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					if(entry.getValue() == null){
						// A null value is written back into the caller's map as an empty string,
						// so its key is deleted from the text and the map stays changed after the
						// call.
						entry.setValue("");
					}
					text = text.replace((CharSequence) entry.getKey(), (CharSequence) entry.getValue());
				}
				if(text.equals(temp)){
					// Keine Änderung mehr, alle Werte ersetzt.
					return text;
				}
			}
		}
		// Keine Werte, kein Text oder nach 30 Durchläufen noch immer Änderungen
		// (z.B. durch eine fehlerhafte, sich wiederholende Ersetzung).
		return text;
	}
}
