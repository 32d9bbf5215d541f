package com.talletor.member;

import android.content.Context;

import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.talletor.common.Application;
import com.talletor.common.Preferences.CommonPreference;
import com.talletor.common.model.ApplicationDataModel;

/**
 * The member session of the com.talletor screens, which is the app's one session: the prefs file
 * the login writes (NorvaZaPrefs, keys of FRConstants). The member id, names, e-mail, mobile,
 * login state and points are read from it each time and written back on save; the values only
 * the com.talletor screens use (green points, balance, point rate) stay in the one model held here.
 */
public class SessionManager {

    private static SessionManager instance;
    private static ApplicationDataModel applicationData;

    /**
     * Also points CommonPreference at the running application's prefs file, which callers read
     * right after this call.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        CommonPreference.sharedPreferences = Application.getInstance().getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
        return instance;
    }

    private static NorvaZaPrefs prefs() {
        return new NorvaZaPrefs(Application.getInstance());
    }

    public static synchronized ApplicationDataModel getApplicationData() {
        if (applicationData == null) {
            applicationData = new ApplicationDataModel();
        }
        NorvaZaPrefs prefs = prefs();
        applicationData.setLogedin(prefs.getBoolean(FRConstants.PREFS_KEY_IS_LOGIN));
        applicationData.setUniqueCustomerId(prefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID));
        applicationData.setFirstName(prefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME));
        applicationData.setLastName(prefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME));
        applicationData.setEmail(prefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
        applicationData.setMobile(prefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));
        applicationData.setAvailablePoints(prefs.getFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT));
        return applicationData;
    }

    public static synchronized void saveApplicationData(ApplicationDataModel data) {
        applicationData = data;
        NorvaZaPrefs prefs = prefs();
        prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, data.isLogedin());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, data.getUniqueCustomerId());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, data.getFirstName());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, data.getLastName());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, data.getEmailId());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, data.getMobileNumber());
        prefs.putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, (float) data.getAvailablePoints());
    }

    /**
     * The signed-in member (the same model as getApplicationData).
     */
    public ApplicationDataModel getUserData() {
        return getApplicationData();
    }
}
