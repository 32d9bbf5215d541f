// Stand-in for the app's backend: the Common/... endpoints (app version check ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Common/GetAppVersionDetail: POST {"AppVer"} from SplashScreen (PostToUrl), GET with AppVer in the query
 * from ActivitySplashScreen (Volley, GeneralRequest). Compares AppVer with data/app-version.json:
 * older than LatestVersion → IsUpdate, older than MinimumVersion → IsForced too.
 */
public class CommonApi {

	private final Backend backend;

	public CommonApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("Common/GetAppVersionDetail", this::getAppVersionDetail);
	}

	Reply getAppVersionDetail(Request request) {
		String appVer = request.str("AppVer");
		if (appVer == null || appVer.trim().isEmpty())
			return Reply.fail("AppVer is required");
		if (!appVer.matches("\\s*\\d+(\\.\\d+)*\\s*"))
			return Reply.fail("AppVer " + appVer + " is not a version number");
		JsonObject v = backend.data().load("app-version.json").getAsJsonObject();
		String latest = v.get("LatestVersion").getAsString();
		boolean isUpdate = compare(appVer, latest) < 0;
		boolean isForced = compare(appVer, v.get("MinimumVersion").getAsString()) < 0;
		String message = isForced ? v.get("ForcedMessage").getAsString()
				: isUpdate ? v.get("UpdateMessage").getAsString() : v.get("CurrentMessage").getAsString();

		JsonObject data = new JsonObject();
		data.addProperty("Field1", v.get("Field1").getAsString());
		data.addProperty("Field2", v.get("Field2").getAsString());
		data.addProperty("IsUpdate", isUpdate);
		data.addProperty("AppVersion", latest);
		data.addProperty("IsForced", isForced);
		data.addProperty("Message", message.replace("{LatestVersion}", latest).replace("{AppVer}", appVer.trim()));
		data.addProperty("BannerImg", v.get("BannerImg").getAsString());
		JsonArray tips = v.get("TipMessages").getAsJsonArray().deepCopy();
		data.add("TipMessages", tips);
		return Reply.ok("Success", data);
	}

	/** Dotted version numbers compared part by part as numbers; a missing part counts as 0 (1.9 = 1.9.0). */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}
}
