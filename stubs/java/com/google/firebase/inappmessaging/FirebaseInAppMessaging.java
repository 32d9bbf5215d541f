// Stand-in for Firebase In-App Messaging's FirebaseInAppMessaging
// (com.google.firebase.inappmessaging), which no package registry serves. Written from this app's
// call (com.talletor.common.Application: FirebaseApp.getInstance().get(FirebaseInAppMessaging.class)
// .setMessagesSuppressed(boolean) on every activity start). The stand-in has no campaigns to show;
// it keeps whether messages are suppressed, readable with the SDK's areMessagesSuppressed().
// FirebaseInAppMessagingRegistrar makes it a component of the FirebaseApp.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

	private boolean messagesSuppressed;

	FirebaseInAppMessaging() {
	}

	public synchronized void setMessagesSuppressed(Boolean suppressed) {
		messagesSuppressed = suppressed;
	}

	public synchronized Boolean areMessagesSuppressed() {
		return messagesSuppressed;
	}
}
