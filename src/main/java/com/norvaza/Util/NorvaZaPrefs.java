package com.norvaza.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's preferences, kept in the SharedPreferences file "NorvaZa". Plain keys hold plain
 * values, because some screens open the same file directly with getSharedPreferences("NorvaZa",
 * ...) and read IsLogin, cartCount and TutorialSeen there.
 *
 * putEncryptedString stores the value AES-encrypted (CBC, a fresh random IV per write, stored as
 * Base64 of IV + cipher text) under the key exactly as given; the key name itself is never
 * changed or decoded. The AES key is the app's own: it is derived from the package name and a
 * fixed app secret, so values are unreadable in the file at rest but readable again by the app.
 */
public class NorvaZaPrefs {

	static final String PREFS_NAME = "NorvaZa";

	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	private static final String APP_SECRET = "NorvaZa.prefs.v1";
	private static final int IV_LENGTH = 16;

	private SharedPreferences prefs;
	private String packageName;

	public NorvaZaPrefs(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		packageName = context.getPackageName();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns "" when the key is absent, so callers can use the result without a null check.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public float getFloat(String key) {
		return prefs.getFloat(key, 0f);
	}

	public void putFloat(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	/**
	 * Stores the value encrypted under the given key.
	 */
	public void putEncryptedString(String key, String value) {
		if (value == null) {
			value = "";
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			byte[] stored = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, stored, 0, iv.length);
			System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
			prefs.edit().putString(key, Base64.encodeToString(stored, Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the decrypted value stored with putEncryptedString, or "" when the key is absent or
	 * its value was not written encrypted.
	 */
	public String getDecryptedString(String key) {
		String stored = prefs.getString(key, "");
		if (stored.length() == 0) {
			return "";
		}
		try {
			byte[] data = Base64.decode(stored, Base64.NO_WRAP);
			if (data.length <= IV_LENGTH) {
				return "";
			}
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Removes every entry of the file.
	 */
	public void clear() {
		prefs.edit().clear().commit();
	}

	private SecretKeySpec getKey() throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest((packageName + ":" + APP_SECRET).getBytes("UTF-8"));
		byte[] key = new byte[16];
		System.arraycopy(hash, 0, key, 0, key.length);
		return new SecretKeySpec(key, "AES");
	}
}
