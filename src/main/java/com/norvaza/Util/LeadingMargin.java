package com.norvaza.Util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a paragraph by a fixed width, so the text flows around an icon
 * placed at its top left (see FlowTextHelper). Lines after the first {@code lines} start at the
 * left edge again.
 */
public class LeadingMargin implements LeadingMarginSpan.LeadingMarginSpan2 {

	private final int lines;
	private final int margin;

	public LeadingMargin(int lines, int margin) {
		this.lines = lines;
		this.margin = margin;
	}

	/**
	 * "first" is true for the lines counted by getLeadingMarginLineCount.
	 */
	@Override
	public int getLeadingMargin(boolean first) {
		return first ? margin : 0;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
			int baseline, int bottom, CharSequence text, int start, int end,
			boolean first, Layout layout) {
		// Nothing is drawn in the margin; the icon view sits there.
	}

	@Override
	public int getLeadingMarginLineCount() {
		return lines;
	}
}
