// Stand-in for the app's backend: what the com.talletor side calls (tracking hits, static content, remote config).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * piwik/piwik.php: the Matomo tracker's hits (stubs/java org.matomo.sdk.Tracker, sent by
 * com.talletor.matomo.MatomoUtils), GET with idsite, rec=1, uid, e_c, e_a, e_n, url, dimensionN. A hit for
 * the app's site (Field2 of data/app-version.json, the id the version check hands out beside this URL) is
 * kept ({@link #trackingHits()}); another site id or a hit without rec=1 is refused.
 * StaticContent/GetStaticContent: the program's static content (com.talletor StaticContentApiManager),
 * GET ShortName, Name, Type from data/talletor-static-content.json: Type "Banner" gives the modules'
 * banners (only the module Name when given), Type "Page" the page Name.
 * namespaces/firebase:fetch: the Firebase Remote Config stand-in's fetch, POST {appId, projectId}: the
 * entries data/talletor-remote-config.json holds for that app.
 */
public class TalletorApi {

	private final Backend backend;
	private final List<JsonObject> trackingHits = new ArrayList<JsonObject>();

	public TalletorApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("piwik/piwik.php", this::track);
		backend.route("StaticContent/GetStaticContent", this::staticContent);
		backend.route("namespaces/firebase:fetch", this::remoteConfigFetch);
	}

	/** The tracking hits kept so far, oldest first (each: its query parameters). */
	public synchronized List<JsonObject> trackingHits() {
		return new ArrayList<JsonObject>(trackingHits);
	}

	Reply track(Request request) {
		String site = backend.data().load("app-version.json").getAsJsonObject().get("Field2").getAsString();
		if (!site.equals(request.str("idsite")))
			return Reply.fail("Unknown site id " + request.str("idsite"));
		if (!"1".equals(request.str("rec")))
			return Reply.fail("rec=1 is required");
		JsonObject hit = request.fields.deepCopy();
		synchronized (this) {
			trackingHits.add(hit);
		}
		return Reply.ok("Tracked", null);
	}

	Reply staticContent(Request request) {
		String shortName = request.str("ShortName"), name = request.str("Name"), type = request.str("Type");
		JsonObject programs = backend.data().load("talletor-static-content.json").getAsJsonObject();
		JsonObject program = null;
		for (String key : programs.keySet())
			if (key.equalsIgnoreCase(AccountApi.nz(shortName).trim()))
				program = programs.getAsJsonObject(key);
		if (program == null)
			return Reply.fail("Unknown program " + shortName);
		JsonArray list = new JsonArray();
		if ("Banner".equalsIgnoreCase(type)) {
			for (JsonElement e : program.getAsJsonArray("Modules")) {
				JsonObject module = e.getAsJsonObject();
				if (AccountApi.blank(name) || module.get("ModuleName").getAsString().equalsIgnoreCase(name.trim()))
					list.add(module.deepCopy());
			}
		} else if ("Page".equalsIgnoreCase(type)) {
			if (AccountApi.blank(name))
				return Reply.fail("Name is required for a page");
			for (JsonElement e : program.getAsJsonArray("Pages")) {
				JsonObject page = e.getAsJsonObject();
				if (page.get("Name").getAsString().equalsIgnoreCase(name.trim()))
					list.add(page.deepCopy());
			}
		} else {
			return Reply.fail("Type must be Banner or Page");
		}
		if (list.size() == 0)
			return Reply.fail("No " + type + " content named " + name);
		return Reply.ok("Success", list);
	}

	Reply remoteConfigFetch(Request request) {
		String appId = request.str("appId");
		JsonObject apps = backend.data().load("talletor-remote-config.json").getAsJsonObject();
		if (AccountApi.blank(appId) || !apps.has(appId.trim()))
			return Reply.fail("Unknown Firebase app " + appId);
		JsonObject app = apps.getAsJsonObject(appId.trim());
		if (!app.get("ProjectId").getAsString().equals(request.str("projectId")))
			return Reply.fail("App " + appId + " is not in project " + request.str("projectId"));
		JsonObject data = new JsonObject();
		data.add("entries", app.getAsJsonObject("Entries").deepCopy());
		return Reply.ok("Success", data);
	}
}
