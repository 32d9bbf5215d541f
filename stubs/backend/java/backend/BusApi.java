// Stand-in for the app's backend: the Bus/... endpoints (cities, search, seat layout, booking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Buses from data/buses.json: cities, trips (operator, bus layout, departure per weekday, fare per seat type,
 * boarding points) and seat layouts. The app sends the city list and search requests with the fields in the
 * query string (GetCancelable / DataFromUrl), the booking as a JSON body (Bus.BusSammaryFragment).
 * <ul>
 * <li>Bus/GetAllCity → Data[]{ID, Name}: cities with trips from them</li>
 * <li>Bus/GetToCity {CityID} → Data[]{ID, Name}: cities reached from it</li>
 * <li>Bus/SearchBus {SeatType 0 seat | 1 sleeper, FromCityID, ToCityID, journeyDate} → Data[]{checkAvailabilityObjField
 * {tripIDField, pointsField, seatFareField ...}, pickupPointObj1Field[], pickupPointObjField[]}: trips of that day
 * selling that seat type with a free seat of it. A trip on a day has the id Trip × 1000000 + yyMMdd.</li>
 * <li>Bus/GetSeatLayout {TripID, SeatType} → Data{_lowerDeckSeatMap, _upperDeckSeatMap (null: one deck),
 * _isSeatWiseFare}, columns of rows {_seatNumber, _seatType "Seat"/"Sleeper", _fare, _isBooked, _isBlank}</li>
 * <li>Bus/SaveBusBookingDetails {MemberID, TripID, AssignedSeats "12, 14", NoOfPassengers, Pax[], Contact,
 * PickUpPointID ...} → Data = BookingId (a number): the seats are taken and a pending Bus booking is added to
 * {@link Bookings}, amount = the seats' fares.</li>
 * </ul>
 */
public class BusApi {

	private static final String[] SEAT_TYPES = { "Seat", "Sleeper" };

	private final Backend backend;
	private final JsonObject catalogue;
	private final Map<Integer, JsonObject> cities = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> trips = new LinkedHashMap<Integer, JsonObject>();
	/** Seats booked through this server: trip-day id → seat numbers. */
	private final Map<Integer, Set<String>> booked = new HashMap<Integer, Set<String>>();

	public BusApi(Backend backend) {
		this.backend = backend;
		catalogue = backend.data().load("buses.json").getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("Cities"))
			cities.put(e.getAsJsonObject().get("ID").getAsInt(), e.getAsJsonObject());
		for (JsonElement e : catalogue.getAsJsonArray("Trips"))
			trips.put(e.getAsJsonObject().get("Trip").getAsInt(), e.getAsJsonObject());
	}

	void register() {
		backend.route("Bus/GetAllCity", this::getAllCity);
		backend.route("Bus/GetToCity", this::getToCity);
		backend.route("Bus/SearchBus", this::searchBus);
		backend.route("Bus/GetSeatLayout", this::getSeatLayout);
		backend.route("Bus/SaveBusBookingDetails", this::saveBusBookingDetails);
	}

	Reply getAllCity(Request request) {
		Map<String, JsonObject> from = new TreeMap<String, JsonObject>();
		for (JsonObject t : trips.values()) {
			JsonObject c = cities.get(t.get("From").getAsInt());
			from.put(c.get("Name").getAsString(), c);
		}
		return Reply.ok("Success", cityList(from));
	}

	Reply getToCity(Request request) {
		Long id = request.lng("CityID");
		if (id == null || !cities.containsKey(id.intValue()))
			return Reply.fail("Please select valid Source city (from the dropdown)");
		Map<String, JsonObject> to = new TreeMap<String, JsonObject>();
		for (JsonObject t : trips.values())
			if (t.get("From").getAsInt() == id) {
				JsonObject c = cities.get(t.get("To").getAsInt());
				to.put(c.get("Name").getAsString(), c);
			}
		if (to.isEmpty())
			return Reply.fail("No buses from " + cities.get(id.intValue()).get("Name").getAsString());
		return Reply.ok("Success", cityList(to));
	}

	private static JsonArray cityList(Map<String, JsonObject> byName) {
		JsonArray data = new JsonArray();
		for (JsonObject c : byName.values()) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", c.get("ID").getAsInt());
			o.addProperty("Name", c.get("Name").getAsString());
			data.add(o);
		}
		return data;
	}

	Reply searchBus(Request request) {
		Long from = request.lng("FromCityID"), to = request.lng("ToCityID"), type = request.lng("SeatType");
		if (from == null || !cities.containsKey(from.intValue()))
			return Reply.fail("Please select valid Source city (from the dropdown)");
		if (to == null || !cities.containsKey(to.intValue()))
			return Reply.fail("Please select valid Destination city (from the dropdown)");
		if (from.equals(to))
			return Reply.fail("Source and Destination cities cannot be same");
		if (type == null || type < 0 || type > 1)
			return Reply.fail("Please select the seat type");
		LocalDate date = Dates.parse(request.str("journeyDate"));
		if (date == null)
			return Reply.fail("Please Select Date");
		if (date.isBefore(LocalDate.now()))
			return Reply.fail("The journey date is in the past");
		String seatType = SEAT_TYPES[type.intValue()];
		JsonArray data = new JsonArray();
		synchronized (this) {
			for (JsonObject t : trips.values()) {
				if (t.get("From").getAsInt() != from || t.get("To").getAsInt() != to || !t.getAsJsonObject("Fare").has(seatType)
						|| !Dates.runsOn(t.get("Days").getAsString(), date))
					continue;
				int id = tripDayId(t, date);
				int free = 0;
				for (JsonObject seat : seats(t))
					if (seat.get("Type").getAsString().equals(seatType) && !taken(id, t, seat.get("Number").getAsString()))
						free++;
				if (free == 0)
					continue;
				data.add(busModel(t, date, seatType, free));
			}
		}
		if (data.size() == 0)
			return Reply.fail("No " + seatType.toLowerCase() + " buses from " + cities.get(from.intValue()).get("Name").getAsString()
					+ " to " + cities.get(to.intValue()).get("Name").getAsString() + " on " + Dates.ISO_DATE.format(date));
		return Reply.ok("Success", data);
	}

	private JsonObject busModel(JsonObject t, LocalDate date, String seatType, int free) {
		int id = tripDayId(t, date);
		LocalDateTime departs = Dates.at(date, t.get("Departs").getAsString());
		double fare = t.getAsJsonObject("Fare").get(seatType).getAsDouble();
		String fromName = cities.get(t.get("From").getAsInt()).get("Name").getAsString();
		String toName = cities.get(t.get("To").getAsInt()).get("Name").getAsString();
		JsonObject c = new JsonObject();
		c.addProperty("tripIDField", id);
		c.addProperty("pointsField", backend.bookings().points(fare));
		c.addProperty("tripNameField", fromName + " - " + toName);
		c.addProperty("tripTimeField", Dates.dateTime(departs));
		c.addProperty("arrivalTimeField", Dates.dateTime(departs.plusMinutes(t.get("Minutes").getAsInt())));
		c.addProperty("seatTypeField", seatType);
		c.addProperty("fromCityNameField", fromName);
		c.addProperty("toCityNameField", toName);
		c.addProperty("seatFareField", String.valueOf((long) fare));
		c.addProperty("adultFareField", String.valueOf((long) fare));
		c.addProperty("taxField", "0");
		c.addProperty("taxAmountField", 0);
		c.addProperty("taxTypeField", "Included");
		c.addProperty("tripTypeField", t.get("Days").getAsString().equals("1234567") ? "Daily" : "Weekly");
		c.addProperty("busTypeField", catalogue.getAsJsonObject("BusTypes").get(t.get("Layout").getAsString()).getAsString());
		c.addProperty("serviceProviderNameField", t.get("Operator").getAsString());
		c.addProperty("groupNameField", t.get("Operator").getAsString());
		c.addProperty("availableSeatsField", free);
		JsonArray pickups = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("Pickups")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("pickupPointIDField", p.get("ID").getAsInt());
			o.addProperty("pickupNameField", p.get("Name").getAsString());
			o.addProperty("arrivalTimeField", Dates.dateTime(departs.plusMinutes(p.get("Offset").getAsInt())));
			o.addProperty("tripIdField", id);
			o.addProperty("addressField", p.get("Address").getAsString());
			o.addProperty("detailsField", p.get("Name").getAsString());
			pickups.add(o);
		}
		JsonObject bus = new JsonObject();
		bus.add("checkAvailabilityObjField", c);
		bus.add("pickupPointObj1Field", pickups);
		bus.add("pickupPointObjField", pickups.deepCopy());
		return bus;
	}

	Reply getSeatLayout(Request request) {
		Long id = request.lng("TripID");
		JsonObject t = id == null ? null : trip(id.intValue());
		if (t == null)
			return Reply.fail("This bus is no longer available. Please search again");
		Long type = request.lng("SeatType");
		if (type != null && (type < 0 || type > 1 || !t.getAsJsonObject("Fare").has(SEAT_TYPES[type.intValue()])))
			return Reply.fail("This bus has no " + (type == 1 ? "sleepers" : "seats"));
		JsonObject layout = catalogue.getAsJsonObject("Layouts").getAsJsonObject(t.get("Layout").getAsString());
		JsonObject data = new JsonObject();
		synchronized (this) {
			data.add("_lowerDeckSeatMap", deck(layout.getAsJsonArray("Lower"), t, id.intValue()));
			data.add("_upperDeckSeatMap", layout.has("Upper") ? deck(layout.getAsJsonArray("Upper"), t, id.intValue()) : null);
		}
		data.addProperty("_isSeatWiseFare", t.getAsJsonObject("Fare").size() > 1);
		return Reply.ok("Success", data);
	}

	private JsonObject deck(JsonArray columns, JsonObject t, int id) {
		JsonArray cols = new JsonArray();
		int c = 1;
		for (JsonElement e : columns) {
			JsonObject column = e.getAsJsonObject();
			JsonArray rows = new JsonArray();
			boolean aisle = column.get("Type").getAsString().equals("Aisle");
			int n = aisle ? column.get("Rows").getAsInt() : column.getAsJsonArray("Seats").size();
			for (int r = 0; r < n; r++) {
				JsonObject row = new JsonObject();
				row.addProperty("_rowId", r + 1);
				if (aisle) {
					row.addProperty("_seatNumber", "");
					row.addProperty("_seatType", "");
					row.addProperty("_fare", "0");
					row.addProperty("_isBooked", false);
					row.addProperty("_isBlank", true);
				} else {
					String number = column.getAsJsonArray("Seats").get(r).getAsString();
					String type = column.get("Type").getAsString();
					row.addProperty("_seatNumber", number);
					row.addProperty("_seatType", type);
					row.addProperty("_fare", String.valueOf(t.getAsJsonObject("Fare").get(type).getAsLong()));
					row.addProperty("_isBooked", taken(id, t, number));
					row.addProperty("_isBlank", false);
				}
				row.addProperty("_isSkip", false);
				rows.add(row);
			}
			JsonObject col = new JsonObject();
			col.addProperty("_columnId", c++);
			col.add("_rows", rows);
			cols.add(col);
		}
		JsonObject map = new JsonObject();
		map.add("_columns", cols);
		return map;
	}

	Reply saveBusBookingDetails(Request request) {
		Long memberId = request.lng("MemberID");
		if (memberId == null || backend.members().get(memberId) == null)
			return Reply.fail("Member " + request.str("MemberID") + " not found. Please log in again");
		Long id = request.lng("TripID");
		JsonObject t = id == null ? null : trip(id.intValue());
		if (t == null)
			return Reply.fail("This bus is no longer available. Please search again");
		Long from = request.lng("FromCityID"), to = request.lng("ToCityID");
		if ((from != null && from != t.get("From").getAsInt()) || (to != null && to != t.get("To").getAsInt()))
			return Reply.fail("The bus does not run between the chosen cities");
		List<String> numbers = new ArrayList<String>();
		String assigned = request.str("AssignedSeats");
		if (assigned != null)
			for (String s : assigned.replaceAll("[\\[\\]]", "").split("[,$\\s]+"))
				if (!s.isEmpty())
					numbers.add(s);
		if (numbers.isEmpty() || new HashSet<String>(numbers).size() != numbers.size())
			return Reply.fail("Please select the seats");
		Long count = request.lng("NoOfPassengers");
		if (count != null && count != numbers.size())
			return Reply.fail("Please select exactly " + count + " Seat(s)");
		JsonElement paxList = request.get("Pax");
		if (paxList == null || !paxList.isJsonArray() || paxList.getAsJsonArray().size() != numbers.size())
			return Reply.fail("Please enter one passenger per seat");
		for (JsonElement p : paxList.getAsJsonArray())
			if (Json.str(p.getAsJsonObject(), "ContactFirstName").isEmpty() || Json.str(p.getAsJsonObject(), "ContactLastName").isEmpty())
				return Reply.fail("Every passenger needs a first and a last name");
		JsonObject contact = Json.obj(request.get("Contact"));
		if (contact == null || Json.str(contact, "ContactMobile").isEmpty() || Json.str(contact, "ContactEmail").isEmpty())
			return Reply.fail("Contact mobile number and email are required");
		JsonObject pickup = null;
		for (JsonElement e : t.getAsJsonArray("Pickups"))
			if (String.valueOf(e.getAsJsonObject().get("ID").getAsInt()).equals(request.str("PickUpPointID")))
				pickup = e.getAsJsonObject();
		if (pickup == null)
			return Reply.fail("Please choose a boarding point");

		synchronized (this) {
			Map<String, JsonObject> seats = new HashMap<String, JsonObject>();
			for (JsonObject s : seats(t))
				seats.put(s.get("Number").getAsString(), s);
			double amount = 0;
			for (String n : numbers) {
				JsonObject s = seats.get(n);
				if (s == null)
					return Reply.fail("There is no seat " + n + " on this bus");
				if (taken(id.intValue(), t, n))
					return Reply.fail("Seat " + n + " has just been booked. Please choose another seat");
				amount += t.getAsJsonObject("Fare").get(s.get("Type").getAsString()).getAsDouble();
			}
			booked.computeIfAbsent(id.intValue(), k -> new HashSet<String>()).addAll(numbers);
			LocalDate date = tripDate(id.intValue());
			LocalDateTime departs = Dates.at(date, t.get("Departs").getAsString());
			String from2 = cities.get(t.get("From").getAsInt()).get("Name").getAsString();
			String to2 = cities.get(t.get("To").getAsInt()).get("Name").getAsString();
			JsonObject details = new JsonObject();
			for (Map.Entry<String, JsonElement> e : request.fields.entrySet())
				details.add(e.getKey(), e.getValue());
			details.addProperty("Departs", Dates.dateTime(departs));
			String ticket = "BT" + id;
			JsonObject booking = backend.bookings().add(Bookings.BUS, memberId, amount, backend.bookings().points(amount), ticket,
					details, "From", from2, "To", to2, "Boarding From", pickup.get("Name").getAsString() + " "
							+ Dates.dateTime(departs.plusMinutes(pickup.get("Offset").getAsInt())).substring(11, 16),
					"Travels", t.get("Operator").getAsString(), "Journey Date", Dates.ISO_DATE.format(date), "Seats",
					String.join(", ", numbers), "Number of passenger", String.valueOf(numbers.size()));
			booking.addProperty("Reference", ticket + "-" + booking.get("BookingId").getAsLong());
			return Reply.ok("Success", booking.get("BookingId").getAsLong());
		}
	}

	// ------------------------------------------------------------------------------------------------ helpers

	/** Trip × 1000000 + yyMMdd. */
	private static int tripDayId(JsonObject t, LocalDate date) {
		return t.get("Trip").getAsInt() * 1000000 + (date.getYear() % 100) * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
	}

	private static LocalDate tripDate(int id) {
		int d = id % 1000000;
		try {
			return LocalDate.of(2000 + d / 10000, d / 100 % 100, d % 100);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The trip of a trip-day id, if it runs that day. */
	private JsonObject trip(int id) {
		JsonObject t = trips.get(id / 1000000);
		LocalDate date = tripDate(id);
		return t == null || date == null || !Dates.runsOn(t.get("Days").getAsString(), date) ? null : t;
	}

	/** Every seat of the trip's bus: {Number, Type}. */
	private List<JsonObject> seats(JsonObject t) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonObject layout = catalogue.getAsJsonObject("Layouts").getAsJsonObject(t.get("Layout").getAsString());
		for (String deck : new String[] { "Lower", "Upper" })
			if (layout.has(deck))
				for (JsonElement c : layout.getAsJsonArray(deck)) {
					JsonObject column = c.getAsJsonObject();
					if (column.has("Seats"))
						for (JsonElement s : column.getAsJsonArray("Seats")) {
							JsonObject seat = new JsonObject();
							seat.addProperty("Number", s.getAsString());
							seat.addProperty("Type", column.get("Type").getAsString());
							out.add(seat);
						}
				}
		return out;
	}

	/** Sold before this server started (the trip's Occupancy share, fixed per trip and day) or booked here. */
	private boolean taken(int id, JsonObject t, String number) {
		int h = (id + "/" + number).hashCode() * 0x9E3779B1;
		if (Math.floorMod(h >>> 7, 100) < t.get("Occupancy").getAsInt())
			return true;
		Set<String> b = booked.get(id);
		return b != null && b.contains(number);
	}
}
