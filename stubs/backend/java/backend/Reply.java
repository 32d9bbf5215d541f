// Stand-in for the app's backend: a reply, mostly the app's envelope {"Succeeded":1,"Message":"…","Data":…}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final int status;
	final String contentType;
	final byte[] body;

	Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** HTTP 200, Succeeded 1. data: a JsonElement, or any object Gson can write (null → JSON null). */
	public static Reply ok(String message, Object data) {
		return envelope(200, 1, message, data);
	}

	/**
	 * HTTP 200, Succeeded 0: the request was understood and refused (wrong password, unknown member ...).
	 * The app only reads the body of a 200, and shows Message.
	 */
	public static Reply fail(String message) {
		return envelope(200, 0, message, null);
	}

	/** Another HTTP status, with the envelope (Succeeded 0) as body. */
	public static Reply status(int status, String message) {
		return envelope(status, 0, message, null);
	}

	public static Reply json(int status, JsonElement body) {
		return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply image(byte[] png) {
		return new Reply(200, "image/png", png);
	}

	private static Reply envelope(int status, int succeeded, String message, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("Succeeded", succeeded);
		o.addProperty("Message", message);
		o.add("Data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		return json(status, o);
	}
}
