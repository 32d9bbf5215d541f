/*
 * Shows a remote page inside a WebView, taking its address from the fragment argument "url", and
 * wires the shared action bar so back pops the stack and the home icon restarts at HomeScreen.
 * onCreateView only inflates the layout, and every lookup and listener is set in
 * onActivityCreated, which needs the inflated view from getView(). The progress bar stays visible
 * until the WebViewClient reports the page finished. The done button hands control to the host
 * activity's back handling.
 */
package com.norvaza.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;

public class RechargeWebViewFragment extends Fragment {
	
	WebView webView;
	Button done;
	Bundle b;
	TalletorActivity activity;
	TextView receipt;
	private ProgressBar progressBar;
	private ImageView back,action_bar_sbi;
	ActionBarFlows actionBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.recharge_web_view, container, false);

		return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be set with a "url" string, or the loadUrl call below fails.
		b=getArguments();
		// The host must be a TalletorActivity, or this cast throws ClassCastException.
		activity=(TalletorActivity) getActivity();
		activity.disableSwipe();
		
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);  
		back=(ImageView)actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {   
			
			@Override
			public void onClick(View v) { 
				try{
				getActivity().onBackPressed();
				}catch(Exception e){e.printStackTrace();}
			}
		});
		
		action_bar_sbi=(ImageView)actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				Intent myIntent = new Intent(getActivity(), HomeScreen.class);
		    	// CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
		    	// HomeScreen starts as the only one.
		    	myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		    	getActivity().startActivity(myIntent);
			}catch(Exception e){e.printStackTrace();}

			}
		});
		
		
		done = (Button) getView().findViewById(R.id.done);
		webView = (WebView) getView().findViewById(R.id.web_view);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);

		// JavaScript is switched on before any page is loaded, so the first page already runs with
		// it.
		if (webView.getSettings() != null)
			webView.getSettings().setJavaScriptEnabled(true);

		// onPageFinished can fire more than once, for example on redirects, and setting GONE again
		// keeps the bar hidden.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

				progressBar.setVisibility(View.GONE);
			}

		});

		webView.loadUrl(b.getString("url"));
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
				
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Logs an app activation with the Facebook SDK event logger on every resume of this
		// fragment.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}
}
