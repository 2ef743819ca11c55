/*
 * start binds the JDK HttpServer to the loopback address with a cached pool of daemon threads and
 * sends every request to handle. handle reads the whole body, then calls route while holding the
 * instance lock, so requests use the shared maps and lists one at a time. route serves avatar,
 * download and 503 paths first, then merges body and query into one field map for the
 * outside-service paths or, for any other path, app (the path without its slash). A
 * RuntimeException while routing still answers 200 with code ERR500; seq numbers avatar names,
 * record ids and order numbers alike.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in for the app's server, on the JDK's own HTTP server, bound to 127.0.0.1. It answers
 * the app's 31 addresses at "/" + the AllUrl constant name (catalogue from catalogue.json, accounts
 * and per-user records in memory), and contains the stand-ins for the outside services the app
 * calls: the SMS gateway (codes are printed to the console and kept), WeChat sign-in
 * (/sns/oauth2/access_token, /sns/userinfo), avatar storage (/epay/GetInputAvatar, PUT and GET of
 * /newavatar/NAME), the report gateway (/mrpc/reportData, /mrpc/logCollect) and the update download
 * (/download/NAME). All state is in public fields so that test code can inspect it or, for example,
 * give a user a membership; nothing on the server grants one (payment answers unpaid here).
 * Every app answer is HTTP 200 with {"code","message","data"}; "SUC000" is success.
 */
public final class StubServer {
    static final String OK = "SUC000", NO = "ERR001";
    /** A 1x1 PNG kept as the picture of each WeChat stand-in user. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A registered account; phone accounts use the mobile number as userName, WeChat ones "wx_" + openid. */
    public static final class Account {
        public String userName, mobileNo, passwordMd5, name, imageUrl = "", sex = "", address = "", toke, openId, unionId;
        /** The device of the last accepted login ("" when the app sent none). */
        public String device;
        /** A different device that tried to log in; the account stays locked for it until userDeblocking. */
        public String pendingDevice;
    }

    /** A membership: memberId 0 covers all subjects, any other value is a subject id. */
    public static final class Member {
        public final int memberId;
        public final long validEndTime;

        public Member(int memberId, long validEndTime) {
            this.memberId = memberId;
            this.validEndTime = validEndTime;
        }
    }

    /** One answer record, wrong-answer entry or favourite; ids are unique over all three lists. */
    public static final class Record {
        public int id, topicId, sectionId, topicStatus;
        public String userName, topicName, topicType, topicContent, isCorrectSelect, answerExp;
    }

    /** A payment order; nothing here ever marks one paid. */
    public static final class Order {
        public String orderNo, channel, userName, cardType, status = "NOTPAY";
        public int memberId;
        public double amountYuan;
    }

    public final Catalogue catalogue = Catalogue.load();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The last SMS code sent to each mobile number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> smsUsed = new HashSet<>(), smsVerified = new HashSet<>();
    /** Memberships by userName; nothing here adds to it; only test code does (under the server's lock). */
    public final Map<String, List<Member>> memberships = new HashMap<>();
    public final List<Record> answers = new ArrayList<>(), wrongAnswers = new ArrayList<>(), favourites = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Avatar storage: object name to bytes (empty until the PUT arrives). */
    public final Map<String, byte[]> avatars = new HashMap<>();
    /** WeChat stand-in: access_token to openid. */
    public final Map<String, String> wxTokens = new HashMap<>();
    /** WeChat stand-in: codes already exchanged (a code is good once). */
    private final Set<String> wxCodes = new HashSet<>();
    /** WeChat stand-in: whether the app is bound to an open platform account; only then do answers carry unionid. */
    public volatile boolean wxOpenPlatform = true;
    /** Paths that answer 503, as a service that cannot be reached (set by tests). */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    /** Report gateway: every reportData body, and every logCollect log text. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();
    /** The update the server offers; version "2.5.0" equals the app's, so no dialog shows. */
    public volatile String updateVersion = System.getProperty("renrodex.update.version", "2.5.0");
    /** Path of the file served as the update download; null offers no download URL. */
    public volatile String updateFile = System.getProperty("renrodex.update.file");
    public volatile String updateTitle = System.getProperty("renrodex.update.title", "");
    /** Prints each request to the console (set by main). */
    public volatile boolean verbose;

    private final SecureRandom random = new SecureRandom();
    private int seq;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs until killed; the port comes from args[0], else 8765. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.verbose = true;
        System.out.println("StubServer listening on " + s.baseUrl());
    }

    /** The last SMS code sent to mobileNo, or null. */
    public synchronized String lastSmsCode(String mobileNo) {
        return smsCodes.get(mobileNo);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private record Reply(int status, String type, byte[] body) {
        static Reply json(Object v) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String text = new String(body, StandardCharsets.UTF_8);
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + (path.startsWith("/newavatar/") ? body.length + " bytes" : text));
            synchronized (this) {
                r = route(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), text, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = Reply.json(env("ERR500", "服务器错误: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    /** The request's fields: the body read as JSON (else as a form), plus the query parameters. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(String body, String query) {
        Map<String, Object> m = new LinkedHashMap<>();
        String b = body.trim();
        if (b.startsWith("{") || b.startsWith("[")) {
            try {
                Object v = Json.parse(b);
                if (v instanceof List && ((List<?>) v).size() == 1 && ((List<?>) v).get(0) instanceof Map) v = ((List<?>) v).get(0);
                if (v instanceof Map) m.putAll((Map<String, Object>) v);
            } catch (IllegalArgumentException ignored) {
                // not JSON: the caller still gets the raw text (batch deletes)
            }
        } else {
            form(b, m);
        }
        if (query != null) form(query, m);
        return m;
    }

    private static void form(String s, Map<String, Object> m) {
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String str(Map<String, Object> q, String k) {
        Object v = q.get(k);
        return v == null ? null : v.toString();
    }

    private static int intv(Map<String, Object> q, String k, int def) {
        return toInt(q.get(k), def);
    }

    private static int toInt(Object v, int def) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? def : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(Map<String, Object> q, String k) {
        Object v = q.get(k);
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> env(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, Map<String, Object> q) {
        int page = Math.max(1, intv(q, "page", 1)), size = intv(q, "size", 20);
        if (size <= 0) size = 20;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        return md5(random.nextLong() + ":" + System.nanoTime());
    }

    // ------------------------------------------------------------------ routing

    private Reply route(String method, String path, String query, String text, byte[] body) {
        if (path.startsWith("/newavatar/")) return avatar(method, path.substring("/newavatar/".length()), body);
        if (path.startsWith("/download/")) return download(path.substring("/download/".length()));
        if (down.contains(path)) return Reply.text(503, "unavailable");
        Map<String, Object> q = fields(text, query);
        switch (path) {
            case "/epay/GetInputAvatar": {
                String name = "avatar-" + (++seq) + ".jpg";
                avatars.put(name, new byte[0]);
                return Reply.json(obj("puturl", baseUrl() + "/newavatar/" + name, "objname", name));
            }
            case "/sns/oauth2/access_token": return Reply.json(wxAccessToken(q));
            case "/sns/userinfo": return Reply.json(wxUserInfo(q));
            case "/mrpc/reportData": return Reply.json(reportData(q, text));
            case "/mrpc/logCollect": {
                String log = str(q, "log");
                if (log == null || log.isBlank()) return Reply.json(obj("success", false));
                logs.add(log);
                return Reply.json(obj("success", true));
            }
            case "/update": {
                Map<String, Object> m = env(OK, "成功", null);
                m.remove("data");
                String file = updateFile;
                m.put("date", obj("versionName", updateVersion, "title", updateTitle,
                        "updateUrl", file == null ? "" : baseUrl() + "/download/" + Path.of(file).getFileName()));
                return Reply.json(m);
            }
            default:
                Map<String, Object> answer = app(path.substring(1), q, text);
                if (answer == null) return new Reply(404, "application/json; charset=utf-8",
                        Json.write(env("ERR404", "no such address: " + path, null)).getBytes(StandardCharsets.UTF_8));
                return Reply.json(answer);
        }
    }

    private Reply avatar(String method, String name, byte[] body) {
        if ("PUT".equals(method)) {
            if (!avatars.containsKey(name)) return Reply.text(403, "error");
            avatars.put(name, body);
            return Reply.text(200, "OK");
        }
        byte[] b = avatars.get(name);
        if (b == null || b.length == 0) return Reply.text(404, "not found");
        return new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    private Reply download(String name) {
        String file = updateFile;
        if (file == null || !Path.of(file).getFileName().toString().equals(name)) return Reply.text(404, "not found");
        try {
            return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(Path.of(file)));
        } catch (IOException e) {
            return Reply.text(404, "cannot read " + file);
        }
    }

    // ------------------------------------------------------------------ WeChat sign-in stand-in

    private Map<String, Object> wxAccessToken(Map<String, Object> q) {
        // Reads only appid and code and accepts any code once per appid, whereas WeChat's endpoint
        // also checks the app secret and rejects codes it did not issue.
        String code = str(q, "code"), appid = str(q, "appid");
        if (appid == null || appid.isEmpty()) return obj("errcode", 40013, "errmsg", "invalid appid");
        if (code == null || code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        if (!wxCodes.add(appid + ":" + code)) return obj("errcode", 40163, "errmsg", "code been used");
        // The openid is derived from appid and code, so every new code gives a new openid and
        // therefore a new wx_ account, whereas WeChat gives the same user one openid per app on
        // every sign-in.
        String openid = "o" + md5(appid + ":" + code).substring(0, 27), token = token();
        wxTokens.put(token, openid);
        return withUnionId(obj("access_token", token, "expires_in", 7200, "refresh_token", token(), "openid", openid,
                "scope", "snsapi_userinfo"), openid);
    }

    private Map<String, Object> withUnionId(Map<String, Object> answer, String openid) {
        // The unionid is derived from the openid alone, so it changes whenever the openid does,
        // unlike WeChat, where one user keeps one unionid across the apps of an open platform
        // account.
        if (wxOpenPlatform) answer.put("unionid", "u" + md5("union:" + openid).substring(0, 27));
        return answer;
    }

    private Map<String, Object> wxUserInfo(Map<String, Object> q) {
        String openid = str(q, "openid");
        if (openid == null || !openid.equals(wxTokens.get(str(q, "access_token"))))
            return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
        // headimgurl points at this server's own avatar store, which holds the 1x1 PIXEL for every
        // such user rather than a picture of the user.
        String picture = "wx-" + openid + ".png";
        avatars.putIfAbsent(picture, PIXEL);
        return withUnionId(obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 0,
                "province", "", "city", "", "country", "CN", "headimgurl", baseUrl() + "/newavatar/" + picture,
                "privilege", new ArrayList<>()), openid);
    }

    // ------------------------------------------------------------------ report gateway stand-in

    /** Keeps any JSON object (the request's fields; {} too) and answers DataReportResult's fields. */
    private Map<String, Object> reportData(Map<String, Object> q, String text) {
        boolean isObject;
        try {
            isObject = Json.parse(text.trim()) instanceof Map;
        } catch (IllegalArgumentException e) {
            isObject = false;
        }
        if (!isObject) return obj("success", false, "resultCode", "INVALID_REQUEST", "resultData", new LinkedHashMap<>());
        reports.add(q);
        return obj("success", true, "resultCode", OK, "resultData", obj("reportId", String.valueOf(reports.size())));
    }

    // ------------------------------------------------------------------ the app's 31 addresses

    private Map<String, Object> app(String name, Map<String, Object> q, String text) {
        String user = str(q, "userName");
        Account acc = user == null ? null : accounts.get(user);
        switch (name) {
            // ---- accounts and the SMS gateway
            case "sendSMS": {
                String phone = str(q, "mobileNo");
                if (phone == null || !phone.matches("1\\d{10}")) return env(NO, "手机号格式不正确", null);
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                smsUsed.remove(phone);
                smsVerified.remove(phone);
                System.out.println("SMS to " + phone + ": " + code);
                return env(OK, "验证码已发送", null);
            }
            case "SMSVerificationCode": {
                String phone = str(q, "mobileNo");
                if (!codeMatches(phone, str(q, "verificationCode"))) return env(NO, "验证码错误", null);
                smsVerified.add(phone);
                return env(OK, "验证成功", null);
            }
            case "register": {
                String phone = str(q, "mobileNo"), pw = str(q, "password");
                if (!codeMatches(phone, str(q, "verificationCode"))) return env(NO, "验证码错误", null);
                if (accounts.containsKey(phone)) return env(NO, "该手机号已注册", null);
                if (pw == null || pw.length() < 6) return env(NO, "密码长度不能少于6位", null);
                Account a = new Account();
                a.userName = a.mobileNo = phone;
                a.passwordMd5 = md5(pw);
                a.name = "用户" + phone.substring(phone.length() - 4);
                accounts.put(phone, a);
                useCode(phone);
                return env(OK, "注册成功", null);
            }
            case "updatePassword": {
                String phone = str(q, "mobileNo"), pw = str(q, "password");
                if (!codeMatches(phone, str(q, "verificationCode"))) return env(NO, "验证码错误", null);
                Account a = accounts.get(phone);
                if (a == null) return env(NO, "该手机号未注册", null);
                if (pw == null || pw.length() < 6) return env(NO, "密码长度不能少于6位", null);
                a.passwordMd5 = md5(pw);
                useCode(phone);
                return env(OK, "密码修改成功", null);
            }
            case "mobilePhonelogin": {
                Account a = accounts.get(str(q, "mobileNo"));
                if (a == null || a.mobileNo == null) return env(NO, "账号不存在", null);
                String pw = str(q, "password");
                if (pw == null || !pw.equalsIgnoreCase(a.passwordMd5)) return env(NO, "密码错误", null);
                String dev = q.get("deviceNumber") == null ? "" : str(q, "deviceNumber");
                if (a.device == null) a.device = dev;
                if (!a.device.equals(dev)) {
                    a.pendingDevice = dev;
                    return env("SUC001", "账号已在其他设备登录，请验证手机号解锁", obj("userName", a.userName));
                }
                return login(a, "登录成功", obj("name", a.name, "imageUrl", a.imageUrl, "userName", a.userName));
            }
            case "userDeblocking": {
                if (acc == null) return env(NO, "账号不存在", null);
                if (acc.pendingDevice == null) return env(OK, "账号未锁定", null);
                if (acc.mobileNo == null || !smsVerified.contains(acc.mobileNo)) return env(NO, "请先完成短信验证", null);
                acc.device = acc.pendingDevice;
                acc.pendingDevice = null;
                useCode(acc.mobileNo);
                return env(OK, "解锁成功，请重新登录", null);
            }
            case "weixinLogin": {
                String openId = str(q, "openId");
                if (openId == null || !openId.equals(wxTokens.get(str(q, "token"))))
                    return env(NO, "微信授权无效", new LinkedHashMap<>());
                Account a = accounts.get("wx_" + openId);
                if (a == null) {
                    a = new Account();
                    a.userName = "wx_" + openId;
                    a.openId = openId;
                    a.unionId = str(q, "unionId");
                    a.name = str(q, "weixinName");
                    a.imageUrl = q.get("weixinImageUrl") == null ? "" : str(q, "weixinImageUrl");
                    accounts.put(a.userName, a);
                }
                return login(a, "登录成功", obj("weixinName", a.name, "weixinImageUrl", a.imageUrl, "userName", a.userName));
            }
            case "updateUserInfo": {
                if (acc == null) return env(NO, "用户不存在", null);
                String nick = str(q, "name");
                if (nick == null || nick.trim().isEmpty()) return env(NO, "昵称不能为空", null);
                acc.name = nick.trim();
                if (q.get("sex") != null) acc.sex = str(q, "sex");
                if (q.get("address") != null) acc.address = str(q, "address");
                return env(OK, "修改成功", null);
            }
            case "updateHeadPortrait": {
                if (acc == null) return env(NO, "用户不存在", null);
                String url = str(q, "imageUrl");
                if (url == null || url.isEmpty()) return env(NO, "头像地址为空", null);
                acc.imageUrl = url;
                return env(OK, "头像修改成功", null);
            }
            // ---- catalogue
            case "getByParentSubjectId":
                return env(OK, "成功", catalogue.childSubjects(intv(q, "parentSubjectId", -1)));
            case "findLikeBySubjectName": {
                String key = str(q, "subjectName");
                if (key == null || key.trim().isEmpty()) return env(NO, "请输入科目名称", new ArrayList<>());
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> s : catalogue.subjects)
                    if (((String) s.get("subjectName")).toLowerCase().contains(key.trim().toLowerCase())) hits.add(s);
                return env(OK, "成功", page(hits, q));
            }
            case "getByCurriculumInfoPos":
                return env(OK, "成功", catalogue.coursesOf(intv(q, "subjectId", -1)));
            case "getSectionInfosByParentSectionId":
                return env(OK, "成功", catalogue.childSections(intv(q, "parentSectionId", -1)));
            case "countBySectionIdAndUserName": {
                int section = intv(q, "sectionId", -1);
                Set<Integer> done = new HashSet<>();
                for (Record r : answers)
                    if (r.userName.equals(user) && catalogue.isUnder(r.sectionId, section)) done.add(r.topicId);
                return env(OK, "成功", done.size());
            }
            // ---- questions
            case "findFreeTopicAll": {
                int subject = intv(q, "subjectId", -1);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : catalogue.topics) {
                    if (Catalogue.num(t, "free") == 1 && catalogue.subjectOf(Catalogue.num(t, "sectionId")) == subject) {
                        Map<String, Object> m = catalogue.topicJson(t, true);
                        m.put("subjectId", subject);
                        out.add(m);
                    }
                }
                return out.isEmpty() ? env(NO, "该科目暂无免费题目", out) : env(OK, "成功", out);
            }
            case "findTopicInfoBySectionId": {
                int section = intv(q, "sectionId", -1);
                if (!allowed(q, user, catalogue.subjectOf(section))) return notMember();
                String type = str(q, "topicType");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : catalogue.topicsUnder(section))
                    if (type == null || "ALL".equalsIgnoreCase(type) || type.equals(t.get("topiceType")))
                        out.add(catalogue.topicJson(t, true));
                out = page(out, q);
                return out.isEmpty() ? env(NO, "该章节暂无题目", out) : env(OK, "成功", out);
            }
            case "getByTopicId": {
                Map<String, Object> t = catalogue.topic(intv(q, "topicId", -1));
                if (t == null) return env(NO, "题目不存在", null);
                if (!allowed(q, user, catalogue.subjectOf(Catalogue.num(t, "sectionId")))) return notMember();
                return env(OK, "成功", catalogue.topicJson(t, true));
            }
            case "getByTopicIds": {
                List<Object> out = new ArrayList<>();
                for (int id : ids(String.valueOf(q.get("topicIds")))) {
                    Map<String, Object> t = catalogue.topic(id);
                    if (t == null) continue;
                    if (!allowed(q, user, catalogue.subjectOf(Catalogue.num(t, "sectionId")))) return notMember();
                    out.add(catalogue.topicJson(t, true));
                }
                return out.isEmpty() ? env(NO, "试卷暂无题目", out) : env(OK, "成功", out);
            }
            case "findLikeByTopicContent": {
                String key = str(q, "topicContent");
                if (key == null || key.trim().isEmpty()) return env(NO, "请输入搜索内容", new ArrayList<>());
                List<Object> hits = new ArrayList<>();
                for (Map<String, Object> t : catalogue.topics)
                    if (((String) t.get("topicContent")).toLowerCase().contains(key.trim().toLowerCase()))
                        hits.add(catalogue.topicJson(t, false));
                return env(OK, "成功", page(hits, q));
            }
            case "pageTestPaperList": {
                int tid = intv(q, "tid", -1);
                String type = str(q, "type");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : catalogue.papers) {
                    if (Catalogue.num(p, "tid") != tid || (type != null && !type.equals(p.get("type")))) continue;
                    Map<String, Object> m = new LinkedHashMap<>(p);
                    m.put("tname", catalogue.nameOf(tid));
                    m.put("sj", String.valueOf(ids((String) p.get("ids")).size()));
                    out.add(m);
                }
                return env(OK, "成功", page(out, q));
            }
            // ---- answer records, wrong answers, favourites
            case "saveTopicStatus": {
                if (acc == null) return env(NO, "用户不存在", null);
                Record r = record(q, user);
                if (r == null) return env(NO, "题目不存在", null);
                answers.add(r);
                if (r.topicStatus == 0 && find(wrongAnswers, user, r.topicId) == null) {
                    Record w = record(q, user);
                    wrongAnswers.add(w);
                }
                return env(OK, "保存成功", null);
            }
            case "saveTopicEnshrine": {
                if (acc == null) return env(NO, "用户不存在", null);
                if (find(favourites, user, intv(q, "topicId", -1)) != null) return env(OK, "已收藏", null);
                Record r = record(q, user);
                if (r == null) return env(NO, "题目不存在", null);
                favourites.add(r);
                return env(OK, "收藏成功", null);
            }
            case "pageTopicErr": {
                int section = intv(q, "sectionId", -1);
                List<Object> out = new ArrayList<>();
                for (Record r : wrongAnswers)
                    if (r.userName.equals(user) && (section == -1 || catalogue.isUnder(r.sectionId, section))) out.add(rowOf(r));
                return env(OK, "成功", page(out, q));
            }
            case "pageTopicEn": {
                List<Object> out = new ArrayList<>();
                for (Record r : favourites) if (r.userName.equals(user)) out.add(rowOf(r));
                return env(OK, "成功", page(out, q));
            }
            case "batchDeleteTopicError":
                return env(OK, "删除成功", delete(wrongAnswers, text));
            case "batchDeleteTopicEnshrine":
                return env(OK, "删除成功", delete(favourites, text));
            // ---- membership and orders
            case "queryUserToMeber": {
                List<Object> out = new ArrayList<>();
                for (Member m : memberships.getOrDefault(user, new ArrayList<>())) {
                    Map<String, Object> row = new LinkedHashMap<>(catalogue.memberSubject(m.memberId));
                    row.putAll(obj("memberId", m.memberId, "memberType", "K", "validEndTime", m.validEndTime));
                    out.add(row);
                }
                return env(OK, "成功", out);
            }
            case "getMemberPriceInfo": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : catalogue.prices)
                    if (q.get("memberId") == null || Catalogue.num(p, "memberId") == intv(q, "memberId", -1)) out.add(p);
                return env(OK, "成功", out);
            }
            // The prepayid is made up from the local order number and the client signature uses
            // the fixed key stub-pay-key rather than a merchant API key, so WeChat Pay would not
            // accept these parameters.
            case "payUnifiedOrder": {
                String[] attach = String.valueOf(q.get("attach")).split("#");
                if (acc == null) return env(NO, "用户不存在", null);
                if (attach.length != 4) return env(NO, "订单参数错误", null);
                Order o = order("WEIXIN", user, toInt(attach[1], -1), attach[3], intv(q, "totalFee", -1) / 100.0);
                if (o == null) return env(NO, "会员卡或金额不符", null);
                Map<String, String> pay = new LinkedHashMap<>();
                pay.put("appid", String.valueOf(q.get("appid")));
                pay.put("noncestr", token().substring(0, 16));
                pay.put("package", "Sign=WXPay");
                pay.put("partnerid", String.valueOf(q.get("mchId")));
                pay.put("prepayid", "wx" + o.orderNo);
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder sign = new StringBuilder(), xml = new StringBuilder("<xml>");
                for (Map.Entry<String, String> e : pay.entrySet()) sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
                pay.put("sign", md5(sign + "key=stub-pay-key").toUpperCase());
                pay.remove("package");
                for (Map.Entry<String, String> e : pay.entrySet())
                    xml.append('<').append(e.getKey()).append('>').append(e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                            .append("</").append(e.getKey()).append('>');
                return env(OK, "下单成功", xml.append("</xml>").toString());
            }
            case "alibabaPay": {
                if (acc == null) return env(NO, "用户不存在", null);
                Map<String, Object> attach = fields(String.valueOf(q.get("attach")), null);
                Order o = order("ALIPAY", user, intv(attach, "memberId", -1), str(attach, "cardType"), dbl(q, "totalAmount"));
                if (o == null) return env(NO, "会员卡或金额不符", null);
                // The order string carries app_id=stub and an MD5 signature over a fixed key, so
                // the Alipay SDK would not accept it; it only has the shape of the real order
                // string.
                String info = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNo
                        + "&total_amount=" + String.format("%.2f", o.amountYuan)
                        + "&subject=" + URLEncoder.encode(String.valueOf(q.get("subject")), StandardCharsets.UTF_8);
                return env(OK, "下单成功", info + "&sign_type=MD5&sign=" + md5(info + "stub-pay-key"));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(Account a, String message, Map<String, Object> data) {
        a.toke = token();
        Map<String, Object> m = env(OK, message, data);
        m.put("toke", a.toke);
        return m;
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && !smsUsed.contains(phone) && code.trim().equals(smsCodes.get(phone));
    }

    private void useCode(String phone) {
        smsUsed.add(phone);
        smsVerified.remove(phone);
    }

    /** A request naming a memberId needs a valid membership for all subjects, that memberId or the content's subject. */
    private boolean allowed(Map<String, Object> q, String user, int subjectId) {
        if (q.get("memberId") == null) return true;
        int wanted = intv(q, "memberId", -1);
        long now = System.currentTimeMillis();
        for (Member m : memberships.getOrDefault(user, new ArrayList<>()))
            if (m.validEndTime > now && (m.memberId == 0 || m.memberId == wanted || m.memberId == subjectId)) return true;
        return false;
    }

    private static Map<String, Object> notMember() {
        return env("SUC001", "您还没有开通会员，请先开通会员", null);
    }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find()) out.add(Integer.parseInt(m.group()));
        return out;
    }

    /** A record of the posted question fields, filled from the catalogue where the post left them out. */
    private Record record(Map<String, Object> q, String user) {
        Map<String, Object> t = catalogue.topic(intv(q, "topicId", -1));
        if (t == null) return null;
        Record r = new Record();
        r.id = ++seq;
        r.userName = user;
        r.topicId = Catalogue.num(t, "topicId");
        r.sectionId = Catalogue.num(t, "sectionId");
        r.topicStatus = intv(q, "topicStatus", 0);
        r.topicName = or(str(q, "topicName"), (String) t.get("topicName"));
        r.topicType = or(str(q, "topicType"), (String) t.get("topiceType"));
        r.topicContent = or(str(q, "topicContent"), (String) t.get("topicContent"));
        r.isCorrectSelect = or(str(q, "isCorrectSelect"), (String) t.get("isCorrectSelect"));
        r.answerExp = or(str(q, "answerExp"), (String) t.get("answerExp"));
        return r;
    }

    private static String or(String a, String b) {
        return a == null ? b : a;
    }

    private static Record find(List<Record> list, String user, int topicId) {
        for (Record r : list) if (r.userName.equals(user) && r.topicId == topicId) return r;
        return null;
    }

    private static Map<String, Object> rowOf(Record r) {
        return obj("id", r.id, "topicId", r.topicId, "sectionId", r.sectionId, "topicName", r.topicName,
                "topicContent", r.topicContent, "topicType", r.topicType, "answerExp", r.answerExp,
                "isCorrectSelect", r.isCorrectSelect, "topicStatus", r.topicStatus);
    }

    /** Removes the records whose ids the body names ([{"id":N},...], or any text holding the numbers); returns the count. */
    private static int delete(List<Record> list, String body) {
        List<Integer> ids = ids(body);
        int before = list.size();
        list.removeIf(r -> ids.contains(r.id));
        return before - list.size();
    }

    /** Keeps an unpaid order when memberId and cardType name a listed price equal to amountYuan; else null. */
    private Order order(String channel, String user, int memberId, String cardType, double amountYuan) {
        for (Map<String, Object> p : catalogue.prices) {
            if (Catalogue.num(p, "memberId") == memberId && p.get("cardType").equals(cardType)
                    && Math.abs(((Number) p.get("cardPrice")).doubleValue() - amountYuan) < 0.005) {
                Order o = new Order();
                o.orderNo = String.format("%d%04d", System.currentTimeMillis(), ++seq % 10000);
                o.channel = channel;
                o.userName = user;
                o.memberId = memberId;
                o.cardType = cardType;
                o.amountYuan = amountYuan;
                orders.add(o);
                return o;
            }
        }
        return null;
    }
}
