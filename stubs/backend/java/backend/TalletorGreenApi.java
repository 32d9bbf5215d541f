// Stand-in for the app's backend: the com.talletor green fund (donations) and the membership lookup by mobile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Donation/Categories (GreenPointCategoriesFragment), GET with a ModuleId header: the active
 * categories of data/talletor-green-fund.json {ID, Code, Decription, ImagePath, MinimumAmount, IsActive}.
 * Initiate (GreenPointPoceedFragment), POST {TotalAmount, UserId, Source, BookingParameters
 * {DonationCategoryName}}: a known member, an active category by its name, at least its
 * MinimumAmount; makes a pending "Donation" booking (points = amount / PointRate) and replies
 * {Code 200, Data {Message, RequestId (the BookingId, text), RequestNo, StatusFlag}}; the app pays
 * it through Payment/ConfirmPayment with that BookingId.
 * Register/CustomerByMobile (MembershipOtpRequest), POST {RequestSource, CommunicationModuleId,
 * CustomerIdentificationMethod CUSTOMERID, Mobile}: Mobile is Base64(IV + AES-256-CBC) under the
 * client secret the app holds (ClientSecret in data/talletor-green-fund.json); the member with that mobile
 * number gets an OTP and the reply carries his MembershipNo and CustomerId.
 */
public class TalletorGreenApi {

	/** BookingType / Module of a donation. */
	static final String DONATION = "Donation";

	private final Backend backend;

	public TalletorGreenApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Donation/Categories", this::categories);
		backend.route("Initiate", this::initiate);
		backend.route("Register/CustomerByMobile", this::customerByMobile);
	}

	private JsonObject data() {
		return backend.data().load("talletor-green-fund.json").getAsJsonObject();
	}

	private JsonArray activeCategories() {
		JsonArray list = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("DonationCategories"))
			if (e.getAsJsonObject().get("IsActive").getAsBoolean())
				list.add(e);
		return list;
	}

	Reply categories(Request request) {
		if (AccountApi.blank(request.header("ModuleId")))
			return Reply.fail("ModuleId header is required");
		return Reply.ok("Success", activeCategories());
	}

	Reply initiate(Request request) {
		if (AccountApi.blank(request.header("ModuleId")))
			return Reply.fail("ModuleId header is required");
		Long memberId = request.lng("UserId");
		JsonObject member = memberId == null ? null : backend.members().get(memberId);
		if (member == null)
			return Reply.fail("Unknown user " + request.str("UserId"));
		JsonElement parameters = request.get("BookingParameters");
		String name = parameters != null && parameters.isJsonObject() && parameters.getAsJsonObject().has("DonationCategoryName")
				? parameters.getAsJsonObject().get("DonationCategoryName").getAsString() : null;
		JsonObject category = null;
		for (JsonElement e : activeCategories())
			if (name != null && e.getAsJsonObject().get("Decription").getAsString().equalsIgnoreCase(name.trim()))
				category = e.getAsJsonObject();
		if (category == null)
			return Reply.fail("Unknown donation category " + name);
		Double amount = request.dbl("TotalAmount");
		double minimum = category.get("MinimumAmount").getAsDouble();
		if (amount == null || amount.isNaN() || amount < minimum)
			return Reply.fail("The minimum donation for " + name.trim() + " is Rs. " + Bookings.number(minimum));
		JsonObject details = new JsonObject();
		details.addProperty("Code", category.get("Code").getAsString());
		details.addProperty("Source", AccountApi.nz(request.str("Source")));
		JsonObject booking = backend.bookings().add(DONATION, memberId, amount, backend.bookings().points(amount),
				category.get("Decription").getAsString(), details, "Donation", category.get("Decription").getAsString(),
				"Amount", "Rs " + Bookings.number(amount));
		long id = booking.get("BookingId").getAsLong();
		JsonObject inner = new JsonObject();
		inner.addProperty("Message", "Donation request " + id + " created");
		inner.addProperty("RequestId", String.valueOf(id));
		inner.addProperty("RequestNo", id);
		inner.addProperty("StatusFlag", true);
		JsonObject reply = new JsonObject();
		reply.addProperty("Code", 200);
		reply.add("Data", inner);
		return Reply.ok("Success", reply);
	}

	Reply customerByMobile(Request request) {
		if (!"CUSTOMERID".equalsIgnoreCase(AccountApi.nz(request.str("CustomerIdentificationMethod")).trim()))
			return Reply.fail("Customer identification method " + request.str("CustomerIdentificationMethod") + " is not supported");
		String mobile;
		try {
			mobile = decrypt(request.str("Mobile"), data().get("ClientSecret").getAsString());
		} catch (Exception e) {
			return Reply.fail("The mobile number could not be read");
		}
		JsonObject member = null;
		for (JsonObject m : backend.members().all())
			if (mobile.trim().equals(AccountApi.str(m, "Mobile")))
				member = m;
		if (member == null)
			return Reply.fail("No customer is registered with mobile number " + mobile);
		backend.outbox().issueOtp(AccountApi.id(member), mobile.trim(), Outbox.Purpose.LOGIN);
		JsonObject data = new JsonObject();
		data.addProperty("MembershipNo", AccountApi.str(member, "MembershipNo"));
		data.addProperty("CustomerId", AccountApi.str(member, "CustomerId"));
		return Reply.ok("An OTP has been sent to your registered mobile number", data);
	}

	/** Base64(IV (16 bytes) + AES/CBC/PKCS5Padding cipher text), key = the secret's 32 UTF-8 bytes. */
	static String decrypt(String text, String secret) throws Exception {
		byte[] all = Base64.getDecoder().decode(text.trim());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
		return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
	}
}
