/*
 * A stand-in for the app's server (the one WTJApi talks to, paths api/*.do), for running and testing
 * the app here. Plain com.sun.net.httpserver and Gson; its content comes from stubs/server/data.json
 * (read from the working directory), its state (users, sessions, codes, follows, uploads) lives in
 * memory. Every answer is computed from the request and that data.
 */
package com.valberix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ApiServer {

	/** salts as the app puts them (ValueUtils.addAuthParams, WTJApi.thirdLogin) */
	static final String SIGN_SALT = "<SIGN_SALT>";
	static final String THIRD_LOGIN_SALT = "YOUR_THIRD_LOGIN_SALT";
	static final long SESSION_MS = 7L * 24 * 3600 * 1000;
	static final long SMS_GAP_MS = 60 * 1000;
	static final int SMS_PER_PHONE_DAY = 5;
	static final int SMS_PER_CLIENT_DAY = 10;
	static final String APK_PATH = "/files/app.apk";
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	/** the top-level domain is letters, two or more (the app's own check lets "a@b.c" through) */
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Random random = new SecureRandom();
	final Map<Long, User> users = new LinkedHashMap<>();
	private final Content content;
	private final JsonObject app;
	private int versionCode;
	private String versionName;
	private long clockOffset;
	private int uploads;

	private final Map<Long, Session> sessions = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final Map<String, Sms> sms = new HashMap<>();
	private final Map<String, List<Long>> smsTimes = new HashMap<>();
	private final Map<String, Reset> resets = new HashMap<>();
	private final Map<String, List<String>> mails = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	/** a user: the data file's users, then the registered and third-login ones */
	static class User {
		long id;
		String phone, email, password, nickName, icon = "", intro = "", styleLikes = "";
		int sex;
		boolean designer;
		Long provinceId, cityId;
		final Set<Long> follows = new LinkedHashSet<>();
		final List<String> likes = new ArrayList<>();
		final List<JsonObject> messages = new ArrayList<>();
		final Set<String> third = new HashSet<>();

		String userType() {
			return designer ? "Designer" : "Normal";
		}
	}

	private static class Session {
		final String token, appKey;
		final long expires;

		Session(String token, String appKey, long expires) {
			this.token = token;
			this.appKey = appKey;
			this.expires = expires;
		}
	}

	private static class Sms {
		final String code, type;
		final long time;

		Sms(String code, String type, long time) {
			this.code = code;
			this.type = type;
			this.time = time;
		}
	}

	/** one find-password case, by its keycode */
	private static class Reset {
		final long uid;
		final String type, target, keycode;
		String mailCode;

		Reset(long uid, String type, String target, String keycode) {
			this.uid = uid;
			this.type = type;
			this.target = target;
			this.keycode = keycode;
		}
	}

	/** a non-JSON answer (picture, file, 404) */
	private static class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** a bad request: answered as {code, msg} */
	static class Bad extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Bad(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** port from args[0], default 8088 (the app's api_url) */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8088;
		ApiServer server = start(port);
		System.out.println("[api] stand-in server on " + server.baseUrl() + " (data " + Paths.get("stubs/server/data.json").toAbsolutePath() + ")");
		Thread.currentThread().join();
	}

	/** starts a server on 127.0.0.1:port (0 = a free port) with stubs/server/data.json */
	public static ApiServer start(int port) throws IOException {
		ApiServer server = new ApiServer(port, Paths.get("stubs", "server", "data.json"));
		server.http.start();
		return server;
	}

	private ApiServer(int port, Path dataFile) throws IOException {
		System.setProperty("java.awt.headless", "true");
		JsonObject data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("users"))
			addUser(e.getAsJsonObject());
		content = new Content(data, users);
		app = data.getAsJsonObject("app");
		versionCode = app.get("versionCode").getAsInt();
		versionName = str(app, "versionName");
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	private void addUser(JsonObject o) {
		User u = new User();
		u.id = o.get("id").getAsLong();
		u.phone = o.has("phone") ? str(o, "phone") : null;
		u.email = o.has("email") ? str(o, "email") : null;
		u.password = str(o, "password");
		u.nickName = str(o, "nickName");
		u.sex = o.has("sex") ? o.get("sex").getAsInt() : 0;
		u.icon = str(o, "icon");
		u.intro = str(o, "intro");
		u.designer = o.has("designer") && o.get("designer").getAsBoolean();
		u.provinceId = o.has("provinceId") ? o.get("provinceId").getAsLong() : null;
		u.cityId = o.has("cityId") ? o.get("cityId").getAsLong() : null;
		u.styleLikes = str(o, "styleLikes");
		for (JsonElement e : arr(o, "follows"))
			u.follows.add(e.getAsLong());
		for (JsonElement e : arr(o, "likes"))
			u.likes.add(e.getAsString());
		for (JsonElement e : arr(o, "messages"))
			u.messages.add(e.getAsJsonObject());
		for (JsonElement e : arr(o, "third"))
			u.third.add(str(e.getAsJsonObject(), "type") + ":" + str(e.getAsJsonObject(), "openId"));
		users.put(u.id, u);
	}

	// ---------------------------------------------------------------- what tests use

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/", the value for the app's api_url */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** the last SMS code "sent" to the phone, null if none */
	public synchronized String lastSmsCode(String phone) {
		Sms s = sms.get(phone);
		return s == null ? null : s.code;
	}

	/** the digits of the image code last drawn for that app_key, null if none (or used) */
	public synchronized String captchaCode(String appKey) {
		return captchas.get(appKey);
	}

	/** the text of the last mail "sent" to the address, null if none */
	public synchronized String lastMail(String email) {
		List<String> list = mails.get(email.toLowerCase());
		return list == null ? null : list.get(list.size() - 1);
	}

	public synchronized int mailCount(String email) {
		List<String> list = mails.get(email.toLowerCase());
		return list == null ? 0 : list.size();
	}

	/** the version appVersion.do offers (data file: 1 / 1.0, the app's own) */
	public synchronized void setLatestVersion(int versionCode, String versionName) {
		this.versionCode = versionCode;
		this.versionName = versionName;
	}

	/** moves the server's clock on (SMS intervals and daily limits, session ends) */
	public synchronized void advanceClock(long millis) {
		clockOffset += millis;
	}

	/** the user's icon: a picture name, or the stored file's name after an upload */
	public synchronized String userIcon(long uid) {
		User u = users.get(uid);
		return u == null ? null : u.icon;
	}

	/** a file stored by an upload (also served at /files/NAME), null if none */
	public synchronized byte[] storedFile(String name) {
		return files.get(name);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			Object answer;
			synchronized (this) {
				answer = route(r);
			}
			Raw raw = answer instanceof Raw ? (Raw) answer
					: new Raw(200, "application/json; charset=UTF-8", GSON.toJson((JsonObject) answer).getBytes(StandardCharsets.UTF_8));
			String what = answer instanceof JsonObject ? "code " + ((JsonObject) answer).get("code") : raw.status + " " + raw.type + " " + raw.body.length + " bytes";
			String form = "POST".equals(r.method) ? " " + r.params + (r.files.isEmpty() ? "" : " files " + r.fileNames) : "";
			System.out.println("[api] " + r.line + form + " -> " + what);
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			ex.getResponseBody().write(raw.body);
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				byte[] b = GSON.toJson(res(-1, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Object route(Req r) throws IOException {
		String act = r.get("act");
		try {
			switch (r.path) {
				case "/api/mobileIndex.do":
					return content.home(r);
				case "/api/inspire.do":
					if ("list".equals(act))
						return content.projectList(r, true);
					if ("getDetail".equals(act))
						return content.inspireDetail(r.get("projectId"));
					return unknownAct(act);
				case "/api/mybuild.do":
					if ("list".equals(act))
						return content.projectList(r, false);
					if ("getDetail".equals(act))
						return content.mybuildDetail(r.get("projectId"));
					if (r.has("id"))
						return content.mybuildDetail(r.get("id"));
					return unknownAct(act);
				case "/api/zixun.do":
					if ("list".equals(act))
						return content.newsList(r);
					if (r.has("id"))
						return content.newsDetail(r);
					return unknownAct(act);
				case "/api/product/listWaterfall.do":
					return content.productList(r);
				case "/api/product/get.do":
					return content.productDetail(r.get("productId"));
				case "/api/mypublish.do":
					if ("listPublish".equals(act))
						return content.publishList(r);
					return unknownAct(act);
				case "/api/userInfo.do":
					return userInfo(r);
				case "/api/imgCaptcha.do":
					return captcha(r);
				case "/api/appVersion.do":
					return appVersion(r);
				case APK_PATH:
					return new Raw(200, "application/vnd.android.package-archive", apkBytes());
				case "/api/login.do":
					if ("thirdLogin".equals(act) || (r.has("accountType") && r.has("openId")))
						return thirdLogin(r);
					return login(r);
				case "/api/sendCaptcha.do":
					return sendSms(r);
				case "/api/regSmsOrEmail.do":
					return register(r);
				case "/api/fpwd.do":
					if ("index".equals(act))
						return findPwd(r);
					if ("resetPwd".equals(act) || (r.has("keycode") && r.has("smsCode") && r.has("password")))
						return resetPwd(r);
					if ("reSendEmail".equals(act) || r.has("keycode"))
						return resendMail(r);
					return unknownAct(act);
				default:
					break;
			}
			if (r.path.startsWith("/api/auth/"))
				return auth(r, act);
			if (r.path.startsWith("/files/") && files.containsKey(r.path.substring(7)))
				return new Raw(200, "application/octet-stream", files.get(r.path.substring(7)));
			return new Raw(404, "application/json; charset=UTF-8", GSON.toJson(res(-1, "no such path: " + r.path)).getBytes(StandardCharsets.UTF_8));
		} catch (Bad b) {
			return res(b.code, b.getMessage());
		}
	}

	private static JsonObject unknownAct(String act) {
		return res(-1, "unknown act: " + act);
	}

	// ---------------------------------------------------------------- version file

	private JsonObject appVersion(Req r) {
		if (!"Android".equalsIgnoreCase(r.get("appType")))
			return res(-1, "不支持的平台: " + r.get("appType"));
		byte[] apk = apkBytes();
		long published = epoch(str(app, "published"));
		LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(published), ZONE);
		JsonObject publishTime = obj("time", published, "year", t.getYear() - 1900, "month", t.getMonthValue() - 1, "date", t.getDayOfMonth(),
				"day", t.getDayOfWeek().getValue() % 7, "hours", t.getHour(), "minutes", t.getMinute(), "seconds", t.getSecond(), "nanos", 0,
				"timezoneOffset", -ZONE.getRules().getOffset(t).getTotalSeconds() / 60);
		JsonObject data = obj("id", 1, "name", str(app, "name"), "appType", "Android", "appVersion", versionName, "appVersionCode", versionCode,
				"content", str(app, "content"), "appSize", apk.length, "checkCode", md5(apk), "forceup", false,
				"appUrl", "http://" + r.host + APK_PATH, "publishTime", publishTime);
		return obj("code", 1, "msg", "ok", "data", data);
	}

	/** the "package" of the offered version: some bytes that tell the version */
	private byte[] apkBytes() {
		StringBuilder sb = new StringBuilder("valberix stand-in package\nversionName=" + versionName + "\nversionCode=" + versionCode + "\n");
		Random fill = new Random(versionCode);
		while (sb.length() < 4096)
			sb.append((char) ('a' + fill.nextInt(26)));
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- codes

	private Raw captcha(Req r) throws IOException {
		String appKey = r.appKey();
		int size = Content.intParam(r, "size", 40);
		String code = Captcha.newCode(random);
		captchas.put(appKey, code);
		System.out.println("[captcha] app_key=" + appKey + " code=" + code);
		return new Raw(200, "image/png", Captcha.png(code, size, random));
	}

	/** checks and uses up the image code of the app_key */
	private boolean checkCaptcha(String appKey, String code) {
		String expected = captchas.remove(appKey);
		return expected != null && expected.equalsIgnoreCase(code);
	}

	private JsonObject sendSms(Req r) {
		String phone = r.get("phone");
		String type = r.get("sType");
		if (phone == null || !PHONE.matcher(phone).matches())
			return res(-1, "手机号格式不正确");
		if (!r.has("sType"))
			return res(-1, "缺少短信类型");
		boolean register = "Register".equalsIgnoreCase(type);
		User u = byPhone(phone);
		if (register && u != null)
			return res(-1, "该手机号已注册");
		if (!register && u == null)
			return res(-1, "该手机号未注册");
		long now = now();
		Sms last = sms.get(phone);
		if (last != null && now - last.time < SMS_GAP_MS)
			return res(-13, "发送时间间隔太短，请稍后再发");
		if (sentToday("phone:" + phone, now) >= SMS_PER_PHONE_DAY)
			return res(-14, "该手机号今天的短信已达上限");
		if (sentToday("client:" + r.appKey(), now) >= SMS_PER_CLIENT_DAY)
			return res(-15, "本机今天的短信已达上限");
		String code = digits(6);
		sms.put(phone, new Sms(code, type, now));
		smsTimes.computeIfAbsent("phone:" + phone, k -> new ArrayList<>()).add(now);
		smsTimes.computeIfAbsent("client:" + r.appKey(), k -> new ArrayList<>()).add(now);
		System.out.println("[sms] to " + phone + " (" + type + "): 您的验证码是 " + code);
		return res(1, "发送成功");
	}

	/** how many SMS went to that key on the day of now */
	private int sentToday(String key, long now) {
		List<Long> times = smsTimes.get(key);
		if (times == null)
			return 0;
		LocalDate today = LocalDate.ofInstant(Instant.ofEpochMilli(now), ZONE);
		for (Iterator<Long> it = times.iterator(); it.hasNext(); )
			if (!LocalDate.ofInstant(Instant.ofEpochMilli(it.next()), ZONE).equals(today))
				it.remove();
		return times.size();
	}

	private void sendMail(Reset rs) {
		User u = users.get(rs.uid);
		String text = "To: " + rs.target + "\nSubject: 找回密码\n" + u.nickName + "，您好：您正在找回密码，验证码是 " + rs.mailCode
				+ "（keycode " + rs.keycode + "）。如非本人操作请忽略。";
		mails.computeIfAbsent(rs.target.toLowerCase(), k -> new ArrayList<>()).add(text);
		System.out.println("[mail] " + text.replace("\n", " | "));
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject login(Req r) {
		String name = r.get("username");
		String password = r.get("password");
		if (name == null || name.isEmpty() || password == null || password.isEmpty())
			return res(-1, "请输入用户名和密码");
		User u = byPhone(name) != null ? byPhone(name) : byEmail(name);
		if (u == null)
			return res(-1, "用户不存在");
		if (!u.password.equals(password))
			return res(-1, "密码错误");
		return loginAnswer(u, r.appKey(), "登录成功");
	}

	private JsonObject thirdLogin(Req r) {
		String type = r.get("accountType");
		String openId = r.get("openId");
		if (!"qq".equals(type) && !"wechat".equals(type) && !"weibo".equals(type))
			return res(-1, "不支持的帐号类型: " + type);
		String appKey = r.appKey();
		String expected = md5((nz(r.get("thirdToken")) + type + appKey + openId + THIRD_LOGIN_SALT).trim());
		if (!expected.equals(r.get("checkCode")))
			return res(-1, "校验失败");
		User u = null;
		for (User x : users.values())
			if (x.third.contains(type + ":" + openId))
				u = x;
		if (u == null) {
			u = new User();
			u.id = nextUserId();
			String nick = nz(r.get("nickName")).isEmpty() ? type + "用户" : r.get("nickName");
			for (int i = 2; byNick(nick) != null; i++)
				nick = (nz(r.get("nickName")).isEmpty() ? type + "用户" : r.get("nickName")) + i;
			u.nickName = nick;
			u.password = "";
			u.sex = parseSex(r.get("sex"));
			u.icon = nz(r.get("icon"));
			u.third.add(type + ":" + openId);
			users.put(u.id, u);
		}
		return loginAnswer(u, appKey, "登录成功");
	}

	private JsonObject register(Req r) {
		String name = r.get("userName");
		String password = r.get("password");
		String nick = r.get("nickName");
		String code = r.get("code");
		boolean bySms = "SMS".equalsIgnoreCase(r.get("regType"));
		if (!bySms && !"Email".equalsIgnoreCase(r.get("regType")))
			return res(-1, "注册类型不正确");
		if (bySms) {
			if (name == null || !PHONE.matcher(name).matches())
				return res(-42, "手机号格式不正确");
			if (byPhone(name) != null)
				return res(-32, "该手机号已注册");
		} else {
			if (name == null || !EMAIL.matcher(name).matches())
				return res(-41, "邮箱格式不正确");
			if (byEmail(name) != null)
				return res(-31, "该邮箱已注册");
		}
		if (password == null || password.length() < 6)
			return res(-1, "密码至少6位");
		if (nick == null || nick.isEmpty())
			return res(-1, "请填写昵称");
		if (byNick(nick) != null)
			return res(-34, "昵称已被使用");
		if (bySms) {
			Sms s = sms.get(name);
			if (s == null || !"Register".equalsIgnoreCase(s.type) || !s.code.equals(code))
				return res(-16, "验证码错误");
			sms.remove(name);
		} else if (!checkCaptcha(r.appKey(), code)) {
			return res(-16, "验证码错误");
		}
		User u = new User();
		u.id = nextUserId();
		if (bySms)
			u.phone = name;
		else
			u.email = name;
		u.password = password;
		u.nickName = nick;
		users.put(u.id, u);
		return loginAnswer(u, r.appKey(), "注册成功");
	}

	private JsonObject findPwd(Req r) {
		String name = r.get("userName");
		if (!checkCaptcha(r.appKey(), r.get("code")))
			return res(-12, "验证码错误");
		boolean phone = name != null && PHONE.matcher(name).matches();
		User u = name == null ? null : phone ? byPhone(name) : byEmail(name);
		if (u == null)
			return res(0, "用户不存在");
		Reset rs = new Reset(u.id, phone ? "SMS" : "Email", phone ? u.phone : u.email, hex(16));
		resets.put(rs.keycode, rs);
		if (!phone) {
			rs.mailCode = digits(6);
			sendMail(rs);
		}
		return obj("code", 1, "msg", phone ? "请获取短信验证码" : "重置邮件已发送", "data", obj("type", rs.type, "keycode", rs.keycode));
	}

	private JsonObject resetPwd(Req r) {
		Reset rs = resets.get(r.get("keycode"));
		if (rs == null)
			return res(-1, "找回密码已失效，请重新开始");
		String code = r.get("smsCode");
		if ("SMS".equals(rs.type)) {
			if (!rs.target.equals(r.get("phone")))
				return res(-1, "手机号与找回的帐号不符");
			Sms s = sms.get(rs.target);
			if (s == null || "Register".equalsIgnoreCase(s.type) || !s.code.equals(code))
				return res(-16, "验证码错误");
		} else if (!rs.mailCode.equals(code)) {
			return res(-16, "验证码错误");
		}
		String password = r.get("password");
		if (password == null || password.length() < 6)
			return res(-1, "密码至少6位");
		users.get(rs.uid).password = password;
		resets.remove(rs.keycode);
		if ("SMS".equals(rs.type))
			sms.remove(rs.target);
		return res(1, "密码已重置，请重新登录");
	}

	private JsonObject resendMail(Req r) {
		Reset rs = resets.get(r.get("keycode"));
		if (rs == null)
			return res(-1, "找回密码已失效，请重新开始");
		if (!"Email".equals(rs.type))
			return res(-1, "该帐号通过短信找回密码");
		sendMail(rs);
		return res(1, "邮件已重新发送");
	}

	/** a new session for the user (ending the one before) and the LoginData answer */
	private JsonObject loginAnswer(User u, String appKey, String msg) {
		Session s = new Session(hex(16), appKey, now() + SESSION_MS);
		sessions.put(u.id, s);
		String timeOut = LocalDateTime.ofInstant(Instant.ofEpochMilli(s.expires), ZONE).format(TIME);
		return obj("code", 1, "msg", msg, "data", obj("uid", u.id, "token", s.token, "timeOut", timeOut, "nickName", u.nickName, "icon", u.icon));
	}

	private JsonObject userInfo(Req r) {
		Long tid = parseLong(r.has("tid") ? r.get("tid") : r.get("uid"));
		User t = tid == null ? null : users.get(tid);
		if (t == null)
			return res(-1, "用户不存在");
		Long asker = r.has("tid") ? parseLong(r.get("uid")) : null;
		User a = asker == null ? null : users.get(asker);
		JsonObject info = obj("nickName", t.nickName, "icon", t.icon, "intro", t.intro, "userType", t.userType());
		return obj("code", 1, "msg", "ok", "data", obj("userInfo", info, "isFollow", a != null && a.follows.contains(t.id)));
	}

	// ---------------------------------------------------------------- auth/*

	private Object auth(Req r, String act) {
		Long uid = parseLong(r.get("uid"));
		Session s = uid == null ? null : sessions.get(uid);
		if (s != null && now() > s.expires) {
			sessions.remove(uid);
			s = null;
		}
		if (s == null)
			return res(-2, "用户未登录");
		String sign = md5(s.token + r.get("uid") + s.appKey + r.get("timestamp") + s.token + SIGN_SALT);
		if (!sign.equals(r.get("sign")))
			return res(-4, "帐号已在别处登录");
		User u = users.get(uid);
		switch (r.path + "#" + act) {
			case "/api/auth/userBaseInfo.do#detail":
				return userDetail(u);
			case "/api/auth/userBaseInfo.do#changePwd":
				return changePwd(u, r);
			case "/api/auth/userBaseInfo.do#saveMySex":
				int sex = Content.intParam(r, "sex", -1);
				if (sex < 0 || sex > 2)
					return res(-1, "性别不正确");
				u.sex = sex;
				return res(1, "保存成功");
			case "/api/auth/userBaseInfo.do#saveMyIcon":
				return saveIcon(u, r);
			case "/api/auth/mylike.do#listMylike":
				return content.likeList(u, r);
			case "/api/auth/myfollow.do#listMyFollow":
				return content.followList(u, r);
			case "/api/auth/myfollow.do#addFollow":
				return follow(u, r, true);
			case "/api/auth/myfollow.do#delFollow":
				return follow(u, r, false);
			case "/api/auth/myInfo.do#listPage":
				return content.msgList(u, r);
			default:
				return unknownAct(act);
		}
	}

	private JsonObject userDetail(User u) {
		JsonObject result = obj("icon", u.icon, "sex", u.sex, "cityId", u.cityId, "email", u.email, "nickName", u.nickName,
				"styleLikes", u.styleLikes, "intro", u.intro, "userType", u.userType(), "provinceId", u.provinceId);
		JsonArray style = new JsonArray();
		for (JsonObject s : content.styles)
			style.add(obj("id", s.get("id").getAsInt(), "name", str(s, "name")));
		return obj("code", 1, "msg", "ok", "data", obj("result", result, "style", style));
	}

	private JsonObject changePwd(User u, Req r) {
		if (!u.password.equals(r.get("oldPassword")))
			return res(-1, "原密码错误");
		String password = r.get("password");
		if (password == null || password.length() < 6)
			return res(-1, "新密码至少6位");
		if (!password.equals(r.get("rePassword")))
			return res(-1, "两次输入的新密码不一致");
		u.password = password;
		return res(1, "密码修改成功");
	}

	private JsonObject saveIcon(User u, Req r) {
		byte[] f = r.files.get("myfile");
		if (f == null || f.length == 0)
			return res(-1, "没有收到头像文件");
		String ext = Content.extension(r.fileNames.get("myfile"));
		String name = "icon_" + u.id + "_" + (++uploads) + "." + ext;
		files.put(name, f);
		u.icon = name;
		System.out.println("[upload] " + name + " (" + f.length + " bytes) is now the icon of " + u.id);
		return res(1, "头像已更新");
	}

	private JsonObject follow(User u, Req r, boolean add) {
		if (!"User".equals(r.get("type")))
			return res(-1, "不支持的关注类型");
		Long tid = parseLong(r.get("tid"));
		User t = tid == null ? null : users.get(tid);
		if (t == null)
			return res(-1, "用户不存在");
		if (t.id == u.id)
			return res(-1, "不能关注自己");
		if (add)
			u.follows.add(t.id);
		else
			u.follows.remove(t.id);
		int followNum = 0;
		for (User x : users.values())
			if (x.follows.contains(t.id))
				followNum++;
		return obj("code", 1, "msg", add ? "关注成功" : "已取消关注", "data", obj("isFollow", u.follows.contains(t.id), "followNum", followNum));
	}

	// ---------------------------------------------------------------- helpers

	/** real time (java.time, not Robolectric's System clock) plus advanceClock */
	private long now() {
		return Clock.systemUTC().millis() + clockOffset;
	}

	private User byPhone(String phone) {
		for (User u : users.values())
			if (phone != null && phone.equals(u.phone))
				return u;
		return null;
	}

	private User byEmail(String email) {
		for (User u : users.values())
			if (email != null && email.equalsIgnoreCase(u.email))
				return u;
		return null;
	}

	private User byNick(String nick) {
		for (User u : users.values())
			if (nick.equals(u.nickName))
				return u;
		return null;
	}

	private long nextUserId() {
		long max = 1000;
		for (long id : users.keySet())
			max = Math.max(max, id);
		return max + 1;
	}

	private static int parseSex(String s) {
		if ("男".equals(s))
			return 1;
		if ("女".equals(s))
			return 2;
		Long v = parseLong(s);
		return v != null && v >= 0 && v <= 2 ? v.intValue() : 0;
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return toHex(b);
	}

	static Long parseLong(String s) {
		try {
			return s == null ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] b) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xFF));
		return sb.toString();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	/** "yyyy-MM-dd HH:mm:ss" of the data file as epoch ms */
	static long epoch(String time) {
		return LocalDateTime.parse(time, TIME).atZone(ZONE).toInstant().toEpochMilli();
	}

	static JsonObject res(int code, String msg) {
		return obj("code", code, "msg", msg);
	}

	/** a JSON object of key, value pairs; null values are left out */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v instanceof JsonElement)
				o.add(k, (JsonElement) v);
			else if (v instanceof String)
				o.addProperty(k, (String) v);
			else if (v instanceof Number)
				o.addProperty(k, (Number) v);
			else if (v instanceof Boolean)
				o.addProperty(k, (Boolean) v);
		}
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
	}
}
