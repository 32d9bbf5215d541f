package com.norvaza.Gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text field that shows the chosen value (or its hint) of a drop-down list. The screens open a
 * ListPopupWindow anchored to it on click and write the picked item back with setText.
 */
public class Dropdown extends TextView {

	public Dropdown(Context context) {
		super(context);
	}

	public Dropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the colour of the hint text from a colour resource id.
	 */
	public void setTextHintColor(int colorResId) {
		setHintTextColor(getResources().getColor(colorResId));
	}
}
