// Stand-in for the app's backend: the home screen's calls (push registration, location log).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * Member/RegisterDeviceForNotification and
 * Member/RemoveDeviceFromNotification (PushNotification/ServerUtilities) and Common/MobileUserLoging
 * (LocationBroadcastReceiver) are recorded in {@link Records}.
 */
public class HomeApi {

	private final Backend backend;

	public HomeApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Member/RegisterDeviceForNotification", this::registerDevice);
		backend.route("Member/RemoveDeviceFromNotification", this::removeDevice);
		backend.route("Common/MobileUserLoging", this::mobileUserLog);
	}

	/**
	 * {RegId, UUID, OsType, OsVersion, DeviceManufacturer, AppVersion, DeviceType, RegEmail[]}
	 * (ServerUtilities.java:83-101) → Succeeded 1 once the device is recorded under its UUID.
	 */
	Reply registerDevice(Request request) {
		String regId = request.str("RegId"), uuid = request.str("UUID");
		if (AccountApi.blank(regId))
			return Reply.fail("RegId is required");
		if (AccountApi.blank(uuid))
			return Reply.fail("UUID is required");
		JsonObject device = request.fields.deepCopy();
		device.addProperty("RegisteredOn", LocalDateTime.now().withNano(0).format(Bookings.DATE));
		boolean isNew = backend.records().registerDevice(uuid.trim(), device);
		return Reply.ok(isNew ? "Device registered for notifications" : "Device registration updated", true);
	}

	/** {UUID} (ServerUtilities.java:139-160) → the device's registration is removed. */
	Reply removeDevice(Request request) {
		String uuid = request.str("UUID");
		if (AccountApi.blank(uuid))
			return Reply.fail("UUID is required");
		if (!backend.records().removeDevice(uuid.trim()))
			return Reply.fail("Device " + uuid.trim() + " is not registered");
		return Reply.ok("Device removed from notifications", true);
	}

	/**
	 * {LogType, Latitude, Longitude (text), BrowserHeader, DeviceId, MemberId, Description}
	 * (LocationBroadcastReceiver.java:52-63) → recorded when the position is a real one.
	 */
	Reply mobileUserLog(Request request) {
		Double lat = request.dbl("Latitude"), lng = request.dbl("Longitude");
		if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180)
			return Reply.fail("Latitude and Longitude must be a position");
		if (AccountApi.blank(request.str("DeviceId")))
			return Reply.fail("DeviceId is required");
		JsonObject entry = request.fields.deepCopy();
		entry.addProperty("LoggedOn", LocalDateTime.now().withNano(0).format(Bookings.DATE));
		backend.records().addLocation(entry);
		return Reply.ok("Logged", true);
	}
}
