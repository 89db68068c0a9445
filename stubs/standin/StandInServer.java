/*
 * Each request's query string and form body are merged into one field map, with body values
 * winning, and route picks the reply from the path followed by a space and the action field. A
 * reply starting with <!DOCTYPE is sent as HTML and any other reply as XML; no match gives 404 and
 * a RuntimeException gives 500 with no body. route is synchronized, so the user, place and log
 * maps and the id counters change under one lock even though the cached pool serves requests in
 * parallel. All accounts, places and logs live only in memory and are lost when the process ends.
 */
package standin;

/*
 * Stand-in for the app maker's web server, which can't be had: it answers the app's requests
 * (MapManager.serviceUrl + path) on 127.0.0.1, with the plain JDK HTTP server.
 *
 * It keeps, in memory, users (register/, login/), each user's places (locations/) and logs
 * (deerLog/, mylogsDeer/, the pages under webviews/hunting/); the outfitter codes, ScoutMarx signs,
 * log groups and the outfitters' users and places come from the seed file seed.txt beside this
 * class (resource /standin/seed.txt, else the file stubs/standin/seed.txt).
 *
 * It only answers plainly what can't be rebuilt: weather (mapCurrent/), wind (wind/) and the
 * forecast (forecast/) come from simple formulas of lat, lon and the time (Weather.java); the radar
 * page only shows the point and the time, and steps through frame times while animating. Help pages
 * and reset.php are short fixed pages.
 *
 * Run by itself: java -cp CLASSES standin.StandInServer [PORT]   (default 8080)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

	private record User(int id, String email, String password, String name, String offers) {}

	private static final class Place {
		int id, owner;
		String name, type, lat, lon, description, realName, scoutmarx;
	}

	private static final class Log {
		int id, owner;
		Map<String, String> fields;
		String weather;

		String get(String key) {
			return fields.getOrDefault(key, "");
		}
	}

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	/** code -> {outfitter user id, expiry yyyy-MM-dd} */
	private final Map<String, String[]> codes = new LinkedHashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Place> places = new LinkedHashMap<>();
	private final Map<Integer, Log> logs = new LinkedHashMap<>();
	private final Map<String, String> signs = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
	private int nextUser = 1, nextPlace = 1, nextLog = 1;

	private StandInServer(int port) throws IOException {
		loadSeed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server on a free port. */
	public static StandInServer start() {
		return start(0);
	}

	/** Starts a server on port (0: a free one). */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/ , the value for MapManager.serviceUrl. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
		Thread.currentThread().join();
	}

	private void loadSeed() throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.txt");
		if (in == null) {
			in = Files.newInputStream(Path.of("stubs/standin/seed.txt"));
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] p = line.split("\\|", -1);
				switch (p[0]) {
				case "code" -> codes.put(p[1], new String[] {p[2], p[3]});
				case "user" -> {
					User u = new User(Integer.parseInt(p[1]), p[2], p[3], p[4], "0");
					users.put(u.id, u);
					nextUser = Math.max(nextUser, u.id + 1);
				}
				case "place" -> addPlace(Integer.parseInt(p[1]), p[2], p[3], p[4], p[5], p[6], p[2], "0");
				case "sign" -> signs.put(p[1], p[2]);
				case "group" -> groups.put(p[1], p[2]);
				default -> throw new IllegalArgumentException("Bad seed line: " + line);
				}
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> f = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), f);
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
			String reply = route(ex.getRequestURI().getPath().substring(1), f);
			byte[] body = (reply == null ? "Not found" : reply).getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply == null ? "text/plain; charset=UTF-8"
					: reply.startsWith("<!DOCTYPE") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Adds the fields of a form body or query string; later values win. */
	private static void form(String s, Map<String, String> f) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				f.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
			} else if (!pair.isEmpty()) {
				f.put(URLDecoder.decode(pair, UTF_8), "");
			}
		}
	}

	/** The reply for path + action, or null (404). */
	private synchronized String route(String path, Map<String, String> f) {
		switch (path + " " + f.getOrDefault("action", "")) {
		case "login/ GET":
			return login(f);
		case "register/ CREATE":
			return register(f);
		case "isValidOutfitterCode/ GET": {
			String[] c = codes.get(f.getOrDefault("outfitter", ""));
			boolean valid = c != null && !LocalDate.now(Weather.ZONE).isAfter(LocalDate.parse(c[1]));
			return valid ? status(true, c[0]) : status(false, "Invalid code");
		}
		case "scoutmarxDeer/ GET": {
			StringBuilder b = new StringBuilder("<scoutmarks>");
			signs.forEach((id, name) -> b.append("<scoutmark id=\"").append(esc(id)).append("\">").append(esc(name)).append("</scoutmark>"));
			return b.append("</scoutmarks>").toString();
		}
		case "locations/ GET":
			return locations(f);
		case "locations/ CREATE":
			return createPlace(f);
		case "locations/ UPDATE":
			return updatePlace(f);
		case "locations/ DELETE": {
			User u = user(f);
			Place p = places.get(id(f.get("loc_id")));
			if (u == null || p == null || p.owner != u.id) {
				return status(false, "Location not found");
			}
			places.remove(p.id);
			return status(true, "Location deleted");
		}
		case "mapCurrent/ GET": {
			double[] ll = latLon(f.get("lat"), f.get("lon"));
			// No weather source is asked here: mapCurrent/, wind/ and forecast/ are computed by
			// Weather from lat, lon and the current hour alone, so the same point in the same hour
			// always gives the same reply.
			return ll == null ? "<weather>" + status(false, "No weather for this location") + "</weather>" : Weather.current(ll[0], ll[1]);
		}
		case "wind/ GET": {
			double[] ll = latLon(f.get("lat"), f.get("lon"));
			return ll == null ? "<winds>" + status(false, "No wind data for this location") + "</winds>" : Weather.wind(ll[0], ll[1]);
		}
		case "forecast/ GET": {
			double[] ll = latLon(f.get("lat"), f.get("lon"));
			return ll == null ? "<forecast>" + status(false, "No forecast for this location") + "</forecast>" : Weather.forecast(ll[0], ll[1]);
		}
		case "deerLog/ CREATE":
			return createLog(f);
		case "mylogsDeer/ GET":
			return myLogs(f);
		case "getDeerLogGroups/ GET": {
			StringBuilder b = new StringBuilder("<mygroups>");
			if (user(f) != null) {
				groups.forEach((id, name) -> b.append("<group><loggroup_id>").append(esc(id)).append("</loggroup_id><loggroup_name>")
						.append(esc(name)).append("</loggroup_name></group>"));
			}
			return b.append("</mygroups>").toString();
		}
		default:
		}
		if (path.equals("radar_tiles/webview.html")) {
			// This page draws no radar imagery. Its script only records the point and shows the
			// time. While animating, it cycles every 700 ms through six frame times 10 minutes
			// apart, ending at the current ten-minute mark. It calls mapIsLoaded, sendLocation and
			// updateAnimateTime on the Android bridge only when window.Android exists.
			return RADAR;
		}
		if (path.matches("help/[0-3]\\.html")) {
			int i = path.charAt(5) - '0';
			return page(HELP[i][0], HELP[i][1]);
		}
		if (path.equals("reset.php")) {
			// reset.php changes nothing and returns only a fixed page, so a forgotten password
			// cannot be recovered here; registering a new email is the only way back in.
			return page("Reset password", "<p>Passwords are not reset on the stand-in server. Register again with another email.</p>");
		}
		if (path.startsWith("webviews/hunting/")) {
			return logPage(path.substring("webviews/hunting/".length()), f);
		}
		return null;
	}

	private String login(Map<String, String> f) {
		for (User u : users.values()) {
			if (u.email.equals(f.get("email")) && u.password.equals(f.get("password"))) {
				return status(true, u.id);
			}
		}
		return status(false, "Wrong email or password");
	}

	private String register(Map<String, String> f) {
		String email = f.getOrDefault("email", ""), password = f.getOrDefault("password", "");
		if (email.isEmpty() || password.isEmpty()) {
			return status(false, "Email and password are required");
		}
		if (!password.equals(f.get("password2"))) {
			return status(false, "Passwords do not match");
		}
		for (User u : users.values()) {
			if (u.email.equals(email)) {
				return status(false, "Email already registered");
			}
		}
		User u = new User(nextUser++, email, password, f.getOrDefault("user_name", ""), f.getOrDefault("offers", "0"));
		users.put(u.id, u);
		return status(true, u.id);
	}

	private String locations(Map<String, String> f) {
		StringBuilder b = new StringBuilder("<locations>");
		User u = user(f);
		if (u != null) {
			int outfitter = id(f.get("outfitter_id"));
			for (Place p : places.values()) {
				if (p.owner == u.id) {
					location(b, p, p.type, u.id);
				}
			}
			for (Place p : places.values()) {
				if (p.owner == outfitter && outfitter != u.id) {
					location(b, p, "outfitter", u.id);
				}
			}
		}
		return b.append("</locations>").toString();
	}

	private void location(StringBuilder b, Place p, String type, int user) {
		String parent = "";
		for (Log l : logs.values()) {
			if (l.owner == user && l.get("location_id").equals(String.valueOf(p.id))) {
				parent = String.valueOf(l.id);
				break;
			}
		}
		b.append("<location><loc_id>").append(p.id).append("</loc_id><loc_name>").append(esc(p.name)).append("</loc_name><loc_type>")
				.append(esc(type)).append("</loc_type><lat>").append(p.lat).append("</lat><lon>").append(p.lon)
				.append("</lon><loc_description>").append(esc(p.description)).append("</loc_description><log_parent_id>")
				.append(parent).append("</log_parent_id></location>");
	}

	private String createPlace(Map<String, String> f) {
		User u = user(f);
		if (u == null) {
			return status(false, "Not logged in");
		}
		String lat = number(f.get("lat")), lon = number(f.get("lon")), type = f.getOrDefault("loc_type", "0");
		if (lat == null || lon == null || !isInt(type)) {
			return status(false, "Missing or bad lat, lon or loc_type");
		}
		Place p = addPlace(u.id, f.getOrDefault("loc_name", ""), type, lat, lon, f.getOrDefault("loc_description", ""),
				f.getOrDefault("loc_realName", ""), f.getOrDefault("scoutmarx", "0"));
		return status(true, p.id);
	}

	private Place addPlace(int owner, String name, String type, String lat, String lon, String description, String realName, String scoutmarx) {
		Place p = new Place();
		p.id = nextPlace++;
		p.owner = owner;
		p.name = name;
		p.type = String.valueOf(Integer.parseInt(type.trim()));
		p.lat = lat;
		p.lon = lon;
		p.description = description;
		p.realName = realName;
		p.scoutmarx = scoutmarx;
		places.put(p.id, p);
		return p;
	}

	private String updatePlace(Map<String, String> f) {
		User u = user(f);
		Place p = places.get(id(f.get("loc_id")));
		if (u == null || p == null || p.owner != u.id) {
			return status(false, "Location not found");
		}
		String lat = f.containsKey("lat") ? number(f.get("lat")) : p.lat, lon = f.containsKey("lon") ? number(f.get("lon")) : p.lon;
		String type = f.getOrDefault("loc_type", p.type);
		if (lat == null || lon == null || !isInt(type)) {
			return status(false, "Bad lat, lon or loc_type");
		}
		p.lat = lat;
		p.lon = lon;
		p.type = String.valueOf(Integer.parseInt(type.trim()));
		p.name = f.getOrDefault("loc_name", p.name);
		p.description = f.getOrDefault("loc_description", p.description);
		p.realName = f.getOrDefault("loc_realName", p.realName);
		return status(true, p.id);
	}

	private String createLog(Map<String, String> f) {
		User u = user(f);
		if (u == null) {
			return status(false, "Not logged in");
		}
		if (number(f.get("deerLog_lat")) == null || number(f.get("deerLog_lng")) == null) {
			return status(false, "Missing deerLog_lat or deerLog_lng");
		}
		Log l = new Log();
		l.id = nextLog++;
		l.owner = u.id;
		l.fields = new LinkedHashMap<>(f);
		l.fields.remove("action");
		l.fields.put("deerLog_lat", number(f.get("deerLog_lat")));
		l.fields.put("deerLog_lng", number(f.get("deerLog_lng")));
		if (l.get("deerLog_date").isEmpty()) {
			l.fields.put("deerLog_date", LocalDateTime.now(Weather.ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		}
		double[] ll = latLon(l.get("deerLog_lat"), l.get("deerLog_lng"));
		if ("true".equals(f.get("save_weather")) && ll != null) {
			l.weather = Weather.summary(ll[0], ll[1]);
		}
		logs.put(l.id, l);
		return status(true, l.id);
	}

	private String myLogs(Map<String, String> f) {
		StringBuilder b = new StringBuilder("<mylogs>");
		User u = user(f);
		if (u != null) {
			for (Log l : newestFirst(u.id, null)) {
				b.append("<log><logID>").append(l.id).append("</logID><logDate>").append(esc(l.get("deerLog_date")))
						.append("</logDate><lat>").append(l.get("deerLog_lat")).append("</lat><lon>").append(l.get("deerLog_lng"))
						.append("</lon><deer_type>").append(esc(l.get("deerLog_type"))).append("</deer_type><deer_age>")
						.append(esc(l.get("deerLog_age"))).append("</deer_age><deer_num>").append(esc(l.get("deerLog_numDeer")))
						.append("</deer_num><deer_location_name>").append(esc(placeName(l))).append("</deer_location_name></log>");
			}
		}
		return b.append("</mylogs>").toString();
	}

	/** The owner's logs (those at the same place as log same, when given), newest first. */
	private List<Log> newestFirst(int owner, Log same) {
		List<Log> list = new ArrayList<>();
		for (Log l : logs.values()) {
			if (l.owner == owner && (same == null || samePlace(l, same))) {
				list.add(l);
			}
		}
		list.sort(Comparator.comparing((Log l) -> l.get("deerLog_date")).thenComparingInt(l -> l.id).reversed());
		return list;
	}

	private static boolean samePlace(Log a, Log b) {
		if (!a.get("location_id").isEmpty() || !b.get("location_id").isEmpty()) {
			return a.get("location_id").equals(b.get("location_id"));
		}
		return coordinates(a).equals(coordinates(b));
	}

	private static String coordinates(Log l) {
		return String.format(Locale.US, "%.6f, %.6f", Double.parseDouble(l.get("deerLog_lat")), Double.parseDouble(l.get("deerLog_lng")));
	}

	private String placeName(Log l) {
		Place p = places.get(id(l.get("location_id")));
		return p != null ? p.name : l.get("deerLog_lat") + ", " + l.get("deerLog_lng");
	}

	private static final String[][] LABELS = {{"deerLog_date", "Date"}, {"deerLog_type", "Deer type"},
			{"deerLog_pointsL", "Points left"}, {"deerLog_pointsR", "Points right"}, {"deerLog_age", "Age"},
			{"deerLog_name", "Name"}, {"deerLog_numDeer", "Number of deer"}, {"deerLog_activity", "Activity"},
			{"deerLog_killed", "Killed"}, {"deerLog_weapon", "Weapon"}, {"deerLog_huntMethod", "Hunt method"},
			{"deerLog_lat", "Latitude"}, {"deerLog_lng", "Longitude"}, {"location_id", "Location id"},
			{"group", "Group"}, {"outfitter", "Outfitter code"}, {"save_weather", "Save weather"}};

	/** webviews/hunting/log_list.php and log_detail.php. */
	private String logPage(String name, Map<String, String> f) {
		User u = user(f);
		Log l = logs.get(id(f.get(name.equals("log_list.php") ? "parent_id" : "log_id")));
		if (u == null || l == null || l.owner != u.id || !name.equals("log_list.php") && !name.equals("log_detail.php")) {
			return page("Recorded events", "<p>No log is selected.</p>");
		}
		StringBuilder b = new StringBuilder("<table border=\"1\">");
		if (name.equals("log_list.php")) {
			b.append("<tr><th>Date</th><th>Deer type</th><th>Age</th><th>Number</th><th>Place</th></tr>");
			for (Log x : newestFirst(u.id, l)) {
				b.append("<tr><td><a href=\"log_detail.php?log_id=").append(x.id).append("&amp;user_id=").append(u.id).append("\">")
						.append(esc(x.get("deerLog_date"))).append("</a></td><td>").append(esc(x.get("deerLog_type")))
						.append("</td><td>").append(esc(x.get("deerLog_age"))).append("</td><td>").append(esc(x.get("deerLog_numDeer")))
						.append("</td><td>").append(esc(placeName(x))).append("</td></tr>");
			}
			return page("Recorded events at " + placeName(l), b.append("</table>").toString());
		}
		b.append(row("Log id", String.valueOf(l.id))).append(row("Place", placeName(l)));
		for (String[] label : LABELS) {
			String v = l.get(label[0]);
			if (label[0].equals("group") && groups.containsKey(v)) {
				v = groups.get(v);
			}
			if (!v.isEmpty()) {
				b.append(row(label[1], v));
			}
		}
		l.fields.forEach((k, v) -> {
			if (!k.equals("user_id") && Arrays.stream(LABELS).noneMatch(x -> x[0].equals(k))) {
				b.append(row(k, v));
			}
		});
		if (l.weather != null) {
			b.append(row("Weather when saved", l.weather));
		}
		return page("Log " + l.id, b.append("</table>").toString());
	}

	private static String row(String label, String value) {
		return "<tr><th align=\"left\">" + esc(label) + "</th><td>" + esc(value) + "</td></tr>";
	}

	private User user(Map<String, String> f) {
		return users.get(id(f.get("user_id")));
	}

	/** An integer field, or -1. */
	private static int id(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static boolean isInt(String s) {
		return s.trim().matches("-?\\d{1,9}");
	}

	/** A number field as its trimmed text, or null when missing or not a number. */
	private static String number(String s) {
		try {
			return Double.isFinite(Double.parseDouble(s.trim())) ? s.trim() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** {lat, lon}, or null when missing or out of range. */
	private static double[] latLon(String lat, String lon) {
		if (number(lat) == null || number(lon) == null) {
			return null;
		}
		double la = Double.parseDouble(lat.trim()), lo = Double.parseDouble(lon.trim());
		return Math.abs(la) <= 90 && Math.abs(lo) <= 180 ? new double[] {la, lo} : null;
	}

	private static String status(boolean success, Object text) {
		return "<status success=\"" + success + "\">" + esc(String.valueOf(text)) + "</status>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>\n";
	}

	private static final String[][] HELP = {
			{"Location Map", "<p>The map shows your saved places and your outfitter's places. Tap a pin for the weather bubble;"
					+ " long-press the map to save a new place.</p><p>See also <a href=\"1.html\">Radar</a>,"
					+ " <a href=\"2.html\">ScentCone</a>, <a href=\"3.html\">DeerLog</a>.</p>"},
			{"Radar", "<p>The radar tab shows the map around the chosen point. Press play to step through the last hour.</p>"
					+ "<p>Back to the <a href=\"0.html\">Location Map</a>.</p>"},
			{"ScentCone", "<p>The scent cone points downwind from a place for the chosen hour. Its colour shows the wind speed:"
					+ " blue up to 5 mph, green to 12, yellow to 20, red to 30, purple above.</p>"
					+ "<p>Back to the <a href=\"0.html\">Location Map</a>.</p>"},
			{"DeerLog", "<p>Record what you see: deer type, points, age, number and activity, at a saved place or where you"
					+ " stand. My Logs lists your records, newest first.</p><p>Back to the <a href=\"0.html\">Location Map</a>.</p>"}};

	/** radar_tiles/webview.html. */
	private static final String RADAR = """
			<!DOCTYPE html>
			<html><head><meta charset="UTF-8"><meta name="viewport" content="width=device-width"><title>Radar</title>
			<style>body{margin:0;font-family:sans-serif;background:#1d3b2a;color:#fff}#map{padding:8px}</style></head>
			<body><div id="map"><p>Radar (stand-in)</p><p id="point">No point yet</p><p id="time"></p></div>
			<script>
			var lat = null, lon = null, timer = null, frames = [], frame = 0;
			function fmt(d) { var h = d.getHours(), m = d.getMinutes(); return (h % 12 || 12) + ':' + (m < 10 ? '0' : '') + m + ' ' + (h < 12 ? 'AM' : 'PM'); }
			function show(la, lo) { lat = la; lon = lo; document.getElementById('point').textContent = 'Point: ' + la + ', ' + lo; }
			function showTime(text) { document.getElementById('time').textContent = text; }
			function init(width, height, curLat, curLng, la, lo, userId, platform) {
				var m = document.getElementById('map'); m.style.width = width + 'px'; m.style.height = height + 'px';
				show(la, lo); updateAndroidTime();
				if (window.Android) Android.mapIsLoaded();
			}
			function setMapLocation(la, lo) { show(la, lo); }
			function getRadar(la, lo) { show(la, lo); }
			function getLocation() { if (window.Android) Android.sendLocation(lat + ',' + lon); }
			function step() {
				var text = fmt(frames[frame]); showTime('Frame ' + text);
				if (window.Android) Android.updateAnimateTime(text);
				frame = (frame + 1) % frames.length;
			}
			function startAnimateRadar() {
				stopAnimateRadar(); frames = []; frame = 0;
				var now = new Date(); now.setMinutes(now.getMinutes() - now.getMinutes() % 10, 0, 0);
				for (var i = 5; i >= 0; i--) frames.push(new Date(now.getTime() - i * 600000));
				step(); timer = setInterval(step, 700);
			}
			function stopAnimateRadar() { if (timer) clearInterval(timer); timer = null; }
			function updateAndroidTime() {
				var text = fmt(new Date()); showTime('Now ' + text);
				if (window.Android) Android.updateAnimateTime(text);
			}
			</script></body></html>
			""";
}
