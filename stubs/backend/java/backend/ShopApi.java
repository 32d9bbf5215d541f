// Stand-in for the app's backend: the Merchandise/... shop endpoints (categories, products, cart, order).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop from data/products.json (category tree and products). Carts are kept in memory per member, or for a guest (MemberID -1 or
 * IsGuestLogin true) per device (the UUID header PostToUrl sends).
 * <ul>
 * <li>GetMerchandiseCategory {} → Data{MerchandiseTree[]{GroupName, Category[]{Name, SubCategory[]{ID, Name}}}}</li>
 * <li>GetProductListBySubCat {SubCategoryId, SubCategoryName} → Data{SubCategoryName, Products[]} (Gson
 * models.DataModel / Products)</li>
 * <li>GetFeaturedProducts {} → Data[] of the products marked IsFeatured, as FeaturedProduct (HomeScreen's
 * bottom panel, MerchandiseActivity's Sale tab), so a tile opens a product of this catalogue</li>
 * <li>GetProductDetail ?ProductID → Data[] with one FeaturedProduct (Size "Name|#v1#v2")</li>
 * <li>AddProductToCart {ProductID, Size, MemberID, IsGuestLogin ...} → Data = the cart rows; the price comes
 * from the catalogue; the same product and size again adds one to its quantity; a cart holds at most
 * CartLimit rows ("Your cart is full")</li>
 * <li>Mycart {MemberID, isGuestLogin} → Data = the cart rows {cartIDField, productIDField, quantityField,
 * supplierIDField, memberIDField, pointsUsedField (per unit), msrpField (rupees per unit), productNameField,
 * itemCodeField, thumbImageField, sizeField}; an empty cart → Succeeded 0</li>
 * <li>UpdateCart / DeleteCart {CartID, MemberID, Quantity, IsGuestLogin} → Data = the cart rows after it</li>
 * <li>member/login (AccountApi) → {@link #signIn}: the device's guest cart joins the member's</li>
 * <li>SaveMerchandiseBookingDetails {MemberID, FirstName, LastName, AddressLine1, City, State, Pincode, Mobile,
 * Email ...} → Data{BookingId, TotalAmount, TotalPoints}: the cart becomes a pending Merchandise booking in
 * {@link Bookings} (amount = Σ price × quantity) and is emptied</li>
 * </ul>
 */
public class ShopApi {

	private final Backend backend;
	private final JsonObject catalogue;
	private final Map<Integer, JsonObject> products = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, String> subCategories = new HashMap<Integer, String>();
	/** Cart rows per owner ("m1001", "g<UUID>"). */
	private final Map<String, List<JsonObject>> carts = new HashMap<String, List<JsonObject>>();
	private int nextCartId = 90001;

	public ShopApi(Backend backend) {
		this.backend = backend;
		catalogue = backend.data().load("products.json").getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("Products"))
			products.put(e.getAsJsonObject().get("ProductId").getAsInt(), e.getAsJsonObject());
		for (JsonElement g : catalogue.getAsJsonArray("Groups"))
			for (JsonElement c : g.getAsJsonObject().getAsJsonArray("Category"))
				for (JsonElement s : c.getAsJsonObject().getAsJsonArray("SubCategory"))
					subCategories.put(s.getAsJsonObject().get("ID").getAsInt(), s.getAsJsonObject().get("Name").getAsString());
	}

	void register() {
		backend.route("Merchandise/GetMerchandiseCategory", this::getMerchandiseCategory);
		backend.route("Merchandise/GetProductListBySubCat", this::getProductListBySubCat);
		backend.route("Merchandise/GetFeaturedProducts", this::getFeaturedProducts);
		backend.route("Merchandise/GetProductDetail", this::getProductDetail);
		backend.route("Merchandise/AddProductToCart", this::addProductToCart);
		backend.route("Merchandise/Mycart", this::myCart);
		backend.route("Merchandise/UpdateCart", this::updateCart);
		backend.route("Merchandise/DeleteCart", this::deleteCart);
		backend.route("Merchandise/SaveMerchandiseBookingDetails", this::saveMerchandiseBookingDetails);
	}

	// ------------------------------------------------------------------------------------------------ catalogue

	Reply getMerchandiseCategory(Request request) {
		JsonObject data = new JsonObject();
		data.add("MerchandiseTree", catalogue.getAsJsonArray("Groups").deepCopy());
		return Reply.ok("Success", data);
	}

	Reply getProductListBySubCat(Request request) {
		Long id = request.lng("SubCategoryId");
		if (id == null || !subCategories.containsKey(id.intValue()))
			return Reply.fail("Some Error occoured.");
		JsonArray list = new JsonArray();
		for (JsonObject p : products.values())
			if (p.get("SubCategoryId").getAsInt() == id)
				list.add(product(p));
		if (list.size() == 0)
			return Reply.fail("No products in " + subCategories.get(id.intValue()) + " yet");
		JsonObject data = new JsonObject();
		data.addProperty("SubCategoryName", subCategories.get(id.intValue()));
		data.addProperty("IsSale", false);
		data.add("Products", list);
		return Reply.ok("Success", data);
	}

	Reply getFeaturedProducts(Request request) {
		JsonArray list = new JsonArray();
		for (JsonObject p : products.values())
			if (p.has("IsFeatured") && p.get("IsFeatured").getAsBoolean())
				list.add(product(p));
		return Reply.ok(list.size() == 0 ? "No featured products right now" : "Success", list);
	}

	Reply getProductDetail(Request request) {
		Long id = request.lng("ProductID");
		JsonObject p = id == null ? null : products.get(id.intValue());
		if (p == null)
			return Reply.fail("This product is no longer available");
		JsonArray data = new JsonArray();
		data.add(product(p));
		return Reply.ok("Success", data);
	}

	/** A product as models.Products / FeaturedProduct read it. */
	private JsonObject product(JsonObject p) {
		JsonObject o = new JsonObject();
		for (String f : new String[] { "ProductId", "ItemId", "ProductName", "ShortDescription", "FullDescription", "ImageUrl",
				"ImageThumbnail", "MSRP", "RetailPrice", "RPI", "IsSale", "IsFeatured", "Brand", "Color", "DeliveryType", "SupplierId",
				"IsExternal" })
			o.add(f, p.get(f));
		o.addProperty("Points", backend.bookings().points(p.get("RPI").getAsDouble()));
		o.addProperty("SubCategoryName", subCategories.get(p.get("SubCategoryId").getAsInt()));
		JsonArray sizes = new JsonArray();
		String size = "";
		if (p.has("Sizes")) {
			JsonObject s = p.getAsJsonObject("Sizes");
			JsonObject available = new JsonObject();
			available.add("Name", s.get("Name"));
			available.add("Value", s.get("Values"));
			sizes.add(available);
			StringBuilder b = new StringBuilder(s.get("Name").getAsString()).append('|');
			for (JsonElement v : s.getAsJsonArray("Values"))
				b.append('#').append(v.getAsString());
			size = b.toString();
		}
		// null when there is nothing to choose (the app reads a list as a size row to pick from)
		o.add("SizesAvailable", sizes.size() == 0 ? JsonNull.INSTANCE : sizes);
		o.addProperty("Size", size);
		return o;
	}

	// ------------------------------------------------------------------------------------------------ cart

	/** The cart's owner key, or null with the reason in fail[0]. */
	private String owner(Request request, String[] fail) {
		Long memberId = request.lng("MemberID");
		boolean guest = "true".equalsIgnoreCase(request.str("IsGuestLogin")) || memberId == null || memberId <= 0;
		if (!guest) {
			if (backend.members().get(memberId) == null) {
				fail[0] = "Member " + memberId + " not found. Please log in again";
				return null;
			}
			return "m" + memberId;
		}
		String device = request.header("UUID");
		if (device == null || device.isEmpty())
			device = request.header("AuthKey");
		return "g" + (device == null ? "-1" : device);
	}

	private List<JsonObject> cart(String owner) {
		return carts.computeIfAbsent(owner, k -> new ArrayList<JsonObject>());
	}

	private static JsonArray rows(List<JsonObject> cart) {
		JsonArray a = new JsonArray();
		for (JsonObject r : cart)
			a.add(r.deepCopy());
		return a;
	}

	Reply addProductToCart(Request request) {
		String[] fail = new String[1];
		synchronized (this) {
			String owner = owner(request, fail);
			if (owner == null)
				return Reply.fail(fail[0]);
			Long id = request.lng("ProductID");
			JsonObject p = id == null ? null : products.get(id.intValue());
			if (p == null)
				return Reply.fail("This product is no longer available");
			String size = request.str("Size") == null ? "" : request.str("Size").trim();
			if (p.has("Sizes")) {
				boolean ok = false;
				for (JsonElement v : p.getAsJsonObject("Sizes").getAsJsonArray("Values"))
					ok |= v.getAsString().equalsIgnoreCase(size);
				if (!ok)
					return Reply.fail("Please select the size");
			} else {
				size = "";
			}
			List<JsonObject> cart = cart(owner);
			for (JsonObject r : cart)
				if (r.get("productIDField").getAsInt() == id && r.get("sizeField").getAsString().equalsIgnoreCase(size)) {
					int q = r.get("quantityField").getAsInt() + 1;
					if (q > catalogue.get("MaxQuantity").getAsInt())
						return Reply.fail("Quantity can not be more than " + catalogue.get("MaxQuantity").getAsInt());
					r.addProperty("quantityField", q);
					return Reply.ok(p.get("ProductName").getAsString() + " quantity increased in your cart", rows(cart));
				}
			if (cart.size() >= catalogue.get("CartLimit").getAsInt())
				return Reply.fail("Your cart is full");
			JsonObject r = new JsonObject();
			r.addProperty("cartIDField", nextCartId++);
			r.addProperty("productIDField", id);
			r.addProperty("quantityField", 1);
			r.addProperty("supplierIDField", p.get("SupplierId").getAsInt());
			r.addProperty("memberIDField", owner.startsWith("m") ? Long.parseLong(owner.substring(1)) : -1);
			r.addProperty("pointsUsedField", backend.bookings().points(p.get("RPI").getAsDouble()));
			r.addProperty("msrpField", p.get("RPI").getAsInt());
			r.addProperty("productNameField", p.get("ProductName").getAsString());
			r.addProperty("itemCodeField", p.get("ItemId").getAsString());
			r.addProperty("thumbImageField", p.get("ImageThumbnail").getAsString());
			r.addProperty("sizeField", size);
			cart.add(r);
			return Reply.ok(p.get("ProductName").getAsString() + " added to your cart", rows(cart));
		}
	}

	/**
	 * A member signs in on a device (member/login): the device's guest cart joins the member's (the same product
	 * and size add up to MaxQuantity, new rows up to CartLimit). Returns the member's cart rows, the login reply's
	 * CartCount.
	 */
	synchronized int signIn(long memberId, String uuid) {
		List<JsonObject> cart = cart("m" + memberId);
		List<JsonObject> guest = uuid == null ? null : carts.remove("g" + uuid);
		if (guest != null)
			for (JsonObject g : guest) {
				JsonObject same = null;
				for (JsonObject r : cart)
					if (r.get("productIDField").getAsInt() == g.get("productIDField").getAsInt()
							&& r.get("sizeField").getAsString().equalsIgnoreCase(g.get("sizeField").getAsString()))
						same = r;
				if (same != null)
					same.addProperty("quantityField", Math.min(catalogue.get("MaxQuantity").getAsInt(),
							same.get("quantityField").getAsInt() + g.get("quantityField").getAsInt()));
				else if (cart.size() < catalogue.get("CartLimit").getAsInt()) {
					g.addProperty("memberIDField", memberId);
					cart.add(g);
				}
			}
		return cart.size();
	}

	Reply myCart(Request request) {
		String[] fail = new String[1];
		synchronized (this) {
			String owner = owner(request, fail);
			if (owner == null)
				return Reply.fail(fail[0]);
			List<JsonObject> cart = cart(owner);
			if (cart.isEmpty())
				return Reply.fail("Oops! Your cart is empty.");
			return Reply.ok("Success", rows(cart));
		}
	}

	Reply updateCart(Request request) {
		return change(request, false);
	}

	Reply deleteCart(Request request) {
		return change(request, true);
	}

	private Reply change(Request request, boolean delete) {
		String[] fail = new String[1];
		synchronized (this) {
			String owner = owner(request, fail);
			if (owner == null)
				return Reply.fail(fail[0]);
			List<JsonObject> cart = cart(owner);
			Long id = request.lng("CartID");
			JsonObject row = null;
			for (JsonObject r : cart)
				if (id != null && r.get("cartIDField").getAsLong() == id)
					row = r;
			if (row == null)
				return Reply.fail("This item is no longer in your cart");
			if (delete) {
				cart.remove(row);
				return Reply.ok(row.get("productNameField").getAsString() + " removed from your cart", rows(cart));
			}
			Long q = request.lng("Quantity");
			if (q == null || q < 1 || q > catalogue.get("MaxQuantity").getAsInt())
				return Reply.fail("Quantity can not be more than " + catalogue.get("MaxQuantity").getAsInt() + " and less than 1");
			row.addProperty("quantityField", q);
			return Reply.ok("Cart updated", rows(cart));
		}
	}

	// ------------------------------------------------------------------------------------------------ order

	Reply saveMerchandiseBookingDetails(Request request) {
		String[] fail = new String[1];
		synchronized (this) {
			String owner = owner(request, fail);
			if (owner == null)
				return Reply.fail(fail[0]);
			List<JsonObject> cart = cart(owner);
			if (cart.isEmpty())
				return Reply.fail("Oops! Your cart is empty.");
			String missing = Address.check(request);
			if (missing != null)
				return Reply.fail(missing);
			double amount = 0, points = 0;
			StringBuilder names = new StringBuilder();
			int quantity = 0;
			for (JsonObject r : cart) {
				JsonObject p = products.get(r.get("productIDField").getAsInt());
				int q = r.get("quantityField").getAsInt();
				amount += p.get("RPI").getAsDouble() * q;
				quantity += q;
				names.append(names.length() == 0 ? "" : ", ").append(p.get("ProductName").getAsString())
						.append(r.get("sizeField").getAsString().isEmpty() ? "" : " (" + r.get("sizeField").getAsString() + ")")
						.append(" x ").append(q);
			}
			points = backend.bookings().points(amount);
			JsonObject details = Address.of(request);
			details.add("Items", rows(cart));
			long memberId = owner.startsWith("m") ? Long.parseLong(owner.substring(1)) : -1;
			JsonObject booking = backend.bookings().add(Bookings.MERCHANDISE, memberId, amount, points, "", details,
					"Products", names.toString(), "Quantity", String.valueOf(quantity), "Ship To", details.get("ShipToName").getAsString(),
					"Address", details.get("Address").getAsString(), "Amount", String.valueOf(amount), "Points", String.valueOf(points));
			booking.addProperty("Reference", "ORD" + booking.get("BookingId").getAsLong());
			cart.clear();
			JsonObject data = new JsonObject();
			data.addProperty("BookingId", String.valueOf(booking.get("BookingId").getAsLong()));
			data.addProperty("TotalAmount", amount);
			data.addProperty("TotalPoints", points);
			return Reply.ok("Success", data);
		}
	}

	/** The shipping address of a shop order or a gift card (the same fields in both requests). */
	static final class Address {
		private Address() {
		}

		/** The first missing or wrong field, in the app's words, or null. */
		static String check(Request r) {
			String[][] required = { { "FirstName", "Please enter First Name" }, { "LastName", "Please enter Last Name" },
					{ "AddressLine1", "Please enter Address" }, { "City", "Please select City" }, { "State", "Please select State" },
					{ "Pincode", "Please enter Pin code" }, { "Mobile", "Please enter Mobile number" }, { "Email", "Please enter Email" } };
			for (String[] f : required)
				if (r.str(f[0]) == null || r.str(f[0]).trim().isEmpty())
					return f[1];
			if (!r.str("Pincode").trim().matches("[1-9]\\d{5}"))
				return "Please enter a valid Pincode";
			if (!r.str("Mobile").trim().matches("[6-9]\\d{9}"))
				return "Please enter a valid Mobile number";
			if (!r.str("Email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return "Please enter a valid Email";
			return null;
		}

		static JsonObject of(Request r) {
			JsonObject a = new JsonObject();
			for (String f : new String[] { "FirstName", "LastName", "AddressLine1", "AddressLine2", "City", "CityID", "State", "StateID",
					"Country", "CountryID", "Pincode", "Mobile", "Email" })
				a.addProperty(f, r.str(f) == null ? "" : r.str(f).trim());
			String ship = r.str("ShipToName");
			a.addProperty("ShipToName", ship == null || ship.trim().isEmpty() ? r.str("FirstName").trim() + " " + r.str("LastName").trim() : ship.trim());
			a.addProperty("Address", a.get("AddressLine1").getAsString() + ", " + a.get("City").getAsString() + ", "
					+ a.get("State").getAsString() + " " + a.get("Pincode").getAsString());
			return a;
		}
	}
}
