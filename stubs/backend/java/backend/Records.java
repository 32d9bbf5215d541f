// Stand-in for the app's backend: what the app reports and nothing reads back (push devices, location log, contact requests).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept in memory so a test (or a person through the log) can see what the app sent: the devices
 * registered for push messages (by UUID), the location log, the contact-us requests.
 */
public class Records {

	private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> locations = new ArrayList<JsonObject>();
	private final List<JsonObject> contactRequests = new ArrayList<JsonObject>();

	/** Registers (or re-registers) the device; true if it was new. */
	public synchronized boolean registerDevice(String uuid, JsonObject device) {
		return devices.put(uuid, device) == null;
	}

	/** True if a device with this UUID was registered. */
	public synchronized boolean removeDevice(String uuid) {
		return devices.remove(uuid) != null;
	}

	public synchronized Map<String, JsonObject> devices() {
		return new LinkedHashMap<String, JsonObject>(devices);
	}

	public synchronized void addLocation(JsonObject entry) {
		locations.add(entry);
	}

	public synchronized List<JsonObject> locations() {
		return new ArrayList<JsonObject>(locations);
	}

	/** Adds the request and returns its number (1, 2, ...). */
	public synchronized int addContactRequest(JsonObject request) {
		contactRequests.add(request);
		return contactRequests.size();
	}

	public synchronized List<JsonObject> contactRequests() {
		return new ArrayList<JsonObject>(contactRequests);
	}
}
