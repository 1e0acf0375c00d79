// Stand-in for the restaurant's back-end: starts the menu server, the POS (UDP and POS API), pad registration, the radio base station and FTP, all on 127.0.0.1.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Menu server HTTP 8778 (/tsm/..., /app/newapk/...), POS UDP 8700, POS API HTTP 80 (/posapisvr/askcmd.php, readreq.php),
 * registration UDP 8668 (always refuses), radio base station UDP 8670, FTP 21. Data: stubs/server/data (or -Dstandin.data).
 */
public final class Backend {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-http");
		t.setDaemon(true);
		return t;
	});
	private static final Map<String, Pos.Reply> asked = new ConcurrentHashMap<>();
	private static final AtomicInteger seq = new AtomicInteger();
	private static final List<String> served = new CopyOnWriteArrayList<>();
	private static final List<Udp> udp = new ArrayList<>();
	private static Path data, tmp;
	private static volatile Pos pos;
	private static HttpServer menu, posApi;
	private static FtpServer ftp;

	private Backend() {
	}

	/** Starts everything once; returns when every socket is bound. */
	public static synchronized void start() {
		if (pos != null) return;
		try {
			data = Paths.get(System.getProperty("standin.data", "stubs/server/data")).toAbsolutePath().normalize();
			tmp = Files.createTempDirectory("standin");
			pos = new Pos(data);
			menu = http(8778, "/", Backend::file);
			posApi = http(80, "/posapisvr/", Backend::posApi);
			udp.add(new Udp(8700, true, b -> {
				Pos.Reply r = pos.exec(b);
				return r.fields(r.rows != null && "1".equals(r.rt) ? publish(r) : r.err);
			}));
			udp.add(new Udp(8668, true, b -> Pos.UNREGISTERED.fields()));
			udp.add(new Udp(8670, false, Backend::radio));
			ftp = ftp(tmp.resolve("ftp"));
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in back-end did not start", e);
		}
	}

	public static synchronized void stop() {
		if (menu != null) menu.stop(0);
		if (posApi != null) posApi.stop(0);
		udp.forEach(Udp::close);
		udp.clear();
		if (ftp != null) ftp.stop();
		menu = posApi = null;
		ftp = null;
		pos = null;
	}

	/** Puts the POS back to the state in the data folder (all tables empty, starting sold-out list and passwords). */
	public static synchronized void reset() {
		start();
		try {
			pos = new Pos(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		asked.clear();
		served.clear();
	}

	/** The menu server's files sent since the last reset (paths, in order). */
	public static List<String> served() { return new ArrayList<>(served); }

	// ---- 测试查看 POS 状态 ----

	/** "E" empty, "U" in use, "R" reserved, "P" bill printed; null for an unknown table. */
	public static String tableStatus(String table) { return pos().status(table); }

	/** The table's bill lines, keyed c_id, c_desc, c_unit, f_quant, f_price, f_amount, c_serv, c_comment, i_std, c_class, c_tele. */
	public static List<Map<String, String>> bill(String table) { return maps(Pos.BILL, pos().bill(table)); }

	/** The sold-out list, keyed c_id, c_desc, c_unit, f_quant ("0" = sold out). */
	public static List<Map<String, String>> soldOut() { return maps(Pos.END, pos().soldOut()); }

	/** Reservations, keyed c_shift, c_table, c_status, c_staff, c_org, c_sales, i_gnum, i_tbnum, dt_come, c_comment. */
	public static List<Map<String, String>> reservations() { return maps(Pos.RESE, pos().reservations()); }

	/** Guests at the table (OPEN, FIXGNUM, or NUM of the order that opened it). */
	public static int guests(String table) { return pos().guests(table); }

	public static String password(String waiter) { return pos().password(waiter); }

	/** The FTP home; FTPUtil's log upload lands in its /errlog. */
	public static Path ftpHome() {
		pos();
		return tmp.resolve("ftp");
	}

	private static Pos pos() {
		start();
		return pos;
	}

	private static List<Map<String, String>> maps(String[] spec, List<String[]> rows) {
		List<Map<String, String>> out = new ArrayList<>();
		for (String[] r : rows) {
			Map<String, String> m = new LinkedHashMap<>();
			for (int i = 0; i < r.length; i++) m.put(spec[i + 2], r[i]);
			out.add(m);
		}
		return out;
	}

	// ---- HTTP ----

	private static HttpServer http(int port, String path, HttpHandler h) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext(path, x -> {
			try (x) {
				h.handle(x);
			}
		});
		s.setExecutor(POOL);
		s.start();
		return s;
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		x.getResponseBody().write(body);
	}

	/** GET or the request classes' empty POST: the data folder first, then what the POS wrote (temp folder). */
	private static void file(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath();
		x.getRequestBody().readAllBytes();
		if (!x.getRequestMethod().matches("GET|POST")) {
			send(x, 405, "text/plain", new byte[0]);
			return;
		}
		if (p.startsWith("/tsm/") || p.startsWith("/app/"))
			for (Path root : List.of(data, tmp)) {
				Path f = root.resolve(p.substring(1)).normalize();
				if (f.startsWith(root) && Files.isRegularFile(f)) {
					String n = f.getFileName().toString();
					send(x, 200, n.endsWith(".xml") ? "text/xml; charset=UTF-8" : n.endsWith(".png") ? "image/png" : n.endsWith(".mp4") ? "video/mp4"
							: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", Files.readAllBytes(f));
					served.add(p);
					return;
				}
			}
		send(x, 404, "text/plain", "not found".getBytes(UTF_8));
	}

	/** A lookup's rows as the XML file the tablet fetches from http://server/tsm + the returned path. */
	private static String publish(Pos.Reply r) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + r.spec[0] + ">\n");
		for (String[] row : r.rows) {
			sb.append('<').append(r.spec[1]).append('>');
			for (int i = 0; i < row.length; i++) {
				String c = r.spec[i + 2], v = cell(row[i]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append('<').append(c).append('>').append(v).append("</").append(c).append('>');
			}
			sb.append("</").append(r.spec[1]).append(">\n");
		}
		String rel = "/result/" + r.spec[0].toLowerCase() + "_" + seq.incrementAndGet() + ".xml";
		try {
			Path f = tmp.resolve("tsm" + rel);
			Files.createDirectories(f.getParent());
			Files.writeString(f, sb.append("</").append(r.spec[0]).append(">\n"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rel;
	}

	/** askcmd.php takes the command (info= raw to the end of the body) and gives an SSID; readreq.php?ssid= gives the result. */
	private static void posApi(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), UTF_8), out;
		if (p.endsWith("/askcmd.php")) {
			int i = body.indexOf("info=");
			Map<String, String> form = form(i < 0 ? body : body.substring(0, i));
			String info = i < 0 ? "" : body.substring(i + 5);
			if (info.isEmpty() || form.get("atvtype") == null) {
				out = "\u0002RT=0\u0003\u0002ERR=请求参数不完整\u0003";
			} else if (!md5(info).equalsIgnoreCase(form.getOrDefault("md5sign", ""))) {
				out = "\u0002RT=0\u0003\u0002ERR=数据校验失败\u0003";
			} else {
				String ssid = "S" + seq.incrementAndGet();
				asked.put(ssid, pos.exec(info));
				out = "\u0002RT=1\u0003\u0002SSID=" + ssid + "\u0003";
			}
		} else if (p.endsWith("/readreq.php")) {
			Pos.Reply r = asked.get(form(x.getRequestURI().getRawQuery()).getOrDefault("ssid", ""));
			if (r == null) {
				out = "\u0002RT=0\u0003\u0002ERR=没有该请求\u0003";
			} else {
				out = "\u0002RT=" + r.rt + "\u0003\u0002ERR=" + r.err + "\u0003\u0002TB=" + r.tb + "\u0003";
				if (r.rows != null) out += "\u0002BILLDATA=" + table(r, "\r\n") + "\u0003";
			}
		} else {
			send(x, 404, "text/plain", "not found".getBytes(UTF_8));
			return;
		}
		send(x, 200, "text/plain; charset=UTF-8", out.getBytes(UTF_8));
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&"))
				if (kv.indexOf('=') > 0) m.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
		return m;
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- 无线基站 ----

	/** The text the radio carries ("ZMY <src>\r\n" + body, or the body alone); lookups append 0x04 + header + 0x04 + rows. */
	private static String radio(String text) {
		if (text.startsWith("ZMY ") && text.contains("\r\n")) text = text.substring(text.indexOf("\r\n") + 2);
		Pos.Reply r = pos.exec(text);
		return r.fields() + (r.rows == null ? "" : "\u0004" + table(r, "\u0004"));
	}

	/** Header row of column names, then the rows; fields split by tabs, rows by sep. */
	private static String table(Pos.Reply r, String sep) {
		StringBuilder sb = new StringBuilder(String.join("\t", List.of(r.spec).subList(2, r.spec.length)));
		for (String[] row : r.rows) {
			sb.append(sep);
			for (int i = 0; i < row.length; i++) sb.append(i == 0 ? "" : "\t").append(cell(row[i]));
		}
		return sb.toString();
	}

	private static String cell(String v) {
		return v == null ? "" : v.replaceAll("[\\t\\r\\n\\u0000-\\u0008]", " ");
	}

	// ---- FTP ----

	private static FtpServer ftp(Path home) throws Exception {
		Files.createDirectories(home);
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(21);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		FtpServerFactory sf = new FtpServerFactory();
		sf.addListener("default", lf.createListener());
		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		BaseUser u = new BaseUser();
		u.setName("<ftp-user>");
		u.setPassword("<ftp-password>");
		u.setHomeDirectory(home.toString());
		u.setAuthorities(List.of(new WritePermission()));
		um.save(u);
		sf.setUserManager(um);
		FtpServer s = sf.createServer();
		s.start();
		return s;
	}
}
