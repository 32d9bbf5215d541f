// Stand-in for Firebase In-App Messaging's component registrar
// (com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar), which no package registry
// serves. FirebaseApp finds it through the ComponentDiscoveryService meta-data in the manifest (as
// the SDK's own manifest would declare it) and makes one FirebaseInAppMessaging on first get().
package com.google.firebase.inappmessaging;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class FirebaseInAppMessagingRegistrar implements ComponentRegistrar {

	@Override
	public List<Component<?>> getComponents() {
		Component<FirebaseInAppMessaging> component = Component.builder(FirebaseInAppMessaging.class)
				.factory(new ComponentFactory<FirebaseInAppMessaging>() {
					@Override
					public FirebaseInAppMessaging create(ComponentContainer container) {
						return new FirebaseInAppMessaging();
					}
				})
				.build();
		return Collections.<Component<?>>singletonList(component);
	}
}
