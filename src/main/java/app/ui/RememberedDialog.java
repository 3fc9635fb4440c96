/*
 * A JDialog titled from a LanguageKey that can reuse a remembered size, stored per key in a static
 * map that all instances share. rememberBounds records the current bounds as a string. saveBounds
 * writes the map into XML "bound" children, and loadBounds replaces the map from them. placeOver
 * centers the dialog on its parent and uses a remembered rectangle only for resizable dialogs that
 * land visibly on screen.
 */
package app.ui;

import app.widgets.XmlVariable;
import app.settings.Refreshable;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import zentalia.main.LanguageKey;

import org.jdom2.Element;

public class RememberedDialog
    extends JDialog implements Refreshable, WindowListener {

  private LanguageKey source;
  private String key;

  /**
   * Maps each key to a bounds string from XmlVariable.rectangleToString; dialogs sharing a key
   * share one entry, and entries outlive the dialogs.
   */
  private static HashMap savedBounds = new HashMap();

  public RememberedDialog(LanguageKey source, String key) {
    init(source, key);
  }

  public RememberedDialog(Dialog owner, LanguageKey source, String key) {
    super(owner);
    init(source, key);
  }

  public RememberedDialog(Frame owner, LanguageKey source, String key) {
    super(owner);
    this.source = source;
    init(source, key);
  }

  /**
   * Every constructor calls this; the language listener added here is removed again when the
   * window is closing or closed.
   */
  private void init(LanguageKey source, String key) {
    this.source = source;
    this.key = key;

    setTitle(source.getValue());
    LanguageKey.addListener(this);
    addWindowListener(this);
  }

  public void refresh() {
    setTitle(source.getValue());
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
    LanguageKey.removeListener(this);
  }

  public void windowClosing(WindowEvent e) {
    LanguageKey.removeListener(this);
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Non-resizable dialogs ignore any remembered bounds and are only centered.
   */
  public final void placeOver(Container parent) {
    if (isResizable() == false) {
      setLocation(XmlVariable.centerOfContainer(parent, this));
    }
    else {
      String savedBound = (String) savedBounds.get(key);
      if (savedBound != null) {
        try {
          Rectangle r = XmlVariable.parseRectangle(savedBound);
          // r keeps its parsed width and height, but x and y are replaced from the center over the
          // parent's bounds, so only the size is reused.
          Point center = XmlVariable.centerOfRectangle(parent.getBounds(), r);
          r.x = center.x;
          r.y = center.y;
          if (XmlVariable.isVisibleOnScreen(r) == true) {
            setBounds(r);
          }
          else {
            setLocation(XmlVariable.centerOfContainer(parent, this));
          }
        }
        catch (Exception e) {
          // Any failure while parsing or placing the saved string falls back to plain centering.
          setLocation(XmlVariable.centerOfContainer(parent, this));
        }
      }
      else {
        setLocation(XmlVariable.centerOfContainer(parent, this));
      }
    }
  }

  /**
   * Appends one bound child, holding a key and a bound text, for each map entry; loadBounds reads
   * back this same layout.
   */
  public static void saveBounds(Element rootNode) {
    if (savedBounds != null) {
      Iterator iterator = savedBounds.entrySet().iterator();
      while (iterator.hasNext() == true) {
        Map.Entry e = (Map.Entry) iterator.next();
        Element childNode = XmlVariable.addChild(rootNode, "bound");
        XmlVariable.addChildText(childNode, "key", (String) e.getKey());
        XmlVariable.addChildText(childNode, "bound", (String) e.getValue());
      }
    }
  }


  /**
   * Overwrites any earlier entry for this key; the value reaches XML only on the next saveBounds.
   */
  public final void rememberBounds() {
    savedBounds.put(key, XmlVariable.rectangleToString(getBounds()));
  }


  /**
   * Clears the map first, so earlier entries are lost even when rootNode is null; entries with an
   * empty key or bound are skipped.
   */
  public static void loadBounds(Element rootNode) {
    savedBounds.clear();
    if (rootNode != null) {
      List elements = rootNode.getChildren("bound");
      for (int i = 0; i < elements.size(); i++) {
        String key = XmlVariable.getChildString( (Element) elements.get(i), "key", "");
        String bound = XmlVariable.getChildString( (Element) elements.get(i), "bound", "");
        if ( (key.equals("") == false) &&
             (bound != null) &&
             (bound.equals("") == false)) {

          savedBounds.put(key, bound);
        }
      }
    }
  }

}
