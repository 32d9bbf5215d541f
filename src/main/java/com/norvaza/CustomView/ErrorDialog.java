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
 * A message with one OK button, which runs the listener the screen gives (the screen dismisses
 * the dialog or leaves it there).
 */
public class ErrorDialog extends Dialog {

	private String message;
	private View.OnClickListener okListener;

	public ErrorDialog(Context context, String message, View.OnClickListener okListener) {
		super(context);
		this.message = message;
		this.okListener = okListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.views_error_dialog);
		setCancelable(false);
		((TextView) findViewById(R.id.errorDialogMessage)).setText(message);
		((Button) findViewById(R.id.errorDialogOk)).setOnClickListener(okListener);
	}
}
