// Stand-in for the old Google Cloud Messaging client's GCMBaseIntentService
// (com.google.android.gcm), which no package registry serves. Written from this app's
// GCMIntentService only. It hands each Intent it is started with to the app's callbacks: a
// registration answer from GCMRegistrar to onRegistered / onUnregistered / onError, and a
// push message (action GCMRegistrar.ACTION_MESSAGE, fields as extras) to onMessage, or to
// onDeletedMessages when it only says how many messages were dropped.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** total is the number of messages dropped without delivery. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * Called for an error that may pass (the service was not available). Returning true
	 * registers again.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (regId != null) {
				onRegistered(context, regId);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if (error != null) {
				if ("SERVICE_NOT_AVAILABLE".equals(error)) {
					if (onRecoverableError(context, error)) {
						GCMRegistrar.register(context, senderIds);
					}
				} else {
					onError(context, error);
				}
			}
		} else if (GCMRegistrar.ACTION_MESSAGE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
