// Stand-in for the app's backend: the bookings (orders) of every module, kept in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every redemption is a booking: a module's endpoint makes one with {@link #create} when the member
 * reaches its summary (the app then sends its BookingId to Payment/ConfirmPayment); payment moves its
 * BookStatus on: Pending → Success (paid wholly with points), or Pending → Payment Pending (points held,
 * card page open) → Payment Failed (the stand-in card page always ends unpaid, and the held points go
 * back). A booking whose StatusWhenPaid is "Activate" (a gift card) waits in that state until
 * GiftCard/GiftCardActivation. member/GetMemberHistory lists them, Payment/GetPaymentAndBookingStatus
 * gives the receipt of a paid one.
 * Seeded from data/bookings.json (past bookings; DaysAgo → DateCreated). Field names are the ones the
 * history reply uses: BookingInfoId, MemberId, BookingType, Description, DateCreated, TotalAmount (Rs),
 * TotalPoints, PointsUsed, AmountPaid, BookStatus, PaymentMode, CustomOrderId, Details (label → value
 * rows for the receipt).
 * The modules (flights, movies, buses, recharges, shop, gift cards) add theirs with {@link #add}: the record
 * also carries BookingId (= BookingInfoId), Module, Reference and ModuleDetails (what the module keeps).
 */
public class Bookings {

	public static final String PENDING = "Pending";
	public static final String PAYMENT_PENDING = "Payment Pending";
	public static final String SUCCESS = "Success";
	public static final String FAILED = "Payment Failed";
	public static final String ACTIVATE = "Activate";
	public static final String ACTIVATED = "Activation Success";

	/** Module names as stored in {@code Module}. */
	public static final String AIR = "Air", MOVIE = "Movie", BUS = "Bus", RECHARGE = "Recharge",
			MERCHANDISE = "Merchandise", GIFT_CARD = "GiftCard";

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

	private final Map<Long, JsonObject> byId = new TreeMap<Long, JsonObject>();
	private long nextId = 5001;
	private final double pointRate;

	Bookings(Data data) {
		pointRate = data.load("program.json").getAsJsonObject().get("PointRate").getAsDouble();
		for (JsonElement e : data.load("bookings.json").getAsJsonArray()) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			long id = b.get("BookingInfoId").getAsLong();
			if (b.has("DaysAgo")) {
				b.addProperty("DateCreated", LocalDateTime.now().withNano(0).minusDays(b.get("DaysAgo").getAsLong())
						.withHour(11).withMinute(20).withSecond(0).format(DATE));
				b.remove("DaysAgo");
			}
			defaults(b, id);
			byId.put(id, b);
			nextId = Math.max(nextId, id + 1);
		}
	}

	/**
	 * A new booking (BookStatus Pending) for the member (Sessions.GUEST for a guest checkout).
	 * bookingType is the label the history shows ("Flight", "Movie", "Mobile Recharge", "Merchandise",
	 * "JP Miles" ...); totalPoints is what it costs in points, totalAmount the same in rupees; details
	 * (label → value, may be null) are printed on the receipt. Returns the live booking: its
	 * BookingInfoId is the BookingId the app pays with.
	 */
	public synchronized JsonObject create(long memberId, String bookingType, String description, double totalPoints,
			double totalAmount, JsonObject details) {
		long id = nextId++;
		JsonObject b = new JsonObject();
		b.addProperty("BookingInfoId", id);
		b.addProperty("MemberId", memberId);
		b.addProperty("BookingType", bookingType);
		b.addProperty("Description", description);
		b.addProperty("DateCreated", LocalDateTime.now().withNano(0).format(DATE));
		b.addProperty("TotalAmount", totalAmount);
		b.addProperty("TotalPoints", totalPoints);
		b.addProperty("BookStatus", PENDING);
		b.add("Details", details == null ? new JsonObject() : details.deepCopy());
		defaults(b, id);
		byId.put(id, b);
		return b;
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
	 * A module's pending booking: amount in rupees, points, reference (PNR, ticket or request number), what the
	 * module keeps (ModuleDetails), and label, value, label, value ... for the receipt.
	 */
	public synchronized JsonObject add(String module, long memberId, double amount, double points, String reference,
			JsonObject moduleDetails, String... lines) {
		JsonObject receipt = new JsonObject();
		for (int i = 0; i + 1 < lines.length; i += 2)
			receipt.addProperty(lines[i], lines[i + 1]);
		JsonObject b = create(memberId, module, reference, points, amount, receipt);
		b.addProperty("BookingId", b.get("BookingInfoId").getAsLong());
		b.addProperty("Module", module);
		b.addProperty("Reference", reference);
		b.add("ModuleDetails", moduleDetails == null ? new JsonObject() : moduleDetails);
		return b;
	}

	public synchronized void setStatus(long bookingId, String status) {
		byId.get(bookingId).addProperty("BookStatus", status);
	}

	/** The member's bookings of one module (null: any), oldest first. */
	public synchronized List<JsonObject> of(long memberId, String module) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : byId.values())
			if (b.get("MemberId").getAsLong() == memberId && (module == null || b.has("Module") && module.equals(b.get("Module").getAsString())))
				out.add(b);
		return out;
	}

	private static void defaults(JsonObject b, long id) {
		if (!b.has("CustomOrderId"))
			b.addProperty("CustomOrderId", "NZ" + id);
		if (!b.has("PointsUsed"))
			b.addProperty("PointsUsed", 0.0);
		if (!b.has("AmountPaid"))
			b.addProperty("AmountPaid", 0.0);
		if (!b.has("PaymentMode"))
			b.addProperty("PaymentMode", "");
		if (!b.has("StatusWhenPaid"))
			b.addProperty("StatusWhenPaid", SUCCESS);
		if (!b.has("Details"))
			b.add("Details", new JsonObject());
	}

	/** The booking (live), or null. */
	public synchronized JsonObject get(long bookingId) {
		return byId.get(bookingId);
	}

	public synchronized JsonObject byCustomOrderId(String customOrderId) {
		if (customOrderId == null)
			return null;
		for (JsonObject b : byId.values())
			if (b.get("CustomOrderId").getAsString().equalsIgnoreCase(customOrderId.trim()))
				return b;
		return null;
	}

	/** The member's bookings, newest (highest id) first. */
	public synchronized List<JsonObject> forMember(long memberId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : byId.values())
			if (b.get("MemberId").getAsLong() == memberId)
				list.add(0, b);
		return list;
	}

	public synchronized List<JsonObject> all() {
		return new ArrayList<JsonObject>(byId.values());
	}

	/** Paid: a receipt exists (Success, or a gift card waiting for or past activation). */
	public static boolean isPaid(JsonObject booking) {
		String s = booking.get("BookStatus").getAsString();
		return s.equals(SUCCESS) || s.equals(ACTIVATE) || s.equals(ACTIVATED);
	}

	/** The receipt page the app shows in its WebView (ReceiptFragment, HistoryReceipt). */
	public static String receipt(JsonObject booking, JsonObject member) {
		StringBuilder h = new StringBuilder();
		h.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>")
				.append("<body style=\"font-family:sans-serif;color:#222222;background:#ffffff\">")
				.append("<h3>Thank you! Your booking is confirmed.</h3><table cellpadding=\"4\">");
		row(h, "Booking ID", booking.get("BookingInfoId").getAsString());
		row(h, "Order No.", booking.get("CustomOrderId").getAsString());
		row(h, "Date", booking.get("DateCreated").getAsString().replace('T', ' '));
		if (member != null)
			row(h, "Member", member.get("MemberName").getAsString() + " (" + member.get("MembershipNo").getAsString() + ")");
		row(h, "Type", booking.get("BookingType").getAsString());
		row(h, "Description", booking.get("Description").getAsString());
		for (Map.Entry<String, JsonElement> d : booking.getAsJsonObject("Details").entrySet())
			row(h, d.getKey(), d.getValue().getAsString());
		row(h, "Points redeemed", number(booking.get("PointsUsed").getAsDouble()) + " Pts.");
		if (booking.get("AmountPaid").getAsDouble() > 0)
			row(h, "Paid by card", "Rs " + number(booking.get("AmountPaid").getAsDouble()));
		row(h, "Total", "Rs " + number(booking.get("TotalAmount").getAsDouble()));
		row(h, "Status", booking.get("BookStatus").getAsString());
		h.append("</table></body></html>");
		return h.toString();
	}

	private static void row(StringBuilder h, String label, String value) {
		h.append("<tr><td><b>").append(escape(label)).append("</b></td><td>").append(escape(value)).append("</td></tr>");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** 12.0 → "12", 12.5 → "12.5", 12.345 → "12.35". */
	static String number(double d) {
		String s = String.format(Locale.ROOT, "%.2f", d);
		return s.replaceAll("\\.?0+$", "");
	}
}
