// Stands in for: the mall's backend at http://HOST:PORT/emall/ (HTTP, the app's wire format,
// sessions and routing; the endpoints themselves live in MemberApi, GoodsApi, CartApi, OrderApi,
// AccountApi and ServiceApi), the static registration-agreement page, Aliyun OSS object
// storage, whose uploads reach this server through the JVM's HTTP proxy setting, and the picture
// hosts the app loads its pictures from (PICTURE_HOSTS, also through the proxy setting): uploaded
// objects and the seed pictures kept beside seed.json (pictures/<key>).
//
// Run by itself: java com.mobile.mall.stub.MallServer PORT DATA_DIR [SEED_FILE]   (port 0 = any)
// In-process:    MallServer s = MallServer.start(0, dataDir); s.port(); ...; s.stop();
package com.mobile.mall.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class MallServer {

	public static final String AGREEMENT_PATH = "/static/global/wechat/registrationAgreement.html";

	/** reply to a request that needs a login and has no logged-in session */
	static final String NOT_LOGGED_IN_STATUS = "2";
	static final String NOT_LOGGED_IN_MSG = "会员未登录";

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	interface Handler {
		Object handle(Call call);
	}

	/** A failed request: the app gets HTTP 200 with {status, errorMsg, data:null}. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String status;

		Fail(String status, String msg) {
			super(msg, null, false, false);
			this.status = status;
		}
	}

	static Fail fail(String msg) {
		return new Fail("0", msg);
	}

	static final class Session {
		final String id;
		String memberId;

		Session(String id) {
			this.id = id;
		}
	}

	/** One API call: the parsed jsonReq parameters, the session and its member (or null). */
	static final class Call {
		final JsonObject params;
		final Session session;
		final Store.Member member;

		Call(JsonObject params, Session session, Store.Member member) {
			this.params = params;
			this.session = session;
			this.member = member;
		}

		/** the value as text (numbers as written, arrays/objects as JSON); null if absent or null */
		String str(String key) {
			JsonElement e = params.get(key);
			if (e == null || e.isJsonNull()) return null;
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		boolean has(String key) {
			String v = str(key);
			return v != null && !v.trim().isEmpty();
		}

		/** a non-empty value, else the request fails with msg */
		String need(String key, String msg) {
			if (!has(key)) throw fail(msg);
			return str(key).trim();
		}

		int intOr(String key, int def) {
			try {
				return has(key) ? new BigDecimal(str(key).trim()).intValue() : def;
			} catch (NumberFormatException e) {
				return def;
			}
		}

		long id(String key, String msg) {
			try {
				return new BigDecimal(need(key, msg)).longValue();
			} catch (NumberFormatException e) {
				throw fail(msg);
			}
		}

		int page() { return Math.max(1, intOr("currentPage", 1)); }

		int pageSize() { return Math.max(1, intOr("pageSize", 10)); }
	}

	private static final class Route {
		final boolean login;
		final Handler handler;

		Route(boolean login, Handler handler) {
			this.login = login;
			this.handler = handler;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Path dataDir;
	private final Path pictures;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final java.util.Set<String> failNext = new java.util.HashSet<>();
	private final SecureRandom random = new SecureRandom();

	private MallServer(int port, Path dataDir, Store store, Path pictures) throws IOException {
		this.store = store;
		this.dataDir = dataDir;
		this.pictures = pictures;
		Files.createDirectories(dataDir);
		new MemberApi(store).register(this);
		new GoodsApi(store).register(this);
		new CartApi(store).register(this);
		new OrderApi(store).register(this);
		new AccountApi(store).register(this);
		new ServiceApi(store).register(this);
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.start();
	}

	// ---- public API for tests and main --------------------------------------------------------

	public static MallServer start(int port, Path dataDir) throws IOException {
		return start(port, dataDir, null);
	}

	/** seedFile null: see Store.load (system property mall.seed, class path, stubs/server/seed.json) */
	public static MallServer start(int port, Path dataDir, Path seedFile) throws IOException {
		if (seedFile == null && System.getProperty("mall.seed") != null) seedFile = Paths.get(System.getProperty("mall.seed"));
		Path seedFolder = seedFile != null ? seedFile.toAbsolutePath().getParent() : Paths.get("stubs/server");
		return new MallServer(port, dataDir, Store.load(seedFile), seedFolder.resolve("pictures"));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** the app's base URL for this server (setting mall.base.url) */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/emall/";
	}

	/** the agreement page's URL (setting mall.agreement.url) */
	public String agreementUrl() {
		return "http://127.0.0.1:" + port() + AGREEMENT_PATH;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** the last SMS code "sent" (logged) to that phone, or null */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			String[] c = store.smsCodes.get(phone);
			return c == null ? null : c[0];
		}
	}

	/** the bytes stored by an OSS upload, or null */
	public byte[] ossObject(String bucket, String key) throws IOException {
		Path p = ossPath(bucket, key);
		return p != null && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	/**
	 * The back office's part of the order flow: set the status of a sub-order (orderNoExt) or of
	 * every sub-order of an order (orderNo), e.g. "1000002" shipped, "3000002"/"3000003" return
	 * accepted/refused, "3000004" return done (refunds the sub-order's paid amount to the balance).
	 */
	public void setOrderStatus(String orderNoOrExt, String status) {
		synchronized (store) {
			OrderApi.backOffice(store, orderNoOrExt, status);
		}
	}

	/** the evaluations (order/evaluation.json) stored for a sub-order, each as its fields */
	public List<Map<String, String>> evaluations(String orderNoExt) {
		synchronized (store) {
			Object[] x = store.subOrder(orderNoExt);
			return x == null ? null : new ArrayList<>(((Store.SubOrder) x[1]).evaluations);
		}
	}

	/** a member's account balance (creditAmount), e.g. "880.00"; null if no such phone */
	public String balance(String phone) {
		synchronized (store) {
			Store.Member m = store.memberByPhone(phone);
			return m == null ? null : Store.moneyText(m.creditAmount);
		}
	}

	/** the next call to that endpoint (e.g. "order/queryOrderList.json") fails with HTTP 500, as a server in trouble does */
	public void failNext(String path) {
		synchronized (store) {
			failNext.add(path);
		}
	}

	/** the cooperation applications received (cooperatesave.json), each as its params */
	public List<Map<String, String>> cooperationApplications() {
		synchronized (store) {
			return new ArrayList<>(store.cooperations);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: MallServer PORT DATA_DIR [SEED_FILE]");
			System.exit(2);
		}
		MallServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]), args.length > 2 ? Paths.get(args[2]) : null);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("MallServer: API " + s.baseUrl() + " agreement " + s.agreementUrl()
				+ " (OSS via -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	// ---- routing -----------------------------------------------------------------------------

	/** path below /emall/, e.g. "member/queryCart.json"; login: needs a logged-in session */
	void route(String path, boolean login, Handler handler) {
		routes.put(path, new Route(login, handler));
	}

	private void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String target = uri.toString();
			String host = null;
			int scheme = target.indexOf("://");
			if (scheme > 0 && scheme < 8) {
				// absolute URI: a request sent through the proxy setting
				int slash = target.indexOf('/', scheme + 3);
				host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
				target = slash < 0 ? "/" : target.substring(slash);
			} else if (ex.getRequestHeaders().getFirst("Host") != null) {
				host = ex.getRequestHeaders().getFirst("Host");
			}
			if (host != null) host = host.replaceFirst(":\\d+$", "").toLowerCase();
			int q = target.indexOf('?');
			String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
			if (host != null && host.endsWith(".aliyuncs.com")) {
				oss(ex, host, path);
			} else if (host != null && PICTURE_HOSTS.contains(host)) {
				picture(ex, path);
			} else if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost") && scheme > 0 && scheme < 8) {
				send(ex, 404, "text/plain;charset=UTF-8", "not served here".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(AGREEMENT_PATH)) {
				send(ex, 200, "text/html;charset=UTF-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/emall/")) {
				api(ex, path.substring("/emall/".length()));
			} else {
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client is gone
			}
		} finally {
			ex.close();
		}
	}

	// ---- the app's API -----------------------------------------------------------------------

	private void api(HttpExchange ex, String name) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Session session = session(ex);
		Map<String, Object> reply;
		int code = 200;
		synchronized (store) {
			Route route = routes.get(name);
			JsonObject params = parse(body);
			if (failNext.remove(name)) {
				code = 500;
				reply = envelope("0", "服务器错误", null);
			} else if (route == null) {
				code = 404;
				reply = new LinkedHashMap<>();
				reply.put("error", "no such endpoint: " + name);
			} else if (params == null) {
				reply = envelope("0", "请求参数格式错误", null);
			} else {
				Store.Member member = session.memberId == null ? null : store.members.get(session.memberId);
				if (route.login && member == null) {
					reply = envelope(NOT_LOGGED_IN_STATUS, NOT_LOGGED_IN_MSG, null);
				} else {
					try {
						reply = envelope("1", "", route.handler.handle(new Call(params, session, member)));
					} catch (Fail f) {
						reply = envelope(f.status, f.getMessage(), null);
					}
				}
			}
		}
		String json = GSON.toJson(reply);
		System.out.println("[mall] " + ex.getRequestMethod() + " /emall/" + name + " " + clip(body.trim()) + " -> " + clip(json));
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/emall/; HttpOnly");
		send(ex, code, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static String clip(String s) {
		return s.length() <= 300 ? s : s.substring(0, 300) + "...";
	}

	private static Map<String, Object> envelope(String status, String errorMsg, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", status);
		r.put("errorMsg", errorMsg);
		r.put("data", data);
		return r;
	}

	/** body "jsonReq=<JSON>" (not URL-encoded; may be absent); null if it is not a JSON object */
	private static JsonObject parse(String body) {
		String text = body.trim();
		if (text.startsWith("jsonReq=")) text = text.substring("jsonReq=".length()).trim();
		if (text.isEmpty()) return new JsonObject();
		try {
			JsonElement e = JsonParser.parseString(text);
			if (e.isJsonObject()) return e.getAsJsonObject();
		} catch (RuntimeException first) {
			try {
				JsonElement e = JsonParser.parseString(URLDecoder.decode(text, "UTF-8"));
				if (e.isJsonObject()) return e.getAsJsonObject();
			} catch (RuntimeException | java.io.UnsupportedEncodingException ignored) {
				// not JSON either way
			}
		}
		return null;
	}

	/** the session named by the JSESSIONID cookie; a new one if it is absent or unknown */
	private Session session(HttpExchange ex) {
		String id = null;
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String part : header.split(";")) {
					String p = part.trim();
					if (p.startsWith("JSESSIONID=")) id = p.substring("JSESSIONID=".length());
				}
			}
		}
		synchronized (sessions) {
			Session s = id == null ? null : sessions.get(id);
			if (s == null) {
				byte[] b = new byte[12];
				random.nextBytes(b);
				StringBuilder sb = new StringBuilder();
				for (byte x : b) sb.append(String.format("%02X", x));
				s = new Session(sb.toString());
				sessions.put(s.id, s);
			}
			return s;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	// ---- object storage (OSS) ----------------------------------------------------------------

	/** PUT stores <dataDir>/oss/<bucket>/<key> and answers 200 with an ETag; GET serves it back. */
	private void oss(HttpExchange ex, String host, String path) throws IOException {
		String bucket;
		String key;
		if (host.startsWith("oss-")) {
			// path-style: /<bucket>/<key>
			String rest = path.substring(1);
			int slash = rest.indexOf('/');
			bucket = slash < 0 ? rest : rest.substring(0, slash);
			key = slash < 0 ? "" : rest.substring(slash + 1);
		} else {
			bucket = host.substring(0, host.indexOf('.'));
			key = path.substring(1);
		}
		key = URLDecoder.decode(key.replace("+", "%2B"), "UTF-8");
		Path file = ossPath(bucket, key);
		String method = ex.getRequestMethod();
		if (file == null) {
			send(ex, 400, "application/xml", ossError("InvalidObjectName", key));
		} else if (method.equals("PUT")) {
			byte[] bytes = ex.getRequestBody().readAllBytes();
			Files.createDirectories(file.getParent());
			Files.write(file, bytes);
			String etag = "\"" + md5(bytes) + "\"";
			System.out.println("[oss] PUT " + bucket + "/" + key + " (" + bytes.length + " bytes)");
			ex.getResponseHeaders().set("ETag", etag);
			ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
			send(ex, 200, "application/xml", new byte[0]);
		} else if ((method.equals("GET") || method.equals("HEAD")) && Files.isRegularFile(file)) {
			byte[] bytes = Files.readAllBytes(file);
			ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
			String type = Files.probeContentType(file);
			send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
		} else if (method.equals("GET") || method.equals("HEAD")) {
			send(ex, 404, "application/xml", ossError("NoSuchKey", key));
		} else {
			send(ex, 405, "application/xml", ossError("MethodNotAllowed", key));
		}
	}

	// ---- the picture hosts --------------------------------------------------------------------

	/** the hosts in the app's picture URLs (GlideUtils, MyFragment, UserInfoActivity, the invoice screens) */
	private static final List<String> PICTURE_HOSTS = Arrays.asList("images.mall.example", "images.example",
			"example-resource.oss.example", "sample-bucket.example", "files.example");

	/**
	 * GET/HEAD http://<picture host>/<key>[!style]: the object of that key, first among the app's
	 * uploads (any bucket), then among the seed pictures; 404 when none has it.
	 */
	private void picture(HttpExchange ex, String path) throws IOException {
		String key = URLDecoder.decode(path.substring(1).replace("+", "%2B"), "UTF-8");
		if (key.indexOf('!') >= 0) key = key.substring(0, key.indexOf('!'));
		List<Path> folders = new ArrayList<>();
		if (Files.isDirectory(dataDir.resolve("oss"))) {
			try (Stream<Path> buckets = Files.list(dataDir.resolve("oss"))) {
				buckets.sorted().forEach(folders::add);
			}
		}
		folders.add(pictures);
		for (Path folder : folders) {
			Path file = folder.resolve(key).normalize();
			if (!key.isEmpty() && file.startsWith(folder) && Files.isRegularFile(file)) {
				String type = Files.probeContentType(file);
				send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
				return;
			}
		}
		send(ex, 404, "text/plain;charset=UTF-8", ("no picture " + key).getBytes(StandardCharsets.UTF_8));
	}

	private Path ossPath(String bucket, String key) {
		if (bucket.isEmpty() || key.isEmpty()) return null;
		Path root = dataDir.resolve("oss").normalize();
		Path p = root.resolve(bucket).resolve(key).normalize();
		return p.startsWith(root.resolve(bucket)) && !p.equals(root.resolve(bucket)) ? p : null;
	}

	private static byte[] ossError(String code, String key) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Key>"
				+ key.replace("&", "&amp;").replace("<", "&lt;") + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the registration agreement page -----------------------------------------------------

	private static final String AGREEMENT = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
			+ "<title>示例商城用户注册协议</title></head><body>\n"
			+ "<h3>示例商城用户注册协议</h3>\n"
			+ "<p>一、用户在注册时应提供本人真实、有效的手机号码，并妥善保管账号和密码。</p>\n"
			+ "<p>二、用户应遵守国家法律法规，不得利用本商城从事任何违法活动。</p>\n"
			+ "<p>三、商城按页面公布的价格和规则提供商品及服务，订单以用户提交并支付成功为准。</p>\n"
			+ "<p>四、商城依法保护用户的个人信息，未经用户同意不向第三方披露。</p>\n"
			+ "<p>五、本协议的解释权归示例商城所有。</p>\n"
			+ "</body></html>\n";
}
