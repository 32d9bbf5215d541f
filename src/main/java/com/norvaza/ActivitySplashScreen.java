package com.norvaza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AppEventsLogger;
import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.Networking.CommonRequest;
import com.norvaza.Networking.GeneralRequest;
import com.norvaza.Networking.GeneralRequestModel;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.AppVersionDetail;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Splash screen activity
 */
public class ActivitySplashScreen extends FragmentActivity implements Response.Listener<CommonJsonObjectModel<AppVersionDetail>>, Response.ErrorListener {
    private static Handler dialogResponseHandler;
    private static boolean isUpdateDialogVisible;
    private boolean isTimerFinished;
    private boolean isWebServiceCallFinished;
    private DataBaseHelper databaseHelper;
    private CommonRequest<GeneralRequestModel> request = new CommonRequest<>(new GeneralRequestModel());
    private NorvaZaPrefs norvaZaPrefs;
    protected AppVersionDetail appVersionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
		
		norvaZaPrefs = new NorvaZaPrefs(this);  
		// Runs once per install. The first time this key is missing, all prefs are wiped and then
		// the key is set, so later launches keep their prefs. clear() must come before putBoolean,
		// or the flag would be wiped along with everything else.
		if(!norvaZaPrefs.getBoolean("ClearPref_1.9.6"))
		{
			norvaZaPrefs.clear();			
			norvaZaPrefs.putBoolean("ClearPref_1.9.6", true);
		}
		
		
        try {
            databaseHelper = new DataBaseHelper(this);

        } catch (Exception e) {
        }
        try {

            // Gson needs the full generic type to parse the reply as CommonJsonObjectModel of
            // AppVersionDetail rather than a raw map. The anonymous subclass keeps the type
            // arguments at runtime.
            Type type = new TypeToken<CommonJsonObjectModel<AppVersionDetail>>() {
            }.getType();
            request = new CommonRequest<>(new GeneralRequestModel());
            // Sends the installed versionName so the server can decide whether to offer an update.
            request.getData().setAppVer(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            GeneralRequest.GetAppVersionDetail(type, request.getObject(), this, this, this);
        }
        catch (Exception e)
        {

            // If the request cannot be built or sent, the version check is skipped and the user
            // goes straight to HomeScreen.
            Intent i = new Intent(getBaseContext(), HomeScreen.class);
            startActivity(i);
            finish();
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
    }

    // Returns the handler for update dialog responses.
    public static Handler getDialogResponseHandler() {
        return dialogResponseHandler;
    }

    // set variable that represent is dialog is visible or not
    public static void setIsUpdateDialogVisible(boolean isVisible) {
        isUpdateDialogVisible = isVisible;
    }

    private void addShortcut() {
        // Adds a launcher shortcut for the splash screen on the home screen, once

        if (!norvaZaPrefs.getBoolean("isShortcutAdded")) {
            // The flag is set before the broadcast, so the shortcut is requested at most once even
            // if the launcher ignores it.
            norvaZaPrefs.putBoolean("isShortcutAdded", true);

            Intent shortcutIntent = new Intent(getApplicationContext(),
                    ActivitySplashScreen.class);

            shortcutIntent.setAction(Intent.ACTION_MAIN);

            Intent addIntent = new Intent();
            addIntent
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            // Asks the launcher not to add a second copy of an existing shortcut.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(
                            getApplicationContext(),
                            R.drawable.launcher_icon));

            addIntent
                    .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);
        }

    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // A network or parse error is treated like "no update", so the user still reaches
        // HomeScreen.
        Intent i = new Intent(getBaseContext(), HomeScreen.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onResponse(CommonJsonObjectModel<AppVersionDetail> res) {

        // Only Succeeded == 1 counts as success. Any other value leads to HomeScreen.
        if (res.getSucceeded() == 1) {
            boolean isUpdateAvailable = res.getData().isIsUpdate();
            boolean isForceUpdate = res.getData().isIsForced();
            String updateMessage = res.getData().getMessage();
            List<String>tipMessages=res.getData().getTipMessages();
            // Tips are stored before branching, so they are saved whether or not an update dialog
            // follows.
            databaseHelper.insertTipMessages(tipMessages);

            if (isUpdateAvailable) {
                // The splash does not navigate here. It stays open behind the update dialog.
                isUpdateDialogVisible = true;
                Utils.showUpdateInformationDialog(this, isForceUpdate, updateMessage);
            }
            else
            {
                Intent i = new Intent(getBaseContext(), HomeScreen.class);
                startActivity(i);
                finish();
            }
        }
        else
        {
            Intent i = new Intent(getBaseContext(), HomeScreen.class);
            startActivity(i);
            finish();
        }

    }


}
