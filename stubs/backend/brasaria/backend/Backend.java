/*
 * Stand-in of the SDK's servers: the user centre, billing (orders, the Huawei payment callback,
 * order query, gift codes), rank lists, the forbidden-word check, statistics and crash uploads.
 * One HTTP server on 127.0.0.1:18080 with its state in memory; tests start it in-process
 * (Backend.start()) and read or steer it through the static methods below; main() runs it alone.
 * Protocol: POST jsonStr=<DES hex of a JSON object>&dk=<dk>, answered with the DES hex of a JSON
 * object (HTTP 400 when the request cannot be decrypted); the Huawei callback answers plain JSON,
 * statistics come and go as plain JSON, crash uploads are multipart.
 */
package brasaria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import brasaria.tools.android.secret.DK_CreateSecret;

public class Backend {
	public static final int PORT = 18080;
	private static final Map<String, String> KEYS = Map.of("dk2020", "brasaria"); // dk -> DES key
	private static final Map<String, String> GIFTS = Map.of("GIFT2026", "100金币", "VIP888", "钻石x10");
	private static final List<String> FORBIDDEN = List.of("傻瓜", "admin", "fuck");
	private static final Set<String> RANK_IDS = Set.of("5");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Random RANDOM = new Random();

	private static class User {
		String id, userName, pwd, mobile = "", email = "", mac;
		boolean locked;
	}

	public static class Order {
		public String orderId, uid, propId, propName, createTime = now();
		public int price; // fen
		public volatile String state = "unpaid";
	}

	public record Upload(String kind, String jsonStr, String fileName, byte[] zip) {
	}

	private static class RankEntry {
		String nickName = "", phone = "", modifyTime = "";
		long score, seq;
		boolean scored;
	}

	private static HttpServer server;
	private static volatile boolean down;
	private static final Map<String, User> users = new LinkedHashMap<>(); // by id
	private static final Map<String, String> tokens = new HashMap<>(); // token -> user id ("" before registering)
	private static final Map<String, String> verified = new HashMap<>(); // token -> mobile whose code it verified
	private static final Map<String, String> sms = new HashMap<>(); // mobile -> last code (or password) sent
	private static final Map<String, Order> orders = new LinkedHashMap<>();
	private static final Set<String> giftsUsed = new HashSet<>();
	private static final Map<String, Map<String, RankEntry>> ranks = new HashMap<>();
	private static final List<String> logs = new ArrayList<>();
	private static final List<Upload> uploads = new ArrayList<>();
	private static int seq, heartbeats;

	/** Starts the server once (daemon threads); later calls do nothing. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			s.createContext("/", Backend::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// the server's dispatcher thread takes its daemon flag from the thread that starts it
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("backend stand-in cannot start on port " + PORT, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in on http://127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	// ---- test accessors (state is guarded by Backend.class) ----

	/** While down, every request gets HTTP 503. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	/** The statistics logs received, each the JSON text of one {id, key, val}. */
	public static synchronized List<String> logs() {
		return new ArrayList<>(logs);
	}

	public static synchronized List<Upload> uploads() {
		return new ArrayList<>(uploads);
	}

	/** The last text sent to a mobile: a verification code, or the new password of a find-password. */
	public static synchronized String lastCode(String mobile) {
		return sms.get(mobile);
	}

	/** Locks an account: logging in to it answers 1200. */
	public static synchronized void lock(String userName) {
		User u = byName(userName);
		if (u != null)
			u.locked = true;
	}

	public static synchronized Order order(String orderId) {
		return orders.get(orderId);
	}

	public static synchronized int heartbeats() {
		return heartbeats;
	}

	// ---- dispatch ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (down) {
				send(ex, 503, "text/plain", "down");
				return;
			}
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/logmonitor/sdk/upload/")) {
				upload(ex, path.substring("/logmonitor/sdk/upload/".length()), body,
						ex.getRequestHeaders().getFirst("Content-Type"));
				return;
			}
			if ("/statistics/log.do".equals(path)) {
				statistics(ex, new String(body, StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
			String key = KEYS.get(form.getOrDefault("dk", ""));
			JsonObject in = null;
			if (key != null && form.get("jsonStr") != null)
				in = parseObject(DK_CreateSecret.DecryptByDESFromStringKey(form.get("jsonStr"), key));
			if (in == null) {
				send(ex, 400, "text/plain", "bad request");
				return;
			}
			JsonObject out;
			synchronized (Backend.class) {
				switch (path) {
				case "/uMember/userLoginMgr.do": out = userCentre(in, ex.getRequestHeaders().getFirst("mac")); break;
				case "/palmBilling/order/create.do": out = createOrder(in); break;
				case "/palmBilling/huaweiNewSdkPay/callback.do":
					send(ex, 200, "application/json; charset=UTF-8", payCallback(in).toString());
					return;
				case "/palmBilling/order/query.do": out = queryOrders(in); break;
				case "/palmBilling/gift/exchange.do": out = exchangeGift(in); break;
				case "/rank/select.do": out = rankSelect(in); break;
				case "/rank/editPhone.do": out = rankEditPhone(in); break;
				case "/rank/submitScore.do": out = rankSubmit(in); break;
				case "/rank/topNN.do": out = rankTop(in); break;
				case "/words/check.do": out = checkWords(in); break;
				default:
					send(ex, 404, "text/plain", "not found");
					return;
				}
			}
			send(ex, 200, "text/plain; charset=UTF-8", DK_CreateSecret.EncryptByDESFromStringKey(out.toString(), key));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	// ---- user centre ----

	private static JsonObject userCentre(JsonObject in, String mac) {
		String id = str(in, "interfaceId"), token = str(in, "tokenId");
		JsonObject u = obj(in, "userInfo");
		switch (id) {
		case "0003":
			switch (str(in, "loginFlag")) {
			case "0": return login(str(u, "userName"), str(u, "userPwd"));
			case "9": return register(token, str(u, "userName"), str(u, "userPwd"), str(u, "email"), mac);
			case "10": return quickRegister(str(u, "userName"), mac);
			default: return fail("1999", "不支持的登录方式");
			}
		case "0023": return userNames(mac);
		case "0007": return sendCode(token, str(in, "action"), str(u, "mobile"));
		default:
		}
		if (!tokens.containsKey(token))
			return expired();
		if ("0027".equals(id)) {
			String mobile = str(u, "mobile");
			if (!takeCode(mobile, str(in, "smsCode")))
				return fail("1004", "验证码错误");
			verified.put(token, mobile);
			return ok("1000", "验证成功");
		}
		if ("0011".equals(id)) {
			User user = byName(str(u, "username"));
			if (user == null)
				return fail("1002", "用户不存在");
			if (user.mobile.isEmpty())
				return fail("1005", "该账号未绑定手机，无法找回密码");
			user.pwd = digits(6);
			sms.put(user.mobile, user.pwd);
			return ok("1000", "新密码已发送至绑定手机" + user.mobile.replaceAll("(?<=.{3}).(?=.{4})", "*"));
		}
		User user = users.get(tokens.get(token));
		if (user == null)
			return expired();
		switch (id) {
		case "0002":
			heartbeats++;
			return ok("1000", "在线");
		case "0004": {
			if (!user.id.equals(str(u, "uId")))
				return fail("1003", "用户不匹配");
			if (str(u, "newUserPwd").isEmpty())
				return fail("1002", "密码不能为空");
			user.pwd = str(u, "newUserPwd");
			return ok("1000", "密码修改成功");
		}
		case "0006": {
			String name = str(u, "username"), pwd = str(u, "password");
			if (name.isEmpty() || pwd.isEmpty())
				return fail("1002", "用户名或密码不能为空");
			User other = byName(name);
			if (other != null && other != user)
				return fail("1001", "用户名已存在");
			user.userName = name;
			user.pwd = pwd;
			return withBinding(ok("1000", "绑定账号成功"), user);
		}
		case "0008": {
			String mobile = str(u, "mobile");
			if (byName(mobile) != null)
				return fail("1005", "该手机号已绑定");
			if (!takeCode(mobile, str(u, "code")))
				return fail("1004", "验证码错误");
			if (!user.pwd.isEmpty() && !user.pwd.equals(str(u, "password")))
				return fail("1002", "密码错误");
			user.pwd = str(u, "password");
			user.mobile = mobile;
			return withBinding(ok("1000", "绑定手机成功"), user);
		}
		case "0021": {
			if (!user.id.equals(str(u, "uId")))
				return fail("1003", "用户不匹配");
			if (!str(u, "password").isEmpty() && !user.pwd.isEmpty() && !user.pwd.equals(str(u, "password")))
				return fail("1002", "密码错误");
			user.email = str(u, "email");
			return ok("1000", "绑定邮箱成功");
		}
		case "0009": {
			if (user.mobile.isEmpty())
				return fail("1005", "未绑定手机");
			if (!user.pwd.equals(str(u, "password")))
				return fail("1002", "密码错误");
			if (!takeCode(user.mobile, str(u, "code")))
				return fail("1004", "验证码错误");
			user.mobile = "";
			return withBinding(ok("1000", "解绑手机成功"), user);
		}
		case "0010": {
			String mobile = str(u, "newMobile");
			if (user.mobile.isEmpty())
				return fail("1005", "未绑定手机");
			if (!user.pwd.equals(str(u, "password")))
				return fail("1002", "密码错误");
			if (byName(mobile) != null)
				return fail("1005", "该手机号已绑定");
			if (!takeCode(mobile, str(u, "code")) && !takeCode(user.mobile, str(u, "code")))
				return fail("1004", "验证码错误");
			user.mobile = mobile;
			return withBinding(ok("1000", "更换手机成功"), user);
		}
		default:
			return fail("1999", "未知接口" + id);
		}
	}

	private static JsonObject login(String name, String pwd) {
		User user = byName(name);
		if (user != null && user.locked)
			return fail("1200", "该账号已被冻结，请联系客服");
		if (user == null || user.pwd.isEmpty() || !user.pwd.equals(pwd))
			return fail("1002", "用户名或密码错误");
		return session(user, "10");
	}

	private static JsonObject register(String token, String name, String pwd, String email, String mac) {
		if (name.isEmpty() || pwd.isEmpty())
			return fail("1002", "用户名或密码不能为空");
		if (byName(name) != null)
			return fail("1001", "用户名已存在");
		User user = newUser(name, pwd, mac);
		user.email = email;
		if (name.equals(verified.get(token)))
			user.mobile = name;
		return session(user, "1");
	}

	private static JsonObject quickRegister(String name, String mac) {
		User user = name.isEmpty() ? null : byName(name);
		if (user == null && users.containsKey(name))
			user = users.get(name);
		if (user != null) {
			if (!user.pwd.isEmpty())
				return fail("1001", "用户名已存在");
			if (user.locked)
				return fail("1200", "该账号已被冻结，请联系客服");
			return session(user, "11");
		}
		user = newUser(name, "", mac);
		if (name.isEmpty())
			user.userName = "guest" + user.id;
		return session(user, "2");
	}

	private static JsonObject userNames(String mac) {
		JsonArray names = new JsonArray();
		for (User u : users.values())
			if (mac != null && mac.equals(u.mac))
				names.add(u.userName);
		if (names.isEmpty())
			return fail("1002", "本设备没有注册过账号");
		JsonObject out = ok("1000", "找回账号成功");
		out.addProperty("userName", names.get(names.size() - 1).getAsString());
		out.add("userNames", names);
		return out;
	}

	private static JsonObject sendCode(String token, String action, String mobile) {
		User user = users.get(tokens.get(token));
		if (mobile.isEmpty())
			return fail("1004", "手机号不能为空");
		switch (action) {
		case "mobileReg":
			if (byName(mobile) != null)
				return fail("1005", "该手机号已绑定");
			break;
		case "BindMobile":
		case "UpdateBindMobile":
			if (user == null)
				return expired();
			if (byName(mobile) != null)
				return fail("1005", "该手机号已绑定");
			if ("UpdateBindMobile".equals(action) && user.mobile.isEmpty())
				return fail("1005", "未绑定手机");
			break;
		case "UnBindMobile":
			if (user == null)
				return expired();
			if (!mobile.equals(user.mobile))
				return fail("1005", "该手机号未绑定");
			break;
		default:
		}
		if (!tokens.containsKey(token)) {
			token = newToken();
			tokens.put(token, "");
		}
		sms.put(mobile, digits(6));
		JsonObject out = ok("1000", "验证码已发送");
		out.addProperty("tokenId", token);
		return out;
	}

	private static User newUser(String name, String pwd, String mac) {
		User user = new User();
		user.id = String.valueOf(100000 + users.size() + 1);
		user.userName = name;
		user.pwd = pwd;
		user.mac = mac;
		users.put(user.id, user);
		return user;
	}

	private static User byName(String name) {
		if (name == null || name.isEmpty())
			return null;
		for (User u : users.values())
			if (name.equals(u.userName) || name.equals(u.mobile))
				return u;
		return null;
	}

	private static JsonObject session(User user, String loginType) {
		String token = newToken();
		tokens.put(token, user.id);
		JsonObject out = withBinding(ok("1000", "登录成功"), user);
		out.addProperty("tokenId", token);
		out.addProperty("loginType", loginType);
		JsonObject info = new JsonObject();
		info.addProperty("id", user.id);
		info.addProperty("userName", user.userName);
		out.add("userInfo", info);
		return out;
	}

	private static JsonObject withBinding(JsonObject out, User user) {
		out.addProperty("bindingMode", !user.mobile.isEmpty() ? "2" : !user.pwd.isEmpty() ? "1" : "0");
		return out;
	}

	private static boolean takeCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(sms.get(mobile)))
			return false;
		sms.remove(mobile);
		return true;
	}

	private static String newToken() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Integer.toHexString(++seq);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(RANDOM.nextInt(10));
		return sb.toString();
	}

	// ---- billing ----

	private static JsonObject createOrder(JsonObject in) {
		int fen;
		try {
			BigDecimal yuan = new BigDecimal(str(in, "currencyPrice").trim());
			fen = yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
		} catch (RuntimeException e) {
			fen = 0;
		}
		String propId = str(in, "propId");
		if (fen <= 0 || propId.isEmpty())
			return fail("21001", "计费参数错误");
		String orderId = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ String.format("%04d", ++seq % 10000);
		Order o = new Order();
		o.orderId = orderId;
		o.uid = str(in, "uid");
		o.propId = propId;
		o.propName = str(in, "propName");
		o.price = fen;
		orders.put(orderId, o);
		JsonObject out = ok("21000", "下单成功");
		out.addProperty("orderId", orderId);
		out.addProperty("propId", propId);
		out.addProperty("combinePrice", String.valueOf(fen));
		out.addProperty("chargeType", "1");
		return out;
	}

	private static JsonObject payCallback(JsonObject in) {
		Order order = orders.get(str(in, "orderId"));
		JsonObject out = new JsonObject();
		if (order == null || !order.propId.equals(str(in, "productId"))) {
			out.addProperty("result", "FAIL");
			return out;
		}
		order.state = "paid";
		out.addProperty("result", "OK");
		return out;
	}

	private static JsonObject queryOrders(JsonObject in) {
		String start, end;
		try {
			start = LocalDateTime.parse(str(in, "startTime"), TIME).format(TIME);
			end = LocalDateTime.parse(str(in, "endTime"), TIME).format(TIME);
		} catch (RuntimeException e) {
			return fail("21002", "时间格式错误");
		}
		JsonArray list = new JsonArray();
		for (Order o : orders.values()) {
			if (!o.uid.equals(str(in, "uid")) || o.createTime.compareTo(start) < 0 || o.createTime.compareTo(end) > 0)
				continue;
			JsonObject j = new JsonObject();
			j.addProperty("orderId", o.orderId);
			j.addProperty("propId", o.propId);
			j.addProperty("propName", o.propName);
			j.addProperty("price", o.price);
			j.addProperty("state", o.state);
			j.addProperty("createTime", o.createTime);
			list.add(j);
		}
		JsonObject out = ok("0", "查询成功");
		out.add("orders", list);
		return out;
	}

	private static JsonObject exchangeGift(JsonObject in) {
		String code = str(in, "giftCode").trim().toUpperCase(Locale.ROOT), playerId = str(in, "playerId");
		String gift = GIFTS.get(code);
		if (gift == null)
			return fail("4001", "兑换码不存在");
		if (!giftsUsed.add(playerId + "\n" + code))
			return fail("4002", "兑换码已使用");
		JsonObject out = ok("0", "兑换成功");
		out.addProperty("playerId", playerId);
		out.addProperty("gift", gift);
		return out;
	}

	// ---- rank lists and words ----

	private static List<Map.Entry<String, RankEntry>> ranking(Map<String, RankEntry> rank) {
		List<Map.Entry<String, RankEntry>> list = new ArrayList<>();
		for (Map.Entry<String, RankEntry> e : rank.entrySet())
			if (e.getValue().scored)
				list.add(e);
		list.sort(Comparator.comparingLong((Map.Entry<String, RankEntry> e) -> -e.getValue().score)
				.thenComparingLong(e -> e.getValue().seq));
		return list;
	}

	private static int rankOf(Map<String, RankEntry> rank, String uid) {
		List<Map.Entry<String, RankEntry>> list = ranking(rank);
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getKey().equals(uid))
				return i + 1;
		return 0;
	}

	private static Map<String, RankEntry> rank(JsonObject in) {
		return RANK_IDS.contains(str(in, "rankId")) ? ranks.computeIfAbsent(str(in, "rankId"), k -> new HashMap<>()) : null;
	}

	private static JsonObject noRank() {
		return fail("ar01", "排行榜不存在");
	}

	private static JsonObject rankSelect(JsonObject in) {
		Map<String, RankEntry> rank = rank(in);
		if (rank == null)
			return noRank();
		String uid = str(in, "uid");
		RankEntry e = rank.getOrDefault(uid, new RankEntry());
		JsonObject out = ok("0", "查询成功");
		out.addProperty("rankId", str(in, "rankId"));
		out.addProperty("uid", uid);
		out.addProperty("phone", e.phone);
		out.addProperty("score", e.score);
		out.addProperty("rank", rankOf(rank, uid));
		return out;
	}

	private static JsonObject rankEditPhone(JsonObject in) {
		Map<String, RankEntry> rank = rank(in);
		if (rank == null)
			return noRank();
		String phone = str(in, "phone");
		if (!phone.matches("\\d{11}"))
			return fail("ar02", "手机号格式不正确");
		rank.computeIfAbsent(str(in, "uid"), k -> new RankEntry()).phone = phone;
		JsonObject out = ok("0", "修改成功");
		out.addProperty("phone", phone);
		return out;
	}

	private static JsonObject rankSubmit(JsonObject in) {
		Map<String, RankEntry> rank = rank(in);
		if (rank == null)
			return noRank();
		long score;
		try {
			score = Long.parseLong(str(in, "score").trim());
		} catch (NumberFormatException e) {
			return fail("ar03", "分数格式不正确");
		}
		String type = str(in, "scoreType");
		if (!"1".equals(type) && !"2".equals(type))
			return fail("ar03", "分数类型不正确");
		String uid = str(in, "uid");
		RankEntry e = rank.computeIfAbsent(uid, k -> new RankEntry());
		long next = "2".equals(type) ? e.score + score : e.scored ? Math.max(e.score, score) : score;
		if (!e.scored || next != e.score) {
			e.modifyTime = now();
			e.seq = ++seq;
		}
		e.score = next;
		e.scored = true;
		e.nickName = str(in, "nickName");
		JsonObject out = ok("0", "提交成功");
		out.addProperty("score", e.score);
		out.addProperty("rank", rankOf(rank, uid));
		return out;
	}

	private static JsonObject rankTop(JsonObject in) {
		Map<String, RankEntry> rank = rank(in);
		if (rank == null)
			return noRank();
		List<Map.Entry<String, RankEntry>> all = ranking(rank);
		JsonArray list = new JsonArray();
		for (int i = 0; i < all.size() && i < 10; i++) {
			RankEntry e = all.get(i).getValue();
			JsonObject j = new JsonObject();
			j.addProperty("currentUser", all.get(i).getKey().equals(str(in, "uid")));
			j.addProperty("nickName", e.nickName);
			j.addProperty("score", e.score);
			j.addProperty("rank", i + 1);
			j.addProperty("modifyTime", e.modifyTime);
			list.add(j);
		}
		JsonObject out = ok("0", "查询成功");
		out.add("list", list);
		return out;
	}

	private static JsonObject checkWords(JsonObject in) {
		String words = str(in, "words"), lower = words.toLowerCase(Locale.ROOT);
		boolean illegal = false;
		for (String w : FORBIDDEN)
			illegal |= lower.contains(w.toLowerCase(Locale.ROOT));
		JsonObject out = ok("0", illegal ? "包含敏感词" : "检查通过");
		out.addProperty("words", words);
		out.addProperty("illegal", illegal);
		return out;
	}

	// ---- statistics and uploads (plain) ----

	private static void statistics(HttpExchange ex, String body) throws IOException {
		JsonObject in = parseObject(body);
		if (in == null || !in.has("logs") || !in.get("logs").isJsonArray()) {
			send(ex, 400, "text/plain", "bad request");
			return;
		}
		int taken = 0;
		synchronized (Backend.class) {
			for (JsonElement e : in.getAsJsonArray("logs")) {
				if (e.isJsonObject() && e.getAsJsonObject().has("id") && e.getAsJsonObject().has("key")) {
					logs.add(e.toString());
					taken++;
				}
			}
		}
		JsonObject out = new JsonObject();
		out.add("logConfigs", new JsonArray());
		out.addProperty("validLogs", taken);
		send(ex, 200, "application/json; charset=UTF-8", out.toString());
	}

	private static void upload(HttpExchange ex, String kind, byte[] body, String contentType) throws IOException {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (!Set.of("crash", "noresponse", "bcrash").contains(kind) || b < 0) {
			send(ex, b < 0 ? 400 : 404, "text/plain", "bad request");
			return;
		}
		byte[] delimiter = ("--" + contentType.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
		String json = null, fileName = null;
		byte[] zip = null;
		int from = indexOf(body, delimiter, 0);
		while (from >= 0) {
			int start = from + delimiter.length, next = indexOf(body, delimiter, start);
			int end = next < 0 ? body.length : next;
			if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n')
				start += 2;
			if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd >= 0 && headEnd < end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
				if (head.contains("name=\"jsonStr\""))
					json = new String(content, StandardCharsets.UTF_8);
				else if (head.contains("name=\"uploadFile\"")) {
					zip = content;
					int f = head.indexOf("filename=\"");
					fileName = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
				}
			}
			from = next;
		}
		synchronized (Backend.class) {
			uploads.add(new Upload(kind, json, fileName, zip));
		}
		send(ex, 200, "application/json; charset=UTF-8", "{\"status\":\"0\"}");
	}

	// ---- helpers ----

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static JsonObject parseObject(String text) {
		try {
			JsonElement e = text == null ? null : JsonParser.parseString(text);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e == null || e.isJsonNull())
			return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonObject obj(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static JsonObject ok(String reset, String desc) {
		return answer("0", reset, desc);
	}

	private static JsonObject fail(String reset, String desc) {
		return answer("1", reset, desc);
	}

	private static JsonObject expired() {
		return fail("1003", "登录已失效，请重新登录");
	}

	private static JsonObject answer(String status, String reset, String desc) {
		JsonObject out = new JsonObject();
		out.addProperty("status", status);
		out.addProperty("reset", reset);
		out.addProperty("desc", desc);
		return out;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0)
			ex.getResponseBody().write(bytes);
		ex.close();
	}
}
