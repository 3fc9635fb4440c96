/*
 * Holds a small name/value pair that converts to and from a Var element, together with static
 * helpers that share no state with it. Most helpers work on JDOM elements: the addChild methods
 * append typed child text, and the getChild methods read it back, falling back to a caller default
 * when a child is missing or cannot be parsed. The list and map helpers give collections a fixed
 * Key/Value layout. Document loaders parse files, streams or URLs, and saveDocument writes to
 * temporary files before swapping them in. Further helpers place AWT components in a
 * GridBagLayout, test and center rectangles on screens, and decode yEnc text into a download's
 * working directory.
 */
package app.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.swing.text.JTextComponent;

import zentalia.util.AppUtils;
import zentalia.util.Parser;
import zentalia.gui.GroupSettingsPanel;
import zentalia.main.FileLogger;
import zentalia.main.DownloadFile;
import zentalia.main.DownloadJob2;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Only the constructors, accessors and toElement use the two instance fields; every other member
 * is static.
 */
public class XmlVariable {

    private String name = null;
    private String value = null;
    
    
    
    /**
     * fuegt eine Komponente zentriert in einen Container mit GridBagLayout ein
     */
    public static void addToGrid(Container container, Component comp,
			  int gridx, int gridy, int gwidth, int gheight, double wx, double wy, Insets insets)
    {
        // Passes a centered anchor to addToGridBag, which sets the fill and the remaining
        // constraints.
        XmlVariable.addToGridBag(container, comp, gridx, gridy, gwidth, gheight, wx, wy, insets, GridBagConstraints.CENTER);
    }
    
    
    
    /**
     * Builds fresh constraints on each call, so no setting carries over between components, and
     * fill is always BOTH. The container's layout must be a GridBagLayout, or the cast below
     * throws ClassCastException.
     */
    public static void addToGridBag(Container container, Component comp,
			  int gridx, int gridy, int gwidth, int gheight, double wx, double wy, Insets insets, int anchor)
    {
      GridBagConstraints gbc;

      gbc = new GridBagConstraints();

      // A null value keeps the GridBagConstraints default of zero insets.
      if (insets != null) {
        gbc.insets = insets;
      }

      gbc.fill   = GridBagConstraints.BOTH;
      gbc.anchor = anchor;

      gbc.gridx      = (int) gridx;
      gbc.gridy      = (int) gridy;
      gbc.gridwidth  = (int) gwidth;
      gbc.gridheight = (int) gheight;
      gbc.weightx    = (double) wx;
      gbc.weighty    = (double) wy;

      ((GridBagLayout) container.getLayout()).setConstraints(comp, gbc);
      container.add(comp);
    }    
    
    
    /**
     * pr√ºft, ob das Rechteck vollstaendig auf mindestens einem Bildschirm sichtbar ist.
     * @param boundingBox, welche wir vollstaendig auf einem Bildschirm sehen wollen
     * @return wenn vollstaendig sichtbar, true, sonst false
     */
    public static boolean isVisibleOnScreen(Rectangle boundingBox){
    	
    	// GraphicsEnvironment erzeugen 
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // GraphicsDevice-Array erzeugen
        GraphicsDevice[] gd = ge.getScreenDevices();
        // Anzahl der verf√ºgbaren Bildschirmger√§te durchlaufen
        for (int i = 0; i < gd.length; i++) {
            // Uses each screen's bounds in virtual desktop coordinates. The box counts only if
            // both its top-left and bottom-right corners lie in the same screen, edges included.
            // Example: on a screen at 0,0 sized 1920x1080, the box 100,100,1820x980 ends at 1920
            // and passes, but width 1821 fails. A box split across two adjoining screens is
            // rejected.
            Rectangle bounding = gd[i].getDefaultConfiguration().getBounds();
            if ( (bounding.x <= boundingBox.x  ) && (bounding.x + bounding.width  >= boundingBox.x  )
            		&& (bounding.y <= boundingBox.y  ) && (bounding.y + bounding.height >= boundingBox.y  ) 
            		&& (bounding.x <= boundingBox.x + boundingBox.width) && (bounding.x + bounding.width  >= boundingBox.x + boundingBox.width)
            		&& (bounding.y <= boundingBox.y + boundingBox.height) && (bounding.y + bounding.height >= boundingBox.y + boundingBox.height)    
            		){
            	return true;
            }
        }
    	
    	// Also reached when the environment reports no screen devices.
    	return false;
    }
    

    
    
    /**
     * Writes x,y,width,height without spaces, which is the format parseRectangle reads back.
     */
    public static String rectangleToString(Rectangle rectangle){
    	StringBuilder sb = new StringBuilder();
    	sb.append(rectangle.x);
    	sb.append(",");
    	sb.append(rectangle.y);
    	sb.append(",");
    	sb.append(rectangle.width);
    	sb.append(",");
    	sb.append(rectangle.height);
    	
    	return sb.toString();
    }
    
    
    
    /**
     * Needs at least four comma-separated integers, and any extra parts are ignored. Fewer parts
     * throw ArrayIndexOutOfBoundsException, and space-padded or non-numeric parts throw
     * NumberFormatException.
     */
    public static Rectangle parseRectangle(String rectangle){
    	String[] s =rectangle.split(",");
    	int x = Integer.parseInt(s[0]);
    	int y = Integer.parseInt(s[1]);
    	int w = Integer.parseInt(s[2]);
    	int h = Integer.parseInt(s[3]);
    	return new Rectangle(x, y, w, h);
    }
    
    
    
    /**
     * Returns the top-left point that centers child over parent, offset by parent's own position.
     * Example: a parent at 100,50 sized 800x600 with a 200x100 child gives 100+300=400 and
     * 50+250=300. A child larger than the parent lands left of or above it.
     */
    public static Point centerOfContainer(Container parent, Container child){
    	if(parent ==null || child==null) return new Point(0,0);
    	int midX = parent.getBounds().x + (parent.getBounds().width - child.getBounds().width)/2;
    	int midY = parent.getBounds().y + (parent.getBounds().height - child.getBounds().height)/2;
        return new Point(midX, midY);
    }
    
    
    
    /**
     * Same arithmetic as centerOfContainer on plain rectangles, but without the null guard.
     */
    public static Point centerOfRectangle(Rectangle parent, Rectangle child){
    	int midX = parent.x + (parent.width - child.width)/2;
    	int midY = parent.y + (parent.height - child.height)/2;
        return new Point(midX, midY);
    }
    

    public XmlVariable(String n, String v){
    	name=n;
    	value=v;
    }
    
    
    
    /**
     * Reads the Description and Value children that toElement writes. If either child is missing,
     * getChild returns null and the getText call throws NullPointerException.
     */
    public XmlVariable(Element el){
    	Element desc = el.getChild("Description");
    	Element val = el.getChild("Value");
		name=desc.getText();
		value=val.getText();
    }
    
    
    public String getName() {
		return name;
	}

	
    public void setName(String name) {
		this.name = name;
	}

	
    public String getValue() {
		return value;
	}

	
	public void setValue(String value) {
		this.value = value;
	}

	
	/**
	 * A null name or value produces an empty child, which the Element constructor later reads back
	 * as an empty string, not null.
	 */
	public Element toElement(){
    	Element element;
    	element = new Element("Var");
    	addChildText(element, "Description", name);
    	addChildText(element, "Value", value);
    	return element;
    }
    
    
	/**
	 * Reads one Java-serialized object and casts it, so a stream holding another type fails with
	 * ClassCastException. The stream is left open for the caller.
	 */
	public static PublicKey readPublicKey(final InputStream is) throws IOException, ClassNotFoundException {
        final ObjectInputStream ois = new ObjectInputStream(is);
        return (PublicKey) ois.readObject();
    }
	
	
	/**
	 * Returns the new child so that callers can nest further elements under it.
	 */
	public static Element addChild(Element parent, String name){
		Element e = new Element(name);
		parent.addContent(e);
		return e;
	}
	
	
	/**
	 * Stores true or false as text, which getChildBoolean reads back.
	 */
	public static Element addChildBoolean(Element parent, String name, boolean value){
		Element e = new Element(name);
		e.setText(""+value);
		parent.addContent(e);
		return e;
	}
	

	/**
	 * Stores decimal text that getChildInt parses back.
	 */
	public static Element addChildInt(Element parent, String name, int value){
		Element e = new Element(name);
		e.setText(""+value);
		parent.addContent(e);
		return e;
	}
	
	
	public static Element addChildLong(Element parent, String name, long value){
		Element e = new Element(name);
		e.setText(""+value);
		parent.addContent(e);
		return e;
	}
	
	
	/**
	 * Stores the absolute path, so getChildFile rebuilds the same File whatever the working
	 * directory is at load time. A null value leaves the element empty, and an empty element reads
	 * back as a File for the empty path rather than the default.
	 */
	public static Element addChildFile(Element parent, String name, File value){
		Element e = new Element(name);
		if(value!=null) e.setText(value.getAbsolutePath());
		parent.addContent(e);
		return e;
	}
	
	
	/**
	 * A null value leaves the element empty, so getChildString later returns an empty string
	 * instead of its default.
	 */
	public static Element addChildText(Element parent, String name, String value){
		Element e = new Element(name);
		if(value!=null) e.setText(value);
		parent.addContent(e);
		return e;
	}
	
	
	/**
	 * Collects the elId texts under each rootName child and hands them to the widget. Any
	 * exception is swallowed, including one from a null parent or widget.
	 */
	public static void applyChildText(Element parent, String rootName, String elId, GroupSettingsPanel widget){
		try{
			ArrayList<String> arrayLi =getChildTexts(parent, rootName, elId);			
			widget.setGroups(arrayLi);
		}catch(Exception e){
		}
	}
	
	
	/**
	 * Only a missing child gives the default; an empty child yields a File for the empty path.
	 */
	public static File getChildFile(Element parent, String name, File defaultValue){
		try{
			String txt = parent.getChildText(name);
			if(txt==null) return defaultValue;
			File f = new File(parent.getChildText(name));
			return f;
		}catch(Exception e){
		}
		return defaultValue;
	}
	
	
	/**
	 * Returns the text untrimmed. A null parent throws inside the try and also yields the default.
	 */
	public static String getChildString(Element parent, String name, String defaultValue){
		try{
			String txt = parent.getChildText(name);
			if(txt==null) return defaultValue;
			return txt;
		}catch(Exception e){
		}
		return defaultValue;
	}
	
	
	/**
	 * A missing child passes null to setText, which clears the field.
	 */
	public static void fillTextField(Element xmlEl, String elId, JTextComponent textField){
		try{
		textField.setText(xmlEl.getChildText(elId));
		}catch(Exception e){
		}
	}
	

	/**
	 * A missing child, surrounding whitespace or an out-of-range number all make parseInt throw,
	 * so each returns the default. Example: "42" gives 42, while "4.2" gives defaultVal.
	 */
	public static int getChildInt(Element parent, String name, int defaultVal){
		try{
			return Integer.parseInt(parent.getChildText(name));
		}catch(Exception e){
		}
		return defaultVal;
	}
	
	
	/**
	 * Unlike the integer readers, parseDouble trims whitespace, so " 1.5 " reads as 1.5. Null or
	 * unparsable text gives the default.
	 */
	public static double getChildDouble(Element parent, String name, double defaultVal){
		try{
			return Double.parseDouble(parent.getChildText(name));
		}catch(Exception e){
		}
		return defaultVal;
	}
	
	
	/**
	 * Same rules as getChildInt, but across the long range.
	 */
	public static long getChildLong(Element parent, String name, long defaultVal){
		try{
			return Long.parseLong(parent.getChildText(name));
		}catch(Exception e){
		}
		return defaultVal;
	}
	
	
	/**
	 * Returns null when the file is missing or is a directory, the parsed document on success, and
	 * otherwise an empty Document. On a parse failure with a sibling .bak file, the broken file is
	 * deleted and the backup is loaded by recursion. That call in turn looks for its own .bak
	 * sibling.
	 */
	public static Document loadDocument(File file){
		AppUtils.ensureTempDir();
		SAXBuilder parser = new SAXBuilder();
		// Starts as an empty Document, so an IOException while opening the file still returns a
		// non-null result.
		Document xmlRoot = new Document();
		
		if(!file.exists()){
			AppUtils.traceLog("loadXML "+file+" not exists. :(");
			return null;
		}
		
		if(file.isDirectory()){
			AppUtils.traceLog("loadXML "+file+" ist ein Verzeichnis. :(");
			return null;
		}
		
		try{
		    InputStream inStream = wrapGzipStream(new FileInputStream(file));
		    try{
		        xmlRoot = parser.build(inStream);
		    }catch(Exception ex){
		    	// Backup Config laden, falls vorhanden
		    	File fBack = new File(file.getAbsoluteFile()+".bak");
		    	if(fBack.exists()){
		    		file.delete();
		    		System.out.println("Load backup: "+fBack.getAbsolutePath());
		    		return loadDocument(fBack);
		    	}
		    	AppUtils.logException(ex);
		    }
		}catch(IOException ex){
			AppUtils.logException(ex);
		}
		return xmlRoot;
	}
	
	
	/**
	 * prueft, ob der inStream in gzip-Format vorliegt und wrappt den Stream ggf. mit GZIPInputStream
	 * @param inStream
	 * @return Stream wrappen, oder nicht
	 * @throws IOException
	 */
	public static InputStream wrapGzipStream(InputStream inStream) throws IOException{
		// A capacity of 2 matches the two signature bytes that are peeked and pushed back.
		PushbackInputStream pb = new PushbackInputStream(inStream, 2 ); //we need a pushbackstream to look ahead
		byte[] signature = new byte[2];
		pb.read( signature ); //read the signature
		pb.unread( signature ); //push back the signature to the stream
		if( signature[ 0 ] == (byte) 0x1f && signature[ 1 ] == (byte) 0x8b ) //check if matches standard gzip magic number
		    return new GZIPInputStream(pb); //okay but run gzip
		else 
		    return pb; //if not nothing happens, stream needs to be reused for normal inputstream
	}

	
	/**
	 * Parses without validation, with external DTD loading and external entities switched off. It
	 * reads the file directly, so unlike loadDocument it neither unpacks gzip nor falls back to a
	 * .bak file. Failures are logged and yield an empty Document.
	 */
	public static Document loadDocumentNonValidating(File file){
		AppUtils.ensureTempDir();
		SAXBuilder parser = new SAXBuilder(XMLReaders.NONVALIDATING);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document xmlRoot = new Document();
		try{
			xmlRoot = parser.build(file);
		}catch(Exception ex){
			AppUtils.logException(ex);
		}
		return xmlRoot;
	}
	
	
	/**
	 * Any failure is logged and returns null, whereas the file loaders return an empty Document.
	 */
	public static Document parseDocument(InputStream inStream){
		Document xmlRoot = null;
		try{
			inStream = wrapGzipStream(inStream);
			AppUtils.ensureTempDir();
			SAXBuilder parser = new SAXBuilder();
			xmlRoot = parser.build(inStream);
		}catch(Exception ex){
			AppUtils.logException(ex);			
		}
		return xmlRoot;
	}
	
	
	/**
	 * Synchronized on the class, so concurrent saves in this JVM run one at a time. The document
	 * is written to name.tmp; any existing target is moved to name.tmp2, .tmp is renamed into
	 * place, and .tmp2 is deleted. Each rename is tried up to 21 times, 50 ms apart. When
	 * withBAckup is set, the target has already become name.bak by then, replacing the older
	 * backup, so the .tmp2 step finds nothing to move.
	 */
	public static synchronized boolean saveDocument(File targetxml, boolean gzipCompression, boolean withBAckup, Document xmlRoot){
		OutputStream outStream = null;
		if(!targetxml.getParentFile().exists())
			targetxml.getParentFile().mkdirs();
		try{
			AppUtils.ensureTempDir();			

			// XML Backup Datei anlegen
	    	try{
	    		if(withBAckup && targetxml.exists()){
	    			File fBackup = new File(targetxml.getAbsolutePath()+".bak");
	    			// If the old backup cannot be deleted, the target stays where it is and the
	    			// later .tmp2 swap handles it.
	    			if(!fBackup.exists())
	    				targetxml.renameTo(fBackup);
	    			else if(fBackup.delete())
	    				targetxml.renameTo(fBackup);
	    		}
	    	}catch(Exception ex){
	    		AppUtils.logException(ex);
	    		ex.printStackTrace();
	    	}
	    	
	    	
			// Leftovers from an interrupted earlier save are removed so that the renames below do
			// not collide with them.
			File temp_target = new File(targetxml.getAbsolutePath()+".tmp");
			temp_target.delete();
			File temp_target2 = new File(targetxml.getAbsolutePath()+".tmp2");
			temp_target2.delete();
			if(gzipCompression){
				outStream = new GZIPOutputStream(new FileOutputStream(temp_target));
			}else
				outStream = new FileOutputStream(temp_target);
			
			XMLOutputter outputter = new XMLOutputter();
			Format format = outputter.getFormat();
			/*
			 * XML etwas kompakter speichern 
			 */
			format.setTextMode(Format.TextMode.TRIM);
			// TRIM strips leading and trailing whitespace from text, so values saved with
			// surrounding spaces read back trimmed.
			format.setIndent("\t");
			format.setLineSeparator("\r\n");
			// Output goes to a byte stream, so XMLOutputter encodes the bytes in this charset as
			// well as naming it in the declaration.
			format.setEncoding("utf-8");
			outputter.setFormat(format);			
			
			outputter.output( xmlRoot, outStream );
			
			// Closed before the renames so that the gzip trailer is written and the file is
			// released. The finally block covers paths that throw earlier.
			outStream.close();
			int timeOut=0;
			// Moves the current file aside, giving up with false after 21 failed attempts while
			// the new content stays in .tmp.
			while(targetxml.exists()){
				if(targetxml.renameTo(temp_target2)) break;
				else{ timeOut++; if(timeOut>20) return false; Thread.sleep(50); }
			}
			
			timeOut=0;
			while(true){
				if(temp_target.renameTo(targetxml)) break;
				else{ timeOut++; if(timeOut>20) {
					// Renames the moved-aside copy back so that the previous content reappears
					// under the target name.
					temp_target2.renameTo(targetxml);
					return false;
				} Thread.sleep(50); }				
			}
			
			temp_target2.delete();
			
			return true;
		}catch(Exception ex){
			AppUtils.logException(ex);
		}finally{
		    try{
		    	if(outStream!=null) outStream.close();
		    }catch(IOException ex){}
		}
		return false;
	}
	
	
	/**
	 * Decrypts with the caller's already initialized Cipher while parsing, without a gzip check or
	 * backup fallback. Every failure is passed to rethrow unchanged instead of being logged.
	 */
	public static Document loadEncryptedDocument(File file, Cipher cipher){
		try{
			final SAXBuilder parser = new SAXBuilder();
			final CipherInputStream cis = new CipherInputStream(new FileInputStream(file),cipher);
			Document xmlRoot = new Document();
			xmlRoot = parser.build(cis);
			return xmlRoot;
		}catch(Throwable t){
			throw rethrow(t);
		}
	}
	

	/**
	 * Uses the same parser settings as loadDocumentNonValidating. Fetch and parse errors are
	 * logged and yield an empty Document.
	 */
	public static Document loadDocumentFromUrl(URL file){
		AppUtils.ensureTempDir();
		SAXBuilder parser = new SAXBuilder(XMLReaders.NONVALIDATING);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document xmlRoot = new Document();
		try{
			xmlRoot = parser.build(file);
		}catch(Exception ex){
			AppUtils.logException(ex);
		}
		return xmlRoot;
	}
	
	
	/**
	 * The cast requires an https URL; any other scheme throws ClassCastException, which is not
	 * caught here. The header value is used as given, so callers pass the already Base64-encoded
	 * user:password string. Connection errors return null, while parse errors return an empty
	 * Document.
	 */
	public static Document loadDocumentWithAuth(URL url, String base64encodedUsernameAndPassword) {
		Document xmlRoot = null;
		try {
		    final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		    connection.setRequestProperty("Authorization", "Basic " + base64encodedUsernameAndPassword);
		    InputStream inStream = connection.getInputStream();
			AppUtils.ensureTempDir();
			SAXBuilder parser = new SAXBuilder(XMLReaders.NONVALIDATING);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlRoot = new Document();
			try{
				xmlRoot = parser.build(inStream);
			}catch(Exception ex){
				AppUtils.logException(ex);
			}
			return xmlRoot;
		} catch (IOException e) {
			AppUtils.logException(e);
			return null;
		}

	
	}
	
	
	/**
	 * Boolean.parseBoolean accepts "true" in any case and maps every other present text to false,
	 * so a malformed value gives false rather than the default.
	 */
	public static boolean getChildBoolean(Element parent, String name, boolean defaultVal){
		try{
			String txt = parent.getChildText(name);
			if(txt==null)return defaultVal;
			return Boolean.parseBoolean(txt);
		}catch(Exception e){
		}
		return defaultVal;
	}
	
	
	/**
	 * Writes one wrapper element holding a rootName child per item, in list order, for String,
	 * Integer, Long and File items. Items of any other type are logged and skipped. A null list
	 * adds nothing, not even the wrapper.
	 */
	public static void addChildList(Element root, String name, String rootName, List liste){
		if(liste==null) return;
		Element parent = new Element(name);
		for(int i=0;i<liste.size();i++){
			if(liste.get(i) instanceof String)
			addChildText(parent, rootName, (String)liste.get(i));
			else if(liste.get(i) instanceof Integer)
				addChildInt(parent, rootName, (Integer)liste.get(i));
			else if(liste.get(i) instanceof Long)
				addChildLong(parent, rootName, (Long)liste.get(i));
			else if(liste.get(i) instanceof File)
				addChildFile(parent, rootName, (File)liste.get(i));
			else AppUtils.traceLog("Unknown Type "+liste.get(i).getClass());
		}				
		root.addContent(parent);
	}
	
	
	/**
	 * Each entry becomes a rootName element with Key and Value children. Keys must be Strings, or
	 * passing them to addChildText throws ClassCastException. Entries with another value type are
	 * logged, and continue leaves them out. Unlike addChildList, a null map still adds an empty
	 * wrapper. Entry order follows the HashMap.
	 */
	public static void addChildMap(Element root, String name, String rootName, HashMap map){
		Element parent = new Element(name);
		if(map!=null){
			for(Map.Entry<String,?> entry:(Set<Map.Entry<String, ?>>)map.entrySet()){
				Element root2 = new Element(rootName);
				addChildText(root2, "Key", entry.getKey());
				if(entry.getValue() instanceof String)
					addChildText(root2, "Value", (String)entry.getValue());
				else if(entry.getValue() instanceof Integer)
					addChildInt(root2, "Value", (Integer)entry.getValue());
				else if(entry.getValue() instanceof Long)
					addChildLong(root2, "Value", (Long)entry.getValue());
				else if(entry.getValue() instanceof File)
					addChildFile(root2, "Value", (File)entry.getValue());
				else {
					AppUtils.traceLog("Unknown Type "+entry.getValue().getClass());
					continue;
				}
				parent.addContent(root2);
			}
		}
		root.addContent(parent);		
	}
	
	
	/**
	 * Reverses addChildMap. Entries without a Key are skipped, a missing Value becomes an empty
	 * string, and the supplied parser decides the value types. A later duplicate key overwrites an
	 * earlier one. Both levels are looked up in parentRoot's namespace, and an absent wrapper
	 * gives an empty map.
	 */
	public static HashMap getChildMap(Element parentRoot, String name, String rootName, Parser parser){
		HashMap map = new HashMap();
		Element neuChild, neuChild2;
		neuChild = parentRoot.getChild(name, parentRoot.getNamespace());
		if(neuChild!=null){
			List li = neuChild.getChildren(rootName, parentRoot.getNamespace());
			for(Iterator child_it=li.iterator();child_it.hasNext();){
				neuChild2 = (Element) child_it.next();
				String key = getChildString(neuChild2, "Key", null);
				if(key==null) continue;
				String value = getChildString(neuChild2, "Value", "");
				map.put(key, parser.parse(value));
			}
		}
		return map;
	}
	
	
	/**
	 * liest eine String-Liste aus den Unterelementen eines Elements
	 * @param parentRoot, welcher die gesuchten Untereelemente enthaelt
	 * @param rootName, Name der Untereelemente, welche die Werte enthalten
	 * @param elId, Elemet, in dem der Wert steht
	 * @return ArrayList<String> die gelesene Liste, welche leer sein kann, wenn nix gefunden wurde
	 */
	public static ArrayList getChildTexts(Element parentRoot, String rootName, String elId){
		ArrayList list = new ArrayList();
		Element neuChild, neuChild2;
		List li;
		li = parentRoot.getChildren(rootName, parentRoot.getNamespace());
		for(Iterator child_it=li.iterator();child_it.hasNext();){
			neuChild = (Element) child_it.next();
			// Wrappers are matched in parentRoot's namespace, their children in the wrapper's own
			// namespace. Every matching elId child adds an untrimmed entry, so one wrapper may
			// contribute several.
			List li2 = neuChild.getChildren(elId, neuChild.getNamespace());
			for(Iterator child_it2=li2.iterator();child_it2.hasNext();){
				neuChild2 = (Element) child_it2.next();
				list.add(neuChild2.getText());
			}
		}
		return list;
	}
	

	/**
	 * dekodiert einen yEnc-kodierten Text in das Arbeitsverzeichnis der Datei
	 * 
	 * @param yEncString der yEnc-kodierte Text
	 * @param j die Datei, zu der der Text gehoert
	 * @return true, wenn die CRC32-Pruefsumme stimmt
	 */
	public static boolean decodeYEnc(String yEncString, DownloadFile j) throws IOException {
		File workingDir = j.getWorkingDir();
		int cur = 0;
		
		byte buffer[] = new byte[32768];
		char c;

		BufferedReader in = new BufferedReader( new StringReader( yEncString ) );
		String line = in.readLine();
		// Skips leading lines up to the =ybegin header, which stays in line for the name and part
		// lookups below.
		while ( line != null && ! line.startsWith("=ybegin") ) { line = in.readLine(); }

		if ( line == null ) 
		{
			FileLogger.appendLine(
				"Error while looking for start of a file.    "
				+ "\"=ybegin\"."
				, j.getDefaultFile(), true );
			return false; 
		}
		
		String local  = line;
		String fileName = null;
		int index = line.indexOf( "name=" );

		// The name runs from name= to the end of the line, so it may contain spaces. Example:
		// "=ybegin line=128 size=500 name=a b.bin" gives "a b.bin".
		if ( index >= 0 ) { fileName = local.substring( index + 5, local.length() ); }
		
		String outputItemPath;
		if ( fileName == null ) { outputItemPath = workingDir + "/" + "Unknown.blob"; }
		else { outputItemPath = workingDir + "/" + fileName; }
		
		// Rejects names whose canonical path leaves the working directory, such as a name with ../
		// segments that climb above it.
		if ( ! isInsideDirectory( new File( outputItemPath ), workingDir ) )
		{
			FileLogger.appendLine(
				"Error while handling file name \"" + fileName + "\".    "
				+ "The file would be placed outside of the working directory."
				, j.getDefaultFile(), true );
			return false;
		}
		
		// If the working directory cannot be created, the parent of the owner's download directory
		// is deleted and creation retried once, but only when that download directory is missing,
		// cannot be made, and its parent is empty. Every other case returns false. The owner must
		// be a DownloadJob2, or the cast throws.
		if (!workingDir.exists() && !workingDir.mkdirs()) {
			File essen = ((DownloadJob2) j.getOwner()).getDownloadDir();
			
			File stammOrdner = essen.getParentFile();
			if(!essen.exists() && stammOrdner.exists() && !essen.exists() && !essen.mkdir() && stammOrdner.listFiles().length==0){
				/*
				 * Falls das Verzeichnis nicht angelegt werden kann und das Elternverzeichnis 
				 * keine Dateien enthält, wird das Elternverzeichnis geloescht und erneut versucht, 
				 * das Arbeitsverzeichnis anzulegen
				 */
				stammOrdner.delete(); // Elternverzeichnis löschen
				if(!workingDir.mkdirs()) {
					AppUtils.traceLog("yEncDecode-1: Can't create "+workingDir.getAbsolutePath());
					return false;
				}
				AppUtils.traceLog("yEncDecode: Direcotry Rettung geglückt");
			}else{
				AppUtils.traceLog("yEncDecode-2: Can't create "+workingDir.getAbsolutePath());
				return false;			
			}

		}

		// Mode rw creates the file and keeps existing bytes, so parts written earlier stay in
		// place.
		RandomAccessFile out;
		
		// Then we go looking for the start of the part only skipping over lines.
		out = new RandomAccessFile( outputItemPath, "rw" );
		
		String part = null;
		// A part key on the header marks a multipart post. Without one, the file is truncated and
		// written from the start.
		part = extractKeyValue(line, "part");
		
		if ( part == null ) 
		{
			out.setLength( 0 );
		}
		else 
		{
			while ( line != null && ! line.startsWith("=ypart") ) { line = in.readLine(); }
			
			if ( line == null )
			{
				out.close();
				in.close();
				FileLogger.appendLine(
					"Error while handling a multipart file.  "
					+ "Could not locate line starting with \"=ypart\"."
					, j.getDefaultFile(), true );
					return false; 
			}
			// The =ypart begin value counts from 1, so the decrement below makes it a zero-based
			// offset. Example: begin=384001 seeks to 384000.
			long seekPos = Long.parseLong( extractKeyValue(line, "begin") );

			// this is the start, so is part 1
			--seekPos;
			
			// fill empty, if this is the next part before
			// the previous part downloaded or unrared
			if ( out.length() < seekPos )
			{ out.setLength( seekPos - 1 ); }
				
			out.seek( seekPos );			
		}
		
		// The first data line follows the header or the =ypart line. A leading ".." is reduced to
		// a single dot, undoing NNTP dot-stuffing.
		line = in.readLine();
		
		if(line.startsWith(".."))
			line=line.substring(1);
		// Serves as the escape flag: after an '=' the next character is decoded with the extra
		// offset.
		int unusedChars = 0;
		CRC32 crc = new CRC32();
		while (line != null && !line.startsWith("=yend")) {
			for (int i = 0; i < line.length(); i++) {
				c = line.charAt(i);
				if (c == '=') unusedChars = 1;
				else {
					// Each byte is the character minus 42, or minus 106 after an escape, and the
					// cast keeps the low 8 bits. Example: 'k' (107) gives 65, and an escaped '}'
					// (125) gives 19.
					buffer[cur++] = (byte) (unusedChars != 0 ? c - 106 : c - 42);
					// Full 32 KB buffers are written and added to the CRC as they fill, so the
					// buffer size stays fixed whatever the text length.
					if (cur == 32768) {
						out.write(buffer);
						crc.update(buffer);
						cur = 0;
					}
					unusedChars = 0;
				}
			}
			line = in.readLine();
			if (line != null && line.startsWith(".."))
				line=line.substring(1);
		}
		
		// Flushes the last partial buffer so that the CRC covers every byte decoded in this call.
		if (cur > 0) { out.write( buffer, 0, cur ); crc.update(buffer,0,cur); }
		
		out.close();
		in.close();
		
		long pcrc32 = -1;
		// Without an =yend trailer the decode counts as failed, even though the bytes were already
		// written.
		if ( line != null && line.startsWith( "=yend" ) )
		{
			pcrc32 = -1;
			String pcrc_32 = null;
			int ix, iy;
			
			// Prefers the part checksum pcrc32. Otherwise it searches " crc32=" with a leading
			// space so that the pcrc32 key cannot match. Values are hexadecimal: crc32=1a2b3c4d
			// parses to 439041101.
			pcrc_32 = extractKeyValue(line, "pcrc32");
			if ( pcrc_32 == null )
			{
				String local2= line;
				ix = local2.indexOf(" " + "crc32" + "=") + 1;
				iy = local2.indexOf(" ", ix);
				
				if ( iy == -1 ) { iy = local2.length(); }
				if ( ix >= 0 ) { pcrc_32 = local2.substring(ix + 6, iy); }
			}
			
			if ( pcrc_32 != null )
			{ pcrc32 = Long.parseLong(pcrc_32, 16); }
			
			// Compares against the CRC of this call's bytes only. A missing checksum leaves -1,
			// which getValue never returns, so the result is false.
			if(pcrc32 == crc.getValue()) return true;
		} else return false; 		
		
		return false;
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links, and appends a separator so
	 * that a sibling such as work2 is not taken as inside work. A path equal to dir itself does
	 * not count as inside.
	 */
	private static boolean isInsideDirectory(File file, File dir) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Returns the text after the first key= up to the next space or the end of the line, or null
	 * if key= is absent. Matching is by substring, so the key also matches at the end of a longer
	 * key. Example: "=ypart begin=1 end=384000" with key begin gives "1".
	 */
	private static String extractKeyValue(String line, String key) {
		String local2= line;
		int ix = local2.indexOf(key + "=");
		int iy = local2.indexOf(" ", ix);
		if ( iy == -1 ) { iy = local2.length(); }
		if ( ix >= 0 ) { return local2.substring(ix + key.length()+1, iy);
		}
		return null;
	}

	// wirft checked Exceptions weiter, ohne sie deklarieren zu muessen
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At call sites T is inferred as RuntimeException, so the cast is unchecked and the
		// original throwable propagates as it is. The return type only lets callers write throw
		// rethrow(t).
		throw (T) thrown;
	}
}
