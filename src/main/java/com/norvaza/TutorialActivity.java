/*
 * Shows a tutorial overlay with an animated finger and closes on the first touch, recording
 * TutorialSeen in the same NorvaZa preferences file that SliderLeftMenu opens. Back is ignored, so
 * a touch is the only way out.
 */
package com.norvaza;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.Util.Utils;

public class TutorialActivity extends Activity
{
	ImageView finger;
	int count = 0;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
		editor = prefs.edit();
		setContentView(R.layout.tutorial);
		finger = (ImageView) findViewById(R.id.finger);
		TextView text = (TextView) findViewById(R.id.text);
		text.setTypeface(Utils.getFont(this));
		
		TextView text1 = (TextView) findViewById(R.id.tutorial);
		text1.setTypeface(Utils.getFont(this));
		
		
		TextView text2 = (TextView) findViewById(R.id.tutorial2);
		text2.setTypeface(Utils.getFont(this));

		// Slides the finger image 100 px to the right of its start over 1000 ms, repeating without
		// end.
		TranslateAnimation anim = new TranslateAnimation(0.f, 100.f, 0.f, 0.f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.INFINITE);
		finger.startAnimation(anim);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch event, including the first down, ends the tutorial; commit writes
		// synchronously, so the flag is saved before the activity finishes.
		editor.putBoolean("TutorialSeen", true);
		editor.commit();
		finish();
		// Uses no enter animation for the screen beneath and fades this one out as it closes.
		this.overridePendingTransition(0, R.anim.fade);
		return super.onTouchEvent(event);
	}

	/**
	 * The empty body swallows Back, so the tutorial can only be left by touching the screen.
	 */
	@Override
	public void onBackPressed()
	{

	}
}
