/*
 * Handles push messages delivered through the GCM client library: registration and unregistration
 * are shown to the user through CommonUtilities and forwarded to the server through
 * ServerUtilities. onMessage copies the message extras into per-message fields. It then either
 * fetches the optional image with a Volley request and builds the notification in its callbacks,
 * or builds the notification at once. Independently of that fetch, it appends a JSON record of the
 * message to the array string kept in preferences under "notifArray". generateNotification chooses
 * what a tap opens: a link URL first, otherwise a screen chosen by the message type.
 */
package com.norvaza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.norvaza.PushNotification.CommonUtilities;
import com.norvaza.PushNotification.ServerUtilities;
import com.norvaza.Util.NorvaZaPrefs;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	/**
	 * Replaced by a new builder on every generateNotification call, so it holds only the most
	 * recent notification's settings.
	 */
	private NotificationCompat.Builder builder;
	/**
	 * Set by the image request callbacks to the downloaded bitmap, or to null on failure; the
	 * notification itself uses the bitmap passed to generateNotification.
	 */
	private Bitmap mBitmap = null;
	private String imgPath = "";
	private String message = "";
	/**
	 * "0" is the value used whenever a message carries no usable redemption type;
	 * generateNotification parses this value as an integer for types "1" and "4".
	 */
	private String redemptionType = "0";
	private String brandId = "0";
	private String notifTitle = "";

	private String type;
	private String redemptionProductId = null;
	private Context mContext;
	private NorvaZaPrefs prefs;

	String imgPathURL = "";
	boolean IsFeaturedProduct = false;
	/**
	 * Hands the sender ID to the library base class, which uses it when registering the device.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");

	}

	@Override
	/**
	 * Method called on device registered
	 **/
	protected void onRegistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_registered));
		ServerUtilities.register(context, registrationId);
	}

	@Override
	/**
	 * Method called on device un registred
	 * */
	protected void onUnregistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		// The server is told to drop the ID only if the library has recorded a successful server
		// registration; otherwise only the message is shown.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		}
	}

	@Override
	/**
	 * Method called on Receiving a new message
	 * */
	protected void onMessage(Context context, Intent intent) {
		prefs = new NorvaZaPrefs(context);
		mContext = context;
		// Type may be absent; when it is null, the redemption and brand parsing below is skipped
		// and both values stay "0".
		type = intent.getStringExtra("Type");
		Log.e("KK", "type" + type);
		message = intent.getStringExtra("Message");
		// Per-message fields are reset here because one service instance handles many messages.
		redemptionType = "0";
		imgPath = "";
		brandId = "0";
		redemptionProductId = null;
		IsFeaturedProduct = false;

		if (intent.hasExtra("notifTitle"))
			notifTitle = intent.getStringExtra("notifTitle");
		else
			notifTitle = "";

		imgPathURL = intent.getStringExtra("imgPathURL");
		
		if (type != null) {
			// Type "4" takes the redemption type together with the product id and featured flag.
			// The else branch resets to "0", which the type "1" check below may overwrite: for
			// Type "1", RedemptionType "6" and BrandID "12", the result is redemptionType "6" and
			// brandId "12".
			if (intent.getStringExtra("RedemptionType") != null && type.equalsIgnoreCase("4")) {
				redemptionType = intent.getStringExtra("RedemptionType");
				try {
					redemptionProductId = intent.getStringExtra("productId");
					IsFeaturedProduct = intent.getBooleanExtra("IsFeaturedProduct", false);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else
				redemptionType = "0";

			if (intent.getStringExtra("RedemptionType") != null && type.equalsIgnoreCase("1")) {
				redemptionType = intent.getStringExtra("RedemptionType");
				brandId = intent.getStringExtra("BrandID");
			} else
				brandId = "0";
		}
		// With an image path the notification waits for the download; without one it is posted
		// immediately.
		if (intent.hasExtra("imgPath")) {
			imgPath = intent.getStringExtra("imgPath");
			// Values are copied into finals because the callbacks run later, after the next
			// message may already have overwritten the instance fields.
			final Context ctx = mContext;
			final String msg = message;
			final String rType = redemptionType;
			final String nType = type;
			final String bId = brandId;
			final String pId = redemptionProductId;
			final boolean featured = IsFeaturedProduct;
			final String linkUrl = imgPathURL;
			// Width and height limits of 0 let Volley decode the image at full size.
			ImageRequest imgRequest = new ImageRequest(imgPath, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap s) {
					Log.e("jay", "sucess");
					mBitmap = s;
					generateNotification(ctx, msg, rType, nType, bId, pId, featured, s, linkUrl);
					CommonUtilities.displayMessage(ctx, msg);
				}
			}, 0, 0, null, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed download still posts the notification, only without the picture.
					mBitmap = null;
					generateNotification(ctx, msg, rType, nType, bId, pId, featured, null, linkUrl);
					CommonUtilities.displayMessage(ctx, msg);
				}
			});
			// Queued on the application's shared Volley queue; onMessage carries on before the
			// response arrives.
			UIApplication.getInstance().addToRequestQueue(imgRequest);
		} else {
			generateNotification(context, message, redemptionType, type, brandId, redemptionProductId, IsFeaturedProduct, null, imgPathURL);
			CommonUtilities.displayMessage(context, message);
		}
		
		// The history record is written while the image request may still be pending, so it can be
		// stored before the notification appears.
		JSONObject notifObj = new JSONObject();
		String strNotif = prefs.getString("notifArray");

		Calendar c = Calendar.getInstance();
		// Formats the day, the abbreviated month name and a four-digit year, in the default
		// locale.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String notifDate = df.format(c.getTime());
		try {

			JSONArray notifArray;
			// An empty stored string starts a fresh array; a string that fails to parse throws
			// into the catch below, and the message is then not recorded.
			if (strNotif.equalsIgnoreCase("") || strNotif.length() == 0)
				notifArray = new JSONArray();
			else
				notifArray = new JSONArray(strNotif);

			notifObj.put("notifTypeId", type);
			notifObj.put("notifMessage", message);
			notifObj.put("notifRedemptionType", redemptionType);
			notifObj.put("notifBrandId", brandId);
			notifObj.put("notifDate", notifDate);
			notifObj.put("notifTitle", notifTitle);
			notifObj.put("notifImg", imgPath);
			// org.json drops a key whose value is null, so records for messages without a product
			// id or link URL lack those keys.
			notifObj.put("notifProductId", redemptionProductId);
			notifObj.put("IsFeaturedProduct", IsFeaturedProduct);
			notifObj.put("imgPathURL", imgPathURL);
			notifArray.put(notifObj);
			Log.e("jay", notifArray.toString());
			// The whole array is rewritten each time, so the stored string grows by one record per
			// message.
			prefs.putString("notifArray", notifArray.toString());

		} catch (Exception e) {
						e.printStackTrace();
		}

	}

	@Override
	/**
	 * Method called on receiving a deleted message
	 * */
	protected void onDeletedMessages(Context context, int total) {
		// The count of messages dropped by the server is formatted into the resource string.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
	}

	@Override
	/**
	 * 	Method called on Error
	 * */
	public void onError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	/**
	 * Method called on Recoverable Error
	 * */
	protected boolean onRecoverableError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class result decides whether the library retries the failed operation.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message, String redemptionType, String notifType, String brandId, String redemptionProductId,
			boolean IsFeaturedProduct, Bitmap ImageUrl, String imgPathURL) {
		// The timestamp serves as the notification id and, for types "1", "2", "4" and "5", as the
		// PendingIntent request code. Casting it to int keeps its low 32 bits, so successive
		// messages get distinct ids and do not replace each other.
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.app_name);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		builder = new NotificationCompat.Builder(context);
		
		// setWhen(0) sets the notification timestamp to zero rather than to the arrival time.
		builder.setContentTitle(title).setContentText(message)
				.setWhen(0);

		// The large launcher icon is added only on Lollipop and later; earlier versions get just
		// the small icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_fr_icon);
			builder.setSmallIcon(R.drawable.sbr_silhouette_icon)
					.setLargeIcon(icon);
		} else {
			builder.setSmallIcon(R.drawable.sbr_silhouette_icon);
		}
		
		try{
		// A downloaded bitmap gives the expanded picture layout with the message as its title;
		// otherwise the expanded view shows the full message text.
		if(ImageUrl != null){
			builder.setStyle(new NotificationCompat.BigPictureStyle()
			        .bigPicture(ImageUrl).setBigContentTitle(message));
		}
		else{
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(message));
		}
		}catch ( Exception e) {
			e.printStackTrace();
		}
		
		// The pattern waits 1000 ms and then vibrates for 1000 ms.
		builder.setVibrate(new long[] { 1000, 1000 });
		// The blue light stays on for 2000 ms and off for 2000 ms.
		builder.setLights(Color.BLUE, 2000, 2000);
		try {
			Uri defaultSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			builder.setSound(defaultSound);
		} catch (Exception e) {

		}
		// redemptionType is never null here because onMessage copies the extra only when it is
		// present; an empty value becomes "0" so that the integer parse below gets a number.
		if (redemptionType.isEmpty()) {
			redemptionType = "0";
			Log.e("jay", redemptionType);
		} else {
			Log.e("jay", redemptionType);
		}
		

		
		// A link URL takes precedence over the message type: tapping opens it in whatever app
		// handles ACTION_VIEW for that URI.
		if (imgPathURL != null && !TextUtils.isEmpty(imgPathURL)){
		 try {
			    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			    i.setData(Uri.parse(imgPathURL));
			    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
				builder.setContentIntent(pendingIntent);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}else  if (!TextUtils.isEmpty(notifType)) {
			// fr offer page and all campaign offer page
			if (notifType.equalsIgnoreCase("1") || notifType.equalsIgnoreCase("4")) {
				// The redemption type is passed as the page position. For example, "3" opens
				// position 3 with the product id and featured flag attached; the value must parse
				// as an integer.
				Intent notificationIntent = new Intent(context, TalletorActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationIntent.putExtra("position", Integer.parseInt(redemptionType));
				notificationIntent.putExtra("isFromNotif", true);
				// Redemption type "6" (the partners page) carries a brand id, which must also be
				// numeric. Type "3" (the merchandise page) carries a product id and the featured flag.
				// TalletorActivity reads each only on that page.
				if (redemptionType.equalsIgnoreCase("6")) {
					if (brandId != null && brandId.length() > 0)
						notificationIntent.putExtra("brandId", Integer.parseInt(brandId));
				} else if (redemptionType.equalsIgnoreCase("3")) {
					if (redemptionProductId != null && redemptionProductId.length() > 0)
						notificationIntent.putExtra("productId", redemptionProductId);

					notificationIntent.putExtra("IsFeaturedProduct", IsFeaturedProduct);
				}
				// setFlags replaces the flags set earlier, so the launch uses only CLEAR_TOP and
				// CLEAR_TASK.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// The per-notification request code keeps this PendingIntent from being shared
				// with earlier ones, and ONE_SHOT lets it fire only once.
				PendingIntent intent = PendingIntent.getActivity(context, (int) when, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
				builder.setContentIntent(intent);
			}
			// Notification & account Page
			else if (notifType.equalsIgnoreCase("5") || notifType.equalsIgnoreCase("2")) {
				Intent i = new Intent(context, HomeScreen.class);
				// Type "2" asks HomeScreen to show notifications and type "5" the account page;
				// the flag travels inside a bundle under "notifBundle".
				Bundle b = new Bundle();
				if (notifType != null && notifType.equalsIgnoreCase("2")) {
					b.putBoolean("showNotification", true);
				} else if (notifType != null && notifType.equalsIgnoreCase("5")) {
					b.putBoolean("showAccount", true);
				}

				Intent notificationIntent = new Intent(context, HomeScreen.class);
				notificationIntent.putExtra("notifBundle", b);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// CANCEL_CURRENT discards any existing PendingIntent with the same request code
				// before creating this one.
				PendingIntent intent = PendingIntent.getActivity(context, (int) when, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				builder.setContentIntent(intent);
			}
			// Facebook Page
			else if (notifType.equalsIgnoreCase("6")) {
				// A non-empty type other than "1", "2", "4", "5" and "6" reaches no branch and
				// gets no content intent, so tapping its notification opens nothing.
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					// The page is first addressed through the app's URI scheme; if no installed
					// activity handles it, the web address is used instead.
					intent.setData(Uri.parse("fb://page/1472497596334997"));
					PackageManager packageManager = getPackageManager();
					List<android.content.pm.ResolveInfo> list = packageManager
							.queryIntentActivities(intent,
									PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() == 0) {
						intent.setData(Uri.parse("https://www.facebook.com/pages/State-Banks-NorvaZa/1472497596334997"));
					}

					PendingIntent facebookPagePendingIntent = PendingIntent
							.getActivity(context, 0, intent, 0);
					builder.setContentIntent(facebookPagePendingIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Reached when notifType is null or empty; HomeScreen opens as a new, cleared task.
			Intent notificationIntent = new Intent(context, HomeScreen.class);
			if (notifType != null && notifType.equalsIgnoreCase("2")) {
				notificationIntent.putExtra("showNotification", true);
			} else if (notifType != null && notifType.equalsIgnoreCase("5")) {
				notificationIntent.putExtra("showAccount", true);
			}
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(intent);
		}

		Notification notification = null;
		notification = builder.build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify((int) when, notification);
	}

}
