// Stand-in for the app's backend: partner brands, their offers and stores (Partner screens).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Corporate/... endpoints of PartnerMainFragment, Brand_Detail and Store_Detail. Catalogue:
 * data/partner-categories.json, partner-brands.json (one brand per CorporateId), partner-offers.json
 * (StartsDaysAgo / EndsInDays → OfferStartDate / OfferEndDate, so offers stay current; an ended offer is
 * left out), partner-stores.json (stores with Latitude / Longitude). A brand without a current offer has
 * Offers null: BrandListAdapter takes Offers.get(0) whenever Offers is not null.
 */
public class PartnerApi {

	static final int STORE_PAGE_SIZE = 10;

	private final Backend backend;

	public PartnerApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Corporate/GetBrandsByCategory", this::brandsByCategory);
		backend.route("Corporate/SearchCorporateBrands", this::searchBrands);
		backend.route("Corporate/GetCorporateCategories", this::categories);
		backend.route("Corporate/GetBrandsByCorporateId", this::brandsByCorporateId);
		backend.route("Corporate/GetStoresByLatLong", this::storesByLatLong);
		backend.route("Corporate/GetCorporateOffers", this::corporateOffers);
	}

	/** {CorporateCategoryId} (0 = all) → Data {Brands: [{Brand, Offers}]} (ResponseCorporateBrands). */
	Reply brandsByCategory(Request request) {
		long category = request.lng("CorporateCategoryId") == null ? 0 : request.lng("CorporateCategoryId");
		if (category != 0 && category(category) == null)
			return Reply.fail("Unknown category " + category);
		return brands(filter(null, null, false, category), "No partner brands in this category yet");
	}

	/**
	 * {BrandName, CityName, Featured, CorporateCategoryId} (PartnerMainFragment.java:604-633): brand name
	 * contains BrandName, a store of the brand is in a city whose name contains CityName (both ignoring
	 * case; blank = any), featured only when Featured, category unless 0.
	 */
	Reply searchBrands(Request request) {
		long category = request.lng("CorporateCategoryId") == null ? 0 : request.lng("CorporateCategoryId");
		boolean featured = "true".equalsIgnoreCase(request.str("Featured"));
		return brands(filter(request.str("BrandName"), request.str("CityName"), featured, category),
				"No partner brands match your search");
	}

	/** → Data {Categories: [{Name, CorporateCategoryId}]} (ResponseCorporateCategoriesModel). */
	Reply categories(Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : load("partner-categories.json")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("Name", c.get("Name").getAsString());
			o.addProperty("CorporateCategoryId", c.get("CorporateCategoryId").getAsLong());
			list.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("Categories", list);
		return Reply.ok("Success", data);
	}

	/** {CorporateId} (a partner push's brandId, Brand_Detail.java:123-134) → Data {Brands: [that brand]}. */
	Reply brandsByCorporateId(Request request) {
		Long corporateId = request.lng("CorporateId");
		JsonObject brand = corporateId == null ? null : brand(corporateId);
		if (brand == null || !active(brand))
			return Reply.fail("Partner not found");
		List<JsonObject> one = new ArrayList<JsonObject>();
		one.add(brand);
		return brands(one, "");
	}

	/**
	 * {Latitude, Longitude, PgNo, Keyword} (PartnerMainFragment.java:660-671) → Data {PgNo, PgSize,
	 * TotalPages, TotalRecords, Stores: [StoreModel]}: stores of active brands, Keyword (blank = any)
	 * in the brand, store or city name, nearest first, Distance in km (great-circle) from the given point.
	 */
	Reply storesByLatLong(Request request) {
		Double lat = request.dbl("Latitude"), lng = request.dbl("Longitude");
		if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180)
			return Reply.fail("Your location is not known");
		String keyword = AccountApi.nz(request.str("Keyword")).trim().toLowerCase(Locale.ROOT);
		int page = request.lng("PgNo") == null || request.lng("PgNo") < 1 ? 1 : request.lng("PgNo").intValue();
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement e : load("partner-stores.json")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject brand = brand(s.get("CorporateId").getAsLong());
			if (brand == null || !active(brand))
				continue;
			if (!keyword.isEmpty() && !(contains(brand, "BrandName", keyword) || contains(s, "StoreName", keyword)
					|| contains(s, "City", keyword)))
				continue;
			JsonObject o = s.deepCopy();
			o.addProperty("BrandName", brand.get("BrandName").getAsString());
			o.addProperty("ImgPath", brand.get("Logo").getAsString());
			o.addProperty("CorporateBrandId", brand.get("CorpBrandId").getAsLong());
			o.addProperty("Desc", brand.get("Desc").getAsString());
			double km = distanceKm(lat, lng, s.get("Latitude").getAsDouble(), s.get("Longitude").getAsDouble());
			o.addProperty("Distance", Math.round(km * 10) / 10.0);
			stores.add(o);
		}
		stores.sort((a, b) -> Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble()));
		int pages = (stores.size() + STORE_PAGE_SIZE - 1) / STORE_PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * STORE_PAGE_SIZE; i < Math.min(stores.size(), page * STORE_PAGE_SIZE); i++)
			list.add(stores.get(i));
		JsonObject data = new JsonObject();
		data.addProperty("PgNo", page);
		data.addProperty("PgSize", STORE_PAGE_SIZE);
		data.addProperty("TotalPages", pages);
		data.addProperty("TotalRecords", stores.size());
		data.add("Stores", list);
		return Reply.ok(stores.isEmpty() ? "No partner stores found" : "Success", data);
	}

	/** {CorporateId} (Store_Detail.java:186-193) → Data: the current offers [OfferModel] (ResponseCorporateOffers). */
	Reply corporateOffers(Request request) {
		Long corporateId = request.lng("CorporateId");
		JsonObject brand = corporateId == null ? null : brand(corporateId);
		if (brand == null || !active(brand))
			return Reply.fail("Partner not found");
		JsonArray offers = offers(corporateId);
		return Reply.ok(offers.size() == 0 ? "No current offers from this partner" : "Success", offers);
	}

	// ---------------------------------------------------------------- helpers

	private List<JsonObject> filter(String name, String city, boolean featured, long category) {
		String n = AccountApi.nz(name).trim().toLowerCase(Locale.ROOT), c = AccountApi.nz(city).trim().toLowerCase(Locale.ROOT);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : load("partner-brands.json")) {
			JsonObject b = e.getAsJsonObject();
			if (!active(b) || (featured && !b.get("IsFeatured").getAsBoolean()))
				continue;
			if (category != 0 && b.get("CorporateCategoryId").getAsLong() != category)
				continue;
			if (!n.isEmpty() && !contains(b, "BrandName", n))
				continue;
			if (!c.isEmpty() && !inCity(b.get("CorporateId").getAsLong(), c))
				continue;
			list.add(b);
		}
		list.sort((a, b) -> Long.compare(a.get("Priority").getAsLong(), b.get("Priority").getAsLong()));
		return list;
	}

	private boolean inCity(long corporateId, String city) {
		for (JsonElement e : load("partner-stores.json")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("CorporateId").getAsLong() == corporateId && contains(s, "City", city))
				return true;
		}
		return false;
	}

	/** Data {Brands: [{Brand: BrandModel, Offers: [OfferModel] or null}]}. */
	private Reply brands(List<JsonObject> brands, String emptyMessage) {
		JsonArray list = new JsonArray();
		for (JsonObject b : brands) {
			JsonObject brand = new JsonObject();
			for (String f : new String[] { "BrandName", "Desc", "Logo" })
				brand.addProperty(f, b.get(f).getAsString());
			for (String f : new String[] { "CorpBrandId", "CorporateId", "Priority" })
				brand.addProperty(f, b.get(f).getAsLong());
			brand.addProperty("IsActive", true);
			brand.addProperty("IsFeatured", b.get("IsFeatured").getAsBoolean());
			JsonObject category = category(b.get("CorporateCategoryId").getAsLong());
			brand.addProperty("CategoryName", category == null ? "" : category.get("Name").getAsString());
			JsonArray offers = offers(b.get("CorporateId").getAsLong());
			JsonObject row = new JsonObject();
			row.add("Brand", brand);
			row.add("Offers", offers.size() == 0 ? null : offers);
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("Brands", list);
		return Reply.ok(list.size() == 0 ? emptyMessage : "Success", data);
	}

	/** The corporate's offers running today, earliest end first, with dates as yyyy-MM-dd'T'HH:mm:ss. */
	private JsonArray offers(long corporateId) {
		LocalDate today = LocalDate.now();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : load("partner-offers.json")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("CorporateId").getAsLong() != corporateId)
				continue;
			LocalDate start = today.minusDays(o.get("StartsDaysAgo").getAsLong()), end = today.plusDays(o.get("EndsInDays").getAsLong());
			if (start.isAfter(today) || end.isBefore(today))
				continue;
			JsonObject offer = new JsonObject();
			offer.addProperty("OfferId", o.get("OfferId").getAsLong());
			offer.addProperty("CorporateId", corporateId);
			offer.addProperty("OfferType", o.get("OfferType").getAsLong());
			offer.addProperty("Value", o.get("Value").getAsDouble());
			offer.addProperty("PromotionValue", o.get("PromotionValue").getAsString());
			offer.addProperty("Description", o.get("Description").getAsString());
			offer.addProperty("OfferTNC", o.get("OfferTNC").getAsString());
			offer.addProperty("OfferStartDate", start.atStartOfDay().format(Bookings.DATE));
			offer.addProperty("OfferEndDate", end.atTime(23, 59, 59).format(Bookings.DATE));
			list.add(offer);
		}
		list.sort((a, b) -> a.get("OfferEndDate").getAsString().compareTo(b.get("OfferEndDate").getAsString()));
		JsonArray out = new JsonArray();
		for (JsonObject o : list)
			out.add(o);
		return out;
	}

	private JsonObject brand(long corporateId) {
		return AccountApi.find(load("partner-brands.json"), "CorporateId", corporateId);
	}

	private JsonObject category(long id) {
		return AccountApi.find(load("partner-categories.json"), "CorporateCategoryId", id);
	}

	private static boolean active(JsonObject brand) {
		return !brand.has("IsActive") || brand.get("IsActive").getAsBoolean();
	}

	private static boolean contains(JsonObject o, String field, String lowerNeedle) {
		return o.has(field) && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(lowerNeedle);
	}

	private JsonArray load(String file) {
		return backend.data().load(file).getAsJsonArray();
	}

	/** Great-circle distance (haversine, mean earth radius 6371 km). */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
