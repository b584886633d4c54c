// Stands in for the monitoring server the app posts to: a small in-memory replacement on 127.0.0.1, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/** Keeps users, tokens, news, read marks, favourites, push settings and custom categories in memory. */
public class MonitorServer {
    private static final String BASE = "/yuqingmanage/", ATTACHMENTS = "/dummyPath/";

    /** A seeded user plus the state the app changes. */
    static class User {
        String loginName, password;
        boolean expired;
        LinkedHashMap<String, Integer> push = new LinkedHashMap<>(); // tag_id -> push flag; the keys are the user's channels
        final Set<String> read = new HashSet<>();
        final LinkedHashMap<String, int[]> favs = new LinkedHashMap<>(); // news id -> {favor_id, favor_read}
        final LinkedHashMap<String, JsonObject> customs = new LinkedHashMap<>();
    }

    /** A route: the form and the caller (null when no valid token came) give the reply's value. */
    interface Handler {
        Object handle(Map<String, String> form, User user);
    }

    /** A refusal: {"code":0,"value":value} with the given HTTP status. */
    static class Refusal extends RuntimeException {
        final int status;
        final Object value;

        Refusal(int status, Object value) {
            this.status = status;
            this.value = value;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject release;
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    private final List<JsonObject> news = new ArrayList<>(); // newest first
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>(Arrays.asList("user/login", "user/checkToken", "release/check"));
    private String releaseVersion, base;
    private int lastId;
    private HttpServer server;

    public MonitorServer() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                MonitorServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        release = seed.getAsJsonObject("release");
        releaseVersion = release.get("version").getAsString();
        for (JsonElement t : seed.getAsJsonArray("tags")) tags.put(t.getAsJsonObject().get("tag_id").getAsString(), t.getAsJsonObject());
        for (User u : gson.fromJson(seed.get("users"), User[].class)) users.put(u.loginName, u);
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            // Seed dates are days before today, so the preset search periods find items
            n.addProperty("pub_time", LocalDate.now().minusDays(n.remove("days_ago").getAsInt()) + " " + n.remove("time").getAsString());
            n.addProperty("focus", tags.get(n.get("tag_id").getAsString()).get("type").getAsInt() == 1);
            news.add(n);
        }
        news.sort((a, b) -> str(b, "pub_time").compareTo(str(a, "pub_time")));
        routes();
    }

    private void routes() {
        routes.put("user/login", (f, u) -> login(f));
        routes.put("user/checkToken", (f, u) -> {
            if (u == null && !tokens.containsKey(f.getOrDefault("token", ""))) throw new Refusal(200, 12001);
            return "true";
        });
        routes.put("release/check", (f, u) -> {
            if (compareVersions(releaseVersion, f.getOrDefault("version", "")) <= 0) throw new Refusal(200, "已是最新版本");
            Map<String, String> v = new LinkedHashMap<>();
            v.put("info", release.get("info").getAsString());
            v.put("version", releaseVersion);
            v.put("url", base + "release/" + release.get("file").getAsString());
            return v;
        });
        routes.put("user/searchMenus", (f, u) -> {
            if (u.push.isEmpty()) throw new Refusal(200, 21001);
            return one("tags", channels(u, false));
        });
        routes.put("user/push/getConfig", (f, u) -> one("push", channels(u, true)));
        routes.put("user/push/updateConfig", (f, u) -> {
            for (String id : f.getOrDefault("tag_id", "").split(",")) if (u.push.containsKey(id)) u.push.put(id, Integer.parseInt(f.get("push")));
            return "true";
        });
        routes.put("user/push/resetConfig", (f, u) -> { // status 0 switches every channel off, 1 on
            for (String id : u.push.keySet()) u.push.put(id, "1".equals(f.get("status")) ? 1 : 0);
            return "true";
        });
        routes.put("data/searchTagInfo", (f, u) -> {
            String s = f.getOrDefault("filters", "[]").trim();
            JsonArray filters = JsonParser.parseString(s.startsWith("[") ? s : "[" + s + "]").getAsJsonArray();
            return newsPage(u, f, 23001, n -> matches(n, filters));
        });
        routes.put("data/searchFocus", (f, u) -> newsPage(u, f, 22001, n -> str(n, "tag_id").equals(f.get("tag_id"))));
        routes.put("data/detail", (f, u) -> entity(u, find(f.get("id")), null));
        routes.put("data/click", (f, u) -> {
            u.read.add(find(f.get("infoId")).get("id").getAsString());
            return "true";
        });
        routes.put("data/clickFavor", (f, u) -> {
            for (Map.Entry<String, int[]> e : u.favs.entrySet()) {
                if (String.valueOf(e.getValue()[0]).equals(f.get("favorId"))) {
                    e.getValue()[1] = 1;
                    u.read.add(e.getKey());
                }
            }
            return "true";
        });
        routes.put("favor/add", (f, u) -> {
            String id = find(f.get("id")).get("id").getAsString();
            if (!u.favs.containsKey(id)) u.favs.put(id, new int[]{++lastId, 0});
            return "true";
        });
        routes.put("favor/check", (f, u) -> String.valueOf(u.favs.containsKey(f.get("id"))));
        routes.put("favor/search", (f, u) -> {
            List<String> ids = new ArrayList<>(u.favs.keySet());
            ids.sort((a, b) -> u.favs.get(b)[0] - u.favs.get(a)[0]);
            Function<String, String> key = id -> String.format("%09d", u.favs.get(id)[0]);
            List<JsonObject> data = new ArrayList<>();
            String time = "";
            // A first page with no favourites is an empty list; 31001 answers a page past the last one
            for (String id : ids.isEmpty() && f.getOrDefault("date", "").isEmpty() ? ids : page(ids, key, f, 31001)) {
                data.add(entity(u, find(id), u.favs.get(id)));
                time = key.apply(id);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("data", data);
            v.put("time", time);
            return v;
        });
        routes.put("favor/remove", (f, u) -> {
            if (f.getOrDefault("id", "").isEmpty()) u.favs.clear();
            else u.favs.remove(f.get("id"));
            return "true";
        });
        routes.put("user/update", (f, u) -> {
            if (!u.password.equals(f.get("old"))) throw new Refusal(400, "原密码错误");
            u.password = f.get("password");
            return "true";
        });
        routes.put("user/addCustomAndReturn", (f, u) -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(++lastId));
            c.addProperty("uid", u.loginName);
            for (String k : new String[]{"name", "first_keyword", "second_keyword"}) c.addProperty(k, f.getOrDefault(k, ""));
            u.customs.put(str(c, "id"), c);
            return c;
        });
        routes.put("user/updateCustomKeyword", (f, u) -> {
            JsonObject c = u.customs.get(f.get("id"));
            if (c == null) throw new Refusal(400, "分类不存在");
            for (String k : new String[]{"name", "first_keyword", "second_keyword"}) if (f.containsKey(k)) c.addProperty(k, f.get(k));
            return "true";
        });
        routes.put("user/deleteCustomKeyword", (f, u) -> {
            u.customs.remove(f.get("id"));
            return "true";
        });
    }

    private Object login(Map<String, String> f) {
        User u = users.get(f.get("loginName"));
        if (u == null || !u.password.equals(f.get("password"))) throw new Refusal(200, 11001);
        if (u.expired) throw new Refusal(200, 11002);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.loginName);
        return one("token", token);
    }

    /** The user's channels in seed order, with their push flags when withPush. */
    private List<Map<String, Object>> channels(User u, boolean withPush) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : u.push.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", tags.get(e.getKey()).get("type").getAsInt());
            m.put("name", str(tags.get(e.getKey()), "name"));
            m.put("tag_id", e.getKey());
            if (withPush) m.put("push", e.getValue());
            list.add(m);
        }
        return list;
    }

    /** One page of the user's channel news that pass the test, newest first, cursor = last pub_time. */
    private Map<String, Object> newsPage(User u, Map<String, String> f, int noneCode, Predicate<JsonObject> test) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : news) if (u.push.containsKey(str(n, "tag_id")) && test.test(n)) all.add(n);
        List<JsonObject> datas = new ArrayList<>();
        for (JsonObject n : page(all, n -> str(n, "pub_time"), f, noneCode)) datas.add(entity(u, n, null));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("datas", datas);
        v.put("time", str(datas.get(datas.size() - 1), "pub_time"));
        return v;
    }

    /** Items (sorted by key, newest first) strictly older than the "date" cursor, at most "limit"; none refuses with noneCode. */
    private static <T> List<T> page(List<T> sorted, Function<T, String> key, Map<String, String> f, int noneCode) {
        String date = f.getOrDefault("date", "");
        int limit = Integer.parseInt(f.getOrDefault("limit", "20"));
        List<T> out = new ArrayList<>();
        for (T t : sorted) if (out.size() < limit && (date.isEmpty() || key.apply(t).compareTo(date) < 0)) out.add(t);
        if (out.isEmpty()) throw new Refusal(200, noneCode);
        return out;
    }

    /** Every filter must hold: tag_id op 2, pub_time op 12 "start|end", op 8 lists, op 4 keyword groups, nested subFilters. */
    private boolean matches(JsonObject n, JsonArray filters) {
        for (JsonElement e : filters) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("subFilters")) {
                if (!matches(n, f.getAsJsonArray("subFilters"))) return false;
                continue;
            }
            String col = str(f, "columnName"), v = str(f, "value").trim();
            int op = f.get("op").getAsInt();
            if (op == 4) {
                if (!keywords(str(n, "title") + " " + str(n, "content"), v)) return false;
            } else if (op == 12) {
                String day = str(n, "pub_time").substring(0, 10);
                String[] range = v.split("\\|");
                if (day.compareTo(range[0].trim()) < 0 || day.compareTo(range[1].trim()) > 0) return false;
            } else if (n.has(col) && op == 2 && !str(n, col).equals(v)) {
                return false;
            } else if (n.has(col) && op == 8 && !Arrays.asList(v.replace(" ", "").split(",")).contains(str(n, col))) {
                return false;
            }
        }
        return true;
    }

    /** "((a|b)%2B(c|d))": one of a, b and one of c, d occur in the text. */
    private static boolean keywords(String text, String value) {
        for (String group : value.replace("%2B", "+").replaceAll("[()]", "").split("\\+")) {
            boolean any = false;
            for (String w : group.split("\\|")) any |= !w.trim().isEmpty() && text.toLowerCase().contains(w.trim().toLowerCase());
            if (!any) return false;
        }
        return true;
    }

    private JsonObject find(String id) {
        for (JsonObject n : news) if (str(n, "id").equals(id)) return n;
        throw new Refusal(200, 23001);
    }

    /** The news item as the app reads it, with the user's read mark (and the favourite's, when fav is given). */
    private JsonObject entity(User u, JsonObject n, int[] fav) {
        JsonObject o = n.deepCopy();
        o.addProperty("info_read", u.read.contains(str(n, "id")) ? 1 : 0);
        o.addProperty("favor_id", fav == null ? 0 : fav[0]);
        o.addProperty("favor_read", fav == null ? 0 : fav[1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** Dotted-number compare: negative, zero or positive as a is older, the same or newer than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "") - num(i < y.length ? y[i] : "");
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        User user = null; // the caller named by the Cookie header's token
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : (cookie == null ? "" : cookie).split(";")) {
            if (c.trim().startsWith("token=") && tokens.containsKey(c.trim().substring(6))) user = users.get(tokens.get(c.trim().substring(6)));
        }
        if (path.equals(BASE + "release/" + release.get("file").getAsString())) {
            send(ex, 200, "application/octet-stream", release.get("content").getAsString());
            return;
        }
        if (path.startsWith(ATTACHMENTS)) {
            String name = path.substring(ATTACHMENTS.length());
            for (JsonObject n : news) {
                if (n.get("focus").getAsBoolean() && str(n, "source_url").equals(name)) {
                    send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + str(n, "title")
                            + "</title></head><body><h3>" + str(n, "title") + "</h3><p>" + str(n, "site") + " " + str(n, "pub_time")
                            + "</p><p>" + str(n, "content") + "</p></body></html>");
                    return;
                }
            }
        }
        String route = path.startsWith(BASE) ? path.substring(BASE.length()).replaceAll("/$", "") : "";
        Handler h = routes.get(route);
        if (h == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        int status = 200, code = 1;
        Object value;
        try {
            if (user == null && !openRoutes.contains(route)) throw new Refusal(200, 12001);
            value = h.handle(form, user);
        } catch (Refusal r) {
            status = r.status;
            code = 0;
            value = r.value;
        } catch (RuntimeException e) {
            status = 400;
            code = 0;
            value = "请求参数错误: " + e;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("value", gson.toJsonTree(value));
        send(ex, status, "application/json; charset=utf-8", reply.toString());
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:PORT/yuqingmanage/". */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // Hooks for tests: arrange the release and read the state the app changed.
    public synchronized String getReleaseVersion() {
        return releaseVersion;
    }

    public synchronized void setReleaseVersion(String version) {
        releaseVersion = version;
    }

    public synchronized boolean isFavourite(String user, String newsId) {
        return users.get(user).favs.containsKey(newsId);
    }

    public synchronized Integer pushOf(String user, String tagId) {
        return users.get(user).push.get(tagId);
    }

    public synchronized boolean isRead(String user, String newsId) {
        return users.get(user).read.contains(newsId);
    }

    public synchronized String passwordOf(String user) {
        return users.get(user).password;
    }

    public synchronized List<String> customCategoryNames(String user) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : users.get(user).customs.values()) names.add(str(c, "name"));
        return names;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(new MonitorServer().start());
        Thread.currentThread().join();
    }
}
