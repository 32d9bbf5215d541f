package com.norvaza.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.R;

/**
 * A question with Yes and No buttons. Each button runs the listener the screen gives for it; the
 * listeners dismiss the dialog themselves.
 */
public class CustomDialog extends Dialog {

	private String message;
	private View.OnClickListener yesListener;
	private View.OnClickListener noListener;

	public CustomDialog(Context context, String message, View.OnClickListener yesListener,
			View.OnClickListener noListener) {
		super(context);
		this.message = message;
		this.yesListener = yesListener;
		this.noListener = noListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.views_custom_dialog);
		setCancelable(false);
		((TextView) findViewById(R.id.customDialogMessage)).setText(message);
		((Button) findViewById(R.id.customDialogYes)).setOnClickListener(yesListener);
		((Button) findViewById(R.id.customDialogNo)).setOnClickListener(noListener);
	}
}
