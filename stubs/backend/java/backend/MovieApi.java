// Stand-in for the app's backend: the Movie/... endpoints (regions, movies, venues, shows, seats, booking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Movies from data/movies.json: regions, events (movies), venues with their shows (times per weekday) and
 * screen layouts (seat classes with prices). Every request is a JSON POST (Movie.MovieMainMoviesFragment,
 * MovieMainTheatreFragment, MovieTheatreGridAdapter, TheatreMovieGridAdapter, MovieSeatLayout, MovieSummary).
 * <ul>
 * <li>GetRegionList {} → Data[]{regionNameField, regionCodeField}</li>
 * <li>GetEventsList {RegionCode} → Data[]{eventTitleField, eventCodeField ...}: movies showing there in the
 * coming ShowDays days</li>
 * <li>GetVenueList {RegionCode} → Data[]{venueNameField, venueCodeField}</li>
 * <li>GetShowDatesEventWise {RegionCode, EventCode}, GetShowDatesVenuewise {RegionCode, VenueCode} →
 * Data[]{Name "Sat, 20 Dec 2025", Value "2025-12-20"}: the days with shows (the Name is shown, the Value is sent
 * back as ShowDate)</li>
 * <li>GetShowTimings {SearchBy "movie"|"venue", RegionCode, EventCode|VenueCode, ShowDate} → by movie
 * Data{MovieDescription, Venues[]{VenueName, VenueCode, ShowTime[]}}, by venue Data{VenueName, VenueCode,
 * Events[]{MovieDescription, ShowTime[]}}; ShowTime{showTimingsField "yyyy-MM-ddTHH:mm:ss", sessionIdField,
 * companyCodeField}</li>
 * <li>SeatClassList {SessionId, VenueCode} → Data{PriceDetail[]{priceCurPriceField, priceDescriptionField,
 * pointsField, priceCodeField, ...}}</li>
 * <li>GetSeatLayout {SessionId, VenueCode, ServiceName, PriceCode, SelectedSeatNo} → starts a transaction:
 * Data{CPF_TransactionID, VenueSeatLayout{seatMapAreasField[]}}; seatStatusField 0 gap, 1 free, 2 taken (sold
 * before, or held or booked by another transaction); hasCurrentOrderField on the chosen class only</li>
 * <li>SetSelectedSeat {CPF_TransactionID, SeatKey[]} → holds exactly SelectedSeatNo free seats of that class for
 * HoldMinutes; Data{seatDesc, totalAmount, totalPoints} (price per seat × count)</li>
 * <li>SaveBookingRequest {CPF_TransactionId, MemberId, Email, Mobile ...} → a pending Movie booking of the held
 * seats in {@link Bookings}; Data{BookingInfoId, TotalAmount, TotalPoints, MovieTicketTransId}</li>
 * </ul>
 * A session id is VENUE-EVENT-yyyyMMdd-HHmm; a seat key is CLASS-ROW-NUMBER (GLD-D-5).
 */
public class MovieApi {

	private final Backend backend;
	private final JsonObject catalogue;
	private final Map<String, JsonObject> regions = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> venues = new LinkedHashMap<String, JsonObject>();
	/** Seat transactions by CPF_TransactionID. */
	private final Map<String, JsonObject> transactions = new LinkedHashMap<String, JsonObject>();
	private int nextTransaction = 700001;

	public MovieApi(Backend backend) {
		this.backend = backend;
		catalogue = backend.data().load("movies.json").getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("Regions"))
			regions.put(e.getAsJsonObject().get("Code").getAsString(), e.getAsJsonObject());
		for (JsonElement e : catalogue.getAsJsonArray("Events"))
			events.put(e.getAsJsonObject().get("Code").getAsString(), e.getAsJsonObject());
		for (JsonElement e : catalogue.getAsJsonArray("Venues"))
			venues.put(e.getAsJsonObject().get("Code").getAsString(), e.getAsJsonObject());
	}

	void register() {
		backend.route("Movie/GetRegionList", this::getRegionList);
		backend.route("Movie/GetEventsList", this::getEventsList);
		backend.route("Movie/GetVenueList", this::getVenueList);
		backend.route("Movie/GetShowDatesEventWise", this::getShowDatesEventWise);
		backend.route("Movie/GetShowDatesVenuewise", this::getShowDatesVenuewise);
		backend.route("Movie/GetShowTimings", this::getShowTimings);
		backend.route("Movie/SeatClassList", this::seatClassList);
		backend.route("Movie/GetSeatLayout", this::getSeatLayout);
		backend.route("Movie/SetSelectedSeat", this::setSelectedSeat);
		backend.route("Movie/SaveBookingRequest", this::saveBookingRequest);
	}

	// ------------------------------------------------------------------------------------------------ browsing

	Reply getRegionList(Request request) {
		JsonArray data = new JsonArray();
		for (JsonObject r : regions.values()) {
			JsonObject o = new JsonObject();
			o.addProperty("regionNameField", r.get("Name").getAsString());
			o.addProperty("regionCodeField", r.get("Code").getAsString());
			data.add(o);
		}
		return Reply.ok("Success", data);
	}

	Reply getEventsList(Request request) {
		String region = request.str("RegionCode");
		if (region == null || !regions.containsKey(region))
			return Reply.fail("Please select region");
		Set<String> codes = new HashSet<String>();
		for (JsonObject v : venuesIn(region))
			for (LocalDate d : days())
				for (JsonElement s : v.getAsJsonArray("Shows"))
					if (Dates.runsOn(s.getAsJsonObject().get("Days").getAsString(), d))
						codes.add(s.getAsJsonObject().get("Event").getAsString());
		JsonArray data = new JsonArray();
		for (JsonObject e : events.values())
			if (codes.contains(e.get("Code").getAsString()))
				data.add(description(e));
		if (data.size() == 0)
			return Reply.fail("No movies are showing in " + regions.get(region).get("Name").getAsString());
		return Reply.ok("Success", data);
	}

	Reply getVenueList(Request request) {
		String region = request.str("RegionCode");
		if (region == null || !regions.containsKey(region))
			return Reply.fail("Please select region");
		JsonArray data = new JsonArray();
		for (JsonObject v : venuesIn(region)) {
			JsonObject o = new JsonObject();
			o.addProperty("venueNameField", v.get("Name").getAsString());
			o.addProperty("venueCodeField", v.get("Code").getAsString());
			o.addProperty("companyCodeField", v.get("Company").getAsString());
			o.addProperty("regionCodeField", region);
			data.add(o);
		}
		if (data.size() == 0)
			return Reply.fail("No venues in " + regions.get(region).get("Name").getAsString());
		return Reply.ok("Success", data);
	}

	Reply getShowDatesEventWise(Request request) {
		String region = request.str("RegionCode"), event = request.str("EventCode");
		if (region == null || !regions.containsKey(region))
			return Reply.fail("Please select region");
		if (event == null || !events.containsKey(event))
			return Reply.fail("Please select Movie");
		JsonArray data = new JsonArray();
		for (LocalDate d : days()) {
			boolean shows = false;
			for (JsonObject v : venuesIn(region))
				shows |= !times(v, event, d).isEmpty();
			if (shows)
				data.add(dateEntry(d));
		}
		if (data.size() == 0)
			return Reply.fail("No shows of " + events.get(event).get("Title").getAsString() + " in the coming days");
		return Reply.ok("Success", data);
	}

	Reply getShowDatesVenuewise(Request request) {
		String region = request.str("RegionCode"), venue = request.str("VenueCode");
		if (region == null || !regions.containsKey(region))
			return Reply.fail("Please select region");
		JsonObject v = venue == null ? null : venues.get(venue);
		if (v == null || !v.get("Region").getAsString().equals(region))
			return Reply.fail("Please select venue");
		JsonArray data = new JsonArray();
		for (LocalDate d : days()) {
			boolean shows = false;
			for (JsonElement s : v.getAsJsonArray("Shows"))
				shows |= Dates.runsOn(s.getAsJsonObject().get("Days").getAsString(), d);
			if (shows)
				data.add(dateEntry(d));
		}
		if (data.size() == 0)
			return Reply.fail("No shows at " + v.get("Name").getAsString() + " in the coming days");
		return Reply.ok("Success", data);
	}

	Reply getShowTimings(Request request) {
		String by = request.str("SearchBy"), region = request.str("RegionCode");
		if (region == null || !regions.containsKey(region))
			return Reply.fail("Please select region");
		LocalDate date = showDate(request.str("ShowDate"));
		if (date == null)
			return Reply.fail("Please select date");
		if (date.isBefore(LocalDate.now()))
			return Reply.fail("Shows on " + request.str("ShowDate") + " are over");
		if ("venue".equalsIgnoreCase(by)) {
			JsonObject v = request.str("VenueCode") == null ? null : venues.get(request.str("VenueCode"));
			if (v == null || !v.get("Region").getAsString().equals(region))
				return Reply.fail("Please select venue");
			JsonArray list = new JsonArray();
			for (JsonObject e : events.values()) {
				JsonArray times = showTimes(v, e.get("Code").getAsString(), date);
				if (times.size() == 0)
					continue;
				JsonObject o = new JsonObject();
				o.add("MovieDescription", description(e));
				o.add("ShowTime", times);
				list.add(o);
			}
			if (list.size() == 0)
				return Reply.fail("No shows at " + v.get("Name").getAsString() + " on " + Dates.SHOW_DATE.format(date));
			JsonObject data = new JsonObject();
			data.addProperty("VenueName", v.get("Name").getAsString());
			data.addProperty("VenueCode", v.get("Code").getAsString());
			data.add("Events", list);
			return Reply.ok("Success", data);
		}
		if (by != null && !by.equalsIgnoreCase("movie"))
			return Reply.fail("SearchBy must be movie or venue");
		JsonObject e = request.str("EventCode") == null ? null : events.get(request.str("EventCode"));
		if (e == null)
			return Reply.fail("Please select Movie");
		JsonArray list = new JsonArray();
		for (JsonObject v : venuesIn(region)) {
			JsonArray times = showTimes(v, e.get("Code").getAsString(), date);
			if (times.size() == 0)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("VenueName", v.get("Name").getAsString());
			o.addProperty("VenueCode", v.get("Code").getAsString());
			o.add("ShowTime", times);
			list.add(o);
		}
		if (list.size() == 0)
			return Reply.fail("No shows of " + e.get("Title").getAsString() + " on " + Dates.SHOW_DATE.format(date));
		JsonObject data = new JsonObject();
		data.add("MovieDescription", description(e));
		data.add("Venues", list);
		return Reply.ok("Success", data);
	}

	// ------------------------------------------------------------------------------------------------ seats

	Reply seatClassList(Request request) {
		Show show = show(request.str("SessionId"), request.str("VenueCode"));
		if (show == null)
			return Reply.fail("This show is not available. Please select another show");
		JsonArray prices = new JsonArray();
		synchronized (this) {
			for (JsonElement a : show.layout().getAsJsonArray("Areas")) {
				JsonObject area = a.getAsJsonObject();
				double price = area.get("Price").getAsDouble();
				int free = 0;
				for (String key : seatKeys(show, area))
					if (!taken(show, key, null))
						free++;
				JsonObject p = new JsonObject();
				p.addProperty("priceCurPriceField", String.format(java.util.Locale.ROOT, "%.2f", price));
				p.addProperty("priceDescriptionField", area.get("Desc").getAsString());
				p.addProperty("pointsField", String.valueOf(Math.round(backend.bookings().points(price))));
				p.addProperty("priceCodeField", area.get("Code").getAsString());
				p.addProperty("availableSeatsField", free);
				prices.add(p);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("SessionId", show.id);
		data.addProperty("VenueCode", show.venue.get("Code").getAsString());
		data.addProperty("ShowTime", Dates.dateTime(Dates.at(show.date, show.time)));
		data.add("PriceDetail", prices);
		return Reply.ok("Success", data);
	}

	Reply getSeatLayout(Request request) {
		Show show = show(request.str("SessionId"), request.str("VenueCode"));
		if (show == null)
			return Reply.fail("This show is not available. Please select another show");
		String priceCode = request.str("PriceCode");
		JsonObject chosen = area(show, priceCode);
		if (chosen == null)
			return Reply.fail("Please select a seat class");
		Long count = request.lng("SelectedSeatNo");
		if (count == null || count < 1 || count > 10)
			return Reply.fail("Select between 1 and 10 seats");
		synchronized (this) {
			int free = 0;
			for (String key : seatKeys(show, chosen))
				if (!taken(show, key, null))
					free++;
			if (free < count)
				return Reply.fail(free == 0 ? chosen.get("Desc").getAsString() + " is sold out for this show"
						: "Only " + free + " seat(s) left in " + chosen.get("Desc").getAsString());
			String id = "CPF" + nextTransaction++;
			JsonObject t = new JsonObject();
			t.addProperty("CPF_TransactionID", id);
			t.addProperty("SessionId", show.id);
			t.addProperty("PriceCode", priceCode);
			t.addProperty("SeatNo", count);
			t.add("Seats", new JsonArray());
			t.addProperty("HeldAt", 0L);
			t.addProperty("Booked", false);
			transactions.put(id, t);

			JsonObject layout = show.layout();
			int columns = layout.get("Columns").getAsInt();
			JsonArray areas = new JsonArray();
			int gridRow = 1, areaNum = 1;
			for (JsonElement a : layout.getAsJsonArray("Areas")) {
				JsonObject area = a.getAsJsonObject();
				JsonArray rows = new JsonArray();
				for (JsonElement r : area.getAsJsonArray("Rows")) {
					String row = r.getAsString();
					JsonArray seats = new JsonArray();
					int number = 0;
					for (int c = 0; c < columns; c++) {
						JsonObject seat = new JsonObject();
						seat.addProperty("gridSeatNumField", c + 1);
						if (gap(layout, area, c)) {
							seat.addProperty("keyField", "");
							seat.addProperty("seatStatusField", 0);
						} else {
							String key = area.get("Code").getAsString() + "-" + row + "-" + (++number);
							seat.addProperty("keyField", key);
							seat.addProperty("seatStatusField", taken(show, key, id) ? 2 : 1);
						}
						seats.add(seat);
					}
					JsonObject rowJson = new JsonObject();
					rowJson.addProperty("keyField", area.get("Code").getAsString() + "-" + row);
					rowJson.addProperty("gridRowIdField", String.valueOf(gridRow++));
					rowJson.addProperty("phyRowIdField", row);
					rowJson.add("seatsField", seats);
					rows.add(rowJson);
				}
				JsonObject areaJson = new JsonObject();
				areaJson.addProperty("keyField", area.get("Code").getAsString());
				areaJson.addProperty("areaDescField", area.get("Desc").getAsString());
				areaJson.addProperty("areaCodeField", area.get("Code").getAsString());
				areaJson.addProperty("areaNumField", areaNum++);
				areaJson.addProperty("hasCurrentOrderField", area == chosen);
				areaJson.add("rowsField", rows);
				areas.add(areaJson);
			}
			JsonObject venueLayout = new JsonObject();
			venueLayout.add("seatMapAreasField", areas);
			JsonObject data = new JsonObject();
			data.addProperty("CPF_TransactionID", id);
			data.add("VenueSeatLayout", venueLayout);
			return Reply.ok("Success", data);
		}
	}

	Reply setSelectedSeat(Request request) {
		synchronized (this) {
			JsonObject t = request.str("CPF_TransactionID") == null ? null : transactions.get(request.str("CPF_TransactionID"));
			if (t == null)
				return Reply.fail("Your seat selection has expired. Please select the show again");
			if (t.get("Booked").getAsBoolean())
				return Reply.fail("These seats are already booked");
			Show show = show(t.get("SessionId").getAsString(), null);
			JsonObject area = area(show, t.get("PriceCode").getAsString());
			JsonElement keys = request.get("SeatKey");
			List<String> wanted = new ArrayList<String>();
			if (keys != null && keys.isJsonArray())
				for (JsonElement k : keys.getAsJsonArray())
					wanted.add(k.getAsString());
			else if (keys != null)
				for (String k : keys.getAsString().replaceAll("[\\[\\]\"]", "").split("[,$]"))
					if (!k.trim().isEmpty())
						wanted.add(k.trim());
			int count = t.get("SeatNo").getAsInt();
			if (wanted.size() != count || new HashSet<String>(wanted).size() != count)
				return Reply.fail("Select exactly " + count + (count == 1 ? " seat" : " seats"));
			List<String> valid = seatKeys(show, area);
			for (String k : wanted) {
				if (!valid.contains(k))
					return Reply.fail("Seat " + k + " is not a " + area.get("Desc").getAsString() + " seat");
				if (taken(show, k, t.get("CPF_TransactionID").getAsString()))
					return Reply.fail("Current selection not available, please  change your seat selection.");
			}
			JsonArray held = new JsonArray();
			for (String k : wanted)
				held.add(k);
			t.add("Seats", held);
			t.addProperty("HeldAt", System.currentTimeMillis());
			double amount = area.get("Price").getAsDouble() * count;
			JsonObject data = new JsonObject();
			data.addProperty("seatDesc", seatDesc(area, wanted));
			data.addProperty("totalAmount", amount);
			data.addProperty("totalPoints", backend.bookings().points(amount));
			return Reply.ok("Success", data);
		}
	}

	Reply saveBookingRequest(Request request) {
		synchronized (this) {
			String id = request.str("CPF_TransactionId");
			JsonObject t = id == null ? null : transactions.get(id);
			if (t == null || t.getAsJsonArray("Seats").size() == 0)
				return Reply.fail("Please select your seats again");
			if (!t.get("Booked").getAsBoolean() && !live(t))
				return Reply.fail("Your seats were held for " + holdMinutes() + " minutes and have been released. Please select them again");
			Long memberId = request.lng("MemberId");
			if (memberId == null || backend.members().get(memberId) == null)
				return Reply.fail("Member " + request.str("MemberId") + " not found. Please log in again");
			String email = request.str("Email"), mobile = request.str("Mobile");
			if (email == null || email.trim().isEmpty())
				return Reply.fail("Please enter email id");
			if (mobile == null || mobile.trim().isEmpty())
				return Reply.fail("Please enter mobile number");
			String session = request.str("SessionId");
			if (session != null && !session.isEmpty() && !session.equals(t.get("SessionId").getAsString()))
				return Reply.fail("The seats were chosen for another show");
			if (!t.get("Booked").getAsBoolean()) {
				Show show = show(t.get("SessionId").getAsString(), null);
				JsonObject area = area(show, t.get("PriceCode").getAsString());
				List<String> seats = new ArrayList<String>();
				for (JsonElement s : t.getAsJsonArray("Seats"))
					seats.add(s.getAsString());
				double amount = area.get("Price").getAsDouble() * seats.size();
				double points = backend.bookings().points(amount);
				String ticket = "MT" + id.substring(3);
				JsonObject details = t.deepCopy();
				details.addProperty("EventCode", show.event.get("Code").getAsString());
				details.addProperty("EventTitle", show.event.get("Title").getAsString());
				details.addProperty("VenueCode", show.venue.get("Code").getAsString());
				details.addProperty("VenueName", show.venue.get("Name").getAsString());
				details.addProperty("ShowTime", Dates.dateTime(Dates.at(show.date, show.time)));
				details.addProperty("Email", email.trim());
				details.addProperty("Mobile", mobile.trim());
				JsonObject booking = backend.bookings().add(Bookings.MOVIE, memberId, amount, points, ticket, details,
						"Movie Name", show.event.get("Title").getAsString(), "Cinema", show.venue.get("Name").getAsString(),
						"Seats", seatDesc(area, seats), "Date", Dates.SHOW_DATE.format(show.date), "Time", show.time,
						"Ticket", ticket);
				t.addProperty("Booked", true);
				t.addProperty("BookingId", booking.get("BookingId").getAsLong());
				t.addProperty("MovieTicketTransId", ticket);
				t.addProperty("MemberId", memberId);
			}
			JsonObject booking = backend.bookings().get(t.get("BookingId").getAsLong());
			JsonObject data = new JsonObject();
			data.addProperty("BookingInfoId", String.valueOf(t.get("BookingId").getAsLong()));
			data.addProperty("TotalAmount", booking.get("TotalAmount").getAsDouble());
			data.addProperty("TotalPoints", booking.get("TotalPoints").getAsDouble());
			data.addProperty("MovieTicketTransId", t.get("MovieTicketTransId").getAsString());
			return Reply.ok("Success", data);
		}
	}

	// ------------------------------------------------------------------------------------------------ helpers

	/** One show: venue, event, day and time, from a session id VENUE-EVENT-yyyyMMdd-HHmm. */
	private class Show {
		String id, time;
		JsonObject venue, event;
		LocalDate date;

		JsonObject layout() {
			return catalogue.getAsJsonObject("Layouts").getAsJsonObject(venue.get("Layout").getAsString());
		}
	}

	/** The show, if the session id names one that runs (and, with venueCode, at that venue). */
	private Show show(String sessionId, String venueCode) {
		if (sessionId == null)
			return null;
		String[] p = sessionId.split("-");
		if (p.length != 4 || !p[3].matches("\\d{4}"))
			return null;
		Show s = new Show();
		s.id = sessionId;
		s.venue = venues.get(p[0]);
		s.event = events.get(p[1]);
		s.date = Dates.parse(p[2]);
		s.time = p[3].substring(0, 2) + ":" + p[3].substring(2);
		if (s.venue == null || s.event == null || s.date == null || (venueCode != null && !venueCode.isEmpty()
				&& !venueCode.equals(s.venue.get("Code").getAsString())))
			return null;
		return times(s.venue, p[1], s.date).contains(s.time) ? s : null;
	}

	private JsonObject area(Show show, String code) {
		if (show == null || code == null)
			return null;
		for (JsonElement a : show.layout().getAsJsonArray("Areas"))
			if (a.getAsJsonObject().get("Code").getAsString().equals(code))
				return a.getAsJsonObject();
		return null;
	}

	/** Whether a column is an aisle of the screen (layout Gaps) or a gap of the area's rows (area Gaps). */
	private static boolean gap(JsonObject layout, JsonObject area, int column) {
		for (JsonElement g : layout.getAsJsonArray("Gaps"))
			if (g.getAsInt() == column)
				return true;
		if (area.has("Gaps"))
			for (JsonElement g : area.getAsJsonArray("Gaps"))
				if (g.getAsInt() == column)
					return true;
		return false;
	}

	/** The seat keys of an area, row by row. */
	private static List<String> seatKeys(Show show, JsonObject area) {
		List<String> keys = new ArrayList<String>();
		JsonObject layout = show.layout();
		for (JsonElement r : area.getAsJsonArray("Rows")) {
			int number = 0;
			for (int c = 0; c < layout.get("Columns").getAsInt(); c++)
				if (!gap(layout, area, c))
					keys.add(area.get("Code").getAsString() + "-" + r.getAsString() + "-" + (++number));
		}
		return keys;
	}

	/**
	 * Whether a seat is taken for everyone but the transaction {@code mine}: sold before this server started (the
	 * venue's Occupancy share, the same seats every time for a show), booked, or held by a live transaction.
	 */
	private boolean taken(Show show, String key, String mine) {
		int h = (show.id + "/" + key).hashCode() * 0x9E3779B1;
		if (Math.floorMod(h >>> 7, 100) < show.venue.get("Occupancy").getAsInt())
			return true;
		for (JsonObject t : transactions.values()) {
			if (t.get("CPF_TransactionID").getAsString().equals(mine) || !t.get("SessionId").getAsString().equals(show.id))
				continue;
			if (!t.get("Booked").getAsBoolean() && !live(t))
				continue;
			for (JsonElement s : t.getAsJsonArray("Seats"))
				if (s.getAsString().equals(key))
					return true;
		}
		return false;
	}

	private boolean live(JsonObject t) {
		return System.currentTimeMillis() - t.get("HeldAt").getAsLong() < holdMinutes() * 60000L;
	}

	private int holdMinutes() {
		return catalogue.get("HoldMinutes").getAsInt();
	}

	/** "Gold: D5, D6". */
	private static String seatDesc(JsonObject area, List<String> keys) {
		StringBuilder b = new StringBuilder(area.get("Desc").getAsString()).append(": ");
		for (int i = 0; i < keys.size(); i++) {
			String[] p = keys.get(i).split("-");
			b.append(i == 0 ? "" : ", ").append(p[1]).append(p[2]);
		}
		return b.toString();
	}

	private List<JsonObject> venuesIn(String region) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : venues.values())
			if (v.get("Region").getAsString().equals(region))
				out.add(v);
		return out;
	}

	/** Today and the following days with shows (ShowDays in all). */
	private List<LocalDate> days() {
		List<LocalDate> out = new ArrayList<LocalDate>();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < catalogue.get("ShowDays").getAsInt(); i++)
			out.add(today.plusDays(i));
		return out;
	}

	/** The venue's show times ("HH:mm") of an event on a day within the show days. */
	private List<String> times(JsonObject venue, String event, LocalDate date) {
		List<String> out = new ArrayList<String>();
		if (!days().contains(date))
			return out;
		for (JsonElement e : venue.getAsJsonArray("Shows")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("Event").getAsString().equals(event) && Dates.runsOn(s.get("Days").getAsString(), date))
				for (JsonElement t : s.getAsJsonArray("Times"))
					out.add(t.getAsString());
		}
		return out;
	}

	private JsonArray showTimes(JsonObject venue, String event, LocalDate date) {
		JsonArray out = new JsonArray();
		for (String time : times(venue, event, date)) {
			JsonObject o = new JsonObject();
			o.addProperty("showTimingsField", Dates.dateTime(Dates.at(date, time)));
			o.addProperty("sessionIdField", venue.get("Code").getAsString() + "-" + event + "-"
					+ date.toString().replace("-", "") + "-" + time.replace(":", ""));
			o.addProperty("companyCodeField", venue.get("Company").getAsString());
			out.add(o);
		}
		return out;
	}

	private static JsonObject description(JsonObject e) {
		JsonObject o = new JsonObject();
		o.addProperty("eventTitleField", e.get("Title").getAsString());
		o.addProperty("eventCodeField", e.get("Code").getAsString());
		o.addProperty("eventStarCastField", e.get("Cast").getAsString());
		o.addProperty("eventDurationField", String.valueOf(e.get("Duration").getAsInt()));
		o.addProperty("eventImageURLField", e.get("Image").getAsString());
		return o;
	}

	/** The day of a ShowDate given as a show date's Value (yyyy-MM-dd), or null (a Name or other text). */
	private static LocalDate showDate(String value) {
		try {
			return value == null ? null : LocalDate.parse(value.trim(), Dates.ISO_DATE);
		} catch (java.time.format.DateTimeParseException e) {
			return null;
		}
	}

	private static JsonObject dateEntry(LocalDate d) {
		JsonObject o = new JsonObject();
		o.addProperty("Name", Dates.SHOW_DATE.format(d));
		o.addProperty("Value", Dates.ISO_DATE.format(d));
		return o;
	}
}
