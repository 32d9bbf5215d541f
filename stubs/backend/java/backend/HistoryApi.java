// Stand-in for the app's backend: the point summary tabs (earned, redeemed, lapsing) and gift-card activation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Member/GetEarnedPointsTran (EarnPointFragment), member/GetMemberHistory and GiftCard/GiftCardActivation
 * (TransactionHistoryFragment / Adapter), member/GetLapsSummary (ExpiredPointFragment).
 * Earned transactions come from data/earned-points.json (DaysAgo → TransactionDate, so the data never
 * ages); the history is the member's bookings (Bookings: the seeded past ones and those made since).
 * Points lapse ValidityMonths after they were earned, at the end of that month; the lapse summary lists
 * the lapses of the next LapseWindowMonths, earliest first, never more in all than the member's balance.
 */
public class HistoryApi {

	private final Backend backend;

	public HistoryApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Member/GetEarnedPointsTran", this::earnedPoints);
		backend.route("member/GetMemberHistory", this::history);
		backend.route("member/GetLapsSummary", this::lapsSummary);
		backend.route("GiftCard/GiftCardActivation", this::giftCardActivation);
	}

	/**
	 * {PageNo, RecordPerPage} (strings; no MemberId: the AuthKey header names the member,
	 * EarnPointFragment.java:86-93, 125-132) → Data: that page of the member's earned transactions,
	 * newest first: TransactionDate, BasePoints, Name, Type (PARTNER / BONUS / other), Amount, Details.
	 * The app reads Data before Succeeded (EarnPointFragment.java:165-176), so a refusal carries [].
	 */
	Reply earnedPoints(Request request) {
		JsonObject m = AccountApi.member(backend, request);
		if (m == null)
			return AccountApi.refuse("Please log in to see your earned points", new JsonArray());
		int page = positive(request.lng("PageNo"), 1), size = positive(request.lng("RecordPerPage"), 10);
		List<JsonObject> all = earned(AccountApi.id(m));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			JsonObject t = all.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("TransactionDate", t.get("TransactionDate").getAsString());
			row.addProperty("BasePoints", t.get("BasePoints").getAsDouble());
			row.addProperty("Points", t.get("BasePoints").getAsDouble());
			row.addProperty("Name", t.get("Name").getAsString());
			row.addProperty("Type", t.get("Type").getAsString());
			row.addProperty("Amount", t.has("Amount") ? t.get("Amount").getAsDouble() : 0);
			row.addProperty("Details", t.has("Details") ? t.get("Details").getAsString() : "");
			data.add(row);
		}
		return Reply.ok(data.size() == 0 ? "No more transactions" : "Success", data);
	}

	/** The member's earned transactions, newest first, with TransactionDate made from DaysAgo. */
	private List<JsonObject> earned(long memberId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		LocalDateTime now = LocalDateTime.now().withNano(0);
		for (JsonElement e : file().getAsJsonArray("Transactions")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("MemberId").getAsLong() != memberId)
				continue;
			t.addProperty("TransactionDate", now.minusDays(t.get("DaysAgo").getAsLong()).withHour(10).withMinute(30)
					.withSecond(0).format(Bookings.DATE));
			list.add(t);
		}
		list.sort((a, b) -> Long.compare(a.get("DaysAgo").getAsLong(), b.get("DaysAgo").getAsLong()));
		return list;
	}

	private JsonObject file() {
		return backend.data().load("earned-points.json").getAsJsonObject();
	}

	/**
	 * {MemberId, PageNumber, RowsPerPage, sortfield "BookingInfoID", sortorder "DESC"}
	 * (TransactionHistoryFragment.java:266-291) → Data: the member's bookings past the Pending stage,
	 * highest BookingInfoId first: BookingType, DateCreated, Description, TotalAmount, BookStatus,
	 * BookingInfoId, CustomOrderId, PaymentMode, Points.
	 */
	Reply history(Request request) {
		JsonObject m = AccountApi.member(backend, request);
		if (m == null)
			return Reply.fail("Member not found");
		int page = positive(request.lng("PageNumber"), 1), size = positive(request.lng("RowsPerPage"), 50);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (backend.bookings()) {
			for (JsonObject b : backend.bookings().forMember(AccountApi.id(m)))
				if (!b.get("BookStatus").getAsString().equals(Bookings.PENDING))
					rows.add(b);
			if ("ASC".equalsIgnoreCase(request.str("sortorder")))
				java.util.Collections.reverse(rows);
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
				JsonObject b = rows.get(i);
				JsonObject row = new JsonObject();
				row.addProperty("BookingInfoId", b.get("BookingInfoId").getAsLong());
				row.addProperty("MemberId", b.get("MemberId").getAsLong());
				row.addProperty("BookingType", b.get("BookingType").getAsString());
				row.addProperty("DateCreated", b.get("DateCreated").getAsString());
				row.addProperty("Description", b.get("Description").getAsString());
				row.addProperty("TotalAmount", b.get("TotalAmount").getAsDouble());
				row.addProperty("Points", b.get("PointsUsed").getAsDouble());
				row.addProperty("BookStatus", b.get("BookStatus").getAsString());
				row.addProperty("PaymentMode", b.get("PaymentMode").getAsString());
				row.addProperty("CustomOrderId", b.get("CustomOrderId").getAsString());
				data.add(row);
			}
			return Reply.ok(data.size() == 0 ? "No transactions yet" : "Success", data);
		}
	}

	/**
	 * {MemberId} (in the query: DataFromUrl, ExpiredPointFragment.java:106-111) → Data {FutureLapseDetail:
	 * [{LapseDate, Points}], TotalLapsePoints}.
	 */
	Reply lapsSummary(Request request) {
		JsonObject m = AccountApi.member(backend, request);
		if (m == null)
			return Reply.fail("Member not found");
		JsonObject f = file();
		int validity = f.get("ValidityMonths").getAsInt(), window = f.get("LapseWindowMonths").getAsInt();
		LocalDate today = LocalDate.now(), until = today.plusMonths(window);
		Map<LocalDate, Double> byDate = new TreeMap<LocalDate, Double>();
		for (JsonObject t : earned(AccountApi.id(m))) {
			LocalDate earnedOn = today.minusDays(t.get("DaysAgo").getAsLong());
			LocalDate lapse = earnedOn.plusMonths(validity);
			lapse = lapse.withDayOfMonth(lapse.lengthOfMonth());
			if (lapse.isBefore(today) || lapse.isAfter(until))
				continue;
			Double sum = byDate.get(lapse);
			byDate.put(lapse, (sum == null ? 0 : sum) + t.get("BasePoints").getAsDouble());
		}
		double left = backend.members().points(AccountApi.id(m)), total = 0;
		JsonArray list = new JsonArray();
		for (Map.Entry<LocalDate, Double> e : byDate.entrySet()) {
			double p = Math.min(e.getValue(), left);
			if (p <= 0)
				break;
			left -= p;
			total += p;
			JsonObject row = new JsonObject();
			row.addProperty("LapseDate", e.getKey().atTime(23, 59, 59).format(Bookings.DATE));
			row.addProperty("Points", p);
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("FutureLapseDetail", list);
		data.addProperty("TotalLapsePoints", total);
		return Reply.ok(list.size() == 0 ? "No points are due to lapse in the next " + window + " months" : "Success", data);
	}

	/**
	 * {SupplierPurchaseOrder: the row's CustomOrderId} (TransactionHistoryAdapter.java:150-163): a bought
	 * gift card waiting in BookStatus "Activate" becomes "Activation Success"; its number is "sent".
	 */
	Reply giftCardActivation(Request request) {
		String order = request.str("SupplierPurchaseOrder");
		synchronized (backend.members()) {
		synchronized (backend.bookings()) {
			JsonObject b = backend.bookings().byCustomOrderId(order);
			if (b == null)
				return Reply.fail("Order " + order + " not found");
			Long session = backend.sessions().member(request.header("AuthKey"));
			if (session != null && session != b.get("MemberId").getAsLong())
				return Reply.fail("Order " + order + " does not belong to you");
			if (!b.get("BookStatus").getAsString().equals(Bookings.ACTIVATE))
				return Reply.fail("This gift card cannot be activated (" + b.get("BookStatus").getAsString() + ")");
			b.addProperty("BookStatus", Bookings.ACTIVATED);
			JsonObject m = backend.members().get(b.get("MemberId").getAsLong());
			String card = String.format("%016d", 6071000000000000L + b.get("BookingInfoId").getAsLong());
			String email = m == null ? "" : AccountApi.str(m, "Email");
			backend.outbox().record("Gift card " + card + " (order " + order + ") activated for " + email);
			return Reply.ok("Your gift card has been activated. The card number ending " + card.substring(12)
					+ " and its PIN have been sent to " + AccountApi.maskEmail(email) + ".", null);
		}
		}
	}

	private static int positive(Long n, int otherwise) {
		return n == null || n < 1 ? otherwise : (int) Math.min(n, 1000);
	}
}
