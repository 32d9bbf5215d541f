// Stand-in for the app's backend (the servers behind the fake *.example hosts in the app's URL literals).
// Not part of the app: tests start it in their own JVM, the start command runs it beside the app.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in backend: one HTTPS server (every fake API host, all mapped to 127.0.0.1 by the hosts file)
 * and one HTTP server (the image hosts the code names with http://). Both share one router:
 * path (after the version/API prefix, case-insensitive) → {@link Endpoint}. The host is ignored, since the
 * app calls the same path on different hosts. State lives in memory (a fresh copy per Backend instance);
 * the catalogue comes from the JSON files in stubs/backend/data.
 *
 * <pre>
 * Backend backend = new Backend();      // data from stubs/backend/data, fresh state
 * backend.start(443, 80);               // https port, http port (0 = any free port)
 * ...
 * backend.stop();
 * </pre>
 *
 * An area adds its endpoints in its own class (see {@link CommonApi}) and is listed once in the constructor.
 */
public class Backend {

	/** Leading path segments that are a version or API prefix, not part of the route: v9, V2, V2_APP, RechargePlanAPI. */
	private static final Pattern PREFIX = Pattern.compile("(?i)v\\d+(_[a-z]+)?|[a-z]*api");
	private static final Pattern IMAGE = Pattern.compile("(?i).*\\.(png|gif|jpe?g|webp|bmp)$");

	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final Data data;
	private final Members members;
	private final Sessions sessions = new Sessions();
	private final Outbox outbox = new Outbox(this);
	private final Bookings bookings;
	private final Records records = new Records();
	private final ShopApi shop;
	private final TalletorApi talletor = new TalletorApi(this);
	private PrintStream log = System.out;

	private HttpsServer https;
	private HttpServer http;
	private ExecutorService executor;

	/** Data from stubs/backend/data (or the system property backend.data). */
	public Backend() {
		this(Data.defaultDir());
	}

	public Backend(File dataDir) {
		data = new Data(dataDir);
		members = new Members(data);
		bookings = new Bookings(data);
		// One line per area.
		new CommonApi(this).register();
		new MemberApi(this).register();
		new AirApi(this).register();
		new MovieApi(this).register();
		new BusApi(this).register();
		new RechargeApi(this).register();
		shop = new ShopApi(this);
		shop.register();
		new GiftApi(this).register();
		new AccountApi(this).register();
		new HistoryApi(this).register();
		new PaymentApi(this).register();
		new PartnerApi(this).register();
		new HomeApi(this).register();
		new ContactApi(this).register();
		new JPMileApi(this).register();
		new TalletorGreenApi(this).register();
		talletor.register();
		new TalletorOffersApi(this).register();
		new TalletorHomeApi(this).register();
	}

	/** Registers an endpoint under a path such as "Common/GetAppVersionDetail" (GET and POST alike). */
	public void route(String path, Endpoint endpoint) {
		routes.put(key(path), endpoint);
	}

	public Data data() {
		return data;
	}

	public Members members() {
		return members;
	}

	/** Sign-in sessions (AuthKey → member); {@link Sessions#open} gives a test an AuthKey for a member. */
	public Sessions sessions() {
		return sessions;
	}

	/** OTPs and the messages the server "sends" (each also logged): {@link #lastOtp()}, {@link Outbox#sent()}. */
	public Outbox outbox() {
		return outbox;
	}

	/** The most recent OTP issued (Common/SendOTP, Common/SendOTPForForgotPassword), or null. */
	public String lastOtp() {
		return outbox.lastOtp();
	}

	/** The member's current unused OTP, or null. */
	public String lastOtp(long memberId) {
		return outbox.otp(memberId);
	}

	/** Every module's bookings; a module endpoint makes one with {@link Bookings#create}, ConfirmPayment pays it. */
	public Bookings bookings() {
		return bookings;
	}

	/** The shop's carts (a member's cart count at sign-in). */
	ShopApi shop() {
		return shop;
	}

	/** Push devices, location log, contact-us requests the app sent. */
	public Records records() {
		return records;
	}

	/** The com.talletor side's endpoints; {@link TalletorApi#trackingHits()} are the Matomo hits the app sent. */
	public TalletorApi talletor() {
		return talletor;
	}

	/** Where each request is logged (one line); null for none. */
	public void setLog(PrintStream log) {
		this.log = log;
	}

	/** One line on the server's output (the request log): OTPs, temporary passwords ... */
	public void log(String line) {
		PrintStream l = log;
		if (l != null)
			l.println("backend: " + line);
	}

	/**
	 * Starts HTTPS on httpsPort and HTTP on httpPort, both on 127.0.0.1; a port of 0 takes a free one,
	 * a negative port leaves that server out. The TLS key comes from the test key store (see {@link #keyStore()}).
	 */
	public synchronized void start(int httpsPort, int httpPort) throws IOException {
		if (executor != null)
			throw new IllegalStateException("already started");
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		try {
			if (httpsPort >= 0) {
				https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				https.createContext("/", this::handle);
				https.setExecutor(executor);
				https.start();
			}
			if (httpPort >= 0) {
				http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
				http.createContext("/", this::handle);
				http.setExecutor(executor);
				http.start();
			}
		} catch (IOException | RuntimeException e) {
			stop();
			throw e;
		}
	}

	public synchronized void stop() {
		if (https != null)
			https.stop(0);
		if (http != null)
			http.stop(0);
		if (executor != null)
			executor.shutdownNow();
		https = null;
		http = null;
		executor = null;
	}

	/** The bound HTTPS port (useful after start(0, ...)); -1 when not running. */
	public int httpsPort() {
		return https == null ? -1 : https.getAddress().getPort();
	}

	public int httpPort() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		String path = exchange.getRequestURI().getPath();
		try {
			Request request = new Request(exchange);
			Endpoint endpoint = find(path);
			if (endpoint != null)
				reply = endpoint.handle(request);
			else if (IMAGE.matcher(path).matches() || exchange.getLocalAddress().getPort() == httpPort())
				reply = Reply.image(Placeholder.png(path));
			else
				reply = Reply.status(404, "No stand-in for " + path);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, "Stand-in backend error: " + e);
		}
		if (log != null)
			log.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
					+ exchange.getRequestURI() + " -> " + reply.status);
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/**
	 * The endpoint for a path: tried whole, then without each leading version/API prefix segment; then the
	 * same with each all-digit segment read as "{id}" (Member/1001/GetPointBalance is Member/{id}/GetPointBalance).
	 */
	Endpoint find(String path) {
		String[] parts = path.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
		Endpoint found = find(parts);
		if (found == null) {
			String[] withIds = parts.clone();
			for (int i = 0; i < withIds.length; i++)
				if (withIds[i].matches("\\d+"))
					withIds[i] = "{id}";
			found = find(withIds);
		}
		return found;
	}

	private Endpoint find(String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			Endpoint e = routes.get(key(String.join("/", java.util.Arrays.copyOfRange(parts, i, parts.length))));
			if (e != null)
				return e;
			if (!PREFIX.matcher(parts[i]).matches())
				break;
		}
		return null;
	}

	private static String key(String path) {
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
	}

	/**
	 * The key store with the self-signed certificate (SANs = every fake host): system property backend.keystore,
	 * else the JVM's javax.net.ssl.trustStore (the tests trust the same file), else target/test-tls.p12.
	 */
	static File keyStore() {
		String p = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore"));
		if (p != null)
			return new File(p);
		File f = new File("target/test-tls.p12");
		if (!f.isFile()) {
			File beside = Data.besideClasses("../test-tls.p12");
			if (beside != null)
				f = beside;
		}
		return f;
	}

	private static SSLContext sslContext() throws IOException {
		File file = keyStore();
		char[] pass = System.getProperty("backend.keystore.password",
				System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
		try (InputStream in = new FileInputStream(file)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (IOException e) {
			throw new IOException("key store " + file + " (made by `mvn generate-test-resources`): " + e, e);
		} catch (Exception e) {
			throw new IOException("key store " + file + ": " + e, e);
		}
	}

	/** java -cp target/test-classes:gson.jar backend.Backend [httpsPort [httpPort]] (defaults 443 80). */
	public static void main(String[] args) throws Exception {
		int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		Backend backend = new Backend();
		backend.start(httpsPort, httpPort);
		System.out.println("Stand-in backend: https on 127.0.0.1:" + backend.httpsPort() + ", http on 127.0.0.1:"
				+ backend.httpPort() + " (key store " + keyStore() + ", data " + backend.data().dir() + ")");
		System.out.println("Map the fake hosts to 127.0.0.1 (src/test/hosts). Ctrl-C stops it.");
		Thread.currentThread().join();
	}
}
