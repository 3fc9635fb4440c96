/*
 * Lays out a viewport like ViewportLayout, but any Exception thrown during layout is logged and
 * not passed on. The owner argument is not stored.
 */
package zentalia.gui;

import java.awt.Container;

import javax.swing.ViewportLayout;

import zentalia.util.AppUtils;

/**
 * ViewportLayout, das Ausnahmen beim Layouten protokolliert
 */
final class SafeViewportLayout extends ViewportLayout {
	
	SafeViewportLayout(MainWindow owner) { }
	
	public final void layoutContainer(Container parent) {
		try {
			super.layoutContainer(parent);
		} catch (Exception e) { AppUtils.logException(e); }
	}
	
}
