/*
 * Remembers, per caller-chosen dialog key, the last approved directory and the dialog bounds, and
 * restores both when a chooser with the same key is created. Two static maps hold this state for
 * every instance in the process: the constructor reads them, the show methods update them on
 * approval, and writeToXml and readFromXml move them to and from a JDOM element.
 */
package app.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

import org.jdom2.Element;

/*
 * Beschreibung: ein JFileChooser, der die Eigenschaft besitzt, je Dialog das zuletzt gewaehlte Verzeichnis und die
 * dabei gewaehlte Position auf dem Desktop zu speichern und diese im Falle eines erneuten Aufrufs wieder zum Vorschein
 * zu bringen.
 */
public final class RememberingFileChooser extends JFileChooser implements AdjustmentListener
{

  /**
   * Dialog key to absolute directory path, shared by all instances; the map is raw, so values are
   * cast to String on read.
   */
  private static HashMap lastDirectories = new HashMap();

  /**
   * Dialog key to a rectangle in the string form written by XmlVariable.rectangleToString.
   */
  private static HashMap lastBounds = new HashMap();

  private String dialogKey;

  private Container owner;

  /**
   * Only showOpenDialog assigns this field; the other show methods return their result without
   * storing it.
   */
  private int dialogResult = ERROR_OPTION;

  public RememberingFileChooser(String key, Container owner)
  {
    super();
    init(key, owner);
  }

  private void init(String key, Container owner)
  {
    dialogKey = key;
    this.owner = owner;
    String ld = (String) lastDirectories.get(key);
    if(ld != null)
    {
      File f = new File(ld);
      File f2;
      // Climbs from a stored path that no longer exists, e.g. a deleted /a/b/c becomes /a/b if
      // that exists. Reaching a null or unchanged parent ends init here, before the scroll bars
      // are hooked and the bounds restored.
      while(f.exists() == false)
      {
        f2 = f.getParentFile();
        if(f2 != null && f2.equals(f) == false)
        {
          f = f2; // nächsthöheres Verzeichnis finden
        }
        else
        {
          return; // no way
        }
      }
      // The nearest existing ancestor may be a plain file, and then the current directory stays at
      // its default.
      if(f.isDirectory())
      {
        setCurrentDirectory(f);
      }
    }
    hookScrollBars(RememberingFileChooser.this, " ", 0);
    restoreBounds();
  }

  /**
   * Descends through nested containers and hooks both scroll bars of each JScrollPane it meets,
   * without looking inside the scroll pane itself.
   */
  private void hookScrollBars(Container cont, String text, int level)
  {
    Component[] ca = cont.getComponents();
    for(Component element : ca)
    {
      Component comp = element;
      if(comp instanceof JScrollPane)
      {
        JScrollPane jsp = (JScrollPane) comp;
        jsp.getVerticalScrollBar().addAdjustmentListener(this);
        jsp.getHorizontalScrollBar().addAdjustmentListener(this);
      }
      else if(comp instanceof Container)
      {
        hookScrollBars((Container) comp, text + "  ", level + 1);
      }
    }
  }

  private void restoreBounds()
  {
    Rectangle r;
    Rectangle parentRect;
    Point p;
    try
    {
      // A key with no stored bounds gives null here, and any failure in parsing or positioning
      // falls to the catch, which centers the chooser on its owner.
      r = XmlVariable.parseRectangle((String) lastBounds.get(dialogKey));
      parentRect = owner.getBounds();
      // Only the position is replaced; the stored width and height are kept as saved.
      p = XmlVariable.centerOfRectangle(parentRect, r);
      r.x = p.x;
      r.y = p.y;
      if(XmlVariable.isVisibleOnScreen(r))
      {
        setBounds(r);
        setPreferredSize(new Dimension(r.width, r.height));
      }
      else
      {
        setLocation(XmlVariable.centerOfContainer(owner, this));
      }
    }
    catch(Exception exc)
    {
      setLocation(XmlVariable.centerOfContainer(owner, this));
    }
  }

  @Override
  public final int showDialog(Component parent, String approveButtonText)
  {
    return rememberApproval(super.showDialog(parent, approveButtonText));
  }

  @Override
  public final int showOpenDialog(Component parent)
  {
    dialogResult = super.showOpenDialog(parent);
    // Runs after the modal dialog has returned and reapplies the remembered bounds before the
    // approval is recorded.
    restoreBounds();
    return rememberApproval(dialogResult);
  }

  @Override
  public final int showSaveDialog(Component parent)
  {
    return rememberApproval(super.showSaveDialog(parent));
  }

  /**
   * Only APPROVE_OPTION stores anything: the directory always, and the bounds only while the
   * chooser reports itself visible. Cancel and error results leave both maps untouched and are
   * returned unchanged.
   */
  private int rememberApproval(int result)
  {
    if(result == APPROVE_OPTION)
    {
      lastDirectories.remove(dialogKey);
      lastDirectories.put(dialogKey, getCurrentDirectory().getAbsolutePath());
      if(isVisible())
      {
        lastBounds.remove(dialogKey);
        lastBounds.put(dialogKey, XmlVariable.rectangleToString(getBounds()));
      }
    }
    return result;
  }

  /**
   * Records a directory for this key without showing a dialog; a null file throws from
   * getAbsolutePath.
   */
  public final void rememberDirectory(File f)
  {
    lastDirectories.remove(dialogKey);
    lastDirectories.put(dialogKey, f.getAbsolutePath());
  }

  // XML //

  public static void writeToXml(Element xmlParent)
  {
    if(lastDirectories != null)
    {
      Element folder;
      // Writes one folder element per remembered directory. A key that has bounds but no directory
      // is not written, and bound is looked up even when no bounds were stored for the key.
      Iterator i = lastDirectories.entrySet().iterator();
      while(i.hasNext())
      {
        Map.Entry e = (Map.Entry) i.next();
        folder = XmlVariable.addChild(xmlParent, "folder");
        XmlVariable.addChildText(folder, "key", (String) e.getKey());
        XmlVariable.addChildText(folder, "path", (String) e.getValue());
        XmlVariable.addChildText(folder, "bound", (String) lastBounds.get(e.getKey()));
      }
    }
  }

  public static void readFromXml(Element xmlParent)
  {
    // Clearing first makes the XML replace all remembered state, and a null element leaves both
    // maps empty.
    lastDirectories.clear();
    lastBounds.clear();
    List children;
    int a;
    Element child;
    String key, path, bound;
    if(xmlParent != null)
    {
      children = xmlParent.getChildren("folder");
      for(a = 0; a < children.size(); a++)
      {
        child = (Element) children.get(a);
        key = XmlVariable.getChildString(child, "key", "");
        path = XmlVariable.getChildString(child, "path", "");
        bound = XmlVariable.getChildString(child, "bound", "");
        // Entries without a key are dropped, and an empty path or bound is not stored, so a folder
        // may restore only one of the two.
        if(key.equals("") == false)
        {
          if(path != null && path.equals("") == false)
          {
            lastDirectories.put(key, path);
          }
          if(bound != null && bound.equals("") == false)
          {
            lastBounds.put(key, bound);
          }
        }
      }
    }
  }

  /**
   * Every scroll of a hooked scroll bar repaints the whole chooser.
   */
  @Override
  public final void adjustmentValueChanged(AdjustmentEvent e)
  {
    repaint();
  }
}
