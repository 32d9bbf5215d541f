// Stand-in for the app's backend: paying for a booking (points, or points and the stand-in card page) and its receipt.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Payment/ConfirmPayment (CommonOrderSummary.java:240-300, 640-725): body = the module's booking JSON
 * ({"BookingId", ...}) + PointsToBeUsed. Enough points for the whole booking: the points are spent, the
 * booking is paid (BookStatus Success, or Activate for a gift card) and the reply carries PaymentType 2
 * and the receipt HTML. Fewer points: they are held, and the reply carries PaymentType 1 and the card
 * page: PGRequestURL (Payment/CardPage on the same host), PGResponseURL (Payment/PGResponse, the stop
 * URL PaymentGatewayFragment watches) and PGCancelURL (Payment/PGCancel). The card page takes no card:
 * it always ends unpaid by sending the WebView to the cancel URL, which marks the booking Payment
 * Failed and gives the held points back (PGResponse does the same, should anything reach it).
 * Payment/GetPaymentAndBookingStatus {BookingId} gives a paid booking's receipt and the balance.
 */
public class PaymentApi {

	/** Seconds the card page waits before it goes back to the app unpaid. */
	static final int CARD_PAGE_SECONDS = 3;

	private final Backend backend;

	public PaymentApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Payment/ConfirmPayment", this::confirmPayment);
		backend.route("Payment/GetPaymentAndBookingStatus", this::paymentAndBookingStatus);
		backend.route("Payment/CardPage", this::cardPage);
		backend.route("Payment/PGCancel", this::cardPageEnd);
		backend.route("Payment/PGResponse", this::cardPageEnd);
	}

	Reply confirmPayment(Request request) {
		Long bookingId = request.lng("BookingId");
		if (bookingId == null)
			return Reply.fail("BookingId is required");
		Double points = request.has("PointsToBeUsed") ? request.dbl("PointsToBeUsed") : Double.valueOf(0);
		if (points == null || points.isNaN() || points < 0)
			return Reply.fail("Points to be used must be a number of 0 or more");
		synchronized (backend.members()) {
			synchronized (backend.bookings()) {
				JsonObject b = backend.bookings().get(bookingId);
				if (b == null)
					return Reply.fail("Booking " + bookingId + " not found");
				long memberId = b.get("MemberId").getAsLong();
				Long session = backend.sessions().member(request.header("AuthKey"));
				if (session != null && session != memberId)
					return Reply.fail("Booking " + bookingId + " does not belong to you");
				String status = b.get("BookStatus").getAsString();
				if (!status.equals(Bookings.PENDING))
					return Reply.fail("Booking " + bookingId + " is already " + status.toLowerCase()
							+ ". Please start a new booking.");
				double total = b.get("TotalPoints").getAsDouble();
				JsonObject member = memberId > 0 ? backend.members().get(memberId) : null;
				if (points > total + 0.005)
					return Reply.fail("Points entered are more than required point(s)");
				if (points > 0 && member == null)
					return Reply.fail("Please log in to pay with points");
				if (member != null && points > backend.members().points(memberId) + 0.005)
					return Reply.fail("You have only " + Bookings.number(backend.members().points(memberId))
							+ " points: points entered are more than available point(s)");
				double rate = pointRate();
				JsonObject data = new JsonObject();
				if (points >= total - 0.005) {
					// wholly with points
					if (member != null && total > 0)
						backend.members().addPoints(memberId, -total);
					b.addProperty("PointsUsed", total);
					b.addProperty("AmountPaid", 0.0);
					b.addProperty("PaymentMode", "Points");
					b.addProperty("BookStatus", b.get("StatusWhenPaid").getAsString());
					data.addProperty("PGRequestURL", "");
					data.addProperty("PGResponseURL", "");
					data.addProperty("PGCancelURL", "");
					data.addProperty("PaymentStatus", true);
					data.addProperty("BookingStatus", true);
					data.addProperty("PaymentType", 2);
					data.addProperty("BookingId", bookingId);
					data.addProperty("PointsAvailable", member == null ? 0 : backend.members().points(memberId));
					data.addProperty("Receipt", Bookings.receipt(b, member));
					return Reply.ok("Your booking is confirmed", data);
				}
				double due = Math.round((total - points) * rate * 100) / 100.0;
				if (due < 1)
					return Reply.fail("Pay by cash must be at least 1 rupee");
				if (member != null && points > 0)
					backend.members().addPoints(memberId, -points);
				b.addProperty("PointsUsed", points);
				b.addProperty("PointsHeld", points);
				b.addProperty("AmountDue", due);
				b.addProperty("PaymentMode", points > 0 ? "Points + Card" : "Card");
				b.addProperty("BookStatus", Bookings.PAYMENT_PENDING);
				String base = base(request);
				data.addProperty("PGRequestURL", base + "Payment/CardPage?BookingId=" + bookingId);
				data.addProperty("PGResponseURL", base + "Payment/PGResponse");
				data.addProperty("PGCancelURL", base + "Payment/PGCancel");
				data.addProperty("PaymentStatus", false);
				data.addProperty("BookingStatus", false);
				data.addProperty("PaymentType", 1);
				data.addProperty("BookingId", bookingId);
				data.addProperty("PointsAvailable", member == null ? 0 : backend.members().points(memberId));
				data.addProperty("Receipt", "");
				return Reply.ok("Please pay Rs " + Bookings.number(due) + " by card", data);
			}
		}
	}

	/** {BookingId} (+ the rest of the booking JSON) → Data {BookingId, PaymentStatus, BookingStatus, PointsAvailable, Receipt}. */
	Reply paymentAndBookingStatus(Request request) {
		Long bookingId = request.lng("BookingId");
		if (bookingId == null)
			return Reply.fail("BookingId is required");
		// members before bookings, as everywhere: the order the locks are taken in
		synchronized (backend.members()) {
		synchronized (backend.bookings()) {
			JsonObject b = backend.bookings().get(bookingId);
			if (b == null)
				return Reply.fail("Booking " + bookingId + " not found");
			long memberId = b.get("MemberId").getAsLong();
			Long session = backend.sessions().member(request.header("AuthKey"));
			if (session != null && session > 0 && session != memberId)
				return Reply.fail("Booking " + bookingId + " does not belong to you");
			if (!Bookings.isPaid(b)) {
				String status = b.get("BookStatus").getAsString();
				return Reply.fail(status.equals(Bookings.FAILED)
						? "Payment for booking " + bookingId + " was not completed. Any points used have been returned to your account."
						: "Booking " + bookingId + " is not paid (" + status + ")");
			}
			JsonObject member = memberId > 0 ? backend.members().get(memberId) : null;
			JsonObject data = new JsonObject();
			data.addProperty("BookingId", bookingId);
			data.addProperty("PaymentStatus", true);
			data.addProperty("BookingStatus", true);
			data.addProperty("PointsAvailable", member == null ? 0 : backend.members().points(memberId));
			data.addProperty("Receipt", Bookings.receipt(b, member));
			return Reply.ok("Success", data);
		}
		}
	}

	/** The stand-in card page: shows what is due, takes no card, and goes to the cancel URL (unpaid). */
	Reply cardPage(Request request) {
		Long bookingId = request.lng("BookingId");
		JsonObject b = bookingId == null ? null : backend.bookings().get(bookingId);
		if (b == null)
			return html(404, "Payment", "<p>No payment is waiting for this booking.</p>");
		String cancel = base(request) + "Payment/PGCancel?BookingId=" + bookingId + "&Status=Unpaid";
		String due = b.has("AmountDue") ? Bookings.number(b.get("AmountDue").getAsDouble()) : "0";
		return html(200, "Card payment",
				"<meta http-equiv=\"refresh\" content=\"" + CARD_PAGE_SECONDS + ";url=" + Bookings.escape(cancel) + "\">"
						+ "<p>Booking " + bookingId + ": " + Bookings.escape(b.get("Description").getAsString()) + "</p>"
						+ "<p>Amount to pay by debit card: <b>Rs " + due + "</b></p>"
						+ "<p>This is a stand-in payment page: it takes no card payments. You will be returned to the app"
						+ " unpaid, and the points held for this booking will be returned.</p>"
						+ "<p><a href=\"" + Bookings.escape(cancel) + "\">Return to the app</a></p>");
	}

	/** PGCancel / PGResponse ?BookingId=: the booking ends unpaid and the held points go back. */
	Reply cardPageEnd(Request request) {
		Long bookingId = request.lng("BookingId");
		synchronized (backend.members()) {
			synchronized (backend.bookings()) {
				JsonObject b = bookingId == null ? null : backend.bookings().get(bookingId);
				if (b == null)
					return html(200, "Payment", "<p>Payment cancelled.</p>");
				if (b.get("BookStatus").getAsString().equals(Bookings.PAYMENT_PENDING)) {
					double held = b.has("PointsHeld") ? b.get("PointsHeld").getAsDouble() : 0;
					long memberId = b.get("MemberId").getAsLong();
					if (held > 0 && backend.members().get(memberId) != null)
						backend.members().addPoints(memberId, held);
					b.addProperty("PointsHeld", 0.0);
					b.addProperty("PointsUsed", 0.0);
					b.addProperty("BookStatus", Bookings.FAILED);
					return html(200, "Payment cancelled", "<p>Your payment for booking " + bookingId + " was not completed."
							+ (held > 0 ? " " + Bookings.number(held) + " points have been returned to your account." : "") + "</p>");
				}
				return html(200, "Payment", "<p>Booking " + bookingId + ": " + Bookings.escape(b.get("BookStatus").getAsString()) + "</p>");
			}
		}
	}

	private double pointRate() {
		return backend.data().load("program.json").getAsJsonObject().get("PointRate").getAsDouble();
	}

	/** https://<the host the app called, with its port>/v9/ */
	static String base(Request request) {
		String host = request.header("Host");
		return "https://" + (host == null || host.isEmpty() ? "api.loyalty.example" : host) + "/v9/";
	}

	static Reply html(int status, String title, String body) {
		String page = "<html><head><title>" + title + "</title><meta name=\"viewport\" content=\"width=device-width\"></head>"
				+ "<body style=\"font-family:sans-serif;color:#222222;background:#ffffff\"><h3>" + title + "</h3>" + body
				+ "</body></html>";
		return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
