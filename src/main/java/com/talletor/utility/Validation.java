package com.talletor.utility;

import android.util.Patterns;

/**
 * Input checks of the com.talletor forms; each returns true when the text passes (the same rules
 * as the app's other forms).
 */
public class Validation {

    /**
     * Null, or nothing but spaces.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A 10-digit Indian mobile number (starts with 6, 7, 8 or 9).
     */
    public static boolean isValidMobileNumber(String text) {
        return text != null && text.trim().matches("[6-9][0-9]{9}");
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
