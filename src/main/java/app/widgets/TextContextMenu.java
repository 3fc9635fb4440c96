/*
 * Attaches a cut, copy, paste, delete and select-all popup menu with Ctrl shortcuts to one text
 * component and keeps the item states in step with it. Caret changes set cut, copy and delete from
 * the selection, editability and whether the target is a password field. Paste is rechecked when
 * the menu is about to show or flavorsChanged fires, by test-pasting into a scratch field.
 */
package app.widgets;

import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import zentalia.main.LanguageKey;

/*
 * Beschreibung: ein modifiziertes Kontextmenu (inkl Hotkeys), dass bei Focus auf eine Textkomponente (JTextField,
 * JPasswordField, JTextArea) automatisch erscheint
 */
public final class TextContextMenu extends JPopupMenu
    implements FlavorListener, ActionListener, CaretListener, PopupMenuListener
{

  private JMenuItem cutItem, copyItem, pasteItem, deleteItem, selectAllItem;

  private JTextComponent textComponent;

  /**
   * Konstruktor
   *
   * @param target
   *          Referenz zur Komponente, die es besitzen und borgen soll
   */
  public TextContextMenu(JTextComponent target)
  {
    // referenzen
    textComponent = target;
    // As the target's component popup menu, Swing shows this menu on the platform's popup trigger,
    // and the caret listener keeps the item states current.
    textComponent.setComponentPopupMenu(this);
    textComponent.addCaretListener(this);
    // creates menu
    cutItem = new JMenuItem(LanguageKey.WB_KONTEXT_MENU_AUSSCHNEIDEN.getValue());
    copyItem = new JMenuItem(LanguageKey.WB_KONTEXT_MENU_KOPIEREN.getValue());
    pasteItem = new JMenuItem(LanguageKey.WB_KONTEXT_MENU_EINFUEGEN.getValue());
    deleteItem = new JMenuItem(LanguageKey.WB_KONTEXT_MENU_LOESCHEN.getValue());
    selectAllItem = new JMenuItem(LanguageKey.WB_KONTEXT_MENU_ALLESMARKIEREN.getValue());
    // aufteilung
    add(cutItem);
    add(copyItem);
    add(pasteItem);
    add(deleteItem);
    add(new JSeparator());
    add(selectAllItem);
    addPopupMenuListener(this);
    // hotkeys
    cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
    selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
    // diverse listener
    cutItem.addActionListener(this);
    copyItem.addActionListener(this);
    pasteItem.addActionListener(this);
    deleteItem.addActionListener(this);
    selectAllItem.addActionListener(this);
    // default
    copyItem.setEnabled(false);
    cutItem.setEnabled(false);
    pasteItem.setEnabled(false);
    deleteItem.setEnabled(false);
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Cut, copy and paste use the component's own clipboard support.
    if(e.getSource() == cutItem)
    {
      textComponent.cut(); // builtIn
    }
    else if(e.getSource() == copyItem)
    {
      textComponent.copy();
    }
    else if(e.getSource() == pasteItem)
    {
      textComponent.paste(); // builtIn
    }

    // delete: einfach das Selectierte loeschen
    else if(e.getSource() == deleteItem)
    {
      // Splits the text into one-character strings, blanks the indices from selection start up to
      // but excluding the end, and joins the rest. For example, "abcdef" with selection 1 to 3
      // becomes "adef".
      String sTemp = textComponent.getText();
      String[] aText = new String[textComponent.getText().length()];
      String sString = "";

      for(int i = 0; i < textComponent.getText().length(); i++)
      {
        aText[i] = String.valueOf(sTemp.charAt(i)); // zerlegen in ein feines Array
      }
      for(int i = textComponent.getSelectionStart(); i < textComponent.getSelectionEnd(); i++)
      {
        aText[i] = ""; // jetzt selectierte zeichen raus schmeisen
      }
      for(int i = 0; i < aText.length; i++)
      {
        sString = sString + aText[i]; // und wieder hinternanderhaengen
      }
      // Restlicher Text der Komponente
      textComponent.setText(sString); // wieder setzen
    }

    else if(e.getSource() == selectAllItem)
    {
      textComponent.selectAll();
      // Refreshes the item states at once; caretUpdate never reads its event, so null is accepted.
      caretUpdate(null);
    }
  }

  @Override
  public final void caretUpdate(CaretEvent e)
  {
    // With a selection, copy and cut are enabled only outside password fields, and cut and delete
    // only when the component is editable. A read-only JTextField with a selection enables copy
    // alone. With no selection, all three are disabled.
    if(textComponent.getSelectedText() != null)
    {
      if((textComponent instanceof JPasswordField) == false)
      {
        copyItem.setEnabled(true);

        if(textComponent.isEditable() == true)
        {
          cutItem.setEnabled(true);
        }
        else
        {
          cutItem.setEnabled(false);
        }
      }
      else
      {
        copyItem.setEnabled(false);
        cutItem.setEnabled(false);
      }

      if(textComponent.isEditable() == true)
      {
        deleteItem.setEnabled(true);
      }
      else
      {
        deleteItem.setEnabled(false);
      }
    }
    else
    {
      copyItem.setEnabled(false);
      cutItem.setEnabled(false);
      deleteItem.setEnabled(false);
    }
  }

  @Override
  public final void popupMenuCanceled(PopupMenuEvent arg0)
  {
    // 1 leeres Dings fuer das Interface
  }

  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
  {
    // 2 leeres Dings fuer das Interface
  }

  @Override
  public final void popupMenuWillBecomeVisible(PopupMenuEvent arg0)
  {
    // The clipboard is read again each time the menu opens, since it may have changed in the
    // meantime.
    updatePasteEnabled();
  }

  @Override
  public final void flavorsChanged(FlavorEvent arg0)
  {
    updatePasteEnabled();
  }

  private void updatePasteEnabled()
  {
    try
    {
      // Pastes into a throwaway field so the target stays untouched. If any text arrives, paste is
      // enabled, but only when the target is editable.
      JTextField jtf = new JTextField();
      jtf.paste();
      if(jtf.getText().length() > 0)
      {
        pasteItem.setEnabled(textComponent.isEditable());
      }
      else
      {
        pasteItem.setEnabled(false);
      }
    }
    catch(Exception e)
    {
      // A clipboard that cannot be read, or any other failure, leaves paste disabled.
      pasteItem.setEnabled(false);
    }
  }
}
