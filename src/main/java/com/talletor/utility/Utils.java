package com.talletor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.member.SessionManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers of the com.talletor screens: the session check, messages and dialogs, and number
 * rounding.
 */
public class Utils {

    /**
     * true while a member is signed in (the app's session).
     */
    public static boolean isLoggedIn() {
        return SessionManager.getApplicationData().isLogedin();
    }

    /**
     * duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, int duration, String message) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * A short note to the user, shown like showToast.
     */
    public static void showMessage(BaseActivity activity, int duration, String message) {
        showToast(activity, duration, message);
    }

    /**
     * The message with one OK button, which runs listener.
     */
    public static void showAlertDialog(BaseActivity activity, String message, DialogInterface.OnClickListener listener) {
        showDialog(activity, message, listener);
    }

    /**
     * The error with one OK button; listener may be null (OK only closes it).
     */
    public static void showErrorDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener listener) {
        showDialog(activity, message, listener);
    }

    private static void showDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Shows the error on the field and puts the cursor there.
     */
    public static void showEditTextError(CustomEditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The whole part: 99.9 gives 99.
     */
    public static int toInt(double value) {
        return (int) value;
    }

    /**
     * Rounds half up to 2 decimals: 12.345 gives 12.35.
     */
    public static double roundOff(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
