/*
 * Table row for one NZB file of an upload job. The constructor links the file back to this node,
 * and renderCell, applyIcon, getColor and paintCell draw the row from the file's name, progress,
 * sizes, state and type. start, stop, pause and resume move the file among its owner's parts,
 * bounded by the count from the owner's tree node.
 */
package zentalia.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

public final class FileRowNode extends TableRowNode {
	zentalia.main.NzbFile file;

	public FileRowNode(Object obj, zentalia.main.NzbFile f) {

		super(zentalia.main.Defaults.FILE_NODE, obj);
		this.file = f;

		// Registers this node with the file, so the file and its row point at each other.
		this.file.setNode(this);
	}

	@Override
	public final void update() {

	}

	@Override
	public final void paint(Graphics g) {
	}

	public final zentalia.main.NzbFile getFile() {
		return file;
	}

	/**
	 * The argument is ignored; only this node's reference to its file is cleared.
	 */
	public final void detach(zentalia.main.NzbFile f) {
		this.file = null;
	}

	@Override
	public final zentalia.main.ArticleState getStatus() {
		// Any exception while reading the state, such as a null file after detach, is reported as
		// UNKNOWN.
		try {
			return file.getState();
		} catch (Exception ex) {
			return zentalia.main.ArticleState.UNKNOWN;
		}
	}

	@Override
	public final void renderCell(DefaultTableCellRenderer cell, int column,
			boolean isSelected) {
		switch (column) {
		case 1:

			// Downloads show their local file name; other files show the generated subject.
			if (file instanceof zentalia.main.DownloadFile) {
				cell.setText("    " + file.getLocalFile().getName());
				cell.setToolTipText(file.getLocalFile().getName());
			} else {
				cell.setText("    " + file.getGeneratedSubject());
				cell.setToolTipText(file.getGeneratedSubject());
			}
			break;
		case 2:
			String percent = zentalia.util.AppUtils.formatPercent(file
					.getPercent());
			cell.setText(percent);
			cell.setToolTipText(percent);
			break;
		case 3:
			cell.setText(zentalia.util.AppUtils.formatBytes(file
					.getTransferred())
					+ " / "
					+ zentalia.util.AppUtils.formatBytes(file.getSize()) + " ");
			cell.setToolTipText(zentalia.util.AppUtils.formatBytes(file
					.getTransferred())
					+ " / "
					+ zentalia.util.AppUtils.formatBytes(file.getSize()) + " ");
			break;
		case 4:
			// Outside processing and downloading the text is blanked, because the shared renderer
			// would otherwise keep the previous row's value.
			switch (getStatus()) {
			case PROCESS:
			case DOWNLOADING:
				cell.setText(file.getRemainingTime() + " ");
				cell.setToolTipText(file.getRemainingTime() + " ");
				break;
			default:
				cell.setText("");
				cell.setToolTipText("");
			}
			break;
		case 5:
			if (file.getGroups() != null) {
				String groups = zentalia.util.AppUtils.joinList(
						file.getGroups(), ", ");
				cell.setText(groups);
				cell.setToolTipText(groups);
			} else {
				cell.setText("not loaded");
				cell.setToolTipText("not loaded");
			}
			break;
		case 6:
			zentalia.main.EmailAddress returnAddress = file.getReturnAddress();
			cell.setText(returnAddress.formatAddress());
			cell.setToolTipText(returnAddress.formatAddress());
			break;
		}
	}

	@Override
	public final boolean applyIcon(CellView cell) {
		// The superclass icon logic goes first, then the selection icon; only after those does the
		// state choose the icon, and the result is always true.
		if (super.applyIcon(cell)) {
			return true;
		}
		if (super.applyIconIf(cell, file.isSelected())) {
			return true;
		}
		Color foregroundColor = Color.blue;

		switch (getStatus()) {
		case PROCESS:
		case DOWNLOADING:
		case HEADERCHECKING:
			cell.setIcon(Icons.ACTIVE);
			break;
		case COMPLETE:
		case DOWNLOADED:
			cell.setIcon(Icons.COMPLETE);
			break;
		case INCOMPLETE:
			cell.setIcon(Icons.INCOMPLETE);
			break;

		case ERROR:
			cell.setIcon(Icons.ERROR);
			break;

		case NOT_FOUND:
		case YENC_DECODE_ERROR:
			cell.setIcon(Icons.NOT_FOUND);
			break;

		case PAR2_BREAK:
			cell.setIcon(Icons.PAR2_BREAK);
			break;

		case BLOCKED:
			cell.setIcon(Icons.BLOCKED);

			break;

		case HEADERCHECKED:
			cell.setIcon(Icons.HEADERCHECKED);
			break;

		case WAIT_FOR_HEADERCHECK:
			cell.setIcon(Icons.WAIT_FOR_HEADERCHECK);
			break;
		case READY_FOR_DOWNLOADING:
		case READY:
			cell.setIcon(Icons.READY);
			break;
		// States without a mapping are logged and drawn with the READY icon.
		default:
			zentalia.util.AppUtils.traceLog("RendererTreeMainWindow Filenode "
					+ this.getStatus());
			cell.setIcon(Icons.READY);
		}

		return true;
	}

	@Override
	public final void setChecked(boolean value) {

		// Checking selects the file immediately; unchecking does not touch the selection here but
		// hands a CollapseConfirm for this node to a new WorkerThread.
		if (value == true) {
			file.setSelected(true);
		} else {
			new zentalia.main.WorkerThread("Zuklappen von einer Datei", true, 1, new CollapseConfirm(this));
		}
	}

	@Override
	public final void insertChild(TableRowNode node, int index) {
		// The child must be a PartNodeRow, otherwise the cast throws ClassCastException; its part
		// replaces the file's item at the given index.
		zentalia.main.Part part = ((PartNodeRow) node).getPart();

		file.replaceItem(index, part);
	}

	@Override
	public final Color getColor() {
		try {
			if (file instanceof zentalia.main.DownloadFile)
				return zentalia.main.AppConfig.PANEL_COLOR;
			else {
				return zentalia.main.AppConfig.BUTTON_COLOR;
			}
		} catch (Exception ex) {

		}
		return zentalia.main.AppConfig.BUTTON_COLOR;
	}

	@Override
	public final void paintCell(DefaultTableCellRenderer renderer, Graphics g) {

		// The track is 4 pixels high, at y 20 to 23, running from x 12 to width minus 5. The fill
		// is (width minus 17) times percent / 100 long, so at width 217 and 50 percent it ends at
		// x 112, and at 100 percent it reaches the track end.
		int y = 20;
		int margin = 5;
		int width = renderer.getSize().width;
		int offset = 12;

		int paddingOffset = renderer.getSize().width - 17;

		g.setColor(zentalia.main.AppConfig.ACCENT_COLOR);
		g.drawLine(offset, 20, width - margin, y);
		g.drawLine(offset, 21, width - margin, y + 1);

		g.drawLine(offset, 22, width - margin, y + 2);
		g.drawLine(offset, 22 + 1, width - margin, y + 2 + 1);
		g.setColor(zentalia.main.AppConfig.WARN_COLOR);
		int proz = (int) (paddingOffset * (file.getPercent() / 100.0));

		g.drawLine(offset, 20, proz + offset, y);
		g.drawLine(offset, 21, proz + offset, y + 1);

		g.drawLine(offset, 22, proz + offset, y + 2);
		g.drawLine(offset, 22 + 1, proz + offset, y + 2 + 1);

	}

	@Override
	public final void start() {
		// Moves the file to the larger of index minus 1 and the tree node count; for example,
		// index 5 with count 2 gives 4.
		int downLimit = file.getIndex() - 1;
		int upperLimit = file.getOwner().getTreeNode().getCount();

		if (downLimit >= upperLimit) {
			upperLimit = downLimit;
		}

		file.getOwner().movePart(upperLimit, file);
	}

	@Override
	public final void stop() {
		// Moves the file to the smaller of index plus 1 and parts minus 1 minus the count; for
		// example, index 3 with 10 parts and count 2 gives 4.
		int downLimit = file.getIndex() + 1;

		int upperLimit = file.getOwner().countParts() - 1
				- file.getOwner().getTreeNode().getCount();

		if (downLimit < upperLimit) {
			upperLimit = downLimit;
		}

		file.getOwner().movePart(upperLimit, file);
	}

	@Override
	public final void pause() {
		// The target is the larger of 0 and the tree node count.
		int downLimit = 0;
		int upperLimit = file.getOwner().getTreeNode().getCount();
		if (downLimit >= upperLimit) {
			upperLimit = downLimit;
		}

		file.getOwner().movePart(upperLimit, file);
	}

	@Override
	public final void resume() {
		// Moves the file to the smaller of parts minus 1 and parts minus 1 minus the count, for
		// example 7 for 10 parts and count 2.
		int downLimit = file.getOwner().countParts() - 1;

		int upperLimit = file.getOwner().countParts() - 1
				- file.getOwner().getTreeNode().getCount();

		if (downLimit < upperLimit) {
			upperLimit = downLimit;
		}

		file.getOwner().movePart(upperLimit, file);
	}

	/**
	 * Opens a log dialog titled with the owner's name, showing the whole text of the owner's log
	 * file.
	 */
	@Override
	public final void attach(zentalia.gui.MainWindow parent) {
		(new LogDialog(parent, zentalia.main.LanguageKey.WB_DIALOG_LOG_LOGAUFTRAG.getText() + ": " + file.getOwner().getName(), zentalia.util.AppUtils.readFileText(file.getOwner().getLogFile()))).setVisible(true);
	}

	@Override
	public final void setAction(zentalia.main.action.ActionBase handler) {
		// Double dispatch: the handler receives both this row and its file.
		handler.handleNode(this, file);
	}
}
