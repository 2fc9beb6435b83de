/*
 * Replacement for the app's backend (not the real server): the in-memory state and every act the
 * app sends. The catalogue comes from catalog.json; users, SMS codes, carts, orders, favourites,
 * footprints, addresses, coupons, points, balance, junong cards, reviews, feedback and uploaded
 * pictures are kept while the server runs. Alipay and WeChat Pay are stand-ins that never mark an
 * order paid; only balance and junong cards do. Callers hold the Store's lock (see Backend.api).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;

class Store {
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	/** Seconds a paid order waits before it ships (system property backend.shipSeconds, default 60). */
	static final long SHIP_SECONDS = Long.getLong("backend.shipSeconds", 60L);
	static final long PAY_WINDOW = 30 * 60, RECEIVE_WINDOW = 7 * 24 * 3600, PAY_AUTH = 10 * 60;

	final JSONObject seed, pages;
	final Map<String, JSONObject> goods = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
			coupons = new LinkedHashMap<>(), cards = new LinkedHashMap<>(), users = new LinkedHashMap<>();
	final Map<String, String[]> catPath = new HashMap<>();
	final Map<String, String> catName = new HashMap<>();
	final Map<String, JSONObject> sms = new HashMap<>();
	final Map<String, Long> payAuth = new HashMap<>();
	final Map<String, Set<String>> checkoutFromCart = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final List<JSONObject> cart = new ArrayList<>(), orders = new ArrayList<>(), favs = new ArrayList<>(),
			foots = new ArrayList<>(), addrs = new ArrayList<>(), claims = new ArrayList<>(), pointLog = new ArrayList<>(),
			moneyLog = new ArrayList<>(), reviews = new ArrayList<>(), feedbacks = new ArrayList<>(), messages = new ArrayList<>();
	int seq = 1000, footSeq = 10000;
	String msg, base;
	JSONObject d;
	final Random random = new Random();

	Store(JSONObject seed) {
		this.seed = seed;
		pages = seed.getJSONObject("pages");
		for (Object o : seed.getJSONArray("categories")) {
			JSONObject c1 = (JSONObject) o;
			catName.put(s(c1, "id"), s(c1, "name"));
			for (Object p : c1.getJSONArray("children")) {
				JSONObject c2 = (JSONObject) p;
				catName.put(s(c2, "id"), s(c2, "name"));
				for (Object q : c2.getJSONArray("children")) {
					JSONObject c3 = (JSONObject) q;
					catName.put(s(c3, "id"), s(c3, "name"));
					catPath.put(s(c3, "id"), new String[]{s(c1, "id"), s(c2, "id"), s(c3, "id")});
				}
			}
		}
		for (Object o : seed.getJSONArray("shops")) shops.put(s((JSONObject) o, "sp_id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("goods")) goods.put(s((JSONObject) o, "id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("coupons")) coupons.put(s((JSONObject) o, "id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("messages")) messages.add((JSONObject) o);
		for (Object o : seed.getJSONArray("junong_cards")) {
			JSONObject c = (JSONObject) o;
			c.put("balance", cents(s(c, "balance")));
			c.put("spent", cents(s(c, "parvalue")) - num(c, "balance"));
			cards.put(s(c, "id"), c);
		}
		for (Object o : seed.getJSONArray("users")) {
			// Passwords are kept as the app sends them: rot4 of the MD5 hex.
			JSONObject x = (JSONObject) o, u = newUser(s(x, "phone"), rot4md5(s(x, "password")));
			for (String k : new String[]{"sex", "birthday", "image", "points"}) u.put(k, x.get(k));
			u.put("paypwd", rot4md5(s(x, "pay_password")));
			money(u, cents(s(x, "balance")), "账户充值");
			for (Object c : x.getJSONArray("cards")) cards.get(c.toString()).put("owner", s(u, "uid"));
		}
		for (Object o : seed.getJSONArray("reviews")) {
			JSONObject r = (JSONObject) o;
			r.put("uid", uid(byPhone(s(r, "phone"))));
			reviews.add(r);
		}
	}

	// ---- dispatch

	/** Runs one request; each act is the no-argument method of the same name returning Object. */
	Object call(JSONObject req, String base) {
		this.base = base;
		msg = "成功";
		Object data = req.get("data");
		d = data instanceof JSONObject ? (JSONObject) data
				: data instanceof String && !((String) data).trim().isEmpty() ? JSON.parseObject((String) data) : new JSONObject();
		if (s(d.get("uid")).isEmpty() && req.get("uid") != null) d.put("uid", req.get("uid"));
		tick();
		Method m;
		try {
			m = Store.class.getDeclaredMethod(s(req.get("act")));
		} catch (NoSuchMethodException e) {
			m = null;
		}
		if (m == null || m.getReturnType() != Object.class) throw new Fail("未知的请求: " + s(req.get("act")));
		try {
			return m.invoke(this);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers

	static String s(Object v) {
		if (v == null) return "";
		String t = (v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : v.toString()).trim();
		return "null".equals(t) ? "" : t;
	}

	static String s(JSONObject o, String k) {
		return s(o.get(k));
	}

	static long num(JSONObject o, String k) {
		return o.getLongValue(k);
	}

	static List<JSONObject> where(Collection<JSONObject> l, Predicate<JSONObject> p) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject x : l) if (p.test(x)) r.add(x);
		return r;
	}

	static JSONObject first(Collection<JSONObject> l, Predicate<JSONObject> p) {
		List<JSONObject> r = where(l, p);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The user's records, oldest first. */
	List<JSONObject> mine(Collection<JSONObject> l, JSONObject u) {
		return where(l, x -> uid(u).equals(s(x, "uid")));
	}

	List<JSONObject> newest(Collection<JSONObject> l, JSONObject u) {
		List<JSONObject> r = mine(l, u);
		Collections.reverse(r);
		return r;
	}

	String p(String k) {
		return s(d.get(k));
	}

	static int toInt(String v, int def) {
		try {
			return v.isEmpty() ? def : new BigDecimal(v).intValue();
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static long cents(String v) {
		try {
			return v == null || v.trim().isEmpty() ? 0 : new BigDecimal(v.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (NumberFormatException e) {
			throw new Fail("金额格式错误");
		}
	}

	static String yuan(long c) {
		return BigDecimal.valueOf(c, 2).toPlainString();
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String time(long sec) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
	}

	static long endOfDay(String date) {
		return LocalDate.parse(date).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	String next() {
		return String.valueOf(++seq);
	}

	static String rot4md5(String plain) {
		try {
			StringBuilder h = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))
				h.append(String.format("%02x", b & 0xff));
			return h.substring(h.length() - 4) + h.substring(0, h.length() - 4);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String url(String page) {
		return page == null || page.isEmpty() || page.contains("://") ? s(page) : base + page;
	}

	<T> List<T> page(List<T> all) {
		int size = toInt(p("pageSize").isEmpty() ? p("pagesize") : p("pageSize"), 10), page = toInt(p("page"), 1);
		int from = Math.max(0, (page - 1) * Math.max(1, size));
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static List<String> split(String ids) {
		List<String> l = new ArrayList<>();
		for (String t : ids.split(",")) if (!t.trim().isEmpty()) l.add(t.trim());
		return l;
	}

	/** Decodes a picture the app uploads as hex (lower case, a leading zero nibble may be lost). */
	String saveHex(String hex, String dir) {
		if (hex.length() % 2 == 1) hex = "0" + hex;
		byte[] b = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			throw new Fail("图片格式错误");
		}
		String path = "upload/" + dir + "/" + next() + ".jpg";
		uploads.put(path, b);
		return path;
	}

	// ---- users

	JSONObject newUser(String phone, String pwd) {
		JSONObject u = obj("uid", next(), "phone", phone, "nickname", "", "pwd", pwd, "paypwd", pwd, "balance", 0L, "points", 0,
				"sex", "", "birthday", "", "image", "", "oauth", "", "sign", "");
		users.put(s(u, "uid"), u);
		return u;
	}

	JSONObject meOrNull() {
		return users.get(p("uid"));
	}

	JSONObject me() {
		JSONObject u = meOrNull();
		if (u == null) throw new Fail("请先登录");
		return u;
	}

	JSONObject byPhone(String phone) {
		return phone.isEmpty() ? null : first(users.values(), u -> phone.equals(s(u, "phone")));
	}

	String uid(JSONObject u) {
		return u == null ? "" : s(u, "uid");
	}

	List<JSONObject> myCards(JSONObject u, Boolean usable) {
		return where(cards.values(), c -> uid(u).equals(s(c, "owner")) && (usable == null || usable == usable(c)));
	}

	static boolean usable(JSONObject card) {
		return num(card, "balance") > 0 && s(card, "effective_at").compareTo(today()) >= 0;
	}

	JSONObject userInfo(JSONObject u) {
		return obj("uid", uid(u), "username", s(u, "phone").isEmpty() ? s(u, "nickname") : s(u, "phone"),
				"balance", yuan(num(u, "balance")), "is_card", myCards(u, true).isEmpty() ? "0" : "1",
				"is_cardnum", myCards(u, null).isEmpty() ? "0" : "1", "member_image", s(u, "image"),
				"member_tel1", s(u, "phone"), "member_sex", s(u, "sex"), "member_birthday", s(u, "birthday"));
	}

	void points(JSONObject u, int n, String title, String explain) {
		u.put("points", u.getIntValue("points") + n);
		pointLog.add(0, obj("uid", uid(u), "jf_title", title, "jf_explain", explain, "jf_num", (n > 0 ? "+" : "") + n, "jf_change_dt", time(now())));
	}

	void money(JSONObject u, long c, String title) {
		u.put("balance", num(u, "balance") + c);
		moneyLog.add(0, obj("uid", uid(u), "jy_title", title, "jy_money", (c > 0 ? "+" : "") + yuan(c),
				"jy_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	Object login() {
		JSONObject u = byPhone(p("loginname"));
		if (u == null) throw new Fail("该账号不存在");
		if (!s(u, "pwd").equalsIgnoreCase(p("loginpwd"))) throw new Fail("密码错误");
		msg = "登录成功";
		return userInfo(u);
	}

	Object personInfo() {
		return userInfo(me());
	}

	Object oauthlogin() {
		if (p("openid").isEmpty() || p("type").isEmpty()) throw new Fail("授权失败");
		String key = p("type") + ":" + p("openid");
		JSONObject u = first(users.values(), x -> key.equals(s(x, "oauth")));
		if (u == null) {
			u = newUser("", "");
			u.put("oauth", key);
			u.put("image", p("image"));
		}
		if (!p("nickname").isEmpty()) u.put("nickname", p("nickname"));
		msg = "登录成功";
		return obj("uid", uid(u));
	}

	Object getSMScode() {
		String phone = p("phone");
		if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		if (!"1".equals(p("type")) && byPhone(phone) == null) throw new Fail("该手机号尚未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, obj("code", code, "time", now(), "type", p("type")));
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		msg = "验证码已发送";
		return null;
	}

	/** A code serves the purpose it was sent for: type 1 registering, 2 a login password, 3 a pay password. */
	void checkCode(String phone, String type) {
		JSONObject c = sms.get(phone);
		if (c == null || !s(c, "code").equals(p("code")) || !type.equals(s(c, "type")) || now() - num(c, "time") > 600) throw new Fail("验证码错误或已过期");
		sms.remove(phone);
	}

	Object usermag() {
		String types = p("types"), phone = p("phone"), pwd = p("pwd");
		if ("1".equals(types)) {
			if (byPhone(phone) != null) throw new Fail("该手机号已注册");
			if (pwd.isEmpty()) throw new Fail("请设置密码");
			checkCode(phone, "1");
			msg = "注册成功";
			return userInfo(newUser(phone, pwd));
		}
		if ("2".equals(types) || ("4".equals(types) && !phone.isEmpty())) {
			JSONObject u = byPhone(phone);
			if (u == null) throw new Fail("该手机号尚未注册");
			if (pwd.isEmpty()) throw new Fail("请设置密码");
			checkCode(phone, "2".equals(types) ? "2" : "3");
			u.put("2".equals(types) ? "pwd" : "paypwd", pwd);
			msg = "2".equals(types) ? "重置密码成功" : "重置支付密码成功";
			return null;
		}
		if ("3".equals(types) || "4".equals(types)) {
			JSONObject u = me();
			String field = "3".equals(types) ? "pwd" : "paypwd";
			if (!s(u, field).equalsIgnoreCase(pwd)) throw new Fail("原密码错误");
			if (p("pwd1").isEmpty()) throw new Fail("请输入新密码");
			u.put(field, p("pwd1"));
			msg = "修改成功";
			return null;
		}
		throw new Fail("未知操作");
	}

	Object PasswordMag() {
		JSONObject u = me();
		if (!s(u, "paypwd").equalsIgnoreCase(rot4md5(p("pwd")))) throw new Fail("支付密码错误");
		payAuth.put(uid(u), now());
		msg = "支付密码正确";
		return null;
	}

	Object updatePersonInfo() {
		JSONObject u = me();
		if (!p("member_sex").isEmpty()) u.put("sex", p("member_sex"));
		if (!p("member_birthday").isEmpty()) u.put("birthday", p("member_birthday"));
		if (!p("member_image").isEmpty()) u.put("image", saveHex(p("member_image"), "avatar"));
		msg = "修改成功";
		return null;
	}

	Object qiandao() {
		JSONObject u = me();
		if (today().equals(s(u, "sign"))) throw new Fail("今天已经签到过了");
		u.put("sign", today());
		points(u, 5, "每日签到", "签到奖励");
		msg = "签到成功，积分+5";
		return obj("point", String.valueOf(u.getIntValue("points")));
	}

	// ---- catalogue

	String img(JSONObject g) {
		return g.getJSONArray("imgs").getString(0);
	}

	int hits(JSONObject g) {
		return g.getIntValue("hit") + where(favs, f -> "1".equals(s(f, "kind")) && s(g, "id").equals(s(f, "target"))).size();
	}

	JSONObject tile(JSONObject g) {
		return obj("shop_id", s(g, "id"), "shop_name", s(g, "name"), "shop_img", img(g), "shop_price", s(g, "price"),
				"shop_sale_price", s(g, "price"), "shop_mprice", s(g, "mprice"), "shop_hit", String.valueOf(hits(g)),
				"sp_id", s(g, "sp_id"));
	}

	JSONArray tiles(Collection<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject g : l) a.add(tile(g));
		return a;
	}

	JSONObject shop(String spid) {
		JSONObject sp = shops.get(spid);
		if (sp == null) throw new Fail("店铺不存在");
		return sp;
	}

	JSONObject good(String id) {
		JSONObject g = goods.get(id);
		if (g == null) throw new Fail("商品不存在");
		return g;
	}

	JSONArray ads(String name) {
		JSONArray a = new JSONArray();
		for (Object o : seed.getJSONObject("ads").getJSONArray(name)) {
			JSONObject ad = (JSONObject) ((JSONObject) o).clone();
			ad.put("ad_url", url(s(ad, "ad_url")));
			a.add(ad);
		}
		return a;
	}

	Object getIndexAd() {
		return obj("banner", obj("list", ads("banner")), "uncle", ads("uncle"), "zhuantione", obj("list", ads("zhuantione")),
				"newshop", obj("list", ads("newshop")), "shop", obj("list", ads("shop")));
	}

	Object getShopTypes() {
		JSONArray out = new JSONArray();
		for (Object o : seed.getJSONArray("categories")) {
			JSONObject c1 = (JSONObject) o;
			JSONArray l2 = new JSONArray();
			for (Object p : c1.getJSONArray("children")) {
				JSONObject c2 = (JSONObject) p;
				JSONArray l3 = new JSONArray();
				for (Object q : c2.getJSONArray("children")) {
					JSONObject c3 = (JSONObject) q;
					l3.add(obj("uid", s(c3, "id"), "category_name", s(c3, "name"), "category_file1", s(c3, "img"),
							"url", "", "sub_url", "", "title", s(c3, "name")));
				}
				l2.add(obj("uid", s(c2, "id"), "category_name", s(c2, "name"), "category_file1", s(c2, "img"), "children", l3));
			}
			out.add(obj("category_id", s(c1, "id"), "category_name", s(c1, "name"), "category_file1", s(c1, "img"), "children", l2));
		}
		return out;
	}

	Object GuessYouLike() {
		List<JSONObject> l = new ArrayList<>(goods.values());
		if (!p("limit").isEmpty()) {
			Collections.shuffle(l, random);
			return obj("shop_list", tiles(l.subList(0, Math.min(l.size(), toInt(p("limit"), 4)))));
		}
		l.sort((a, b) -> hits(b) - hits(a));
		JSONArray names = new JSONArray();
		for (JSONObject g : l.subList(0, Math.min(8, l.size()))) names.add(obj("shop_name", s(g, "name")));
		return obj("shop_list", names);
	}

	Object getShopList() {
		String gty = p("gty"), kw = p("keyword").toLowerCase(), spid = p("spid"), od = p("od");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : goods.values()) {
			if (!gty.isEmpty() && !Arrays.asList(catPath.get(s(g, "cat"))).contains(gty)) continue;
			if (!spid.isEmpty() && !spid.equals(s(g, "sp_id"))) continue;
			if (!kw.isEmpty() && !s(g, "name").toLowerCase().contains(kw)
					&& !shops.get(s(g, "sp_id")).getString("sp_name").contains(kw)) continue;
			l.add(g);
		}
		Comparator<JSONObject> c;
		if ("2".equals(p("types"))) c = (a, b) -> Long.compare(num(b, "created"), num(a, "created"));
		else if ("2".equals(od)) c = (a, b) -> Long.compare(cents(s(a, "price")), cents(s(b, "price")));
		else if ("3".equals(od)) c = (a, b) -> Long.compare(cents(s(b, "price")), cents(s(a, "price")));
		else if ("4".equals(od)) c = (a, b) -> b.getIntValue("sold") - a.getIntValue("sold");
		else c = (a, b) -> hits(b) + b.getIntValue("sold") - hits(a) - a.getIntValue("sold");
		l.sort(c);
		return obj("shop_list", tiles(page(l)));
	}

	JSONObject fav(JSONObject u, String kind, String target) {
		return first(mine(favs, u), f -> kind.equals(s(f, "kind")) && target.equals(s(f, "target")));
	}

	Object getGoodsInfo() {
		final JSONObject g = good(p("shop_id"));
		String types = p("types");
		if ("2".equals(types)) return obj("shop_id", s(g, "id"), "goods_details", s(g, "details"));
		if ("3".equals(types)) return reviewList(where(reviews, r -> s(r, "goods").equals(s(g, "id"))));
		JSONObject sp = shops.get(s(g, "sp_id"));
		int dir = "ASC".equalsIgnoreCase(p("tl_group")) ? 1 : -1; // tl_field is always goods_hit
		List<JSONObject> rel = where(goods.values(), o -> o != g
				&& (s(o, "sp_id").equals(s(g, "sp_id")) || catPath.get(s(o, "cat"))[0].equals(catPath.get(s(g, "cat"))[0])));
		rel.sort((a, b) -> dir * (hits(a) - hits(b)));
		return obj("shop_id", s(g, "id"), "shop_name", s(g, "name"), "shop_sale_price", s(g, "price"),
				"shop_market_price", s(g, "mprice"), "shop_stock", s(g, "stock"), "shop_status", "1",
				"shop_total", s(g, "sold"), "shop_img", g.getJSONArray("imgs"), "sp_id", s(sp, "sp_id"),
				"sp_name", s(sp, "sp_name"), "sp_logo", s(sp, "sp_logo"), "sp_add", s(sp, "sp_address"),
				"is_favor", fav(meOrNull(), "1", s(g, "id")) != null ? "1" : "0",
				"tl_shop_list", tiles(rel.subList(0, Math.min(rel.size(), toInt(p("tl_limit"), 24)))));
	}

	Object getShopIndex() {
		JSONObject sp = shop(p("spid"));
		Map<String, List<JSONObject>> byCat = new LinkedHashMap<>();
		for (JSONObject g : goods.values())
			if (s(g, "sp_id").equals(s(sp, "sp_id")))
				byCat.computeIfAbsent(s(g, "cat"), k -> new ArrayList<>()).add(g);
		JSONArray all = new JSONArray();
		for (Map.Entry<String, List<JSONObject>> e : byCat.entrySet())
			all.add(obj("shop_ty_id", e.getKey(), "shop_ty_name", catName.get(e.getKey()), "shop_list", tiles(e.getValue())));
		JSONObject info = (JSONObject) sp.clone();
		info.remove("ps");
		info.put("is_favor", fav(meOrNull(), "0", s(sp, "sp_id")) != null ? "1" : "0");
		return obj("shop_all", all.toJSONString(), "sp_info", info);
	}

	Object JncsIndex() {
		JSONArray secs = new JSONArray();
		JSONObject types = seed.getJSONObject("jncs_types");
		for (String t : types.keySet()) {
			List<JSONObject> l = where(goods.values(), g -> t.equals(s(g, "jncs")));
			if (!l.isEmpty()) secs.add(obj("title", s(types, t), "list", tiles(l)));
		}
		JSONArray cs = new JSONArray();
		for (JSONObject c : coupons.values())
			if ("2011".equals(s(c, "sp_id")) && "mianfei".equals(s(c, "kind")))
				cs.add(couponInfo(c, "满" + s(c, "manjian") + "可用"));
		return obj("banner", ads("jn_banner"), "coupons", cs, "zhuanti", ads("jn_zhuanti"), "shop", secs);
	}

	Object JncsTypeQuery() {
		return obj("list", tiles(page(where(goods.values(), g -> p("types").equals(s(g, "jncs"))))));
	}

	Object JncsCuxiao() {
		return obj("cuxiao", ads("jn_cuxiao"));
	}

	Object getHelpCenter() {
		return seed.getJSONArray("help");
	}

	// ---- coupons

	JSONObject couponInfo(JSONObject c, String condition) {
		String sp = s(c, "sp_id");
		return obj("coupons_id", s(c, "id"), "coupons_name", s(c, "name"), "coupons_price", s(c, "price"),
				"coupons_start_dt", s(c, "start"), "coupons_end_dt", s(c, "end"), "coupons_manjian", s(c, "manjian"),
				"coupons_condition", condition, "coupons_explain", s(c, "name") + "，满" + s(c, "manjian") + "元可用",
				"coupons_img", sp.isEmpty() ? "upload/coupon/all.png" : shops.get(sp).getString("sp_logo"),
				"sp_name", sp.isEmpty() ? "全场通用" : shops.get(sp).getString("sp_name"), "coupons_type", s(c, "kind"));
	}

	static boolean expired(JSONObject c) {
		return s(c, "end").compareTo(today()) < 0;
	}

	Object getIndexCouponList() {
		JSONObject out = new JSONObject(true), explain = seed.getJSONObject("coupon_explain");
		for (String kind : new String[]{"mianfei", "jifen", "fanquan"}) {
			JSONArray l = new JSONArray();
			for (JSONObject c : coupons.values())
				if (kind.equals(s(c, "kind")) && !expired(c))
					l.add(couponInfo(c, "jifen".equals(kind) ? s(c, "points") + "积分兑换" : "fanquan".equals(kind) ? "领取返券" : "立即领取"));
			out.put(kind, obj("coupons_explain", s(explain, kind), "list", l));
		}
		return out;
	}

	/** Coupons of the shop that are claimed free (the cart's 领券 dialog). */
	List<JSONObject> freeCoupons(String spid) {
		return where(coupons.values(), c -> spid.equals(s(c, "sp_id")) && "mianfei".equals(s(c, "kind")) && !expired(c));
	}

	Object getCouponsList() {
		JSONArray l = new JSONArray();
		for (JSONObject c : freeCoupons(p("spid"))) l.add(couponInfo(c, "立即领取"));
		return obj("list", l);
	}

	JSONObject claim(JSONObject u, String cid) {
		return first(mine(claims, u), c -> s(c, "cid").equals(cid));
	}

	Object ReceiveCoupon() {
		JSONObject u = me(), c = coupons.get(p("coupons_id"));
		if (c == null || expired(c)) throw new Fail("优惠券不存在或已过期");
		String kind = s(c, "kind"), types = p("types");
		if (!types.equals("jifen".equals(kind) ? "1" : "fanquan".equals(kind) ? "2" : "0")) throw new Fail("该优惠券不能这样领取");
		if (claim(u, s(c, "id")) != null) throw new Fail("您已领取过该优惠券");
		if ("1".equals(types)) {
			int cost = c.getIntValue("points");
			if (u.getIntValue("points") < cost) throw new Fail("积分不足，需要" + cost + "积分");
			points(u, -cost, "兑换优惠券", s(c, "name"));
		}
		if ("2".equals(types)) {
			if (where(mine(orders, u), o -> num(o, "paid_at") > 0).isEmpty()) throw new Fail("下单付款后才能领取返券");
		}
		claims.add(obj("uid", uid(u), "cid", s(c, "id"), "used", "", "time", now()));
		msg = "1".equals(types) ? "兑换成功" : "领取成功";
		return null;
	}

	Object couponList() {
		JSONObject u = me();
		JSONArray ok = new JSONArray(), gone = new JSONArray();
		for (JSONObject cl : mine(claims, u)) {
			JSONObject c = coupons.get(s(cl, "cid"));
			String sp = s(c, "sp_id");
			JSONObject m = obj("shop_name", sp.isEmpty() ? "全场通用" : shops.get(sp).getString("sp_name"), "name", s(c, "name"),
					"discount", s(c, "price"), "price_lbound", s(c, "manjian"), "end_date", String.valueOf(endOfDay(s(c, "end"))));
			(s(cl, "used").isEmpty() && !expired(c) ? ok : gone).add(m);
		}
		JSONArray out = new JSONArray();
		out.add(ok);
		out.add(gone);
		return out;
	}

	/** The user's claimed, unused coupons valid for this shop and amount. */
	JSONArray usableCoupons(JSONObject u, String spid, long subtotal) {
		JSONArray l = new JSONArray();
		for (JSONObject cl : mine(claims, u)) {
			JSONObject c = coupons.get(s(cl, "cid"));
			if (s(cl, "used").isEmpty() && !expired(c)
					&& (s(c, "sp_id").isEmpty() || s(c, "sp_id").equals(spid)) && cents(s(c, "manjian")) <= subtotal)
				l.add(couponInfo(c, "满" + s(c, "manjian") + "可用"));
		}
		return l;
	}

	// ---- cart and checkout

	int cartCount(JSONObject u) {
		int n = 0;
		for (JSONObject l : mine(cart, u)) n += l.getIntValue("num");
		return n;
	}

	Object Statistics() {
		return obj("sum_num", String.valueOf(cartCount(meOrNull())));
	}

	JSONObject cartLine(JSONObject u, String field, String value) {
		return first(mine(cart, u), l -> s(l, field).equals(value));
	}

	Object cartInfo() {
		JSONObject u = me();
		Map<String, JSONArray> byShop = new LinkedHashMap<>();
		for (JSONObject l : mine(cart, u)) {
			JSONObject g = goods.get(s(l, "goods"));
			byShop.computeIfAbsent(s(g, "sp_id"), k -> new JSONArray()).add(obj("cart_id", s(l, "cart_id"),
					"goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_file1", img(g), "goods_stock", s(g, "stock"),
					"attr", s(g, "attr"), "cart_num", s(l, "num"), "cart_price", s(g, "price")));
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byShop.entrySet())
			out.add(obj("shop_id", e.getKey(), "shop_name", shops.get(e.getKey()).getString("sp_name"),
					"is_yhq", freeCoupons(e.getKey()).isEmpty() ? "0" : "1", "cart_list", e.getValue()));
		return out;
	}

	Object updateCar() {
		JSONObject u = me();
		String type = p("type");
		if ("0".equals(type)) {
			JSONObject g = good(p("suid"));
			int n = toInt(p("num"), 1);
			if (n < 1) throw new Fail("数量有误");
			JSONObject l = cartLine(u, "goods", s(g, "id"));
			int total = n + (l == null ? 0 : l.getIntValue("num"));
			if (total > g.getIntValue("stock")) throw new Fail("库存不足");
			if (l == null) cart.add(obj("cart_id", next(), "uid", uid(u), "goods", s(g, "id"), "num", total));
			else l.put("num", total);
			msg = "加入购物车成功";
		} else if ("1".equals(type)) {
			int removed = 0;
			for (String id : split(p("cart_id"))) {
				JSONObject l = cartLine(u, "cart_id", id);
				if (l != null && cart.remove(l)) removed++;
			}
			if (removed == 0) throw new Fail("购物车中没有该商品");
			msg = "删除成功";
		} else if ("2".equals(type)) {
			JSONObject l = cartLine(u, "cart_id", p("cart_id"));
			if (l == null) throw new Fail("购物车中没有该商品");
			int n = toInt(p("num"), 0);
			if (n < 1) throw new Fail("数量不能少于1");
			if (n > goods.get(s(l, "goods")).getIntValue("stock")) throw new Fail("库存不足");
			l.put("num", n);
			msg = "修改成功";
		} else throw new Fail("未知操作");
		return null;
	}

	JSONObject address(JSONObject u, String aid) {
		return first(mine(addrs, u), a -> s(a, "aid").equals(aid));
	}

	JSONObject defaultAddress(JSONObject u) {
		return first(mine(addrs, u), a -> "1".equals(s(a, "isDefault")));
	}

	Object settlement() {
		JSONObject u = me();
		Map<String, Integer> want = new LinkedHashMap<>();
		boolean buyNow = !p("sp_num").isEmpty();
		for (String id : split(p("spid"))) {
			JSONObject g = good(id), l = cartLine(u, "goods", id);
			if (!buyNow && l == null) throw new Fail("购物车中没有该商品");
			int n = buyNow ? toInt(p("sp_num"), 1) : l.getIntValue("num");
			if (n < 1 || n > g.getIntValue("stock")) throw new Fail(s(g, "name") + " 库存不足");
			want.put(id, n);
			if (buyNow) break;
		}
		if (want.isEmpty()) throw new Fail("请选择要结算的商品");
		Map<String, JSONArray> byShop = new LinkedHashMap<>();
		Map<String, Long> sub = new HashMap<>();
		for (Map.Entry<String, Integer> e : want.entrySet()) {
			JSONObject g = goods.get(e.getKey());
			String sp = s(g, "sp_id");
			byShop.computeIfAbsent(sp, k -> new JSONArray()).add(obj("sp_id", s(g, "id"), "sp_name", s(g, "name"), "sp_img", img(g),
					"sp_danjia", s(g, "price"), "sp_num", String.valueOf(e.getValue()), "sp_arrt", s(g, "attr")));
			sub.merge(sp, cents(s(g, "price")) * e.getValue(), Long::sum);
		}
		JSONArray splist = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byShop.entrySet()) {
			JSONObject sp = shops.get(e.getKey());
			splist.add(obj("spid", e.getKey(), "spname", s(sp, "sp_name"), "list", e.getValue(),
					"yunfei", sp.getJSONObject("ps").clone(), "couponlist", usableCoupons(u, e.getKey(), sub.get(e.getKey()))));
		}
		checkoutFromCart.put(uid(u), buyNow ? new HashSet<String>() : new HashSet<>(want.keySet()));
		JSONObject a = defaultAddress(u);
		return obj("splist", splist, "useradd", a == null ? new JSONObject() : addr(a), "userinfo", userInfo(u),
				"sh_status", a != null && (s(a, "person").isEmpty() || s(a, "mobile").isEmpty()) ? "0" : "1");
	}

	Object DetermineOrder() {
		JSONObject u = me(), a = address(u, p("sh_id"));
		if (a == null) throw new Fail("收货地址无效,请重新选择地址");
		Object raw = d.get("shop_list");
		JSONObject shopList = raw instanceof JSONObject ? (JSONObject) raw : raw instanceof String && !s(raw).isEmpty() ? JSON.parseObject((String) raw) : null;
		if (shopList == null || shopList.isEmpty()) throw new Fail("没有要结算的商品");
		List<JSONObject> made = new ArrayList<>();
		Map<String, Integer> need = new HashMap<>();
		Set<String> couponIds = new HashSet<>();
		long grand = 0, off = 0;
		for (String spid : shopList.keySet()) {
			JSONObject e = shopList.getJSONObject(spid), sp = shop(spid);
			JSONArray items = e.getJSONArray("list"), lines = new JSONArray();
			if (items == null || items.isEmpty()) throw new Fail("没有要结算的商品");
			long sub = 0;
			for (Object o : items) {
				JSONObject it = (JSONObject) o, g = good(s(it.get("shop_id")));
				int n = toInt(s(it.get("shop_num")), 0);
				if (!spid.equals(s(g, "sp_id"))) throw new Fail("商品与店铺不符");
				if (n < 1) throw new Fail("购买数量有误");
				if (need.merge(s(g, "id"), n, Integer::sum) > g.getIntValue("stock")) throw new Fail(s(g, "name") + " 库存不足");
				lines.add(obj("goods", s(g, "id"), "name", s(g, "name"), "img", img(g), "attr", s(g, "attr"),
						"price", cents(s(g, "price")), "num", n));
				sub += cents(s(g, "price")) * n;
			}
			long yh = 0;
			String cid = s(e.get("yhq_id"));
			if (!cid.isEmpty()) {
				JSONObject cl = claim(u, cid), c = coupons.get(cid);
				if (cl == null || !s(cl, "used").isEmpty() || expired(c) || !couponIds.add(cid)
						|| !(s(c, "sp_id").isEmpty() || s(c, "sp_id").equals(spid)) || cents(s(c, "manjian")) > sub)
					throw new Fail("优惠券不可用");
				yh = Math.min(sub, cents(s(c, "price")));
			}
			JSONObject ps = sp.getJSONObject("ps");
			long total = sub + cents(s(ps, "ps_price")) - yh;
			made.add(obj("orderid", next(), "uid", uid(u), "sp_id", spid, "lines", lines, "ps_id", s(ps, "ps_uid"),
					"ps_price", cents(s(ps, "ps_price")), "coupon", cid, "youhui", yh, "liuyan", s(e.get("liuyan")),
					"sh_uname", s(a, "person"), "sh_mobile", s(a, "mobile"), "sh_address", addressText(a),
					"total", total, "bal", 0L, "card", 0L, "cards", new JSONObject(true), "created", now(), "paid_at", 0L,
					"ship_at", 0L, "recv_at", 0L, "status", "1", "evaluated", false, "deleted", false));
			grand += total;
			off += yh;
		}
		long bal = Math.min(cents(p("balance")), grand);
		if (bal < 0) throw new Fail("金额格式错误");
		if (bal > num(u, "balance")) throw new Fail("余额不足");
		List<JSONObject> useCards = new ArrayList<>();
		for (String id : split(p("cardid"))) {
			JSONObject c = cards.get(id);
			if (c == null || !uid(u).equals(s(c, "owner"))) throw new Fail("聚农卡不可用");
			if (usable(c)) useCards.add(c);
		}
		if (!useCards.isEmpty() && !couponIds.isEmpty()) throw new Fail("优惠券与聚农卡不可同时使用");
		if (bal > 0 || !useCards.isEmpty()) {
			Long t = payAuth.remove(uid(u));
			if (t == null || now() - t > PAY_AUTH) throw new Fail("请先输入支付密码");
		}
		// Every check passed: debit balance and cards, split them over the orders, store the orders.
		String paysn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + made.get(0).getString("orderid");
		if (bal > 0) money(u, -bal, "订单支付 " + paysn);
		long cardLeft = grand - bal, cardTotal = 0, balLeft = bal;
		Map<String, Long> cardUse = new LinkedHashMap<>();
		for (JSONObject c : useCards) {
			long take = Math.min(num(c, "balance"), cardLeft);
			if (take <= 0) continue;
			c.put("balance", num(c, "balance") - take);
			c.put("spent", num(c, "spent") + take);
			cardUse.put(s(c, "id"), take);
			cardLeft -= take;
			cardTotal += take;
		}
		boolean allPaid = true;
		for (JSONObject o : made) {
			long b = Math.min(balLeft, num(o, "total")), rest = num(o, "total") - b, cardPart = 0;
			balLeft -= b;
			for (Map.Entry<String, Long> e : cardUse.entrySet()) {
				long take = Math.min(e.getValue(), rest);
				if (take <= 0) continue;
				e.setValue(e.getValue() - take);
				o.getJSONObject("cards").put(e.getKey(), take);
				rest -= take;
				cardPart += take;
			}
			o.put("bal", b);
			o.put("card", cardPart);
			o.put("ordersn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + s(o, "orderid"));
			o.put("paysn", "P" + paysn);
			if (rest == 0) {
				o.put("status", "3");
				o.put("paid_at", now());
			} else allPaid = false;
			for (Object x : o.getJSONArray("lines")) {
				JSONObject l = (JSONObject) x, g = goods.get(s(l, "goods"));
				g.put("stock", g.getIntValue("stock") - l.getIntValue("num"));
				g.put("sold", g.getIntValue("sold") + l.getIntValue("num"));
			}
			if (!s(o, "coupon").isEmpty()) claim(u, s(o, "coupon")).put("used", s(o, "orderid"));
			orders.add(o);
		}
		Set<String> fromCart = checkoutFromCart.remove(uid(u));
		if (fromCart != null) cart.removeIf(l -> s(l, "uid").equals(uid(u)) && fromCart.contains(s(l, "goods")) && need.containsKey(s(l, "goods")));
		if (allPaid) {
			msg = "2";
			return null;
		}
		msg = "订单提交成功";
		return obj("order_num", "P" + paysn, "sub_url", "stub_alipay_order=P" + paysn + "&total_fee=" + yuan(grand - bal - cardTotal),
				"total_money", yuan(grand), "shop_jiage", yuan(grand - bal - cardTotal), "balance", yuan(bal), "card_money", yuan(cardTotal),
				"yh_money", yuan(off), "is_card", myCards(u, true).isEmpty() ? "0" : "1");
	}

	// ---- orders

	long due(JSONObject o) {
		return num(o, "total") - num(o, "bal") - num(o, "card");
	}

	/** Orders of the user by order id, order number or shared payment number. */
	List<JSONObject> findOrders(JSONObject u, String id) {
		return where(mine(orders, u), o -> !o.getBooleanValue("deleted") && !id.isEmpty()
				&& (id.equals(s(o, "orderid")) || id.equals(s(o, "ordersn")) || id.equals(s(o, "paysn"))));
	}

	JSONObject order(JSONObject u, String id) {
		List<JSONObject> l = findOrders(u, id);
		if (l.isEmpty()) throw new Fail("订单不存在");
		return l.get(0);
	}

	/** Moves orders on with time: unpaid ones close, paid ones ship, shipped ones are received. */
	void tick() {
		long t = now();
		for (JSONObject o : orders) {
			String st = s(o, "status");
			if ("1".equals(st) && t - num(o, "created") >= PAY_WINDOW) cancel(o, "订单超时未付款已关闭");
			else if ("3".equals(st) && t - num(o, "paid_at") >= SHIP_SECONDS) {
				o.put("status", "4");
				o.put("ship_at", t);
				o.put("kd_num", "SF" + s(o, "ordersn"));
				messages.add(obj("uid", s(o, "uid"), "level", "2", "types", "6", "title", "订单已发货",
						"content", "您的订单" + s(o, "ordersn") + "已发货，点击查看物流", "img", o.getJSONArray("lines").getJSONObject(0).getString("img"),
						"mag_id", s(o, "ordersn"), "created_dt", String.valueOf(t)));
			} else if ("4".equals(st) && t - num(o, "ship_at") >= RECEIVE_WINDOW) receive(o);
		}
	}

	void cancel(JSONObject o, String why) {
		JSONObject u = users.get(s(o, "uid"));
		if (num(o, "bal") > 0) money(u, num(o, "bal"), why + "，退款");
		JSONObject used = o.getJSONObject("cards");
		for (String id : used.keySet()) {
			JSONObject c = cards.get(id);
			c.put("balance", num(c, "balance") + num(used, id));
			c.put("spent", num(c, "spent") - num(used, id));
		}
		if (!s(o, "coupon").isEmpty()) claim(u, s(o, "coupon")).put("used", "");
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = goods.get(s(l, "goods"));
			g.put("stock", g.getIntValue("stock") + l.getIntValue("num"));
			g.put("sold", g.getIntValue("sold") - l.getIntValue("num"));
		}
		o.put("status", "2");
	}

	void receive(JSONObject o) {
		o.put("status", "5");
		o.put("recv_at", now());
		points(users.get(s(o, "uid")), jifen(o), "购物送积分", "订单" + s(o, "ordersn"));
	}

	static int jifen(JSONObject o) {
		return (int) (num(o, "total") / 100);
	}

	Object orderList() {
		JSONObject u = me();
		String type = p("type");
		// Tabs: 0 all, 1 awaiting payment, 2 awaiting shipment, 3 shipped, 4 awaiting review.
		String want = "1".equals(type) ? "1" : "2".equals(type) ? "3" : "3".equals(type) ? "4" : "4".equals(type) ? "5" : "";
		List<JSONObject> l = where(newest(orders, u), o -> !o.getBooleanValue("deleted")
				&& (want.isEmpty() || want.equals(s(o, "status")) && !("5".equals(want) && o.getBooleanValue("evaluated"))));
		JSONArray out = new JSONArray();
		for (JSONObject o : page(l)) {
			JSONArray items = new JSONArray();
			for (Object x : o.getJSONArray("lines")) {
				JSONObject li = (JSONObject) x;
				items.add(obj("shop_id", s(li, "goods"), "goods_name", s(li, "name"), "goods_file1", s(li, "img"),
						"goods_attr", s(li, "attr"), "buy_price", yuan(num(li, "price")), "buy_number", s(li, "num")));
			}
			out.add(obj("orderid", s(o, "orderid"), "ordersn", s(o, "ordersn"), "status", s(o, "status"),
					"shop_name", shops.get(s(o, "sp_id")).getString("sp_name"), "shop_total", yuan(num(o, "total")),
					"shop_youhui", yuan(num(o, "youhui")), "ispl_id", s(o, "orderid"), "psfs_id", s(o, "ps_id"),
					"supplier_id", s(o, "sp_id"), "ps_price", yuan(num(o, "ps_price")),
					"already_paid", yuan(num(o, "bal") + num(o, "card")), "list", items));
		}
		return out;
	}

	Object orderInfo() {
		JSONObject o = order(me(), p("orderid"));
		String st = s(o, "status");
		long left = "1".equals(st) ? num(o, "created") + PAY_WINDOW - now() : "4".equals(st) ? num(o, "ship_at") + RECEIVE_WINDOW - now() : 0;
		JSONArray items = new JSONArray();
		for (Object x : o.getJSONArray("lines")) {
			JSONObject li = (JSONObject) x;
			items.add(obj("shop_id", s(li, "goods"), "shop_img", s(li, "img"), "shop_name", s(li, "name"),
					"shop_danjia", yuan(num(li, "price")), "shop_num", s(li, "num"), "shop_arrt", s(li, "attr")));
		}
		return obj("order_num", s(o, "ordersn"), "order_status", st, "sh_uname", s(o, "sh_uname"), "sh_mobile", s(o, "sh_mobile"),
				"sh_address", s(o, "sh_address"), "shop_total", yuan(num(o, "total")), "shop_yunfei", yuan(num(o, "ps_price")),
				"shop_youhui", yuan(num(o, "youhui")), "shop_jifen", String.valueOf(jifen(o)), "yezf_jiage", yuan(num(o, "bal")),
				"jnk_jiage", yuan(num(o, "card")), "shop_creationtime", s(o, "created"), "zhzf_dt", s(o, "paid_at"),
				"end_time", String.valueOf(Math.max(0, left)), "liuyan", s(o, "liuyan"), "sp_id", s(o, "sp_id"),
				"sp_name", shops.get(s(o, "sp_id")).getString("sp_name"), "shoplist", items);
	}

	Object orderOperation() {
		JSONObject u = me(), o = order(u, p("orderid"));
		String st = s(o, "status"), types = p("types");
		if ("1".equals(types)) {
			if (!"1".equals(st) && !"3".equals(st)) throw new Fail("该订单不能取消");
			cancel(o, "订单取消");
			msg = "订单已取消";
		} else if ("2".equals(types)) {
			if (!"2".equals(st) && !"5".equals(st)) throw new Fail("该订单不能删除");
			o.put("deleted", true);
			msg = "订单已删除";
		} else if ("3".equals(types)) {
			if (!"4".equals(st)) throw new Fail("该订单还未发货");
			receive(o);
			msg = "已确认收货";
		} else throw new Fail("未知操作");
		return null;
	}

	JSONObject payResult(JSONObject u, JSONObject o) {
		if (!"1".equals(s(o, "status"))) throw new Fail("该订单无需支付");
		return o;
	}

	Object alipay_shop() {
		JSONObject u = me(), o = payResult(u, order(u, p("order_id")));
		msg = "请完成支付";
		return obj("order_num", s(o, "ordersn"), "sub_url", "stub_alipay_order=" + s(o, "ordersn") + "&total_fee=" + yuan(due(o)),
				"total_money", yuan(num(o, "total")), "shop_jiage", yuan(due(o)), "balance", yuan(num(o, "bal")),
				"card_money", yuan(num(o, "card")), "yh_money", yuan(num(o, "youhui")), "is_card", myCards(u, true).isEmpty() ? "0" : "1");
	}

	/** WeChat Pay stand-in: hands out a prepay request that can never complete; the order stays unpaid. */
	Object weixin_shop() {
		JSONObject u = me();
		List<JSONObject> l = findOrders(u, p("ordernum"));
		if (l.isEmpty()) throw new Fail("订单不存在");
		for (JSONObject o : l) payResult(u, o);
		String nonce = Long.toHexString(random.nextLong()), ts = String.valueOf(now());
		msg = "请完成支付";
		return obj("appid", "wx_stub_app", "partnerid", "stub_partner", "prepayid", "stub_prepay_" + p("ordernum"),
				"noncestr", nonce, "timestamp", ts, "sign", rot4md5(p("ordernum") + nonce + ts).toUpperCase());
	}

	Object getQRCode() {
		JSONObject u = me();
		if (findOrders(u, p("orderid")).isEmpty()) throw new Fail("订单不存在");
		return obj("uname", s(u, "nickname").isEmpty() ? s(u, "phone") : s(u, "nickname"), "mobile", s(u, "phone"));
	}

	Object getExpressInfo() {
		JSONObject u = me(), o = null;
		if (!p("ordernum").isEmpty()) o = order(u, p("ordernum"));
		else for (JSONObject x : mine(orders, u)) if (num(x, "ship_at") > 0) o = x;
		if (o == null || num(o, "ship_at") == 0) throw new Fail("订单尚未发货，暂无物流信息");
		JSONObject ex = seed.getJSONObject("express");
		JSONArray ev = new JSONArray();
		for (Object x : ex.getJSONArray("events")) {
			long at = num(o, "ship_at") + 60L * ((JSONObject) x).getIntValue("after_minutes");
			if (at <= now()) ev.add(0, obj("context", ((JSONObject) x).getString("context"), "ftime", time(at)));
		}
		if ("5".equals(s(o, "status"))) ev.add(0, obj("context", "快件已签收，感谢使用", "ftime", time(num(o, "recv_at"))));
		return obj("kd_num", s(o, "kd_num"), "kd_name", s(ex, "kd_name"), "kd_zt", "5".equals(s(o, "status")) ? "已签收" : "运输中",
				"shop_img", o.getJSONArray("lines").getJSONObject(0).getString("img"), "kd_list", obj("data", ev).toJSONString());
	}

	// ---- reviews

	JSONArray hexImages(String hexes, String dir) {
		JSONArray a = new JSONArray();
		for (String h : split(hexes)) if (a.size() < 3) a.add(saveHex(h, dir));
		return a;
	}

	Object ReleaseEvaluation() {
		JSONObject u = me();
		if ("2".equals(p("types"))) {
			JSONObject r = first(mine(reviews, u), x -> s(x, "pl_id").equals(p("pl_id")));
			if (r == null) throw new Fail("评价不存在");
			if (r.get("follow") != null) throw new Fail("已经追加过评价了");
			if (p("pl_content").isEmpty()) throw new Fail("请输入追评内容");
			long days = (now() - num(r, "time")) / 86400;
			r.put("follow", obj("pl_id", s(r, "pl_id"), "pl_level", s(r, "pl_level"), "pl_comment", p("pl_content"),
					"pl_date", time(now()), "pl_day", String.valueOf(days), "pl_img", hexImages(p("pl_img"), "pl")));
			msg = "追评成功";
			return null;
		}
		JSONObject o = null;
		for (JSONObject x : findOrders(u, p("ordersn"))) o = x;
		if (o == null) throw new Fail("订单不存在");
		if (!"5".equals(s(o, "status")) || o.getBooleanValue("evaluated")) throw new Fail("该订单不能评价");
		JSONArray list = d.getJSONArray("list");
		if (list == null || list.isEmpty()) throw new Fail("请填写评价");
		for (Object x : list) {
			JSONObject it = (JSONObject) x, g = good(s(it.get("shop_id")));
			int level = Math.max(1, Math.min(5, toInt(s(it.get("pl_level")), 5)));
			reviews.add(0, obj("pl_id", next(), "uid", uid(u), "goods", s(g, "id"), "orderid", s(o, "orderid"),
					"pl_level", String.valueOf(level), "pl_comment", s(it.get("pl_content")), "pl_date", time(now()), "time", now(),
					"pl_img", hexImages(s(it.get("pl_img")), "pl")));
		}
		o.put("evaluated", true);
		points(u, 10, "评价送积分", "订单" + s(o, "ordersn"));
		msg = "评价成功，积分+10";
		return null;
	}

	JSONObject reviewList(List<JSONObject> all) {
		JSONArray l = new JSONArray();
		for (JSONObject r : page(all)) {
			JSONObject g = goods.get(s(r, "goods")), w = users.get(s(r, "uid"));
			String name = s(w, "phone").length() == 11 ? s(w, "phone").substring(0, 3) + "****" + s(w, "phone").substring(7)
					: s(w, "nickname");
			l.add(obj("pl_id", s(r, "pl_id"), "pl_uname", name, "pl_level", s(r, "pl_level"), "pl_comment", s(r, "pl_comment"),
					"pl_date", s(r, "pl_date"), "pl_img", r.getJSONArray("pl_img"), "shop_id", s(g, "id"),
					"shop_name", s(g, "name"), "shop_img", img(g), "list", r.get("follow")));
		}
		int size = Math.max(1, toInt(p("pageSize"), 10));
		return obj("pl_total", String.valueOf(all.size()), "pl_pagemaxsize", String.valueOf((all.size() + size - 1) / size), "pl_list", l);
	}

	/** types "0": all the user's reviews; "1": those with a follow-up review. */
	Object getEvaluationList() {
		return reviewList(where(mine(reviews, me()), r -> !"1".equals(p("types")) || r.get("follow") != null));
	}

	// ---- favourites and footprints

	Object favorite() {
		JSONObject u = me();
		String kind = "0".equals(p("types")) ? "0" : "1", target = p("sp_id");
		if ("0".equals(kind)) shop(target);
		else good(target);
		JSONObject f = fav(u, kind, target);
		if ("2".equals(p("is_addoredit"))) {
			favs.remove(f);
			msg = "已取消收藏";
		} else {
			if (f == null) favs.add(obj("uid", uid(u), "kind", kind, "target", target));
			msg = "收藏成功";
		}
		return null;
	}

	Object favoriteList() {
		JSONObject u = me();
		String kind = "0".equals(p("type")) ? "0" : "1";
		JSONArray out = new JSONArray();
		for (JSONObject f : page(where(newest(favs, u), f -> kind.equals(s(f, "kind"))))) {
			if ("1".equals(kind)) {
				JSONObject g = goods.get(s(f, "target"));
				out.add(obj("f_uid", s(g, "id"), "goods_name", s(g, "name"), "goods_sale_price", s(g, "price"),
						"goods_market_price", s(g, "mprice"), "goods_file1", img(g)));
				continue;
			}
			JSONObject sp = shops.get(s(f, "target"));
			JSONArray top = new JSONArray();
			int cnt = 0;
			for (JSONObject g : goods.values())
				if (s(g, "sp_id").equals(s(sp, "sp_id")) && cnt++ < 3)
					top.add(obj("uid", s(g, "id"), "goods_sale_price", s(g, "price"), "goods_file1", img(g)));
			out.add(obj("shop_id", s(sp, "sp_id"), "shop_name", s(sp, "sp_name"), "sp_logo", s(sp, "sp_logo"),
					"goods_num", obj("cnt", String.valueOf(cnt)), "list", top));
		}
		return out;
	}

	Object addFootprint() {
		JSONObject u = me();
		JSONArray l = d.getJSONArray("spid_list");
		if (l == null || l.isEmpty()) throw new Fail("参数错误");
		for (Object x : l) {
			JSONObject it = (JSONObject) x;
			String gid = good(s(it.get("shop_id"))).getString("id"), date = s(it.get("browse_at"));
			if (date.isEmpty()) date = today();
			String day = date;
			foots.removeAll(where(mine(foots, u), f -> s(f, "goods").equals(gid) && s(f, "date").equals(day)));
			foots.add(obj("foot_id", String.valueOf(++footSeq), "uid", uid(u), "goods", gid, "date", date));
		}
		msg = "已加入浏览足迹";
		return null;
	}

	Object getFootprint() {
		JSONObject u = me();
		List<JSONObject> mine = newest(foots, u);
		if ("2".equals(p("types"))) {
			List<String> ids = split(p("id"));
			List<JSONObject> hit = where(mine, f -> ids.contains(s(f, "foot_id")));
			foots.removeAll(hit);
			if (hit.isEmpty()) throw new Fail("请选择要删除的足迹");
			msg = "删除成功";
			return null;
		}
		mine.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
		Map<String, JSONArray> byDate = new LinkedHashMap<>();
		for (JSONObject f : page(mine)) {
			JSONObject g = goods.get(s(f, "goods"));
			byDate.computeIfAbsent(s(f, "date"), k -> new JSONArray()).add(obj("foot_id", s(f, "foot_id"), "shop_id", s(g, "id"),
					"shop_img", img(g), "shop_name", s(g, "name"), "shop_price", s(g, "price"), "sp_id", s(g, "sp_id")));
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byDate.entrySet()) out.add(obj("browse_at", e.getKey(), "shop_list", e.getValue()));
		return out;
	}

	// ---- addresses

	static String addressText(JSONObject a) {
		return s(a, "sheng") + s(a, "shi") + s(a, "xian") + s(a, "xxaddr");
	}

	JSONObject addr(JSONObject a) {
		return obj("aid", s(a, "aid"), "person", s(a, "person"), "mobile", s(a, "mobile"), "address", addressText(a),
				"xxaddr", s(a, "xxaddr"), "sheng", s(a, "sheng"), "shi", s(a, "shi"), "xian", s(a, "xian"),
				"isDefault", s(a, "isDefault"), "zipcode", s(a, "zipcode"), "sh_id", s(a, "aid"),
				"sh_uname", s(a, "person"), "sh_mobile", s(a, "mobile"), "sh_address", addressText(a));
	}

	Object addressInfo() {
		JSONObject u = me();
		JSONArray out = new JSONArray();
		for (JSONObject a : mine(addrs, u)) out.add("1".equals(s(a, "isDefault")) ? 0 : out.size(), addr(a));
		return out;
	}

	Object UserByAddress() {
		JSONObject u = me();
		if (p("uname").isEmpty() || p("mobile").isEmpty() || p("address").isEmpty()) throw new Fail("请填写完整的收货信息");
		JSONObject a;
		if ("2".equals(p("types"))) {
			a = address(u, p("add_id"));
			if (a == null) throw new Fail("地址不存在");
		} else {
			a = obj("aid", next(), "uid", uid(u), "isDefault", defaultAddress(u) == null ? "1" : "0");
			addrs.add(a);
		}
		a.put("person", p("uname"));
		a.put("xxaddr", p("address"));
		for (String k : new String[]{"mobile", "zipcode", "sheng", "shi", "xian"}) a.put(k, p(k));
		if ("1".equals(p("isbuy"))) {
			for (JSONObject x : mine(addrs, u)) x.put("isDefault", "0");
			a.put("isDefault", "1");
		}
		msg = "保存成功";
		return null;
	}

	Object deleteAdd() {
		JSONObject u = me(), a = address(u, p("aid"));
		if (a == null) throw new Fail("地址不存在");
		addrs.remove(a);
		if ("1".equals(s(a, "isDefault")) && !mine(addrs, u).isEmpty()) mine(addrs, u).get(0).put("isDefault", "1");
		msg = "删除成功";
		return null;
	}

	// ---- wallet, messages, feedback

	Object userpoint() {
		JSONObject u = me();
		return obj("point", String.valueOf(u.getIntValue("points")), "list", page(mine(pointLog, u)));
	}

	/** Balance records (JYInfo: jy_title, jy_money, jy_time), newest first. */
	Object getMyBalance() {
		return obj("list", page(mine(moneyLog, me())));
	}

	JSONArray cardList(boolean usable) {
		JSONArray out = new JSONArray();
		for (JSONObject c : myCards(me(), usable))
			out.add(obj("jn_card_id", s(c, "id"), "jn_card_num", s(c, "num"), "jn_card_parvalue", s(c, "parvalue"),
					"jn_card_balance", yuan(num(c, "balance")), "jn_spent", yuan(num(c, "spent")),
					"jn_effective_at", s(c, "effective_at"), "jn_card_img", s(c, "img")));
		return out;
	}

	/** types "0": usable cards; "1": used up or expired. */
	Object getJunongCardList() {
		return cardList("0".equals(p("types")));
	}

	Object myJunongCardList() {
		return obj("cardlist", cardList(true));
	}

	Object MessageCenter() {
		String level = "2".equals(p("types")) ? "2" : "1", me = p("uid");
		List<JSONObject> l = where(messages, m -> level.equals(s(m, "level")) && (s(m, "uid").isEmpty() || s(m, "uid").equals(me)));
		l.sort((a, b) -> Long.compare(num(b, "created_dt"), num(a, "created_dt")));
		JSONArray out = new JSONArray();
		for (JSONObject m : page(l))
			out.add(obj("title", s(m, "title"), "content", s(m, "content"), "img", s(m, "img"),
					"created_dt", s(m, "created_dt"), "types", s(m, "types"),
					"mag_id", s(m, "mag_id").endsWith(".html") ? url(s(m, "mag_id")) : s(m, "mag_id")));
		return out;
	}

	Object feedback() {
		if (p("content").isEmpty()) throw new Fail("请输入反馈内容");
		feedbacks.add(obj("uid", p("uid"), "type", p("type"), "title", p("title"), "content", p("content"), "email", p("email"),
				"mobile", p("mobile"), "time", now()));
		msg = "提交成功，感谢您的反馈";
		return null;
	}
}
