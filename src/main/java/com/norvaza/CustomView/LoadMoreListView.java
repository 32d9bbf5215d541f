package com.norvaza.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks for more rows when it is scrolled to its end: it shows a loading row at
 * the bottom and calls its OnLoadMoreListener; the screen adds the rows and calls
 * onLoadMoreComplete, which hides the loading row again.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when the list has been scrolled to its last row. */
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsLoadingMore = false;
	private int mScrollState = SCROLL_STATE_IDLE;
	private ProgressBar mProgressBarLoadMore;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The loading row is a wrapper around a progress bar; hiding the bar collapses the row.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mProgressBarLoadMore = new ProgressBar(context);
		int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		footer.addView(mProgressBarLoadMore, lp);
		mProgressBarLoadMore.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a scroll by the user asks for more, not the first showing of a short list.
		if (mOnLoadMoreListener == null || mIsLoadingMore || visibleItemCount == 0
				|| mScrollState == SCROLL_STATE_IDLE)
			return;
		// The footer is counted in totalItemCount, so the end is reached when it comes into view.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getFooterViewsCount()) {
			mIsLoadingMore = true;
			mProgressBarLoadMore.setVisibility(View.VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	/** Ends the loading state started by reaching the end of the list. */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mProgressBarLoadMore.setVisibility(View.GONE);
	}
}
