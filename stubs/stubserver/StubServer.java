// Stands in for the app's server (API, code look-up page, image/page hosts): see the class comment below.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's remote server (the API host AppConfig.getBaseUrl names: accounts, points,
 * articles, videos, money), for the code-lookup page wbbmcx/search.php and for the image, page and
 * download hosts the config names. It checks and answers requests the way MyOkHttpUtils and
 * CoreUtils expect: JSON {code, timestamp, data, sign}, data AES/ECB/PKCS5 + Base64 under the
 * Random-Key header, sign = md5(code&data&timestamp&merchant); replies {code, message, data} with
 * data under a fresh key in the Random-Key reply header. State is kept in memory; content starts
 * from data.json and the Wubi table from wubi.txt beside this file. There is no SMS gateway: the
 * captcha and SMS codes are printed to stdout. Billing answers unpaid and non-VIP unless a test
 * calls setVip / setPaid.
 */
public class StubServer {

    static final String MERCHANT = "wubixuexi";
    static final Random RND = new SecureRandom();
    static final Map<String, Api> API = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>();
    static HttpServer server;
    static String base;
    static JSONObject data;
    static Map<String, String[]> wubi;
    static byte[] placeholder;
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<Long, Acc> accounts = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> tables = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>(), lastSms = new HashMap<>();
    static final Map<String, String[]> sms = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static long nextId = 10000;

    interface Api {
        Object call(Req r) throws Exception;
    }

    static class Req {
        JSONObject d = new JSONObject();
        Acc me;
        String token;
        Map<String, Object> parts;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply whose code is not the endpoint's success code. */
    static class Out {
        final JSONObject json;

        Out(int code, String message, Object data) {
            json = o("code", code, "message", message, "data", data);
        }
    }

    static class Acc {
        long id = ++nextId, created = now(), invitTime;
        String phone = "", openid = "", wxNick = "", nick, statement = "", icon = "", alipay = "", inviteCode = key(6).toUpperCase();
        String lastSign = "", lastLoginAward = "";
        int gender = 1, points, streak, invitStatus;
        boolean vip, freeSpin;
        Long inviter;
        Set<String> paid = new HashSet<>();

        String name() {
            return nick;
        }

        JSONObject user(String token) {
            return o("accountId", id, "accessToken", token, "integeral", points, "iconPhoto", icon, "nickName", nick,
                    "gender", gender, "statement", statement);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("wubi.server=" + base);
    }

    /** Starts the stand-in on 127.0.0.1 (0 = a free port), points wubi.server at it, returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int actual = server.getAddress().getPort();
        base = "http://127.0.0.1:" + actual + "/";
        data = JSON.parseObject(resource("data.json").replace("{base}", base).replace("{host}", "127.0.0.1:" + actual));
        for (String t : new String[]{"contentcategory", "contentmanage", "video", "material"}) {
            List<JSONObject> rows = t(t);
            for (Object x : data.getJSONArray(t)) {
                rows.add((JSONObject) x);
            }
        }
        int i = 0;
        for (JSONObject a : t("contentmanage")) {
            a.putAll(o("creator", "五笔学习", "creatorId", 0, "wordCount", a.getString("content").length(), "clicktimes", 0,
                    "storeCount", 0, "disCore", 0, "thumbimageid", "", "statues", "1", "isshow", "1", "isdelete", "0",
                    "createtime", now() - 86400000L * i++));
        }
        wubi = new HashMap<>();
        for (String line : resource("wubi.txt").split("\n")) {
            String[] f = line.trim().split(" ");
            if (f.length == 4 && !line.startsWith("#")) {
                wubi.put(f[0], f);
            }
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 48, 48);
        placeholder = png(img);
        routes();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("wubi.server", base);
        System.out.println("[stubserver] listening on " + base);
        return actual;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        for (Map<?, ?> m : new Map<?, ?>[]{tokens, accounts, tables, captchas, lastSms, sms, uploads}) {
            m.clear();
        }
    }

    public static String url() {
        return base;
    }

    /** The code drawn on the captcha issued under this picRandomKey (also printed). */
    public static synchronized String captchaCode(String picRandomKey) {
        return captchas.get(picRandomKey);
    }

    /** The last SMS code sent to this phone (also printed). */
    public static synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Test hook: makes the account of this phone a (permanent) VIP or not. */
    public static synchronized void setVip(String phone, boolean vip) {
        byPhone(phone).vip = vip;
    }

    /** Test hook: marks an item ("font0_price", …) as bought by the account of this phone. */
    public static synchronized void setPaid(String phone, String item) {
        byPhone(phone).paid.add(item);
    }

    /** Test hook: sets a value of the stand-in's data by its path, e.g. "config.sysConfig.isShowGDT" or "update.buildVersion". */
    public static synchronized void setData(String path, Object value) {
        JSONObject o = data;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            o = o.getJSONObject(keys[i]);
        }
        o.put(keys[keys.length - 1], value);
    }

    static void routes() {
        API.clear();
        OPEN.clear();
        open("config/t10102", r -> data.getJSONObject("config"));
        open("config/t10103", r -> data.getJSONArray("vipPrices"));
        open("baseinfo/t11008", r -> data.getJSONObject("update"));
        open("baseinfo/t11044", r -> captcha());
        open("baseinfo/t11009", StubServer::sendSms);
        open("baseinfo/t11048", r -> notices(r));
        open("baseinfo/t20001", r -> list(r.d));
        open("login/t10110", StubServer::wechat);
        open("userinfo/t12227", StubServer::phoneLogin);
        on("baseinfo/t11012", StubServer::upload);
        on("baseinfo/t20013", r -> o("total", count(r.d)));
        on("baseinfo/t20014", StubServer::delete);
        on("baseinfo/t20015", StubServer::addArticle);
        on("userinfo/t12011", r -> login(r.me, r.token));
        on("userinfo/t12012", r -> o("memberStatus", r.me.vip ? 1 : 2, "memberExpireTimeString", r.me.vip ? "永久" : "",
                "remindRenew", 2, "memberLevel", r.me.vip ? "Y" : "", "memberLeftDays", r.me.vip ? 36500 : 0));
        on("userinfo/t12023", r -> share(r.me));
        on("userinfo/t12024", StubServer::invitees);
        on("userinfo/t12025", r -> deleteAccount(r.me));
        on("userinfo/t12026", StubServer::bindInviter);
        on("userinfo/t12103", StubServer::changeInfo);
        on("result/t10130", StubServer::addResult);
        on("result/t10131", StubServer::results);
        on("result/t10132", r -> {
            t("accountResult").removeIf(x -> x.getLongValue("accountId") == r.me.id);
            return o();
        });
        on("result/t10134", r -> summary(r.me));
        on("account/integeral/t10140", StubServer::changePoints);
        on("account/integeral/t10141", r -> o("list", data.getJSONArray("integeralRules")));
        on("account/integeral/t10142", r -> o("total", pointLog(r).size()));
        on("account/integeral/t10143", r -> page(pointLog(r), r.d));
        on("account/integeral/t10144", StubServer::draw);
        on("account/integeral/t10145", r -> page(wins(r), r.d).fluentPut("perNum", data.getJSONObject("luck").getIntValue("perNum")));
        on("account/integeral/t10146", r -> o("total", wins(r).size()));
        on("account/integeral/t10147", r -> page(ranking(r.d.getIntValue("type")), r.d));
        on("account/integeral/t10148", r -> o("total", ranking(r.d.getIntValue("type")).size()));
        on("account/integeral/t10149", r -> {
            for (JSONObject x : ranking(r.d.getIntValue("type"))) {
                if (x.getLongValue("acid") == r.me.id) {
                    return o("map", o("rowNum", x.get("rowNum"), "fen", x.get("fen")));
                }
            }
            return o();
        });
        on("account/store/t12230", StubServer::store);
        on("account/store/t12231", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : mine("accountStoreContent", r.me)) {
                JSONObject a = find("contentmanage", s.getLongValue("contentmanageId"));
                if (a != null) {
                    rows.add(0, pick(a, "wordCount,clicktimes,creator,title,createtime,storeCount,disCore,payIntegral,thumbimageid,id,creatorId,statues,tip").fluentPut("id2", s.get("id")));
                }
            }
            return page(rows, r.d);
        });
        on("awardlog/t20101", r -> money(r.me, page(newestFirst(mine("awardlog", r.me)), r.d)));
        on("sign/t10170", r -> sign(r.me));
        on("sign/t10171", r -> o("calc", streak(r.me), "integeral", data.getJSONObject("sign").getIntValue("integeral"),
                "addPer", data.getJSONObject("sign").getIntValue("addPer"), "todaySigned", r.me.lastSign.equals(today(0)) ? 1 : 0));
        on("pay/t18120", StubServer::order);
        on("pay/t18107", StubServer::order);
        on("pay/t18121", r -> new JSONArray(new ArrayList<Object>(r.me.paid)));
        on("withdraw/t19101", StubServer::withdraw);
        on("withdraw/t19102", r -> o("isOpenWeiXinWithdraw", invite().getIntValue("isOpenWeiXinWithdraw"),
                "isOpenAlipayWithdraw", invite().getIntValue("isOpenAlipayWithdraw"), "nickName", r.me.wxNick,
                "weixinOpenid", r.me.openid, "alipayLoginId", r.me.alipay));
        on("withdraw/t19103", r -> money(r.me, page(newestFirst(mine("withdraw", r.me)), r.d)));
        on("content/t12001", r -> categories(0));
        on("content/t12002", r -> categories(r.d.getLongValue(r.d.containsKey("parentId") ? "parentId" : "id")));
    }

    static void open(String path, Api api) {
        API.put(path, api);
        OPEN.add(path);
    }

    static void on(String path, Api api) {
        API.put(path, api);
    }

    // ---- transport ----

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = read(ex.getRequestBody());
            Api api = API.get(path);
            if (api == null) {
                serveStatic(ex, path, body);
                return;
            }
            String key = key(16), reply;
            synchronized (StubServer.class) {
                JSONObject out = call(ex, path, api, body);
                Object d = out.remove("data");
                if (d != null) {
                    out.put("data", aes(Cipher.ENCRYPT_MODE, d instanceof String ? (String) d : JSON.toJSONString(d), key));
                }
                reply = out.toJSONString();
            }
            ex.getResponseHeaders().set("Random-Key", key);
            send(ex, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static JSONObject call(HttpExchange ex, String path, Api api, byte[] body) {
        int code = Integer.parseInt(path.substring(path.length() - 5));
        Req r = new Req();
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                // the upload goes out as plain form fields, with the unsigned placeholder sign
                r.parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                JSONObject b = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                String d = b.getString("data");
                String sign = md5(b.getString("code") + "&" + d + "&" + b.getString("timestamp") + "&" + MERCHANT);
                if (!MERCHANT.equals(ex.getRequestHeaders().getFirst("Merchant-Id")) || b.getIntValue("code") != code
                        || !sign.equals(b.getString("sign"))) {
                    throw new Fail(9100001, "签名错误");
                }
                String plain = d == null ? "" : aes(Cipher.DECRYPT_MODE, d, ex.getRequestHeaders().getFirst("Random-Key"));
                r.d = plain.trim().isEmpty() ? new JSONObject() : JSON.parseObject(plain);
            }
            r.token = ex.getRequestHeaders().getFirst("Access-Token");
            Long id = r.token == null ? null : tokens.get(r.token);
            r.me = id == null ? null : accounts.get(id);
            if (r.me == null && !OPEN.contains(path)) {
                throw new Fail(9100044, "登录已失效，请重新登录");
            }
            Object res = api.call(r);
            return res instanceof Out ? ((Out) res).json : o("code", code * 100, "message", "操作成功", "data", res);
        } catch (Fail f) {
            return o("code", f.code, "message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return o("code", 9100001, "message", "请求无效：" + e);
        }
    }

    static String aes(int mode, String s, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> parts = new HashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("filename=\"")) {
                String file = part.substring(part.indexOf("filename=\"") + 10);
                parts.put("filename", file.substring(0, file.indexOf('"')));
                parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                parts.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    static void serveStatic(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.endsWith("search.php")) {
            String q = ex.getRequestURI().getRawQuery();
            send(ex, 200, "text/html; charset=utf-8", lookup((q == null ? "" : q) + "&" + new String(body, StandardCharsets.ISO_8859_1)));
        } else if (uploads.containsKey(path)) {
            send(ex, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), uploads.get(path));
        } else if (path.startsWith("page/")) {
            String text = data.getJSONObject("pages").getString(path.substring(5));
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><p>"
                    + (text == null ? path : text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("(?i).*\\.(png|gif|jpe?g|webp|bmp)")) {
            send(ex, 200, "image/png", placeholder);
        } else {
            send(ex, 404, "text/plain", ("not held by the stand-in: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The code-lookup page: one "tbhover" row per character, in order, from the stand-in's Wubi table. */
    static byte[] lookup(String form) throws IOException {
        String chars = "";
        for (String kv : form.split("&")) {
            if (kv.startsWith("hzname=")) {
                chars = URLDecoder.decode(kv.substring(7), "GBK");
            }
        }
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>"
                + "<tr><th>汉字</th><th>拼音</th><th>简码</th><th>全码</th></tr>");
        for (int i = 0; i < chars.length(); i++) {
            String[] w = wubi.get(chars.substring(i, i + 1));
            if (w == null) {
                break;
            }
            b.append("<tr class=\"tbhover\"><td>").append(w[0]).append("</td><td>").append(w[1])
                    .append("</td><td class=\"wbbm\">").append(w[2].toUpperCase()).append("</td><td class=\"wbbm\">")
                    .append(w[3].toUpperCase()).append("</td></tr>");
        }
        return b.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- accounts ----

    static JSONObject captcha() throws IOException {
        String code = digits(4), key = key(16);
        captchas.put(key, code);
        System.out.println("[stubserver] captcha " + key + ": " + code);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x9AB0C8));
        for (int i = 0; i < 4; i++) {
            g.drawLine(RND.nextInt(100), RND.nextInt(40), RND.nextInt(100), RND.nextInt(40));
        }
        g.setColor(new Color(0x223366));
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] box = {{0, 0, 14, 3}, {11, 0, 3, 13}, {11, 12, 3, 13}, {0, 22, 14, 3}, {0, 12, 3, 13}, {0, 0, 3, 13}, {0, 11, 14, 3}};
        for (int i = 0; i < 4; i++) {
            int bits = seg[code.charAt(i) - '0'], x = 12 + i * 21, y = 7 + RND.nextInt(5);
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    g.fillRect(x + box[s][0], y + box[s][1], box[s][2], box[s][3]);
                }
            }
        }
        return o("picRandomKey", key, "codePic", Base64.getEncoder().encodeToString(png(img)));
    }

    static Object sendSms(Req r) throws Fail {
        String phone = r.d.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(9100010, "请输入正确的手机号");
        }
        String pic = captchas.remove(String.valueOf(r.d.getString("picRandomKey")));
        if (pic == null || !pic.equalsIgnoreCase(r.d.getString("picCode"))) {
            throw new Fail(9100011, "图形验证码错误");
        }
        String code = digits(4), key = key(16);
        sms.put(key, new String[]{phone, code});
        lastSms.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return o("codeKey", key);
    }

    static Object phoneLogin(Req r) throws Fail {
        String[] s = sms.get(String.valueOf(r.d.getString("codeKey")));
        if (s == null || !s[0].equals(r.d.getString("account")) || !s[1].equals(r.d.getString("messageCode"))) {
            throw new Fail(9100012, "短信验证码错误");
        }
        sms.remove(r.d.getString("codeKey"));
        Acc a = byPhone(s[0]);
        if (a == null) {
            a = create("用户" + s[0].substring(7));
            a.phone = s[0];
        }
        return login(a, null);
    }

    static Object wechat(Req r) throws Exception {
        String code = r.d.getString("code");
        if (code == null || code.isEmpty()) {
            throw new Fail(9100013, "微信授权失败");
        }
        // The openid is derived from the authorization code itself. WeChat's own login returns an
        // openid fixed per user and app, while its codes are single-use and differ on every
        // authorization. Here each new code string gives a new openid, and so a new account,
        // unless the very same code is sent again.
        String openid = "o" + md5(code).substring(0, 27);
        if ("1".equals(r.d.getString("isBind"))) {
            if (r.me == null) {
                throw new Fail(9100044, "登录已失效，请重新登录");
            }
            r.me.openid = openid;
            r.me.wxNick = "微信用户";
            return o("weixinOpenid", openid, "nickName", r.me.wxNick);
        }
        for (Acc a : accounts.values()) {
            if (a.openid.equals(openid)) {
                return login(a, null);
            }
        }
        Acc a = create("微信用户" + openid.substring(1, 5));
        a.openid = openid;
        a.wxNick = "微信用户";
        return login(a, null);
    }

    static Acc create(String nick) {
        Acc a = new Acc();
        a.nick = nick;
        accounts.put(a.id, a);
        return a;
    }

    static JSONObject login(Acc a, String token) {
        if (token == null) {
            token = key(32);
            tokens.put(token, a.id);
        }
        return o("accountInfo", o("accountId", a.id, "account", a.phone), "userInfo", a.user(token));
    }

    static Acc byPhone(String phone) {
        for (Acc a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    static Object deleteAccount(Acc me) {
        accounts.remove(me.id);
        tokens.values().removeIf(id -> id == me.id);
        return o();
    }

    static Object changeInfo(Req r) {
        if (r.d.containsKey("iconPhotoId")) {
            r.me.icon = base + r.d.getString("iconPhotoId");
        }
        if (r.d.getString("nickName") != null) {
            r.me.nick = r.d.getString("nickName");
        }
        if (r.d.containsKey("gender")) {
            r.me.gender = r.d.getIntValue("gender");
        }
        if (r.d.getString("statement") != null) {
            r.me.statement = r.d.getString("statement");
        }
        return o();
    }

    static Object upload(Req r) throws Fail {
        Object f = r.parts == null ? null : r.parts.get("files");
        if (!(f instanceof byte[])) {
            throw new Fail(9100001, "没有上传文件");
        }
        String name = String.valueOf(r.parts.get("filename"));
        String path = "upload/" + ++nextId + (name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png");
        uploads.put(path, (byte[]) f);
        return new JSONArray(Collections.<Object>singletonList(path));
    }

    // ---- invitations and money ----

    static JSONObject invite() {
        return data.getJSONObject("invite");
    }

    static Object share(Acc me) {
        Acc inviter = me.inviter == null ? null : accounts.get(me.inviter);
        int today = 0;
        for (Acc a : accounts.values()) {
            if (me.id == (a.inviter == null ? -1 : a.inviter) && day(a.invitTime).equals(today(0))) {
                today++;
            }
        }
        BigDecimal todayAward = BigDecimal.ZERO;
        for (JSONObject x : mine("awardlog", me)) {
            if (day(x.getLongValue("createtime")).equals(today(0))) {
                todayAward = todayAward.add(x.getBigDecimal("awardbalance"));
            }
        }
        JSONObject m = money(me, new JSONObject());
        return o("inviteCode", me.inviteCode, "shareUrl", data.getJSONObject("config").getJSONObject("sysConfig").getString("shareUrl")
                        + "?inviteCode=" + me.inviteCode, "myInviterNick", inviter == null ? "无" : inviter.name(),
                "isCanInvited", me.inviter == null ? 1 : 0, "withdrawBalance", m.get("withdrawBalance"), "totalAward", m.get("balance"),
                "todayAward", fmt(todayAward), "todayInvitedCount", today, "shareTip", invite().getString("shareTip"),
                "minTiXian", invite().getIntValue("minTiXian"));
    }

    static Object bindInviter(Req r) throws Fail {
        String code = String.valueOf(r.d.getString("code")).trim();
        for (Acc a : accounts.values()) {
            if (a.inviteCode.equalsIgnoreCase(code) && a != r.me) {
                if (r.me.inviter != null) {
                    throw new Fail(9100021, "已绑定过邀请人");
                }
                r.me.inviter = a.id;
                r.me.invitTime = now();
                if (!mine("accountResult", r.me).isEmpty()) {
                    activate(r.me);
                }
                return o("myInviterNick", a.name());
            }
        }
        throw new Fail(9100020, "邀请码无效");
    }

    /** An invited account becomes active with its first practice result; its inviter gets the award. */
    static void activate(Acc a) {
        if (a.inviter == null || a.invitStatus == 1 || !accounts.containsKey(a.inviter)) {
            return;
        }
        a.invitStatus = 1;
        t("awardlog").add(o("id", ++nextId, "accountId", a.inviter, "type", 0, "typedisc", "邀请注册奖励",
                "awardbalance", invite().getString("award"), "orderaccount", a.phone.isEmpty() ? a.nick : a.phone,
                "price", "", "ratio", "", "createtime", now()));
    }

    static Object invitees(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        int active = 0;
        for (Acc a : accounts.values()) {
            if (a.inviter != null && a.inviter == r.me.id) {
                rows.add(0, o("id", a.id, "account", a.phone, "nickName", a.nick, "iconPhotoId", a.icon,
                        "invitStatus", a.invitStatus, "invitTime", a.invitTime));
                active += a.invitStatus;
            }
        }
        return page(rows, r.d).fluentPut("activeCount", active).fluentPut("notActiveCount", rows.size() - active);
    }

    static JSONObject money(Acc me, JSONObject p) {
        BigDecimal total = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JSONObject x : mine("awardlog", me)) {
            total = total.add(x.getBigDecimal("awardbalance"));
        }
        for (JSONObject x : mine("withdraw", me)) {
            if (x.getIntValue("status") < 3) {
                out = out.add(x.getBigDecimal("amount"));
            }
        }
        return p.fluentPut("balance", fmt(total)).fluentPut("alreadyBalance", fmt(out)).fluentPut("withdrawBalance", fmt(total.subtract(out)));
    }

    static Object withdraw(Req r) throws Fail {
        BigDecimal amount = r.d.getBigDecimal("amount");
        if (amount == null || amount.signum() <= 0 || amount.compareTo(new BigDecimal(money(r.me, new JSONObject()).getString("withdrawBalance"))) > 0) {
            throw new Fail(9100030, "提现金额超过可用金额");
        }
        String payee = String.valueOf(r.d.getString("buyerIdOrOpenid"));
        boolean alipay = r.d.getIntValue("channel") == 3;
        if (alipay) {
            r.me.alipay = payee;
        }
        t("withdraw").add(o("id", ++nextId, "accountId", r.me.id, "target", alipay ? "支付宝 " + payee : "微信",
                "amount", fmt(amount), "outtradeno", "W" + now(), "status", 0, "comment", "", "createtime", now()));
        return o();
    }

    /** Orders (fonts, VIP) are created unpaid; nothing here marks them paid except setPaid. */
    static Object order(Req r) {
        String no = "S" + now() + digits(4), amount = r.d.getString("amount"), item = r.d.getString("memberLevel");
        int channel = r.d.getIntValue("channel");
        t("orders").add(o("id", ++nextId, "accountId", r.me.id, "orderNo", no, "item", item, "amount", amount,
                "channel", channel, "paid", 0, "createtime", now()));
        // Neither payment result here comes from WeChat Pay or Alipay. For channel 4, appid and
        // partnerid are the literal "stub", prepayid is the local order number and sign is 32
        // random characters. A real app payment gets its prepayid from WeChat Pay and a sign
        // computed over these fields with the merchant key. Any other channel gets three unsigned
        // key=value pairs, where Alipay's app-payment order string carries app_id, biz_content and
        // a sign.
        Object result = channel == 4 ? o("appid", "stub", "partnerid", "stub", "prepayid", no, "package", "Sign=WXPay",
                "noncestr", key(16), "timestamp", String.valueOf(now() / 1000), "sign", key(32))
                : "out_trade_no=" + no + "&subject=" + item + "&total_amount=" + amount;
        return o("result", result, "orderNo", no);
    }

    // ---- points, sign-in, lucky draw, rankings ----

    static void points(Acc a, int change, int type, String comment) {
        a.points += change;
        t("integeralLog").add(o("id", ++nextId, "accountId", a.id, "descriptType", type,
                "changeIntegeral", (change > 0 ? "+" : "") + change, "change", change, "comment", comment, "createTime", now()));
    }

    static JSONObject rule(int type) {
        for (Object x : data.getJSONArray("integeralRules")) {
            if (((JSONObject) x).getIntValue("descriptType") == type) {
                return (JSONObject) x;
            }
        }
        return o("integeral", 0, "desc", "积分");
    }

    static Object changePoints(Req r) {
        int type = r.d.getIntValue("descriptType");
        JSONObject rule = rule(type);
        if (type == 13) {
            int cost = r.d.getIntValue("integeral");
            if (r.me.points < cost) {
                return new Out(104002, "积分不足", o());
            }
            String param = String.valueOf(r.d.getString("param"));
            points(r.me, -cost, type, rule.getString("desc") + "：" + param.substring(param.indexOf('_') + 1));
            return o("show", 0, "msg", "");
        }
        if (type == 0) {
            if (r.me.lastLoginAward.equals(today(0))) {
                return o("show", 0, "msg", "");
            }
            r.me.lastLoginAward = today(0);
        }
        int n = type != 0 && r.d.containsKey("integeral") ? r.d.getIntValue("integeral") : rule.getIntValue("integeral");
        points(r.me, n, type, rule.getString("desc"));
        return o("show", 1, "msg", rule.getString("desc") + "，获得" + n + "积分");
    }

    static List<JSONObject> pointLog(Req r) {
        Integer type = r.d.getInteger("type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : newestFirst(mine("integeralLog", r.me))) {
            if (type == null || (type == 1) == (x.getIntValue("change") > 0)) {
                rows.add(x);
            }
        }
        return rows;
    }

    static int streak(Acc a) {
        return a.lastSign.equals(today(0)) || a.lastSign.equals(today(-1)) ? a.streak : 0;
    }

    static Object sign(Acc a) {
        if (a.lastSign.equals(today(0))) {
            return o("status", 2, "msg", "今天已经签到过了");
        }
        a.streak = streak(a) + 1;
        a.lastSign = today(0);
        JSONObject s = data.getJSONObject("sign");
        int n = s.getIntValue("integeral") + Math.min(a.streak - 1, 6) * s.getIntValue("addPer");
        points(a, n, 9, rule(9).getString("desc"));
        return o("status", 1, "msg", "签到成功，获得" + n + "积分");
    }

    static Object draw(Req r) {
        JSONObject luck = data.getJSONObject("luck");
        int per = luck.getIntValue("perNum");
        boolean free = r.d.getIntValue("actionType") == 1 && r.me.freeSpin;
        r.me.freeSpin = false;
        if (!free) {
            if (r.me.points < per) {
                return o("show", 1, "status", 1, "msg", "积分不足", "tempFloat", 0);
            }
            points(r.me, -per, 11, rule(11).getString("desc"));
        }
        JSONArray prizes = luck.getJSONArray("prizes");
        int sum = 0;
        for (int i = 0; i < prizes.size(); i++) {
            sum += prizes.getJSONObject(i).getIntValue("weight");
        }
        JSONObject p = prizes.getJSONObject(0);
        for (int i = 0, n = RND.nextInt(sum); i < prizes.size(); i++) {
            p = prizes.getJSONObject(i);
            if ((n -= p.getIntValue("weight")) < 0) {
                break;
            }
        }
        int won = p.getIntValue("points");
        boolean again = p.getIntValue("again") == 1;
        if (won > 0) {
            points(r.me, won, 12, rule(12).getString("desc"));
        }
        r.me.freeSpin = again;
        if (won > 0 || again) {
            t("luckLog").add(o("id", ++nextId, "accountId", r.me.id, "icon", r.me.icon, "account", r.me.name(),
                    "str", p.getString("name"), "createTime", now()));
        }
        return o("show", 1, "status", again ? 3 : 0, "msg", (won > 0 || again ? "恭喜您中奖了：" : "") + p.getString("name"),
                "tempFloat", p.getFloatValue("angle"));
    }

    static List<JSONObject> wins(Req r) {
        return newestFirst(r.d.getIntValue("type") == 0 ? t("luckLog") : mine("luckLog", r.me));
    }

    /** type 1: points earned, type 0: points spent; accounts with none are not ranked. */
    static List<JSONObject> ranking(int type) {
        Map<Long, Integer> fen = new HashMap<>();
        for (JSONObject x : t("integeralLog")) {
            int c = x.getIntValue("change");
            if ((type == 1) == (c > 0) && c != 0) {
                fen.merge(x.getLong("accountId"), Math.abs(c), Integer::sum);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : fen.entrySet()) {
            Acc a = accounts.get(e.getKey());
            if (a != null) {
                rows.add(o("fen", e.getValue(), "nick_name", a.name(), "icon", a.icon, "acid", a.id));
            }
        }
        rows.sort(Comparator.comparingInt(x -> -x.getIntValue("fen")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rowNum", i + 1);
        }
        return rows;
    }

    // ---- practice results ----

    static Object addResult(Req r) {
        JSONObject x = new JSONObject(new LinkedHashMap<>(r.d));
        int right = r.d.getIntValue("correctCount"), all = right + r.d.getIntValue("errorCount");
        x.putAll(o("id", ++nextId, "accountId", r.me.id, "createTime", now(),
                "fen", Math.round(speed(x) * right / Math.max(1, all))));
        t("accountResult").add(x);
        activate(r.me);
        return o();
    }

    static double speed(JSONObject x) {
        try {
            return Double.parseDouble(x.getString("speed"));
        } catch (Exception e) {
            return 0;
        }
    }

    /** All own results, each ranked among the results of its kind (the one caller always asks with type 0). */
    static Object results(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : newestFirst(mine("accountResult", r.me))) {
            int rank = 1;
            for (JSONObject y : t("accountResult")) {
                if (y.getIntValue("type") == x.getIntValue("type") && y.getLongValue("fen") > x.getLongValue("fen")) {
                    rank++;
                }
            }
            rows.add(new JSONObject(new LinkedHashMap<>(x)).fluentPut("rowNum", rank));
        }
        return page(rows, r.d);
    }

    static Object summary(Acc me) {
        int zg = 0, top = 0, words = 0;
        long secs = 0;
        for (JSONObject x : mine("accountResult", me)) {
            if (x.getIntValue("type") == 0) {
                zg = Math.max(zg, (int) speed(x));
            } else {
                top = Math.max(top, (int) speed(x));
            }
            words += x.getIntValue("correctCount");
            secs += x.getLongValue("usedTime");
        }
        String[] levels = {"新手入门", "初窥门径", "渐入佳境", "得心应手", "出类拔萃", "炉火纯青"};
        long days = LocalDate.parse(day(me.created)).until(LocalDate.now()).getDays() + 1;
        return o("zgTopSpeed", zg, "topSpeed", top, "inday", days + "天", "totalWord", words,
                "dzLevelStr", levels[Math.min(top / 20, 5)], "totalUseTime", secs / 3600 + "小时" + secs % 3600 / 60 + "分钟");
    }

    // ---- generic lists (baseinfo/t20001, t20013, t20014, t20015), favourites, notices ----

    static JSONObject list(JSONObject d) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : t(String.valueOf(d.getString("modelName")))) {
            if (matches(x, d, "queryEq_")) {
                rows.add(x);
            }
        }
        if (d.containsKey("queryEq_id")) {
            for (JSONObject x : rows) {
                x.put("clicktimes", x.getIntValue("clicktimes") + 1);
            }
        }
        String order = d.getString("orderByStr");
        if (order != null) {
            Comparator<JSONObject> c = (a, b) -> 0;
            for (String part : order.split(",")) {
                String[] f = part.trim().split("\\s+");
                Comparator<JSONObject> one = (a, b) -> compare(a.get(f[0]), b.get(f[0]));
                c = c.thenComparing(f.length > 1 && f[1].equalsIgnoreCase("desc") ? one.reversed() : one);
            }
            rows.sort(c);
        }
        String select = d.getString("query_selectProperties");
        if (select != null) {
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject x : rows) {
                picked.add(pick(x, select));
            }
            rows = picked;
        }
        return page(rows, d);
    }

    static boolean matches(JSONObject x, JSONObject d, String prefix) {
        for (String k : d.keySet()) {
            if (k.startsWith(prefix) && !String.valueOf(x.get(k.substring(prefix.length()))).equals(d.getString(k))) {
                return false;
            }
        }
        return true;
    }

    static int compare(Object a, Object b) {
        try {
            return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
        } catch (NumberFormatException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    static long count(JSONObject d) {
        JSONObject filter = new JSONObject();
        for (String k : d.keySet()) {
            if (!k.equals("_modelName")) {
                filter.put("q" + k.replaceFirst("^_", ""), d.get(k));
            }
        }
        return t(String.valueOf(d.getString("_modelName"))).stream().filter(x -> matches(x, filter, "q")).count();
    }

    static Object delete(Req r) throws Fail {
        String model = String.valueOf(r.d.getString("modelName"));
        JSONObject x = find(model, r.d.getLongValue("id"));
        boolean own = x != null && x.getLongValue(model.equals("contentmanage") ? "creatorId" : "accountId") == r.me.id;
        if (!own) {
            throw new Fail(9100040, "记录不存在或无权删除");
        }
        if (model.equals("contentmanage")) {
            x.put("isdelete", "1");
        } else {
            t(model).remove(x);
            JSONObject a = find("contentmanage", x.getLongValue("contentmanageId"));
            if (a != null) {
                a.put("storeCount", Math.max(0, a.getIntValue("storeCount") - 1));
            }
        }
        return o();
    }

    static Object addArticle(Req r) throws Fail {
        JSONObject m = JSON.parseObject(String.valueOf(r.d.getString("modelJsonStr")));
        if (!"contentmanage".equals(r.d.getString("modelName")) || m == null || m.getString("content") == null) {
            throw new Fail(9100001, "文章内容不能为空");
        }
        int today = 0;
        for (JSONObject x : t("contentmanage")) {
            today += x.getLongValue("creatorId") == r.me.id && day(x.getLongValue("createtime")).equals(today(0)) ? 1 : 0;
        }
        JSONObject limits = data.getJSONObject("limits");
        if (!r.me.vip && today >= limits.getIntValue("uploadPerDay")) {
            return new Out(2001501, "今日上传数已达上限", o());
        }
        t("contentmanage").add(o("id", ++nextId, "categoryid", m.get("categoryid"), "title", m.getString("title"),
                "content", m.getString("content"), "wordCount", m.getString("content").length(), "clienttype", m.get("clienttype"),
                "isshow", m.getString("isshow"), "isdelete", "0", "statues", "0", "creator", r.me.name(), "creatorId", r.me.id,
                "payIntegral", limits.getIntValue("uploadPayIntegral"), "clicktimes", 0, "storeCount", 0, "disCore", 0,
                "thumbimageid", "", "sort", 0, "tip", "", "createtime", now()));
        return new Out(2001500, "上传成功，等待审核", o());
    }

    static Object store(Req r) throws Fail {
        long id = r.d.getLongValue("contentmanageId");
        JSONObject a = find("contentmanage", id);
        if (a == null) {
            throw new Fail(9100040, "文章不存在");
        }
        List<JSONObject> mine = mine("accountStoreContent", r.me);
        for (JSONObject s : mine) {
            if (s.getLongValue("contentmanageId") == id) {
                return o("status", 2);
            }
        }
        if (!r.me.vip && mine.size() >= data.getJSONObject("limits").getIntValue("store")) {
            return o("status", 3);
        }
        t("accountStoreContent").add(o("id", ++nextId, "accountId", r.me.id, "contentmanageId", id, "createtime", now()));
        a.put("storeCount", a.getIntValue("storeCount") + 1);
        return o("status", 1);
    }

    static Object notices(Req r) {
        JSONArray out = new JSONArray();
        for (Object x : data.getJSONArray("announcements")) {
            JSONObject n = (JSONObject) x;
            long to = n.getLongValue("accountId");
            if ((to == -1 || r.me != null && to == r.me.id) && (!r.d.containsKey("type") || r.d.getIntValue("type") == n.getIntValue("type"))) {
                out.add(n);
            }
        }
        return out;
    }

    static Object categories(long parent) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : t("contentcategory")) {
            if (c.getLongValue("parentId") == parent) {
                rows.add(c);
            }
        }
        return o("totalCount", rows.size(), "list", rows);
    }

    // ---- helpers ----

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    static List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<JSONObject> mine(String table, Acc me) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : t(table)) {
            if (x.getLongValue("accountId") == me.id) {
                rows.add(x);
            }
        }
        return rows;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> r = new ArrayList<>(rows);
        Collections.reverse(r);
        return r;
    }

    static JSONObject find(String table, long id) {
        for (JSONObject x : t(table)) {
            if (x.getLongValue("id") == id) {
                return x;
            }
        }
        return null;
    }

    static JSONObject pick(JSONObject x, String fields) {
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        for (String f : fields.split(",")) {
            p.put(f, x.get(f));
        }
        return p;
    }

    static JSONObject page(List<JSONObject> rows, JSONObject d) {
        int size = d.getIntValue(d.containsKey("size") ? "size" : "pageSize");
        size = size > 0 ? size : 20;
        int from = Math.min(rows.size(), (Math.max(1, d.getIntValue("pageNum")) - 1) * size);
        return o("totalCount", rows.size(), "list", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
    }

    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String today(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    static String day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String key(int n) {
        String abc = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(abc.charAt(RND.nextInt(abc.length())));
        }
        return b.toString();
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RND.nextInt(10));
        }
        return b.toString();
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        return new String(read(in != null ? in : new FileInputStream(new File("stubs/stubserver", name))), StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
