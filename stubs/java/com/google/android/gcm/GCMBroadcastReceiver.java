// Stand-in for the old Google Cloud Messaging client's GCMBroadcastReceiver (com.google.android.gcm),
// which no package registry serves. The manifest registers it for the push actions; it hands each
// Intent on to the app's GCMIntentService, as the library's receiver does.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(GCMRegistrar.serviceComponent(context));
		context.startService(service);
	}
}
