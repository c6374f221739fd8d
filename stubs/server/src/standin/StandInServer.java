package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the event app's API server, asset store and forecast service, which cannot be
 * reached here. Serves on 127.0.0.1 only, from the data folder stubs/server/data (see its
 * README.txt):
 *   /assets/...      the asset files (layouts, images, libraries, documents, events), and
 *                    /assets/gen/assethash.json computed from the layout and library files;
 *   /api/...         the API calls the app makes, each answer computed from the data and the request;
 *   /forecast/LAT,LNG  the forecast of the stored location;
 *   /records/PATH    the JSON bodies the app posted to /api/PATH, in order (also records(PATH)).
 * The app is pointed at it with -Devie.server=http://127.0.0.1:PORT/ (ApiUrls).
 */
public class StandInServer
{
	static final String PROPERTY = "evie.server";
	// The running server and the posted bodies are kept in the system properties, so they are one
	// per JVM even when test sandboxes load this class more than once.
	static final String INSTANCE = "evie.server.instance";
	static final String RECORDS = "evie.server.records";

	static File data;
	static String base;

	/**
	 * Starts the server once per JVM and returns its address, also set as evie.server: an address
	 * already in evie.server is reused when it answers, or bound again after stop(); otherwise a
	 * free port is taken.
	 */
	public static synchronized String start()
	{
		String address = System.getProperty(PROPERTY);
		if (address == null)
			return start(0);
		if (System.getProperties().get(INSTANCE) != null || get(address + "records/") != null)
			return address;
		return start(URI.create(address).getPort());
	}

	public static synchronized String start(int port)
	{
		try
		{
			data = new File(System.getProperty("evie.server.data", "stubs/server/data")).getAbsoluteFile();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			System.getProperties().put(INSTANCE, server);
			System.setProperty(PROPERTY, base);
			return base;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	/** Stops the server (tests of the "no server" paths); start() binds the same address again. */
	public static synchronized void stop()
	{
		HttpServer server = (HttpServer) System.getProperties().remove(INSTANCE);
		if (server != null)
			server.stop(0);
	}

	/** For tests: the bodies posted to /api/path (e.g. "Stat/Add"), oldest first. */
	public static JSONArray records(String path) throws Exception
	{
		JSONArray list = new JSONArray();
		synchronized (records())
		{
			for (String body : records().getOrDefault(path, new ArrayList<>()))
				list.put(new JSONObject(body));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static Map<String, List<String>> records()
	{
		synchronized (System.getProperties())
		{
			Object records = System.getProperties().get(RECORDS);
			if (records == null)
			{
				records = new HashMap<String, List<String>>();
				System.getProperties().put(RECORDS, records);
			}
			return (Map<String, List<String>>) records;
		}
	}

	public static void main(String[] args) throws Exception
	{
		String address = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + address + " serving " + data);
		Thread.currentThread().join();
	}

	static String get(String url)
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(2000);
			if (c.getResponseCode() != 200)
				return null;
			try (InputStream in = c.getInputStream())
			{
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	static void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
			String query = exchange.getRequestURI().getQuery();
			byte[] body = exchange.getRequestBody().readAllBytes();

			if (path.startsWith("/api/"))
				api(exchange, path.substring(5), body.length > 0 ? new String(body, StandardCharsets.UTF_8) : "{}");
			else if (path.equals("/assets/gen/assethash.json"))
				send(exchange, 200, assetHashes().toString(), "application/json");
			else if (path.startsWith("/assets/"))
				file(exchange, new File(data, path.substring(1)));
			else if (path.startsWith("/forecast/"))
				forecast(exchange, path.substring(10));
			else if (path.startsWith("/records/"))
				send(exchange, 200, records(path.substring(9)).toString(), "application/json");
			else
				send(exchange, 404, "Not found", "text/plain");
		}
		catch (Exception e)
		{
			send(exchange, 500, String.valueOf(e), "text/plain");
		}
	}

	static void api(HttpExchange exchange, String call, String text) throws Exception
	{
		JSONObject request;
		try
		{
			request = new JSONObject(text);
		}
		catch (Exception e)
		{
			send(exchange, 400, "Bad JSON", "text/plain");
			return;
		}

		synchronized (records())
		{
			records().computeIfAbsent(call, k -> new ArrayList<>()).add(request.toString());
		}

		JSONObject reply = new JSONObject();
		switch (call)
		{
			case "Update/Major":
			case "Update/Minor":
				reply.put("response", 200).put("sqlCommands", updateSql(request.optJSONArray("versions")));
				break;
			case "Profile/IsValid":
				reply.put("response", profile(request.optString("delegateId")) != null ? 200 : 400);
				break;
			case "Profile/Page":
			{
				JSONObject profile = profile(request.optString("delegateId"));
				reply.put("response", profile != null ? 200 : 400).put("pageData", profile != null ? profile.optString("pageData") : "");
				break;
			}
			case "Profile/Filter":
			{
				JSONArray asked = request.optJSONArray("profiles");
				JSONArray found = new JSONArray();
				for (int i = 0; asked != null && i < asked.length(); i++)
				{
					JSONObject profile = profile(asked.optString(i));
					if (profile != null)
						found.put(new JSONObject().put("address", profile.getString("id")).put("label", profile.getString("firstName") + " " + profile.getString("lastName"))
								.put("revision", profile.optString("company")).put("localPath", profile.optString("image")).put("hash", "").put("enabled", true));
				}
				reply.put("response", 200).put("resources", found);
				break;
			}
			case "SocialMedia/LinkedInId":
			{
				String name = request.optString("supplied");
				JSONObject ids = json("social.json");
				if (ids.has(name))
					reply.put("response", 200).put("profileId", ids.getInt(name)).put("url", base + "assets/social/profile.html?id=" + ids.getInt(name));
				else
					reply.put("response", 201).put("url", base + "assets/social/search.html?q=" + java.net.URLEncoder.encode(name, "UTF-8"));
				break;
			}
			case "Notification/All":
				reply.put("response", 200).put("alerts", json("alerts.json").getJSONArray("alerts"));
				break;
			case "Page/Details":
			{
				String page = exchange.getRequestURI().getQuery();
				File file = new File(data, "pages/" + (page != null ? page.replaceAll("[^A-Za-z0-9_]", "") : "") + ".json");
				if (!file.isFile())
				{
					send(exchange, 404, "No page", "text/plain");
					return;
				}
				reply.put("response", 200).put("pageData", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
				break;
			}
			case "InteractiveSession/All":
			{
				JSONArray questions = json("sessions.json").optJSONArray(request.optString("sessionId"));
				reply.put("response", questions != null ? 200 : 400).put("questions", questions != null ? questions : new JSONArray());
				break;
			}
			case "Feedback/Add":
			{
				JSONArray fields = request.optJSONArray("fields");
				boolean current = request.optString("projectId").equals(new String(Files.readAllBytes(new File(data, "project/id.txt").toPath()), StandardCharsets.UTF_8).trim());
				reply.put("response", current && fields != null && fields.length() > 0 ? 200 : 400);
				break;
			}
			case "Email/Document":
				reply.put("response", request.optString("email").contains("@") ? 200 : 400);
				break;
			case "Notification/Register":
				reply.put("response", request.optString("pushId").isEmpty() ? 400 : 200);
				break;
			case "InteractiveSession/AddAnswer":
				reply.put("response", json("sessions.json").has(request.optString("sessionId")) ? 200 : 400);
				break;
			case "Stat/Add":
				reply.put("response", 200);
				break;
			default:
				send(exchange, 404, "Unknown call", "text/plain");
				return;
		}
		send(exchange, 200, reply.toString(), "application/json");
	}

	/**
	 * The statements of project/update/<n>.sql for every n above the client's version (its first
	 * control column), in order; file n brings a database to version n.
	 */
	static JSONArray updateSql(JSONArray versions) throws Exception
	{
		int clientVersion = versions != null ? versions.optInt(0, -1) : -1;
		JSONArray commands = new JSONArray();
		for (int n = Math.max(clientVersion + 1, 1); ; n++)
		{
			File file = new File(data, "project/update/" + n + ".sql");
			if (!file.isFile())
				break;
			String sql = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", base);
			for (String statement : sql.split(";\\s*\\n"))
			{
				String trimmed = statement.replaceAll("(?m)^--.*$", "").trim();
				if (!trimmed.isEmpty())
					commands.put(trimmed);
			}
		}
		return commands;
	}

	static JSONObject profile(String id) throws Exception
	{
		JSONArray profiles = json("profiles.json").getJSONArray("profiles");
		for (int i = 0; i < profiles.length(); i++)
			if (profiles.getJSONObject(i).getString("id").equals(id))
				return profiles.getJSONObject(i);
		return null;
	}

	static void forecast(HttpExchange exchange, String location) throws Exception
	{
		String[] latLng = location.split(",");
		JSONArray forecasts = json("forecasts.json").getJSONArray("forecasts");
		for (int i = 0; i < forecasts.length() && latLng.length == 2; i++)
		{
			JSONObject forecast = forecasts.getJSONObject(i);
			if (Double.parseDouble(latLng[0]) == forecast.getDouble("latitude") && Double.parseDouble(latLng[1]) == forecast.getDouble("longitude"))
			{
				send(exchange, 200, forecast.toString(), "application/json");
				return;
			}
		}
		send(exchange, 404, "Unknown location", "text/plain");
	}

	/** MD5 (lowercase hex) of each layout and library file by file name. */
	static JSONObject assetHashes() throws Exception
	{
		JSONObject hashes = new JSONObject();
		for (String folder : new String[] {"assets/layouts", "assets/libraries"})
		{
			File[] files = new File(data, folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				StringBuilder hex = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(files[i].toPath())))
					hex.append(String.format("%02x", b));
				hashes.put(files[i].getName(), hex.toString());
			}
		}
		return hashes;
	}

	static JSONObject json(String name) throws IOException
	{
		try
		{
			return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
		}
		catch (org.json.JSONException e)
		{
			throw new IOException(e);
		}
	}

	static void file(HttpExchange exchange, File file) throws IOException
	{
		if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile())
		{
			send(exchange, 404, "Not found", "text/plain");
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		if (file.getName().endsWith(".json"))
			bytes = new String(bytes, StandardCharsets.UTF_8).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static void send(HttpExchange exchange, int code, String text, String type) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
