// Stand-in for the app's backend: one request as the endpoints see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Method, host, path, headers, and the request's fields in one JSON object: the query string (GET) and the
 * body (a JSON object as PostToUrl and Volley send it, or a URL-encoded form). A query or form value that is
 * itself a JSON object also has its members merged in. Field names are looked up ignoring case
 * (the app sends both MemberId and MemberID).
 */
public class Request {

	public final String method;
	public final String host;
	public final String path;
	public final String body;
	public final JsonObject fields = new JsonObject();
	private final HttpExchange exchange;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "");
		path = exchange.getRequestURI().getPath();
		body = read(exchange.getRequestBody());
		addForm(exchange.getRequestURI().getRawQuery());
		String b = body.trim();
		if (b.startsWith("{")) {
			merge(JsonParser.parseString(b).getAsJsonObject());
		} else if (b.startsWith("[")) {
			fields.add("", JsonParser.parseString(b));
		} else if (!b.isEmpty()) {
			addForm(b);
		}
	}

	/** A request header (names ignore case), or null: AuthKey, UUID ... */
	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The field, ignoring case; null when absent or JSON null. */
	public JsonElement get(String name) {
		for (Map.Entry<String, JsonElement> e : fields.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue().isJsonNull() ? null : e.getValue();
		return null;
	}

	public boolean has(String name) {
		return get(name) != null;
	}

	/** The field as text (a number as written), or null. */
	public String str(String name) {
		JsonElement e = get(name);
		if (e == null)
			return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The field as a long (a number or numeric text), or null when absent, blank or not a number. */
	public Long lng(String name) {
		String s = str(name);
		if (s == null || s.trim().isEmpty())
			return null;
		try {
			return Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(s.trim());
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	public Double dbl(String name) {
		String s = str(name);
		if (s == null || s.trim().isEmpty())
			return null;
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void merge(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			fields.add(e.getKey(), e.getValue());
	}

	private void addForm(String raw) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			fields.add(k, new JsonPrimitive(v));
			if (v.trim().startsWith("{")) {
				try {
					merge(JsonParser.parseString(v).getAsJsonObject());
				} catch (RuntimeException notJson) {
					// a plain value that happens to start with a brace
				}
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toString(StandardCharsets.UTF_8);
	}
}
