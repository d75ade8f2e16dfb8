package com.sdk.commplatform.stub;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.framework.aes.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the platform server (a game's server), for tests and the example: answers the SDK's
 * /tpf/i/{action}.action requests and pages on the loopback address from in-memory state.
 * Orders stay unpaid and subscriptions refused unless the test calls markPaid/markSubscribed in-process.
 */
public class PlatformServer {

    /** A session handed out by a login: the token and its expiry (in 10-hour units). */
    public record Session(String token, String expires) {
    }

    private static final String EXPIRES = "1";
    private static final long EXPIRES_MILLIS = 36000000L;
    private static final Set<String> NEEDS_SESSION = Set.of("getVirtualBalance", "getSubBundle", "getSubGiftList",
            "subGift", "getUserGiftList", "setPassword", "modifyUser", "queryUser", "uploadPortrait", "unsubVip",
            "authSub", "authSubExt", "queryAuthSubExt");

    private static final class Account {
        String password;
        String nickName;
        String portrait = "";
        boolean vip;
        boolean guest;
        int coins;
        long subscribedUntil;
        final Set<String> bundles = new LinkedHashSet<>();
        final Map<String, String> giftCodes = new LinkedHashMap<>();
    }

    private static final class Order {
        String orderId;
        String payOrderId;
        String account = "";
        String price = "";
        String smsCode;
        boolean paid;
    }

    private static final class Gift {
        String id;
        String name;
        boolean vipOnly;
        int remain;
    }

    private static final class Update {
        String version;
        String file;
        String hash;
        int size;
        int type;
        /** An app update's patch (bsdiff), and for a patch the hash of the package it applies to. */
        Update patch;
        String baseHash;
    }

    private final String appId;
    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int seq;
    private String nonce = "";
    private Update appUpdate;
    private Update sdkUpdate;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, String> bundles = new LinkedHashMap<>();
    private final List<String[]> skus = new ArrayList<>();
    private final List<String[]> ads = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> httpFailures = new HashMap<>();
    private final Map<String, Integer> resultFailures = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    private final Map<String, Map<String, String>> requests = new HashMap<>();
    private final Map<String, List<String>> records = new HashMap<>();

    public PlatformServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops without holding the lock, which a handler still running needs to finish. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    // ---- test hooks (in-process only) ----

    public synchronized void addAccount(String account, String password) {
        Account a = new Account();
        a.password = password;
        a.nickName = account;
        accounts.put(account, a);
    }

    public synchronized void setVip(String account, boolean vip) {
        accounts.get(account).vip = vip;
    }

    public synchronized void addGift(String id, String name, boolean vipOnly, int remain) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.vipOnly = vipOnly;
        g.remain = remain;
        gifts.put(id, g);
    }

    public synchronized void addBundle(String id, String name) {
        bundles.put(id, name);
    }

    public synchronized void addSku(String productId, String price, double amount, String currency, String title) {
        skus.add(new String[] {productId, price, String.valueOf(amount), currency, title});
    }

    /** Adds an ad shown at init (appType 1); its picture is served at /files/ad-N.png. */
    public synchronized void addAd(byte[] picture, String link) {
        String file = "ad-" + (++seq) + ".png";
        files.put(file, picture);
        ads.add(new String[] {String.valueOf(ads.size() + 1), file, link});
    }

    public synchronized void offerAppUpdate(String versionCode, byte[] apk, boolean mandatory) {
        appUpdate = update(versionCode, "app-" + versionCode + ".apk", apk, mandatory ? 1 : 0);
    }

    /** Offers the current app update also as a patch from this installed package (bsdiff). */
    public synchronized void offerAppPatch(byte[] installed) throws Exception {
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        Diff.diff(installed, files.get(appUpdate.file), diff);
        appUpdate.patch = update(appUpdate.version, "app-" + appUpdate.version + ".patch", diff.toByteArray(), appUpdate.type);
        appUpdate.patch.baseHash = AES.bytesToHex(new Sha256().digestByOriginal(installed));
    }

    public synchronized void offerSdkUpdate(String version, byte[] apk, int updateType) {
        sdkUpdate = update(version, "sdk-" + version + ".apk", apk, updateType);
    }

    /** The next request for this action (or file name) gets this HTTP status and no body. */
    public synchronized void failNext(String action, int httpStatus) {
        httpFailures.put(action, httpStatus);
    }

    /** The next answer to this action carries this non-zero resultCode (e.g. 9997 for a retry). */
    public synchronized void failNextResult(String action, int resultCode) {
        if (resultCode == 0) {
            throw new IllegalArgumentException("only failures can be scripted");
        }
        resultFailures.put(action, resultCode);
    }

    /**
     * The next answer to this action is held back this long (to see the client's read timeout); a file's after its
     * first half (a download in progress).
     */
    public synchronized void delayNext(String action, long millis) {
        delays.put(action, millis);
    }

    public synchronized Map<String, String> lastRequest(String action) {
        return requests.get(action);
    }

    /** Uploaded rows: recordData's raw `rows` JSON per type, and "rptPayResult" requestParams. */
    public synchronized List<String> records(String type) {
        return new ArrayList<>(records.getOrDefault(type, List.of()));
    }

    public synchronized String latestNonce() {
        return nonce;
    }

    /** Plays the login page: a fresh session for a right password, else null. */
    public synchronized Session signIn(String account, String password) {
        Account a = accounts.get(account);
        return a != null && a.password.equals(password) ? new Session(newSession(account), EXPIRES) : null;
    }

    public synchronized void setCoins(String account, int coins) {
        accounts.get(account).coins = coins;
    }

    /** The confirm code sendSms last texted for this order, as the user's phone would receive it. */
    public synchronized String smsCode(String orderId) {
        return orders.get(orderId).smsCode;
    }

    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            o = new Order();
            o.orderId = orderId;
            o.payOrderId = orderId;
            orders.put(orderId, o);
        }
        o.paid = true;
    }

    public synchronized void markSubscribed(String account) {
        accounts.get(account).subscribedUntil = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    }

    public synchronized void markSubscribed(String account, String bundleId) {
        accounts.get(account).bundles.add(bundleId);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String action = name.endsWith(".action") ? name.substring(0, name.length() - 7) : name;
            boolean post = "POST".equals(ex.getRequestMethod());
            byte[] in = post ? ex.getRequestBody().readAllBytes() : new byte[0];
            Long delay;
            synchronized (this) {
                delay = delays.remove(action);
            }
            boolean file = path.startsWith("/files/");
            if (delay != null && !file) {
                hold(delay);
            }
            int status = 200;
            String type = "text/xml; charset=UTF-8";
            byte[] out;
            synchronized (this) {
                Integer failure = httpFailures.remove(action);
                if (failure != null) {
                    status = failure;
                    out = new byte[0];
                } else if (file && files.containsKey(name)) {
                    type = "application/octet-stream";
                    out = files.get(name);
                } else if (path.startsWith("/tpf/i/") && name.endsWith(".action")) {
                    String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                    if (post) {
                        Map<String, String> form = parse(new String(in, StandardCharsets.UTF_8));
                        requests.put(action, form);
                        out = answer(action, form, base).getBytes(StandardCharsets.UTF_8);
                    } else {
                        type = "text/html; charset=UTF-8";
                        out = page(action, parse(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    status = 404;
                    out = new byte[0];
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                int first = delay != null && file ? out.length / 2 : out.length;
                ex.getResponseBody().write(out, 0, first);
                if (first < out.length) {
                    ex.getResponseBody().flush();
                    hold(delay);
                    ex.getResponseBody().write(out, first, out.length - first);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void hold(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The answer XML: errorCode, errorMsg, resultCode (and operResultCode where the model has one), fields. */
    private static final class Answer {
        int error;
        String msg = "";
        int result;
        boolean oper;
        final StringBuilder body = new StringBuilder();

        Answer f(String name, Object value) {
            body.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
            return this;
        }

        Answer open(String name) {
            body.append('<').append(name).append('>');
            return this;
        }

        Answer close(String name) {
            body.append("</").append(name).append('>');
            return this;
        }

        String xml() {
            return "<result><errorCode>" + error + "</errorCode><errorMsg>" + esc(msg) + "</errorMsg><resultCode>" + result
                    + "</resultCode>" + (oper ? "<operResultCode>" + result + "</operResultCode>" : "") + body + "</result>";
        }
    }

    private String answer(String action, Map<String, String> form, String base) {
        Answer a = new Answer();
        String account = sessionAccount(form.get("token"));
        Account acc = account == null ? null : accounts.get(account);
        if (NEEDS_SESSION.contains(action) && acc == null) {
            a.error = 1001;
            a.msg = "session invalid";
            return a.xml();
        }
        switch (action) {
            case "init" -> init(a, form, base);
            case "autoLogin" -> {
                String name = form.getOrDefault("account", "");
                Account user = accounts.get(name);
                if (user != null && (user.guest ? "2".equals(form.get("loginType")) : user.password.equals(form.get("password")))) {
                    a.f("token", newSession(name)).f("expires", EXPIRES).f("extToken", "").f("loginType", user.guest ? 2 : 1).f("account", name);
                } else {
                    a.result = 1;
                    a.msg = "wrong account or password";
                }
            }
            case "guestLogin" -> {
                String name = "guest-" + form.get("deviceId");
                if (!accounts.containsKey(name)) {
                    addAccount(name, "");
                    accounts.get(name).guest = true;
                }
                a.f("token", newSession(name)).f("expires", EXPIRES).f("loginType", 2).f("account", name);
            }
            case "sessionRefresh" -> {
                String name = sessionAccount(form.get("session"));
                if (name == null) {
                    a.result = 1001;
                } else {
                    sessions.remove(form.get("session"));
                    a.f("session", newSession(name)).f("expires", EXPIRES);
                }
            }
            case "checkVersion" -> {
                if (appUpdate != null && !appUpdate.version.equals(form.get("versionCode"))) {
                    appFile(a, base);
                }
            }
            case "getOrder" -> {
                Order o = order(form);
                if (o == null) {
                    a.error = 19032;
                    a.msg = "order does not exist";
                } else {
                    int status = o.paid ? 1 : 0;
                    a.oper = true;
                    a.open("orderInfo").f("orderStatus", status).f("tradeStatus", status).f("uin", o.account)
                            .f("consumeStreamId", o.payOrderId).f("chargeAmount", o.price).f("chargeAmountIncVAT", o.price)
                            .f("chargeAmountExclVAT", o.price).f("currency", "").f("country", "").f("share", "")
                            .f("payChannel", "").f("note", "").close("orderInfo");
                }
            }
            case "createPay" -> {
                a.oper = true;
                String id = form.getOrDefault("orderID", "");
                if (id.isEmpty()) {
                    a.result = 1;
                    break;
                }
                Order o = orders.get(id);
                if (o == null) {
                    o = new Order();
                    o.orderId = id;
                    o.payOrderId = "P" + (++seq);
                    o.account = account == null ? "" : account;
                    o.price = form.getOrDefault("price", "");
                    orders.put(id, o);
                    orders.put(o.payOrderId, o);
                }
                a.f("nonce", encrypt(freshNonce())).f("thirdParam", encrypt("{\"oriderid\":\"" + o.payOrderId + "\"}"))
                        .f("cpParam", "consumeStreamId=" + o.payOrderId + "&tradeStatus=" + (o.paid ? 1 : 0));
            }
            case "directPay" -> {
                Order o = order(form);
                a.oper = true;
                String desc = o == null ? "order does not exist" : !form.getOrDefault("verifyCode", "").equals(o.smsCode)
                        ? "wrong verification code" : o.paid ? "paid" : "payment not completed";
                a.result = desc.equals("paid") ? 0 : 1;
                a.f("operDesc", desc);
            }
            case "sendSms" -> {
                Order o = order(form);
                a.oper = true;
                a.result = o != null && !form.getOrDefault("phoneNumber", "").isEmpty() ? 0 : 1;
                if (a.result == 0) {
                    o.smsCode = String.valueOf(100000 + random.nextInt(900000));
                }
                a.f("operDesc", a.result == 0 ? "sent" : "not sent");
            }
            case "getVirtualBalance" -> {
                a.oper = true;
                a.f("operDesc", "").f("gameCoinBalance", acc.coins);
            }
            case "querySkuDetail" -> {
                List<String> wanted = List.of(form.getOrDefault("productIds", "").split(","));
                int total = 0;
                for (String[] s : skus) {
                    if (wanted.contains(s[0])) {
                        total++;
                        a.open("skuDetailList").f("productId", s[0]).f("price", s[1]).f("price_amount", s[2])
                                .f("price_currency_code", s[3]).f("title", s[4]).f("description", s[4]).close("skuDetailList");
                    }
                }
                a.f("total", total);
            }
            case "queryBundle" -> bundles.forEach((id, name) -> bundle(a, id, name));
            case "getSubBundle" -> acc.bundles.forEach(id -> bundle(a, id, bundles.getOrDefault(id, "")));
            case "getSubGiftList" -> acc.giftCodes.forEach((id, code) ->
                    a.open("list").f("giftId", id).f("name", gifts.get(id).name).f("giftCode", code).close("list"));
            case "getGiftList" -> gifts.values().forEach(g -> gift(a, g));
            case "getUserGiftList" -> acc.giftCodes.keySet().forEach(id -> gift(a, gifts.get(id)));
            case "subGift" -> {
                Gift g = gifts.get(form.getOrDefault("giftId", ""));
                if (g == null) {
                    a.result = 4;
                } else if (g.vipOnly && !acc.vip) {
                    a.result = 1;
                } else if (acc.giftCodes.containsKey(g.id)) {
                    a.result = 3;
                } else if (g.remain <= 0) {
                    a.result = 2;
                } else {
                    g.remain--;
                    String code = hex(6).toUpperCase();
                    acc.giftCodes.put(g.id, code);
                    a.f("giftCode", code);
                }
            }
            case "setPassword" -> {
                String pwd = form.getOrDefault("newPwd", "");
                if (acc.password.equals(form.get("oldPwd")) && !pwd.isEmpty()) {
                    acc.password = pwd;
                } else {
                    a.result = 1;
                }
            }
            case "modifyUser" -> {
                acc.nickName = form.getOrDefault("nickName", "").isEmpty() ? acc.nickName : form.get("nickName");
                acc.portrait = form.getOrDefault("portrait", "").isEmpty() ? acc.portrait : form.get("portrait");
            }
            case "queryUser" -> a.f("nickName", acc.nickName).f("portrait", acc.portrait);
            case "uploadPortrait" -> {
                try {
                    String file = "portrait-" + (++seq) + ".png";
                    files.put(file, Base64.getMimeDecoder().decode(form.getOrDefault("file", "")));
                    a.f("portrait", base + "/files/" + file);
                } catch (IllegalArgumentException e) {
                    a.result = 1;
                }
            }
            case "unsubVip" -> {
                a.result = acc.vip ? 0 : 2708;
                acc.vip = false;
            }
            case "authSub" -> a.result = subscribed(acc) ? 0 : 1;
            case "authSubExt", "queryAuthSubExt" -> {
                a.result = subscribed(acc) ? 0 : 1;
                a.f("expires", subscribed(acc) ? String.valueOf(acc.subscribedUntil) : "").f("message", subscribed(acc) ? "" : "not subscribed");
            }
            case "activeRecord" -> {
            }
            case "recordData" -> {
                String rows = form.get("rows");
                records.computeIfAbsent(form.get("type"), k -> new ArrayList<>()).add(rows);
                try {
                    a.f("count", new JSONArray(rows).length());
                } catch (JSONException e) {
                    a.result = 1;
                }
            }
            case "rptPayResult" -> {
                records.computeIfAbsent("rptPayResult", k -> new ArrayList<>()).add(form.getOrDefault("requestParam", ""));
                a.f("nonce", encrypt(freshNonce()));
            }
            default -> {
                a.error = 404;
                a.msg = "unknown action " + action;
            }
        }
        Integer scripted = resultFailures.remove(action);
        if (scripted != null && a.error == 0) {
            a.result = scripted;
        }
        return a.xml();
    }

    private void init(Answer a, Map<String, String> form, String base) {
        if (!appId.equals(form.get("appID")) || !appKey.equals(form.get("appKey"))) {
            a.error = 1002;
            a.msg = "unknown app";
            return;
        }
        // Short pay-result poll intervals (seconds), so that runs and tests see the polling soon.
        a.f("authToken", hex(16)).f("nonce", freshNonce()).f("smsCode", "10001|SUB " + appId).f("queryIntervals", "1,2,5")
                .f("maxQueryInterVal", "60").f("gstorePackageName", "").f("autoLoginFailPolicy", "0").f("tracePeriod", 30)
                .f("payMode", "1").f("providerID", "1").f("appType", 1).f("adTimeStamp", String.valueOf(ads.size()));
        a.open("hostingInfo").f("clientID", "").f("spId", "").f("spPassword", "").f("hostingUrl", "").close("hostingInfo");
        for (String[] ad : ads) {
            a.open("adList").f("order", ad[0]).f("picUrl", base + "/files/" + ad[1]).f("link", ad[2]).f("adType", "1")
                    .f("linkType", "1").close("adList");
        }
        if (appUpdate != null) {
            appFile(a, base);
        }
        if (sdkUpdate != null) {
            a.open("sdkFile").f("sdkVersion", sdkUpdate.version).f("sdkUpdateType", sdkUpdate.type)
                    .f("url", base + "/files/" + sdkUpdate.file).f("hash", sdkUpdate.hash).close("sdkFile");
        }
    }

    private void appFile(Answer a, String base) {
        Update p = appUpdate.patch;
        a.open("appFile").f("url", base + "/files/" + appUpdate.file).f("patchURL", p == null ? "" : base + "/files/" + p.file)
                .f("size", appUpdate.size).f("mandatoryUpdate", appUpdate.type).f("patchSize", p == null ? 0 : p.size)
                .f("versionCode", appUpdate.version).f("hash", appUpdate.hash).f("patchHash", p == null ? "" : p.hash)
                .f("baseHash", p == null ? "" : p.baseHash).close("appFile");
    }

    private static void bundle(Answer a, String id, String name) {
        a.open("list").f("bundleId", id).f("name", name).close("list");
    }

    private static void gift(Answer a, Gift g) {
        a.open("list").f("giftId", g.id).f("name", g.name).f("vipOnly", g.vipOnly ? 1 : 0).f("remain", g.remain).close("list");
    }

    /**
     * A plain page that reports state: the session's account, its flags, and the order named in the query. The pay
     * pages (pay, payasyn, directPay) start their order, pending, for price × count or the amount.
     */
    private String page(String page, Map<String, String> q) {
        StringBuilder b = new StringBuilder("<html><head><title>").append(esc(page)).append("</title></head><body><h1>")
                .append(esc(page)).append("</h1>");
        String account = sessionAccount(q.get("token"));
        Account acc = account == null ? null : accounts.get(account);
        b.append("<p>account: ").append(acc == null ? "not signed in" : esc(account)).append("</p>");
        if (acc != null) {
            b.append("<p>vip: ").append(acc.vip).append("</p><p>subscribed: ").append(subscribed(acc)).append("</p>");
        }
        Order o = order(q);
        String id = q.containsKey("serial") ? q.get("serial") : q.get("tradeNo");
        if (o == null && id != null && List.of("pay", "payasyn", "directPay").contains(page)) {
            o = new Order();
            o.orderId = id;
            o.payOrderId = id;
            o.account = account == null ? "" : account;
            o.price = q.containsKey("amount") ? q.get("amount")
                    : String.valueOf(Double.parseDouble(q.get("price")) * Integer.parseInt(q.get("count")));
            orders.put(id, o);
        }
        if (o != null) {
            b.append("<p>order ").append(esc(o.orderId)).append(": ").append(o.paid ? "paid" : "pending").append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    // ---- state helpers ----

    private String newSession(String account) {
        String token = hex(16);
        sessions.put(token, new String[] {account, String.valueOf(System.currentTimeMillis() + EXPIRES_MILLIS)});
        return token;
    }

    private String sessionAccount(String token) {
        String[] s = token == null ? null : sessions.get(token);
        return s != null && Long.parseLong(s[1]) > System.currentTimeMillis() ? s[0] : null;
    }

    private Order order(Map<String, String> f) {
        for (String key : new String[] {"orderNo", "orderId", "serial", "tradeNo"}) {
            if (f.containsKey(key)) {
                return orders.get(f.get(key));
            }
        }
        return null;
    }

    private static boolean subscribed(Account acc) {
        return acc.subscribedUntil > System.currentTimeMillis();
    }

    private Update update(String version, String file, byte[] apk, int type) {
        Update u = new Update();
        u.version = version;
        u.file = file;
        u.hash = AES.bytesToHex(new Sha256().digestByOriginal(apk));
        u.size = (apk.length + 1023) / 1024;
        u.type = type;
        files.put(file, apk);
        return u;
    }

    private String freshNonce() {
        nonce = hex(16);
        return nonce;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return AES.bytesToHex(b);
    }

    private static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESKEY.getKey5().getBytes(StandardCharsets.US_ASCII), "AES"));
            return AES.bytesToHex(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
