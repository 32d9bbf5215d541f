// Stand-in for the app's backend: the one-time passwords and the messages the server "sends" (SMS, e-mail).
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing is really sent: each OTP or message is written to the server's log ("OTP for 1004/9800001004:
 * 123456") so a person can read it, and kept here so a test can (Backend.lastOtp()). One OTP per member
 * at a time: a new request replaces the old code; a code lasts {@link #OTP_VALID_MS} and works once.
 * A verified code leaves a mark for its purpose (a proven login, a proven activation, a password reset)
 * that the step after it checks.
 */
public class Outbox {

	/** What an OTP proves. */
	public enum Purpose { LOGIN, ACTIVATION, RESET }

	static final long OTP_VALID_MS = 10 * 60 * 1000L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Backend backend;
	private final Map<Long, Object[]> otps = new HashMap<Long, Object[]>(); // code, purpose, time
	private final Map<Long, Purpose> proven = new HashMap<Long, Purpose>();
	private final List<String> sent = new ArrayList<String>();
	private String lastOtp;

	Outbox(Backend backend) {
		this.backend = backend;
	}

	/** A fresh 6-digit code for the member, logged as "OTP for member/mobile: code". */
	public synchronized String issueOtp(long memberId, String mobile, Purpose purpose) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		otps.put(memberId, new Object[] { code, purpose, System.currentTimeMillis() });
		lastOtp = code;
		record("OTP for " + memberId + "/" + mobile + ": " + code);
		return code;
	}

	/**
	 * Checks the member's current code: null when it matches (the code is used up and its purpose marked
	 * proven), else the reason it does not.
	 */
	public synchronized String verifyOtp(long memberId, String code) {
		Object[] o = otps.get(memberId);
		if (o == null)
			return "No OTP has been requested. Please request a new OTP.";
		if (System.currentTimeMillis() - (Long) o[2] > OTP_VALID_MS) {
			otps.remove(memberId);
			return "The OTP has expired. Please request a new OTP.";
		}
		if (code == null || !code.trim().equals(o[0]))
			return "The OTP you entered is incorrect.";
		otps.remove(memberId);
		proven.put(memberId, (Purpose) o[1]);
		return null;
	}

	/** True if the member's last verified OTP was for this purpose (and it was not used up yet). */
	public synchronized boolean proven(long memberId, Purpose purpose) {
		return proven.get(memberId) == purpose;
	}

	/** Uses up the proof (after the password was reset, the account activated ...). */
	public synchronized void clearProof(long memberId) {
		proven.remove(memberId);
	}

	/** The purpose of the member's pending (unused, unexpired) OTP, or null. */
	public synchronized Purpose pending(long memberId) {
		Object[] o = otps.get(memberId);
		return o == null || System.currentTimeMillis() - (Long) o[2] > OTP_VALID_MS ? null : (Purpose) o[1];
	}

	/** The most recent OTP issued to anyone, or null. */
	public synchronized String lastOtp() {
		return lastOtp;
	}

	/** The member's current (unused) OTP, or null. */
	public synchronized String otp(long memberId) {
		Object[] o = otps.get(memberId);
		return o == null ? null : (String) o[0];
	}

	/** A message the server sends to a member (a temporary password, a gift-card number ...): logged and kept. */
	public synchronized void record(String line) {
		sent.add(line);
		backend.log(line);
	}

	/** Every OTP and message sent so far, oldest first. */
	public synchronized List<String> sent() {
		return new ArrayList<String>(sent);
	}
}
