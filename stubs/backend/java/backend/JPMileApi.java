// Stand-in for the app's backend: buying airline miles with points (jetprivilege/JPMileSummaryFragment).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * JPMile/SaveJPMileRequest (GeneralRequest.SaveJPMileDetailsRequest, Volley POST): {JPMileMemberShipNo,
 * JPMile, TotalAmount, IPAddress, BrowserHeaders, MemberDetail{Prefix, MemberName, Email, Mobile, Phone,
 * MemberId}} → a booking of the miles (Bookings), Data {BookingId, MileId, ReceiptHTML, IsJPMileBookingUpdated}
 * (SaveJPMileDetailsModel); the app then pays it through CommonOrderSummary with that BookingId.
 * The programme number is checked as JPMileHomeFragment does (9 digits, first eight mod 7 = the ninth);
 * the price is data/jpmile.json's RupeesPerMile per mile, in points at program.json's PointRate
 * (JPMileHomeFragment.java:160-165: 1.25 × miles / rate). The member is MemberDetail.MemberId, else the
 * AuthKey header's.
 */
public class JPMileApi {

	private final Backend backend;

	public JPMileApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("JPMile/SaveJPMileRequest", this::saveRequest);
	}

	Reply saveRequest(Request request) {
		JsonElement detail = request.get("MemberDetail");
		JsonObject member = null;
		if (detail != null && detail.isJsonObject() && detail.getAsJsonObject().has("MemberId")) {
			String id = detail.getAsJsonObject().get("MemberId").getAsString().trim();
			if (id.matches("\\d+"))
				member = backend.members().get(Long.parseLong(id));
		}
		if (member == null) {
			Long s = backend.sessions().member(request.header("AuthKey"));
			member = s == null || s <= 0 ? null : backend.members().get(s);
		}
		if (member == null)
			return Reply.fail("Please log in to convert points to miles");
		String number = AccountApi.nz(request.str("JPMileMemberShipNo")).trim();
		if (!number.matches("\\d{9}") || Long.parseLong(number.substring(0, 8)) % 7 != number.charAt(8) - '0')
			return Reply.fail("Please enter a valid membership number");
		Double miles = request.dbl("JPMile");
		JsonObject rules = backend.data().load("jpmile.json").getAsJsonObject();
		if (miles == null || miles <= 0 || miles != Math.floor(miles))
			return Reply.fail("Please enter the number of miles");
		if (miles < rules.get("MinimumMiles").getAsDouble() || miles > rules.get("MaximumMiles").getAsDouble())
			return Reply.fail("You can convert between " + rules.get("MinimumMiles").getAsInt() + " and "
					+ rules.get("MaximumMiles").getAsInt() + " miles at a time");
		double rupees = rules.get("RupeesPerMile").getAsDouble() * miles;
		double rate = backend.data().load("program.json").getAsJsonObject().get("PointRate").getAsDouble();
		double points = rupees / rate;
		JsonObject details = new JsonObject();
		details.addProperty("Membership Number", number);
		details.addProperty("Miles", Bookings.number(miles));
		JsonObject booking = backend.bookings().create(AccountApi.id(member), rules.get("BookingType").getAsString(),
				Bookings.number(miles) + " miles to " + number, points, rupees, details);
		JsonObject data = new JsonObject();
		data.addProperty("BookingId", booking.get("BookingInfoId").getAsLong());
		data.addProperty("MileId", booking.get("BookingInfoId").getAsLong());
		data.addProperty("ReceiptHTML", "");
		data.addProperty("IsJPMileBookingUpdated", false);
		return Reply.ok("Your request is saved. Please pay " + Bookings.number(points) + " points to complete it.", data);
	}
}
