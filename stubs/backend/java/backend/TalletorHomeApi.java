// Stand-in for the app's backend: what the com.talletor home screen calls (points, categories, bill pay, offers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The com.talletor home (DashboardFragment and its helpers):
 * <ul>
 * <li>Member/{id}/GetPointBalance (PointBalancePresenter, GET) → Data {Point (the member's points in memory),
 * Amount (Point × PointRate), GreenPoints, GeenPointsRedeemed (the member record's, 0 when absent),
 * GreenPointsValue (GreenPoints × PointRate), PointRate (data/program.json)}; unknown member refused</li>
 * <li>merchandise/Categories?categoryId= (popular categories, GET) → the shop's groups (data/products.json) as
 * [{CategoryId (1, 2 ... in catalogue order), Name, ImageUrl, DisplayOrder}]; with a categoryId, that group's
 * categories in the same form (CategoryId = group × 100 + n); an unknown id is refused</li>
 * <li>BillPayment/Categories (BillPayApiManager, GET) → the active bill-pay categories of data/talletor-billpay.json
 * [{CategoryName, ImageUrl}] by DisplayOrder</li>
 * <li>Offers/GetHomeOffers (HomePageApiPresenter, GET) → every offer running today, both kinds, by OrderIndex:
 * the offers of {@link TalletorOffersApi} (Offers/GetOffers), fields as there</li>
 * </ul>
 */
public class TalletorHomeApi {

	private final Backend backend;

	public TalletorHomeApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Member/{id}/GetPointBalance", this::pointBalance);
		backend.route("merchandise/Categories", this::merchandiseCategories);
		backend.route("BillPayment/Categories", this::billPayCategories);
		backend.route("Offers/GetHomeOffers", this::homeOffers);
	}

	Reply pointBalance(Request request) {
		Long memberId = null;
		String[] parts = request.path.split("/");
		for (int i = 0; i + 1 < parts.length; i++)
			if (parts[i].equalsIgnoreCase("Member") && parts[i + 1].matches("\\d+"))
				memberId = Long.valueOf(parts[i + 1]);
		JsonObject member = memberId == null ? null : backend.members().get(memberId);
		if (member == null)
			return Reply.fail("Member not found");
		double rate = backend.data().load("program.json").getAsJsonObject().get("PointRate").getAsDouble();
		double points = backend.members().points(memberId);
		double green = member.has("GreenPoints") ? member.get("GreenPoints").getAsDouble() : 0;
		JsonObject data = new JsonObject();
		data.addProperty("Point", points);
		data.addProperty("Amount", points * rate);
		data.addProperty("GreenPoints", green);
		data.addProperty("GeenPointsRedeemed",
				member.has("GreenPointsRedeemed") ? member.get("GreenPointsRedeemed").getAsDouble() : 0);
		data.addProperty("GreenPointsValue", green * rate);
		data.addProperty("PointRate", rate);
		return Reply.ok("Success", data);
	}

	Reply merchandiseCategories(Request request) {
		JsonArray groups = backend.data().load("products.json").getAsJsonObject().getAsJsonArray("Groups");
		String id = AccountApi.nz(request.str("categoryId")).trim();
		JsonArray list = new JsonArray();
		if (id.isEmpty()) {
			for (int g = 0; g < groups.size(); g++)
				list.add(category(g + 1, groups.get(g).getAsJsonObject().get("GroupName").getAsString()));
			return Reply.ok("Success", list);
		}
		int group = id.matches("\\d+") ? Integer.parseInt(id) : -1;
		if (group < 1 || group > groups.size())
			return Reply.fail("Unknown category " + id);
		JsonArray categories = groups.get(group - 1).getAsJsonObject().getAsJsonArray("Category");
		for (int c = 0; c < categories.size(); c++)
			list.add(category(group * 100 + c + 1, categories.get(c).getAsJsonObject().get("Name").getAsString()));
		return Reply.ok("Success", list);
	}

	private static JsonObject category(int id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("CategoryId", id);
		o.addProperty("Name", name);
		o.addProperty("ImageUrl", "https://images.vendor.example/merchandise/categories/"
				+ name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + ".png");
		o.addProperty("DisplayOrder", id);
		return o;
	}

	Reply billPayCategories(Request request) {
		List<JsonObject> active = new ArrayList<JsonObject>();
		for (JsonElement e : backend.data().load("talletor-billpay.json").getAsJsonObject().getAsJsonArray("BillPayCategories"))
			if (e.getAsJsonObject().get("IsActive").getAsBoolean())
				active.add(e.getAsJsonObject());
		active.sort(Comparator.comparingInt(o -> o.get("DisplayOrder").getAsInt()));
		JsonArray list = new JsonArray();
		for (JsonObject c : active) {
			JsonObject o = new JsonObject();
			o.addProperty("CategoryName", c.get("CategoryName").getAsString());
			o.addProperty("ImageUrl", c.get("ImageUrl").getAsString());
			list.add(o);
		}
		if (list.size() == 0)
			return Reply.fail("No bill-pay categories");
		return Reply.ok("Success", list);
	}

	Reply homeOffers(Request request) {
		List<JsonObject> offers = new TalletorOffersApi(backend).running();
		offers.sort(Comparator.comparingInt(o -> o.get("OrderIndex").getAsInt()));
		JsonArray list = new JsonArray();
		for (JsonObject offer : offers)
			list.add(offer);
		return Reply.ok(list.size() == 0 ? "No offers yet" : "Success", list);
	}
}
