// Stand-in for the app's backend: the members and their points, kept in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Members from data/members.json (an array of objects with MemberId, LoginId, Password, names, contact details,
 * AvailablePoints ...), copied into memory when the Backend is made: changes (points spent or earned) last
 * until it is stopped and never touch the file. Fields are the names the app reads, so an endpoint can copy
 * them into its reply.
 */
public class Members {

	private final Map<Long, JsonObject> byId = new LinkedHashMap<Long, JsonObject>();

	Members(Data data) {
		for (JsonElement e : data.load("members.json").getAsJsonArray()) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			byId.put(m.get("MemberId").getAsLong(), m);
		}
	}

	/** The member (live object: changes stay), or null. */
	public synchronized JsonObject get(long memberId) {
		return byId.get(memberId);
	}

	/** Every member (live objects), in the order of the data file. */
	public synchronized List<JsonObject> all() {
		return new ArrayList<JsonObject>(byId.values());
	}

	/** The member whose LoginId, Email or Mobile is loginId (ignoring case), or null. */
	public synchronized JsonObject byLogin(String loginId) {
		if (loginId == null)
			return null;
		for (JsonObject m : byId.values())
			for (String f : new String[] { "LoginId", "Email", "Mobile" })
				if (m.has(f) && m.get(f).getAsString().equalsIgnoreCase(loginId.trim()))
					return m;
		return null;
	}

	public synchronized double points(long memberId) {
		return byId.get(memberId).get("AvailablePoints").getAsDouble();
	}

	/** Adds (or with a negative amount takes) points; returns the new balance. */
	public synchronized double addPoints(long memberId, double amount) {
		double now = points(memberId) + amount;
		byId.get(memberId).addProperty("AvailablePoints", now);
		return now;
	}

	/** Takes the points if the member has enough; false (and nothing taken) if not. */
	public synchronized boolean spend(long memberId, double amount) {
		if (amount < 0 || points(memberId) < amount)
			return false;
		addPoints(memberId, -amount);
		return true;
	}
}
