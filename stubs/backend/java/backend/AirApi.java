// Stand-in for the app's backend: the Air/... endpoints (flight search, itinerary, booking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Flights from data/flights.json (airports, carriers, a weekly schedule, fares per cabin, seats per departure).
 * <ul>
 * <li>Air/AirSearch (Air.OneWayFragment, Air.RoundTripFragment): body {AirSearch{OriginCity, DestinationCity,
 * OnwardDate, ReturnDate?}, OtherDetails{CabinType "E"|"B"}, PaxDetails{Adults, Childs, Infants}}. Finds the
 * flights of that day (nonstop, and one-stop connections when there are few), in that cabin, with seats for
 * the adults and children; prices them per passenger type times the counts. Reply Data {itemsField[]}: one
 * item for a one-way search; for a round trip between two Indian airports two items (onward, return), else one
 * item of combined fares whose solutions hold two flights (onward, return), as RoundTripFragment reads them.</li>
 * <li>Air/CreateItinerary (Air.AirPassengerDetails): reprices the FareKeys of FlightSpecs for the passengers
 * and checks them against PaxDetails; Data {ItineraryId, IsRepriced, RepricedAmount, RepricedPoint, ...}.
 * IsRepriced when the fare now differs from OtherDetails.TotalAmount (flights with RepricePercent in the data
 * cost more once an itinerary is made).</li>
 * <li>Air/SaveItineraryDetails: body = CreateItinerary's Data (+ ItineraryRequest); takes the seats and adds a
 * pending booking (module Air) to {@link Bookings}; Data {BookingId, PNR, ...}.</li>
 * </ul>
 * FareKey: the segments of each leg as CODEno@yyyyMMdd joined by "+", legs joined by "/" (a combined
 * international round trip), then "|cabin|adults.children.infants": "KF101@20250314|E|2.1.0".
 */
public class AirApi {

	private static final String[] PAX = { "ADT", "CHD", "INF" };

	private final Backend backend;
	private final JsonObject schedule;
	private final Map<String, JsonObject> airports = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> carriers = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> flights = new LinkedHashMap<String, JsonObject>();
	/** Seats taken: "KF101@20250314|E" → count. */
	private final Map<String, Integer> seatsTaken = new HashMap<String, Integer>();
	private final Map<String, JsonObject> itineraries = new HashMap<String, JsonObject>();
	private int nextItinerary = 100001;

	public AirApi(Backend backend) {
		this.backend = backend;
		schedule = backend.data().load("flights.json").getAsJsonObject();
		for (JsonElement e : schedule.getAsJsonArray("Airports"))
			airports.put(e.getAsJsonObject().get("Code").getAsString(), e.getAsJsonObject());
		for (JsonElement e : schedule.getAsJsonArray("Carriers"))
			carriers.put(e.getAsJsonObject().get("Code").getAsString(), e.getAsJsonObject());
		for (JsonElement e : schedule.getAsJsonArray("Flights")) {
			JsonObject f = e.getAsJsonObject();
			flights.put(f.get("Carrier").getAsString() + f.get("No").getAsString(), f);
		}
	}

	void register() {
		backend.route("Air/AirSearch", this::airSearch);
		backend.route("Air/CreateItinerary", this::createItinerary);
		backend.route("Air/SaveItineraryDetails", this::saveItineraryDetails);
	}

	// ------------------------------------------------------------------------------------------------ search

	Reply airSearch(Request request) {
		JsonObject search = Json.obj(request.get("AirSearch"));
		JsonObject other = Json.obj(request.get("OtherDetails"));
		JsonObject paxDetails = Json.obj(request.get("PaxDetails"));
		if (search == null || paxDetails == null)
			return Reply.fail("AirSearch and PaxDetails are required");
		String from = upper(Json.str(search, "OriginCity")), to = upper(Json.str(search, "DestinationCity"));
		if (from.isEmpty() || to.isEmpty())
			return Reply.fail("Please select the origin and the destination");
		if (!airports.containsKey(from))
			return Reply.fail("Unknown airport " + from);
		if (!airports.containsKey(to))
			return Reply.fail("Unknown airport " + to);
		if (from.equals(to))
			return Reply.fail("Origin and destination cities can not be same");
		LocalDate onward = Dates.parse(Json.str(search, "OnwardDate"));
		if (onward == null)
			return Reply.fail("Invalid onward date " + Json.str(search, "OnwardDate"));
		if (onward.isBefore(LocalDate.now()))
			return Reply.fail("The onward date is in the past");
		String returnText = Json.str(search, "ReturnDate");
		LocalDate back = null;
		if (!returnText.isEmpty()) {
			back = Dates.parse(returnText);
			if (back == null)
				return Reply.fail("Invalid return date " + returnText);
			if (back.isBefore(onward))
				return Reply.fail("Return date should not be less than Origin date");
		}
		String cabin = upper(other == null ? "" : Json.str(other, "CabinType"));
		if (cabin.isEmpty())
			cabin = "E";
		if (!cabin.equals("E") && !cabin.equals("B"))
			return Reply.fail("Unknown cabin " + cabin + " (E economy, B business)");
		int[] pax = { Json.integer(paxDetails, "Adults", 0), Json.integer(paxDetails, "Childs", 0),
				Json.integer(paxDetails, "Infants", 0) };
		if (pax[0] < 1)
			return Reply.fail("At least one adult must travel");
		if (pax[1] < 0 || pax[2] < 0 || pax[0] + pax[1] > 9)
			return Reply.fail("At most 9 adults and children can travel on one booking");
		if (pax[2] > pax[0])
			return Reply.fail("Each infant must travel with an adult");

		JsonArray items = new JsonArray();
		synchronized (this) {
			List<List<Segment>> out = journeys(from, to, onward, cabin, pax[0] + pax[1]);
			if (back == null) {
				items.add(item(out, null, cabin, pax));
			} else {
				List<List<Segment>> in = journeys(to, from, back, cabin, pax[0] + pax[1]);
				if (domestic(from) && domestic(to)) {
					items.add(item(out, null, cabin, pax));
					items.add(item(in, null, cabin, pax));
				} else {
					items.add(item(out, in, cabin, pax));
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("itemsField", items);
		int found = 0;
		for (JsonElement i : items)
			found += i.getAsJsonObject().getAsJsonArray("solutionField").size();
		return Reply.ok(found == 0 ? "Flights not found" : "Success", data);
	}

	/** One item: a solution per journey, or (with back) per onward × return pair, cheapest first. */
	private JsonObject item(List<List<Segment>> out, List<List<Segment>> back, String cabin, int[] pax) {
		List<List<List<Segment>>> trips = new ArrayList<List<List<Segment>>>();
		if (back == null) {
			for (List<Segment> j : out)
				trips.add(Collections.singletonList(j));
		} else {
			for (List<Segment> o : out)
				for (List<Segment> b : back) {
					List<List<Segment>> t = new ArrayList<List<Segment>>();
					t.add(o);
					t.add(b);
					trips.add(t);
				}
		}
		List<JsonObject> solutions = new ArrayList<JsonObject>();
		for (List<List<Segment>> t : trips)
			solutions.add(solution(t, cabin, pax));
		solutions.sort(Comparator.comparingDouble(s -> s.getAsJsonObject("pricingsummaryField").get("totalfareField").getAsDouble()));
		JsonArray list = new JsonArray();
		for (int i = 0; i < solutions.size() && i < 40; i++)
			list.add(solutions.get(i));
		JsonObject item = new JsonObject();
		item.add("solutionField", list);
		return item;
	}

	private JsonObject solution(List<List<Segment>> legs, String cabin, int[] pax) {
		Price price = price(legs, cabin, pax, false);
		String key = fareKey(legs, cabin, pax);
		boolean refundable = cabin.equals("B")
				|| carriers.get(legs.get(0).get(0).flight.get("Carrier").getAsString()).get("FareType").getAsString().equals("Refundable");
		boolean international = international(legs);

		JsonObject summary = new JsonObject();
		summary.addProperty("basefareField", price.base);
		summary.addProperty("taxesField", price.taxes);
		summary.addProperty("totalfareField", price.total());
		summary.addProperty("markupField", 0);
		summary.addProperty("markupFieldSpecified", false);
		summary.addProperty("discountField", price.discount);
		summary.addProperty("discountFieldSpecified", price.discount > 0);
		summary.addProperty("feesField", 0);
		summary.addProperty("feesFieldSpecified", false);

		JsonArray flightsField = new JsonArray();
		int index = 1;
		JsonArray allSegments = new JsonArray();
		for (List<Segment> leg : legs) {
			JsonArray segments = new JsonArray();
			for (Segment s : leg) {
				JsonObject seg = s.json(index++);
				segments.add(seg);
				allSegments.add(seg);
			}
			JsonObject f = new JsonObject();
			f.add("segmentsField", segments);
			flightsField.add(f);
		}

		JsonArray paxPricing = new JsonArray();
		for (int t = 0; t < 3; t++) {
			if (pax[t] == 0)
				continue;
			JsonObject pricing = new JsonObject();
			pricing.addProperty("indexField", "1");
			pricing.addProperty("farebasiscodeField", cabin + (refundable ? "R" : "N") + (international ? "INT" : "DOM") + PAX[t]);
			pricing.addProperty("farekeyField", key);
			pricing.addProperty("faretypeField", refundable ? "Refundable" : "Non-Refundable");
			JsonArray pricingList = new JsonArray();
			pricingList.add(pricing);
			JsonArray bookingList = new JsonArray();
			for (int i = 0; i < allSegments.size(); i++) {
				JsonObject b = new JsonObject();
				b.addProperty("indexField", String.valueOf(i + 1));
				b.addProperty("segmentindexField", String.valueOf(i + 1));
				b.addProperty("pricinginfoindexField", "1");
				b.addProperty("bookingclassField", cabin.equals("B") ? "J" : "Y");
				b.addProperty("cabintypeField", cabin.equals("B") ? 2 : 1);
				b.addProperty("tickettypeField", "eTicket");
				b.addProperty("bookingstatusField", 0);
				b.addProperty("bookingstatusFieldSpecified", false);
				b.addProperty("airlinepnrField", "");
				b.addProperty("ticketnumberField", "");
				bookingList.add(b);
			}
			JsonObject object = new JsonObject();
			object.addProperty("itemField", t + 1);
			object.addProperty("paxtypeField", PAX[t]);
			object.addProperty("quantityField", pax[t]);
			object.addProperty("basefareField", price.perPaxBase[t]);
			object.addProperty("taxesField", price.perPaxTaxes[t]);
			object.add("pricinginfolistField", pricingList);
			object.add("bookinginfolistField", bookingList);
			JsonObject holder = new JsonObject();
			holder.add("paxpricinginfolistObject", object);
			paxPricing.add(holder);
		}

		JsonObject solution = new JsonObject();
		solution.add("pricingsummaryField", summary);
		solution.add("flightsField", flightsField);
		solution.add("paxpricinginfolistField", paxPricing);
		return solution;
	}

	/** Nonstop flights of the day; one-stop connections too when there are fewer nonstops than the data's limit. */
	private List<List<Segment>> journeys(String from, String to, LocalDate date, String cabin, int seats) {
		List<List<Segment>> out = new ArrayList<List<Segment>>();
		for (JsonObject f : flights.values())
			if (f.get("From").getAsString().equals(from) && f.get("To").getAsString().equals(to)) {
				Segment s = segment(f, date, cabin, seats);
				if (s != null)
					out.add(Collections.singletonList(s));
			}
		JsonObject c = schedule.getAsJsonObject("Connections");
		if (out.size() < c.get("OnlyWhenDirectsBelow").getAsInt()) {
			List<List<Segment>> connections = new ArrayList<List<Segment>>();
			for (JsonObject f1 : flights.values()) {
				String hub = f1.get("To").getAsString();
				if (!f1.get("From").getAsString().equals(from) || hub.equals(to))
					continue;
				Segment s1 = segment(f1, date, cabin, seats);
				if (s1 == null)
					continue;
				for (JsonObject f2 : flights.values()) {
					if (!f2.get("From").getAsString().equals(hub) || !f2.get("To").getAsString().equals(to))
						continue;
					for (int day = 0; day <= 1; day++) {
						Segment s2 = segment(f2, s1.arrives.toLocalDate().plusDays(day), cabin, seats);
						if (s2 == null)
							continue;
						long wait = Duration.between(s1.arrives, s2.departs).toMinutes();
						if (wait >= c.get("MinMinutes").getAsInt() && wait <= c.get("MaxMinutes").getAsInt()) {
							List<Segment> j = new ArrayList<Segment>();
							j.add(s1);
							j.add(s2);
							connections.add(j);
						}
					}
				}
			}
			connections.sort(Comparator.comparing((List<Segment> j) -> Duration.between(j.get(0).departs, j.get(j.size() - 1).arrives)));
			for (int i = 0; i < connections.size() && i < c.get("Max").getAsInt(); i++)
				out.add(connections.get(i));
		}
		out.sort(Comparator.comparing((List<Segment> j) -> j.get(0).departs));
		return out;
	}

	/** The flight's departure on that day, if it runs then, sells the cabin and has the seats left. */
	private Segment segment(JsonObject f, LocalDate date, String cabin, int seats) {
		if (!Dates.runsOn(f.get("Days").getAsString(), date) || !f.getAsJsonObject("Fare").has(cabin))
			return null;
		Segment s = new Segment(f, date);
		if (seatsLeft(s, cabin) < seats)
			return null;
		return s;
	}

	private int seatsLeft(Segment s, String cabin) {
		JsonObject seats = s.flight.getAsJsonObject("Seats");
		int total = seats.has(cabin) ? seats.get(cabin).getAsInt() : 0;
		Integer taken = seatsTaken.get(s.id() + "|" + cabin);
		return total - (taken == null ? 0 : taken);
	}

	// ------------------------------------------------------------------------------------------------ price

	/** Fares of a trip (one leg, or two legs of a combined round trip) for the passenger counts. */
	private Price price(List<List<Segment>> legs, String cabin, int[] pax, boolean repriced) {
		double adultBase = 0;
		for (List<Segment> leg : legs)
			for (Segment s : leg) {
				double fare = s.flight.getAsJsonObject("Fare").get(cabin).getAsDouble();
				if (repriced && s.flight.has("RepricePercent"))
					fare = fare * (100 + s.flight.get("RepricePercent").getAsDouble()) / 100;
				adultBase += fare;
			}
		double discount = 0;
		if (legs.size() > 1) {
			discount = Math.round(adultBase * schedule.get("RoundTripDiscount").getAsDouble());
			adultBase -= discount;
		}
		JsonObject taxes = schedule.getAsJsonObject("Taxes").getAsJsonObject(international(legs) ? "International" : "Domestic");
		double[] factor = { 1, schedule.get("ChildFactor").getAsDouble(), schedule.get("InfantFactor").getAsDouble() };
		Price p = new Price();
		for (int t = 0; t < 3; t++) {
			p.perPaxBase[t] = Math.round(adultBase * factor[t]);
			p.perPaxTaxes[t] = taxes.get(PAX[t]).getAsDouble() * legs.size();
			p.base += p.perPaxBase[t] * pax[t];
			p.taxes += p.perPaxTaxes[t] * pax[t];
			p.discount += Math.round(discount * factor[t]) * pax[t];
		}
		return p;
	}

	private static class Price {
		double base, taxes, discount;
		final double[] perPaxBase = new double[3], perPaxTaxes = new double[3];

		double total() {
			return base + taxes;
		}
	}

	private boolean domestic(String code) {
		return "IN".equals(airports.get(code).get("Country").getAsString());
	}

	private boolean international(List<List<Segment>> legs) {
		for (List<Segment> leg : legs)
			for (Segment s : leg)
				if (!domestic(s.flight.get("From").getAsString()) || !domestic(s.flight.get("To").getAsString()))
					return true;
		return false;
	}

	// ------------------------------------------------------------------------------------------------ fare keys

	private static String fareKey(List<List<Segment>> legs, String cabin, int[] pax) {
		StringBuilder b = new StringBuilder();
		for (int l = 0; l < legs.size(); l++) {
			if (l > 0)
				b.append('/');
			for (int i = 0; i < legs.get(l).size(); i++) {
				if (i > 0)
					b.append('+');
				b.append(legs.get(l).get(i).id());
			}
		}
		return b.append('|').append(cabin).append('|').append(pax[0]).append('.').append(pax[1]).append('.').append(pax[2])
				.toString();
	}

	/** A parsed FareKey: legs of segments, cabin, counts; null with a reason in {@code error}. */
	private static class Fare {
		final List<List<Segment>> legs = new ArrayList<List<Segment>>();
		String cabin, error;
		int[] pax = new int[3];
	}

	private Fare parseKey(String key) {
		Fare fare = new Fare();
		String[] parts = key == null ? new String[0] : key.split("\\|");
		if (parts.length != 3 || !parts[2].matches("\\d+\\.\\d+\\.\\d+")) {
			fare.error = "Invalid fare key " + key;
			return fare;
		}
		fare.cabin = parts[1];
		String[] counts = parts[2].split("\\.");
		for (int t = 0; t < 3; t++)
			fare.pax[t] = Integer.parseInt(counts[t]);
		for (String legText : parts[0].split("/")) {
			List<Segment> leg = new ArrayList<Segment>();
			for (String segText : legText.split("\\+")) {
				String[] fd = segText.split("@");
				JsonObject f = fd.length == 2 ? flights.get(fd[0]) : null;
				LocalDate date = fd.length == 2 ? Dates.parse(fd[1]) : null;
				if (f == null || date == null || !Dates.runsOn(f.get("Days").getAsString(), date)
						|| !f.getAsJsonObject("Fare").has(fare.cabin)) {
					fare.error = "The fare " + key + " is no longer offered";
					return fare;
				}
				leg.add(new Segment(f, date));
			}
			fare.legs.add(leg);
		}
		return fare;
	}

	// ------------------------------------------------------------------------------------------------ booking

	Reply createItinerary(Request request) {
		JsonObject other = Json.obj(request.get("OtherDetails"));
		JsonElement specs = request.get("FlightSpecs");
		JsonElement paxList = request.get("PaxDetails");
		JsonObject contact = Json.obj(request.get("ContactDetails"));
		if (other == null || specs == null || !specs.isJsonArray() || specs.getAsJsonArray().size() == 0)
			return Reply.fail("FlightSpecs and OtherDetails are required");
		long memberId = Json.lng(other, "MemberId", -1);
		if (backend.members().get(memberId) == null)
			return Reply.fail("Member " + Json.str(other, "MemberId") + " not found. Please log in again");
		if (paxList == null || !paxList.isJsonArray() || paxList.getAsJsonArray().size() == 0)
			return Reply.fail("Passenger details are required");
		if (contact == null || Json.str(contact, "Email").isEmpty() || Json.str(contact, "Mobile").isEmpty())
			return Reply.fail("Contact email and mobile are required");

		int[] given = new int[3];
		for (JsonElement e : paxList.getAsJsonArray()) {
			JsonObject p = e.getAsJsonObject();
			if (Json.str(p, "FirstName").isEmpty() || Json.str(p, "LastName").isEmpty())
				return Reply.fail("Every passenger needs a first and a last name");
			String type = upper(Json.str(p, "Type"));
			int t = type.isEmpty() ? 0 : java.util.Arrays.asList(PAX).indexOf(type);
			if (t < 0)
				return Reply.fail("Unknown passenger type " + type);
			given[t]++;
		}

		synchronized (this) {
			List<String> keys = new ArrayList<String>();
			List<Fare> fares = new ArrayList<Fare>();
			for (JsonElement e : specs.getAsJsonArray()) {
				JsonObject spec = e.getAsJsonObject();
				String key = Json.str(spec, "FareKey");
				if (key.isEmpty())
					return Reply.fail("FareKey is missing");
				Fare fare = keys.contains(key) ? fares.get(keys.indexOf(key)) : parseKey(key);
				if (fare.error != null)
					return Reply.fail(fare.error);
				if (!segmentsMatch(spec, fare))
					return Reply.fail("The flight details do not match the fare " + key);
				if (!keys.contains(key)) {
					keys.add(key);
					fares.add(fare);
				}
			}
			int[] pax = fares.get(0).pax;
			for (Fare f : fares)
				if (!java.util.Arrays.equals(f.pax, pax))
					return Reply.fail("The fares are for different passengers");
			if (!java.util.Arrays.equals(given, pax))
				return Reply.fail("Passenger details do not match the fare: " + pax[0] + " adult(s), " + pax[1]
						+ " child(ren), " + pax[2] + " infant(s)");
			double amount = 0;
			JsonArray segments = new JsonArray();
			for (Fare f : fares) {
				for (List<Segment> leg : f.legs)
					for (Segment s : leg) {
						if (seatsLeft(s, f.cabin) < pax[0] + pax[1])
							return Reply.fail("Flight " + s.flight.get("Carrier").getAsString() + " "
									+ s.flight.get("No").getAsString() + " is full. Please search again");
						segments.add(s.json(segments.size() + 1));
					}
				amount += price(f.legs, f.cabin, f.pax, true).total();
			}
			double quoted = Json.dbl(other, "TotalAmount", -1);
			boolean repriced = Math.abs(quoted - amount) >= 0.5;
			double points = backend.bookings().points(amount);

			String id = "IT" + nextItinerary++;
			JsonObject itinerary = new JsonObject();
			itinerary.addProperty("ItineraryId", id);
			itinerary.addProperty("MemberId", memberId);
			itinerary.addProperty("TotalAmount", amount);
			itinerary.addProperty("TotalPoints", points);
			itinerary.addProperty("CabinType", fares.get(0).cabin);
			JsonArray keyList = new JsonArray();
			for (String k : keys)
				keyList.add(k);
			itinerary.add("FareKeys", keyList);
			itinerary.add("Segments", segments);
			itinerary.add("PaxDetails", paxList.deepCopy());
			itinerary.add("ContactDetails", contact.deepCopy());
			itinerary.addProperty("Origin", Json.str(other, "Origin"));
			itinerary.addProperty("Destination", Json.str(other, "Destination"));
			itinerary.addProperty("JourneyDate", Json.str(other, "JourneyDate"));
			itinerary.addProperty("IsReturn", Json.integer(other, "IsReturn", 0));
			itineraries.put(id, itinerary);

			JsonObject data = new JsonObject();
			data.addProperty("ItineraryId", id);
			data.addProperty("IsRepriced", repriced);
			data.addProperty("RepricedAmount", amount);
			data.addProperty("RepricedPoint", points);
			data.addProperty("TotalAmount", amount);
			data.addProperty("TotalPoints", points);
			data.addProperty("Currency", "INR");
			return Reply.ok(repriced ? "The fare has changed" : "Success", data);
		}
	}

	/** Each SegmentDetails entry of the spec is a segment of its fare (same airline, number and airports). */
	private static boolean segmentsMatch(JsonObject spec, Fare fare) {
		JsonElement details = spec.get("SegmentDetails");
		if (details == null || !details.isJsonArray())
			return true;
		for (JsonElement e : details.getAsJsonArray()) {
			JsonObject d = e.getAsJsonObject();
			boolean found = false;
			for (List<Segment> leg : fare.legs)
				for (Segment s : leg)
					found |= s.flight.get("Carrier").getAsString().equals(Json.str(d, "Airline"))
							&& s.flight.get("No").getAsString().equals(Json.str(d, "FlightNo"))
							&& s.flight.get("From").getAsString().equals(Json.str(d, "DepartureAirport"))
							&& s.flight.get("To").getAsString().equals(Json.str(d, "ArrivalAirport"));
			if (!found)
				return false;
		}
		return true;
	}

	Reply saveItineraryDetails(Request request) {
		String id = request.str("ItineraryId");
		synchronized (this) {
			JsonObject itinerary = id == null ? null : itineraries.get(id);
			if (itinerary == null)
				return Reply.fail("Itinerary " + id + " not found. Please search again");
			if (!itinerary.has("BookingId")) {
				String cabin = itinerary.get("CabinType").getAsString();
				int seats = 0;
				for (JsonElement p : itinerary.getAsJsonArray("PaxDetails"))
					if (!"INF".equalsIgnoreCase(Json.str(p.getAsJsonObject(), "Type")))
						seats++;
				List<String> taken = new ArrayList<String>();
				for (JsonElement e : itinerary.getAsJsonArray("Segments")) {
					JsonObject s = e.getAsJsonObject();
					String key = s.get("airlineField").getAsString() + s.get("flightnumberField").getAsString() + "@"
							+ s.get("departuredatetimeField").getAsString().substring(0, 10).replace("-", "") + "|" + cabin;
					JsonObject f = flights.get(s.get("airlineField").getAsString() + s.get("flightnumberField").getAsString());
					int total = f.getAsJsonObject("Seats").get(cabin).getAsInt();
					Integer t = seatsTaken.get(key);
					if (total - (t == null ? 0 : t) < seats)
						return Reply.fail("Flight " + s.get("airlineField").getAsString() + " " + s.get("flightnumberField").getAsString()
								+ " is full. Please search again");
					taken.add(key);
				}
				for (String key : taken)
					seatsTaken.merge(key, seats, Integer::sum);
				String pnr = pnr(nextItinerary * 7919L + taken.hashCode());
				JsonArray segs = itinerary.getAsJsonArray("Segments");
				JsonObject first = segs.get(0).getAsJsonObject(), last = segs.get(segs.size() - 1).getAsJsonObject();
				StringBuilder route = new StringBuilder();
				for (JsonElement e : segs)
					route.append(route.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get("airlineField").getAsString()).append(' ')
							.append(e.getAsJsonObject().get("flightnumberField").getAsString()).append(' ')
							.append(e.getAsJsonObject().get("departureairportField").getAsString()).append('-')
							.append(e.getAsJsonObject().get("arrivalairportField").getAsString()).append(' ')
							.append(e.getAsJsonObject().get("departuredatetimeField").getAsString().replace('T', ' '));
				JsonObject booking = backend.bookings().add(Bookings.AIR, itinerary.get("MemberId").getAsLong(),
						itinerary.get("TotalAmount").getAsDouble(), itinerary.get("TotalPoints").getAsDouble(), pnr, itinerary,
						"Product Name", "Air Ticket", "PNR", pnr, "From", Json.str(itinerary, "Origin").isEmpty()
								? first.get("departureairportField").getAsString() : Json.str(itinerary, "Origin"),
						"To", Json.str(itinerary, "Destination").isEmpty() ? last.get("arrivalairportField").getAsString()
								: Json.str(itinerary, "Destination"),
						"Flights", route.toString(), "Passengers", String.valueOf(itinerary.getAsJsonArray("PaxDetails").size()));
				itinerary.addProperty("BookingId", booking.get("BookingId").getAsLong());
				itinerary.addProperty("PNR", pnr);
			}
			JsonObject data = new JsonObject();
			data.addProperty("BookingId", String.valueOf(itinerary.get("BookingId").getAsLong()));
			data.addProperty("PNR", itinerary.get("PNR").getAsString());
			data.addProperty("ItineraryId", id);
			data.addProperty("TotalAmount", itinerary.get("TotalAmount").getAsDouble());
			data.addProperty("TotalPoints", itinerary.get("TotalPoints").getAsDouble());
			return Reply.ok("Success", data);
		}
	}

	/** Six letters and digits from a number. */
	private static String pnr(long n) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder b = new StringBuilder();
		n = Math.abs(n);
		for (int i = 0; i < 6; i++) {
			b.append(chars.charAt((int) (n % chars.length())));
			n /= chars.length();
		}
		return b.toString();
	}

	private static String upper(String s) {
		return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
	}

	/** One flight on one day. */
	private static class Segment {
		final JsonObject flight;
		final LocalDateTime departs, arrives;

		Segment(JsonObject flight, LocalDate date) {
			this.flight = flight;
			departs = Dates.at(date, flight.get("Departs").getAsString());
			arrives = departs.plusMinutes(flight.get("Minutes").getAsInt());
		}

		String id() {
			return flight.get("Carrier").getAsString() + flight.get("No").getAsString() + "@"
					+ departs.toLocalDate().toString().replace("-", "");
		}

		/** The segment as the app's SegmentsField reads it (duration in seconds, times yyyy-MM-ddTHH:mm:ss). */
		JsonObject json(int index) {
			JsonObject s = new JsonObject();
			s.addProperty("indexField", String.valueOf(index));
			s.addProperty("departureairportField", flight.get("From").getAsString());
			s.addProperty("arrivalairportField", flight.get("To").getAsString());
			s.addProperty("departuredatetimeField", Dates.dateTime(departs));
			s.addProperty("arrivaldatetimeField", Dates.dateTime(arrives));
			s.addProperty("airlineField", flight.get("Carrier").getAsString());
			s.addProperty("flightnumberField", flight.get("No").getAsString());
			s.addProperty("operatingairlineField", flight.get("Carrier").getAsString());
			s.addProperty("stopsField", "0");
			s.addProperty("equipmentField", flight.get("Equipment").getAsString());
			s.addProperty("durationField", String.valueOf(flight.get("Minutes").getAsInt() * 60));
			s.add("stopsdetailsField", new JsonArray());
			return s;
		}
	}
}
