package stubs.server;

/*
 * STAND-IN for the SDK's own server. It is NOT the real server and says nothing about how the real
 * one works inside: the real one cannot be had here, so this small program answers the requests the
 * SDK sends (see http/Api.java) in the shape the SDK parses, and does the account work in memory.
 *
 * - Answers: {"code": .., "msg": .., "data": ..}; success code "200". Failure codes: 1001 wrong
 *   password, 1002 bad sign, 1003 wrong or expired code, 1004 name taken, 1005 token invalid,
 *   1006 no such account / lead code, 1007 phone or e-mail not bound to this account, 1008 a field
 *   is missing, 1011 bind refused (only through failNext).
 * - /ucenter/* and /init/sdk/init arrive as form fields with a "sign" (MD5 of the sorted k=v pairs
 *   joined by "&", + "&key=" + app key); the sign is checked.
 * - /merge/* bodies are RSA-encrypted with a public key: they are not read, only answered.
 *   /merge/login gives the account the last user-center login signed in its own merge id, the same
 *   at every login; /merge/status answers every order unpaid ("1"), as no payment reaches it.
 * - Codes "sent" by SMS or e-mail are printed and kept for the test (lastCode).
 *
 * In a test: StandInServer s = StandInServer.start(18080); ... s.stop();
 * Alone:     java -cp gson-2.8.5.jar:<classes> stubs.server.StandInServer [port] [appKey]
 */

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String PARAMS_FILE = "src/main/assets/xianyu_params.properties";

    /** One account of the stand-in. */
    private static class Account {
        String xyid, account, password, regSource, mobile = "", areaCode = "", email = "";
        String mergeId;
    }

    private final String appKey;
    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byXyid = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> xyid
    private final Map<String, String> leadCodes = new HashMap<>();   // lead code -> xyid
    private final Map<String, String> liveCodes = new HashMap<>();   // phone or e-mail -> unused code
    private final Map<String, String> sentCodes = new HashMap<>();   // phone or e-mail -> last code sent
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final Map<String, LinkedList<String[]>> failures = new HashMap<>();
    private int nextXyid = 100001;
    private int nextMergeId = 900001;
    private int refuseDeliveries;
    private int deliveriesTaken;
    private boolean requireBirthday;
    private String lastOrderNo;
    private String lastLeadCode;
    /** The account the last user-center login signed in, until the merge login that follows uses it. */
    private Account signedIn;

    private StandInServer(String appKey) {
        this.appKey = appKey;
    }

    // ------------------------------------------------------------------ starting and stopping

    /** Starts on 127.0.0.1:port with the given app key (used to check signs). */
    public static StandInServer start(int port, String appKey) throws IOException {
        final StandInServer s = new StandInServer(appKey);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + port);
        return s;
    }

    /** Starts with the app key of the shipped config. */
    public static StandInServer start(int port) throws IOException {
        return start(port, shippedAppKey());
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** XianYu_APPKEY from src/main/assets/xianyu_params.properties (working directory), or "". */
    public static String shippedAppKey() {
        File f = new File(PARAMS_FILE);
        if (!f.isFile()) {
            return "";
        }
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            p.load(r);
        } catch (IOException e) {
            return "";
        }
        return p.getProperty("XianYu_APPKEY", "").trim();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String key = args.length > 1 ? args[1] : shippedAppKey();
        start(port, key);
    }

    // ------------------------------------------------------------------ what tests read and set

    /** The last code "sent" to this phone number (as sent, without area code) or e-mail address. */
    public synchronized String lastCode(String phoneOrEmail) {
        return sentCodes.get(phoneOrEmail);
    }

    /** Paths served so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The fields of the last form post to this path (null if none). */
    public synchronized Map<String, String> lastForm(String path) {
        Map<String, String> f = lastForms.get(path);
        return f == null ? null : new HashMap<>(f);
    }

    /** The next request to this path is refused with this code and message (HTTP 200). */
    public synchronized void failNext(String path, String code, String msg) {
        LinkedList<String[]> q = failures.get(path);
        if (q == null) {
            q = new LinkedList<>();
            failures.put(path, q);
        }
        q.add(new String[]{code, msg});
    }

    /** The next n posts to /merge/callback get HTTP 500 (a failed delivery for the SDK). */
    public synchronized void refuseDeliveries(int n) {
        refuseDeliveries = n;
    }

    /** Posts to /merge/callback answered with success. */
    public synchronized int deliveriesTaken() {
        return deliveriesTaken;
    }

    /** /merge/amount answers limit "1" (birthday needed) until a /merge/birthday arrives. */
    public synchronized void requireBirthday(boolean require) {
        requireBirthday = require;
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    public synchronized String lastLeadCode() {
        return lastLeadCode;
    }

    /** Creates an account directly (as if registered earlier); returns its xyid, or null if taken. */
    public synchronized String createAccount(String account, String password) {
        if (byName.containsKey(account)) {
            return null;
        }
        return newAccount(account, password, "1").xyid;
    }

    /** The account as the server holds it (the fields of a user answer, without a token), or null. */
    public synchronized Map<String, Object> account(String account) {
        Account a = byName.get(account);
        return a == null ? null : user(a, null);
    }

    // ------------------------------------------------------------------ request handling

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
        Map<String, String> f = form ? parseForm(new String(body, "UTF-8")) : new HashMap<String, String>();
        String[] fail;
        synchronized (this) {
            requests.add(path);
            if (form) {
                lastForms.put(path, f);
            }
            LinkedList<String[]> q = failures.get(path);
            fail = q == null ? null : q.poll();
        }
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + path + " "
                + (form ? f.toString() : "(body not read, " + body.length + " bytes)"));

        int status = 200;
        Map<String, Object> answer;
        if (fail != null) {
            answer = envelope(fail[0], fail[1], new HashMap<String, Object>());
        } else if (path.startsWith("/merge/") || path.equals("/dotting/dot")) {
            synchronized (this) {
                if (path.equals("/merge/callback") && refuseDeliveries > 0) {
                    refuseDeliveries--;
                    status = 500;
                    answer = envelope("500", "delivery refused", new HashMap<String, Object>());
                } else {
                    answer = merge(path);
                }
            }
        } else if (!form) {
            status = 404;
            answer = envelope("404", "unknown path " + path, new HashMap<String, Object>());
        } else if (!signOk(f)) {
            answer = envelope("1002", "bad sign", new HashMap<String, Object>());
        } else {
            synchronized (this) {
                answer = ucenter(path, f);
            }
        }
        String json = gson.toJson(answer);
        System.out.println("[stand-in server]   -> " + status + " " + json);
        byte[] out = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** /merge/*: the encrypted body is not read; the answer has the shape the SDK reads. */
    private Map<String, Object> merge(String path) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (path.equals("/merge/login")) {
            // the account just signed in has its own merge id; a login without one (Google, Facebook) gets a new id
            data.put("xyid", signedIn != null ? signedIn.mergeId : String.valueOf(nextMergeId++));
            signedIn = null;
            data.put("token", fresh(24));
        } else if (path.equals("/merge/order")) {
            lastOrderNo = "XY" + System.currentTimeMillis() + digits(4);
            data.put("orderNo", lastOrderNo);
        } else if (path.equals("/merge/amount")) {
            data.put("limit", requireBirthday ? "1" : "0");
        } else if (path.equals("/merge/birthday")) {
            requireBirthday = false;
        } else if (path.equals("/merge/status")) {
            // "1": the order is made, not paid (no payment reaches the stand-in)
            return envelope("200", "success", "1");
        } else if (path.equals("/merge/callback")) {
            deliveriesTaken++;
        }
        // /merge/bind, /merge/dot, /dotting/dot, /merge/remove, /merge/replenish,
        // /merge/compensate/oneStore: success with no data.
        return ok(data);
    }

    /** /ucenter/* and /init/sdk/init (sign already checked). */
    private Map<String, Object> ucenter(String path, Map<String, String> f) {
        Account a;
        switch (path) {
            case "/init/sdk/init":
                return ok(initData());

            case "/ucenter/reg/general":
                if (empty(f, "account") || empty(f, "password")) {
                    return missing();
                }
                if (byName.containsKey(f.get("account"))) {
                    return fail("1004", "this account name is taken");
                }
                return ok(login(newAccount(f.get("account"), f.get("password"), "1"), null));

            case "/ucenter/reg/random": {
                String name;
                do {
                    name = "guest" + digits(7);
                } while (byName.containsKey(name));
                return ok(login(newAccount(name, fresh(8), "0"), null));
            }

            case "/ucenter/login/general":
                a = byName.get(f.get("account"));
                if (a == null || !a.password.equals(f.get("password"))) {
                    return fail("1001", "wrong account or password");
                }
                return ok(login(a, null));

            case "/ucenter/login/token": {
                String t = f.get("token");
                a = t == null ? null : byXyid.get(tokens.get(t));
                if (a == null || !a.xyid.equals(f.get("xyid"))) {
                    return fail("1005", "login expired, please log in again");
                }
                signedIn = a;
                return ok(user(a, t));
            }

            case "/ucenter/codeLogin/login": {
                String code = f.get("leadCode");
                a = code == null ? null : byXyid.get(leadCodes.get(code.trim()));
                if (a == null) {
                    return fail("1006", "unknown lead code");
                }
                return ok(login(a, "ccode"));
            }

            case "/ucenter/codeLogin/create": {
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (!empty(f, "password")) {
                    a.password = f.get("password");
                }
                String code;
                do {
                    code = fresh(8).toUpperCase();
                } while (leadCodes.containsKey(code));
                leadCodes.put(code, a.xyid);
                lastLeadCode = code;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("leadCode", code);
                return ok(data);
            }

            // ---- codes sent to a number or address given in the request
            case "/ucenter/user/phone/send":
            case "/ucenter/isoOperateSms/sendvcode":
                if (empty(f, "mobile")) {
                    return missing();
                }
                return sendCode(f.get("mobile"));

            case "/ucenter/user/email/send":
            case "/ucenter/user/eamil":
                if (empty(f, "email")) {
                    return missing();
                }
                return sendCode(f.get("email"));

            // ---- codes sent to the session account's bound phone or e-mail
            case "/ucenter/user/phone/sendUserPhone":
            case "/ucenter/isoOperateSms/bindVcode":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (a.mobile.isEmpty()) {
                    return notBound();
                }
                return sendCode(a.mobile);

            case "/ucenter/user/email/sendUserEmail":
            case "/ucenter/user/userEamil":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (a.email.isEmpty()) {
                    return notBound();
                }
                return sendCode(a.email);

            // ---- bind
            case "/ucenter/user/phone/bind":
            case "/ucenter/operate/vcodeVerify":
            case "/ucenter/operate/newVcodeVerify":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (!useCode(f.get("mobile"), f.get("vcode"))) {
                    return badCode();
                }
                a.mobile = f.get("mobile");
                a.areaCode = f.get("areaCode") == null ? "" : f.get("areaCode");
                return ok(user(a, f.get("token")));

            case "/ucenter/user/email/bind":
            case "/ucenter/user/bindEamil":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (!useCode(f.get("email"), f.get("emailCode"))) {
                    return badCode();
                }
                a.email = f.get("email");
                return ok(user(a, f.get("token")));

            // ---- unbind (the code went to the bound phone or e-mail)
            case "/ucenter/user/phone/verify":
            case "/ucenter/operate/bindVcodeVerify":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (a.mobile.isEmpty()) {
                    return notBound();
                }
                if (!useCode(a.mobile, f.get("vcode"))) {
                    return badCode();
                }
                a.mobile = "";
                a.areaCode = "";
                return ok(user(a, f.get("token")));

            case "/ucenter/user/email/verify":
            case "/ucenter/user/unBindEamil":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (a.email.isEmpty()) {
                    return notBound();
                }
                if (!useCode(a.email, f.get("emailCode"))) {
                    return badCode();
                }
                a.email = "";
                return ok(user(a, f.get("token")));

            // ---- change password (code sent to the bound phone or e-mail)
            case "/ucenter/user/phone/updatePwd":
            case "/ucenter/operate/newPwVerify": {
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                String pwd = path.endsWith("newPwVerify") ? f.get("password") : f.get("newPassword");
                if (pwd == null || pwd.isEmpty()) {
                    return missing();
                }
                if (!useCode(a.mobile, f.get("vcode"))) {
                    return badCode();
                }
                a.password = pwd;
                return ok(user(a, f.get("token")));
            }

            case "/ucenter/user/email/updatePwd":
            case "/ucenter/user/updatePwdEmail":
                a = session(f);
                if (a == null) {
                    return badToken();
                }
                if (empty(f, "newPassword")) {
                    return missing();
                }
                if (!useCode(a.email, f.get("emailCode"))) {
                    return badCode();
                }
                a.password = f.get("newPassword");
                return ok(user(a, f.get("token")));

            // ---- is this phone / e-mail bound to this account (no session)
            case "/ucenter/user/phone/verifyAccount":
                a = byName.get(f.get("account"));
                if (a == null) {
                    return noAccount();
                }
                if (a.mobile.isEmpty() || !a.mobile.equals(f.get("mobile"))) {
                    return notBound();
                }
                return ok(new LinkedHashMap<String, Object>());

            case "/ucenter/operate/accountVerifyEmail":
                a = byName.get(f.get("account"));
                if (a == null) {
                    return noAccount();
                }
                if (a.email.isEmpty() || !a.email.equals(f.get("email"))) {
                    return notBound();
                }
                return ok(new LinkedHashMap<String, Object>());

            // ---- forgotten password: a new one is made and answered in data.password
            case "/ucenter/user/phone/forget":
            case "/ucenter/operate/iosPwdVcodeVerify":
                a = byName.get(f.get("account"));
                if (a == null) {
                    return noAccount();
                }
                if (a.mobile.isEmpty() || !a.mobile.equals(f.get("mobile"))) {
                    return notBound();
                }
                if (!useCode(a.mobile, f.get("vcode"))) {
                    return badCode();
                }
                a.password = fresh(8);
                return ok(user(a, null));

            case "/ucenter/user/email/forget":
            case "/ucenter/user/fgtPwdEmail":
                a = byName.get(f.get("account"));
                if (a == null) {
                    return noAccount();
                }
                if (a.email.isEmpty() || !a.email.equals(f.get("email"))) {
                    return notBound();
                }
                if (!useCode(a.email, f.get("emailCode"))) {
                    return badCode();
                }
                a.password = fresh(8);
                return ok(user(a, null));

            default:
                return fail("404", "unknown path " + path);
        }
    }

    // ------------------------------------------------------------------ accounts, tokens, codes

    private Account newAccount(String name, String password, String regSource) {
        Account a = new Account();
        a.xyid = String.valueOf(nextXyid++);
        a.mergeId = String.valueOf(nextMergeId++);
        a.account = name;
        a.password = password;
        a.regSource = regSource;
        byName.put(name, a);
        byXyid.put(a.xyid, a);
        return a;
    }

    /** Issues a new token for the account (prefix "ccode" for a lead-code login) and answers the user. */
    private Map<String, Object> login(Account a, String prefix) {
        String token = (prefix == null ? "" : prefix) + fresh(24);
        tokens.put(token, a.xyid);
        signedIn = a;
        return user(a, token);
    }

    private Map<String, Object> user(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("xyid", a.xyid);
        if (token != null) {
            u.put("token", token);
        }
        u.put("userName", a.account);
        u.put("account", a.account);
        u.put("password", a.password);
        u.put("regSource", a.regSource);
        u.put("bindMobile", a.mobile.isEmpty() ? "0" : "1");
        u.put("bindEmail", a.email.isEmpty() ? "0" : "1");
        u.put("mobile", a.mobile);
        u.put("areaCode", a.areaCode);
        u.put("email", a.email);
        return u;
    }

    /** The account of the session: "userId" (or "xyid") and "token" must belong together. */
    private Account session(Map<String, String> f) {
        String t = f.get("token");
        String owner = t == null ? null : tokens.get(t);
        if (owner == null) {
            return null;
        }
        String id = f.get("userId") != null ? f.get("userId") : f.get("xyid");
        if (id != null && !id.equals(owner)) {
            return null;
        }
        return byXyid.get(owner);
    }

    private Map<String, Object> sendCode(String target) {
        String code = digits(6);
        liveCodes.put(target, code);
        sentCodes.put(target, code);
        System.out.println("[stand-in server] code " + code + " sent to " + target);
        return ok(new LinkedHashMap<String, Object>());
    }

    /** True if the code is the one last sent to target; a code works once. */
    private boolean useCode(String target, String code) {
        if (target == null || code == null || !code.equals(liveCodes.get(target))) {
            return false;
        }
        liveCodes.remove(target);
        return true;
    }

    private Map<String, Object> initData() {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("gameVersion", "1.0.0");
        update.put("sdkVersion", "1.0.0");
        update.put("updateLog", "");
        update.put("downloadUrl", "");
        update.put("fileSize", "0");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("adType", "1");
        ad.put("adJumpUrl", "");
        ad.put("adTitle", "");
        ad.put("adUrl", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("customerUrl", "");
        d.put("loginStencilId", 0);
        d.put("agreementUrl", "");
        d.put("updateData", update);
        d.put("adStatus", 0);
        d.put("verifiedStatus", 0);
        d.put("adData", ad);
        d.put("floatingWindowStatus", 1);
        d.put("updateForceApp", 0);
        return d;
    }

    // ------------------------------------------------------------------ sign

    /** The SDK signs every field it sends except "sign" (a null value goes as an empty field). */
    private boolean signOk(Map<String, String> f) {
        String given = f.get("sign");
        TreeMap<String, String> sorted = new TreeMap<>(f);
        sorted.remove("sign");
        return given != null && given.equals(sign(sorted));
    }

    private String sign(TreeMap<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(appKey);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ small helpers

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope("200", "success", data);
    }

    private static Map<String, Object> fail(String code, String msg) {
        return envelope(code, msg, new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> missing() {
        return fail("1008", "a required field is missing");
    }

    private static Map<String, Object> badToken() {
        return fail("1005", "login expired, please log in again");
    }

    private static Map<String, Object> badCode() {
        return fail("1003", "wrong or expired verification code");
    }

    private static Map<String, Object> notBound() {
        return fail("1007", "this phone or e-mail is not bound to the account");
    }

    private static Map<String, Object> noAccount() {
        return fail("1006", "no such account");
    }

    private static boolean empty(Map<String, String> f, String key) {
        return f.get(key) == null || f.get(key).isEmpty();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private String fresh(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int r;
        while ((r = in.read(buf)) > 0) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }
}
