package com.norvaza.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest of a text, as 40 lower-case hex digits. Used to send a card number as a hash
 * instead of in clear.
 */
public class SHA1Hash {

	public static String SHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash = md.digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(sha1hash.length * 2);
		for (byte b : sha1hash) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
