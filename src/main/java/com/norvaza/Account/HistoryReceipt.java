package com.norvaza.Account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvaza.R;

/**
 * Receipt of a past transaction, opened from the transaction history inside HomeScreen. Shows the
 * receipt HTML passed in the arguments under "data"; Back returns to the history list.
 */
public class HistoryReceipt extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.views_history_receipt, container, false);
		WebView webView = (WebView) rootView.findViewById(R.id.historyReceiptView);
		webView.loadDataWithBaseURL(null, getArguments().getString("data"), "text/html", "UTF-8", null);
		return rootView;
	}
}
