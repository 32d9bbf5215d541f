package com.norvaza.CustomView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout with a panel that slides up from the bottom over the main content.
 *
 * It holds exactly two children: the first is the main content, the second the sliding panel.
 * When collapsed only the top of the panel shows, down to the bottom of its drag view (set with
 * setDragView; the panel's top 68dp when none is set). The panel is dragged by its drag view,
 * and a tap on the drag view expands or collapses it unless the drag view is left to handle its
 * own touches (setEnableDragViewTouchEvents(true)). Expanded, the whole panel shows.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	/** Height of the collapsed panel when there is no drag view. */
	private static final int DEFAULT_PANEL_HEIGHT = 68; // dp
	private static final int DEFAULT_MIN_FLING_VELOCITY = 400; // dp per second

	private static final int STATE_COLLAPSED = 0;
	private static final int STATE_EXPANDED = 1;
	private static final int STATE_SLIDING = 2;

	/**
	 * Receives the panel's moves and its arrival in the expanded and collapsed positions.
	 * onPanelAnchored is part of the listener but this layout has no anchor point.
	 */
	public interface PanelSlideListener {
		/** slideOffset runs from 0 (collapsed) to 1 (expanded). */
		public void onPanelSlide(View panel, float slideOffset);

		public void onPanelCollapsed(View panel);

		public void onPanelExpanded(View panel);

		public void onPanelAnchored(View panel);
	}

	private final ViewDragHelper mDragHelper;
	private PanelSlideListener mPanelSlideListener;
	private View mDragView;
	private boolean mIsUsingDragViewTouchEvents;

	/** Visible height of the collapsed panel. */
	private int mPanelHeight;
	/** 0 = collapsed, 1 = expanded. */
	private float mSlideOffset;
	private int mSlideState = STATE_COLLAPSED;
	private boolean mFirstLayout = true;

	private boolean mDragViewHit;
	private float mInitialMotionX;
	private float mInitialMotionY;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float density = context.getResources().getDisplayMetrics().density;
		mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT * density + 0.5f);
		mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
		mDragHelper.setMinVelocity(DEFAULT_MIN_FLING_VELOCITY * density);
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	/**
	 * The view (inside the panel) by which the panel is dragged and which stays visible when the
	 * panel is collapsed.
	 */
	public void setDragView(View dragView) {
		mDragView = dragView;
		requestLayout();
	}

	/**
	 * true: taps on the drag view go to the drag view itself (its own click listener); false: a
	 * tap on the drag view expands or collapses the panel. Dragging works either way.
	 */
	public void setEnableDragViewTouchEvents(boolean enabled) {
		mIsUsingDragViewTouchEvents = enabled;
	}

	public boolean isExpanded() {
		return mSlideState == STATE_EXPANDED;
	}

	public void expandPane() {
		smoothSlideTo(1.0f);
	}

	public void collapsePane() {
		smoothSlideTo(0.0f);
	}

	private View getSlideableView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int getCollapsedTop() {
		return getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
	}

	private int getSlideRange() {
		View panel = getSlideableView();
		return panel == null ? 0 : Math.max(panel.getMeasuredHeight() - mPanelHeight, 0);
	}

	private int getPanelTop(float slideOffset) {
		return getCollapsedTop() - (int) (slideOffset * getSlideRange());
	}

	private void smoothSlideTo(float slideOffset) {
		View panel = getSlideableView();
		if (panel == null)
			return;
		if (mFirstLayout || !ViewCompat.isLaidOut(this)) {
			// Not laid out yet: take the position directly, the first layout places the panel.
			mSlideOffset = slideOffset;
			updateState();
			requestLayout();
			return;
		}
		if (mDragHelper.smoothSlideViewTo(panel, panel.getLeft(), getPanelTop(slideOffset))) {
			mSlideState = STATE_SLIDING;
			startSettling();
		} else {
			// Already there.
			mSlideOffset = slideOffset;
			updateState();
		}
	}

	/** Sets the state from the offset and tells the listener when it changed. */
	private void updateState() {
		int newState;
		if (mSlideOffset >= 1.0f)
			newState = STATE_EXPANDED;
		else if (mSlideOffset <= 0.0f)
			newState = STATE_COLLAPSED;
		else
			newState = STATE_SLIDING;
		if (newState == mSlideState)
			return;
		mSlideState = newState;
		View panel = getSlideableView();
		if (mPanelSlideListener == null)
			return;
		if (newState == STATE_EXPANDED)
			mPanelSlideListener.onPanelExpanded(panel);
		else if (newState == STATE_COLLAPSED)
			mPanelSlideListener.onPanelCollapsed(panel);
	}

	/** Moves the settling panel one step per animation frame until it arrives. */
	private final Runnable mSettleRunnable = new Runnable() {
		@Override
		public void run() {
			if (mDragHelper.continueSettling(true))
				ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, this);
		}
	};

	private void startSettling() {
		removeCallbacks(mSettleRunnable);
		ViewCompat.postOnAnimation(this, mSettleRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mFirstLayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);

		final int layoutWidth = widthSize - getPaddingLeft() - getPaddingRight();
		final int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);

		View panel = getSlideableView();
		if (panel != null) {
			LayoutParams lp = panel.getLayoutParams();
			int childHeightSpec;
			if (lp.height == LayoutParams.MATCH_PARENT)
				childHeightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
			else if (lp.height == LayoutParams.WRAP_CONTENT)
				childHeightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.AT_MOST);
			else
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			panel.measure(childWidthSpec, childHeightSpec);
		}
		if (getChildCount() > 0) {
			int mainHeight = Math.max(layoutHeight - (panel != null ? mPanelHeight : 0), 0);
			getChildAt(0).measure(childWidthSpec,
					MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int left = getPaddingLeft();
		final int top = getPaddingTop();
		if (getChildCount() > 0) {
			View main = getChildAt(0);
			main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
		}
		View panel = getSlideableView();
		if (panel == null)
			return;
		int panelTop = getPanelTop(mSlideOffset);
		panel.layout(left, panelTop, left + panel.getMeasuredWidth(),
				panelTop + panel.getMeasuredHeight());

		// The collapsed panel shows down to the bottom of the drag view. Its place inside the
		// panel is known only now; when it differs, measure and lay out again.
		int handleHeight = getDragViewBottom(panel);
		if (handleHeight > 0 && handleHeight != mPanelHeight) {
			mPanelHeight = handleHeight;
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
		mFirstLayout = false;
	}

	/** Bottom of the drag view measured from the top of the panel, or 0 when it is not inside. */
	private int getDragViewBottom(View panel) {
		if (mDragView == null || mDragView.getVisibility() == GONE)
			return 0;
		int bottom = mDragView.getBottom();
		View view = mDragView;
		while (view.getParent() instanceof View && view.getParent() != panel) {
			view = (View) view.getParent();
			if (view == this)
				return 0;
			bottom += view.getTop();
		}
		return view.getParent() == panel ? bottom : 0;
	}

	private boolean isDragViewUnder(int x, int y) {
		View dragView = mDragView != null ? mDragView : getSlideableView();
		if (dragView == null)
			return false;
		int[] viewLocation = new int[2];
		dragView.getLocationOnScreen(viewLocation);
		int[] parentLocation = new int[2];
		this.getLocationOnScreen(parentLocation);
		int screenX = parentLocation[0] + x;
		int screenY = parentLocation[1] + y;
		return screenX >= viewLocation[0] && screenX < viewLocation[0] + dragView.getWidth()
				&& screenY >= viewLocation[1] && screenY < viewLocation[1] + dragView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (!isEnabled() || getSlideableView() == null) {
			mDragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mDragHelper.cancel();
			return false;
		}
		boolean interceptTap = false;
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			mDragViewHit = isDragViewUnder((int) mInitialMotionX, (int) mInitialMotionY);
			interceptTap = mDragViewHit && !mIsUsingDragViewTouchEvents;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || getSlideableView() == null) {
			return super.onTouchEvent(ev);
		}
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			mDragViewHit = isDragViewUnder((int) mInitialMotionX, (int) mInitialMotionY);
		}
		if (!mDragViewHit)
			return false;
		mDragHelper.processTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP) {
			final float dx = ev.getX() - mInitialMotionX;
			final float dy = ev.getY() - mInitialMotionY;
			final int slop = mDragHelper.getTouchSlop();
			if (dx * dx + dy * dy < slop * slop
					&& isDragViewUnder((int) ev.getX(), (int) ev.getY())) {
				// A tap on the drag view.
				if (mSlideState == STATE_EXPANDED)
					collapsePane();
				else
					expandPane();
			}
		}
		return true;
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSlideableView() && mDragViewHit;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			final int collapsedTop = getCollapsedTop();
			final int expandedTop = collapsedTop - getSlideRange();
			return Math.min(Math.max(top, expandedTop), collapsedTop);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return child.getLeft();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getSlideRange();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			final int range = getSlideRange();
			mSlideOffset = range == 0 ? 0 : (float) (getCollapsedTop() - top) / range;
			if (mSlideOffset > 0.0f && mSlideOffset < 1.0f)
				mSlideState = STATE_SLIDING;
			if (mPanelSlideListener != null)
				mPanelSlideListener.onPanelSlide(changedView, mSlideOffset);
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A fling decides; without one the nearer end wins.
			float target;
			if (yvel < 0)
				target = 1.0f;
			else if (yvel > 0)
				target = 0.0f;
			else
				target = mSlideOffset > 0.5f ? 1.0f : 0.0f;
			if (mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), getPanelTop(target)))
				startSettling();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE)
				updateState();
		}
	}
}
