/*
 * Stand-in for the app's backend (systemapp.php, orderbuy.php and the price server's apple.php),
 * which can't be had: a small working server on 127.0.0.1 that keeps its data in memory, seeded
 * from data.json beside it, and computes each reply from that data and the request. Text fields
 * go out as Base64 of GB2312, as the app reads them. SMS check codes: an SMS gateway is not
 * rebuilt, so a random code per phone is printed on the console and checked at login.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	public static final int PORT = 18080;
	static final Charset GB2312 = Charset.forName("GB2312");

	private final Path dataFile;
	JSONObject data;
	final Map<String, JSONObject> sessions = new HashMap<>();
	public final Map<String, String> codes = new HashMap<>();
	final Random random = new Random();
	private HttpServer server;

	public StubServer(Path dataFile) throws Exception {
		this.dataFile = dataFile;
		reset();
	}

	/** Back to the data file's state, with no sessions and no codes sent. */
	public synchronized void reset() throws Exception {
		sessions.clear();
		codes.clear();
		data = new JSONObject(Files.readString(dataFile));
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			user.put("JiaoYiPasswd", Actions.md5(user.getString("JiaoYiPasswd")));
			user.put("ZhiFuPasswd", Actions.md5(user.getString("ZhiFuPasswd")));
		}
	}

	public static void main(String[] args) throws Exception {
		new StubServer(Path.of(args.length > 0 ? args[0] : "stubs/server/data.json")).start();
		System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		try {
			Map<String, String> req = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject reply;
			synchronized (this) {
				reply = Actions.dispatch(this, req);
			}
			out = reply.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			out = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Reads a URL-encoded form; a repeated key keeps its last value, as PHP does. */
	static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			// Keys are stored exactly as sent, unlike PHP's form parsing, which turns dots and
			// spaces in a name into underscores and gathers names ending in [] into an array; here
			// such a name stays a plain key, and each repeat overwrites the one before.
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** The SMS stand-in: a new random code for the phone, printed on the console. */
	String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	private int lastId = 1000;

	/** A new id for a row that a request adds. */
	int nextId() {
		return ++lastId;
	}

	String newSession(JSONObject user) {
		String guid = UUID.randomUUID().toString();
		sessions.put(guid, user);
		return guid;
	}

	static String b64(Object text) {
		return Base64.getEncoder().encodeToString(String.valueOf(text).getBytes(GB2312));
	}

	static String unb64(String text) {
		return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("Success", "1").put("Message", b64("操作成功"));
	}

	static JSONObject fail(String message) {
		try {
			return new JSONObject().put("Success", "0").put("Message", b64(message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of the row with the named fields as Base64 of GB2312. */
	static JSONObject encoded(JSONObject row, String... fields) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		for (String f : fields)
			if (copy.has(f))
				copy.put(f, b64(copy.get(f)));
		return copy;
	}

	/** Rows of one page: 1-based page, the given number of rows per page. */
	static JSONArray page(JSONArray rows, Map<String, String> req) throws JSONException {
		int records = Integer.parseInt(req.getOrDefault("Records", "15"));
		int page = Integer.parseInt(req.getOrDefault("Page", "1"));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * records; i < rows.length() && i < page * records; i++)
			out.put(rows.get(i));
		return out;
	}
}
