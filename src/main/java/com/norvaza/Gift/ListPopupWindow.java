package com.norvaza.Gift;

import android.content.Context;

/**
 * The app's drop-down list popup: the platform ListPopupWindow under the name the screens import.
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {

	public ListPopupWindow(Context context) {
		super(context);
	}
}
