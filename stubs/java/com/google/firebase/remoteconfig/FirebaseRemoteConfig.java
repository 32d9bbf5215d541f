// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig),
// which no package registry serves. Written from the public members that
// com.talletor.common.FirebaseRemoteConfig's calls stand for: getInstance(),
// setConfigSettingsAsync(settings), fetch(), fetchAndActivate(), getString(key). fetch() posts the
// Firebase app's id and project id to the stand-in backend's Remote Config path
// (https://firebaseremoteconfig.example/v1/namespaces/firebase:fetch, a fake host in the hosts
// file) and keeps the returned entries; activate() makes the fetched entries the active ones;
// getString gives an active value, or "" when the key has none (as the SDK does). Tasks come from
// the served play-services-tasks; their listeners run on the main thread.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

	static final String FETCH_URL = "https://firebaseremoteconfig.example/v1/namespaces/firebase:fetch";

	private static FirebaseRemoteConfig instance;

	private final FirebaseOptions options;
	private final Executor executor = Executors.newSingleThreadExecutor();
	private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
	private Map<String, String> fetched;
	private Map<String, String> active = new HashMap<String, String>();
	private long lastFetchMillis;

	private FirebaseRemoteConfig(FirebaseOptions options) {
		this.options = options;
	}

	/** The instance of the default FirebaseApp (FirebaseApp.initializeApp must have run). */
	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getOptions());
		}
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(final FirebaseRemoteConfigSettings configSettings) {
		return Tasks.call(executor, new Callable<Void>() {
			@Override
			public Void call() {
				synchronized (FirebaseRemoteConfig.this) {
					settings = configSettings;
				}
				return null;
			}
		});
	}

	/** Asks the server for the entries, unless the last fetch is younger than the minimum interval. */
	public Task<Void> fetch() {
		return Tasks.call(executor, new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				synchronized (FirebaseRemoteConfig.this) {
					long age = System.currentTimeMillis() - lastFetchMillis;
					if (fetched != null && age < settings.getMinimumFetchIntervalInSeconds() * 1000) {
						return null;
					}
				}
				Map<String, String> entries = fetchEntries();
				synchronized (FirebaseRemoteConfig.this) {
					fetched = entries;
					lastFetchMillis = System.currentTimeMillis();
				}
				return null;
			}
		});
	}

	/** true when fetched entries became the active ones. */
	public synchronized Task<Boolean> activate() {
		if (fetched == null) {
			return Tasks.forResult(false);
		}
		boolean changed = !fetched.equals(active);
		active = fetched;
		return Tasks.forResult(changed);
	}

	public Task<Boolean> fetchAndActivate() {
		return fetch().onSuccessTask(executor, new SuccessContinuation<Void, Boolean>() {
			@Override
			public Task<Boolean> then(Void ignored) {
				return activate();
			}
		});
	}

	public synchronized String getString(String key) {
		String value = active.get(key);
		return value == null ? "" : value;
	}

	private Map<String, String> fetchEntries() throws Exception {
		JSONObject body = new JSONObject();
		body.put("appId", options.getApplicationId());
		body.put("projectId", options.getProjectId());
		HttpURLConnection connection = (HttpURLConnection) new URL(FETCH_URL).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		if (status != 200) {
			connection.disconnect();
			throw new FirebaseRemoteConfigException("fetch failed: HTTP " + status);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			text.write(buf, 0, n);
		}
		in.close();
		connection.disconnect();
		JSONObject reply = new JSONObject(text.toString("UTF-8"));
		if (reply.optInt("Succeeded") != 1) {
			throw new FirebaseRemoteConfigException("fetch refused: " + reply.optString("Message"));
		}
		JSONObject entries = reply.getJSONObject("Data").getJSONObject("entries");
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = entries.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, entries.getString(key));
		}
		return map;
	}

	/** What a failed fetch's Task carries. */
	public static class FirebaseRemoteConfigException extends Exception {
		public FirebaseRemoteConfigException(String message) {
			super(message);
		}
	}
}
