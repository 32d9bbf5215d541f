// Stand-in for the app's backend: reading fields of nested request objects.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Field access on JSON objects the way {@link Request} reads the top level: names ignore case (the app sends
 * MemberId and MemberID), numbers may come as text. A value that is a JSON object written as text (a query
 * parameter) is parsed.
 */
public final class Json {

	private Json() {
	}

	/** The element as an object (parsing text that holds one), or null. */
	public static JsonObject obj(JsonElement e) {
		if (e == null || e.isJsonNull())
			return null;
		if (e.isJsonObject())
			return e.getAsJsonObject();
		if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
			try {
				return JsonParser.parseString(e.getAsString()).getAsJsonObject();
			} catch (RuntimeException notJson) {
				return null;
			}
		}
		return null;
	}

	/** The member, ignoring case; null when absent or JSON null. */
	public static JsonElement get(JsonObject o, String name) {
		if (o == null)
			return null;
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue().isJsonNull() ? null : e.getValue();
		return null;
	}

	/** The member as trimmed text ("" when absent; "null" as the app writes a null counts as absent). */
	public static String str(JsonObject o, String name) {
		JsonElement e = get(o, name);
		if (e == null)
			return "";
		String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		return s.equals("null") ? "" : s;
	}

	public static double dbl(JsonObject o, String name, double otherwise) {
		try {
			return Double.parseDouble(str(o, name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public static long lng(JsonObject o, String name, long otherwise) {
		double d = dbl(o, name, Double.NaN);
		return Double.isNaN(d) ? otherwise : (long) d;
	}

	public static int integer(JsonObject o, String name, int otherwise) {
		return (int) lng(o, name, otherwise);
	}
}
