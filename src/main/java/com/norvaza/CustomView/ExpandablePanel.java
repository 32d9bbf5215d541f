package com.norvaza.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical panel whose first child is its handle: a tap on the handle shows or hides the other
 * children. It starts collapsed.
 */
public class ExpandablePanel extends LinearLayout {

	private boolean expanded = false;

	public ExpandablePanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0)
			return;
		showContent(false);
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent(!expanded);
			}
		});
	}

	private void showContent(boolean show) {
		expanded = show;
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).setVisibility(show ? VISIBLE : GONE);
	}
}
