// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics), which no
// package registry serves. Written from this app's only call (com.talletor.common.Application:
// FirebaseAnalytics.getInstance(Context), which starts analytics; the app logs no events), so it
// holds just the one instance per process.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}
}
