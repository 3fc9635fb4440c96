/*
 * Loads the application's settings once, when the class is first used, and publishes them as
 * static fields. An RSA-encrypted XML file is looked for beside the jar, then in the data
 * directory under the home folder; its values override the built-in defaults. Build flags and the
 * version come from a plain XML classpath resource. Every Swing font default is replaced with a
 * plain menu font, and fixed colours, limits and directories are set. Later steps read fields set
 * earlier: the data directory needs DATA_DIR_NAME, the version text needs VERSION, and both size
 * limits need DEBUG.
 */
package zentalia.main;

import com.apple.eawt.Application;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import zentalia.gui.Icons;

import zentalia.util.AppUtils;

import org.jdom2.Document;
import org.jdom2.Element;

import app.widgets.XmlVariable;

import compat.BASE64Decoder;

public class AppConfig {
    /**
     * Field initializers run in textual order, so this array and KEY_RESOURCE_PATH are decoded
     * before the static block reads them. The static block reads index 0 for a file beside the jar
     * and index 1 for a file in the home data directory.
     */
    public static final String[] CANDIDATE_FILE_NAMES = {decodeBase64("bWFpbi5kbGw="), decodeBase64("SkJpbkRvd24ua2V5"), decodeBase64("SkJpblVwLmtleQ==")};
    /**
     * Classpath resource holding the public key that decrypts the settings file.
     */
    public static final String KEY_RESOURCE_PATH = decodeBase64("L2piaW5kb3duL21haW4vamJpbmRvd24ueHRz");
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final String DATA_DIR_NAME;
    public static final String[] LISTED_ENTRIES;
    public static final String NOTICE_TEXT;
    public static final String REFERENCE_TEXT;
    public static final String APP_NAME;
    public static final boolean EXTENDED_MODE;
    public static final boolean STANDARD_FEATURE;
    public static final String NAME_SUFFIX;
    public static final boolean OPTIONAL_FEATURE;
    public static final String LABEL_PREFIX;
    public static final boolean EXTRA_FEATURE;
    public static final ImageIcon DEFAULT_ICON;
    /**
     * The only settings field here that is not final. It is chosen after DATA_DIR_NAME has its
     * final value.
     */
    public static File dataFile;

    public static final boolean DEBUG;
    public static final boolean TRACE;
    public static final boolean NNTP_DEBUG;
    private static double VERSION;
    public static final long BUILD;
    private static ReleaseStage VERSION_TYPE;
    private static long VERSION_TYPE_NUMBER;
    public static final boolean DAILY_BUILD;
    public static final int[] FLAGS;
    public static final Language LANGUAGE;
    public static final String STATIC_TEXT;
    public static final String PORTAL_TEXT;
    public static final String BULLETIN_TEXT;
    public static String versionText;
    public static final long CACHE_LIMIT;
    public static final String THIRD_PARTY_DIR;
    public static final Color ACCENT_COLOR;
    public static final Color OK_COLOR;
    public static final Color WARN_COLOR;
    public static final int MAX_SIZE;
    public static final String TITLE;
    public static final String BASE_DIR;
    public static final String NZB_DIR;
    public static final Color HIGHLIGHT_COLOR;
    public static final Color BACKGROUND_COLOR;
    public static final String DOWNLOAD_DIR;
    public static final Color PANEL_COLOR;
    public static final Color BUTTON_COLOR;

    static {
        // Built-in defaults. They stay in effect when no settings file exists, and they survive
        // any step that fails before the matching value is read.
        String dirName = ".jbin";
        String[] entryList = null;
        String referenceText = null;
        String noticeText = null;
        String appName = "JBinUp";
        boolean extendedMode = false;
        boolean standardFeature = true;
        String nameSuffix = "";
        String labelPrefix = "";
        boolean optionalFeature = false;
        ImageIcon icon = Icons.APP_ICON;
        boolean extraFeature = false;

        try {
            InputStream is = MainClass.class.getResourceAsStream(KEY_RESOURCE_PATH);
            Cipher cipher;
            (cipher = Cipher.getInstance("RSA", "SunJCE")).init(2, XmlVariable.readPublicKey(is));
            File cfgFile;
            if (!(cfgFile = new File(Settings.getJarDirectory() + "/" + CANDIDATE_FILE_NAMES[0])).exists()) {
                // The fallback path is resolved with the default directory name, because the
                // settings that could rename it have not been read yet.
                cfgFile = new File(Settings.resolveHomeDirectory(dirName) + "/" + CANDIDATE_FILE_NAMES[1]);
            }

            if (cfgFile.exists()) {
                Document doc;
                Element root;
                String entryText;
                // Splits the entry on commas, so "a,b" becomes ["a","b"]. If the element is
                // absent, LISTED_ENTRIES stays null rather than an empty array.
                if ((entryText = XmlVariable.getChildString(root = (doc = XmlVariable.loadEncryptedDocument(cfgFile, cipher)).getRootElement(), decodeBase64("T25seVNlcnZlcnM="), null)) != null) {
                    entryList = entryText.split(",");
                }

                referenceText = XmlVariable.getChildString(root, decodeBase64("UmVuZXdVUkw="), null);
                noticeText = XmlVariable.getChildString(root, decodeBase64("RXhwaXJlVGV4dA=="), null);
                // Each lookup passes the current value as its default, so a missing element leaves
                // that setting unchanged.
                appName = XmlVariable.getChildString(root, decodeBase64("UHJvZHVjdE5hbWU="), appName);
                dirName = XmlVariable.getChildString(root, decodeBase64("V29ya2luZ0Rpck5hbWU="), dirName);
                extendedMode = XmlVariable.getChildBoolean(root, decodeBase64("R1ppcA=="), false);
                standardFeature = XmlVariable.getChildBoolean(root, decodeBase64("U2hvd0xvYWRLZXk="), true);
                nameSuffix = XmlVariable.getChildString(root, decodeBase64("VXBkYXRlQ2hlY2tTdWZmaXg="), nameSuffix);
                // A non-empty prefix gets a trailing space so it can go straight before a name:
                // "X" becomes "X ". An empty prefix stays empty.
                if (!(labelPrefix = XmlVariable.getChildString(root, decodeBase64("RWRpdGlvbg=="), labelPrefix)).isEmpty()) {
                    labelPrefix += " ";
                }

                XmlVariable.getChildBoolean(root, decodeBase64("U2hvd0RvbmF0aW9u"), true);
                optionalFeature = XmlVariable.getChildBoolean(root, decodeBase64("U2hvd1ByZXZpZXc="), false);
                extraFeature = XmlVariable.getChildBoolean(root, decodeBase64("U2VhcmNo"), false);
                String iconPath;
                if ((iconPath = XmlVariable.getChildString(root, decodeBase64("SWNvblVSTA=="), null)) != null && !iconPath.isEmpty()) {
                    // The path is resolved against the classpath, not the file system.
                    icon = new ImageIcon(AppConfig.class.getResource(iconPath));
                }
            }
        } catch (Exception ex) {
            // Reading stops at the first failure. Values read before that point are kept, and the
            // ones after it keep their defaults.
            ex.printStackTrace();
        } finally {
            // Assigning in finally gives each blank static final exactly one value, whether or not
            // the try threw. Java's definite-assignment rules require this.
            DATA_DIR_NAME = dirName;
            LISTED_ENTRIES = entryList;
            NOTICE_TEXT = noticeText;
            REFERENCE_TEXT = referenceText;
            APP_NAME = appName;
            EXTENDED_MODE = extendedMode;
            STANDARD_FEATURE = standardFeature;
            NAME_SUFFIX = nameSuffix;
            OPTIONAL_FEATURE = optionalFeature;
            LABEL_PREFIX = labelPrefix;
            DEFAULT_ICON = icon;
            EXTRA_FEATURE = extraFeature;
        }

        File archiveFile = new File(Settings.getJarDirectory() + "/" + DATA_DIR_NAME);
        // Precedence: an explicit workspace path, then the data directory beside the jar if it
        // exists, then the same name under user.home.
        if (MainClass.workspacePath != null) {
            dataFile = new File(MainClass.workspacePath);
        } else if (archiveFile.exists()) {
            dataFile = archiveFile;
        } else {
            dataFile = new File(System.getProperty("user.home") + "/" + DATA_DIR_NAME);
        }

        try {
            // Sets the macOS dock icon through the Apple extension API. Any Exception thrown here
            // is ignored.
            Application.getApplication().setDockIconImage(DEFAULT_ICON.getImage());
        } catch (Exception ex) {
        }

        Document buildDoc;
        Element buildRoot;
        // Missing elements fall back to the defaults given. An unreadable resource throws from
        // this static initializer, so the class fails to initialise.
        DEBUG = XmlVariable.getChildBoolean(buildRoot = (buildDoc = XmlVariable.parseDocument(AppConfig.class.getResourceAsStream("/zentalia/main/v"))).getRootElement(), "Debug", false);
        DAILY_BUILD = XmlVariable.getChildBoolean(buildRoot, "DailyBuild", false);
        TRACE = XmlVariable.getChildBoolean(buildRoot, "Trace", false);
        NNTP_DEBUG = XmlVariable.getChildBoolean(buildRoot, "NNTPDebug", false);
        VERSION = XmlVariable.getChildDouble(buildRoot, "Version", 1.0);
        BUILD = XmlVariable.getChildLong(buildRoot, "Build", 0L);
        // The text must equal a ReleaseStage constant name exactly. Anything else makes valueOf
        // throw IllegalArgumentException.
        VERSION_TYPE = ReleaseStage.valueOf(XmlVariable.getChildString(buildRoot, "VersionType", ReleaseStage.Beta.toString()));
        VERSION_TYPE_NUMBER = XmlVariable.getChildLong(buildRoot, "VersionTypeNumber", 0L);

        UIManager.put("ToggleButton.select", Color.WHITE);
        // Style 0 is Font.PLAIN. The font is taken from a fresh JMenu, so it follows the current
        // look and feel.
        Font menuFont = (new JMenu()).getFont().deriveFont(0);
        UIDefaults defaults = UIManager.getDefaults();
        Set entrySet = defaults.entrySet();
        Iterator it = entrySet.iterator();

        // apply the plain menu font to every UI font key
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() instanceof String) {
                String key;
                // Matches any String key containing ".font", such as "Label.font". Non-String keys
                // are skipped.
                if ((key = (String) entry.getKey()).indexOf(".font") != -1) {
                    UIManager.put(entry.getKey(), menuFont);
                }
            }
        }

        FLAGS = new int[]{63};
        LANGUAGE = Language.Deutsch;
        STATIC_TEXT = decodeBase64("cmVhZGVyLnNzbC1uZXdzLmluZm8=");
        PORTAL_TEXT = decodeBase64("aHR0cHM6Ly9iaWxsaW5nLmpiaW5kb3duLm5ldA==");
        BULLETIN_TEXT = decodeBase64("aHR0cHM6Ly93d3cuc3NsLW5ld3MuaW5mby9qYmluZG93bi1pbmZvLnBocA==");
        new DecimalFormat("v##0.0").format(VERSION).replace(",", ".");
        versionText = AppUtils.buildVersionString(VERSION, VERSION_TYPE.toString(), VERSION_TYPE_NUMBER, BUILD);
        // Debug builds allow ten times the limit: 100000 instead of 10000.
        CACHE_LIMIT = DEBUG ? 100000L : 10000L;
        THIRD_PARTY_DIR = Settings.getJarDirectory() + "3rdParty" + FILE_SEPARATOR;
        // Color(int) reads the low 24 bits as RGB and ignores the upper byte.
        ACCENT_COLOR = new Color(-2433825);
        OK_COLOR = Color.green;
        WARN_COLOR = new Color(-5984281);
        MAX_SIZE = DEBUG ? 40000 : 20000;
        TITLE = versionText + " (http://www.usenet-client.example" + ")";
        BASE_DIR = System.getProperty("user.home") + "/ZentaLia/";
        NZB_DIR = BASE_DIR + "/nzb/";
        HIGHLIGHT_COLOR = Color.orange;
        BACKGROUND_COLOR = Color.white;
        DOWNLOAD_DIR = BASE_DIR;
        PANEL_COLOR = new Color(250, 250, 250);
        BUTTON_COLOR = Color.white;
    }

    /**
     * Decodes with the platform default charset. It returns null if the decoder throws
     * IOException, so callers get null rather than an exception.
     */
    public static String decodeBase64(String encoded) {
        try {
            return new String((new BASE64Decoder()).decodeBuffer(encoded));
        } catch (IOException ex) {
            return null;
        }
    }
}
