/*
 * Stand-in for the app's cloud server: the code's https://backend.example/ (account, members,
 * groups, global allow lists, IP/URL lookups, service settings, statistics, log uploads, ping) and
 * the widget's https://service.example/ (statistics). One HTTP server on 127.0.0.1 that does the
 * work on what it is sent; its accounts, global lists and lookup tables come from
 * stubs/server/cloud-data.json (system property cloud.server.data overrides the path).
 * GET license/v2 stands in for a licence server and always refuses.
 * Errors carry the body the app parses (model.ResponseData): {"error_code":n,"msg":"..."}.
 *
 * Start: CloudServer.start(port) (0 = any free port), then point the app at url() with
 * SecurityCloudManager.setServerUrl(url()) or -Dcloud.server.url=...; or run main [port].
 * Sign-in: issueCode(email) is the code the sign-in page would redirect with; accessKey(email) is
 * a member's key (the folk/<key> link). isValidToken(token) is for the cloud-proxy stand-in.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CloudServer {
    /** Lifetime of an access token; tests may shorten it. */
    public static volatile long tokenSeconds = 24 * 3600;
    /** Password of the uploaded log zips (the placeholder the app's code uses). */
    public static volatile String zipPassword = "<ZIP_PASSWORD>";
    /** Basic credentials check/ping asks for (the placeholders BasicAuthInterceptor sends). */
    public static volatile String pingUser = "YOUR_USERNAME", pingPassword = "YOUR_PASSWORD";

    static final class Account {
        int id; String email, username, kind, uuid, emailLeak = "OFF", accessKey; Account owner;
        int maxDevices = 3, seats; boolean licenceExpired; int groupId; long keySentAt;
    }
    static final class Group { int id; String name; Account owner; List<Integer> members = new ArrayList<>(); }
    static final class Device { String node, refresh; Account acct; JsonObject meta = new JsonObject(); boolean revoked; long lastSeen; }
    static final class Row { Device dev; long t, up, down; String ip, domain; boolean blocked; }
    record Token(Device dev, long exp) {}
    record Code(String email, long exp) {}
    record Reply(int status, String body, String challenge) {}

    private static HttpServer server;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<Integer, Group> groups = new LinkedHashMap<>();
    private static final Map<String, Device> devices = new HashMap<>();
    private static final Map<String, Token> tokens = new HashMap<>();
    private static final Map<String, Code> codes = new HashMap<>();
    private static final List<Row> rows = new ArrayList<>();
    private static final Map<Device, Map<String, Long>> appTraffic = new HashMap<>();
    private static final List<String> mail = new ArrayList<>();
    private static JsonObject data;
    private static int nextId;

    private CloudServer() {}

    /** Starts (or restarts) the server on 127.0.0.1 with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CloudServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return port();
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The base address to give the app, e.g. http://127.0.0.1:PORT/. */
    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** True for an access token this server issued that has not expired and whose device is kept. */
    public static synchronized boolean isValidToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t != null && t.exp > now() && !t.dev.revoked && accounts.containsValue(t.dev.acct);
    }

    /** The one-time code (valid 10 minutes) the sign-in page redirects with for this account. */
    public static synchronized String issueCode(String email) {
        if (!accounts.containsKey(email)) throw new IllegalArgumentException("no account " + email);
        String code = random(12);
        codes.put(code, new Code(email, now() + 600));
        return code;
    }

    /** A member's access key, as the key e-mails carry it. */
    public static synchronized String accessKey(String email) {
        Account a = accounts.get(email);
        return a == null ? null : a.accessKey;
    }

    /** Addresses the key e-mails went to, in order. */
    public static synchronized List<String> sentMail() {
        return new ArrayList<>(mail);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud server stand-in at " + url());
    }

    // ---- state

    private static void load() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("cloud.server.data",
                "stubs/server/cloud-data.json")))).getAsJsonObject();
        accounts.clear(); groups.clear(); devices.clear(); tokens.clear(); codes.clear();
        rows.clear(); appTraffic.clear(); mail.clear(); nextId = 1;
        for (JsonElement e : data.getAsJsonArray("admins")) {
            JsonObject o = e.getAsJsonObject();
            Account admin = account(str(o, "email"), str(o, "username"), "MIS", null);
            admin.maxDevices = o.get("max_devices").getAsInt();
            admin.seats = o.get("member_seats").getAsInt();
            admin.licenceExpired = o.get("licence_expired").getAsBoolean();
            for (JsonElement g : o.getAsJsonArray("groups")) {
                Group group = new Group(); group.id = nextId++; group.name = g.getAsString(); group.owner = admin;
                groups.put(group.id, group);
            }
            for (JsonElement m : o.getAsJsonArray("members")) {
                JsonObject mo = m.getAsJsonObject();
                Account member = account(str(mo, "email"), str(mo, "username"), "FOLK", admin);
                for (Group g : groups.values())
                    if (g.owner == admin && g.name.equals(str(mo, "group"))) setGroup(member, g.id);
            }
        }
    }

    private static Account account(String email, String username, String kind, Account owner) {
        Account a = new Account();
        a.id = nextId++; a.email = email; a.username = username; a.kind = kind; a.owner = owner;
        a.uuid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        if (owner != null) a.accessKey = random(8);
        accounts.put(email, a);
        return a;
    }

    private static void setGroup(Account member, int groupId) {
        for (Group g : groups.values()) g.members.remove((Integer) member.id);
        Group g = groups.get(groupId);
        member.groupId = g != null && g.owner == member.owner ? groupId : 0;
        if (member.groupId != 0) g.members.add(member.id);
    }

    private static Account admin(Account a) {
        return a.owner != null ? a.owner : a;
    }

    // ---- HTTP

    private static void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            byte[] in = x.getRequestBody().readAllBytes();
            String[] p = x.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            synchronized (CloudServer.class) {
                r = route(x.getRequestMethod(), p, x.getRequestHeaders(), in);
            }
        } catch (RuntimeException e) {
            r = err(400, 40000, "bad request: " + e);
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        if (r.challenge != null) x.getResponseHeaders().set("WWW-Authenticate", r.challenge);
        x.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    private static Reply route(String method, String[] p, Headers h, byte[] in) {
        String path = String.join("/", p);
        if (path.equals("check/ping")) {
            String basic = "Basic " + Base64.getEncoder().encodeToString((pingUser + ":" + pingPassword).getBytes(StandardCharsets.UTF_8));
            return basic.equals(h.getFirst("Authorization")) ? ok("{\"result\":\"pong\"}") : new Reply(401, err(401, 40100, "credentials needed").body, "Basic realm=\"cloud\"");
        }
        if (path.equals("license/v2")) return err(403, 40300, "no licence server here");
        if (p.length == 4 && path.startsWith("user_manage/v2/register/") && method.equals("POST")) return register(p[3], json(in));
        if (p.length == 4 && path.startsWith("user_manage/v2/renew/") && method.equals("POST")) return renew(json(in));
        if (path.startsWith("user_manage/v2/resend_key/") && method.equals("POST")) return resendKey(p[3], json(in));
        Token t = auth(h);
        if (t == null) return err(401, 40101, "invalid or expired token");
        Account me = t.dev.acct;
        switch (p[0]) {
            case "user_manage":
                if (!me.kind.equals("MIS")) return err(403, 40301, "admin only");
                return p[2].equals("member") ? member(method, me, p, in) : group(method, me, p, in);
            case "balist":
                return globalList(p[2]);
            case "query_info":
                return lookup(p[2], json(in));
            case "svc_settings":
                if (p[2].equals("all")) return ok("{\"service_settings\":{\"EMAIL_LEAK\":\"" + me.emailLeak + "\"}}");
                JsonObject b = json(in);
                String s = str(b, "setting");
                if (!"ON".equals(s) && !"OFF".equals(s)) return err(400, 40003, "setting must be ON or OFF");
                me.emailLeak = s;
                b.addProperty("result", "ok");
                return ok(b.toString());
            case "stats":
                return stats(t.dev, p, h);
            case "data_collect":
                return upload(t.dev, p[3], h.getFirst("Content-Type"), in);
            default:
                return err(404, 40400, "no such endpoint " + path);
        }
    }

    private static Token auth(Headers h) {
        String a = h.getFirst("Authorization");
        String token = a != null && a.startsWith("Bearer ") ? a.substring(7) : null;
        if (!isValidToken(token)) return null;
        Token t = tokens.get(token);
        t.dev.lastSeen = now();
        return t;
    }

    // ---- account: registration and tokens

    private static Reply register(String kind, JsonObject b) {
        String code = str(b, "code"), node = str(b, "node_uuid");
        if (node == null || node.isEmpty()) return err(400, 40002, "node_uuid missing");
        Code c = code == null ? null : codes.get(code);
        Account a = null;
        if (c != null && c.exp > now()) a = accounts.get(c.email);
        for (Account m : accounts.values()) if (a == null && code != null && code.equals(m.accessKey)) a = m;
        if (a == null) return err(400, 40001, "invalid or expired code");
        if (!a.kind.equalsIgnoreCase(kind)) return err(403, 40302, "this code is for a " + a.kind + " account");
        codes.remove(code);
        Account acct = a;
        Device d = devices.get(node);
        if (d == null || d.acct != a || d.revoked) {
            if (d != null) d.revoked = true;
            long used = devices.values().stream().filter(x -> x.acct == acct && !x.revoked).count();
            if (used >= admin(a).maxDevices) return err(403, 40303, "Reach the limitation of max devices per user.");
            d = new Device(); d.node = node; d.acct = a;
            devices.put(node, d);
        }
        if (b.get("node_metainfo") instanceof JsonObject meta) d.meta = meta;
        d.refresh = random(24);
        return tokenReply(d);
    }

    private static Reply renew(JsonObject b) {
        String refresh = str(b, "refresh_token");
        Device d = devices.values().stream().filter(x -> x.refresh != null && x.refresh.equals(refresh)).findFirst().orElse(null);
        if (d == null) return err(401, 40102, "invalid refresh token");
        if (d.revoked || !accounts.containsValue(d.acct)) return err(403, 40317, "this device was removed; sign in again");
        if (!d.node.equals(str(b, "node_uuid"))) return err(400, 40004, "refresh token of another device");
        return tokenReply(d);
    }

    /** Issues an access token; 402 (with the same body) when the account's licence has expired. */
    private static Reply tokenReply(Device d) {
        String token = random(24);
        long exp = now() + tokenSeconds;
        tokens.put(token, new Token(d, exp));
        d.lastSeen = now();
        JsonObject o = new JsonObject();
        o.addProperty("email", d.acct.email);
        o.addProperty("username", d.acct.username);
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", d.refresh);
        o.addProperty("expire_ts", exp);
        o.addProperty("user_uuid", d.acct.uuid);
        return new Reply(admin(d.acct).licenceExpired ? 402 : 200, o.toString(), null);
    }

    private static Reply resendKey(String by, JsonObject b) {
        Account m;
        if (by.equals("account")) {
            m = accounts.get(str(b, "email"));
            if (m == null || m.owner == null) return err(404, 609, "no member with this e-mail");
        } else {
            Device d = devices.get(str(b, "node_uuid"));
            if (d == null || d.revoked || d.acct.owner == null) return err(404, 40402, "this device has no member key");
            m = d.acct;
        }
        return sendKey(m);
    }

    private static Reply sendKey(Account m) {
        if (now() - m.keySentAt < 60) return err(429, 610, "a key was sent less than a minute ago");
        m.keySentAt = now();
        mail.add(m.email);
        return ok("{\"acct_id\":" + m.id + ",\"result\":\"sent\"}");
    }

    // ---- members and groups (admin)

    private static Reply member(String method, Account admin, String[] p, byte[] in) {
        if (p.length == 3) {
            if (method.equals("GET")) return ok(memberList(admin).toString());
            JsonObject b = json(in);
            String email = str(b, "email"), name = str(b, "username");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(400, 646, "invalid e-mail address");
            if (accounts.containsKey(email)) return err(409, 40081, "an account with this e-mail exists");
            if (members(admin).size() >= admin.seats) return err(403, 40082, "no member seat left");
            Account m = account(email, name == null || name.isEmpty() ? email : name, "FOLK", admin);
            mail.add(email);
            return ok("{\"acct_id\":" + m.id + "}");
        }
        Account m = members(admin).stream().filter(x -> String.valueOf(x.id).equals(p[3])).findFirst().orElse(null);
        if (m == null) return err(404, 40401, "no such member");
        switch (method) {
            case "PUT":
                JsonObject b = json(in);
                if (str(b, "username") != null && !str(b, "username").isEmpty()) m.username = str(b, "username");
                if (b.has("group_id")) setGroup(m, b.get("group_id").getAsInt());
                return ok("{\"acct_id\":" + m.id + ",\"username\":" + GSON.toJson(m.username) + ",\"group_id\":" + m.groupId + "}");
            case "DELETE":
                setGroup(m, 0);
                accounts.remove(m.email);
                for (Device d : devices.values()) if (d.acct == m) d.revoked = true;
                return ok("{\"acct_id\":" + m.id + "}");
            case "POST":
                return sendKey(m);
            default:
                return err(405, 40500, method + " not allowed");
        }
    }

    private static List<Account> members(Account admin) {
        return accounts.values().stream().filter(a -> a.owner == admin).toList();
    }

    private static JsonObject memberList(Account admin) {
        JsonArray list = new JsonArray();
        for (Account m : members(admin)) {
            JsonObject o = new JsonObject();
            JsonArray metas = new JsonArray(), names = new JsonArray();
            for (Device d : devices.values()) {
                if (d.acct != m || d.revoked) continue;
                JsonObject meta = d.meta.deepCopy();
                meta.addProperty("device_id", d.node);
                meta.addProperty("online_status", now() - d.lastSeen < 600 ? "Online" : "Offline");
                metas.add(meta);
                names.add(meta.has("device_name") ? meta.get("device_name").getAsString() : d.node);
            }
            Group g = groups.get(m.groupId);
            long hits = rows.stream().filter(r -> r.dev.acct == m && r.blocked && r.t > (now() - 86400) * 1000).count();
            o.addProperty("acct_id", m.id);
            o.addProperty("username", m.username);
            o.addProperty("email", m.email);
            o.addProperty("user_uuid", m.uuid);
            o.addProperty("group_id", m.groupId);
            o.addProperty("group_name", g == null ? "N/A" : g.name);
            o.addProperty("status", metas.size() == 0 ? "Pending" : hits > 0 ? "Warning" : "Active");
            o.addProperty("device_amount", metas.size());
            o.add("device_metainfos", metas);
            o.add("device_names", names);
            o.add("profile_ids", new JsonArray());
            o.add("profile_names", new JsonArray());
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("members", list);
        return r;
    }

    private static Reply group(String method, Account admin, String[] p, byte[] in) {
        if (p.length == 3) return ok(groupList(admin).toString());
        Group g = groups.get(Integer.valueOf(p[3]));
        if (g == null || g.owner != admin) return err(404, 40403, "no such group");
        if (method.equals("PUT")) {
            List<Account> ms = members(admin);
            List<Account> chosen = new ArrayList<>();
            for (JsonElement e : json(in).getAsJsonArray("acct_ids")) {
                Account m = ms.stream().filter(x -> x.id == e.getAsInt()).findFirst().orElse(null);
                if (m == null) return err(404, 40401, "no such member " + e);
                chosen.add(m);
            }
            for (Account m : ms) if (m.groupId == g.id && !chosen.contains(m)) setGroup(m, 0);
            for (Account m : chosen) setGroup(m, g.id);
            return ok(groupList(admin).toString());
        }
        JsonObject d = groupJson(g);
        JsonArray names = new JsonArray(), idents = new JsonArray();
        for (Account m : members(admin)) if (m.groupId == g.id) { names.add(m.username); idents.add(m.email); }
        d.add("member_names", names);
        d.add("member_ident_ids", idents);
        d.addProperty("profile_amount", 0);
        d.add("profile_ids", new JsonArray());
        d.add("profile_names", new JsonArray());
        JsonObject r = new JsonObject();
        r.add("detail", d);
        return ok(r.toString());
    }

    private static JsonObject groupList(Account admin) {
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) if (g.owner == admin) list.add(groupJson(g));
        JsonObject r = new JsonObject();
        r.add("groups", list);
        return r;
    }

    private static JsonObject groupJson(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("group_id", g.id);
        o.addProperty("group_name", g.name);
        o.addProperty("member_amount", g.members.size());
        o.add("member_ids", GSON.toJsonTree(g.members));
        return o;
    }

    // ---- global lists and lookups

    private static Reply globalList(String which) {
        JsonObject global = data.getAsJsonObject("global"), r = new JsonObject();
        r.addProperty("version", str(global, "version"));
        if (which.equals("app")) {
            JsonArray allow = new JsonArray();
            for (JsonElement e : global.getAsJsonArray("apps")) {
                JsonObject o = new JsonObject();
                o.addProperty("sha256", sha256(e.getAsString()));
                allow.add(o);
            }
            JsonObject android = new JsonObject();
            android.add("allow", allow);
            r.add("android", android);
        } else {
            JsonObject allow = new JsonObject(), sha = new JsonObject();
            allow.add("ip", hashed(global.getAsJsonArray("ips")));
            allow.add("domain", hashed(global.getAsJsonArray("domains")));
            allow.add("domain-suffix", hashed(global.getAsJsonArray("domain_suffixes")));
            sha.add("allow", allow);
            r.add("sha256", sha);
        }
        return ok(r.toString());
    }

    private static JsonArray hashed(JsonArray plain) {
        JsonArray a = new JsonArray();
        for (JsonElement e : plain) a.add(sha256(e.getAsString()));
        return a;
    }

    private static Reply lookup(String what, JsonObject b) {
        JsonArray out = new JsonArray();
        boolean ip = what.equals("ip_info");
        JsonArray asked = b.getAsJsonArray(ip ? "ips" : "urls");
        if (asked == null) return err(400, 40005, "nothing to look up");
        for (JsonElement e : asked) out.add(ip ? ipInfo(e.getAsString()) : urlCategory(e.getAsString()));
        JsonObject r = new JsonObject();
        r.add("id", b.get("id"));
        r.add(ip ? "ip_info" : "category_data", out);
        return ok(r.toString());
    }

    private static JsonObject ipInfo(String ip) {
        JsonObject known = data.getAsJsonObject("ip_info").getAsJsonObject(ip);
        JsonObject o = known != null ? known.deepCopy() : new JsonObject();
        o.addProperty("ip", ip);
        if (known == null) {
            o.addProperty("category", category(ip));
            o.addProperty("city_name", "");
            o.addProperty("country_code", "");
            o.addProperty("country_name", "");
            o.addProperty("reputation", 0);
        }
        return o;
    }

    private static JsonObject urlCategory(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("category", category(url));
        return o;
    }

    /** Category of the longest listed domain the host ends with. */
    private static String category(String url) {
        String host = url.replaceFirst("^[a-z]+://", "").replaceFirst("[/:].*$", "").toLowerCase();
        JsonObject table = data.getAsJsonObject("url_category");
        for (String h = host; !h.isEmpty(); h = h.contains(".") ? h.substring(h.indexOf('.') + 1) : "")
            if (table.has(h)) return table.get(h).getAsString();
        return "Uncategorized";
    }

    // ---- uploads

    private static Reply upload(Device dev, String kind, String contentType, byte[] in) {
        byte[] file = part(contentType, in, "upload");
        if (file == null) return err(400, 40006, "no upload part");
        JsonObject log;
        try {
            log = JsonParser.parseString(new String(file.length > 3 && file[0] == 'P' && file[1] == 'K' ? unzip(file) : file,
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return err(400, 40007, "unreadable log: " + e.getMessage());
        }
        int n = 0;
        if (kind.equals("session")) {
            JsonArray logs = log.getAsJsonArray("session_logs");
            for (JsonElement e : logs == null ? new JsonArray() : logs) {
                JsonObject s = e.getAsJsonObject();
                Row r = new Row();
                r.dev = dev;
                long t = num(s, "sessionRequestTimeStamp") > 0 ? num(s, "sessionRequestTimeStamp") : num(s, "sessionRequestStartTime");
                r.t = t > 0 && t < 100_000_000_000L ? t * 1000 : t > 0 ? t : now() * 1000;
                r.ip = str(s, "destinationIPAddress");
                r.domain = str(s, "destinationDomain");
                r.up = num(s, "sessionTrafficUp");
                r.down = num(s, "sessionTrafficDown");
                long code = num(s, "sessionResponseCode");
                r.blocked = code == 301 || code == 412 || code == 451 || "blocked".equalsIgnoreCase(str(s, "sessionReqeustResult"));
                rows.add(r);
                n++;
            }
        } else {
            JsonArray traffic = log.getAsJsonArray("packages_traffic");
            Map<String, Long> apps = appTraffic.computeIfAbsent(dev, k -> new HashMap<>());
            for (JsonElement e : traffic == null ? new JsonArray() : traffic) {
                JsonObject a = e.getAsJsonObject();
                long bytes = 0;
                for (String net : new String[]{"wifi", "mobile"})
                    if (a.get(net) instanceof JsonObject b) bytes += num(b, "rxbytes") + num(b, "txbytes");
                apps.merge(str(a, "package_name"), bytes, Long::sum);
                n++;
            }
        }
        return ok("{\"result\":\"ok\",\"records\":" + n + "}");
    }

    /** The named part of a multipart/form-data body. */
    private static byte[] part(String contentType, byte[] in, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        byte[] sep = ("--" + contentType.substring(at + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(in, StandardCharsets.ISO_8859_1), s = new String(sep, StandardCharsets.ISO_8859_1);
        for (int i = all.indexOf(s); i >= 0; ) {
            int next = all.indexOf(s, i + s.length());
            if (next < 0) break;
            String p = all.substring(i + s.length(), next);
            int body = p.indexOf("\r\n\r\n");
            if (body > 0 && p.substring(0, body).contains("name=\"" + name + "\""))
                return p.substring(body + 4, p.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            i = next;
        }
        return null;
    }

    /** The first entry of a zip: stored, deflated, or WinZip-AES encrypted with zipPassword. */
    static byte[] unzip(byte[] z) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN);
        int end = z.length - 22;
        while (end >= 0 && b.getInt(end) != 0x06054b50) end--;
        int cd = b.getInt(end + 16);
        int method = b.getShort(cd + 10) & 0xffff, size = b.getInt(cd + 20), local = b.getInt(cd + 42);
        int extra = local + 30 + (b.getShort(local + 26) & 0xffff), start = extra + (b.getShort(local + 28) & 0xffff);
        byte[] body = java.util.Arrays.copyOfRange(z, start, start + size);
        if (method == 99) {
            int e = cd + 46 + (b.getShort(cd + 28) & 0xffff);
            while ((b.getShort(e) & 0xffff) != 0x9901) e += 4 + (b.getShort(e + 2) & 0xffff);
            int keyLen = 8 + 8 * (z[e + 8] & 0xff), saltLen = keyLen / 2;
            method = b.getShort(e + 9) & 0xffff;
            byte[] keys = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(zipPassword.toCharArray(),
                    java.util.Arrays.copyOf(body, saltLen), 1000, (2 * keyLen + 2) * 8)).getEncoded();
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, keyLen, "AES"));
            byte[] plain = java.util.Arrays.copyOfRange(body, saltLen + 2, body.length - 10);
            byte[] counter = new byte[16];
            for (int i = 0; i < plain.length; i += 16) {
                ByteBuffer.wrap(counter).order(ByteOrder.LITTLE_ENDIAN).putLong(0, i / 16 + 1);
                byte[] ks = aes.doFinal(counter);
                for (int j = 0; j < 16 && i + j < plain.length; j++) plain[i + j] ^= ks[j];
            }
            body = plain;
        }
        if (method == 0) return body;
        Inflater inflater = new Inflater(true);
        inflater.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && inflater.needsInput()) break;
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- statistics worked out from the uploaded logs

    private static Reply stats(Device dev, String[] p, Headers h) {
        String range = p[2].equals("MIS") ? p[p[3].equals("folk") ? 5 : 4] : p[3];
        int days = switch (range) { case "lastday" -> 1; case "last7days" -> 7; case "last30days" -> 30; default -> 0; };
        if (days == 0) return err(400, 40008, "unknown range " + range);
        long from = (now() - days * 86400L) * 1000;
        if (p[2].equals("home")) return ok(home(dev, days, from, h.getFirst("X-Timezone-Offset")).toString());
        Account admin = dev.acct;
        if (!admin.kind.equals("MIS")) return err(403, 40301, "admin only");
        if (p[3].equals("folk")) {
            Account m = members(admin).stream().filter(x -> String.valueOf(x.id).equals(p[4])).findFirst().orElse(null);
            if (m == null) return err(404, 40401, "no such member");
            JsonObject r = new JsonObject();
            r.add("topblocked", topBlocked(select(r2 -> r2.dev.acct == m, from)));
            return ok(r.toString());
        }
        List<Row> all = select(r -> admin(r.dev.acct) == admin, from);
        JsonObject r = new JsonObject(), visited = new JsonObject();
        visited.add("ip", top(all, false, true));
        visited.add("website", top(all, false, false));
        visited.add("app", topApps(d -> d.acct != null && admin(d.acct) == admin));
        r.add("mostvisited", visited);
        r.add("topblocked", topBlocked(all));
        List<Account> people = new ArrayList<>(members(admin));
        people.add(0, admin);
        JsonArray threat = new JsonArray();
        people.stream().map(a -> Map.entry(a, all.stream().filter(x -> x.blocked && x.dev.acct == a).count()))
                .filter(e -> e.getValue() > 0).sorted(Map.Entry.<Account, Long>comparingByValue().reversed()).forEach(e -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("accId", e.getKey().id);
                    o.addProperty("email", e.getKey().email);
                    o.addProperty("username", e.getKey().username);
                    o.addProperty("userUuid", e.getKey().uuid);
                    o.addProperty("hits", e.getValue());
                    threat.add(o);
                });
        r.add("userthreat", threat);
        return ok(r.toString());
    }

    private static List<Row> select(Predicate<Row> who, long from) {
        return rows.stream().filter(r -> r.t >= from && who.test(r)).toList();
    }

    private static JsonObject home(Device dev, int days, long from, String tzHeader) {
        List<Row> mine = select(r -> r.dev == dev, from);
        JsonObject r = new JsonObject(), visited = new JsonObject();
        visited.add("website", top(mine, false, false));
        visited.add("ip", top(mine, false, true));
        visited.add("app", topApps(d -> d == dev));
        r.add("mostvisited", visited);
        JsonObject blocked = topBlocked(mine);
        blocked.remove("num_ip");
        blocked.remove("num_website");
        r.add("topblocked", blocked);
        // hourly slots for the last day, else one slot per local day (X-Timezone-Offset, seconds)
        long tz = tzHeader == null ? 0 : Long.parseLong(tzHeader.trim()), slot = days == 1 ? 3600 : 86400;
        long last = days == 1 ? now() / 3600 * 3600 : Math.floorDiv(now() + tz, 86400L) * 86400 - tz;
        int count = days == 1 ? 24 : days;
        JsonArray traffic = new JsonArray();
        for (int i = count - 1; i >= 0; i--) {
            long begin = last - i * slot, stop = begin + slot;
            JsonObject o = new JsonObject();
            o.addProperty("t_begin", begin);
            o.addProperty("t_end", stop);
            o.addProperty("src_io_read", mine.stream().filter(x -> x.t / 1000 >= begin && x.t / 1000 < stop).mapToLong(x -> x.up).sum());
            o.addProperty("src_io_written", mine.stream().filter(x -> x.t / 1000 >= begin && x.t / 1000 < stop).mapToLong(x -> x.down).sum());
            traffic.add(o);
        }
        r.add("traffic", traffic);
        return r;
    }

    /** Top ten apps by the bytes their uploaded app logs report, summed over the chosen devices. */
    private static JsonArray topApps(Predicate<Device> which) {
        Map<String, Long> sum = new HashMap<>();
        appTraffic.forEach((d, apps) -> { if (which.test(d)) apps.forEach((name, bytes) -> sum.merge(name, bytes, Long::sum)); });
        JsonArray out = new JsonArray();
        sum.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(10).forEach(e -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("package_name", e.getKey());
                    o.addProperty("src_io_all", e.getValue());
                    out.add(o);
                });
        return out;
    }

    private static JsonObject topBlocked(List<Row> list) {
        JsonObject o = new JsonObject();
        JsonArray ip = top(list, true, true), web = top(list, true, false);
        o.add("ip", ip);
        o.add("website", web);
        o.addProperty("num_ip", list.stream().filter(r -> r.blocked && r.domain == null && r.ip != null).count());
        o.addProperty("num_website", list.stream().filter(r -> r.blocked && r.domain != null).count());
        return o;
    }

    /** Top ten destinations: blocked ones by count, visited ones by bytes; percentage is a fraction. */
    private static JsonArray top(List<Row> list, boolean blocked, boolean byIp) {
        Map<String, Long> sum = new HashMap<>();
        for (Row r : list) {
            String key = byIp ? (r.domain == null ? r.ip : null) : r.domain;
            if (r.blocked == blocked && key != null) sum.merge(key, blocked ? 1 : r.up + r.down, Long::sum);
        }
        double total = Math.max(1, sum.values().stream().mapToLong(Long::longValue).sum());
        JsonArray out = new JsonArray();
        sum.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(10).forEach(e -> {
                    JsonObject o = byIp ? ipInfo(e.getKey()) : new JsonObject();
                    if (byIp) { o.remove("ip"); o.addProperty("target_ip", e.getKey()); }
                    else {
                        o.addProperty(blocked ? "target_domain" : "target_domain_fld", e.getKey());
                        JsonArray cate = new JsonArray();
                        cate.add(category(e.getKey()));
                        o.add("url_cate", cate);
                    }
                    o.addProperty(blocked ? "count" : "src_io_all", e.getValue());
                    o.addProperty("percentage", e.getValue() / total);
                    out.add(o);
                });
        return out;
    }

    // ---- helpers

    private static Reply ok(String body) {
        return new Reply(200, body, null);
    }

    private static Reply err(int status, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("msg", msg);
        return new Reply(status, o.toString(), null);
    }

    private static JsonObject json(byte[] in) {
        return in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
