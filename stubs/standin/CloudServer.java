// Stand-in for the cloud data service the request client (RequestManager) talks to, on
// loopback. /8/secret issues a new secret key to a caller with an app key (header X-App-Key);
// /8/init accepts only a secret it issued (header X-Secret-Key); /8/find answers the rows of
// params.table whose fields equal those of params.where; /8/get answers the row of params.table
// with params.objectId. Tables come from a JSON data file: {"Table": [{"objectId": ...}, ...]}.
// Every answer is {"result": {"code", "message"}, "data"}; code 200 means success.
// Start: java -cp <classes>:<gson jar> standin.CloudServer <port> <data file>
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {

	private final JsonObject tables;
	private final Set<String> secrets = ConcurrentHashMap.newKeySet();

	private CloudServer(JsonObject tables) {
		this.tables = tables;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Cloud stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the service on the given port (0: a free one); stop it with stop(0). */
	public static HttpServer start(int port, String dataFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		CloudServer cloud = new CloudServer(JsonParser.parseString(text).getAsJsonObject());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/8/", cloud::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject params = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("params");
		JsonObject answer = answer(exchange.getRequestURI().getPath().substring(3), params, exchange);
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private JsonObject answer(String call, JsonObject params, HttpExchange exchange) {
		switch (call) {
		case "secret":
			if (exchange.getRequestHeaders().getFirst("X-App-Key") == null) {
				return envelope(401, "No app key.", null);
			}
			String secret = UUID.randomUUID().toString();
			secrets.add(secret);
			JsonObject key = new JsonObject();
			key.addProperty("secretKey", secret);
			return envelope(200, "ok", key);
		case "init":
			if (!secrets.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-Secret-Key")))) {
				return envelope(403, "Secret key not issued.", null);
			}
			return envelope(200, "ok", new JsonObject());
		case "find":
		case "get":
			String table = params.get("table").getAsString();
			JsonArray rows = tables.getAsJsonArray(table);
			if (rows == null) {
				return envelope(404, "No table " + table + ".", null);
			}
			return call.equals("find") ? find(rows, params.getAsJsonObject("where")) : get(rows, params.get("objectId"));
		default:
			return envelope(404, "No call " + call + ".", null);
		}
	}

	private JsonObject find(JsonArray rows, JsonObject where) {
		JsonArray results = new JsonArray();
		for (JsonElement row : rows) {
			boolean match = true;
			if (where != null) {
				for (Map.Entry<String, JsonElement> field : where.entrySet()) {
					match &= field.getValue().equals(row.getAsJsonObject().get(field.getKey()));
				}
			}
			if (match) {
				results.add(row);
			}
		}
		JsonObject data = new JsonObject();
		data.add("results", results);
		return envelope(200, "ok", data);
	}

	private JsonObject get(JsonArray rows, JsonElement objectId) {
		for (JsonElement row : rows) {
			if (objectId.equals(row.getAsJsonObject().get("objectId"))) {
				return envelope(200, "ok", row);
			}
		}
		return envelope(404, "No object " + objectId.getAsString() + ".", null);
	}

	private static JsonObject envelope(int code, String message, JsonElement data) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		answer.add("data", data);
		return answer;
	}
}
