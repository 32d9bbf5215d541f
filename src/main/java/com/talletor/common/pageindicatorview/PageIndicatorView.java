/*
 * Measures itself so that each of count dots takes four radii of width, and draws the dots centred
 * both ways, colouring the one at selection. setCount both re-measures and redraws, while
 * setSelection only redraws, since the size does not change.
 */
package com.talletor.common.pageindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the selected page's dot is filled dark, the others light.
 */
public class PageIndicatorView extends View {

    private int count;
    private int selection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    /**
     * Turns four density-independent pixels into pixels; e.g. at density 2.0 the radius is 8 px.
     */
    private float dotRadius() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int r = Math.round(dotRadius());
        // Each dot gets a slot of 4r, a 2r diameter plus a 2r gap; 5 dots at r = 8 need 160 px
        // plus padding.
        int width = count * 4 * r + getPaddingLeft() + getPaddingRight();
        int height = 2 * r + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = dotRadius();
        // Centres the row of dots and puts the first dot's centre 2r into it; e.g. width 200,
        // count 5, r 8 give a 160 px row, start = (200 - 160) / 2 + 16 = 36, and centres at 36, 68
        // and so on up to 164.
        float start = (getWidth() - count * 4 * r) / 2 + 2 * r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A selection outside 0 to count - 1 leaves every dot light.
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * 4 * r, y, r, paint);
        }
    }
}
