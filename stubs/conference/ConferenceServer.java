/*
 * Stand-in for the vendor's conference server, which can't be had. The app reaches
 * it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so it routes by path
 * whatever the host. Users, meetings and releases come from a JSON data file, read
 * again at each request; the tickets issued at login are its own state.
 * Run: ConferenceServer <port> <data file>
 */
package conference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ConferenceServer {

	private final Path data;
	/** uuid -> the ticket of that user's last login */
	private final Map<String, String> tickets = new ConcurrentHashMap<>();

	private ConferenceServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("ConferenceServer listening on port " + server.getAddress().getPort());
	}

	/** Starts the server on the port (0: a free one) with the data file. */
	public static HttpServer start(int port, Path data) throws IOException {
		ConferenceServer conference = new ConferenceServer(data);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", conference::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			JsonObject db = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
			Map<String, String> form = readForm(exchange);
			String path = exchange.getRequestURI().getPath();
			JsonObject answer;
			switch (path) {
			case "/v4/updateTV.do":
				answer = update(db, form, exchange);
				break;
			case "/api/login.do":
				answer = login(db, form);
				break;
			case "/user/TbVideoConference/TbVideoConference_apiConferenceList.do":
				answer = conferences(db, form);
				break;
			default:
				sendRelease(db, path.substring(1), exchange);
				return;
			}
			send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The newest release for the clientType, downloadable from this server's own address. */
	private JsonObject update(JsonObject db, Map<String, String> form, HttpExchange exchange) {
		JsonObject newest = null;
		for (JsonElement e : db.getAsJsonArray("releases")) {
			JsonObject release = e.getAsJsonObject();
			if (release.get("clientType").getAsString().equals(form.get("clientType"))
					&& (newest == null || compareVersions(release.get("version").getAsString(),
							newest.get("version").getAsString()) > 0)) {
				newest = release;
			}
		}
		if (newest == null) {
			return envelope(1001, "暂无可用的版本");
		}
		JsonObject answer = envelope(1000, newest.get("message").getAsString());
		answer.addProperty("highVersion", newest.get("version").getAsString());
		answer.addProperty("appVersionId", newest.get("appVersionId").getAsString());
		InetSocketAddress self = exchange.getLocalAddress();
		answer.addProperty("downloadUrl", "http://" + self.getAddress().getHostAddress() + ":" + self.getPort()
				+ "/" + newest.get("file").getAsString());
		return answer;
	}

	/** A new ticket replaces the user's last one. */
	private JsonObject login(JsonObject db, Map<String, String> form) {
		JsonObject user = find(db.getAsJsonArray("users"), "username", form.get("username"));
		if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
			return envelope(1001, "用户名或密码错误");
		}
		String ticket = UUID.randomUUID().toString();
		tickets.put(user.get("uuid").getAsString(), ticket);
		JsonObject answer = envelope(1000, "登录成功");
		for (Map.Entry<String, JsonElement> field : user.entrySet()) {
			if (!field.getKey().equals("password")) {
				answer.add(field.getKey(), field.getValue());
			}
		}
		answer.addProperty("ticket", ticket);
		return answer;
	}

	/** 1004 unless the ticket is the uuid's current one; else the meetings of the conferenceType. */
	private JsonObject conferences(JsonObject db, Map<String, String> form) {
		String uuid = form.get("uuid");
		String ticket = tickets.get(uuid);
		if (ticket == null || !ticket.equals(form.get("ticket"))) {
			return envelope(1004, "登录已失效，请重新登录");
		}
		if (find(db.getAsJsonArray("users"), "uuid", uuid) == null) {
			return envelope(1001, "用户不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("conferences")) {
			if (e.getAsJsonObject().get("conferenceType").getAsString().equals(form.get("conferenceType"))) {
				list.add(e);
			}
		}
		JsonObject answer = envelope(1000, "成功");
		answer.add("list", list);
		return answer;
	}

	/** A release's file, beside the data file; 404 for anything else. */
	private void sendRelease(JsonObject db, String name, HttpExchange exchange) throws IOException {
		Path file = data.resolveSibling(name);
		if (find(db.getAsJsonArray("releases"), "file", name) == null || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
	}

	private static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject envelope(int code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		return answer;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
