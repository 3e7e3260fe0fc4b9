/*
 * Stand-in for the cloud server (accounts, homes, members, appliances, versions, transparent send,
 * and, in CloudAssistant, scene modes); the real one commands other machines and is not rebuilt.
 * A plain HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, answering the
 * commands the app's DataHttp* requests and the SDKs' requests post to <url>/<command> (form
 * fields, in the body or the query), with the app's own JSON
 * {"errorCode":"0","msg":"","result":{...}}. What it is sent is kept in memory, so answers come
 * from earlier input. Start it alone with  java standin.CloudServer [port]
 *
 * Keys shared with the app (its placeholders): a session's data key goes out as accessToken,
 * AES-128 under the first 16 hex digits of MD5(app key), and is the key of the AES fields in that
 * session (appliance SNs, transparent-send orders, passwords to modify).
 * Error codes answered: 3101 unknown account, 3102 wrong password, 3004 wrong verify code, 3007
 * wrong old password, 3105 session expired, 3106 no such session, 3107 already a member, 3108 no
 * such home, 3114 not a member, 3117 appliance active in another home, 3201 no such appliance,
 * 3211 account already registered.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    public static final String APP_KEY = "YOUR_APP_KEY";
    static final String DYNAMIC_KEY = md5Hex(APP_KEY).substring(0, 16);
    static final String ROLE_CREATOR = "1001";
    static final String ROLE_MEMBER = "1002";

    static class User {
        long id;
        String email = "", mobile = "", password = "", nickname = "", sex = "1", age = "", address = "",
                phone = "", signature = "", pic = "", pushToken = "", thirdUid = "";
        long defaultHome;
        long registerTime = System.currentTimeMillis();
    }

    static class Session {
        String id;
        User user;
        String dataKey;
        String accessToken;
        boolean expired;
    }

    static class Home {
        long id;
        String number, name = "", des = "", address = "", coordinate = "";
        long creator;
        long createTime = System.currentTimeMillis();
        final Map<Long, String> members = new LinkedHashMap<Long, String>();
        final List<Long> invited = new ArrayList<Long>();
        final List<Long> asking = new ArrayList<Long>();
    }

    static class Appliance {
        long id;
        String sn, type, name = "", des = "", modelNumber = "0", productCode = "", wifiVersion = "";
        long home;
        boolean active;
        ApplianceServer.Appliance logic;
    }

    static class Version {
        String appType, versionName, url, des;
        int versionCode;
    }

    private final HttpServer http;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<Long, Home> homes = new LinkedHashMap<Long, Home>();
    private final CloudAssistant assistant = new CloudAssistant();
    private final Map<Long, Appliance> appliances = new LinkedHashMap<Long, Appliance>();
    /** The login ids handed out per account, each good for one login (several phones may ask at once). */
    private final Map<String, List<String>> loginIds = new HashMap<String, List<String>>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final Map<String, String> resetIds = new HashMap<String, String>();
    private final List<Version> versions = new ArrayList<Version>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<Long, List<String>> pushes = new HashMap<Long, List<String>>();
    private final Random random = new Random();
    private ApplianceServer lan;
    private long nextId = 10001;
    private int uploads;
    private int[] wifiFirmware = new int[0];
    private int wifiFirmwareFrames;
    private String wifiFirmwareUrl = "";

    public CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public CloudServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base the app's address settings take: commands are posted to url() + command. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
    }

    // ---- what a test or a run gives the server before the app asks ----

    public synchronized long addUser(String account, String password, String nickname) {
        User u = new User();
        u.id = nextId++;
        if (account.contains("@")) u.email = account;
        else u.mobile = account;
        u.password = sha256(password);
        u.nickname = nickname;
        users.put(u.id, u);
        return u.id;
    }

    public synchronized long addHome(long userId, String name) {
        Home h = newHome(users.get(userId), name);
        return h.id;
    }

    /** An appliance in a home, run by the given state (the LAN stand-in's, so both paths share it). */
    public synchronized long addAppliance(long homeId, ApplianceServer.Appliance logic, String name) {
        Appliance a = new Appliance();
        a.id = logic.id;
        a.sn = logic.sn;
        a.type = String.format("0x%02X", logic.type & 0xFF);
        a.name = name;
        a.home = homeId;
        a.active = true;
        a.logic = logic;
        appliances.put(a.id, a);
        return a.id;
    }

    /** An appliance deleted from another phone of its home, as appliance/delete does. */
    public synchronized void deleteAppliance(long applianceId) {
        appliances.get(applianceId).active = false;
        appliances.get(applianceId).home = 0;
    }

    /** The LAN stand-in whose appliances, once bound to a home by id, answer the cloud's transparent sends too. */
    public synchronized void attach(ApplianceServer lan) {
        this.lan = lan;
    }

    /** The Wi-Fi module firmware offered to appliances: function code, hardware, protocol, version, year, week. */
    public synchronized void setWifiFirmware(int[] fields, int frames, String url) {
        wifiFirmware = fields;
        wifiFirmwareFrames = frames;
        wifiFirmwareUrl = url;
    }

    public synchronized void addVersion(String appType, int versionCode, String versionName, String url, String des) {
        Version v = new Version();
        v.appType = appType;
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.url = url;
        v.des = des;
        versions.add(v);
    }

    /** A file (a card plugin package) served at the URL returned, for a version's url. */
    public synchronized String addFile(String name, byte[] data) {
        files.put(url() + "files/" + name, data);
        return url() + "files/" + name;
    }

    /** The code last sent to a mobile number (there is no SMS here). */
    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    public synchronized void addMember(long homeId, long userId) {
        homes.get(homeId).members.put(userId, ROLE_MEMBER);
    }

    /** The owner of a home invites a user, as homegroup/member/add/send does. */
    public synchronized void invite(long homeId, long userId) {
        Home h = homes.get(homeId);
        invite(h, users.get(h.creator), users.get(userId));
    }

    /**
     * The pushes the cloud sent to a user's phone since the last call, each as the push service
     * hands it to the app ({"message":"path;userId;body;deadline"}); there is no push service here.
     */
    public synchronized List<String> takePushes(long userId) {
        return pushes.containsKey(userId) ? pushes.remove(userId) : new ArrayList<String>();
    }

    /** Ends every session: the next request in one answers 3105. */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) s.expired = true;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int v1 = path.indexOf("/v1/");
        String command = (v1 >= 0 ? path.substring(v1 + 4) : path).replaceAll("^/+", "");
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.contains("multipart/")) {
            parseMultipart(new String(body, "ISO-8859-1"), contentType, p);
        } else {
            parseForm(new String(body, "UTF-8"), p);
        }
        byte[] file;
        synchronized (this) {
            file = files.get(url() + command);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        JsonObject answer;
        synchronized (this) {
            try {
                answer = answer(command, p);
            } catch (Exception e) {
                answer = error(1001, "bad request: " + e);
            }
        }
        System.out.println("cloud " + command + " " + p.keySet() + " -> " + answer.get("errorCode"));
        byte[] out = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(String c, Map<String, String> p) throws Exception {
        // no session needed
        if (c.equals("user/login/id/get")) {
            String loginId = UUID.randomUUID().toString().replace("-", "");
            if (!loginIds.containsKey(p.get("loginAccount"))) loginIds.put(p.get("loginAccount"), new ArrayList<String>());
            loginIds.get(p.get("loginAccount")).add(loginId);
            return ok(obj("loginId", loginId));
        }
        if (c.startsWith("user/login")) {
            return login(p);
        }
        if (c.startsWith("user/third/login") || c.equals("user/third/register") || c.equals("user/third/bind")) {
            return thirdLogin(p);
        }
        if (c.equals("user/third/query")) {
            return findThird(p.get("thirdUID")) == null ? error(3101, "unknown account") : ok(new JsonObject());
        }
        if (c.contains("verify/get")) {
            String mobile = p.get("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            verifyCodes.put(mobile, code);
            System.out.println("cloud verify code for " + mobile + ": " + code);
            return ok(new JsonObject());
        }
        if (c.startsWith("user/") && c.contains("register")) {
            return register(p);
        }
        if (c.contains("mobile/verify") || c.contains("verify/check") || c.contains("reset/verify")) {
            if (!checkCode(p)) return error(3004, "wrong verify code");
            String resetId = UUID.randomUUID().toString().replace("-", "");
            resetIds.put(resetId, p.get("mobile"));
            return ok(obj("resetId", resetId));
        }
        if (c.contains("password") && c.contains("reset") && p.containsKey("resetId")) {
            User u = findAccount(resetIds.remove(p.get("resetId")));
            if (u == null) return error(3101, "unknown account");
            u.password = p.get("password");
            return ok(new JsonObject());
        }
        if (c.equals("user/password/email/reset")) {
            return findAccount(p.get("loginAccount")) == null ? error(3101, "unknown account") : ok(new JsonObject());
        }
        if (c.startsWith("app/")) {
            return versions(c, p);
        }

        // in a session
        Session s = sessions.get(p.get("sessionId"));
        if (s == null) return error(3106, "not logged in");
        if (s.expired && !c.equals("user/session/update")) return error(3105, "session expired");
        User me = s.user;
        if (c.equals("user/session/update")) {
            s.expired = false;
            return ok(obj("sessionId", s.id));
        }
        if (c.equals("user/logout")) {
            sessions.remove(s.id);
            return ok(new JsonObject());
        }
        if (c.startsWith("user/")) return user(c, p, s, me);
        if (c.startsWith("homegroup/")) return home(c, p, me);
        if (c.startsWith("appliance/")) return appliance(c, p, s, me);
        if (c.startsWith("assistant/")) {
            Home h = homes.get(parseId(p.get("homegroupId")));
            if (h == null) return error(3108, "no such home");
            if (!h.members.containsKey(me.id)) return error(3114, "not a member");
            return assistant.answer(c, p, h.id);
        }
        if (c.equals("productcode/upload")) {
            Appliance a = p.containsKey("applianceId") ? appliances.get(parseId(p.get("applianceId")))
                    : bySn(plain(p.get("applianceSn"), s));
            if (a != null) a.productCode = p.get("productCode");
            return ok(new JsonObject());
        }
        if (c.equals("push/failed/back") || c.equals("app2base/data/transmit")) {
            return ok(new JsonObject());
        }
        return error(1002, "unknown command " + c);
    }

    // ---- accounts ----

    private JsonObject register(Map<String, String> p) {
        String email = p.get("email"), mobile = p.get("mobile");
        if (mobile != null && p.containsKey("verifyCode") && !checkCode(p)) return error(3004, "wrong verify code");
        if (findAccount(email) != null || findAccount(mobile) != null) return error(3211, "account already registered");
        User u = new User();
        u.id = nextId++;
        u.email = email == null ? "" : email;
        u.mobile = mobile == null ? "" : mobile;
        u.password = p.get("password");
        u.nickname = p.containsKey("nickname") ? p.get("nickname") : "";
        users.put(u.id, u);
        return ok(obj("userId", String.valueOf(u.id)));
    }

    private JsonObject login(Map<String, String> p) {
        String account = p.containsKey("loginAccount") ? p.get("loginAccount")
                : p.containsKey("mobile") ? p.get("mobile") : p.get("email");
        User u = findAccount(account);
        if (u == null) return error(3101, "unknown account");
        if (p.containsKey("password")) {
            List<String> issued = loginIds.containsKey(account) ? loginIds.get(account) : new ArrayList<String>();
            String used = null;
            for (String id : issued) if (passwordMatches(u, p.get("password"), id)) used = id;
            if (used == null && !passwordMatches(u, p.get("password"), null)) return error(3102, "wrong password");
            issued.remove(used);
        }
        if (p.containsKey("pushToken") && !"false".equals(p.get("pushToken"))) u.pushToken = p.get("pushToken");
        return session(u);
    }

    private JsonObject thirdLogin(Map<String, String> p) {
        String uid = p.containsKey("thirdUID") ? p.get("thirdUID") : p.get("thirdUId");
        User u = findThird(uid);
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.thirdUid = uid;
            String nick = p.containsKey("thirdNickname") ? p.get("thirdNickname") : p.get("thirdNickName");
            u.nickname = nick == null ? "" : nick;
            users.put(u.id, u);
        }
        return session(u);
    }

    private JsonObject session(User u) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.user = u;
        s.dataKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sessions.put(s.id, s);
        JsonObject r = userJson(u);
        r.addProperty("userId", String.valueOf(u.id));
        r.addProperty("sessionId", s.id);
        s.accessToken = aesEncode(s.dataKey, DYNAMIC_KEY);
        r.addProperty("accessToken", s.accessToken);
        return ok(r);
    }

    /**
     * The password a login sends, against the SHA-256 kept at registration: that hash, or it hashed
     * once more on the phone, either as it is or salted as SHA-256(login id + hash + app key).
     */
    private static boolean passwordMatches(User u, String sent, String loginId) {
        String id = loginId == null ? "" : loginId;
        for (String hash : new String[]{u.password, sha256(u.password)}) {
            if (sent.equalsIgnoreCase(hash) || sent.equalsIgnoreCase(sha256(id + hash + APP_KEY))) return true;
        }
        return false;
    }

    private JsonObject user(String c, Map<String, String> p, Session s, User me) {
        if (c.equals("user/info/get")) return ok(userJson(me));
        if (c.equals("user/info/modify")) {
            if (p.containsKey("nickname")) me.nickname = p.get("nickname");
            if (p.containsKey("sex")) me.sex = p.get("sex");
            if (p.containsKey("age")) me.age = p.get("age");
            if (p.containsKey("address")) me.address = p.get("address");
            if (p.containsKey("phone")) me.phone = p.get("phone");
            if (p.containsKey("signature")) me.signature = p.get("signature");
            return ok(userJson(me));
        }
        if (c.equals("user/password/modify")) {
            String old = plain(p.get("oldPassword"), s);
            if (!sha256(old).equalsIgnoreCase(me.password) && !old.equalsIgnoreCase(me.password)) {
                return error(3007, "wrong old password");
            }
            me.password = sha256(plain(p.get("newPassword"), s));
            return ok(new JsonObject());
        }
        if (c.equals("user/mobile/modify")) {
            if (p.containsKey("verifyCode") && !checkCode(obj2(p, "mobile", p.get("newMobile")))) {
                return error(3004, "wrong verify code");
            }
            me.mobile = p.get("newMobile");
            return ok(new JsonObject());
        }
        if (c.equals("user/email/modify")) {
            me.email = p.get("newEmail");
            return ok(new JsonObject());
        }
        if (c.equals("user/email/used")) {
            return ok(obj("used", findAccount(p.get("email")) != null ? "1" : "0"));
        }
        if (c.equals("user/profile/pic/upload")) {
            me.pic = url() + "user/profile/pic/" + me.id + "/" + ++uploads;
            files.put(me.pic, p.get("pic").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            return ok(obj("profilePicUrl", me.pic));
        }
        if (c.equals("user/push/token/update")) {
            me.pushToken = p.get("pushToken");
            return ok(new JsonObject());
        }
        if (c.equals("user/account/search") || c.contains("userinfo") || c.contains("account/get")) {
            User u = findAccount(p.get("loginAccount"));
            return u == null ? error(3101, "unknown account") : ok(userJson(u));
        }
        if (c.equals("user/nickname/search")) {
            JsonArray list = new JsonArray();
            for (User u : users.values()) if (u.nickname.contains(p.get("nickname"))) list.add(userJson(u));
            return ok(list(list));
        }
        if (c.equals("user/token/get") || c.equals("user/third/access/set") || c.equals("user/get/email/active")) {
            return ok(new JsonObject());
        }
        return error(1002, "unknown command " + c);
    }

    // ---- homes and members ----

    private Home newHome(User u, String name) {
        Home h = new Home();
        h.id = nextId++;
        h.number = String.valueOf(100000 + h.id);
        h.name = name == null ? "" : name;
        h.creator = u.id;
        h.members.put(u.id, ROLE_CREATOR);
        homes.put(h.id, h);
        if (u.defaultHome == 0) u.defaultHome = h.id;
        return h;
    }

    private JsonObject home(String c, Map<String, String> p, User me) {
        if (c.equals("homegroup/list/get")) {
            JsonArray list = new JsonArray();
            for (Home h : homes.values()) if (h.members.containsKey(me.id)) list.add(homeJson(h, me));
            return ok(list(list));
        }
        if (c.equals("homegroup/add")) {
            Home h = newHome(me, first(p, "name", "homegroupName"));
            h.des = or(first(p, "des", "homegroupDes"), "");
            h.address = or(p.get("address"), "");
            h.coordinate = or(p.get("coordinate"), "");
            return ok(homeJson(h, me));
        }
        if (c.endsWith("/search")) {
            // a search by name lists every home of that name, one by id or number gives the home
            JsonArray found = new JsonArray();
            for (Home h : homes.values()) {
                if (c.contains("id/") && String.valueOf(h.id).equals(first(p, "homegroupId", "id"))
                        || c.contains("number/") && h.number.equals(first(p, "homegroupNumber", "number"))
                        || c.contains("name/") && h.name.equals(first(p, "homegroupName", "name"))) {
                    JsonObject o = homeJson(h, me);
                    User creator = users.get(h.creator);
                    o.addProperty("creatorEmail", creator.email);
                    o.addProperty("creatorMobile", creator.mobile);
                    o.addProperty("creatorNickname", creator.nickname);
                    found.add(o);
                }
            }
            JsonObject result = new JsonObject();
            if (c.contains("name/")) {
                result.add("homegroup", found);
            } else if (found.size() > 0) {
                result.add("homegroup", found.get(0));
            } else {
                return error(3108, "no such home");
            }
            return ok(result);
        }
        Home h = homes.get(parseId(first(p, "homegroupId", "id")));
        if (h == null) return error(3108, "no such home");
        if (c.equals("homegroup/member/join/send")) {
            if (h.members.containsKey(me.id)) return error(3107, "already a member");
            if (!h.asking.contains(me.id)) h.asking.add(me.id);
            return ok(new JsonObject());
        }
        if (c.equals("homegroup/member/add/response")) {
            if (!h.invited.remove(me.id)) return error(3114, "not invited");
            if ("1".equals(p.get("accept"))) h.members.put(me.id, ROLE_MEMBER);
            return ok(homeJson(h, me));
        }
        if (!h.members.containsKey(me.id)) return error(3114, "not a member");
        if (c.equals("homegroup/info/get")) return ok(homeJson(h, me));
        if (c.equals("homegroup/default/set")) {
            me.defaultHome = h.id;
            return ok(new JsonObject());
        }
        if (c.equals("homegroup/member/get")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, String> m : h.members.entrySet()) {
                JsonObject u = userJson(users.get(m.getKey()));
                u.addProperty("roleId", m.getValue());
                list.add(u);
            }
            return ok(list(list));
        }
        if (c.equals("homegroup/member/quit")) {
            h.members.remove(me.id);
            return ok(new JsonObject());
        }
        if (c.equals("homegroup/member/add/send")) {
            User u = first(p, "loginAccount", "account") != null ? findAccount(first(p, "loginAccount", "account"))
                    : users.get(parseId(p.get("userId")));
            if (u == null) return error(3101, "unknown account");
            if (h.members.containsKey(u.id)) return error(3107, "already a member");
            invite(h, me, u);
            return ok(userJson(u));
        }
        // what only the creator may do
        if (h.creator != me.id) return error(3114, "not the creator");
        if (c.equals("homegroup/info/modify") || c.equals("homegroup/modify")) {
            String name = first(p, "name", "homegroupName");
            if (name != null) h.name = name;
            String des = first(p, "des", "homegroupDes");
            if (des != null) h.des = des;
            if (p.containsKey("address")) h.address = p.get("address");
            if (p.containsKey("coordinate")) h.coordinate = p.get("coordinate");
            return ok(homeJson(h, me));
        }
        if (c.equals("homegroup/delete")) {
            homes.remove(h.id);
            for (Appliance a : new ArrayList<Appliance>(appliances.values())) if (a.home == h.id) appliances.remove(a.id);
            return ok(new JsonObject());
        }
        long userId = parseId(p.get("userId"));
        if (c.equals("homegroup/member/join/response")) {
            if (!h.asking.remove(userId)) return error(3114, "did not ask to join");
            if ("1".equals(p.get("accept"))) h.members.put(userId, ROLE_MEMBER);
            return ok(new JsonObject());
        }
        if (!h.members.containsKey(userId)) return error(3114, "not a member");
        if (c.equals("homegroup/member/delete")) {
            h.members.remove(userId);
            return ok(new JsonObject());
        }
        if (c.equals("homegroup/role/assignment")) {
            h.members.put(userId, p.get("roleId"));
            return ok(new JsonObject());
        }
        if (c.equals("homegroup/creator/devolve")) {
            h.members.put(h.creator, ROLE_MEMBER);
            h.creator = userId;
            h.members.put(userId, ROLE_CREATOR);
            return ok(new JsonObject());
        }
        return error(1002, "unknown command " + c);
    }

    // ---- appliances ----

    private JsonObject appliance(String c, Map<String, String> p, Session s, User me) throws Exception {
        if (c.equals("appliance/wifi/update/check") && p.containsKey("wifiVersion")) {
            return wifiUpdate(p.get("wifiVersion").split(","));
        }
        if (c.equals("appliance/list/get")) {
            long homeId = parseId(p.get("homegroupId"));
            Home h = homes.get(homeId);
            if (h == null) return error(3108, "no such home");
            if (!h.members.containsKey(me.id)) return error(3114, "not a member");
            return ok(list(appliancesOf(h, s)));
        }
        if (c.equals("appliance/home/list/get")) {
            JsonArray list = new JsonArray();
            for (Home h : homes.values()) {
                if (!h.members.containsKey(me.id)) continue;
                JsonObject home = homeJson(h, me);
                home.addProperty("homegroupId", String.valueOf(h.id));
                home.add("list", appliancesOf(h, s));
                list.add(home);
            }
            return ok(list(list));
        }
        if (c.equals("appliance/type/list/get") || c.equals("appliance/manager/group/get")) {
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<String>();
            for (Appliance a : appliances.values()) seen.add(a.type);
            // the types of the appliances on the LAN too, new ones included
            for (ApplianceServer.Appliance found : lan == null ? new ArrayList<ApplianceServer.Appliance>() : lan.appliances()) {
                seen.add(String.format("0x%02X", found.type & 0xFF));
            }
            for (String type : new java.util.LinkedHashSet<String>(seen)) {
                JsonObject t = obj("type", type);
                t.addProperty("id", type);
                t.addProperty("name", type);
                t.addProperty("des", "");
                t.addProperty("mngCode", type);
                t.addProperty("typeNameZh", type);
                t.addProperty("typeNameEn", type);
                t.addProperty("mngNameZh", type);
                t.addProperty("mngNameEn", type);
                list.add(t);
            }
            return ok(list(list));
        }
        if (c.equals("appliance/batch/info/bind/get")) {
            JsonArray list = new JsonArray();
            for (String id : p.get("applianceIds").split(",")) {
                Appliance a = appliances.get(parseId(id.trim()));
                if (a != null) list.add(bindInfo(a, s));
            }
            return ok(list(list));
        }
        if (c.equals("appliance/home/bind") && p.containsKey("applianceId")) {
            long id = parseId(p.get("applianceId"));
            Appliance a = appliances.get(id);
            if (a == null) a = meet(id, or(p.get("applianceType"), "0xAC"));
            return activate(a, p, s, me);
        }
        if (c.equals("appliance/register") || c.equals("appliance/active") || c.equals("appliance/add")
                || c.contains("/bind") && p.containsKey("applianceSn") && !c.contains("get")) {
            String sn = plain(p.get("applianceSn"), s);
            Appliance a = bySn(sn);
            if (a == null && lan != null) {
                // an appliance on the LAN keeps its own id
                for (ApplianceServer.Appliance found : lan.appliances()) {
                    if (found.sn.equals(sn)) a = meet(found.id, or(p.get("applianceType"), "0xAC"));
                }
            }
            if (a == null) {
                a = new Appliance();
                a.id = nextId++;
                a.sn = sn;
                a.type = or(p.get("applianceType"), "0xAC");
                appliances.put(a.id, a);
            }
            if (c.equals("appliance/register")) return ok(obj("applianceId", String.valueOf(a.id)));
            return activate(a, p, s, me);
        }
        Appliance a = p.containsKey("applianceId") ? appliances.get(parseId(p.get("applianceId")))
                : bySn(plain(p.get("applianceSn"), s));
        // the app's own transparent send names the appliance by its frame's id bytes
        if (a == null && c.equals("appliance/transparent/send") && p.containsKey("applianceId")) a = appliances.get(frameId(p.get("applianceId")));
        // the bind info of an appliance on the LAN that the cloud has not met yet: in no home
        ApplianceServer.Appliance onLan = a == null && c.equals("appliance/info/bind/get") && lan != null && p.containsKey("applianceId")
                ? lan.find(parseId(p.get("applianceId"))) : null;
        if (onLan != null) a = meet(onLan.id, String.format("0x%02X", onLan.type & 0xFF));
        if (a == null) return error(3201, "no such appliance");
        Home h = homes.get(a.home);
        if (c.equals("appliance/info/bind/get") || c.equals("appliance/active/status/get")) {
            return ok(bindInfo(a, s));
        }
        if (h == null || !h.members.containsKey(me.id)) return error(3114, "not a member");
        if (c.equals("appliance/info/modify") || c.equals("appliance/modify")) {
            String name = first(p, "applianceName", "name");
            if (name != null) a.name = name;
            String des = first(p, "applianceDes", "des");
            if (des != null) a.des = des;
            return ok(applianceJson(a, s));
        }
        if (c.equals("appliance/delete")) {
            a.active = false;
            a.home = 0;
            return ok(new JsonObject());
        }
        if (c.equals("appliance/transparent/send")) {
            return transparentSend(a, p.get("order"), s);
        }
        if (c.equals("appliance/status/get")) {
            JsonObject r = ok(new JsonObject());
            r.addProperty("status", logic(a).power ? "1" : "0");
            return r;
        }
        if (c.equals("appliance/wifi/update/check")) {
            return ok(obj("wifiVersion", a.wifiVersion));
        }
        return error(1002, "unknown command " + c);
    }

    /**
     * The Wi-Fi module firmware the cloud offers against the module's (function code, hardware,
     * protocol, version, year, week): 27 fields, whether it is newer, its frame count (4 hex bytes,
     * low first), the six fields of the newer one (else the module's own), zeros; and its address.
     */
    private synchronized JsonObject wifiUpdate(String[] have) {
        boolean newer = wifiFirmware.length == 6 && wifiFirmware[3] > Integer.parseInt(have[3].trim());
        StringBuilder info = new StringBuilder(newer ? "1" : "0");
        for (int i = 0; i < 4; i++) info.append(String.format(",%02x", newer ? wifiFirmwareFrames >> (8 * i) & 0xFF : 0));
        for (int i = 0; i < 22; i++) info.append(String.format(",%02d", i >= 6 ? 0 : newer ? wifiFirmware[i] : Integer.parseInt(have[i].trim())));
        JsonObject r = obj("wifiUpdateInfo", info.toString());
        r.addProperty("url", newer ? wifiFirmwareUrl : "");
        return ok(r);
    }

    /** Puts an appliance in a home (the one named, else the user's default home), with the fields sent. */
    private JsonObject activate(Appliance a, Map<String, String> p, Session s, User me) {
        long homeId = p.containsKey("homegroupId") ? parseId(p.get("homegroupId")) : me.defaultHome;
        Home h = homes.get(homeId);
        if (h == null) return error(3108, "no such home");
        if (!h.members.containsKey(me.id)) return error(3114, "not a member");
        if (a.active && a.home != homeId) return error(3117, "appliance is active in another home");
        a.home = homeId;
        a.active = true;
        if (p.containsKey("applianceName")) a.name = p.get("applianceName");
        if (p.containsKey("applianceDes")) a.des = p.get("applianceDes");
        if (p.containsKey("applianceType")) a.type = p.get("applianceType");
        if (p.containsKey("modelNumber")) a.modelNumber = p.get("modelNumber");
        JsonObject r = applianceJson(a, s);
        r.addProperty("Id", String.valueOf(a.id));
        return ok(r);
    }

    /** An appliance the cloud meets first by its id: the LAN stand-in's of that id, in no home yet. */
    private Appliance meet(long id, String type) {
        Appliance a = new Appliance();
        a.id = id;
        ApplianceServer.Appliance found = lan == null ? null : lan.find(id);
        a.logic = found;
        a.sn = found != null ? found.sn : "";
        a.type = type;
        appliances.put(id, a);
        return a;
    }

    private JsonObject bindInfo(Appliance a, Session s) {
        Home h = homes.get(a.home);
        JsonObject r = applianceJson(a, s);
        // an appliance in no home has no home id
        if (h == null) r.remove("homegroupId");
        r.addProperty("bindStatus", a.active ? "1" : "0");
        if (h != null) {
            r.addProperty("homegroupName", h.name);
            User creator = users.get(h.creator);
            r.addProperty("userId", String.valueOf(creator.id));
            r.addProperty("userName", creator.nickname);
            r.addProperty("userAccount", creator.email.isEmpty() ? creator.mobile : creator.email);
        }
        return r;
    }

    /** The order is the frame (decimal bytes, or hex) under the session's data key; the reply goes back the same way. */
    private JsonObject transparentSend(Appliance a, String order, Session s) {
        String text = aesDecode(order, s.dataKey);
        if (text == null) return error(3201, "order cannot be read");
        boolean decimal = text.contains(",");
        byte[] frame = decimal ? decToBytes(text) : hexToBytes(text);
        ApplianceServer.Frame in = ApplianceServer.Frame.read(frame, false);
        if (in == null) return error(1001, "not a frame");
        byte[] uart = logic(a).answer(in.body);
        if (uart == null) return error(1001, "not a command the appliance knows");
        byte[] out = ApplianceServer.Frame.write(0x8020, in.messageId, a.id, uart, in.secret, false);
        String reply = decimal ? bytesToDec(out) : bytesToHex(out);
        return ok(obj("reply", aesEncode(reply, s.dataKey)));
    }

    /** The state an appliance answers with: the LAN stand-in's when it was given one, else its own. */
    private static ApplianceServer.Appliance logic(Appliance a) {
        if (a.logic == null) {
            a.logic = new ApplianceServer.Appliance(a.id, a.sn, (byte) Integer.parseInt(a.type.replaceAll("^0[xX]", ""), 16));
        }
        return a.logic;
    }

    // ---- versions ----

    private JsonObject versions(String c, Map<String, String> p) {
        String current = p.containsKey("versionCode") ? p.get("versionCode") : "";
        JsonArray list = new JsonArray();
        // appType 0xFF asks for the newest version of every type, its versionCode is the app's main version
        boolean all = "0xFF".equalsIgnoreCase(p.get("appType"));
        for (Version v : versions) {
            if (p.containsKey("appType") && !all && !p.get("appType").equalsIgnoreCase(v.appType)) continue;
            if (c.equals("app/update/check") && !all && compareVersions(current, String.valueOf(v.versionCode)) >= 0) continue;
            JsonObject o = obj("appType", v.appType);
            o.addProperty("versionCode", String.valueOf(v.versionCode));
            o.addProperty("versionName", v.versionName);
            o.addProperty("url", v.url);
            o.addProperty("des", v.des);
            for (String key : new String[] {"configPurge", "imposed", "uploadTime", "appModel", "appEnterprise"}) o.addProperty(key, "0");
            o.addProperty("packageSize", String.valueOf(files.containsKey(v.url) ? files.get(v.url).length : 0));
            list.add(o);
        }
        // app/info/get: the newest version of the type asked for
        if (c.equals("app/info/get")) return list.size() == 0 ? error(1001, "no such app") : ok(list.get(list.size() - 1).getAsJsonObject());
        return ok(list(list));
    }

    /** Compares versions part by part ("3.0" against "12" or "3.1"): below 0 when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long w = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (u != w) return u < w ? -1 : 1;
        }
        return 0;
    }

    // ---- JSON ----

    /** Keeps the invitation and the push that tells the invited user of it. */
    private void invite(Home h, User from, User to) {
        if (h.invited.contains(to.id)) return;
        h.invited.add(to.id);
        JsonObject body = obj("loginAccount", userJson(from).get("loginAccount").getAsString());
        body.addProperty("homegroupNumber", h.number);
        body.addProperty("homegroupId", String.valueOf(h.id));
        body.addProperty("tips", from.nickname + " invites you to the home " + h.name);
        if (!pushes.containsKey(to.id)) pushes.put(to.id, new ArrayList<String>());
        pushes.get(to.id).add(obj("message", "homegroup/member/add/send;" + to.id + ";" + body + ";"
                + (System.currentTimeMillis() + 86400000L)).toString());
    }

    private JsonObject userJson(User u) {
        JsonObject o = obj("id", String.valueOf(u.id));
        o.addProperty("userId", String.valueOf(u.id));
        o.addProperty("nickname", u.nickname);
        o.addProperty("nickName", u.nickname);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("loginAccount", !u.email.isEmpty() ? u.email : !u.mobile.isEmpty() ? u.mobile : u.thirdUid);
        o.addProperty("phone", u.phone);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("address", u.address);
        o.addProperty("signature", u.signature);
        o.addProperty("profilePicUrl", u.pic);
        o.addProperty("headPic", u.pic);
        o.addProperty("registerTime", String.valueOf(u.registerTime));
        return o;
    }

    private JsonObject homeJson(Home h, User me) {
        JsonObject o = obj("id", String.valueOf(h.id));
        o.addProperty("number", h.number);
        o.addProperty("name", h.name);
        o.addProperty("des", h.des);
        o.addProperty("address", h.address);
        o.addProperty("coordinate", h.coordinate);
        o.addProperty("isDefault", me.defaultHome == h.id ? "1" : "0");
        o.addProperty("roleId", or(h.members.get(me.id), ""));
        o.addProperty("createUserId", String.valueOf(h.creator));
        o.addProperty("createTime", String.valueOf(h.createTime));
        return o;
    }

    private JsonArray appliancesOf(Home h, Session s) {
        JsonArray list = new JsonArray();
        for (Appliance a : appliances.values()) if (a.home == h.id && a.active) list.add(applianceJson(a, s));
        return list;
    }

    private JsonObject applianceJson(Appliance a, Session s) {
        Home h = homes.get(a.home);
        JsonObject o = obj("id", String.valueOf(a.id));
        o.addProperty("sn", aesEncode(a.sn, s.dataKey));
        o.addProperty("type", a.type);
        o.addProperty("name", a.name);
        o.addProperty("des", a.des);
        o.addProperty("modelNumber", a.modelNumber);
        o.addProperty("onlineStatus", a.logic == null || a.logic.online ? "1" : "0");
        o.addProperty("activeStatus", a.active ? "1" : "0");
        o.addProperty("homegroupId", h == null ? "" : String.valueOf(h.id));
        o.addProperty("homegroupNumber", h == null ? "" : h.number);
        o.addProperty("wifiVersion", a.wifiVersion);
        o.addProperty("userId", h == null ? "" : String.valueOf(h.creator));
        return o;
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "0");
        o.addProperty("msg", "");
        o.add("result", result);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", String.valueOf(code));
        o.addProperty("msg", msg);
        o.add("result", new JsonObject());
        return o;
    }

    private static JsonObject list(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- lookups ----

    private User findAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            for (String a : new String[]{u.email, u.mobile}) {
                if (!a.isEmpty() && (a.equalsIgnoreCase(account) || sha256(a).equalsIgnoreCase(account))) return u;
            }
        }
        return null;
    }

    private User findThird(String uid) {
        if (uid == null) return null;
        for (User u : users.values()) if (uid.equals(u.thirdUid)) return u;
        return null;
    }

    private Appliance bySn(String sn) {
        for (Appliance a : appliances.values()) if (a.sn.equals(sn)) return a;
        return null;
    }

    private boolean checkCode(Map<String, String> p) {
        String code = verifyCodes.get(p.get("mobile"));
        return code != null && code.equals(p.get("verifyCode"));
    }

    private static Map<String, String> obj2(Map<String, String> p, String key, String value) {
        Map<String, String> m = new HashMap<String, String>(p);
        m.put(key, value);
        return m;
    }

    private static String first(Map<String, String> p, String a, String b) {
        return p.containsKey(a) ? p.get(a) : p.get(b);
    }

    private static String or(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    /** An appliance id as a frame holds it: six bytes, little-endian, in hex. */
    private static long frameId(String hex) {
        long id = 0;
        for (int i = hex.length() / 2 - 1; i >= 0; i--) id = id << 8 | Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return id;
    }

    /** Ids come as decimal, or as the hex the app keeps them in. */
    private static long parseId(String id) {
        if (id == null || id.isEmpty()) return -1;
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return Long.parseLong(id.replace("0x", ""), 16);
        }
    }

    /**
     * A field the code sends under AES (with the session's data key or the app's key, or, from the
     * binding SDK, keyed by the access token or data key joined to the app key), or as it is.
     */
    private static String plain(String value, Session s) {
        if (value == null) return "";
        String text = aesDecode(value, s.dataKey);
        if (text == null) text = aesDecode(value, DYNAMIC_KEY);
        for (String key : new String[]{s.accessToken + APP_KEY, s.dataKey + APP_KEY}) {
            try {
                if (text == null) text = com.huawei.ihap.common.encryption.SecurityUtils.decrypt(value, key);
            } catch (Exception notThisKey) {
                // try the next key
            }
        }
        return text == null ? value : text;
    }

    // ---- forms ----

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(String body, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(start + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // ---- codes, as the app's AES128Coder, SHA-256 and MD5 make them ----

    static String sha256(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-128/ECB/PKCS5 with the key string's bytes, as upper-case hex. */
    static String aesEncode(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return bytesToHex(cipher.doFinal(text.getBytes("UTF-8"))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecode(String hex, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(hexToBytes(hex)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String bytesToDec(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) sb.append(i > 0 ? "," : "").append(bytes[i]);
        return sb.toString();
    }

    static byte[] decToBytes(String dec) {
        String[] parts = dec.split(",");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(parts[i].trim());
        return b;
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("cloud stand-in at " + server.url());
        Thread.currentThread().join();
    }
}
