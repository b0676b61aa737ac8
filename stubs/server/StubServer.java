// Stand-in for the app's backend, which can't be had here: one HTTP server on loopback that answers every path of
// app.network.api.ApiService that the app calls (JsonBodies.baseUrl), the fallback client's web login and
// registration (webUrl), the wallet and top-up page (mobileUrl), covers and avatars (imageUrl), the story-list and
// chapter zips that SearchStoryFrag and DownloadAct download, and the static android-v3.json and banner.json.
// Its data comes from Store (stubs/server/data). Accounts hold no bought gold, votes or shop-sold titles: paid
// paths end at their gate unless a test calls setBalance. Request hashes signed with the app's placeholder salts
// are not checked.
package server;

import app.network.api.JsonBodies;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final String API = "/ttv/ttv_apiv2/public/";
    static final String COVERS = "/ttv/ttv/public/images/story/";
    /** Chapters per downloadable file <id>_1, <id>_2 ... */
    static final int CHUNK = 5;

    /** One request as received: query and form fields (and multipart text parts) in params, header names in lower case. */
    public static class Request {
        public final String method, path, query, body;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + params;
        }
    }

    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataDir;
    private final Store db;
    private final List<Request> log = new ArrayList<>();
    private final Map<String, String> files = new HashMap<>();
    private String failing;
    private final AtomicInteger open = new AtomicInteger();
    private HttpServer http;
    private ExecutorService pool;

    StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.db = new Store(dataDir);
    }

    /** Starts on a free loopback port with the data from stubs/server/data (or the stub.server.data property). */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(findData());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static File findData() {
        String p = System.getProperty("stub.server.data");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstub.server.data");
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points the app's four server URLs at url; call it before ApplicationTVV.onCreate builds its clients. */
    public static void pointAppAt(String url) {
        JsonBodies.baseUrl = url;
        JsonBodies.webUrl = url;
        JsonBodies.mobileUrl = url;
        JsonBodies.imageUrl = url + COVERS;
    }

    /** Test hook: gives a user this much gold (VÀNG). */
    public void setBalance(int userId, int gold) {
        synchronized (db) {
            db.user(userId).gold = gold;
        }
    }

    /** Test hook: serves content instead of the shipped android-v3.json or banner.json. */
    public void setFile(String name, String content) {
        synchronized (db) {
            files.put(name, content);
        }
    }

    /** Test hook: answers HTTP 500 to every request whose path ends with pathEnd, until called again (null: none). */
    public void failPath(String pathEnd) {
        synchronized (db) {
            failing = pathEnd;
        }
    }

    /** Test hook: signs a user in as the app login does and returns the User JSON the app stores (with its token). */
    public String signIn(String userName) {
        synchronized (db) {
            Store.User u = db.userByName(userName);
            u.token = Store.newToken();
            return gson.toJson(user(u, true));
        }
    }

    /** The requests received so far, oldest first (the last 500). */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The newest request whose path ends with pathEnd, or null. */
    public Request lastRequest(String pathEnd) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.endsWith(pathEnd)) return all.get(i);
        return null;
    }

    /** How many requests have been received and not yet fully answered. */
    public int inFlight() {
        return open.get();
    }

    public void clearRequests() {
        synchronized (log) {
            log.clear();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            answer(ex);
        } finally {
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                new String(raw, multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        decode(r.query, r.params);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) decode(r.body, r.params);
        if (multipart) multipart(r, type);
        synchronized (log) {
            log.add(r);
            if (log.size() > 500) log.remove(0);
        }
        Reply out;
        try {
            synchronized (db) {
                out = failing != null && r.path.endsWith(failing) ? json(500, status(0, "Lỗi máy chủ")) : route(r);
            }
        } catch (RuntimeException e) {
            out = json(500, status(0, e.toString()));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static void decode(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Text parts go to params; a part with a filename goes to files, and its file name to params. */
    private static void multipart(Request r, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : r.body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            boolean isFile = file.find();
            if (isFile) r.files.put(name.group(1), bytes);
            r.params.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(isFile ? file.group(1) : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private Reply route(Request r) {
        String p = r.path;
        if (p.startsWith(API)) {
            Object o = api(p.substring(API.length()), r);
            if (o instanceof Reply) return (Reply) o;
            if (o != null) return json(200, (JsonElement) o);
        }
        switch (p) {
            case "/ttv/android-v3.json":
            case "/ttv/banner.json": return staticFile(p.substring(p.lastIndexOf('/') + 1));
            case "/check_login_ttv_web": return json(200, webLogin(r));
            case "/register_ttv_web_api_vbb": return json(200, webRegister(r));
            case "/api/money/history": return json(200, wallet(r));
            case "/nap-xu-mobile": return topUpPage(r);
            case "/app/app_apiv2/public/file_download": return fileDownload(r);
        }
        if (p.startsWith("/avatar/")) {
            Store.User u = db.user(num(p.replaceAll("\\D", "")));
            if (u != null && u.avatar != null) return new Reply(200, "image/png", u.avatar);
        }
        if (p.matches(".*\\.(png|jpe?g|gif)$")) return new Reply(200, "image/png", png(p));
        return json(404, status(0, "Không tìm thấy " + p));
    }

    private Object api(String name, Request r) {
        int uid = auth(r), viewer = Math.max(uid, 0);
        switch (name) {
            case "get_token": return token(r, uid);
            case "login_ttv_app": return appLogin(r);
            case "register": return facebookRegister(r);
            case "get_list_story_home": return home(viewer);
            case "get_list_story": {
                JsonObject o = field(r, name);
                return storyPage(byMode(str(o, "mode"), str(o, "finish"), num(str(o, "user_id"))), 20, num(str(o, "delta")), viewer);
            }
            case "get_list_story_type": return storyPage(byMode(r.param("type"), null, 0), num(r.param("offset")), num(r.param("page")), viewer);
            case "get_list_story_converter": {
                int conv = num(r.param("converter_id"));
                return storyPage(byMode("", null, 0).stream().filter(s -> s.converter_id == conv).collect(Collectors.toList()),
                        num(r.param("offset")), num(r.param("page")), viewer);
            }
            case "post_story_filter": return filter(r, viewer);
            case "get_suggest_story": return suggest(num(r.param("id_story")), viewer);
            case "get_list_story_author": return storyDetail(r, viewer);
            case "get_stories_follow": return followed(field(r, name), uid);
            case "post_stories_follow": return follow(r, uid);
            case "get_list_chapter": return chapters(field(r, name), uid);
            case "get_content_chapter": return content(field(r, name), uid);
            case "get_comment": return comments(field(r, name), viewer);
            case "post_comment":
            case "post_comment_v2": return postComment(field(r, name), uid);
            case "post_like_unlike": return like(field(r, name), uid);
            case "get_feed": return feed(r, viewer);
            case "get_threads": return threads(r);
            case "create_thread": return createThread(r, uid);
            case "get_notification": return notifications(r, viewer);
            case "read_delete_notification": return markRead(r, viewer);
            case "get_rank_user": return rankUsers(r);
            case "get_user_nomination": return nominations(r, viewer);
            case "post_nomination_vote_v2": return vote(field(r, name), uid);
            case "get_items": return items();
            case "buy_item": return buy(field(r, name), uid);
            case "get_user_shop_histories": return shopHistory(uid);
            case "get_title": return uid <= 0 ? gate(uid) : put(status(1, "OK"), "titles", titleList(db.user(uid)));
            case "set_title": return setTitle(r, uid);
            case "update_avatar": return avatar(r, uid);
            case "check_cost_story": return cost(num(r.param("id_story")), viewer);
            case "list_download": return downloadList(field(r, name), uid);
            case "get_json_story": return new Reply(200, "application/zip",
                    zip("stories.json", gson.toJson(put(status(1, "OK"), "story", storyArray(byMode("", null, 0), viewer)))));
            case "post_fail": return str(field(r, name), "content").trim().isEmpty() ? status(0, "Bạn chưa nhập nội dung báo lỗi")
                    : status(1, "Cảm ơn bạn đã báo lỗi, chúng tôi sẽ xem xét sớm");
            case "checkout-android-iap": return status(0, "Không xác minh được giao dịch");
            default: return null;
        }
    }

    // ---- accounts ----

    /** The signed-in user's id when the userid and token headers match, 0 without a user, -1 for a stale token. */
    private int auth(Request r) {
        int id = num(r.header("userid"));
        if (id <= 0) return 0;
        Store.User u = db.user(id);
        return u != null && u.token != null && u.token.equals(r.header("token")) ? id : -1;
    }

    private static JsonObject gate(int uid) {
        return uid < 0 ? status(401, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại")
                : status(0, "Bạn cần đăng nhập để dùng chức năng này");
    }

    /** A signed-in user gets their account back; a device without one gets its own token. */
    private JsonObject token(Request r, int uid) {
        if (uid < 0) return gate(uid);
        if (uid > 0) return put(status(1, "OK"), "imei", user(db.user(uid), true));
        JsonObject o = field(r, "get_token");
        String imei = str(o, "imei"), tok = db.devices.computeIfAbsent(imei, k -> Store.newToken());
        return put(status(1, "OK"), "imei", put(new JsonObject(), "id", 0, "imei", imei, "full_name", "", "remember_token", tok,
                "token_adr", str(o, "token_adr"), "bagde", unread("t" + tok, 0)));
    }

    private JsonObject webLogin(Request r) {
        String name = r.param("username"), pass = r.param("password");
        Store.User u = name == null ? null : db.userByName(name);
        if (u == null || u.password == null || u.password.isEmpty() || !u.password.equals(pass))
            return status(0, "Sai tên tài khoản hoặc mật khẩu");
        db.webLogins.add(u.id);
        return put(status(1, "Đăng nhập thành công"), "user", put(new JsonObject(), "username", u.user_name, "userid", u.id,
                "usergroupid", 2, "email", u.email, "membergroupids", "", "displaygroupid", 0, "avatarrevision", 0,
                "opentag", u.opentag, "closetag", u.closetag, "rank", u.rank, "usertitle", titleName(u)));
    }

    /** The app login that follows a web login: the body is the web login's user item plus imei and push token. */
    private JsonObject appLogin(Request r) {
        JsonObject o = obj(r.body);
        Store.User u = db.user(num(str(o, "userid")));
        if (u == null || !u.user_name.equalsIgnoreCase(str(o, "username")) || !db.webLogins.remove(u.id))
            return status(0, "Đăng nhập thất bại, vui lòng đăng nhập lại");
        u.token = Store.newToken();
        return put(status(1, "Đăng nhập thành công"), "user", user(u, true));
    }

    private JsonObject facebookRegister(Request r) {
        String fbid = nz(r.param("fbid")).trim(), name = nz(r.param("full_name")).trim();
        if (fbid.isEmpty()) return status(0, "Đăng nhập Facebook thất bại");
        Store.User u = null;
        for (Store.User x : db.users) if (fbid.equals(x.fbid)) u = x;
        if (u == null) {
            u = newUser("fb_" + fbid, "", name.isEmpty() ? "Facebook " + fbid : name, "");
            u.fbid = fbid;
        }
        u.token = Store.newToken();
        return put(status(1, "Đăng nhập thành công"), "user", user(u, true));
    }

    private JsonObject webRegister(Request r) {
        String name = nz(r.param("username")).trim(), pass = nz(r.param("password")), mail = nz(r.param("email")).trim();
        if (name.length() < 3 || !name.matches("[A-Za-z0-9_.]+"))
            return status(0, "Tên tài khoản từ 3 ký tự, chỉ gồm chữ không dấu, số, dấu chấm và gạch dưới");
        if (pass.length() < 6) return status(0, "Mật khẩu phải có ít nhất 6 ký tự");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return status(0, "Email không hợp lệ");
        if (db.userByName(name) != null) return status(0, "Tên tài khoản đã tồn tại");
        for (Store.User u : db.users) if (mail.equalsIgnoreCase(u.email)) return status(0, "Email đã được sử dụng");
        newUser(name, pass, name, mail);
        return status(1, "Đăng ký thành công, bạn có thể đăng nhập bằng tài khoản " + name);
    }

    private Store.User newUser(String name, String pass, String fullName, String mail) {
        Store.User u = new Store.User();
        u.id = db.nextId(db.users);
        u.user_name = name;
        u.password = pass;
        u.full_name = fullName;
        u.email = mail;
        u.opentag = u.closetag = u.rank = "";
        u.titles.add(1);
        u.title_id = 1;
        db.users.add(u);
        return u;
    }

    private JsonObject setTitle(Request r, int uid) {
        if (uid <= 0) return gate(uid);
        Store.User u = db.user(uid);
        int id = num(r.param("user_title_id"));
        if (!u.titles.contains(id) || db.title(id) == null) return status(0, "Bạn chưa có danh hiệu này");
        u.title_id = id;
        return put(status(1, "Đã đổi danh hiệu thành " + db.title(id).name), "titles", titleList(u), "user", user(u, true));
    }

    private JsonArray titleList(Store.User u) {
        JsonArray a = new JsonArray();
        for (int id : u.titles) {
            Store.Title t = db.title(id);
            if (t != null) a.add(put(new JsonObject(), "id", t.id, "name", t.name, "color", t.color, "status", t.id == u.title_id ? 1 : 0));
        }
        return a;
    }

    private JsonObject avatar(Request r, int uid) {
        if (uid <= 0) return gate(uid);
        byte[] img = r.files.get("avatar");
        if (img == null || img.length == 0) return status(0, "Chưa có ảnh");
        Store.User u = db.user(uid);
        u.avatar = img;
        return put(status(1, "Cập nhật ảnh đại diện thành công"), "avatar_link", avatarLink(u));
    }

    private JsonObject wallet(Request r) {
        Store.User u = db.user(num(r.param("user_id")));
        if (u == null) return status(0, "Không tìm thấy tài khoản");
        JsonArray history = new JsonArray();
        for (Store.Spend s : u.spent) history.add(put(new JsonObject(), "gold", -s.gold, "description", s.description, "created_at", s.time));
        return put(status(1, "OK"), "data", put(new JsonObject(), "gold", u.gold, "xu", u.xu, "history", history));
    }

    /** The web top-up page: shows the balance and takes no payment. */
    private Reply topUpPage(Request r) {
        Store.User u = db.user(num(r.param("user_id")));
        String html = "<html><head><meta charset=\"utf-8\"><title>Nạp vàng</title></head><body><h3>Nạp vàng</h3>"
                + (u == null ? "<p>Không tìm thấy tài khoản.</p>" : "<p>" + u.full_name + ": " + u.gold + " vàng, " + u.xu + " thạch.</p>")
                + "<p>Máy chủ thử nghiệm không nhận thanh toán.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- stories ----

    private List<Store.Story> byMode(String mode, String filter, int userId) {
        String m = mode == null ? "" : mode;
        Stream<Store.Story> st = db.stories.stream();
        if ("finish".equals(filter)) st = st.filter(s -> s.finish == 1);
        if ("unfinish".equals(filter)) st = st.filter(s -> s.finish == 0);
        Comparator<Store.Story> order = Comparator.comparingInt(s -> s.updated_ago);
        switch (m) {
            case "New": order = Comparator.comparingInt(s -> s.created_ago); break;
            case "HotDay": order = desc(s -> s.view_day); break;
            case "HotWeek": order = desc(s -> s.view_week); break;
            case "HotMonth": order = desc(s -> s.view_month); break;
            case "HotYear": order = desc(s -> s.view_year); break;
            case "HotAll": order = desc(s -> s.view_all); break;
            case "NominatedDay":
            case "NominatedWeek":
            case "NominatedMonth": order = desc(db::nominatedMonth); break;
            case "NominatedYear":
            case "NominatedAll": order = desc(db::countNominated); break;
            case "Like": order = desc(s -> db.likers("s" + s.id).size()); break;
            case "Follow": order = desc(db::followCount); break;
            case "CommentCount": order = desc(db::commentCount); break;
            case "Convert": st = st.filter(s -> s.type == 1); break;
            case "Dich": st = st.filter(s -> s.type == 2); break;
            case "Ngon_tinh": st = st.filter(s -> s.id_category == 13); break;
            case "Comment": st = st.filter(s -> db.commented(userId, s)); break;
            default: if (m.matches("\\d+")) st = st.filter(s -> s.id_category == Integer.parseInt(m));
        }
        return st.sorted(order.thenComparingInt(s -> s.id)).collect(Collectors.toList());
    }

    private static Comparator<Store.Story> desc(ToIntFunction<Store.Story> key) {
        return Comparator.comparingInt(key).reversed();
    }

    /** An empty page answers status 0, which the app's list screens take as the end of the list. */
    private JsonObject storyPage(List<Store.Story> all, int size, int page, int viewer) {
        List<Store.Story> part = page(all, size, page);
        return part.isEmpty() ? status(0, "Không còn truyện nào") : put(status(1, "OK"), "list_stories", storyArray(part, viewer));
    }

    private JsonArray storyArray(List<Store.Story> list, int viewer) {
        JsonArray a = new JsonArray();
        for (Store.Story s : list) a.add(story(s, viewer));
        return a;
    }

    private JsonObject home(int viewer) {
        return put(status(1, "OK"),
                "story_news", storyArray(page(byMode("Update", null, 0), 10, 0), viewer),
                "story_hot_months", storyArray(page(byMode("HotMonth", null, 0), 10, 0), viewer),
                "story_finish", storyArray(page(byMode("", "finish", 0), 10, 0), viewer),
                "story_starts", storyArray(page(byMode("New", null, 0), 10, 0), viewer),
                "story_nominateds", storyArray(page(byMode("NominatedMonth", null, 0), 10, 0), viewer));
    }

    /**
     * Advanced filter, in the order of the app's filter arrays. finish: 0 any, 1 finished, 2 ongoing. type: 0 any,
     * 1 convert, 2 translated, 4 original. date: 0 updated today, 1 this week, 2 this month, 3 any time.
     * count_chapter: 0 any, 1 under 100, 2 100 to 500, 3 500 to 1000, 4 over 1000.
     * rank (order): 0 views, 1 nominations, 2 likes, 3 follows, 4 comments.
     */
    private JsonObject filter(Request r, int viewer) {
        Set<Integer> cats = r.params.getOrDefault("category[]", List.of()).stream().map(StubServer::num).collect(Collectors.toSet());
        int finish = num(r.param("finish")), type = num(r.param("type")), date = num(r.param("date")), chap = num(r.param("count_chapter"));
        int[] hours = {24, 24 * 7, 24 * 30};
        String order = new String[]{"HotAll", "NominatedAll", "Like", "Follow", "CommentCount"}[Math.max(0, Math.min(4, num(r.param("rank"))))];
        int[] chapFrom = {0, 0, 100, 501, 1001}, chapTo = {Integer.MAX_VALUE, 99, 500, 1000, Integer.MAX_VALUE};
        List<Store.Story> list = byMode(order, null, 0).stream()
                .filter(s -> cats.isEmpty() || cats.contains(s.id_category))
                .filter(s -> finish == 0 || s.finish == (finish == 1 ? 1 : 0))
                .filter(s -> type == 0 || s.type == type)
                .filter(s -> date < 0 || date > 2 || s.updated_ago <= hours[date])
                .filter(s -> chap < 0 || chap > 4 || s.chapters.size() >= chapFrom[chap] && s.chapters.size() <= chapTo[chap])
                .collect(Collectors.toList());
        return storyPage(list, num(r.param("offset")), num(r.param("page")), viewer);
    }

    /** Up to ten popular stories, the same category as the given one first. */
    private JsonObject suggest(int storyId, int viewer) {
        Store.Story from = db.story(storyId);
        List<Store.Story> list = byMode("HotMonth", null, 0).stream().filter(s -> s.id != storyId)
                .sorted(Comparator.comparingInt(s -> from != null && s.id_category == from.id_category ? 0 : 1))
                .limit(10).collect(Collectors.toList());
        return put(status(1, "OK"), "list_stories", storyArray(list, viewer));
    }

    /** A story with its newest chapter and the author's other stories. The field holds the id, or JSON with id_story. */
    private JsonObject storyDetail(Request r, int viewer) {
        String v = nz(r.param("id_story")).trim();
        Store.Story s = db.story(v.startsWith("{") ? num(str(obj(v), "id_story")) : num(v));
        if (s == null) return status(0, "Truyện không tồn tại");
        return put(status(1, "OK"), "story", story(s, viewer), "stories_author",
                storyArray(db.stories.stream().filter(x -> x != s && x.author.equals(s.author)).collect(Collectors.toList()), viewer));
    }

    private JsonObject story(Store.Story s, int viewer) {
        Set<Integer> likes = db.likers("s" + s.id);
        int rated = 0, sum = 0;
        for (Store.Comment c : db.comments) if (c.type == 1 && c.target == s.id && c.rating > 0) { rated++; sum += c.rating; }
        String created = db.ago(s.created_ago), updated = db.ago(s.updated_ago);
        JsonObject o = put(new JsonObject(), "id", s.id, "name", s.name, "author", s.author, "image", s.image, "introduce", s.introduce,
                "id_category", s.id_category, "category_name", s.category_name, "type", s.type, "finish", s.finish,
                "count_chapter", s.chapters.size(), "view_day", s.view_day, "view_week", s.view_week, "view_month", s.view_month,
                "view_year", s.view_year, "view_all", s.view_all, "count_like", likes.size(), "statuslike", likes.contains(viewer) ? 1 : 0,
                "count_rate", rated, "avg_rate", rated == 0 ? 0 : Math.round(10f * sum / rated) / 10f, "count_comment", db.commentCount(s),
                "nominated_month", db.nominatedMonth(s), "count_nominated", db.countNominated(s), "time_create", created,
                "day_start", created, "time_updated", updated, "day_last_post", updated, "time_fix", updated, "link_share", url() + "/truyen/" + s.id);
        if (!s.chapters.isEmpty()) o.add("chapter_new", chapter(s.chapters.get(s.chapters.size() - 1)));
        return o;
    }

    private static JsonObject chapter(Store.Chap c) {
        return put(new JsonObject(), "id", c.id, "name_id_chapter", c.name, "content_title_of_chapter", c.title, "vol", c.vol);
    }

    /** The stories followed by the signed-in user, else by the device. */
    private JsonObject followed(JsonObject o, int uid) {
        List<Store.Story> list = new ArrayList<>();
        for (int id : db.follows.getOrDefault(uid > 0 ? "u" + uid : "d" + str(o, "imei"), new LinkedHashSet<>()))
            if (db.story(id) != null) list.add(db.story(id));
        return put(status(1, "OK"), "list_stories", storyArray(list, Math.max(uid, 0)));
    }

    /** Replaces the follow list of the device (and of the signed-in user) with the ids sent; none sent empties it. */
    private JsonObject follow(Request r, int uid) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (String s : r.params.getOrDefault("list_story[]", List.of())) if (db.story(num(s)) != null) ids.add(num(s));
        db.follows.put("d" + nz(r.param("imei")), ids);
        if (uid > 0) db.follows.put("u" + uid, new LinkedHashSet<>(ids));
        return status(1, "Đã cập nhật danh sách theo dõi");
    }

    private JsonObject chapters(JsonObject o, int uid) {
        if (uid < 0) return gate(uid);
        Store.Story s = db.story(num(str(o, "id_story")));
        if (s == null) return status(0, "Truyện không tồn tại");
        JsonArray all = new JsonArray(), news = new JsonArray();
        for (Store.Chap c : "all".equals(str(o, "all")) ? s.chapters : page(s.chapters, 50, num(str(o, "delta")))) all.add(chapter(c));
        for (int i = s.chapters.size() - 1; i >= Math.max(0, s.chapters.size() - 3); i--) news.add(chapter(s.chapters.get(i)));
        return put(status(1, "OK"), "chapter", all, "chapter_new", news);
    }

    /** A chapter's text for online reading, with its uploader; each read counts as a view of the story. */
    private JsonObject content(JsonObject o, int uid) {
        if (uid < 0) return gate(uid);
        Store.Chap c = db.chapter(num(str(o, "id_chapter")));
        if (c == null) return status(0, "Chương không tồn tại");
        Store.Story s = db.storyOf(c);
        s.view_day++;
        s.view_week++;
        s.view_month++;
        s.view_year++;
        s.view_all++;
        Store.User conv = db.user(s.converter_id);
        JsonArray content = new JsonArray();
        content.add(chapterText(c, conv, uid));
        return put(status(1, "OK"), "content", content, "user", conv == null ? null : user(conv, false));
    }

    private JsonObject chapterText(Store.Chap c, Store.User conv, int viewer) {
        Set<Integer> likes = db.likers("ch" + c.id);
        return put(new JsonObject(), "content", c.content, "converter", conv == null ? "" : conv.full_name,
                "count_like", likes.size(), "statuslike", likes.contains(viewer) ? 1 : 0);
    }

    private JsonObject cost(int storyId, int viewer) {
        Store.Story s = db.story(storyId);
        if (s == null) return status(0, "Truyện không tồn tại");
        if (s.cost == 0) return status(1, "Truyện " + s.name + " được tải miễn phí. Bạn có muốn tải truyện về máy?");
        if (db.bought.contains(viewer + ":" + s.id)) return status(1, "Bạn đã mua truyện " + s.name + ", tải lại không mất phí. Tiếp tục?");
        return status(1, "Tải truyện " + s.name + " cần " + s.cost + " vàng. Bạn có muốn tải truyện về máy?");
    }

    /** The files of a story's download: <id>_0 (the chapter list), then <id>_1 ... from name_max on when it is sent. */
    private JsonObject downloadList(JsonObject o, int uid) {
        Store.Story s = db.story(num(str(o, "id_story")));
        if (s == null) return status(0, "Truyện không tồn tại");
        if (s.cost > 0 && !db.bought.contains(uid + ":" + s.id)) {
            if (uid <= 0) return gate(uid);
            Store.User u = db.user(uid);
            if (u.gold < s.cost)
                return status(0, "Bạn không đủ vàng để tải truyện này (cần " + s.cost + " vàng). Bạn có muốn nạp thêm vàng?");
            db.spend(u, s.cost, "Tải truyện " + s.name, false);
            db.bought.add(uid + ":" + s.id);
        }
        String max = str(o, "name_max");
        int from = max.contains("_") ? Math.max(1, num(max.substring(max.lastIndexOf('_') + 1))) : 1;
        JsonArray list = new JsonArray();
        for (int k = 0; k <= fileCount(s); k++) if (k == 0 || k >= from) list.add(put(new JsonObject(), "name_download", s.id + "_" + k));
        return put(status(1, "OK"), "list_file", list);
    }

    private static int fileCount(Store.Story s) {
        return (s.chapters.size() + CHUNK - 1) / CHUNK;
    }

    /**
     * One downloaded zip: <id>_0.json holds {"chapters":[...]} with each chapter's location_file and position;
     * <id>_k.json holds the texts of chapters CHUNK*(k-1) ... as a list of ChapterContent.
     */
    private Reply fileDownload(Request r) {
        Store.Story s = db.story(num(r.param("id_story")));
        String name = nz(r.param("name_file"));
        int k = s == null || !name.startsWith(s.id + "_") ? -1 : num(name.substring(name.indexOf('_') + 1));
        if (k < 0 || k > fileCount(s)) return json(404, status(0, "Không tìm thấy tệp"));
        if (s.cost > 0 && !db.bought.contains(num(r.param("userid")) + ":" + s.id)) return json(403, status(0, "Bạn chưa mua truyện này"));
        JsonArray list = new JsonArray();
        if (k == 0) {
            for (int i = 0; i < s.chapters.size(); i++)
                list.add(put(chapter(s.chapters.get(i)), "location_file", s.id + "_" + (i / CHUNK + 1), "position", i % CHUNK));
        } else {
            for (Store.Chap c : s.chapters.subList(CHUNK * (k - 1), Math.min(s.chapters.size(), CHUNK * k)))
                list.add(chapterText(c, db.user(s.converter_id), 0));
        }
        return new Reply(200, "application/zip", zip(name + ".json", gson.toJson(k == 0 ? put(status(1, "OK"), "chapters", list) : list)));
    }

    // ---- comments, reviews, forum ----

    /** type 0 discussion and 1 reviews of a story (10 a page, newest first, replies nested); type 4 a thread's posts (20 a page). */
    private JsonObject comments(JsonObject o, int viewer) {
        int target = num(str(o, "id_of_story")), type = num(str(o, "type"));
        List<Store.Comment> all = db.comments.stream().filter(c -> c.type == type && c.target == target && c.parent == 0)
                .sorted(Comparator.comparingInt(c -> type == 4 ? c.id : -c.id)).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (Store.Comment c : page(all, type == 4 ? 20 : 10, num(str(o, "delta")))) a.add(comment(c, viewer));
        return put(status(1, a.size() == 0 ? "Chưa có bình luận nào" : "OK"), "comments", a, "count_post", all.size());
    }

    private JsonObject comment(Store.Comment c, int viewer) {
        Set<Integer> likes = db.likers("c" + c.id);
        JsonObject o = new JsonObject();
        Store.User u = db.user(c.user);
        if (u != null) for (Map.Entry<String, JsonElement> e : user(u, false).entrySet()) o.add(e.getKey(), e.getValue());
        JsonArray replies = new JsonArray();
        for (Store.Comment r : db.comments) if (r.parent == c.id) replies.add(comment(r, viewer));
        return put(o, "id", c.id, "user_id", c.user, "id_of_story", c.target, "id_comment_parent", c.parent, "type", c.type,
                "content", c.content, "count_like", likes.size(), "statuslike", likes.contains(viewer) ? 1 : 0,
                "count_rate", c.rating, "time_post", c.time, "comments", replies);
    }

    /** Posts a discussion comment or reply (type 0), a review with its rating in count_rate (type 1) or a forum post (type 4). */
    private JsonObject postComment(JsonObject o, int uid) {
        if (uid <= 0) return gate(uid);
        int type = num(str(o, "type")), target = num(str(o, "id_of_story")), parent = num(str(o, "id_comment_parent"));
        int rating = (int) Math.round(dbl(str(o, "count_rate")));
        String text = str(o, "content").trim();
        Store.Comment p = db.comment(parent);
        if (type == 4 ? db.thread(target) == null : type > 1 || db.story(target) == null) return status(0, "Không tìm thấy bài viết");
        if (type == 1 && (rating < 1 || rating > 5)) return status(0, "Bạn chưa chọn số sao");
        if (type != 1 && text.isEmpty()) return status(0, "Nội dung bình luận không được để trống");
        if (parent > 0 && (p == null || p.target != target || (p.type == 4) != (type == 4))) return status(0, "Bình luận gốc không tồn tại");
        Store.Comment c = new Store.Comment();
        c.id = db.nextId(db.comments);
        c.type = type;
        c.target = target;
        c.user = uid;
        c.parent = parent;
        c.rating = type == 1 ? rating : 0;
        c.content = text;
        c.time = Store.format(System.currentTimeMillis());
        db.comments.add(c);
        if (type == 4) {
            Store.ForumThread t = db.thread(target);
            t.updatedAt = System.currentTimeMillis();
            t.updated = c.time;
        }
        return put(status(1, type == 1 ? "Cảm ơn bạn đã đánh giá truyện" : "Gửi bình luận thành công"), "comment", comment(c, uid),
                "count_post", type == 4 ? db.postCount(target) : db.commentCount(db.story(target)));
    }

    /** status 1 likes, 0 unlikes. type 2 a story, 3 a chapter, 0, 1 and 4 a comment, review or forum post. */
    private JsonObject like(JsonObject o, int uid) {
        if (uid <= 0) return gate(uid);
        int type = num(str(o, "type")), id = num(str(o, "id_for_like"));
        String key = type == 2 ? (db.story(id) == null ? null : "s" + id)
                : type == 3 ? (db.chapter(id) == null ? null : "ch" + id)
                : db.comment(id) == null ? null : "c" + id;
        if (key == null) return status(0, "Không tìm thấy nội dung");
        boolean on = num(str(o, "status")) == 1;
        if (on) db.likers(key).add(uid);
        else db.likers(key).remove(uid);
        return put(status(1, on ? "Đã thích" : "Đã bỏ thích"), "count_like", db.likers(key).size());
    }

    /** The review feed: every review, newest first, with its story. */
    private JsonObject feed(Request r, int viewer) {
        List<Store.Comment> reviews = db.comments.stream().filter(c -> c.type == 1 && c.parent == 0)
                .sorted(Comparator.comparingInt(c -> -c.id)).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (Store.Comment c : page(reviews, num(r.param("offset")), num(r.param("page")))) {
            Set<Integer> likes = db.likers("c" + c.id);
            a.add(put(new JsonObject(), "story", story(db.story(c.target), viewer), "feed", put(new JsonObject(), "id", c.id,
                    "content", c.content, "count_like", likes.size(), "statuslike", likes.contains(viewer) ? 1 : 0,
                    "time_post", c.time, "user", user(db.user(c.user), false))));
        }
        return a.size() == 0 ? status(0, "Không còn bài đánh giá nào") : put(status(1, "OK"), "feeds", a);
    }

    /** A box's threads, sticky ones first, then by last post. */
    private JsonObject threads(Request r) {
        int box = num(r.param("box_id"));
        List<Store.ForumThread> list = db.threads.stream().filter(t -> t.box == box)
                .sorted(Comparator.comparingInt((Store.ForumThread t) -> -t.sticky).thenComparing(t -> -t.updatedAt)).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (Store.ForumThread t : page(list, num(r.param("offset")), num(r.param("page")))) a.add(thread(t));
        return a.size() == 0 ? status(0, "Không còn chủ đề nào") : put(status(1, "OK"), "threads", a);
    }

    private JsonObject thread(Store.ForumThread t) {
        return put(new JsonObject(), "id", t.id, "is_sticky", t.sticky, "subject", t.subject, "count_post", db.postCount(t.id),
                "created_at", t.created, "updated_at", t.updated, "user", user(db.user(t.user), false));
    }

    private JsonObject createThread(Request r, int uid) {
        if (uid <= 0) return gate(uid);
        String subject = nz(r.param("subject")).trim(), text = nz(r.param("content_forum")).trim();
        if (subject.isEmpty() || text.isEmpty()) return status(0, "Tiêu đề và nội dung không được để trống");
        Store.ForumThread t = new Store.ForumThread();
        t.id = db.nextId(db.threads);
        t.box = num(r.param("box_id"));
        t.user = uid;
        t.subject = subject;
        t.updatedAt = System.currentTimeMillis();
        t.created = t.updated = Store.format(t.updatedAt);
        db.threads.add(t);
        Store.Comment c = new Store.Comment();
        c.id = db.nextId(db.comments);
        c.type = 4;
        c.target = t.id;
        c.user = uid;
        c.content = text;
        c.time = t.created;
        db.comments.add(c);
        return put(status(1, "Tạo chủ đề thành công"), "thread", thread(t));
    }

    // ---- notifications, rankings, nominations, shop ----

    private String reader(Request r, int viewer) {
        return viewer > 0 ? "u" + viewer : "t" + nz(r.header("token"));
    }

    private List<Store.Note> visibleNotes(int viewer, int type) {
        return db.notes.stream().filter(n -> (n.user == 0 || n.user == viewer) && (type < 1 || type > 3 || n.type == type))
                .sorted(Comparator.comparingInt(n -> n.ago)).collect(Collectors.toList());
    }

    private int unread(String reader, int viewer) {
        return (int) visibleNotes(viewer, 0).stream().filter(n -> !db.read.contains(reader + ":" + n.id)).count();
    }

    /** type 1 system, 2 followed-story updates, 3 personal; offset is the page size. bagde counts every unread one. */
    private JsonObject notifications(Request r, int viewer) {
        String reader = reader(r, viewer);
        JsonArray a = new JsonArray();
        for (Store.Note n : page(visibleNotes(viewer, num(r.param("type"))), num(r.param("offset")), num(r.param("page")))) {
            Store.Story s = db.story(n.story);
            a.add(put(new JsonObject(), "id", n.id, "content", n.content,
                    "image", s != null ? url() + COVERS + s.image + ".jpg" : url() + "/images/notify/" + n.type + ".png",
                    "created_at", n.time, "is_read", db.read.contains(reader + ":" + n.id) ? 1 : 0));
        }
        if (a.size() == 0) return status(0, "Không còn thông báo nào");
        return put(status(1, "OK"), "infor", put(new JsonObject(), "notifications", a, "bagde", unread(reader, viewer)));
    }

    /** all=1 marks every notification of the type (any type when type is not 1 to 3) read, else notification_id. */
    private JsonObject markRead(Request r, int viewer) {
        String reader = reader(r, viewer);
        int id = num(r.param("notification_id"));
        for (Store.Note n : visibleNotes(viewer, num(r.param("type")))) if (num(r.param("all")) == 1 || n.id == id) db.read.add(reader + ":" + n.id);
        return status(1, "Đã đánh dấu đã đọc");
    }

    /** type 0 gold held, 1 chapters uploaded, 2 comments posted, 3 gold spent; the number goes in value. */
    private JsonObject rankUsers(Request r) {
        int type = num(r.param("type"));
        Map<Store.User, Integer> value = new HashMap<>();
        for (Store.User u : db.users) {
            int v = type == 0 ? u.gold : 0;
            if (type == 1) for (Store.Story s : db.stories) if (s.converter_id == u.id) v += s.chapters.size();
            if (type == 2) for (Store.Comment c : db.comments) if (c.user == u.id) v++;
            if (type == 3) for (Store.Spend s : u.spent) v += s.gold;
            value.put(u, v);
        }
        List<Store.User> list = new ArrayList<>(db.users);
        list.sort(Comparator.comparingInt((Store.User u) -> -value.get(u)).thenComparingInt(u -> u.id));
        JsonArray a = new JsonArray();
        for (Store.User u : page(list, num(r.param("offset")), num(r.param("page")))) a.add(put(user(u, false), "value", value.get(u)));
        return put(status(1, "OK"), "users", a);
    }

    /** A story's voters this month with their votes, its counts, and the votes the signed-in user has left. */
    private JsonObject nominations(Request r, int viewer) {
        Store.Story s = db.story(num(r.param("story_id")));
        if (s == null) return status(0, "Truyện không tồn tại");
        List<Map.Entry<String, Integer>> votes = new ArrayList<>(s.nominations.entrySet());
        votes.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : page(votes, num(r.param("offset")), num(r.param("page"))))
            a.add(put(user(db.user(num(e.getKey())), false), "nominated_number", e.getValue()));
        return put(status(1, "OK"), "users", a, "nominated_month", db.nominatedMonth(s), "count_nominated", db.countNominated(s),
                "nomination_votes", viewer > 0 ? db.user(viewer).nomination_votes : 0);
    }

    private JsonObject vote(JsonObject o, int uid) {
        if (uid <= 0) return gate(uid);
        Store.Story s = db.story(num(str(o, "story_id")));
        if (s == null) return status(0, "Truyện không tồn tại");
        int n = Math.max(1, num(str(o, "nomination_votes")));
        Store.User u = db.user(uid);
        if (u.nomination_votes < n) return status(0, "Bạn đã hết phiếu đề cử. Bạn có muốn mua thêm phiếu trong cửa hàng?");
        u.nomination_votes -= n;
        s.nominations.merge(String.valueOf(uid), n, Integer::sum);
        return status(1, "Đề cử thành công, bạn còn " + u.nomination_votes + " phiếu");
    }

    private JsonObject items() {
        JsonArray a = new JsonArray();
        for (Store.Item i : db.items) a.add(put(new JsonObject(), "id", i.id, "name", i.name, "gold", i.gold));
        return put(status(1, "OK"), "items", a);
    }

    private JsonObject buy(JsonObject o, int uid) {
        if (uid <= 0) return gate(uid);
        Store.Item item = null;
        for (Store.Item i : db.items) if (i.id == num(str(o, "item_id"))) item = i;
        if (item == null) return status(0, "Vật phẩm không tồn tại");
        Store.User u = db.user(uid);
        if (u.gold < item.gold) return status(0, "Bạn không đủ vàng để mua " + item.name + ", hãy nạp thêm vàng");
        db.spend(u, item.gold, "Mua " + item.name, true);
        if ("votes".equals(item.kind)) u.nomination_votes += item.amount;
        if ("hide_ads".equals(item.kind)) u.hiden_ads = 1;
        if ("title".equals(item.kind) && !u.titles.contains(item.amount)) u.titles.add(item.amount);
        return put(status(1, "Mua thành công " + item.name), "gold", u.gold, "xu", u.xu, "hiden_ads", u.hiden_ads);
    }

    private JsonObject shopHistory(int uid) {
        if (uid <= 0) return gate(uid);
        JsonArray a = new JsonArray();
        for (Store.Spend s : db.user(uid).spent)
            if (s.shop) a.add(put(new JsonObject(), "value", s.gold, "description", s.description, "created_at", s.time));
        return put(status(1, "OK"), "histories", a);
    }

    // ---- views and helpers ----

    /** A user as the app's User model reads it; self adds the private fields and the token. */
    private JsonObject user(Store.User u, boolean self) {
        JsonObject o = put(new JsonObject(), "id", u.id, "user_name", u.user_name, "full_name", u.full_name, "avatar", "avatar_" + u.id + ".png",
                "avatar_link", avatarLink(u), "opentag", u.opentag, "closetag", u.closetag, "rank", u.rank, "usertitle", titleName(u));
        if (!self) return o;
        int comments = 0;
        for (Store.Comment c : db.comments) if (c.user == u.id) comments++;
        return put(o, "email", u.email, "fbid", u.fbid, "remember_token", u.token, "hiden_ads", u.hiden_ads,
                "bagde", unread("u" + u.id, u.id), "comment_month", comments);
    }

    private String avatarLink(Store.User u) {
        return url() + "/avatar/" + u.id + ".png";
    }

    private String titleName(Store.User u) {
        Store.Title t = db.title(u.title_id);
        return t == null ? "" : t.name;
    }

    private Reply staticFile(String name) {
        String text = files.get(name);
        try {
            if (text == null) text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return json(404, status(0, name));
        }
        return new Reply(200, "application/json; charset=utf-8", text.replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject status(int status, String message) {
        return put(new JsonObject(), "status", status, "message", message);
    }

    /** Adds name, value pairs: JSON elements, numbers and strings; a null value is left out. */
    static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** One form field holding a JSON object, as most POST calls send; malformed JSON gives an empty object. */
    private static JsonObject field(Request r, String name) {
        return obj(r.param(name));
    }

    private static JsonObject obj(String text) {
        if (text == null) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseReader(new JsonReader(new StringReader(text)));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s) {
        return (int) dbl(s);
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Paging as the app sends it: size items a page (0 means 20), page counted from 0. */
    static <T> List<T> page(List<T> all, int size, int page) {
        int n = size <= 0 ? 20 : size, from = Math.max(0, page) * n;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + n));
    }

    private static byte[] zip(String entry, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A plain placeholder picture (60x80, one colour chosen by the path) for any cover, banner or avatar. */
    static byte[] png(String key) {
        int[] palette = {0x5B8DB8, 0xC0664A, 0x6AA56A, 0x9B6FB5, 0xC9A34A, 0x4AA6A6, 0xB85B7E, 0x7A7F8C};
        int w = 60, h = 80, rgb = palette[Math.floorMod(key.hashCode(), palette.length)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), packed = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(0);
            for (int x = 0; x < w; x++) pixels.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(packed)) {
            d.write(pixels.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
