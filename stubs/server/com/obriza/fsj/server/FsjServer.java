// A replacement for the app's backend (which cannot be reached here), for tests and the start:
// a loopback HTTP server answering the app's API paths from the in-memory Store.
package com.obriza.fsj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

public class FsjServer {
	public interface Api {
		Object reply(Req r) throws Exception;
	}

	/** Folder of seed.json and files/ (Maven runs from the project root). */
	public static final File DIR = new File(System.getProperty("fsj.server.dir", "stubs/server"));
	// The JDK server cannot route a request line "//Name" (it reads "Name" as a host), so the
	// base carries one path segment: base + "/Name" gives "/fsj//Name".
	static final String PREFIX = "fsj/";
	private static FsjServer instance;

	public final Store store;
	private final Map<String, Api> posts = new ConcurrentHashMap<String, Api>();
	private final Map<String, Api> gets = new ConcurrentHashMap<String, Api>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final ObjectMapper json = new ObjectMapper();
	private HttpServer http;
	private int uploadNo;

	private FsjServer() throws Exception {
		store = new Store(new File(DIR, "seed.json"));
	}

	public static synchronized FsjServer start() {
		if (instance == null) {
			try {
				FsjServer s = new FsjServer();
				HomeApi.register(s);
				AccountApi.register(s);
				TuangouApi.register(s);
				ShopApi.register(s);
				ChatApi.register(s);
				ShakeApi.register(s);
				SellerApi.register(s);
				VendorApi.register(s);
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				s.http.createContext("/", s::handle);
				s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "fsj-server");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, the server's dispatcher is a daemon too: it keeps no JVM alive
				Thread t = new Thread(s.http::start);
				t.setDaemon(true);
				t.start();
				t.join();
				instance = s;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		System.setProperty("fsj.server", instance.base());
		return instance;
	}

	/** Back to the seed data, uploads dropped. */
	public FsjServer reset() {
		try {
			store.reset();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		uploads.clear();
		return this;
	}

	/** The app's base URL, "http://127.0.0.1:PORT/fsj/". */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + PREFIX;
	}

	/** Registers an API answered on POST; name without slash, e.g. "ViewAdvertApi". */
	public void post(String name, Api api) {
		posts.put(name, api);
	}

	/** Registers a page answered on GET (e.g. "detail/shakeRule.jsp"); a String reply is sent as HTML, byte[] as is. */
	public void get(String path, Api api) {
		gets.put(path, api);
	}

	/** Keeps an uploaded file; returns the server-relative path it is served at. */
	public synchronized String save(String dir, Req.Part part) {
		String name = part.filename == null ? "" : part.filename;
		int dot = name.lastIndexOf('.');
		String path = "upload/" + dir + "/" + (++uploadNo) + (dot < 0 ? ".jpg" : name.substring(dot));
		uploads.put(path, part.data);
		return path;
	}

	/** Bytes served at a server-relative path (an upload or a seeded file), or null. */
	public byte[] file(String path) throws Exception {
		if (uploads.containsKey(path))
			return uploads.get(path);
		File f = new File(DIR, path);
		return path.startsWith("files/") && !path.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** Reply {"code":1, k1:v1, ...}. */
	public static Map<String, Object> ok(Object... kv) {
		return code(1, kv);
	}

	public static Map<String, Object> code(int code, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.putAll(Store.row(kv));
		return m;
	}

	/** Reply with page pageno (from 1; 0 counts as 1) of rows: code 1, nowPage, sumPage (0 when empty), list. */
	public static Map<String, Object> paged(List<?> rows, int pageno, int size) {
		int page = Math.max(pageno, 1), sum = size <= 0 ? 1 : (rows.size() + size - 1) / size;
		int from = size <= 0 ? 0 : Math.min((page - 1) * size, rows.size());
		int to = size <= 0 ? rows.size() : Math.min(from + size, rows.size());
		return ok("nowPage", page, "sumPage", rows.isEmpty() ? 0 : sum, "list", new ArrayList<Object>(rows.subList(from, to)));
	}

	static String path(String raw) {
		String p = raw.replaceAll("/+", "/").replaceFirst("^/", "");
		return p.startsWith(PREFIX) ? p.substring(PREFIX.length()) : p;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = path(ex.getRequestURI().getRawPath());
			boolean post = "POST".equals(ex.getRequestMethod());
			Api api = post ? posts.get(path) : gets.get(path);
			byte[] body = null;
			String type = "application/json; charset=UTF-8";
			if (api != null) {
				Req r = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
						ex.getRequestBody().readAllBytes());
				Object reply;
				synchronized (store) {
					reply = api.reply(r);
				}
				if (reply instanceof String) {
					body = ((String) reply).getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=UTF-8";
				} else if (reply instanceof byte[]) {
					body = (byte[]) reply;
					type = type(path);
				} else {
					body = json.writeValueAsBytes(reply);
				}
			} else if (!post && (body = file(path)) != null) {
				type = type(path);
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp3") ? "audio/mpeg"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}
}
