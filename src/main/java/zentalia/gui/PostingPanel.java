/*
 * One search result row. The constructor keeps the posting's details and lays out a number label,
 * an HTML description, an optional password field and a Download button. The description holds the
 * date, age, size, groups, poster and file count. Text values are HTML-escaped before going into
 * the label, so markup characters in titles display literally. Clicking Download builds a download
 * job from the active download setting, the title, the typed password, the category and the NZB
 * link.
 */
package zentalia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import zentalia.main.DownloadJob2;
import zentalia.main.LanguageKey;
import zentalia.main.Settings;
import zentalia.util.AppUtils;

final class PostingPanel extends JPanel implements ActionListener {

	private Color background;
	private int number;
	private String title;
	private long sizeBytes;
	private URL nzbUrl;
	private Date postDate;
	private String groups;
	private String poster;
	private String fileCount;
	private String age;
	/**
	 * Package-private so PasswordFocusListener can change its opacity.
	 */
	JTextField passwordField;
	private String category;

	public PostingPanel(
			final SearchDialog dialog,
			final int number,
			final String title,
			final long sizeBytes,
			final URL nzbUrl,
			final Date postDate,
			final String age,
			final String group,
			final String poster,
			final String filesCount,
			final String comments,
			final Color background,
			final String categoryID) {
		super(new BorderLayout());

		this.number = number;
		this.title = title;
		this.sizeBytes = sizeBytes;
		this.nzbUrl = nzbUrl;
		this.postDate = postDate;
		this.groups = group;
		this.poster = poster;
		this.fileCount = filesCount;
		this.background = background;
		this.age = age;
		this.category = categoryID;



		// A null background keeps the default panel colour.
		if (this.background != null) {
			this.setBackground(this.background);
		}

		JLabel numLabel = new JLabel(number + ".");
		numLabel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		add(numLabel, BorderLayout.WEST);
		// Minute precision on a 24-hour clock; postDate must not be null when formatted below.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Build the description text
		String description = "<html>"
				+ "<br>"
				+ "<b>" + escapeHtml(this.title) + "</b>"
				+ "<br>" + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_DATE.getText() + ": "
				+ sdf.format(this.postDate)
				+ "  (" + escapeHtml(this.age) + " " + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_AGE.getText() + ")"
				+ "<br>" + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_SIZE.getText() + ": "
				+ AppUtils.formatBytes(this.sizeBytes)
				+ "<br>" + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_GROUPS.getText() + ": "
				+ escapeHtml(this.groups)
				+ "<br>" + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_POSTER.getText() + ": "
				+ escapeHtml(this.poster)
				+ "<br>" + LanguageKey.WB_GUI_SEARCH_POSTING_LBL_FILES_COUNT.getText() + ": " + escapeHtml(this.fileCount)
				+ "<br>"
				+ "</html>";

		// A panel to hold the title, date and extended description
		JPanel postDetails = new JPanel(new BorderLayout());

		// Transparent inner panels let the row's background colour show through; the same applies
		// to the password row and the button panel.
		postDetails.setOpaque(false);
		add(postDetails, BorderLayout.CENTER);


		final JLabel postDescriptionLabel = new JLabel(description);
		// The same HTML serves as the tooltip, so all details stay readable even when the 300x120
		// preferred size cuts the label off.
		postDescriptionLabel.setToolTipText(description);

		postDescriptionLabel.setPreferredSize(new Dimension(300, 120));
		postDetails.add(postDescriptionLabel, BorderLayout.CENTER);

		//JTextField password
		JPanel passwordRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		passwordRow.setOpaque(false);
		passwordRow.add(new JLabel(LanguageKey.WB_GUI_SEARCH_PASSWORD_OPTIONAL.getText() + ":"));

		passwordField = new JTextField();
		passwordField.setPreferredSize(new Dimension(200, 20));
		// Starts transparent to blend with the row; the focus listener makes it opaque while
		// focused.
		passwordField.setOpaque(false);

		passwordField.addFocusListener(new PasswordFocusListener(this));
		passwordRow.add(passwordField);

		postDetails.add(passwordRow, BorderLayout.SOUTH);

		// The button to kick off the download
		JButton downloadButton = new JButton("Download");
		downloadButton.addActionListener(this);

		FlowLayout flowLayout = new FlowLayout();

		JPanel buttonPanel = new JPanel(flowLayout);
		buttonPanel.setOpaque(false);
		buttonPanel.add(downloadButton);

		add(buttonPanel, BorderLayout.EAST);
	}

	private static String escapeHtml(final String text) {
		// String.valueOf turns null into the text "null", so a missing value shows that word
		// instead of throwing.
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length());
		// Escapes the five HTML-special characters; for example, Tom & Jerry <HD> becomes Tom
		// &amp; Jerry &lt;HD&gt;. Every other character is copied unchanged.
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The password is read at click time, so the latest typed text is used; an empty field
		// gives an empty string.
		DownloadJob2 job = new DownloadJob2(Settings.getActiveDownload(),
				title,
				passwordField.getText(),
				category,
				nzbUrl);
	}
}
