package com.norvaza.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A text field that shows its current choice. When the layout gives it a list with
 * android:entries, a tap opens that list in a popup below the field and the picked entry becomes
 * the text. Screens set and read the choice with setText and getText.
 */
public class DropdownWithPopUp extends TextView {

	private CharSequence[] entries;
	private ListPopupWindow popup;

	public DropdownWithPopUp(Context context) {
		super(context);
	}

	public DropdownWithPopUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DropdownWithPopUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.entries });
		entries = a.getTextArray(0);
		a.recycle();
		if (entries == null || entries.length == 0) {
			return;
		}
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
	}

	private void showPopup() {
		if (popup == null) {
			popup = new ListPopupWindow(getContext());
			popup.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
					android.R.layout.simple_list_item_1, entries));
			popup.setAnchorView(this);
			popup.setModal(true);
			popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					setText(entries[position]);
					popup.dismiss();
				}
			});
		}
		popup.show();
	}
}
