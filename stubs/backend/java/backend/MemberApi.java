// Stand-in for the app's backend: the member/... endpoints (points balance ...).
package backend;

import com.google.gson.JsonObject;

/**
 * member/GetMemberAvailablePoints: body {"MemberId"} (a number, or its text as the app's prefs give it) from
 * HomeScreen, Account.AccountFragment, PaymentGateway.CommonOrderSummary / PaymentGatewayFragment /
 * ReceiptFragment; reply Data {AvailablePoints, PointRate} from the member's points in memory and
 * data/program.json.
 */
public class MemberApi {

	private final Backend backend;

	public MemberApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("member/GetMemberAvailablePoints", this::getMemberAvailablePoints);
	}

	Reply getMemberAvailablePoints(Request request) {
		Long memberId = request.lng("MemberId");
		if (memberId == null)
			return Reply.fail("MemberId is required");
		if (backend.members().get(memberId) == null)
			return Reply.fail("Member " + memberId + " not found");
		JsonObject data = new JsonObject();
		data.addProperty("AvailablePoints", backend.members().points(memberId));
		data.addProperty("PointRate", backend.data().load("program.json").getAsJsonObject().get("PointRate").getAsDouble());
		return Reply.ok("Success", data);
	}
}
