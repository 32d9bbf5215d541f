// Stand-in for the app's backend: mobile and DTH recharge (operator lookup, plans, request, booking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operators, circles, number series and plans from data/recharge.json (operator and circle ids and names as in
 * the app's asset database, src/main/sql/NorvaZa.sql, which the app matches them against).
 * <ul>
 * <li>GetNumberOperator {mobileNo: the first 4 (typed) or 5 (from contacts) digits, in the query string} →
 * Data{OPNAME, CIRCLENAME, OPERATORID, CIRCLEID}: the series the number belongs to</li>
 * <li>RechargePlanAPI/Recharge/GetPlansForAPI ?RechargeTypeId&OperatorId&RegionId → Data[]{CATEGORY,
 * Plans[]{AMOUNT, VALIDITY, TALKTIME, DESCRIPTION}}: the operator's plans for that circle (and all circles),
 * grouped by category; [] when it has none</li>
 * <li>Recharge/ProceedToRecharge {Amount, MobileNo, OperatorId, RegionID | SubscriberNo, RechargeTypeId} →
 * Data = request number (text): checks the number, the subscriber id's length and first digit, and the amount
 * against the operator's limits or fixed amounts</li>
 * <li>Recharge/SaveRechargeDetails {RequestNo, MemberId, ContactMobileNumber, Email ...} → Data{BookingId}: a
 * pending Recharge booking in {@link Bookings} (the same one again for the same request)</li>
 * </ul>
 */
public class RechargeApi {

	private final Backend backend;
	private final JsonObject catalogue;
	private final Map<Integer, JsonObject> operators = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> regions = new LinkedHashMap<Integer, JsonObject>();
	private final Map<String, JsonObject> requests = new LinkedHashMap<String, JsonObject>();
	private int nextRequest = 300001;

	public RechargeApi(Backend backend) {
		this.backend = backend;
		catalogue = backend.data().load("recharge.json").getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("Operators"))
			operators.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
		for (JsonElement e : catalogue.getAsJsonArray("Regions"))
			regions.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
	}

	void register() {
		backend.route("GetNumberOperator", this::getNumberOperator);
		backend.route("Recharge/GetPlansForAPI", this::getPlansForAPI);
		backend.route("Recharge/ProceedToRecharge", this::proceedToRecharge);
		backend.route("Recharge/SaveRechargeDetails", this::saveRechargeDetails);
	}

	Reply getNumberOperator(Request request) {
		String number = request.str("mobileNo");
		if (number == null || !number.trim().matches("\\d{4,10}"))
			return Reply.fail("Enter at least the first four digits of the mobile number");
		String prefix = number.trim().substring(0, 4);
		for (JsonElement e : catalogue.getAsJsonArray("Series")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("Prefix").getAsString().equals(prefix)) {
				JsonObject op = operators.get(s.get("Operator").getAsInt());
				JsonObject region = regions.get(s.get("Region").getAsInt());
				JsonObject data = new JsonObject();
				data.addProperty("OPNAME", op.get("Name").getAsString());
				data.addProperty("CIRCLENAME", region.get("Name").getAsString());
				data.addProperty("OPERATORID", op.get("Id").getAsInt());
				data.addProperty("CIRCLEID", region.get("Id").getAsInt());
				data.addProperty("MOBILENO", number.trim());
				return Reply.ok("Success", data);
			}
		}
		return Reply.fail("Operator not found for " + prefix + ". Please select the operator and circle");
	}

	Reply getPlansForAPI(Request request) {
		Long type = request.lng("RechargeTypeId"), operatorId = request.lng("OperatorId"), regionId = request.lng("RegionId");
		JsonObject op = operatorId == null ? null : operators.get(operatorId.intValue());
		if (op == null)
			return Reply.fail("Select operator");
		if (type == null || type != op.get("Type").getAsInt())
			return Reply.fail(op.get("Name").getAsString() + " is not a " + (type != null && type == 2 ? "DTH" : "mobile") + " operator");
		if (type == 1 && (regionId == null || !regions.containsKey(regionId.intValue())))
			return Reply.fail("Select circle");
		Map<String, JsonArray> byCategory = new LinkedHashMap<String, JsonArray>();
		for (JsonElement e : catalogue.getAsJsonArray("Plans")) {
			JsonObject p = e.getAsJsonObject();
			int region = p.get("Region").getAsInt();
			if (p.get("Operator").getAsInt() != op.get("Id").getAsInt() || (region != 0 && (regionId == null || region != regionId)))
				continue;
			JsonObject plan = new JsonObject();
			plan.addProperty("AMOUNT", String.valueOf(p.get("Amount").getAsInt()));
			plan.addProperty("VALIDITY", p.get("Validity").getAsString());
			plan.addProperty("TALKTIME", p.get("Talktime").getAsString());
			plan.addProperty("DESCRIPTION", p.get("Description").getAsString());
			byCategory.computeIfAbsent(p.get("Category").getAsString(), k -> new JsonArray()).add(plan);
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> c : byCategory.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("CATEGORY", c.getKey());
			o.add("Plans", c.getValue());
			data.add(o);
		}
		return Reply.ok(data.size() == 0 ? "Plans Not Available" : "Success", data);
	}

	Reply proceedToRecharge(Request request) {
		Long type = request.lng("RechargeTypeId"), operatorId = request.lng("OperatorId");
		JsonObject op = operatorId == null ? null : operators.get(operatorId.intValue());
		if (op == null)
			return Reply.fail("Select operator");
		if (type == null || type != op.get("Type").getAsInt())
			return Reply.fail(op.get("Name").getAsString() + " does not take this kind of recharge");
		String mobile = request.str("MobileNo");
		if (mobile == null || !mobile.trim().matches("[6-9]\\d{9}"))
			return Reply.fail("Enter valid mobile number");
		JsonObject req = new JsonObject();
		req.addProperty("RechargeTypeId", type);
		req.addProperty("OperatorId", op.get("Id").getAsInt());
		req.addProperty("OperatorName", op.get("Name").getAsString());
		req.addProperty("MobileNo", mobile.trim());
		if (type == 1) {
			Long regionId = request.lng("RegionID");
			if (regionId == null || !regions.containsKey(regionId.intValue()))
				return Reply.fail("Select circle");
			req.addProperty("RegionId", regionId);
			req.addProperty("RegionName", regions.get(regionId.intValue()).get("Name").getAsString());
		} else {
			String sub = request.str("SubscriberNo");
			if (sub == null || sub.trim().isEmpty())
				return Reply.fail("Enter Subscriber Id");
			sub = sub.trim();
			List<String> lengths = list(op, "Lengths"), digits = list(op, "Digits");
			if (!sub.matches("\\d+") || (!lengths.isEmpty() && !lengths.contains(String.valueOf(sub.length()))))
				return Reply.fail("Subscriber ID length should be " + String.join(" or ", lengths) + " digits.");
			boolean starts = digits.isEmpty();
			for (String d : digits)
				starts |= sub.startsWith(d);
			if (!starts)
				return Reply.fail("Subscriber ID should start with " + String.join(" Or ", digits));
			req.addProperty("SubscriberNo", sub);
		}
		Double amount = request.dbl("Amount");
		if (amount == null || amount <= 0)
			return Reply.fail("Enter the amount");
		List<String> fixed = list(op, "Fixed");
		if (!fixed.isEmpty()) {
			boolean ok = false;
			for (String f : fixed)
				ok |= Double.parseDouble(f) == amount;
			if (!ok)
				return Reply.fail(op.get("Name").getAsString() + " takes only Rs " + String.join(", ", fixed));
		} else if (amount < op.get("Min").getAsDouble() || amount > op.get("Max").getAsDouble()) {
			return Reply.fail("Amount should be between Rs " + op.get("Min").getAsInt() + " and Rs " + op.get("Max").getAsInt());
		}
		req.addProperty("Amount", amount);
		synchronized (this) {
			String no = "RR" + nextRequest++;
			req.addProperty("RequestNo", no);
			requests.put(no, req);
			return Reply.ok("Success", no);
		}
	}

	Reply saveRechargeDetails(Request request) {
		synchronized (this) {
			String no = request.str("RequestNo");
			JsonObject req = no == null ? null : requests.get(no.trim());
			if (req == null)
				return Reply.fail("Recharge request " + no + " not found. Please choose the plan again");
			Long memberId = request.lng("MemberId");
			if (memberId == null || backend.members().get(memberId) == null)
				return Reply.fail("Member " + request.str("MemberId") + " not found. Please log in again");
			if (!req.has("BookingId")) {
				double amount = req.get("Amount").getAsDouble();
				boolean mobile = req.get("RechargeTypeId").getAsInt() == 1;
				JsonObject details = req.deepCopy();
				for (String f : new String[] { "ContactMobileNumber", "Email", "FirstName", "LastName", "Title" })
					details.addProperty(f, request.str(f) == null ? "" : request.str(f));
				JsonObject booking = backend.bookings().add(Bookings.RECHARGE, memberId, amount, backend.bookings().points(amount),
						no.trim(), details, "Type of service", mobile ? "Mobile recharge" : "DTH recharge", "Operator",
						req.get("OperatorName").getAsString(), "Mobile", req.get("MobileNo").getAsString(),
						mobile ? "Circle" : "Subscriber ID", mobile ? req.get("RegionName").getAsString() : req.get("SubscriberNo").getAsString(),
						"Total Amount", String.valueOf(amount));
				req.addProperty("BookingId", booking.get("BookingId").getAsLong());
				req.addProperty("MemberId", memberId);
			}
			JsonObject booking = backend.bookings().get(req.get("BookingId").getAsLong());
			JsonObject data = new JsonObject();
			data.addProperty("BookingId", String.valueOf(req.get("BookingId").getAsLong()));
			data.addProperty("RequestNo", no.trim());
			data.addProperty("TotalAmount", booking.get("TotalAmount").getAsDouble());
			data.addProperty("TotalPoints", booking.get("TotalPoints").getAsDouble());
			return Reply.ok("Success", data);
		}
	}

	/** A comma list field ("0,1"), or empty when null. */
	private static List<String> list(JsonObject o, String field) {
		JsonElement e = o.get(field);
		if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty())
			return java.util.Collections.emptyList();
		return Arrays.asList(e.getAsString().trim().split("\\s*,\\s*"));
	}
}
