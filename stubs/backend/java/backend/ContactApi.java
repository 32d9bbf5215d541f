// Stand-in for the app's backend: contact-us categories and requests (Account/ContactUsFragment).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * Common/GetContactUsCategory (Volley GET, CommonJsonArrayModel<CategoryModel>): the active categories of
 * data/contact-categories.json, with CategoryModel's field names (categoryField, categoryIdField ...).
 * Common/SaveContactUsRequest (Volley POST, GeneralRequestModel: Name, ContactNo, Email, Query, MemberId,
 * CategoryId): a member (MemberId of a known member) names a category; a guest gives name, mobile and
 * e-mail. Recorded in {@link Records}; Data true.
 */
public class ContactApi {

	private final Backend backend;

	public ContactApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Common/GetContactUsCategory", this::categories);
		backend.route("Common/SaveContactUsRequest", this::saveRequest);
	}

	Reply categories(Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : backend.data().load("contact-categories.json").getAsJsonArray())
			if (e.getAsJsonObject().get("activeField").getAsBoolean())
				list.add(e);
		return Reply.ok("Success", list);
	}

	Reply saveRequest(Request request) {
		String query = AccountApi.nz(request.str("Query")).trim();
		Long memberId = request.lng("MemberId");
		JsonObject member = memberId != null && memberId > 0 ? backend.members().get(memberId) : null;
		if (memberId != null && memberId > 0 && member == null)
			return Reply.fail("Member not found");
		JsonObject record = new JsonObject();
		if (member != null) {
			Long categoryId = request.lng("CategoryId");
			JsonObject category = categoryId == null ? null
					: AccountApi.find(backend.data().load("contact-categories.json").getAsJsonArray(), "categoryIdField", categoryId);
			if (category == null || !category.get("activeField").getAsBoolean())
				return Reply.fail("Please Select Type");
			record.addProperty("MemberId", memberId);
			record.addProperty("Name", AccountApi.str(member, "MemberName"));
			record.addProperty("ContactNo", AccountApi.str(member, "Mobile"));
			record.addProperty("Email", AccountApi.str(member, "Email"));
			record.addProperty("Category", category.get("categoryField").getAsString());
		} else {
			String name = AccountApi.nz(request.str("Name")).trim(), mobile = AccountApi.nz(request.str("ContactNo")).trim(),
					email = AccountApi.nz(request.str("Email")).trim();
			if (name.isEmpty())
				return Reply.fail("Name cannot be blank");
			if (!mobile.matches("[6-9]\\d{9}"))
				return Reply.fail("Please enter valid Mobile number");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return Reply.fail("Enter valid email");
			record.addProperty("MemberId", 0);
			record.addProperty("Name", name);
			record.addProperty("ContactNo", mobile);
			record.addProperty("Email", email);
			record.addProperty("Category", "");
		}
		if (query.isEmpty())
			return Reply.fail("Please enter your comments . ");
		record.addProperty("Query", query);
		record.addProperty("ReceivedOn", LocalDateTime.now().withNano(0).format(Bookings.DATE));
		int n = backend.records().addContactRequest(record);
		backend.log("Contact request CR" + (1000 + n) + " from " + record.get("Name").getAsString() + ": " + query);
		return Reply.ok("Thank you. Your request number is CR" + (1000 + n) + "; we will get back to you shortly.", true);
	}
}
