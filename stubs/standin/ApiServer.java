// Stand-in for the app's own PHP server (api_test.php and data.php), which can't be had here. It
// serves on loopback, keeping its accounts and readings in a JSON data file handed to it at start.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the form posts of the app's DataManager (fields api, appkey, user_id, device_id and data as
 * JSON) with {"rs":0 on success, "msg", ...}, and data.php with an HTML list of readings.
 */
public class ApiServer {
	/** The data file: {"users":[{login,password(MD5),user_id}],"readings":[{device,user_id,time,temp}]}. */
	static class Data {
		List<User> users = new ArrayList<User>();
		List<Reading> readings = new ArrayList<Reading>();
	}

	static class User {
		String login, password, user_id;
	}

	static class Reading {
		String device, user_id, time;
		double temp;
	}

	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	private final File file;
	private final Data data;
	private final HttpServer server;

	public ApiServer(int port, File file) throws IOException {
		this.file = file;
		this.data = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Data.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body;
		String type = "application/json; charset=UTF-8";
		synchronized (data) {
			if (path.endsWith("/api_test.php") && "POST".equals(exchange.getRequestMethod())) {
				body = gson.toJson(api(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
			} else if (path.endsWith("/data.php")) {
				body = page(parseForm(exchange.getRequestURI().getRawQuery()));
				type = "text/html; charset=UTF-8";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject api(Map<String, String> form) throws IOException {
		JsonObject answer = new JsonObject();
		Map<String, String> in = form.containsKey("data")
				? gson.fromJson(form.get("data"), Map.class) : new HashMap<String, String>();
		String api = String.valueOf(form.get("api"));
		if ("register".equals(api)) {
			if (findUser(in.get("login")) != null) return fail(answer, "The login " + in.get("login") + " is taken");
			User user = new User();
			user.login = in.get("login");
			user.password = in.get("password");
			user.user_id = String.valueOf(data.users.size() + 1);
			data.users.add(user);
			Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
			answer.addProperty("msg", "Registered " + user.login);
		} else if ("login".equals(api)) {
			User user = findUser(in.get("login"));
			if (user == null || !user.password.equals(in.get("password"))) return fail(answer, "Wrong login or password");
			answer.addProperty("msg", "Welcome " + user.login);
			answer.addProperty("user_id", user.user_id);
		} else if ("realtimetemp".equals(api)) {
			Reading latest = null;
			for (Reading r : data.readings) {
				if (r.user_id.equals(in.get("user_id")) && (latest == null || r.time.compareTo(latest.time) > 0)) latest = r;
			}
			if (latest == null) return fail(answer, "No reading for user " + in.get("user_id"));
			answer.addProperty("temp", latest.temp);
			answer.addProperty("time", latest.time);
		} else {
			return fail(answer, "Unknown api " + api);
		}
		answer.addProperty("rs", 0);
		return answer;
	}

	private String page(Map<String, String> query) {
		boolean fahrenheit = "F".equals(query.get("uint_type"));
		StringBuilder html = new StringBuilder("<html><body><table>\n");
		for (Reading r : data.readings) {
			if (r.device.equals(query.get("device")) && r.user_id.equals(query.get("user_id"))) {
				double t = fahrenheit ? 9 * r.temp / 5 + 32 : r.temp;
				html.append(String.format("<tr><td>%s</td><td>%.1f%s</td></tr>\n", r.time, t, fahrenheit ? "℉" : "℃"));
			}
		}
		return html.append("</table></body></html>\n").toString();
	}

	private User findUser(String login) {
		for (User u : data.users) {
			if (u.login.equals(login)) return u;
		}
		return null;
	}

	private static JsonObject fail(JsonObject answer, String msg) {
		answer.addProperty("rs", 1);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null) return map;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	/** Usage: ApiServer PORT DATA_FILE; the app then runs with -Dmesure.server=http://127.0.0.1:PORT/www/test/temp/ */
	public static void main(String[] args) throws IOException {
		new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ApiServer on http://127.0.0.1:" + args[0] + "/www/test/temp/");
	}
}
