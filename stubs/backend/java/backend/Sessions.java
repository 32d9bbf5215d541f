// Stand-in for the app's backend: the sign-in sessions (AuthKey → member or guest), kept in memory.
package backend;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * member/login, activation and member/Guest hand out an AuthKey; the app sends it back in the AuthKey
 * header (PostToUrl, Volley) while signed in. An endpoint whose request names no member (Member/
 * GetEarnedPointsTran, the forced password change that sends MemberId 0) finds the member through it.
 * member/logout ends the session. A guest session has member id -1.
 */
public class Sessions {

	public static final long GUEST = -1;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map<String, long[]> byKey = new LinkedHashMap<String, long[]>();
	private final Map<String, String> uuidOf = new LinkedHashMap<String, String>();

	/** A new session for the member (or {@link #GUEST}) on the device uuid; returns its AuthKey. */
	public synchronized String open(long memberId, String uuid) {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder key = new StringBuilder();
		for (byte x : b)
			key.append(String.format("%02x", x & 0xff));
		byKey.put(key.toString(), new long[] { memberId });
		uuidOf.put(key.toString(), uuid == null ? "" : uuid);
		return key.toString();
	}

	/** The member id of the session with this AuthKey ({@link #GUEST} for a guest), or null. */
	public synchronized Long member(String authKey) {
		if (authKey == null)
			return null;
		long[] m = byKey.get(authKey.trim());
		return m == null ? null : m[0];
	}

	/** Ends the session with this AuthKey; true if there was one. */
	public synchronized boolean close(String authKey) {
		if (authKey == null || byKey.remove(authKey.trim()) == null)
			return false;
		uuidOf.remove(authKey.trim());
		return true;
	}

	/** Ends every session opened on the device uuid; returns how many. */
	public synchronized int closeDevice(String uuid) {
		int n = 0;
		if (uuid == null || uuid.isEmpty())
			return 0;
		for (Iterator<Map.Entry<String, String>> it = uuidOf.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			if (uuid.equals(e.getValue())) {
				byKey.remove(e.getKey());
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** How many sessions the member has open. */
	public synchronized int count(long memberId) {
		int n = 0;
		for (long[] m : byKey.values())
			if (m[0] == memberId)
				n++;
		return n;
	}
}
