package com.talletor.common.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that turns its pages by itself: once autoScrollRunnable is posted on handler it
 * moves to the next page every interval milliseconds, from the last page back to the first. The
 * indicator listener hears which page (0 .. getIndicatorCount()-1) is shown.
 */
public class LoopingViewPager extends ViewPager {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between two automatic page turns.
     */
    public int interval = 5000;
    private IndicatorPageChangeListener indicatorPageChangeListener;

    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public LoopingViewPager(Context context) {
        super(context);
        listenToPages();
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToPages();
    }

    private void listenToPages() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null && getIndicatorCount() > 0) {
                    indicatorPageChangeListener.onIndicatorProgress(position % getIndicatorCount(), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null && getIndicatorCount() > 0) {
                    indicatorPageChangeListener.onIndicatorPageChange(position % getIndicatorCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Number of banners, one indicator dot each.
     */
    public int getIndicatorCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        this.indicatorPageChangeListener = listener;
    }

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
