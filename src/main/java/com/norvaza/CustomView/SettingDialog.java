package com.norvaza.CustomView;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of HomeScreen's profile-options field (profileOptionsDialog), which the screen
 * declares but never builds or shows.
 */
public class SettingDialog extends Dialog {

	public SettingDialog(Context context) {
		super(context);
	}
}
