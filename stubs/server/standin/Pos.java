// Stand-in for the restaurant's back-end: the POS command logic and the state it keeps (tables, bills, sold-out list, reservations, waiters).
package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** One command logic for every transport: a body such as "ADDDESC:\2CL=..\3..." in, a Reply out. */
final class Pos {
	// 查询结果的根元素、行元素与列名（与 network/impl 各 Request 及 StringTool 一致）
	static final String[] BILL = {"Tsm_bill_view", "tsm_bill_view_row", "c_id", "c_desc", "c_unit", "f_quant", "f_price", "f_amount", "c_serv", "c_comment", "i_std", "c_class", "c_tele"};
	static final String[] END = {"Tsm_cataend", "tsm_cataend_row", "c_id", "c_desc", "c_unit", "f_quant"};
	static final String[] BAR = {"Tsm_bar", "Tsm_bar_row", "c_table", "c_dept", "c_id", "c_id2", "c_status"};
	static final String[] RESE = {"Tsm_rese_view", "tsm_rese_view_row", "c_shift", "c_table", "c_status", "c_staff", "c_org", "c_sales", "i_gnum", "i_tbnum", "dt_come", "c_comment"};
	private static final Set<String> AUTH = Set.of("VIEWRESE", "VIEWBILL", "OPEN", "CLOSETB", "KEEPTB", "CANCELTB", "FIXGNUM", "ALTTB",
			"ADDDESC", "TEMPDESC", "QUICKDESC", "PRTBILL");
	private static final Pattern FIELD = Pattern.compile("\u0002([A-Za-z0-9_]+)=([^\u0003]*)\u0003");

	/** RT, TB, ERR; for lookups also the row spec (root, row, columns…) and the rows. */
	static final class Reply {
		final String rt, tb, err;
		final String[] spec;
		final List<String[]> rows;

		Reply(String rt, String tb, String err, String[] spec, List<String[]> rows) {
			this.rt = rt; this.tb = tb; this.err = err; this.spec = spec; this.rows = rows;
		}

		String fields() {
			return fields(err);
		}

		String fields(String err) {
			return "\u0002RT=" + rt + "\u0003\u0002TB=" + tb + "\u0003\u0002ERR=" + err + "\u0003";
		}
	}

	static final Reply UNREGISTERED = new Reply("0", "", "该设备未注册，请联系管理员", null, null);

	private static final class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refused(String msg) { super(msg, null, false, false); }
	}

	private static final class Line {
		String id, desc, unit, cls, serv, comment, std;
		double q, p;
		int rush;
	}

	private static final class Table {
		final String no, dept, id;
		String st = "E", billNo = "";
		int guests;
		List<Line> bill = new ArrayList<>();

		Table(String no, String dept, String id) { this.no = no; this.dept = dept; this.id = id; }
	}

	private final Map<String, Map<String, String>> menu = new LinkedHashMap<>();
	private final Map<String, String> classes = new HashMap<>();
	private final List<String> kitchens = new ArrayList<>();
	private final Map<String, Table> tables = new LinkedHashMap<>();
	private final Map<String, String> waiters = new LinkedHashMap<>();
	private final Map<String, Double> soldOut = new LinkedHashMap<>();
	private final List<String[]> reservations = new ArrayList<>();
	private final Map<String, Reply> done = new HashMap<>();
	private int billSeq;

	Pos(Path data) throws Exception {
		Path pub = data.resolve("tsm/pubxml");
		for (Map<String, String> r : rows(pub.resolve("tsm_class.xml"), "tsm_class_row")) classes.put(r.get("c_classid"), r.get("c_class"));
		for (Map<String, String> r : rows(pub.resolve("tsm_cata.xml"), "tsm_cata_row")) menu.put(r.get("c_id"), r);
		for (Map<String, String> r : rows(pub.resolve("tsm_kitroom.xml"), "d_tsm_kitroom_row")) kitchens.add(r.get("i_kitchen"));
		for (Map<String, String> r : rows(pub.resolve("tsm_table.xml"), "tsm_table_row"))
			tables.put(r.get("c_table"), new Table(r.get("c_table"), r.get("c_dept"), r.get("c_id")));
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(data.resolve("pos.properties"))) { p.load(in); }
		for (String k : p.stringPropertyNames()) {
			if (k.startsWith("waiter.")) waiters.put(k.substring(7), p.getProperty(k));
			if (k.startsWith("soldout.")) soldOut.put(k.substring(8), Double.parseDouble(p.getProperty(k)));
		}
	}

	private static List<Map<String, String>> rows(Path xml, String row) throws Exception {
		List<Map<String, String>> out = new ArrayList<>();
		NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toFile()).getElementsByTagName(row);
		for (int i = 0; i < nl.getLength(); i++) {
			Map<String, String> m = new HashMap<>();
			for (Node c = nl.item(i).getFirstChild(); c != null; c = c.getNextSibling())
				if (c instanceof Element) m.put(c.getNodeName(), c.getTextContent().trim());
			out.add(m);
		}
		return out;
	}

	// ---- 指令处理 ----

	synchronized Reply exec(String body) {
		int colon = body.indexOf(':'), stx = body.indexOf('\u0002');
		String cmd = colon >= 0 && (stx < 0 || colon < stx) ? body.substring(0, colon).trim() : "";
		Map<String, String> f = new HashMap<>();
		for (Matcher m = FIELD.matcher(body); m.find(); ) f.putIfAbsent(m.group(1), m.group(2));
		// 临时菜没有指令名，按其字段识别
		if (cmd.isEmpty() && f.containsKey("DESC") && f.containsKey("PRICE") && f.containsKey("QNT")) cmd = "TEMPDESC";
		String tb = f.containsKey("TB2") ? v(f, "TB2") : v(f, "TB");
		// 同一设备同一序列号的成功下单只记一次（重试时原样回复）
		String key = f.containsKey("UID") && f.containsKey("SNO") ? cmd + "|" + f.get("UID") + "|" + f.get("SNO") : null;
		if (key != null && done.containsKey(key)) return done.get(key);
		try {
			Reply r = run(cmd, f, tb);
			if (key != null && "1".equals(r.rt)) done.put(key, r);
			return r;
		} catch (Refused e) {
			return new Reply("0", tb, e.getMessage(), null, null);
		}
	}

	private Reply run(String cmd, Map<String, String> f, String tb) {
		if (AUTH.contains(cmd)) need(waiters.containsKey(v(f, "CL")) && waiters.get(v(f, "CL")).equals(v(f, "PWD")), "工号或密码错误");
		switch (cmd) {
		case "PADREG":
			return UNREGISTERED;
		case "CATAEND":
			return found(tb, END, soldOutRows(v(f, "KEY")));
		case "VIEWBAR": {
			String dept = v(f, "DEPT");
			List<String[]> rows = new ArrayList<>();
			for (Table t : tables.values())
				if (dept.isEmpty() || dept.equals(t.dept)) rows.add(new String[] {t.no, t.dept, t.id, t.billNo, t.st});
			need(dept.isEmpty() || !rows.isEmpty(), "没有该区域：" + dept);
			return found(tb, BAR, rows);
		}
		case "VIEWRESE": {
			String k = v(f, "KEY");
			List<String[]> rows = new ArrayList<>();
			for (String[] r : reservations)
				if (k.isEmpty() || String.join("\t", r).contains(k)) rows.add(r);
			return found(tb, RESE, rows);
		}
		case "VIEWBILL":
			return found(tb, BILL, billRows(inUse(tb)));
		case "FIXPWD": {
			String cl = v(f, "CL");
			need(waiters.containsKey(cl) && waiters.get(cl).equals(v(f, "POLD")), "工号或原密码错误");
			need(!v(f, "PNEW").isEmpty(), "新密码不能为空");
			waiters.put(cl, v(f, "PNEW"));
			return ok(tb, "密码修改成功");
		}
		case "OPEN": {
			Table t = table(tb);
			need(t.st.equals("E") || t.st.equals("R"), "该台已开台");
			int n = (int) num(v(f, "NUM"), "就餐人数不正确");
			need(n > 0, "就餐人数不正确");
			reservations.removeIf(r -> r[1].equals(tb));
			open(t, n);
			return ok(tb, "开台成功，单号" + t.billNo);
		}
		case "CLOSETB": {
			Table t = inUse(tb);
			need(t.st.equals("P") || t.bill.stream().mapToDouble(l -> l.q).sum() <= 0, "该台已点菜，不能关台");
			clear(t);
			return ok(tb, "关台成功");
		}
		case "KEEPTB": {
			Table t = table(tb);
			need(t.st.equals("E"), t.st.equals("R") ? "该台已有预订" : "该台正在使用，不能预订");
			String tm = v(f, "TM"), tel = v(f, "TEL");
			need(tm.matches("\\d{1,2}:\\d{2}"), "预订时间不正确");
			t.st = "R";
			reservations.add(new String[] {Integer.parseInt(tm.substring(0, tm.indexOf(':'))) < 15 ? "午市" : "晚市", tb, "预订",
					v(f, "SAL"), v(f, "GNAME"), v(f, "CL"), "0", "1", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + tm,
					tel.isEmpty() ? "" : "电话:" + tel});
			return ok(tb, "预订成功：" + tb + " " + tm);
		}
		case "CANCELTB": {
			Table t = table(tb);
			need(t.st.equals("R"), "该台没有预订");
			t.st = "E";
			reservations.removeIf(r -> r[1].equals(tb));
			return ok(tb, "已撤销预订");
		}
		case "FIXGNUM": {
			Table t = inUse(tb);
			int n = (int) num(v(f, "GNUM"), "人数不正确");
			need(n > 0, "人数不正确");
			t.guests = n;
			return ok(tb, "餐位数已改为" + n + "位");
		}
		case "ALTTB": {
			Table a = inUse(v(f, "TB1")), b = table(tb);
			need(b.st.equals("E"), "新台不是空台：" + tb);
			b.st = a.st; b.guests = a.guests; b.billNo = a.billNo; b.bill = a.bill;
			clear(a);
			return ok(tb, "换台成功：" + a.no + " → " + b.no);
		}
		case "ADDDESC":
			return addDesc(f, tb);
		case "TEMPDESC": {
			Table t = forOrder(tb);
			double p = num(v(f, "PRICE"), "价格不正确"), n = num(v(f, "QNT"), "数量不正确");
			String d = v(f, "DESC").trim();
			need(!d.isEmpty() && n > 0, "菜名或数量不正确");
			need(kitchens.isEmpty() || kitchens.contains(v(f, "KIT").trim()), "没有该厨房：" + v(f, "KIT"));
			if (t.st.equals("E")) open(t, 0);
			t.st = "U";
			t.bill.add(line("", d, v(f, "UNIT").trim(), v(f, "CLASS").trim(), n, p, v(f, "CMT"), "0", v(f, "CL")));
			return ok(tb, "临时菜已下单：" + d);
		}
		case "QUICKDESC": {
			Table t = inUse(tb);
			String d = v(f, "DESC");
			int n = 0;
			for (Line l : t.bill)
				if (l.q > 0 && (d.isEmpty() || d.equals(l.desc))) { l.rush++; n++; }
			need(n > 0, d.isEmpty() ? "本台没有可催的菜" : "本台没有该菜品：" + d);
			return ok(tb, d.isEmpty() ? "已全单催菜，共" + n + "项" : "已催菜：" + d);
		}
		case "PRTBILL": {
			Table t = inUse(tb);
			t.st = "P";
			return ok(tb, "结账单已打印，合计：" + String.format("%.2f", t.bill.stream().mapToDouble(l -> l.q * l.p).sum()));
		}
		default:
			return new Reply("0", tb, "不支持的指令：" + cmd, null, null);
		}
	}

	private List<String[]> billRows(Table t) {
		List<String[]> rows = new ArrayList<>();
		for (Line l : t.bill)
			rows.add(new String[] {l.id, l.desc, l.unit, q(l.q), String.format("%.2f", l.p), String.format("%.2f", l.q * l.p), l.serv,
					l.rush > 0 ? (l.comment.isEmpty() ? "" : l.comment + " ") + "催" + l.rush + "次" : l.comment, l.std, l.cls, ""});
		return rows;
	}

	private List<String[]> soldOutRows(String key) {
		List<String[]> rows = new ArrayList<>();
		soldOut.forEach((id, left) -> {
			String[] r = {id, dish(id, "c_desc"), dish(id, "c_unit"), q(left)};
			if (key.isEmpty() || r[0].contains(key) || r[1].contains(key)) rows.add(r);
		});
		return rows;
	}

	/** DCDATA: a tab table with a header of column names; negative quantities return dishes. */
	private Reply addDesc(Map<String, String> f, String tb) {
		String[] lines = v(f, "DCDATA").split("\r?\n");
		String[] head = lines[0].split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].trim().isEmpty()) continue;
			String[] c = lines[i].split("\t", -1);
			Map<String, String> m = new HashMap<>();
			for (int j = 0; j < head.length; j++) m.put(head[j].trim(), j < c.length ? c[j].trim() : "");
			rows.add(m);
		}
		need(!rows.isEmpty(), "没有菜品数据");
		boolean order = rows.stream().anyMatch(r -> num(r.get("f_quant"), "数量不正确") > 0);
		Table t = order ? forOrder(tb) : inUse(tb);
		Map<String, Double> net = new HashMap<>(), want = new HashMap<>();
		for (Line l : t.bill) net.merge(l.id + "|" + l.desc, l.q, Double::sum);
		List<Line> add = new ArrayList<>();
		for (Map<String, String> r : rows) {
			String id = v(r, "c_id"), desc = menu.containsKey(id) ? dish(id, "c_desc") : v(r, "c_desc");
			double n = num(r.get("f_quant"), "数量不正确");
			need(n != 0 && (id.isEmpty() || menu.containsKey(id)), "菜品不存在或数量为零：" + id + " " + desc);
			if (n > 0) {
				if (!id.isEmpty()) want.merge(id, n, Double::sum);
			} else {
				need(net.getOrDefault(id + "|" + desc, 0.0) + n > -0.0001, "退菜数量超过已点数量：" + desc);
				net.merge(id + "|" + desc, n, Double::sum);
			}
			String cmt = String.join(",", List.of(v(r, "c_comment"), v(r, "c_add")).stream().filter(s -> !s.isEmpty()).toList());
			add.add(line(id, desc, menu.containsKey(id) ? dish(id, "c_unit") : "", menu.containsKey(id) ? classes.getOrDefault(dish(id, "c_classid"), "") : "",
					n, v(r, "f_price").isEmpty() ? num(dish(id, "f_price"), "价格不正确") : num(v(r, "f_price"), "价格不正确"),
					n < 0 ? "退菜" : cmt, v(r, "i_std").isEmpty() ? "0" : v(r, "i_std"), v(f, "CL")));
		}
		want.forEach((id, n) -> {
			Double left = soldOut.get(id);
			need(left == null || left >= n, dish(id, "c_desc") + (left != null && left <= 0 ? "已沽清" : "仅剩" + q(left == null ? 0 : left)));
		});
		want.forEach((id, n) -> soldOut.computeIfPresent(id, (k, left) -> left - n));
		if (t.st.equals("E")) open(t, (int) num(v(f, "NUM").isEmpty() ? "0" : v(f, "NUM"), "就餐人数不正确"));
		t.st = "U";
		t.bill.addAll(add);
		return ok(tb, order ? "下单成功，共" + add.size() + "项" : "退菜成功，共" + add.size() + "项");
	}

	// ---- 辅助 ----

	private Table table(String tb) {
		need(!tb.isEmpty(), "台号不能为空");
		Table t = tables.get(tb);
		need(t != null, "没有该台号：" + tb);
		return t;
	}

	private Table inUse(String tb) {
		Table t = table(tb);
		need(t.st.equals("U") || t.st.equals("P"), "该台未开台：" + tb);
		return t;
	}

	/** 点菜的台：空台随单开台，已打印结账单的台回到使用中，预订台须先开台。 */
	private Table forOrder(String tb) {
		Table t = table(tb);
		need(!t.st.equals("R"), "该台已预订，请先开台：" + tb);
		return t;
	}

	private void open(Table t, int guests) {
		t.st = "U"; t.guests = guests; t.bill = new ArrayList<>();
		t.billNo = String.format("%06d", ++billSeq);
	}

	private static void clear(Table t) {
		t.st = "E"; t.guests = 0; t.billNo = ""; t.bill = new ArrayList<>();
	}

	private static Line line(String id, String desc, String unit, String cls, double q, double p, String comment, String std, String serv) {
		Line l = new Line();
		l.id = id; l.desc = desc; l.unit = unit; l.cls = cls; l.q = q; l.p = p; l.comment = comment; l.std = std; l.serv = serv;
		return l;
	}

	private String dish(String id, String col) {
		Map<String, String> d = menu.get(id);
		return d == null || d.get(col) == null ? "" : d.get(col);
	}

	private static Reply ok(String tb, String err) { return new Reply("1", tb, err, null, null); }

	private static Reply found(String tb, String[] spec, List<String[]> rows) {
		return new Reply("1", tb, "查询成功，共" + rows.size() + "条", spec, rows);
	}

	private static void need(boolean ok, String msg) { if (!ok) throw new Refused(msg); }

	private static double num(String s, String msg) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { throw new Refused(msg); }
	}

	private static String v(Map<String, String> f, String k) { return f.get(k) == null ? "" : f.get(k); }

	/** 数量：整数不带小数（沽清数量 "0" 即已沽清）。 */
	static String q(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

	// ---- 测试用的状态查看 ----

	synchronized String status(String tb) { return tables.containsKey(tb) ? tables.get(tb).st : null; }

	synchronized int guests(String tb) { return tables.containsKey(tb) ? tables.get(tb).guests : 0; }

	synchronized String password(String waiter) { return waiters.get(waiter); }

	synchronized List<String[]> reservations() { return new ArrayList<>(reservations); }

	synchronized List<String[]> bill(String tb) {
		return tables.containsKey(tb) ? billRows(tables.get(tb)) : new ArrayList<>();
	}

	synchronized List<String[]> soldOut() { return soldOutRows(""); }
}
