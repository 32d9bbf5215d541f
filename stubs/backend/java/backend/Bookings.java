// Stand-in for the app's backend: every booking made through it (flights, movies, buses, recharges, shop, gift
// cards), kept in memory, so that the payment endpoints can find what a BookingId stands for.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record per booking, under a BookingId that is unique across modules (the app sends only
 * {"BookingId"} to Payment/ConfirmPayment, whatever was booked). A record is a JsonObject with
 * <ul>
 * <li>{@code BookingId} (long), {@code Module} ("Air", "Movie", "Bus", "Recharge", "Merchandise", "GiftCard"),
 * {@code MemberId} (long), {@code TotalAmount} (rupees), {@code TotalPoints} (amount / PointRate),
 * {@code Status} ("Pending" until paid: "Confirmed"; or "Cancelled"), {@code Reference} (PNR, ticket or
 * request number);</li>
 * <li>{@code Lines}: label/value pairs for a receipt ({"Label","Value"} objects, in order);</li>
 * <li>{@code Details}: what the module keeps (segments, seats, operator ...).</li>
 * </ul>
 * A payment handler looks the booking up with {@link #get(long)}, takes the points, and calls
 * {@link #setStatus}. Records are live objects: changes stay until the Backend is stopped.
 */
public class Bookings {

	/** Module names as stored in {@code Module}. */
	public static final String AIR = "Air", MOVIE = "Movie", BUS = "Bus", RECHARGE = "Recharge",
			MERCHANDISE = "Merchandise", GIFT_CARD = "GiftCard";

	private final Map<Long, JsonObject> byId = new LinkedHashMap<Long, JsonObject>();
	private long next = 5000001;
	private final double pointRate;

	/** pointRate: rupees per point, from data/program.json. */
	Bookings(Data data) {
		pointRate = data.load("program.json").getAsJsonObject().get("PointRate").getAsDouble();
	}

	/** Rupees per point (data/program.json PointRate). */
	public double pointRate() {
		return pointRate;
	}

	/** The points that pay an amount in rupees: amount / PointRate (0.25 → four points a rupee), to 2 places. */
	public double points(double amount) {
		return Math.round(amount / pointRate * 100) / 100.0;
	}

	/**
	 * Adds a pending booking and returns its record (with the new BookingId). lines: label, value, label,
	 * value ... for the receipt.
	 */
	public synchronized JsonObject add(String module, long memberId, double amount, double points, String reference,
			JsonObject details, String... lines) {
		JsonObject b = new JsonObject();
		long id = next++;
		b.addProperty("BookingId", id);
		b.addProperty("Module", module);
		b.addProperty("MemberId", memberId);
		b.addProperty("TotalAmount", amount);
		b.addProperty("TotalPoints", points);
		b.addProperty("Status", "Pending");
		b.addProperty("Reference", reference);
		JsonArray l = new JsonArray();
		for (int i = 0; i + 1 < lines.length; i += 2) {
			JsonObject line = new JsonObject();
			line.addProperty("Label", lines[i]);
			line.addProperty("Value", lines[i + 1]);
			l.add(line);
		}
		b.add("Lines", l);
		b.add("Details", details == null ? new JsonObject() : details);
		byId.put(id, b);
		return b;
	}

	/** The booking (live record), or null. */
	public synchronized JsonObject get(long bookingId) {
		return byId.get(bookingId);
	}

	public synchronized void setStatus(long bookingId, String status) {
		byId.get(bookingId).addProperty("Status", status);
	}

	/** Every booking, oldest first (copies of the list, live records). */
	public synchronized List<JsonObject> all() {
		return new ArrayList<JsonObject>(byId.values());
	}

	/** The member's bookings of one module (null: any), oldest first. */
	public synchronized List<JsonObject> of(long memberId, String module) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : byId.values())
			if (b.get("MemberId").getAsLong() == memberId && (module == null || module.equals(b.get("Module").getAsString())))
				out.add(b);
		return out;
	}
}
