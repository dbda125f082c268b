// Stand-in for the school backend (ConnectToServer.BASE_URL with the paths of utils/Constant.java and
// mid_math/util/MathMidUrls.java): a plain stand-in that lets the app's code run. It answers each path with the
// data of a JSON file (stubs/server/data.json, or the file the system property "school.data" names) in the reply
// envelope the app reads, checks the login against the accounts of that file, asks every other path for the
// session cookie that login gave, and logs every request. Nothing else: no grading, no analytics.
// By hand, from the project root: java stubs/server/SchoolServer.java [datafile]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SchoolServer {
	private static final int PORT = 8765;
	private static final String LOGIN = "/account/post/login/s/";
	/**
	 * Paths the app calls before login (registration, SMS code, password reset, the update check AutoUpdateService
	 * makes at start) or without its cookie (the APK download).
	 */
	private static final String[] OPEN = {"/tea/account/register/", "/account/post/vcode/",
			"/account/post/findpwd/", "/system/version/", "/tea/system/download/"};
	/**
	 * Robolectric loads this class once per sandbox: the server, the data, the sessions and the log live in one map
	 * kept in the system properties, so every copy of the class works on the one server.
	 */
	@SuppressWarnings("unchecked")
	private static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
			.computeIfAbsent("school.server", k -> new ConcurrentHashMap<String, Object>());
	private static final byte[] PNG = png(8, 8, 0x4a90d9);

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("school.data", args[0]);
		}
		start();
		System.out.println("学校服务替身已启动: http://127.0.0.1:" + PORT + "  数据: " + System.getProperty("school.data", "stubs/server/data.json"));
	}

	/** Starts the server once; later calls find it running. */
	public static synchronized void start() {
		synchronized (STATE) {
			if (!STATE.containsKey("server")) {
				useData(System.getProperty("school.data"));
				try {
					HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
					server.createContext("/", SchoolServer::handle);
					server.start();
					STATE.put("server", server);
				} catch (IOException e) {
					throw new IllegalStateException("端口 " + PORT + " 无法监听", e);
				}
			}
		}
	}

	/** Serves the data of another file from now on (null: the file of "school.data", else stubs/server/data.json). */
	public static void useData(String path) {
		String file = path != null ? path : System.getProperty("school.data", "stubs/server/data.json");
		try {
			STATE.put("data", new Parser(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).value());
		} catch (IOException e) {
			throw new IllegalStateException("数据文件读取失败: " + file, e);
		}
	}

	/** Every request so far, in order, as "METHOD path?query body". */
	public static List<String> log() {
		List<String> log = requests();
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public static void clearLog() {
		requests().clear();
	}

	@SuppressWarnings("unchecked")
	private static List<String> requests() {
		return (List<String>) STATE.computeIfAbsent("log", k -> Collections.synchronizedList(new ArrayList<String>()));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> sessions() {
		return (Map<String, String>) STATE.computeIfAbsent("sessions", k -> new ConcurrentHashMap<String, String>());
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			String target = query == null ? path : path + "?" + query;
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			record(method + " " + target + (body.isEmpty() ? "" : " " + body.replaceAll("[\r\n]+", " ")));
			if (path.startsWith("/static/")) {
				send(ex, "image/png", PNG);
			} else {
				send(ex, "application/json; charset=utf-8", json(reply(method, path, target, body, ex)).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void record(String line) {
		requests().add(line);
		try {
			Path file = Paths.get("target/requests.log");
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
			Files.write(file, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			System.err.println("请求日志写入失败: " + e);
		}
	}

	private static Object reply(String method, String path, String target, String body, HttpExchange ex) {
		Map<String, Object> data = map(STATE.get("data"));
		Map<String, Object> accounts = map(data.get("accounts"));
		if (path.equals(LOGIN)) {
			return login(body, accounts);
		}
		String user = sessions().get(cookie(ex));
		Map<String, Object> account = user == null ? null : map(accounts.get(user));
		String schoolType = account == null ? "0" : String.valueOf(account.get("school_type"));
		boolean open = false;
		for (String p : OPEN) {
			open |= path.startsWith(p);
		}
		if (account == null && !open) {
			return fail("need_login", "请先登录", schoolType);
		}
		Object[] found = lookup(method, target, account == null ? null : map(account.get("paths")), map(data.get("paths")));
		if (found == null) {
			return method.equals("POST") ? ok("", schoolType) : fail("not_found", "无此接口", schoolType);
		}
		if (found[0] instanceof Map && map(found[0]).containsKey("_envelope")) {
			return map(found[0]).get("_envelope");
		}
		return ok(found[0], schoolType);
	}

	private static Object login(String body, Map<String, Object> accounts) {
		try {
			Map<String, Object> form = map(new Parser(body).value());
			Object name = form.get("username");
			Map<String, Object> account = name == null ? null : map(accounts.get(name.toString()));
			if (account != null && String.valueOf(account.get("password")).equals(String.valueOf(form.get("password")))) {
				String id = UUID.randomUUID().toString().replace("-", "");
				sessions().put(id, name.toString());
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("session_id", id);
				data.put("nclass", account.get("nclass"));
				return ok(data, String.valueOf(account.get("school_type")));
			}
		} catch (RuntimeException e) {
			// a body that is no JSON object is refused like a wrong password
		}
		return fail("login_fail", "账号或密码错误", "0");
	}

	private static String cookie(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith("sessionid=")) {
					return part.trim().substring("sessionid=".length());
				}
			}
		}
		return "";
	}

	/**
	 * The entry for a request ({value}, or null): a key may start with "GET " or "POST " and holds "*" for one path
	 * segment; the exact key wins, else the longest key the request starts with. On a tie the earlier map (the
	 * account's) wins.
	 */
	@SafeVarargs
	private static Object[] lookup(String method, String target, Map<String, Object>... maps) {
		Object[] best = null;
		int bestScore = -1;
		for (Map<String, Object> paths : maps) {
			if (paths == null) {
				continue;
			}
			for (Map.Entry<String, Object> e : paths.entrySet()) {
				String key = e.getKey();
				int score = 0;
				int space = key.indexOf(' ');
				if (space > 0) {
					if (!key.substring(0, space).equals(method)) {
						continue;
					}
					key = key.substring(space + 1);
					score = 1;
				}
				// a key ends where a path segment or query value ends: "?city_id=16" does not serve "?city_id=1601"
				String end = key.matches(".*[/?=&]") ? "" : "(?=[/?&]|$)";
				Matcher m = Pattern.compile(Pattern.quote(key).replace("*", "\\E[^/?]+\\Q") + end).matcher(target);
				if (!m.lookingAt()) {
					continue;
				}
				score += (m.end() == target.length() ? 100000 : 0) + 2 * key.replace("*", "").length();
				if (score > bestScore) {
					bestScore = score;
					best = new Object[]{e.getValue()};
				}
			}
		}
		return best;
	}

	private static Map<String, Object> ok(Object data, String schoolType) {
		return envelope("ok", "", "", data == null ? "" : data, schoolType);
	}

	private static Map<String, Object> fail(String error, String message, String schoolType) {
		return envelope("fail", error, message, "", schoolType);
	}

	private static Map<String, Object> envelope(String response, String error, String message, Object data, String schoolType) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("response", response);
		reply.put("error", error);
		reply.put("message", message);
		reply.put("data", data);
		reply.put("extra", Collections.singletonMap("school_type", schoolType));
		return reply;
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** A one-colour PNG, served for every /static/ path (pictures and videos of the data). */
	private static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++, i += 3) {
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
		byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] head = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
		out.writeBytes(head);
		out.writeBytes(data);
		long c = crc.getValue();
		out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	/** JSON text of maps, lists, strings, numbers, booleans and null. */
	private static String json(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				quote(e.getKey().toString(), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				b.append(sep);
				write(o, b);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof String) {
			quote((String) v, b);
		} else {
			b.append(v);
		}
	}

	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}

	/** A small JSON reader: objects keep their key order; numbers become BigDecimal. */
	private static final class Parser {
		private final String s;
		private int i;

		Parser(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				if (next() == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String key = string();
					if (next() != ':') {
						throw bad();
					}
					i++;
					m.put(key, value());
				} while (end('}'));
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				if (next() == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
				} while (end(']'));
				return l;
			}
			if (c == '"') {
				return string();
			}
			for (String word : new String[]{"true", "false", "null"}) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			return new BigDecimal(s.substring(start, i));
		}

		/** After an item: true on ',', false on the closing bracket. */
		private boolean end(char close) {
			char c = next();
			i++;
			if (c != ',' && c != close) {
				throw bad();
			}
			return c == ',';
		}

		private IllegalArgumentException bad() {
			return new IllegalArgumentException("JSON 格式错误，位置 " + i);
		}

		private char next() {
			skip();
			return s.charAt(i);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private String string() {
			if (s.charAt(i++) != '"') {
				throw bad();
			}
			StringBuilder b = new StringBuilder();
			for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
				if (c == '\\') {
					char e = s.charAt(i++);
					int k = "\"\\/bfnrt".indexOf(e);
					if (e == 'u') {
						b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
						i += 4;
					} else {
						b.append("\"\\/\b\f\n\r\t".charAt(k));
					}
				} else {
					b.append(c);
				}
			}
			return b.toString();
		}
	}
}
