/*
 * Draws one seat cell as a CheckBox with a TextView label centred over it. The button image and
 * the enabled state show whether the seat or sleeper is blank, blocked, booked or available.
 * Clicks and checked state go through the inner CheckBox, not through the layout itself.
 */
package com.norvaza.Bus;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.R;

public class BusCustomCheckBox extends RelativeLayout {

    private CheckBox checkBox;
    private TextView textView;

    public BusCustomCheckBox(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        checkBox.setText("   ");
        textView = new TextView(context);
        RelativeLayout.LayoutParams para;
        para = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        para.addRule(CENTER_IN_PARENT);
        addView(checkBox);
        // The label is added second with CENTER_IN_PARENT, so it is drawn on top of the checkbox
        // image.
        addView(textView, para);
        setClickable(true);
        setFocusable(true);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setBlankSeat() {
        checkBox.setButtonDrawable(R.drawable.seat_available);
        // INVISIBLE hides the cell but keeps its space in the layout, so a blank position still
        // leaves a gap in the seat grid.
        setVisibility(INVISIBLE);
    }

    public void setBlankSleeper() {
        checkBox.setButtonDrawable(R.drawable.sleeper_available);
        setVisibility(INVISIBLE);
    }

    /**
     * Blocked and booked end in the same state, a disabled checkbox showing the booked image; the
     * two methods differ only in call order.
     */
    public void setBlockedSeat() {
        checkBox.setEnabled(false);
        checkBox.setButtonDrawable(R.drawable.seat_booked);
    }

    public void setBlockedSleeper() {
        checkBox.setEnabled(false);
        checkBox.setButtonDrawable(R.drawable.sleeper_booked);
    }

    public void setBookedSeat() {
        checkBox.setButtonDrawable(R.drawable.seat_booked);
        checkBox.setEnabled(false);
    }

    public void setBookedSleeper() {
        checkBox.setButtonDrawable(R.drawable.sleeper_booked);
        checkBox.setEnabled(false);
    }

    public void setAvailableSeat() {
        checkBox.setEnabled(true);
        // The available setters re-enable the checkbox, which undoes an earlier blocked or booked
        // state on the same cell.
        checkBox.setButtonDrawable(R.xml.bus_checkbox_seat);
    }

    public void setAvailableSleeper() {
        checkBox.setEnabled(true);
        checkBox.setButtonDrawable(R.xml.bus_checkbox_sleeper);
    }

    /**
     * The listener is attached to the inner checkbox; the layout's own clickable state set in the
     * constructor does not call it.
     */
    public void setListener(View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean flag) {
        checkBox.setChecked(flag);
    }

    /**
     * performClick toggles the inner checkbox and runs the listener set through setListener; it
     * returns true only when a click listener ran.
     */
    public boolean autoPerformClick() {
        return checkBox.performClick();
    }
}
