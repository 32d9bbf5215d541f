// Stand-in for the app's backend: the GiftCard/... endpoint (gift card order).
package backend;

import com.google.gson.JsonObject;

/**
 * GiftCard/SaveGiftCardBookingDetails (Gift.GiftPurchaseConfirmationFragment): body {MemberID, SelectedValue (the
 * card's value), points, FirstName, LastName, AddressLine1, City, State, Pincode, Mobile, Email ...}. The value
 * must be one the app offers (data/giftcards.json: Min to Max in steps of Step); the order costs value + Shipping,
 * (value + Shipping) / PointRate points, as GiftMainFragment shows. Data{BookingId, TotalAmount, TotalPoints}: a
 * pending GiftCard booking in {@link Bookings}. The app makes its value list itself (GiftMainFragment
 * generateDenominationsLocally); no request asks for it.
 */
public class GiftApi {

	private final Backend backend;

	public GiftApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("GiftCard/SaveGiftCardBookingDetails", this::saveGiftCardBookingDetails);
	}

	Reply saveGiftCardBookingDetails(Request request) {
		Long memberId = request.lng("MemberID");
		if (memberId == null || backend.members().get(memberId) == null)
			return Reply.fail("Member " + request.str("MemberID") + " not found. Please log in again");
		JsonObject rules = backend.data().load("giftcards.json").getAsJsonObject();
		Double value = request.dbl("SelectedValue");
		int min = rules.get("Min").getAsInt(), max = rules.get("Max").getAsInt(), step = rules.get("Step").getAsInt();
		if (value == null || value < min || value > max || (value - min) % step != 0)
			return Reply.fail("Please choose a gift card value from Rs " + min + " to Rs " + max);
		String missing = ShopApi.Address.check(request);
		if (missing != null)
			return Reply.fail(missing);
		double shipping = rules.get("Shipping").getAsDouble();
		double amount = value + shipping;
		double points = backend.bookings().points(amount);
		JsonObject details = ShopApi.Address.of(request);
		details.addProperty("Value", value);
		details.addProperty("Shipping", shipping);
		JsonObject booking = backend.bookings().add(Bookings.GIFT_CARD, memberId, amount, points, "", details, "Product",
				"Gift Card", "Value", String.valueOf(value), "Shipping", String.valueOf(shipping), "Ship To",
				details.get("ShipToName").getAsString(), "Address", details.get("Address").getAsString());
		booking.addProperty("Reference", "GC" + booking.get("BookingId").getAsLong());
		JsonObject data = new JsonObject();
		data.addProperty("BookingId", String.valueOf(booking.get("BookingId").getAsLong()));
		data.addProperty("TotalAmount", amount);
		data.addProperty("TotalPoints", points);
		return Reply.ok("Success", data);
	}
}
