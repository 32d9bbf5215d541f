package com.norvaza.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.SplashScreen;
import com.norvaza.models.AirCityModel;
import com.norvaza.models.RecentViewModel;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers used across the app: alerts and toasts, input checks, date and number formats,
 * device details and a few preference jobs (cart, movie search, recently viewed items).
 */
public class Utils {

	/**
	 * Rupees per reward point, used when the server has not given a rate (pref "PointRate").
	 */
	public static double point_rate = 0.25;

	/** The recently viewed lists keep at most this many entries. */
	private static final int MAX_RECENT = 10;

	/** Date formats the server and the date pickers use; the first that parses wins. */
	private static final String[] DATE_INPUTS = { "yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
			"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", "MM/dd/yyyy hh:mm:ss a",
			"dd-MM-yyyy", "dd MMM yyyy" };

	/** Time of day formats of flight and bus times. */
	private static final String[] TIME_INPUTS = { "yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "hh:mm a", "HH:mm:ss",
			"HH:mm" };

	private static AlertDialog informationAlert;

	/* ---------------------------------------------------------------------------------------
	 * Alerts, toasts, keyboard
	 * ------------------------------------------------------------------------------------- */

	/**
	 * Shows a short toast. Safe to call from a worker thread: the toast is posted to the main
	 * thread.
	 */
	public static void showToast(final String message, final Context context) {
		if (context == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows a long toast (used for server messages). Safe to call from a worker thread.
	 */
	public static void ToastMessage(final Context context, final String message) {
		if (context == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows a dialog with the title, the message and an OK button that closes it.
	 */
	public static void showErrorAlert(String message, Activity activity, String title) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Shows an information dialog whose message may hold simple HTML (bold amounts). The dialog is
	 * remembered, so dismissInformationAlert can close it when the screen moves on.
	 */
	public static void showInformationAlert(String message, FragmentActivity activity,
			String title) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissInformationAlert();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(Html.fromHtml(message == null ? "" : message));
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		informationAlert = builder.show();
	}

	/**
	 * Closes the dialog opened by showInformationAlert, if it is still showing.
	 */
	public static void dismissInformationAlert() {
		if (informationAlert != null) {
			if (informationAlert.isShowing()) {
				informationAlert.dismiss();
			}
			informationAlert = null;
		}
	}

	/**
	 * Tells the user an update of the app exists. "Update" opens the app's store page and closes
	 * the splash. Unless the update is forced, "Later" lets the splash go on to the home screen:
	 * SplashScreen is told through its dialog response handler (what 5), any other splash starts
	 * HomeScreen itself.
	 */
	public static void showUpdateInformationDialog(final Activity activity,
			final boolean isForced, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Update Available");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openStorePage(activity);
				activity.finish();
			}
		});
		if (!isForced) {
			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SplashScreen.setIsUpdateDialogVisible(false);
					Handler handler = SplashScreen.getDialogResponseHandler();
					if (activity instanceof SplashScreen && handler != null) {
						Message msg = Message.obtain();
						msg.what = 5;
						handler.sendMessage(msg);
					} else {
						Intent i = new Intent(activity, HomeScreen.class);
						activity.startActivity(i);
						activity.finish();
					}
				}
			});
		}
		builder.show();
	}

	private static void openStorePage(Activity activity) {
		String pkg = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + pkg)));
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Hides the soft keyboard of the activity's window.
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Gives the loading dialog of the network calls its look: the app's progress view on a
	 * transparent window, closed by Back but not by a touch outside.
	 */
	public static void setProgresssbar(Context context, ProgressDialog progressDialog) {
		progressDialog.setContentView(R.layout.progress);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}

	/**
	 * Makes the characters from start to end of the text a link in the given colour that runs the
	 * span's onClick.
	 */
	public static void addHyperLinkTextView(TextView textView, int color, String text,
			Integer start, Integer end, ClickableSpan clickableSpan) {
		SpannableString ss = new SpannableString(text);
		ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Sets a drawable resource as the background of the view.
	 */
	public static void modifyBackGround(int drawableId, Context context, View view) {
		view.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
	}

	/**
	 * The app's text face (a light sans-serif).
	 */
	public static Typeface getFont(Context context) {
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}

	/**
	 * Crops the bitmap to a circle (the largest that fits), e.g. for airline logos.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawOval(new RectF(dst), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	private static void runOnMainThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/* ---------------------------------------------------------------------------------------
	 * Input checks. Each returns true when the text passes.
	 * ------------------------------------------------------------------------------------- */

	/** Not null and not only spaces. */
	public static boolean validateNotBlank(String text) {
		return text != null && text.trim().length() > 0;
	}

	/** Same as validateNotBlank(String); the caller shows its own message. */
	public static boolean validateNotBlank(String text, Context context) {
		return validateNotBlank(text);
	}

	/** A 10-digit Indian mobile number (starts with 6, 7, 8 or 9). */
	public static boolean validateIsMobile(String text) {
		return text != null && text.trim().matches("[6-9][0-9]{9}");
	}

	public static boolean validateIsMobile(String text, Context context) {
		return validateIsMobile(text);
	}

	/** An e-mail address. */
	public static boolean validateIsEmail(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
	}

	public static boolean validateIsEmail(String text, Context context) {
		return validateIsEmail(text);
	}

	/**
	 * The part after '@' is a domain name: labels of letters, digits and '-' joined by dots, ending
	 * in a top-level name of at least two letters (e.g. "mail.example.com").
	 */
	public static boolean isEmailDomainValid(String text) {
		if (text == null) {
			return false;
		}
		String email = text.trim();
		int at = email.lastIndexOf('@');
		if (at <= 0 || at != email.indexOf('@')) {
			return false;
		}
		return email.substring(at + 1).matches(
				"([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");
	}

	/** A name: letters and spaces only (no special characters or numbers). */
	public static boolean validateIsNAME(String text) {
		return text != null && text.trim().matches("[A-Za-z][A-Za-z ]*");
	}

	/** A 6-digit Indian PIN code (first digit not 0). */
	public static boolean validateIsPincode(String text) {
		return text != null && text.trim().matches("[1-9][0-9]{5}");
	}

	public static boolean validateIsPincode(String text, Context context) {
		return validateIsPincode(text);
	}

	/** Letters and digits only (passport number). */
	public static boolean validateAlphaNumeric(String text) {
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	/** A card number is 16 or 19 characters long. */
	public static boolean validateCardNumber(String text) {
		return text != null && (text.length() == 16 || text.length() == 19);
	}

	/** A customer ID is 11 or 12 characters long. */
	public static boolean validateCustomerIDNumber(String text) {
		return text != null && (text.length() == 11 || text.length() == 12);
	}

	/** Digits only. */
	public static boolean validateNumber(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/**
	 * At least 8 characters long, with a lower case letter, an upper case letter and a digit.
	 */
	public static boolean isLegalPassword(String password) {
		return password != null && password.length() >= 8
				&& password.matches(".*[a-z].*") && password.matches(".*[A-Z].*")
				&& password.matches(".*[0-9].*");
	}

	/**
	 * True when the user shops as a guest: not logged in, but holding a guest session (pref
	 * "isGuest", set when the server gave a guest auth key).
	 */
	public static boolean validateGuestFlow(Context context) {
		NorvaZaPrefs prefs = new NorvaZaPrefs(context);
		return !prefs.getBoolean(FRConstants.PREFS_KEY_IS_LOGIN)
				&& prefs.getBoolean(FRConstants.PREFS_KEY_IS_GUEST);
	}

	/* ---------------------------------------------------------------------------------------
	 * Text, numbers, dates
	 * ------------------------------------------------------------------------------------- */

	/** "jOHN smith" becomes "John Smith". */
	public static String toTitleCase(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		boolean startOfWord = true;
		for (char c : text.toCharArray()) {
			if (Character.isWhitespace(c)) {
				startOfWord = true;
				sb.append(c);
			} else if (startOfWord) {
				sb.append(Character.toUpperCase(c));
				startOfWord = false;
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/** Rounds half up to 2 decimals: 12.345 gives 12.35. */
	public static double RoundTo2Decimals(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * Formats the number with a DecimalFormat pattern, always with '.' as decimal sign: with
	 * "#.##", 1200.0 gives "1200" and 12.345 gives "12.35".
	 */
	public static String formatDecima(double value, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
		return df.format(value);
	}

	/** A display date "dd/MM/yyyy" in the form the flight search sends: "yyyy-MM-dd". */
	public static String changeDate(String date) {
		return reformat(date, "yyyy-MM-dd");
	}

	/** A date (e.g. "2024-03-15" or "15/03/2024") shown as "Fri, 15 Mar 2024". */
	public static String convertDate(String date) {
		return reformat(date, "EEE, dd MMM yyyy");
	}

	/** The bus search date: display "dd/MM/yyyy" sent as "yyyy-MM-dd". */
	public static String formateBusDate(String date) {
		return reformat(date, "yyyy-MM-dd");
	}

	/** A partner offer date shown as "15 Mar 2024". */
	public static String formatePartnerDate(String date) {
		return reformat(date, "dd MMM yyyy");
	}

	/** A store offer date shown as "15 Mar 2024". */
	public static String formatDate(String date) {
		return reformat(date, "dd MMM yyyy");
	}

	/** A redemption date shown as "15/03/2024". */
	public static String formateSimpleDate(String date) {
		return reformat(date, "dd/MM/yyyy");
	}

	/**
	 * The time of day of a flight or bus time (e.g. "2024-03-15T06:05:00" or "06:05") as
	 * "06:05". A text that is no time is returned as it is.
	 */
	public static String formateAirTime(String dateTime) {
		Date d = parse(dateTime, TIME_INPUTS);
		if (d == null) {
			return dateTime == null ? "" : dateTime;
		}
		return new SimpleDateFormat("HH:mm", Locale.US).format(d);
	}

	/**
	 * Sort key of a departure time: hours * 100 + minutes, so "2024-03-15T06:05:00" gives 605.
	 * A text that is no time sorts first (0).
	 */
	public static Float formateAirTimeForSorting(String dateTime) {
		Date d = parse(dateTime, TIME_INPUTS);
		if (d == null) {
			return 0f;
		}
		String hhmm = new SimpleDateFormat("HHmm", Locale.US).format(d);
		return Float.valueOf(hhmm);
	}

	/** A duration in seconds as hours and minutes: 8100 gives "02h 15m". */
	public static String convertTimeHHss(int seconds) {
		int minutes = seconds / 60;
		return String.format(Locale.US, "%02dh %02dm", minutes / 60, minutes % 60);
	}

	private static String reformat(String date, String outPattern) {
		Date d = parse(date, DATE_INPUTS);
		if (d == null) {
			return date == null ? "" : date;
		}
		return new SimpleDateFormat(outPattern, Locale.US).format(d);
	}

	/**
	 * Parses the whole text with the first pattern that fits; also takes the "/Date(ms)/" form
	 * of .NET JSON dates.
	 */
	private static Date parse(String text, String[] patterns) {
		if (text == null) {
			return null;
		}
		String value = text.trim();
		if (value.length() == 0) {
			return null;
		}
		Matcher m = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/").matcher(value);
		if (m.matches()) {
			return new Date(Long.parseLong(m.group(1)));
		}
		for (String pattern : patterns) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = sdf.parse(value, pos);
			if (d != null && pos.getIndex() == value.length()) {
				return d;
			}
		}
		return null;
	}

	/* ---------------------------------------------------------------------------------------
	 * Device and network
	 * ------------------------------------------------------------------------------------- */

	/** True when a network connection is up. */
	public static boolean isNetAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * This installation's id: a random UUID made on first use and kept in pref "UUID".
	 */
	public static String getUUID(Context context) {
		NorvaZaPrefs prefs = new NorvaZaPrefs(context);
		String uuid = prefs.getString(FRConstants.PREFS_KEY_UUID);
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			prefs.putString(FRConstants.PREFS_KEY_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * The user agent of the app's requests: app name and version, Android version and device,
	 * e.g. "NorvaZa/1.9.6 (Linux; Android 9; Pixel 3 Build/PQ1A)".
	 */
	public static String getDeviceInfo(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (info.versionName != null) {
				version = info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "NorvaZa/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; "
				+ Build.MANUFACTURER + " " + Build.MODEL + " Build/" + Build.ID + ")";
	}

	/**
	 * The first run of 4 to 8 digits in the text of an SMS broadcast (extras "pdus"), or "" when
	 * there is none.
	 */
	public static String getOTP(Bundle extras) {
		if (extras == null) {
			return "";
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return "";
		}
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms;
			if (Build.VERSION.SDK_INT >= 23) {
				sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			} else {
				sms = SmsMessage.createFromPdu((byte[]) pdu);
			}
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		Matcher m = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])").matcher(body);
		return m.find() ? m.group() : "";
	}

	/* ---------------------------------------------------------------------------------------
	 * Preferences, assets and files
	 * ------------------------------------------------------------------------------------- */

	/**
	 * Rupees per point, as written to pref "PointRate" by the splash screen; point_rate until
	 * then.
	 */
	public static float getPointRate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NorvaZaPrefs.PREFS_NAME,
				Context.MODE_PRIVATE);
		return prefs.getFloat(FRConstants.POINT_RATE, (float) point_rate);
	}

	/** A plain string pref, "" when absent. */
	public static String getStringFromPreference(Context context, String key) {
		return new NorvaZaPrefs(context).getString(key);
	}

	/** A float pref, 0 when absent. */
	public static float getFloatFromPreference(Context context, String key) {
		return new NorvaZaPrefs(context).getFloat(key);
	}

	/**
	 * Forgets the order summary of the merchandise cart (the merchandise_* prefs written on the
	 * way to payment). The cart count is kept; the receipt resets it after a purchase.
	 */
	public static void clearCart(Context context) {
		context.getSharedPreferences(NorvaZaPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(FRConstants.PREFS_KEY_PRODUCT_AMOUNT)
				.remove(FRConstants.PREFS_KEY_MERCHANDISE_CATEGORY_NAME)
				.remove(FRConstants.PREFS_KEY_MERCHANDISE_NAME_PRODUCT)
				.remove(FRConstants.PREFS_KEY_MERCHANDISE_TOTAL_POINTS)
				.remove(FRConstants.PREFS_KEY_MERCHANDISE_PR_PTS)
				.remove(FRConstants.PREFS_KEY_MERCHANDISE_TOTAL_AMOUNT).commit();
	}

	/**
	 * Forgets the saved movie search: no movie and no venue selected (-1) and no stored lists, so
	 * the movie screens start a fresh search.
	 */
	public static void clearMovieData(Context context) {
		NorvaZaPrefs prefs = new NorvaZaPrefs(context);
		prefs.putInt("selected_movie", -1);
		prefs.putInt("selected_venue", -1);
		prefs.putInt("selected_region", -1);
		prefs.putInt("selected_date", -1);
		prefs.putString("region_list", "");
		prefs.putString("region_code", "");
		prefs.putString("venue_movie_list", "");
		prefs.putString("venue_list_movie_code", "");
		prefs.putString("date_list", "");
		prefs.putString("venue_list_date_code", "");
	}

	/**
	 * True when the airport code is already in the recent airports list (pref "recentAirList",
	 * a JSON array of AirCityModel). Codes are compared ignoring case.
	 */
	public static boolean recentAirports(Context context, String code) {
		String stored = new NorvaZaPrefs(context).getString("recentAirList");
		if (stored.length() == 0 || code == null) {
			return false;
		}
		try {
			Gson gson = new Gson();
			JSONArray array = new JSONArray(stored);
			for (int i = 0; i < array.length(); i++) {
				AirCityModel model = gson.fromJson(array.get(i).toString(), AirCityModel.class);
				if (model != null && code.equalsIgnoreCase(model.getCode())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Adds the product in the bundle to the recently viewed list, pref "Recent" =
	 * {"Recent":[RecentViewModel, ...]}, oldest first. A product already in the list moves to
	 * the end; the list keeps the last 10.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void recentProduct(Context context, Bundle b) {
		if (b == null) {
			return;
		}
		String productId = b.getString("productId");
		RecentViewModel model = new RecentViewModel(productId, b.getString("imagePath"),
				b.getString("msrp"), b.getString("points"), b.getString("productName"),
				b.getString("description"), b.getBoolean("IsSale", false),
				b.getString("retailPrice"), b.getString("rpi"));
		model.setItemId(b.getString("ItemId"));
		model.setCategory(b.getString("category"));
		model.setSize((List) b.getSerializable("size"));

		NorvaZaPrefs prefs = new NorvaZaPrefs(context);
		Gson gson = new Gson();
		List<JSONObject> items = new ArrayList<JSONObject>();
		try {
			String stored = prefs.getString("Recent");
			if (stored.length() > 0) {
				JSONArray old = new JSONObject(stored).getJSONArray("Recent");
				for (int i = 0; i < old.length(); i++) {
					JSONObject item = old.getJSONObject(i);
					String id = item.optString("productId", null);
					if (id != null && id.equals(productId)) {
						continue;
					}
					items.add(item);
				}
			}
			items.add(new JSONObject(gson.toJson(model)));
			while (items.size() > MAX_RECENT) {
				items.remove(0);
			}
			JSONArray array = new JSONArray();
			for (JSONObject item : items) {
				array.put(item);
			}
			JSONObject recent = new JSONObject();
			recent.put("Recent", array);
			prefs.putString("Recent", recent.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole text of an asset file (UTF-8), or "" when it cannot be read.
	 */
	public static String readFromAsserts(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Writes the text to the app's private file "NorvaZaRequest.txt" (the last search request),
	 * replacing what was there.
	 */
	public static void writeFileToInternalStorage(Context context, String text) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput("NorvaZaRequest.txt", Context.MODE_PRIVATE);
			fos.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
