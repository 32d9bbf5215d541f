// Stand-in for the old Google Cloud Messaging client's GCMRegistrar (com.google.android.gcm),
// which no package registry serves. Written from this app's calls only. Registration is
// answered here on the device: register() makes a registration id, keeps it, and hands it to
// the app's GCMIntentService (onRegistered), which then registers it with the backend.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	/** Intent action of a registration answer (extras registration_id, unregistered or error). */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/** Intent action of a delivered push message; its extras are the message fields. */
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * The app's intent service that gets the answers: by convention the class GCMIntentService in
	 * the app's package.
	 */
	static ComponentName serviceComponent(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	/** Push needs Android 2.2 (API 8) or later. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** The manifest must declare the service that the answers are handed to. */
	public static void checkManifest(Context context) {
		ComponentName service = serviceComponent(context);
		try {
			context.getPackageManager().getServiceInfo(service, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + service.getClassName() + " declared in the manifest");
		}
	}

	/** The registration id kept on this device, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/**
	 * Makes a new registration id for these senders, keeps it and hands it to the service's
	 * onRegistered.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			senders.append(senderId).append(':');
		}
		String regId = "local:" + senders + UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString(KEY_REG_ID, regId).putBoolean(KEY_ON_SERVER, false).apply();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(serviceComponent(context));
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	/**
	 * Forgets the registration id and hands the old one to the service's onUnregistered. The
	 * registered-on-server flag stays as it is: the app checks it there and clears it once it has
	 * removed the device from its server (setRegisteredOnServer).
	 */
	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		prefs(context).edit().remove(KEY_REG_ID).apply();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(serviceComponent(context));
		intent.putExtra(EXTRA_UNREGISTERED, regId);
		context.startService(intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
