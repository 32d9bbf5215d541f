/*
 * Gathers the shared preference keys, notification codes and one numeric setting used across the
 * app, as public static final values with no behaviour. Several keys are opaque strings rather
 * than readable words. Each key is used exactly as written, so changing a key's text makes any
 * value stored under the old text unreachable.
 */
package com.norvaza.Util;

public class FRConstants {
    /**
     * The auth, name, email, mobile, member and date-of-birth keys are opaque strings. Keep them
     * exactly as they are, since a stored value is found only by an exact match on its key.
     */
    public static final String PREFS_KEY_AUTH_KEY = "P5rd9n64Yt1aIuWhZuq/ux==";
    public static final String PREFS_KEY_GUEST_AUTH_KEY = "SsNBTYXcEAV+9Yi2wWqiwy==";
    public static final String PREFS_KEY_IS_LOGIN = "IsLogin";
    public static final String PREFS_KEY_NAME = "wYAxtIeUtmzn0rDoTlN0mA==";
    public static final String PREFS_KEY_FIRSTNAME = "7ZgQYMaOYvyoa65FGfWKbQ==";
    public static final String PREFS_KEY_LASTNAME = "UP3MLdXZRYa3BpuC6AJCqQ==";
    public static final String PREFS_KEY_EMAIL = "xr+1CtZ+23zntc2vfXLBkQ==";
    public static final String PREFS_KEY_PREFIX = "Prefix";
    public static final String PREFS_KEY_MOBILE = "MyXthZ0wwWoisZ56sWna8A==";
    public static final String PREFS_KEY_MEMBER_ID = "Nyww3qlVH1vB68OTxGKiWA==";
    public static final String PREFS_KEY_MEMBERSHIP_NO = "OiyXGS2vmVlOm7maiwVQZQ==";
    public static final String PREFS_KEY_DOB = "Xga9lqxfoVAE3Pk0iLy0PQ==";
    public static final String PREFS_KEY_PINCODE = "PinCode";
    public static final String PREFS_KEY_ADDRESS1 = "address1";
    public static final String PREFS_KEY_ADDRESS2 = "address2";
    public static final String PREFS_KEY_CITY_ID = "cityId";
    public static final String PREFS_KEY_STATE_ID = "stateId";
    public static final String PREFS_KEY_CITY_NAME = "cityName";
    public static final String PREFS_KEY_STATE_NAME = "stateName";
    public static final String PREFS_KEY_POINTS_IN_ACCOUNT = "PointsInAccount";
    public static final String PREFS_KEY_TRANSACTIONS = "Transactions";
    public static final String PREFS_KEY_PROFILE = "Profile";
    public static final String PREFS_KEY_LAPSUMMARY = "LapsSummary";
    public static final String PREFS_KEY_EARNED_POINTS = "EarnedPoints";
    public static final String PREFS_KEY_UUID = "UUID";
    public static final String PREFS_KEY_CLEAR_PREF = "ClearPref_1.9.6";
    public static final String PREFS_KEY_IS_GUEST = "isGuest";
    /**
     * RedemptionLikeUs reads and writes this as a boolean. It is set to true once the user taps
     * Like Us or No, Thanks, which stops the like dialog from showing again, and set to false
     * after Remind me Later.
     */
    public static final String PREFS_KEY_LIKE_INDICATOR = "likeUS";

    /**
     * Notification type codes are the digit strings "1" to "6". They must be compared as strings,
     * since an int such as 1 never equals "1" without conversion.
     */
    public static final String NOTIFICATION_TYPE_PARTNER = "1";
    public static final String NOTIFICATION_TYPE_FR_NOTIFICATION = "2";
    public static final String NOTIFICATION_TYPE_BANK = "3";
    public static final String NOTIFICATION_TYPE_REDEMPTION = "4";
    public static final String NOTIFICATION_TYPE_MYACCOUNT = "5";
    public static final String NOTIFICATION_TYPE_FACEBOOK_LIKE = "6";

    public static final String CONSTANT_AUTHKEY = "AuthKey";
    public static final String POINT_RATE = "PointRate";
    /**
     * The merchandise keys share the merchandise_ prefix, which keeps the cart's product fields
     * apart from the other preference keys.
     */
    public static final String PREFS_KEY_PRODUCT_AMOUNT = "merchandise_productAmount";
    public static final String PREFS_KEY_MERCHANDISE_CATEGORY_NAME = "merchandise_categoryName";
    public static final String PREFS_KEY_MERCHANDISE_NAME_PRODUCT = "merchandise_productName";
    public static final String PREFS_KEY_MERCHANDISE_TOTAL_POINTS = "merchandise_totalPoints";
    public static final String PREFS_KEY_MERCHANDISE_PR_PTS = "merchandise_productPoints";
    public static final String PREFS_KEY_MERCHANDISE_TOTAL_AMOUNT = "merchandise_totalAmount";
    public static final String PREFS_KEY_CART_COUNT = "cartCount";

    public static final String PREFS_KEY_LAST_REFRESH_TIME = "lastRefresh";
    public static final int REQUEST_TIMEOUT = 60000;

    public static final String PREFS_KEY_IS_FORGET = "IsForgetPassword";
    public static final String PREFS_KEY_IS_CART_EMPTY = "isCartEmpty";

    public static final String PREFS_KEY_IS_SALE = "isSale";
}
