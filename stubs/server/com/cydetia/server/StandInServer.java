package com.cydetia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's own server, which cannot be had: a small working replacement on 127.0.0.1.
 * Its port and path prefix come from the app's one setting (src/main/res/raw/config.properties), each
 * call's path from the same URL resources the app uses (src/main/res/values/urls.xml). State lives in
 * memory, seeded from seed.json; every reply is computed from that state and the request. Errors are a
 * non-200 status with {"errorCode":N,"errorMessage":"..."}; 1003 means a missing or invalid access_token.
 */
public class StandInServer {

	private static StandInServer running;

	final Gson gson = new Gson();
	final JsonObject seed;
	/** access_token → personID */
	final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** access_token → the community the sign-in entered last (its person's own at login, then community_access) */
	final Map<String, String> entered = new ConcurrentHashMap<String, String>();
	/** personID → the feeds a topic preset's timeline has listed to the person (read for the home unread counts) */
	final Map<String, Set<String>> read = new ConcurrentHashMap<String, Set<String>>();

	private final HttpServer http;
	private final String mobilePath;
	/** Base of the web pages (web.url of the setting) */
	final String webUrl;
	private final String webPath;
	private final Map<String, String> urls;

	/** One call of the app: request → reply object (serialized as JSON) */
	interface Call {
		Object handle(Request request) throws Fault;
	}

	/** An error reply */
	static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final int code;

		Fault(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	/** Sessions handed out by Set-Cookie: JSESSIONID */
	public final Set<String> sessions = ConcurrentHashMap.newKeySet();
	/** The last request served, as it arrived */
	public volatile Request lastRequest;

	/** Query parameters and JSON body of one request */
	public class Request {
		public String rawQuery;
		public String cookie;
		public final Map<String, String> params = new HashMap<String, String>();
		JsonObject body = new JsonObject();
		byte[] raw;

		String param(String name) {
			if (params.containsKey(name)) {
				return params.get(name);
			}
			JsonElement value = body.get(name);
			return value == null || value.isJsonNull() ? null : value.getAsString();
		}

		/** The person of the request's access_token, or fault 1003 */
		JsonObject person() throws Fault {
			String personID = tokens.get(String.valueOf(param("access_token")));
			if (personID == null) {
				throw new Fault(401, 1003, "授权无效，请重新登录");
			}
			return StandInServer.this.person(personID);
		}

		/** The person of the request's access_token, who must be a member of the community the request names */
		JsonObject member() throws Fault {
			JsonObject person = person();
			if (!isMember(person, param("communityID"))) {
				throw new Fault(403, 2002, "不是该社区的成员");
			}
			return person;
		}

		/** The multipart part named "file" (the form field of the app's uploads), or null without one */
		FilePart filePart() {
			int lineEnd = indexOf(raw, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (lineEnd <= 0) {
				return null;
			}
			byte[] boundary = ("\r\n" + new String(raw, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
			int from = 0;
			while (true) {
				int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
				int end = headersEnd < 0 ? -1 : indexOf(raw, boundary, headersEnd + 4);
				if (end < 0) {
					return null;
				}
				String headers = new String(raw, from, headersEnd - from, StandardCharsets.UTF_8);
				if (headers.contains("name=\"file\"")) {
					Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
					return new FilePart(name.find() ? name.group(1) : "file", Arrays.copyOfRange(raw, headersEnd + 4, end));
				}
				from = end + boundary.length;
			}
		}
	}

	/** An uploaded file: its name and bytes */
	static class FilePart {
		final String fileName;
		final byte[] data;

		FilePart(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** The member as a string, or null */
	static String string(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** One page (MPageObject's fields) of the items: page from 1, count per page (20 if absent) */
	static JsonObject page(Request request, List<JsonObject> items, String queryTime) {
		int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
		int count = request.param("count") == null ? 20 : Integer.parseInt(request.param("count"));
		JsonArray content = new JsonArray();
		for (int i = (page - 1) * count; i >= 0 && i < items.size() && i < page * count; i++) {
			content.add(items.get(i));
		}
		JsonObject result = new JsonObject();
		result.add("content", content);
		result.addProperty("totalNumber", items.size());
		result.addProperty("totalPage", (items.size() + count - 1) / count);
		result.addProperty("queryTime", queryTime);
		return result;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * Starts the server once per JVM (tests and the launcher share it). Robolectric loads this class again in each
	 * sandbox (e.g. another graphics mode): the newest instance stops the other one and takes the port.
	 */
	public static synchronized StandInServer start() throws Exception {
		Object active = System.getProperties().get(StandInServer.class.getName());
		if (running == null || active != running.stopper) {
			if (active instanceof Runnable) {
				((Runnable) active).run();
			}
			running = new StandInServer();
			System.getProperties().put(StandInServer.class.getName(), running.stopper);
		}
		return running;
	}

	private Runnable stopper;

	private StandInServer() throws Exception {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(new File("src/main/res/raw/config.properties"))) {
			config.load(in);
		}
		URI mobile = URI.create(config.getProperty("mobile.url"));
		mobilePath = mobile.getPath();
		webUrl = config.getProperty("web.url");
		webPath = URI.create(webUrl).getPath();
		urls = readUrls(new File("src/main/res/values/urls.xml"));
		try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", mobile.getPort()), 0);
		http.createContext("/", this::serve);
		routes();
		http.start();
		stopper = () -> http.stop(0);
	}

	private final Map<String, Call> calls = new HashMap<String, Call>();

	/** Registers a call under the name of its URL resource */
	void route(String urlName, Call call) {
		calls.put(mobilePath + urls.get(urlName), call);
	}

	/** Registers a web page under the name of its URL resource, or under a path of its own, below web.url */
	void routeWeb(String urlName, Call call) {
		calls.put(webPath + urls.getOrDefault(urlName, urlName), call);
	}

	/** A reply that is not JSON: a web page or a file */
	static class Raw {
		final String contentType;
		final byte[] bytes;

		Raw(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private void routes() {
		route("person_login", this::login);
		route("person_card_show", this::personCard);
		new NotificationCalls(this);
		new WebCalls(this);
		new ContactCalls(this);
		new ComposerCalls(this);
		new HomeCalls(this);
		new FeedCalls(this);
	}

	JsonObject person(String personID) {
		for (JsonElement p : seed.getAsJsonArray("people")) {
			if (personID.equals(p.getAsJsonObject().get("personID").getAsString())) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject community(String communityID) {
		for (JsonElement c : seed.getAsJsonArray("communities")) {
			if (communityID.equals(c.getAsJsonObject().get("communityID").getAsString())) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	/** The communities the person belongs to: the seed's "memberships" (personID → communityIDs), which joins extend */
	JsonArray memberships(JsonObject person) {
		JsonObject all = seed.getAsJsonObject("memberships");
		String personID = person.get("personID").getAsString();
		if (!all.has(personID)) {
			all.add(personID, new JsonArray());
		}
		return all.getAsJsonArray(personID);
	}

	/** The one rule of membership that every call follows */
	boolean isMember(JsonObject person, String communityID) {
		return communityID != null && memberships(person).contains(new JsonPrimitive(communityID));
	}

	/** The person's card in the community as MPersonCard's fields */
	JsonObject card(JsonObject person, String communityID) {
		JsonObject card = new JsonObject();
		for (String key : new String[] { "cardID", "personID", "personName", "position" }) {
			card.add(key, person.get(key));
		}
		card.addProperty("communityID", communityID);
		card.add("communityName", community(communityID).get("communityName"));
		return card;
	}

	private Object login(Request request) throws Fault {
		String username = request.param("username");
		for (JsonElement p : seed.getAsJsonArray("people")) {
			JsonObject person = p.getAsJsonObject();
			if (person.get("username").getAsString().equals(username)
					&& person.get("password").getAsString().equals(request.param("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, person.get("personID").getAsString());
				entered.put(token, person.get("communityID").getAsString());
				JsonObject card = card(person, person.get("communityID").getAsString());
				card.addProperty("access_token", token);
				return card;
			}
		}
		throw new Fault(400, 1001, "用户名或密码错误");
	}

	private Object personCard(Request request) throws Fault {
		JsonObject me = request.member();
		JsonObject person = person(String.valueOf(request.param("personID")));
		if (person == null || !isMember(person, request.param("communityID"))) {
			throw new Fault(404, 2001, "人员不存在");
		}
		JsonObject card = card(person, request.param("communityID"));
		card.addProperty("followed", ContactCalls.follows(me, person) ? 1 : 0);
		return card;
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		Object reply;
		try {
			Request request = new Request();
			request.rawQuery = exchange.getRequestURI().getRawQuery();
			request.cookie = exchange.getRequestHeaders().getFirst("Cookie");
			lastRequest = request;
			String session = request.cookie == null ? null : request.cookie.replaceFirst("^.*JSESSIONID=([^;]*).*$", "$1");
			if (session == null || !sessions.contains(session)) {
				session = UUID.randomUUID().toString().replace("-", "");
				sessions.add(session);
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			}
			parseQuery(request.rawQuery, request.params);
			request.raw = exchange.getRequestBody().readAllBytes();
			String body = new String(request.raw, StandardCharsets.UTF_8);
			if (body.trim().startsWith("{")) {
				request.body = JsonParser.parseString(body).getAsJsonObject();
			} else if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
				parseQuery(body, request.params);
			}
			Call call = calls.get(exchange.getRequestURI().getPath());
			if (call == null) {
				throw new Fault(404, 1004, "not found: " + exchange.getRequestURI().getPath());
			}
			reply = call.handle(request);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (Fault f) {
			status = f.status;
			JsonObject error = new JsonObject();
			error.addProperty("errorCode", f.code);
			error.addProperty("errorMessage", f.getMessage());
			reply = error;
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply instanceof Raw ? ((Raw) reply).bytes
				: (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg"
				: reply instanceof Raw ? ((Raw) reply).contentType : "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static Map<String, String> readUrls(File file) throws Exception {
		Map<String, String> urls = new HashMap<String, String>();
		NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
		for (int i = 0; i < strings.getLength(); i++) {
			Element e = (Element) strings.item(i);
			urls.put(e.getAttribute("name"), e.getTextContent().trim());
		}
		return urls;
	}
}
