/*
 * A modal dialog that searches a remote index for postings, pages through the results and lets the
 * user send group requests and missing-posting reports. The constructor builds the search row,
 * filter bar, page navigation, scrolling result list and bottom buttons, then fills the group
 * combo through loadGroups. The search button calls applyFilters, which resets offset and captures
 * the query and filter parameters, and then search, which builds the request from offset, pageSize
 * and those parameters and rebuilds the page combo and result rows. The page listeners change
 * offset directly and call search again, and the updating flag makes PageSelectListener ignore the
 * change events that search causes while it refills the page combo. Both network methods return
 * false and do nothing while AppConfig.EXTRA_FEATURE is off.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import zentalia.main.AppConfig;
import zentalia.main.LanguageKey;
import zentalia.util.AppUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;

import app.widgets.XmlVariable;
import app.widgets.TextContextMenu;
import app.settings.MessageDialogs;
import app.ui.Button;
import app.ui.HtmlLabel;
import app.ui.RememberedDialog;

/** Indexsuche nach Postings. */
public final class SearchDialog extends RememberedDialog
{
    /** Panel für die Suchergebnisse. */
    private JPanel resultsPanel;

    /** Ergebnisse in Scrollpane. */
    private JScrollPane resultsScroll;

    /** Feld für den Suchbegriff. */
    private JTextField searchField;

    /** Anzeige des angezeigten Bereichs der Ergebnisse. */
    private JLabel pageLabel;

    /** Offset für die Suche. */
    int offset = 0;

    /** Seitengrösse für die Suche. */
    int pageSize = 30;

    /** Suchanfrage. */
    private String query;

    /** Anzahl gefundener Postings. */
    protected int total;

    /** Auswahl der Seite. */
    JComboBox pageCombo;

    /** Auswahl der News-Gruppe. */
    private JComboBox groupCombo;

    /** Wird die GUI gerade aktualisiert? */
    protected boolean updating;

    /** Größenfilter, minimale Größe. */
    private JLabel minSizeLabel;

    /** Größenfilter, maximale Größe. */
    private JLabel maxSizeLabel;

    /** Maximales Alter. */
    private JLabel maxAgeLabel;

    /** Eingabefeld minimale Größe. */
    private JSpinner minSizeSpinner;

    /** Eingabefeld maximales Alter. */
    private JSpinner maxAgeSpinner;

    /** Eingabefeld maximale Größe. */
    private JSpinner maxSizeSpinner;

    /** Übernommener Filter für minimale Größe. */
    private String minSizeParam = "";
    
    /** Übernommener Filter für maximale Größe. */
    private String maxSizeParam = "";
    
    /** Übernommener Filter für maximales Alter. */
    private String maxAgeParam  = "";

    /** Label Filter News-Gruppe. */
    private JLabel groupFilterLabel;

    /** Such-URL. */
    String url;
    
    /** Such-Button. */
    Button searchButton;

    /**
     * Konstruktor.
     * @param frame Eltern-Fenster
     */
    public SearchDialog(JFrame frame)
    {
        super(frame, LanguageKey.WB_GUI_SEARCH_TITLE, "GuiSearch");

        // So, nun wieder wir selbst. Wir gehen schön der Reihe nach und bauen unsere GUI zusammen.
        setModal(true);
        setResizable(true);
        setLayout(new BorderLayout());
        // The dialog opens at 1000 by 700 pixels and cannot be shrunk below 600 by 400.
        setBounds(100, 100, 1000, 700);
        setMinimumSize(new Dimension(600, 400));

        // Hauptpanel
        JPanel mp = new JPanel(new GridBagLayout());
        add(mp, BorderLayout.CENTER);
        mp.setBorder(new EmptyBorder(10, 10, 0, 10));

        // Insets
        Insets i = new Insets(2, 5, 2, 5);
        Insets bi = new Insets( 30, 5, 2, 5);

        // Löschen-Button.
        Button ed = new Button(this, LanguageKey.WB_BTN_LOESCHEN);
        ed.addActionListener(new ClearButtonListener(this));

        searchButton = new Button(this, LanguageKey.WB_BTN_SUCHEN);
        // The Enter key in the search field triggers this same listener through doClick, so a new
        // search always applies the filters before it runs.
        searchButton.addActionListener(new SearchButtonListener(this));

        // Eingabefeld für den Suchbegriff.
        searchField = new JTextField("");

        // Text-Kontextmenü hinzufügen. Hebt sonst keiner auf.
        new TextContextMenu(searchField);

        // Auf Enter eine Suche starten.
        searchField.addKeyListener(new SearchFieldKeyListener(this));

        // Panel für Suchzeile und Button.
        JPanel sp = new JPanel(new GridBagLayout());
        XmlVariable.addToGrid(mp, sp, 0, 0, 1000, 1, 0.7D, 0.0D, new Insets(5, 5, 5, 5));
        XmlVariable.addToGridBag(sp, searchField, 0, 0, 700, 1, 0.7D, 0.0D, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_START);
        XmlVariable.addToGridBag(sp, searchButton, 700, 0, 100, 1, 0.1D, 0.0D, new Insets(5, 5, 5, 5), GridBagConstraints.LINE_START);

        // Filterleiste.
        FlowLayout filterLayout = new FlowLayout();
        filterLayout.setAlignment(FlowLayout.LEFT);
        JPanel filterPanel = new JPanel(filterLayout);
        XmlVariable.addToGrid(mp, filterPanel, 0, 1, 1000, 1, 0.7D, 0.0D, new Insets(0, 5, 5, 5));

        minSizeLabel = new JLabel(LanguageKey.WB_GUI_SEARCH_LBL_MIN_SIZE.getText());
        filterPanel.add(minSizeLabel);
        minSizeSpinner = new JSpinner();
        minSizeSpinner.setPreferredSize(new Dimension(60, 20));
        // The "#" pattern shows whole numbers without grouping separators.
        minSizeSpinner.setEditor(new JSpinner.NumberEditor(minSizeSpinner, "#"));
        SpinnerNumberModel minModel = new SpinnerNumberModel();
        minModel.setStepSize(new Integer(1));
        minModel.setMinimum(new Integer(0));
        // Values range from 0 to 1,000,000,000 and start at 0, which applyFilters treats as no
        // filter.
        minModel.setMaximum(new Integer(1000000000));
        minModel.setValue(new Integer(0));
        minSizeSpinner.setModel(minModel);
        filterPanel.add(minSizeSpinner);

        maxSizeLabel = new JLabel("   " + LanguageKey.WB_GUI_SEARCH_LBL_MAX_SIZE.getText());
        filterPanel.add(maxSizeLabel);
        maxSizeSpinner = new JSpinner();
        maxSizeSpinner.setPreferredSize(new Dimension(60, 20));
        maxSizeSpinner.setEditor(new JSpinner.NumberEditor(maxSizeSpinner, "#"));
        SpinnerNumberModel maxModel = new SpinnerNumberModel();
        maxModel.setStepSize(new Integer(1));
        maxModel.setMinimum(new Integer(0));
        maxModel.setMaximum(new Integer(1000000000));
        // As with the minimum, 0 here means the maximum size is not sent.
        maxModel.setValue(new Integer(0));
        maxSizeSpinner.setModel(maxModel);
        filterPanel.add(maxSizeSpinner);
        
        maxAgeLabel = new JLabel( "  " + LanguageKey.WB_GUI_SEARCH_LBL_MAX_AGE.getText());
        filterPanel.add(maxAgeLabel);
        maxAgeSpinner = new JSpinner();
        maxAgeSpinner.setPreferredSize(new Dimension(60, 20));
        maxAgeSpinner.setEditor(new JSpinner.NumberEditor(maxAgeSpinner, "#"));
        SpinnerNumberModel maxAgeModel = new SpinnerNumberModel();
        maxAgeModel.setStepSize(new Integer(1));
        maxAgeModel.setMinimum(new Integer(0));
        maxAgeModel.setMaximum(new Integer(1000000000));
        // 0 means the age filter is left out of the request.
        maxAgeModel.setValue(new Integer(0));
        maxAgeSpinner.setModel(maxAgeModel);
        filterPanel.add(maxAgeSpinner);

        groupFilterLabel = new JLabel("   " + LanguageKey.WB_GUI_SEARCH_LBL_GROUP_FILTER.getText());
        filterPanel.add(groupFilterLabel);
        groupCombo = new JComboBox();
        groupCombo.setMaximumSize(new Dimension(220, 20));
        filterPanel.add(groupCombo);

        // Panel für Seitenauswahl.
        FlowLayout pl = new FlowLayout();
        pl.setAlignment(FlowLayout.RIGHT);
        JPanel pp = new JPanel(pl);
        pageLabel = new JLabel();
        pp.add(pageLabel);

        // Button für vorherige Seite.
        JButton b = new JButton("<");
        b.addActionListener(new PrevPageListener(this));
        pp.add(b);

        // Auswahl der Seite.
        pageCombo = new JComboBox();
        // PageSelectListener turns the chosen page into offset as (page - 1) * pageSize, so page 3
        // gives 60 with the default size of 30.
        pageCombo.addItemListener(new PageSelectListener(this));
        pp.add(pageCombo);

        // Button für nächste Seite.
        b = new JButton(">");
        // NextPageListener adds pageSize to offset and caps it at total. PrevPageListener
        // subtracts pageSize and stops at 0.
        b.addActionListener(new NextPageListener(this));
        pp.add(b);
        XmlVariable.addToGrid(mp, pp, 0, 2, 1000, 1, 0.7D, 0.0D, new Insets(5, 5, 5, 5));

        // Leerzeile
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(30, 5));

        // Liste für Suchergebnisse vorbereiten. Eigentliche Befüllung erfolgt nach Suche.
        resultsPanel = new JPanel(new GridBagLayout());
        resultsScroll = new JScrollPane(resultsPanel);
        // A permanent vertical scrollbar keeps the content width the same whether or not the
        // results overflow. Each scroll step moves 20 pixels.
        resultsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        resultsScroll.getVerticalScrollBar().setUnitIncrement(20);
        XmlVariable.addToGrid(mp, resultsScroll, 0, 4, 1000, 1, 1.0D, 0.9D, null);

        // Panel für Liste: Hinzufügen
        FlowLayout al = new FlowLayout();
        al.setAlignment(FlowLayout.LEFT);
        JPanel ap = new JPanel(al);
        XmlVariable.addToGrid(mp, ap, 0, 5, 1000, 1, 1.0D, 0.1D, null);

        // Button für Gruppenanfrage.
        Button groupRequestButton = new Button(this, LanguageKey.WB_GUI_SEARCH_BTN_GROUP_REQUEST);
        groupRequestButton.addActionListener(new DialogActionOne(this));
        ap.add(groupRequestButton);

        // Unten: Schließen-Button.
        JPanel np = new JPanel();
        add(np, BorderLayout.SOUTH);
        np.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        // Es reicht auch erstmal nur ein Schließen
        b = new Button(this, LanguageKey.WB_BTN_FENSTER_SCHLIESSEN);
        b.addActionListener(new DialogCloseListener2(this));

        // Gruppen in Auswahl laden
        loadGroups();

        np.add(b);
        repaint();
        placeOver(MainWindow.getInstance());
    }

    /**
     * Führt eine Suche nach Postings durch
     * @return Erfolg der Suche
     */
    final boolean search()
    {
        // Nur, wenn aktiviert.
        if(!AppConfig.EXTRA_FEATURE)
            return false;

        // Anfrage an den Index
        try
        {
            // The address is kept in the field so reportMissingPosting can send the last search
            // along. Every parameter after the decoded base starts with an ampersand.
            url = new String(AppConfig.decodeBase64("aHR0cHM6Ly9pbmRleC5qYmluZG93bi5uZXQvYXBpLz9hcGlrZXk9MDc4YzlhNTVmZDJmYWE0ODNlZDhjYWI3NjY3OWFkMDI="));
            // The query is URL-encoded as UTF-8. The filter strings are empty when unset, so they
            // add nothing. If applyFilters has not run yet, query is null, encoding it throws, and
            // the outer catch returns false.
            url += "&t=search" +
                "&extended=1" +
                "&q=" + URLEncoder.encode(query, "UTF-8") +
                "&offset=" + offset + "&limit=" + pageSize +
                minSizeParam + maxSizeParam + maxAgeParam + ((NewsGroup)groupCombo.getSelectedItem()).getDisplayName();

            URL eurl = new URL(url);
            // A failed load or an unreadable answer throws into the outer catch, which clears
            // updating and returns false.
            Document doc = XmlVariable.loadDocumentWithAuth(eurl, "bm4yMDE0OjIwMTRubjIwMTQ=");
            // Invalider Server?
            Element root = doc.getRootElement();
            // While updating is set below, the page combo's refill events are ignored by
            // PageSelectListener.
            if(root != null)
            {
                // Wird gerade aktualisiert. Schmeisst gerne Aenderungsevents fuer die Page-Auswahl.
                updating = true;

                // Informationen über die Anfrage.
                Element channel = root.getChild("channel");
                // The response element in the attributes namespace carries the offset and total
                // that the server reports for this request.
                Element response = channel.getChild("response",
                    Namespace.getNamespace("newsnab", "http://www.newznab.com/DTD/2010/feeds/attributes/"));
                String offs = response.getAttributeValue("offset");
                String total = response.getAttributeValue("total");
                int offset = 0;
                // This local offset hides the field. It stays 0 if the attribute is missing or not
                // a number, and after the increment it is 1-based for display. For example, server
                // offset 30 with pageSize 30 gives endOffset 60 and a first row number of 31.
                try { offset = Integer.parseInt(offs); } catch(Exception e) {}
                int endOffset = offset + pageSize;
                offset++;

                // Anzahl gefundener Uploads merken.
                this.total = Integer.parseInt(total);
                // The number of pages is total / pageSize + 1. For example, 65 results at 30 per
                // page give 2 + 1 = 3 pages, and 0 results still give one page.
                int pages = (this.total / pageSize) + 1;

                // Seitenauswahl befuellen
                DefaultComboBoxModel model = (DefaultComboBoxModel)pageCombo.getModel();
                // Removing and adding elements fires selection events. Those events are ignored
                // because updating is true.
                model.removeAllElements();
                for(int i = 1; i < pages + 1; i++)
                    model.addElement(new PageItem(this, i));

                // Die aktuelle Seite wählen (Änderungsereignisse werden währenddessen ignoriert)
                int pagenum = this.offset / pageSize;
                // The page to select comes from the field offset, not from the server's value.
                // Field offset 60 gives pagenum 2 and selects page 3.
                model.setSelectedItem(new PageItem(this, (pagenum + 1)));
                // The end of the shown range is clamped to total. With offset 60, pageSize 30 and
                // total 65, the label reads "61 - 65 / 65".
                endOffset = endOffset > this.total ? this.total : endOffset;

                // Wir geben mal Text aus
                pageLabel.setText(offset + " - " + endOffset + " / " + this.total);

                // Jede Zeile eigene Postable referenzieren.
                @SuppressWarnings("unchecked")
                List<Element> items = channel.getChildren("item");
                // j counts the added result rows and also serves as their grid row index.
                int j = 0;

                // Weitere Informationen, die wir auswerten.
                long size;
                String time;
                String group;
                String poster;
                String password;
                String files;
                String guid;
                Insets i = new Insets(5, 5, 2, 5);
                Date date;

                // Postables einreihen
                resultsPanel.removeAll();
                for(Element item : items)
                {
                    // Resetting per item keeps values from the previous item when an attribute is
                    // missing.
                    size = 0;
                    time = "";
                    group = "";
                    poster = "";
                    password = "";
                    files = "";
                    guid = "";

                    // Zusatzinformationen ermitteln.
                    @SuppressWarnings("unchecked")
                    List<Element> attrs = item.getChildren("attr",
                        Namespace.getNamespace("newsnab", "http://www.newznab.com/DTD/2010/feeds/attributes/"));
                    for(Element attr : attrs)
                    {
                        SearchColumn attrName;
                        String attrValue;
                        try
                        {
                            // An attribute name that is not a SearchColumn constant throws in
                            // valueOf, as does a non-numeric size. Either exception is logged, and
                            // only that attribute is skipped.
                            attrName = SearchColumn.valueOf(attr.getAttributeValue("name"));
                            attrValue = attr.getAttributeValue("value");
                            switch (attrName)
                            {
                                case size:
                                    size = Long.parseLong(attrValue);
                                    break;
                                case usenetdate:
                                    time = attrValue;
                                    break;
                                case group:
                                    group = attrValue;
                                    break;
                                case poster:
                                    poster = attrValue;
                                    break;
                                case password:
                                    password = attrValue;
                                    break;
                                case files:
                                    files = attrValue;
                                    break;
                                case guid:
                                    guid = attrValue;
                                    break;
                                default:
                                    continue;
                            }
                        }

                        catch(Exception e) { AppUtils.logException(e); }
                    }

                    // Titel- und Linkinformationen ermitteln.
                    Element title = item.getChild("title");
                    Element linkNode = item.getChild("link");
                    // The date is parsed with English day and month names in the "EEE, dd MMM yyyy
                    // HH:mm:ss Z" form. If an item has no usenetdate, time is empty, the parse
                    // throws, and the whole search returns false.
                    SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                    date = df.parse(time);

                    // Postable erstellen.
                    long ages = new Date().getTime() - date.getTime();
                    // The age in milliseconds is divided down to days. For example, 129,600,000 ms
                    // is 1.5 days, which "##0.0" formats as "1.5".
                    double agef = (float)ages / 1000.0f / 24.0f / 60.0f / 60.0f;
                    DecimalFormat format = new DecimalFormat("##0.0");

                    // Here offset is the running 1-based row number. Even numbers get a light grey
                    // background and odd ones none, so rows alternate from 31 plain to 32 grey on
                    // page two.
                    PostingPanel posting = new PostingPanel(this, offset, title.getValue(), size,
                        new URL(linkNode.getValue()), date, format.format(agef), group, poster, files,
                        password, offset % 2 == 0 ? new Color(220, 220, 220) : null, guid);
                    XmlVariable.addToGrid(resultsPanel, posting, 0, j, 2, 1, 1.0D, 1.0D, i);

                    j++;
                    offset++;
                }

                // Wenn nichts gefunden wurde, Meldung ausgeben
                if(j == 0)
                {
                    // With no items, a message and a report button take rows 0 and 1, which leaves
                    // j at 2.
                    HtmlLabel nothingFound = new HtmlLabel(this, LanguageKey.WB_GUI_SEARCH_LBL_NOTHING_FOUND);
                    XmlVariable.addToGrid(resultsPanel, nothingFound, 0, j++, 2, 1, 1.0D, 1.0D, i);

                    // Button um ein fehlendes Posting zu melden
                    Button missingButton = new Button(this, LanguageKey.WB_GUI_SEARCH_BTN_MISSING_POSTING);
                    missingButton.addActionListener(new DialogActionTwo(this));
                    JPanel smp = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    smp.add(missingButton);
                    XmlVariable.addToGrid(resultsPanel, smp, 0, j++, 2, 1, 1.0D, 1.0D, i);
                }

                // Ergebnisse mit Leerzeilen auffuellen um steht's die gleiche Hoehe zu erhalten.
                j--;
                // After the decrement, empty labels are added for rows j through 4 when fewer than
                // six rows were added, so the list keeps a minimum height. With six or more
                // results the loop adds nothing.
                for(int k = j; k < 5; k++)
                {
                    JLabel ll = new JLabel();
                    XmlVariable.addToGrid(resultsPanel, ll, 0, k, 2, 1, 1.0D, 1.0D, i);
                }

                // Dialog neu aufbauen und das ganze noch ein mal neuzeichnen und wir sind fertig.
                revalidate();
                // The repaint follows revalidate so the replaced rows are drawn after the new
                // layout.
                repaint();
            }
        }

        catch(Exception e) { updating = false; return false; }
        // updating is cleared on success and in the catch, so page selection works again after any
        // search that reaches this method's end.
        updating = false;
        return true;
    }

    /**
     * Ermittelt alle verfügbaren Gruppen der Suchmaschine und
     * befüllt die zugehörige Kombobox.
     * @return true bei Erfolg
     */
    private boolean loadGroups()
    {
        // When the feature switch is off, the group combo stays empty.
        if(!AppConfig.EXTRA_FEATURE)
            return false;

        try
        {
            // The t=caps request returns a document whose groups element lists the available
            // groups.
            URL eurl = new URL(new String(AppConfig.decodeBase64("aHR0cHM6Ly9pbmRleC5qYmluZG93bi5uZXQvYXBpLz9hcGlrZXk9MDc4YzlhNTVmZDJmYWE0ODNlZDhjYWI3NjY3OWFkMDI=")) + "&t=caps");
            Document doc = XmlVariable.loadDocumentWithAuth(eurl, "bm4yMDE0OjIwMTRubjIwMTQ=");
            Element root = doc.getRootElement();
            if(root != null)
            {
                // updating is not cleared in this method. After the constructor, page-selection
                // events stay ignored until the first search finishes.
                updating = true;

                Element channel = root.getChild("groups");
                List<Element> groups = channel.getChildren("group");
                DefaultComboBoxModel model = (DefaultComboBoxModel)groupCombo.getModel();

                // The first entry is the all-groups choice with an empty parameter. As the first
                // element of the model, it becomes the initial selection.
                model.addElement(new NewsGroup(this, "-- " + LanguageKey.WB_GUI_SEARCH_LBL_ALL_GROUPS.getText() + " --", ""));
                for(Element group : groups)
                {
                    String groupname = group.getAttributeValue("name");
                    // Every occurrence of "alt.binaries." is shortened to "a.b." in the parameter,
                    // so "alt.binaries.test" yields "&group=a.b.test", while the full name stays
                    // the label.
                    model.addElement(new NewsGroup(this, groupname, "&group=" + groupname.replace("alt.binaries.", "a.b.")));
                }
            }
        }

        catch(Exception e) {  return false; }

        return true;
    }

    /**
     * Übernimmt die Filter-Änderungen für die nächste Suche.
     */
    public final void applyFilters()
    {
        // A new filter set always starts again at the first page.
        offset = 0;
        query = searchField.getText();

        // The spinners use Integer number models, so their values cast directly to Integer.
        int min = (Integer)minSizeSpinner.getValue();
        int max = (Integer)maxSizeSpinner.getValue();
        int maxage = (Integer)maxAgeSpinner.getValue();

        // Aktuelle Filter speichern (Größen in MB, Parameter in Bytes)
        if(min != 0)
            minSizeParam = "&minsize=" + ((long)min << 10 << 10);
        else
            minSizeParam = "";

        // Sizes are entered in megabytes and sent in bytes. Shifting left by 10 twice multiplies
        // by 1,048,576, so 5 becomes 5,242,880. Casting to long first keeps the maximum of
        // 1,000,000,000 from overflowing int.
        if(max != 0)
           maxSizeParam = "&maxsize=" + ((long)max << 10 << 10);
        else
            maxSizeParam = "";

        // The age value is sent unchanged.
        if(maxage != 0)
           maxAgeParam = "&maxage=" + maxage;
        else
            maxAgeParam = "";
    }

    /**
     * Fragt eine neue News-Gruppe an und meldet das Ergebnis.
     * @param dialog Der Suchdialog
     */
    static void requestGroup(SearchDialog dialog)
    {
        GroupRequestDialog requestDialog = new GroupRequestDialog(dialog);
        String group;
        // The input is read only after showDialog returns true. A null or empty group sends
        // nothing and shows no message.
        if(requestDialog.showDialog() && (group = requestDialog.getInput()) != null && !group.isEmpty())
        {
            // Starting with "false" means a failed post, whose exception is swallowed, leads to
            // the failure message.
            String result = "false";
            try
            {
                // The subject is built from a decoded prefix plus "Group Request!". It is
                // URL-encoded as UTF-8 together with the group name.
                result = AppUtils.postForm(AppConfig.decodeBase64("aHR0cHM6Ly9pbmRleC5qYmluZG93bi5uZXQvaW5kZXhtYWlsZXIucGhw"),
                    "subject=" + URLEncoder.encode(AppConfig.decodeBase64("W0pCaW5Eb3duLU1haWxlcl0g") + "Group Request!", "UTF-8")
                    + "&Group=" + URLEncoder.encode(group, "UTF-8"),
                    "bm4yMDE0OjIwMTRubjIwMTQ=", false);
            }
            catch(Exception e) {}

            // Any response text that contains "true" anywhere counts as success.
            if(result.indexOf("true") != -1)
            {
                MessageDialogs.showMessage(dialog, LanguageKey.WB_GUI_SEARCH_REQUEST_SUCCESSFUL_TITLE,
                    LanguageKey.WB_GROUP_REQUEST_SUCCESSFUL_MESSAGE, 400, 60, 1);
                return;
            }
            MessageDialogs.showMessage(dialog, LanguageKey.WB_GUI_SEARCH_REQUEST_FAIL_TITLE,
                LanguageKey.WB_GROUP_REQUEST_FAIL_MESSAGE, 400, 80, 0);
        }
    }

    /**
     * Anfragen sind immer erlaubt.
     * @param dialog Der Suchdialog
     * @param flag Wird nicht ausgewertet
     * @return immer true
     */
    static boolean confirmRequest(SearchDialog dialog, boolean flag)
    {
        // Both parameters are ignored.
        return true;
    }

    /**
     * Meldet ein fehlendes Posting zur letzten Suche und zeigt das Ergebnis an.
     * @param dialog Der Suchdialog
     */
    static void reportMissingPosting(SearchDialog dialog)
    {
        MissedReleaseDialog reportDialog = new MissedReleaseDialog(dialog);
        String params;
        // buildQuery's result is appended as is after an ampersand. The last search address from
        // url is encoded and sent as SearchString. If no search has set url, encoding null throws,
        // and the failure message is shown.
        if(reportDialog.askConfirmation() && (params = reportDialog.buildQuery()) != null && !params.isEmpty())
        {
            String result = "false";
            try
            {
                result = AppUtils.postForm(AppConfig.decodeBase64("aHR0cHM6Ly9pbmRleC5qYmluZG93bi5uZXQvaW5kZXhtYWlsZXIucGhw"),
                    "subject=" + URLEncoder.encode(AppConfig.decodeBase64("W0pCaW5Eb3duLU1haWxlcl0g") + "Missed Release!", "UTF-8")
                    + "&" + params + "&SearchString=" + URLEncoder.encode(dialog.url, "UTF-8"),
                    "bm4yMDE0OjIwMTRubjIwMTQ=", false);
            }
            catch(Exception e) {}

            // As with group requests, success means the reply contains "true" somewhere.
            if(result.indexOf("true") != -1)
            {
                MessageDialogs.showMessage(dialog, LanguageKey.WB_GUI_SEARCH_REQUEST_SUCCESSFUL_TITLE,
                    LanguageKey.WB_GROUP_REQUEST_SUCCESSFUL_MESSAGE, 400, 60, 1);
                return;
            }
            MessageDialogs.showMessage(dialog, LanguageKey.WB_GUI_SEARCH_REQUEST_FAIL_TITLE,
                LanguageKey.WB_GROUP_REQUEST_FAIL_MESSAGE, 400, 80, 0);
        }
    }
}
