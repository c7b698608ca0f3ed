// Stand-in for the app's backend: the community server (putinetjson), the shop / app server (beer),
// the push server and the web pages over HTTP on 127.0.0.1:port, and the call-signalling websocket
// relay on 127.0.0.1:port+1. State starts from seed.json and is kept in memory.
package backend;

import com.example.asus.gbzhitong.CategoryListOuterClass;
import com.example.asus.gbzhitong.Home;
import com.example.asus.gbzhitong.ProductListOuterClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String HOST = "127.0.0.1";
    private static final Gson GSON = new Gson();
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    /** s_name of a help request: the title of its kind (leixing 1-4), as the admin's call dialog names them. */
    private static final String[] HELP_KINDS = {"火警求助", "盜警求助", "急救求助", "平安鍾"};

    private final JsonObject db;
    /** usertoke and wytoke -> the resident or admin they were issued to (community server only). */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Shop token -> the resident it was issued to (shop server only). */
    private final Map<String, JsonObject> shopTokens = new HashMap<>();
    /** rec (saveEvaluate / saveFeedback) -> the submissions: their fields plus "files" (file name -> bytes). */
    private final Map<String, List<Map<String, Object>>> stored = new HashMap<>();
    private final HttpServer http;
    private final Relay relay;

    private BackendServer(int port) throws IOException, InterruptedException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", this::serve);
        http.start();
        relay = new Relay(port + 1);
        relay.start();
        if (!relay.started.await(10, TimeUnit.SECONDS) || relay.failure != null) {
            http.stop(0);
            throw new IOException("websocket relay did not start on " + (port + 1), relay.failure);
        }
    }

    /** Starts the server; port 0 picks a free port whose next port is free too. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port == 0 ? freePair() : port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend on http://127.0.0.1:" + server.port() + ", relay on ws://127.0.0.1:"
                + (server.port() + 1) + "; run the app with -Dgbzhitong.backend=127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            relay.stop();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The submissions kept for rec "saveEvaluate" or "saveFeedback", oldest first. */
    public synchronized List<Map<String, Object>> stored(String rec) {
        return new ArrayList<>(stored.getOrDefault(rec, new ArrayList<>()));
    }

    private static int freePair() throws IOException {
        while (true) {
            try (ServerSocket a = new ServerSocket(0, 50, InetAddress.getByName(HOST))) {
                try (ServerSocket b = new ServerSocket(a.getLocalPort() + 1, 50, InetAddress.getByName(HOST))) {
                    return a.getLocalPort();
                } catch (IOException taken) {
                    // try another pair
                }
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(buf.toByteArray(), "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else {
            form(buf.toString("UTF-8"), p);
        }
        Object reply;
        synchronized (this) {
            reply = answer(ex.getRequestURI().getPath(), p, files);
        }
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            ex.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        } else {
            out = String.valueOf(reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        }
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Adds the pairs of a query string or urlencoded body (a bare name gets ""). */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body: parts with a filename go to files, the others to p. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILENAME.matcher(part.substring(0, head));
            Matcher name = NAME.matcher(part.substring(0, head));
            if (file.find()) {
                files.put(file.group(1), data);
            } else if (name.find()) {
                p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private Object answer(String path, Map<String, String> p, Map<String, byte[]> files) {
        String rec = p.get("rec");
        switch (rec == null ? path : path + "?rec=" + rec) {
            case "/putinetjson/pthome.php":
                return residentLogin(p);
            case "/putinetjson/wuyelogin.php":
                return adminLogin(p);
            case "/putinetjson/pthujiaodoor.php":
                return openDoor(p);
            case "/putinetjson/ptindex.php":
                return home(p);
            case "/putinetjson/ptqzbj.php":
                return askHelp(p);
            case "/putinetjson/ptqzba.php":
                return helpCallState(p);
            case "/putinetjson/ptnotice.php": {
                Integer e = residentError(p, "usertoke");
                return e != null ? status("index_putinet", e)
                        : obj("huodong", filter(db.getAsJsonArray("notices"), "wuye", str(tokens.get(p.get("usertoke")), "wuye")));
            }
            case "/putinetjson/pt_user_xx.php":
                return profile(p);
            case "/putinetjson/wuyeqzcl.php":
                return helpList(p);
            case "/putinetjson/wuyecljg.php":
                return handleHelp(p);
            case "/putinetjson/ptwyzt.php":
                return workState(p);
            case "/beer/zhoubianshop/api.php?rec=login":
                return shopLogin(p);
            case "/beer/zhoubianshop/api_v2.php?rec=version":
                return db.get("version");
            case "/beer/zhoubianshop/api_v2.php?rec=foodList":
                return find("shops", "shop_id", p.get("shop_id")) == null ? obj("code", 404, "message", "店鋪不存在")
                        : obj("code", 200, "message", "ok", "list", filter(db.getAsJsonArray("goods"), "shop_id", p.get("shop_id")));
            case "/beer/zhoubianshop/api_v2.php?rec=saveEvaluate":
                return shopUser(p) == null ? unauthorized() : save("saveEvaluate", p, files, "goods_id", "stars", "evaluate");
            case "/beer/zhoubianshop/api_v2.php?rec=saveFeedback":
                // FeedBackActivity sends no token: feedback may be anonymous.
                return save("saveFeedback", p, files, "content");
            case "/beer/zhoubianshop/api_v2.php?rec=editCart":
                return editCart(p);
            case "/beer/zhoubianshop/api_v2.php?rec=checkout":
                return checkout(p);
            case "/beer/repair/api.php?rec=order": {
                JsonObject u = shopUser(p);
                return u == null ? unauthorized() : obj("code", 200, "message", "ok", "list",
                        filter(filter(db.getAsJsonArray("repairs"), "phone", str(u, "phone")), "status", p.get("status")));
            }
            case "/push/jpush_client.php":
                return registerDevice(p);
            case "/push/jpush_help.php":
                return helpPush(p);
            case "/beer/app/qhs.php":
                return categories(p);
            case "/beer/app/category.php":
                return products(p);
            default:
                JsonElement page = db.getAsJsonObject("pages").get(path);
                return page == null ? null : page.getAsString();
        }
    }

    // ---------------------------------------------------------------- community server (putinetjson)

    private JsonObject residentLogin(Map<String, String> p) {
        if (blank(p, "shenfen", "userid", "pwdapp")) {
            return status("index_putinet", 0);
        }
        JsonObject u = find("residents", "phone", p.get("userid"));
        if (u == null || !str(u, "pwd").equalsIgnoreCase(p.get("pwdapp"))) {
            return status("index_putinet", 2);
        }
        if (!u.get("active").getAsBoolean()) {
            return status("index_putinet", 1);
        }
        return obj("login_puti", obj("usertoke", issue(tokens, u), "owner", str(u, "owner"), "wuye", str(u, "wuye"), "status", "1"));
    }

    private JsonObject adminLogin(Map<String, String> p) {
        if (blank(p, "shenfen", "userwyid", "pwdapp")) {
            return status("index_putinet", 0);
        }
        JsonObject a = find("admins", "phone", p.get("userwyid"));
        if (a == null || !str(a, "pwd").equalsIgnoreCase(p.get("pwdapp"))) {
            return status("index_putinet", 2);
        }
        return obj("login_puti", obj("sname", str(a, "sname"), "ownerwy", str(a, "ownerwy"),
                "s_xiaoqu", str(estate(a), "name"), "s_phone", str(a, "phone"), "status", "1", "wytoke", issue(tokens, a),
                "szhiwei", str(a, "szhiwei"), "s_zt", str(a, "s_zt")));
    }

    private JsonObject openDoor(Map<String, String> p) {
        Integer e = residentError(p, "usertoke", "door");
        if (e != null) {
            return status("jieguo", e);
        }
        JsonObject u = tokens.get(p.get("usertoke"));
        JsonObject door = find("doors", "id", p.get("door"));
        if (door == null || !str(door, "wuye").equals(str(u, "wuye"))) {
            return status("jieguo", -1);
        }
        db.getAsJsonArray("openings").add(obj("phone", str(u, "phone"), "opendoor", str(door, "name"),
                "opentime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return status("jieguo", 1);
    }

    private JsonObject home(Map<String, String> p) {
        Integer e = residentError(p, "usertoke");
        if (e != null) {
            return status("index_putinet", e);
        }
        JsonArray index = new JsonArray();
        index.add(new JsonObject());
        index.add(obj("lunhuan", db.get("lunhuan")));
        index.add(new JsonObject());
        index.add(obj("xgg", db.get("xgg")));
        index.add(obj("kaimen", newestFirst(filter(db.getAsJsonArray("openings"), "phone", str(tokens.get(p.get("usertoke")), "phone")))));
        return obj("ptindex", index);
    }

    /** A help request of kind leixing 1-4, handed to the first admin of the estate on duty. */
    private JsonObject askHelp(Map<String, String> p) {
        Integer e = residentError(p, "usertoke", "leixing");
        if (e == null && !p.get("leixing").matches("[1-4]")) {
            e = 0;
        }
        if (e != null) {
            return status("index_putinet", e);
        }
        JsonObject u = tokens.get(p.get("usertoke"));
        JsonArray onDuty = filter(filter(db.getAsJsonArray("admins"), "wuye", str(u, "wuye")), "s_zt", "1");
        JsonObject admin = onDuty.size() == 0 ? new JsonObject() : onDuty.get(0).getAsJsonObject();
        String baphone = admin.has("phone") ? str(admin, "phone") : "wrong";
        String baname = admin.has("sname") ? str(admin, "sname") : "";
        String qzid = String.valueOf(db.getAsJsonArray("helps").size() + 1);
        JsonObject estate = estate(u);
        db.getAsJsonArray("helps").add(obj("qzid", qzid, "s_leixing", Integer.parseInt(p.get("leixing")),
                "s_name", HELP_KINDS[Integer.parseInt(p.get("leixing")) - 1], "endtime", "", "mbname", str(u, "owner_name"),
                "mbdizhi", str(u, "owner_address"), "mbphone", str(u, "phone"), "wydizhi", str(estate, "address"),
                "s_zt", 0, "addtime", String.valueOf(now()), "chuliyuan", baname, "wuye", str(u, "wuye"), "baphone", baphone));
        return obj("jieguo", obj("status", 1, "qzid", qzid, "baname", baname, "baphone", baphone));
    }

    /** Stores the call state (zhuangtai 0 ended / 1 calling) on the resident's latest request to baphone. */
    private JsonObject helpCallState(Map<String, String> p) {
        Integer e = residentError(p, "usertoke", "zhuangtai", "baphone");
        if (e != null) {
            return status("jieguo", e);
        }
        JsonArray mine = filter(filter(db.getAsJsonArray("helps"), "mbphone", str(tokens.get(p.get("usertoke")), "phone")),
                "baphone", p.get("baphone"));
        if (mine.size() == 0 || !p.get("zhuangtai").matches("[01]")) {
            return status("jieguo", 0);
        }
        mine.get(mine.size() - 1).getAsJsonObject().addProperty("zhuangtai", p.get("zhuangtai"));
        return status("jieguo", 1);
    }

    private JsonObject profile(Map<String, String> p) {
        Integer e = residentError(p, "usertoke");
        if (e != null) {
            return status("index_putinet", e);
        }
        JsonObject u = tokens.get(p.get("usertoke"));
        return obj("usernamexx", obj("owner_name", str(u, "owner_name"), "bieming", str(u, "bieming"),
                "wuyename", str(estate(u), "name"), "owner_address", str(u, "owner_address"), "owner_img", str(u, "owner_img")));
    }

    /** The estate's help requests, newest first. */
    private JsonObject helpList(Map<String, String> p) {
        Integer e = adminError(p);
        if (e != null) {
            return status("index_putinet", e);
        }
        return obj("status", 1, "qiuzhuall", newestFirst(filter(db.getAsJsonArray("helps"), "wuye", str(tokens.get(p.get("wytoke")), "wuye"))));
    }

    private JsonObject handleHelp(Map<String, String> p) {
        Integer e = adminError(p, "qzid", "s_zt");
        JsonObject a = tokens.get(p.get("wytoke"));
        JsonObject help = find("helps", "qzid", p.get("qzid"));
        if (e == null && (help == null || !str(help, "wuye").equals(str(a, "wuye")) || !"1".equals(p.get("s_zt")))) {
            e = 0;
        }
        if (e != null) {
            return status("index_putinet", e);
        }
        help.addProperty("s_zt", 1);
        help.addProperty("endtime", String.valueOf(now()));
        help.addProperty("chuliyuan", str(a, "sname"));
        return status("jieguo", 1);
    }

    /** s_zt 1 on duty, 2 rest. */
    private JsonObject workState(Map<String, String> p) {
        Integer e = adminError(p, "s_zt");
        if (e == null && !p.get("s_zt").matches("[12]")) {
            e = 0;
        }
        if (e != null) {
            return status("index_putinet", e);
        }
        JsonObject a = tokens.get(p.get("wytoke"));
        long now = now();
        a.addProperty("s_zt", p.get("s_zt"));
        a.addProperty("stime", now);
        return obj("jieguo", obj("status", 1, "stime", now, "szt", p.get("s_zt")));
    }

    /** 0 when an input is missing, 3 when usertoke or owner do not match a login, null when fine. */
    private Integer residentError(Map<String, String> p, String... more) {
        if (blank(p, "shenfen", "usertoke", "owner") || blank(p, more)) {
            return 0;
        }
        JsonObject u = tokens.get(p.get("usertoke"));
        return u != null && p.get("owner").equals(str(u, "owner")) ? null : 3;
    }

    private Integer adminError(Map<String, String> p, String... more) {
        if (blank(p, "shenfen", "wytoke", "ownerwy") || blank(p, more)) {
            return 0;
        }
        JsonObject a = tokens.get(p.get("wytoke"));
        return a != null && p.get("ownerwy").equals(str(a, "ownerwy")) ? null : 3;
    }

    // ---------------------------------------------------------------- shop / app and push server

    /** Exchanges the community usertoke of mobile for a shop token. */
    private JsonObject shopLogin(Map<String, String> p) {
        JsonObject u = tokens.get(p.get("user_token"));
        if (u == null || !u.has("owner") || !str(u, "phone").equals(p.get("mobile"))) {
            return obj("code", 401, "msg", "登錄失敗，請重新登錄");
        }
        return obj("code", 200, "msg", "登錄成功", "token", issue(shopTokens, u));
    }

    /** The resident of the token param (a shop token), or null. */
    private JsonObject shopUser(Map<String, String> p) {
        return shopTokens.get(p.get("token"));
    }

    private static JsonObject unauthorized() {
        return obj("code", 401, "message", "請先登錄");
    }

    private JsonObject save(String rec, Map<String, String> p, Map<String, byte[]> files, String... needed) {
        if (blank(p, needed)) {
            return obj("code", 400, "message", "請填寫完整");
        }
        Map<String, Object> entry = new LinkedHashMap<>(p);
        entry.put("files", files);
        stored.computeIfAbsent(rec, k -> new ArrayList<>()).add(entry);
        return obj("code", 200, "message", "提交成功");
    }

    /** add_type 1 selects, 2 unselects goods_id in the token's cart. */
    private JsonObject editCart(Map<String, String> p) {
        JsonObject u = shopUser(p);
        if (u == null) {
            return unauthorized();
        }
        JsonArray item = filter(filter(db.getAsJsonArray("carts"), "phone", str(u, "phone")), "goods_id", p.get("goods_id"));
        if (item.size() == 0 || !"1".equals(p.get("add_type")) && !"2".equals(p.get("add_type"))) {
            return obj("code", 400, "message", "購物車沒有此商品");
        }
        item.get(0).getAsJsonObject().addProperty("isSelect", "1".equals(p.get("add_type")));
        return obj("code", 200, "message", "ok");
    }

    /** The token's cart grouped by shop (CarData shape). */
    private JsonObject checkout(Map<String, String> p) {
        JsonObject u = shopUser(p);
        if (u == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonElement s : db.getAsJsonArray("shops")) {
            JsonObject shop = s.getAsJsonObject();
            JsonArray goods = new JsonArray();
            boolean all = true;
            for (JsonElement c : filter(db.getAsJsonArray("carts"), "phone", str(u, "phone"))) {
                JsonObject item = c.getAsJsonObject();
                JsonObject g = find("goods", "id", str(item, "goods_id"));
                if (str(g, "shop_id").equals(str(shop, "shop_id"))) {
                    goods.add(obj("goods_id", str(g, "id"), "goods_name", str(g, "goods_name"), "goods_pic", g.get("goods_pic"),
                            "price", str(g, "price"), "original_price", str(g, "original_price"),
                            "number", item.get("number"), "isSelect", item.get("isSelect")));
                    all &= item.get("isSelect").getAsBoolean();
                }
            }
            if (goods.size() > 0) {
                list.add(obj("shop_id", str(shop, "shop_id"), "shop_name", str(shop, "shop_name"), "isSelect", all, "goods", goods));
            }
        }
        return obj("code", 200, "message", "ok", "list", list);
    }

    private JsonObject registerDevice(Map<String, String> p) {
        if (blank(p, "deviceToken", "mobile", "act")
                || find("residents", "phone", p.get("mobile")) == null && find("admins", "phone", p.get("mobile")) == null) {
            return obj("code", 400, "message", "推送註冊失敗");
        }
        db.getAsJsonArray("devices").add(GSON.toJsonTree(p));
        return obj("code", 200, "message", "ok");
    }

    /** A help call to the admin (mobile) who was handed request helpId: a new voice channel and its token. */
    private JsonObject helpPush(Map<String, String> p) {
        JsonObject help = find("helps", "qzid", p.get("helpId"));
        if (help == null || !str(help, "baphone").equals(p.get("mobile"))) {
            return obj("code", 400, "msg", "推送失敗，請稍後再試");
        }
        String channel = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        help.addProperty("channelName", channel);
        return obj("code", 200, "token", UUID.randomUUID().toString().replace("-", ""), "channelName", channel, "msg", "推送成功");
    }

    private byte[] categories(Map<String, String> p) {
        boolean known = shopUser(p) != null;
        Home.HomeConfig.Builder reply = Home.HomeConfig.newBuilder().setCode(known ? 200 : 401);
        for (JsonElement c : known ? db.getAsJsonArray("categories") : new JsonArray()) {
            reply.addCategoryList(CategoryListOuterClass.CategoryList.newBuilder()
                    .setId(c.getAsJsonObject().get("id").getAsInt()).setCatName(str(c.getAsJsonObject(), "cat_name")));
        }
        return reply.build().toByteArray();
    }

    private byte[] products(Map<String, String> p) {
        JsonObject category = find("categories", "id", p.get("category_id"));
        ProductListOuterClass.ProductList.Builder reply = ProductListOuterClass.ProductList.newBuilder()
                .setCode(shopUser(p) == null ? 401 : category == null ? 404 : 200);
        for (JsonElement e : reply.getCode() == 200 ? category.getAsJsonArray("products") : new JsonArray()) {
            reply.addProductList(ProductListOuterClass.Product.newBuilder()
                    .setId(e.getAsJsonObject().get("id").getAsInt()).setName(str(e.getAsJsonObject(), "name")));
        }
        return reply.build().toByteArray();
    }

    // ---------------------------------------------------------------- data helpers

    private String issue(Map<String, JsonObject> kind, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        kind.put(token, user);
        return token;
    }

    private JsonObject estate(JsonObject user) {
        return find("estates", "wuye", str(user, "wuye"));
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray hits = filter(db.getAsJsonArray(table), key, value);
        return hits.size() == 0 ? null : hits.get(0).getAsJsonObject();
    }

    /** The rows whose key has the value (as text); the rows themselves, not copies. */
    private static JsonArray filter(JsonArray rows, String key, String value) {
        JsonArray hits = new JsonArray();
        for (JsonElement row : rows) {
            if (value != null && value.equals(str(row.getAsJsonObject(), key))) {
                hits.add(row);
            }
        }
        return hits;
    }

    /** Rows are appended as they come, so the newest is last. */
    private static JsonArray newestFirst(JsonArray rows) {
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newest.add(rows.get(i));
        }
        return newest;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** {key: {status: n}}: the error shape of index_putinet or a jieguo status. */
    private static JsonObject status(String key, int n) {
        return obj(key, obj("status", n));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- websocket relay

    /**
     * Each message {status, door, channelName} joins its sender to the channel; the other clients of
     * the channel get "-1" for status 2 (refused), "-3" for status 4 (caller hung up), else the status.
     */
    private static class Relay extends WebSocketServer {
        /** Locked on itself, not on the server: stop() holds the server's lock while it waits for onClose. */
        private final Map<WebSocket, String> channels = new HashMap<>();
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception failure;

        Relay(int port) {
            super(new InetSocketAddress(HOST, port));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (channels) {
                channels.remove(conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            Map<String, String> m = GSON.fromJson(text, new TypeToken<Map<String, String>>() { }.getType());
            String channel = m.get("channelName");
            String status = m.get("status");
            if (channel == null || status == null) {
                return;
            }
            String out = status.equals("2") ? "-1" : status.equals("4") ? "-3" : status;
            synchronized (channels) {
                channels.put(conn, channel);
                for (Map.Entry<WebSocket, String> c : channels.entrySet()) {
                    if (c.getKey() != conn && channel.equals(c.getValue()) && c.getKey().isOpen()) {
                        c.getKey().send(out);
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
