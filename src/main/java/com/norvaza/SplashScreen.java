/*
 * Shows the splash layout while two things run in parallel: a POST of the installed version name
 * to the app-version service, and a background thread that waits three seconds. Each side posts
 * message 5 to dialogResponseHandler when it is done. That handler opens HomeScreen only once both
 * isTimerFinished and isWebServiceCallFinished are true and no update dialog is showing. The
 * version reply can store tip messages and preference values, or show an update dialog instead.
 * The static handler getter and setIsUpdateDialogVisible let code outside this class clear the
 * flag and post message 5 again.
 */
package com.norvaza;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.AppVersionDetail;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends FragmentActivity
{

	private DataBaseHelper databaseHelper;
	private boolean isTimerFinished;
	private boolean isWebServiceCallFinished;
	/**
	 * Static so that setIsUpdateDialogVisible can change it without an instance; while it is true,
	 * message 5 does not leave the splash.
	 */
	private static boolean isUpdateDialogVisible;
	protected AppVersionDetail appVersionDetail;
	/**
	 * Static and replaced on each onCreate, so getDialogResponseHandler returns whichever handler
	 * was created last.
	 */
	private static Handler dialogResponseHandler;
	private NorvaZaPrefs norvaZaPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		norvaZaPrefs = new NorvaZaPrefs(this);
		// One-time reset: on the first launch that finds this flag unset, NorvaZaPrefs.clear is
		// called and the flag is stored, so later launches skip the clear.
		boolean isPrefCleared = norvaZaPrefs.getBoolean("ClearPref_1.9.6");
		if(!isPrefCleared)
		{
			norvaZaPrefs.clear();
			norvaZaPrefs.putBoolean("ClearPref_1.9.6", true);
		}
		
		// If DataBaseHelper construction throws, the exception is swallowed and databaseHelper
		// stays null.
		try
		{
			databaseHelper = new DataBaseHelper(SplashScreen.this);
		}
		catch (Exception e)
		{

		}
		dialogResponseHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 5:

						// Both checks are needed because either the timer or the version reply can
						// arrive first, and only the second message 5 starts HomeScreen. For
						// example, a reply at 1 s does nothing and the timer at 3 s navigates.
						if (isTimerFinished && isWebServiceCallFinished)
						{
							if (!isUpdateDialogVisible)
							{
								Intent i = new Intent(getBaseContext(), HomeScreen.class);
								// NEW_TASK combined with CLEAR_TASK drops the splash from the back
								// stack, so Back from HomeScreen does not return here.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							}
						}
					default:
						break;
				}
			}
		};

		JSONObject params = new JSONObject();
		try
		{
			PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			params.put("AppVer", pinfo.versionName);

			// Reset before the request so the handler cannot navigate until
			// isUpdateAvaliableHandler has run.
			isWebServiceCallFinished=false;
			PostToUrl.normalPost("https://api.loyalty.example/v9/Common/GetAppVersionDetail", params, isUpdateAvaliableHandler, this);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Keep the splash screen up for a fixed time before moving on
		final int welcomeScreenDisplay = 3000;
		// The wait runs on a separate thread so the sleep does not block the UI thread; it also
		// stores PointRate as 0.25 before waiting.
		Thread welcomeThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					norvaZaPrefs.putFloat("PointRate", Float.parseFloat(0.25+""));
					sleep(welcomeScreenDisplay);

					// Set before sending, so the handler sees the timer as finished when it
					// processes this message.
					isTimerFinished = true;
					Message msg = Message.obtain();
					msg.what = 5;
					dialogResponseHandler.sendMessage(msg);

				}
				catch (Exception e)
				{
					Utils.showToast(getString(R.string.error_text), SplashScreen.this);
				}
			}
		};

		welcomeThread.start();

	}

	/**
	 * isUpdateAvaliableHandler
	 */
	private Handler isUpdateAvaliableHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Marked finished for every reply, success or failure, so each path below can lead to
			// message 5.
			isWebServiceCallFinished = true;
			switch (msg.what)
			{
				case 2:
					try
					{
						Gson gson = new Gson();
						JSONObject jsonObject = new JSONObject(msg.getData().getString("text"));
						Log.v("App Version Response:", jsonObject.toString());

						// A Succeeded value of 1 means success; any other value shows the server's
						// Message as a toast and continues toward HomeScreen.
						int isSucess = jsonObject.getInt("Succeeded");
						String message = jsonObject.getString("Message");

						if (isSucess == 1)
						{
							Log.e("jay", jsonObject.getString("Data"));
							appVersionDetail = gson.fromJson(jsonObject.getString("Data"), AppVersionDetail.class);
							
							norvaZaPrefs.putString("Field1", "https://analytics.loyalty.example/piwik/piwik.php");
							norvaZaPrefs.putInt("Field2", Integer.parseInt("7"));
							boolean isUpdate = appVersionDetail.isIsUpdate();
							boolean isForceUpdate = appVersionDetail.isIsForced();
							String updateMsg = appVersionDetail.getMessage();
							// Tip messages are stored in the database, and the first one also in
							// preferences; any exception while parsing or storing falls to the
							// catch below, which still sends message 5.
							List<String> listOfTipMessages = appVersionDetail.getTipMessages();
							databaseHelper.insertTipMessages(listOfTipMessages);
							norvaZaPrefs.putString("TipMessages",listOfTipMessages.get(0));
							// When an update is pending, no message 5 is sent from here, and the
							// timer's message 5 is ignored until isUpdateDialogVisible is cleared.
							if (isUpdate)
							{
								isUpdateDialogVisible = true;
								Utils.showUpdateInformationDialog(SplashScreen.this, isForceUpdate, updateMsg);
							}
							else
							{
								Message msg1 = Message.obtain();
								msg1.what = 5;
								dialogResponseHandler.sendMessage(msg1);
							}
						}
						else
						{
							Utils.ToastMessage(SplashScreen.this, message);
							dialogResponseHandler.sendEmptyMessage(5);
						}
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						dialogResponseHandler.sendEmptyMessage(5);
					}
					break;

				// Any result code other than 2 skips parsing and proceeds as if no update were
				// needed.
				default:
					dialogResponseHandler.sendEmptyMessage(5);
					break;
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}
	public static Handler getDialogResponseHandler()
	{
		return dialogResponseHandler;
	}

	public static void setIsUpdateDialogVisible(boolean value)
	{
		isUpdateDialogVisible = value;
	}

	private void addShortcut()
	{
		//Adding a launcher shortcut for this activity
		//on Home screen
		boolean isshortcutAdded = norvaZaPrefs.getBoolean("isShortcutAdded");
		// The body runs at most once, because the isShortcutAdded flag is saved before the
		// launcher broadcast is sent; the duplicate extra set to false asks the launcher not to
		// add a second icon.
		if(!isshortcutAdded)
		{
			norvaZaPrefs.putBoolean("isShortcutAdded", true);
			Intent shortcutIntent = new Intent(getApplicationContext(), SplashScreen.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);

			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			addIntent.putExtra("duplicate", false);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.launcher_icon));

			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(addIntent);
		}
	}
}
