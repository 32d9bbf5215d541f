// Stand-in for the app's backend: the offers of the com.talletor offers screens (OffersActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers/GetOffers and Offers/GetOfferDetail (com.talletor.offers.EliteOfferAPIManager), offers as
 * HomeOffersModel: OfferId, OfferType, Title, BrandName, ImageUrl, Description, PromotionValue, Points,
 * OfferTNC, OfferEndDate, IsSellable, OrderIndex. Two kinds:
 * "Affiliate" (earn points at a partner): the partner offers of the app's Partner screens, from the same
 * data as {@link PartnerApi} (partner-offers.json, partner-brands.json: running today, active brand; title
 * "PromotionValue at Brand", ordered by the brand's Priority; never sellable);
 * "Discount": data/talletor-offers.json, vouchers bought with Points (IsSellable true) and free coupons
 * (false), each naming its partner brand by CorporateId. Dates as in PartnerApi (StartsDaysAgo, EndsInDays).
 */
public class TalletorOffersApi {

	private final Backend backend;

	public TalletorOffersApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Offers/GetOffers", this::offers);
		backend.route("Offers/GetOfferDetail", this::offerDetail);
	}

	/**
	 * GET PageSize, PageNumber (from 1), OfferType (Discount / Affiliate), IsSellable → Data {TotalRecords,
	 * LstOffers: that page of the running offers of the type that are (not) sellable, OrderIndex order}.
	 * A page with no offers is refused ("No offers found").
	 */
	Reply offers(Request request) {
		Long size = request.lng("PageSize"), number = request.lng("PageNumber");
		if (size == null || size < 1 || number == null || number < 1)
			return Reply.fail("PageSize and PageNumber must be 1 or more");
		String type = AccountApi.nz(request.str("OfferType")).trim();
		if (!type.equalsIgnoreCase("Discount") && !type.equalsIgnoreCase("Affiliate"))
			return Reply.fail("Unknown offer type " + type);
		boolean sellable = "true".equalsIgnoreCase(request.str("IsSellable"));
		List<JsonObject> matching = new ArrayList<JsonObject>();
		for (JsonObject o : running())
			if (o.get("OfferType").getAsString().equalsIgnoreCase(type) && o.get("IsSellable").getAsBoolean() == sellable)
				matching.add(o);
		matching.sort((a, b) -> Integer.compare(a.get("OrderIndex").getAsInt(), b.get("OrderIndex").getAsInt()));
		JsonArray page = new JsonArray();
		for (long i = (number - 1) * size; i < Math.min(matching.size(), number * size); i++)
			page.add(matching.get((int) i));
		if (page.size() == 0)
			return Reply.fail("No offers found");
		JsonObject data = new JsonObject();
		data.addProperty("TotalRecords", matching.size());
		data.add("LstOffers", page);
		return Reply.ok("Success", data);
	}

	/** GET OfferId → Data: that offer, while it runs. */
	Reply offerDetail(Request request) {
		String id = AccountApi.nz(request.str("OfferId")).trim();
		for (JsonObject o : running())
			if (o.get("OfferId").getAsString().equals(id))
				return Reply.ok("Success", o);
		return Reply.fail("This offer is not available");
	}

	/** Every offer running today, both kinds (also the home's offers, {@link TalletorHomeApi}). */
	List<JsonObject> running() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : load("partner-offers.json")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject brand = brand(p.get("CorporateId").getAsLong());
			if (brand == null)
				continue;
			JsonObject o = offer(p, brand, "Affiliate");
			if (o == null)
				continue;
			o.addProperty("Title", p.get("PromotionValue").getAsString() + " at " + brand.get("BrandName").getAsString());
			o.addProperty("Points", 0);
			o.addProperty("IsSellable", false);
			o.addProperty("OrderIndex", brand.get("Priority").getAsInt());
			list.add(o);
		}
		for (JsonElement e : load("talletor-offers.json")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject brand = brand(d.get("CorporateId").getAsLong());
			if (brand == null)
				continue;
			JsonObject o = offer(d, brand, "Discount");
			if (o == null)
				continue;
			o.addProperty("Title", d.get("Title").getAsString());
			o.addProperty("Points", d.get("Points").getAsInt());
			o.addProperty("IsSellable", d.get("IsSellable").getAsBoolean());
			o.addProperty("OrderIndex", d.get("OrderIndex").getAsInt());
			list.add(o);
		}
		return list;
	}

	/** The fields both kinds share, or null when the offer does not run today. */
	private static JsonObject offer(JsonObject source, JsonObject brand, String type) {
		LocalDate today = LocalDate.now();
		LocalDate start = today.minusDays(source.get("StartsDaysAgo").getAsLong());
		LocalDate end = today.plusDays(source.get("EndsInDays").getAsLong());
		if (start.isAfter(today) || end.isBefore(today))
			return null;
		JsonObject o = new JsonObject();
		o.addProperty("OfferId", source.get("OfferId").getAsString());
		o.addProperty("OfferType", type);
		o.addProperty("BrandName", brand.get("BrandName").getAsString());
		o.addProperty("ImageUrl", brand.get("Logo").getAsString());
		o.addProperty("Description", source.get("Description").getAsString());
		o.addProperty("PromotionValue", source.get("PromotionValue").getAsString());
		o.addProperty("OfferTNC", source.get("OfferTNC").getAsString());
		o.addProperty("OfferEndDate", end.atTime(23, 59, 59).format(Bookings.DATE));
		return o;
	}

	/** The partner brand, while it is a partner. */
	private JsonObject brand(long corporateId) {
		JsonObject b = AccountApi.find(load("partner-brands.json"), "CorporateId", corporateId);
		return b == null || (b.has("IsActive") && !b.get("IsActive").getAsBoolean()) ? null : b;
	}

	private JsonArray load(String file) {
		return backend.data().load(file).getAsJsonArray();
	}
}
