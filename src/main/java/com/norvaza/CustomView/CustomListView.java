package com.norvaza.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose size is set by the screen: setCustomWidth fixes its width, setCustomHeight is
 * the most height it may take, so inside a scrolling page it grows to show all its rows up to
 * that height instead of scrolling on its own.
 */
public class CustomListView extends ListView {

	private int customHeight = -1;
	private int customWidth = -1;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomHeight(int height) {
		this.customHeight = height;
		requestLayout();
	}

	public void setCustomWidth(int width) {
		this.customWidth = width;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (customWidth >= 0)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(customWidth, MeasureSpec.EXACTLY);
		if (customHeight >= 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					Math.min(customHeight, MEASURED_SIZE_MASK), MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
