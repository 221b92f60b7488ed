package com.mivodex.echo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's HTTP server, which can't be had here: keeps the pictures it is sent in
 * memory and serves the API that the app calls (see README). Ids are millisecond timestamps; ts and
 * sign are taken as sent. Listens on 127.0.0.1 on the given port (0: a free one).
 * Alone: java -cp target/classes:GSON_JAR com.mivodex.echo.server.EchoServer PORT
 */
public class EchoServer {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final HttpServer http;
	private final TreeMap<Long, JsonObject> pictures = new TreeMap<Long, JsonObject>();
	private long lastId;

	public EchoServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/v1/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		EchoServer server = new EchoServer(Integer.parseInt(args[0]));
		System.out.println("EchoServer on " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		List<String> path = new ArrayList<String>();
		for (String part : exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/")) {
			if (!part.isEmpty()) {
				path.add(part);
			}
		}
		JsonObject answer;
		try {
			synchronized (this) {
				answer = answer(path, params);
			}
		} catch (RuntimeException e) {
			answer = error(400, "Bad Request", String.valueOf(e.getMessage()));
		}
		byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one call, an "error" answer for a missing picture, null for an unknown path. */
	private JsonObject answer(List<String> path, Map<String, String> params) {
		String call = path.isEmpty() ? "" : path.get(0);
		JsonObject answer = new JsonObject();
		if (call.equals("commit") && path.size() == 1) {
			JsonObject picture = JsonParser.parseString(params.get("data")).getAsJsonObject();
			JsonObject board = picture.getAsJsonObject("b");
			JsonArray strokes = picture.getAsJsonArray("d");
			if (board == null || strokes == null) {
				return error(400, "Bad Request", "a picture needs \"b\" and \"d\"");
			}
			JsonObject ex = null;
			for (JsonObject other : pictures.descendingMap().values()) {
				if (!String.valueOf(other.getAsJsonObject("b").get("imei")).equals(String.valueOf(board.get("imei")))) {
					ex = other;
					break;
				}
			}
			long id = Math.max(System.currentTimeMillis(), lastId + 1);
			lastId = id;
			JsonObject stored = new JsonObject();
			stored.addProperty("ex_id", id);
			stored.addProperty("ding", 0);
			stored.addProperty("cai", 0);
			stored.add("b", board);
			stored.add("d", strokes);
			pictures.put(id, stored);
			answer.addProperty("id", id);
			if (ex != null) {
				answer.add("ex", ex);
			}
			return answer;
		}
		if (call.equals("top") && path.size() == 2 && path.get(1).matches("1|7|30")) {
			long since = System.currentTimeMillis() - Integer.parseInt(path.get(1)) * DAY;
			List<JsonObject> ranked = new ArrayList<JsonObject>(pictures.tailMap(since).values());
			ranked.sort((a, b) -> b.get("ding").getAsInt() - a.get("ding").getAsInt());
			answer.add("data", ids(ranked.subList(0, Math.min(10, ranked.size()))));
			return answer;
		}
		if (call.equals("get") && path.size() == 2 && path.get(1).equals("day")) {
			Calendar day = Calendar.getInstance();
			day.setTimeInMillis(Long.parseLong(params.get("time")));
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			long start = day.getTimeInMillis();
			answer.add("data", ids(pictures.subMap(start, start + DAY).values()));
			return answer;
		}
		if (path.size() != 2 || !call.matches("info|ding|del")) {
			return null;
		}
		long id = Long.parseLong(path.get(1));
		JsonObject picture = pictures.get(id);
		if (picture == null) {
			return error(404, "Not Found", "no picture " + id);
		}
		if (call.equals("info")) {
			answer.add("top_ex", picture);
		} else if (call.equals("del")) {
			pictures.remove(id);
			answer.addProperty("id", id);
		} else {
			for (String count : new String[] { "ding", "cai" }) {
				if ("1".equals(params.get(count))) {
					picture.addProperty(count, picture.get(count).getAsInt() + 1);
				}
				answer.add(count, picture.get(count));
			}
		}
		return answer;
	}

	private static JsonArray ids(Iterable<JsonObject> pictures) {
		JsonArray ids = new JsonArray();
		for (JsonObject picture : pictures) {
			ids.add(picture.get("ex_id"));
		}
		return ids;
	}

	private static JsonObject error(int status, String reason, String content) {
		JsonObject error = new JsonObject();
		error.addProperty("status", status);
		error.addProperty("reason", reason);
		error.addProperty("content", content);
		JsonObject answer = new JsonObject();
		answer.add("error", error);
		return answer;
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
