/*
 * Stand-in for the shop's own HTTP backend (the server the app reaches at UrlConstance.APP_URL,
 * context path /zaltaViaService), which can't be had. It keeps its data in memory, loaded at each
 * start from stubs/backend/seed.json (or the file named by -Dbackend.seed), and does the work each
 * call asks for. Every answer is HTTP 200 with {status, msg, data}: 0 success, 10 unknown session
 * token (header "accesstoken"), 12/13 unknown user / wrong password at login, 1 any other refusal.
 * Dates in JSON are "yyyy-MM-dd HH:mm:ss". Uploaded files are kept in memory and served back under
 * /zaltaViaService/files/<name>.
 * Tests: new BackendServer().start(port) ... stop(); command line: main [port] (default 9999).
 */
package cn.zaltavia.mclient.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final String CTX = "/zaltaViaService";
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer server;
    private int port;
    private int fileSeq;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    interface Route {
        Object call(Req r) throws Exception;
    }

    /** A refusal: answered as {status, msg}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One call: its form/query/multipart fields, JSON body, upload and session user. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement json;
        JsonObject user;
        String host, token, msg, fileName;
        byte[] file;

        String get(String k) {
            return p.get(k);
        }

        String need(String k, String msg) {
            String v = p.get(k);
            if (empty(v)) throw new Fail(1, msg);
            return v.trim();
        }

        int uid() {
            return user.get("id").getAsInt();
        }

        JsonObject body() {
            if (json == null || !json.isJsonObject()) throw new Fail(1, "请求数据格式错误");
            return json.getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ life cycle

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        loadSeed();
        server.createContext(CTX + "/", this::handle);
        server.start();
    }

    /** Not synchronized: stop waits for the request in hand, whose handler takes this lock. */
    public void stop() {
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    /** The live rows of a table (users, goods, types, customers, sales, ...), for tests to check. */
    public synchronized List<JsonObject> table(String name) {
        return t(name);
    }

    /** Forgets every session token, as after a server restart. */
    public synchronized void clearSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        new BackendServer().start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + CTX);
    }

    private void loadSeed() throws IOException {
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{files\\}/([A-Za-z0-9_.-]+)").matcher(text);
        while (m.find()) files.put(m.group(1), picture(m.group(1)));
        text = text.replace("{files}/", fileBase(null));
        db.clear();
        sessions.clear();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            db.put(e.getKey(), rows);
        }
        for (JsonObject s : t("sales")) {
            if (s.has("address") && s.get("address").isJsonObject()) s.addProperty("address", s.get("address").toString());
        }
    }

    /** A plain coloured square PNG standing for a seeded picture. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CTX.length() + 1);
            if (path.startsWith("files/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(6));
                }
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                send(ex, b == null ? 404 : 200, "png".equals(ext) ? "image/png" : "jpg".equals(ext) || "jpeg".equals(ext)
                        ? "image/jpeg" : "application/octet-stream", b == null ? new byte[0] : b);
                return;
            }
            JsonObject out = new JsonObject();
            try {
                Req r = parse(ex);
                synchronized (this) {
                    Route route = routes.get(path);
                    if (route == null) throw new Fail(1, "未知接口: " + path);
                    if (!"users_3/login.do".equals(path)) {
                        r.user = r.token == null ? null : sessions.get(r.token);
                        if (r.user == null) throw new Fail(10, "登录已失效，请重新登录");
                    }
                    Object data = route.call(r);
                    out.addProperty("status", 0);
                    out.addProperty("msg", r.msg == null ? "操作成功" : r.msg);
                    if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                }
            } catch (Fail f) {
                out.addProperty("status", f.status);
                out.addProperty("msg", f.getMessage());
            } catch (Exception e) {
                out.addProperty("status", 1);
                out.addProperty("msg", "服务器错误: " + e);
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase().startsWith("multipart/")) {
            String boundary = ct.replaceAll("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1");
            multipart(body, boundary, r);
        } else if (ct.toLowerCase().contains("json")) {
            r.json = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        r.token = ex.getRequestHeaders().getFirst("accesstoken");
        if (r.token == null) r.token = r.p.get("accesstoken");
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(b, delim, start);
            int hdrEnd = indexOf(b, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String fileBase(String host) {
        return "http://" + (host == null ? "127.0.0.1:" + port : host) + CTX + "/files/";
    }

    /** Keeps the call's upload and answers the URL it is served at. */
    private String storeFile(Req r) {
        if (r.file == null || r.file.length == 0) throw new Fail(1, "没有收到上传的文件");
        String ext = r.fileName == null ? "" : r.fileName.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String name = "upload" + (++fileSeq) + (ext.isEmpty() ? ".jpg" : ext.toLowerCase());
        files.put(name, r.file);
        return fileBase(r.host) + name;
    }

    // ------------------------------------------------------------------ data helpers

    private List<JsonObject> t(String name) {
        List<JsonObject> rows = db.get(name);
        if (rows == null) db.put(name, rows = new ArrayList<>());
        return rows;
    }

    private JsonObject find(String table, String key, Object id) {
        if (id == null) return null;
        String s = id.toString().trim();
        for (JsonObject o : t(table)) if (s.equals(str(o, key))) return o;
        return null;
    }

    private JsonObject must(String table, String key, Object id, String what) {
        JsonObject o = find(table, key, id == null ? null : String.valueOf(intOf(id.toString())));
        if (o == null) throw new Fail(1, what + "不存在");
        return o;
    }

    private int nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, lng(o, key));
        return (int) max + 1;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal num(JsonObject o, String k) {
        return dec(str(o, k));
    }

    static BigDecimal dec(String s) {
        if (empty(s)) return BigDecimal.ZERO;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "数字格式错误: " + s);
        }
    }

    static Integer intOf(String s) {
        if (empty(s)) return null;
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long lng(JsonObject o, String k) {
        Integer i = intOf(str(o, k));
        return i == null ? 0 : i;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" and the unpadded "yyyy-M-d"; null otherwise. */
    static Date date(String s) {
        if (empty(s)) return null;
        for (String p : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d"}) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(s.trim(), pos);
            if (d != null && pos.getIndex() == s.trim().length()) return d;
        }
        return null;
    }

    static String dateText(String s, String what) {
        Date d = date(s);
        if (d == null) throw new Fail(1, what + "格式错误: " + s);
        return new SimpleDateFormat(DATE).format(d);
    }

    static Date dayAfter(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    /** Copies the named fields of a JSON body onto a record (absent or null fields are removed). */
    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k).deepCopy());
            else to.remove(k);
        }
    }

    static void setIfGiven(Req r, JsonObject to, String... keys) {
        for (String k : keys) if (r.get(k) != null) to.addProperty(k, r.get(k));
    }

    /** Keyset paging: newest first, rows with key below lastId, at most pageSize (default 15). */
    static JsonArray page(List<JsonObject> rows, String key, Req r) {
        rows.sort((a, b) -> Long.compare(lng(b, key), lng(a, key)));
        Integer last = intOf(r.get("lastId"));
        Integer size = intOf(r.get("pageSize"));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (last != null && lng(o, key) >= last) continue;
            if (out.size() >= (size == null || size <= 0 ? 15 : size)) break;
            out.add(o);
        }
        return out;
    }

    private String name(String table, String key, Object id, String nameKey) {
        JsonObject o = find(table, key, id);
        return o == null ? null : str(o, nameKey);
    }

    // ------------------------------------------------------------------ views (joined fields)

    private JsonObject saleView(JsonObject o) {
        JsonObject v = o.deepCopy();
        String cn = name("customers", "customerid", str(o, "customerid"), "customername");
        v.addProperty("customerName", cn != null ? cn : str(o, "customerName") != null ? str(o, "customerName") : "");
        String op = name("users", "id", str(o, "operatorid"), "name");
        v.addProperty("operateName", op == null ? "" : op);
        for (JsonElement e : arr(v, "orderItems")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("amount", num(d, "unitPrice").multiply(num(d, "quantity")));
        }
        return v;
    }

    private JsonObject goodsView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("customerName", name("customers", "customerid", str(g, "supplierid"), "customername"));
        v.addProperty("postageTName", name("templates", "id", str(g, "postageTId"), "name"));
        String type = name("types", "id", str(g, "productclassid"), "type");
        if (type != null) v.addProperty("type", type);
        if (!v.has("commodityPurchaseImageList")) v.add("commodityPurchaseImageList", new JsonArray());
        return v;
    }

    private JsonObject typeView(JsonObject ty) {
        JsonObject v = ty.deepCopy();
        if (empty(str(v, "commodityurl"))) { // a type without its own picture shows one of its goods
            for (JsonObject g : t("goods")) {
                if (str(ty, "id").equals(str(g, "productclassid")) && !empty(str(g, "commodityurl"))) {
                    v.addProperty("commodityurl", str(g, "commodityurl"));
                    break;
                }
            }
        }
        return v;
    }

    private JsonObject mainView(JsonObject o) {
        JsonObject v = o.deepCopy();
        String sn = name("customers", "customerid", str(o, "supplierid"), "customername");
        v.addProperty("supplierName", sn == null ? "" : sn);
        if (!v.has("purchaseItems")) v.add("purchaseItems", new JsonArray());
        return v;
    }

    private JsonObject templateView(JsonObject o) {
        JsonObject v = o.deepCopy();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr(v, "postageTemplateDetailList")) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> Long.compare(lng(a, "sequence"), lng(b, "sequence")));
        JsonArray list = new JsonArray();
        for (JsonObject d : rows) {
            JsonArray zones = new JsonArray();
            for (JsonElement z : arr(d, "zoneList")) {
                JsonObject zv = new JsonObject();
                String code = str(z.getAsJsonObject(), "adminCode");
                zv.addProperty("adminCode", code);
                zv.addProperty("name", name("zones", "adminCode", code, "name"));
                zones.add(zv);
            }
            d.add("zoneList", zones);
            list.add(d);
        }
        v.add("postageTemplateDetailList", list);
        return v;
    }

    private JsonObject customerView(JsonObject c) {
        return c.deepCopy();
    }

    // ------------------------------------------------------------------ routes

    public BackendServer() {
        // users_3: login, password, user settings
        routes.put("users_3/login.do", r -> {
            JsonObject u = empty(r.get("username")) ? null : find("users", "username", r.get("username"));
            if (u == null) throw new Fail(12, "用户不存在");
            if (!String.valueOf(str(u, "password")).equals(r.get("password"))) throw new Fail(13, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u);
            JsonObject v = new JsonObject();
            copy(u, v, "id", "username", "name", "status", "spare", "setting");
            v.addProperty("remarks", token);
            r.msg = "登录成功";
            return v;
        });
        routes.put("users_3/updatePassword.do", r -> {
            if (!String.valueOf(str(r.user, "password")).equals(r.get("oldPassword"))) throw new Fail(1, "原密码错误");
            r.user.addProperty("password", r.need("newPassword", "新密码不能为空"));
            return null;
        });
        routes.put("users_3/updateUserSetting.do", r -> {
            String s = r.need("setting", "设置不能为空");
            try {
                JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(1, "设置格式错误");
            }
            r.user.addProperty("setting", s);
            return null;
        });

        // sale_3: store orders and mini-program orders
        routes.put("sale_3/get_ordersbystatus.do", r -> {
            String st = r.get("order_status"), ty = r.get("order_type"), cn = r.get("customName");
            boolean miniList = "1".equals(r.get("from_"));
            Date df = date(r.get("df")), dt = date(r.get("dt"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : t("sales")) {
                boolean mini = "1".equals(str(o, "from"));
                String os = str(o, "orderStatus");
                if (mini != miniList) continue;
                if (!empty(st)) {
                    if (!mini && "4".equals(st)) { // owing tab: nothing paid or part paid, both order types
                        if (!"2".equals(os) && !"4".equals(os)) continue;
                    } else if (!mini && "0".equals(st) && "0".equals(ty)) { // refund tab: refunds paid out or not
                        if (!"0".equals(os) && !"2".equals(os) && !"4".equals(os)) continue;
                    } else if (!st.equals(os)) continue;
                }
                if (!empty(ty) && !ty.equals(str(o, "orderType"))) continue;
                JsonObject v = saleView(o);
                if (!empty(cn) && !str(v, "customerName").contains(cn.trim())) continue;
                Date d = date(str(o, str(o, "createdate") != null ? "createdate" : "createTime"));
                if (df != null && (d == null || d.before(df))) continue;
                if (dt != null && (d == null || !d.before(dayAfter(dt)))) continue;
                rows.add(v);
            }
            return page(rows, "ordercode", r);
        });
        routes.put("sale_3/get_ordervo_byid.do", r -> saleView(must("sales", "ordercode", r.get("ordercode"), "订单")));
        routes.put("sale_3/add_order.do", r -> {
            JsonObject s = r.body(), o = new JsonObject();
            o.addProperty("ordercode", nextId("sales", "ordercode"));
            saleHeader(s, o);
            o.addProperty("from", "0");
            o.addProperty("operatorid", r.uid());
            o.addProperty("createTime", now());
            o.addProperty("paymentAmount", BigDecimal.ZERO);
            o.add("orderItems", saleLines(s, new JsonArray()));
            saleStock(o, 1);
            t("sales").add(o);
            r.msg = "保存成功";
            return saleView(o);
        });
        routes.put("sale_3/update.do", r -> {
            JsonObject s = r.body(), o = must("sales", "ordercode", str(s, "ordercode"), "订单");
            if ("1".equals(str(o, "from"))) throw new Fail(1, "小程序订单不能修改");
            JsonObject n = o.deepCopy();
            saleHeader(s, n);
            n.add("orderItems", saleLines(s, arr(o, "orderItems")));
            saleStock(o, -1); // stock follows the difference between the old and the new order
            saleStock(n, 1);
            t("sales").set(t("sales").indexOf(o), n);
            r.msg = "保存成功";
            return str(o, "ordercode");
        });
        routes.put("sale_3/delete_order.do", r -> {
            JsonObject o = must("sales", "ordercode", r.get("madinId"), "订单");
            if (!"1".equals(str(o, "orderStatus"))) throw new Fail(1, "只能删除挂起的订单");
            t("sales").remove(o);
            r.msg = "删除成功";
            return null;
        });
        routes.put("sale_3/pay_order.do", r -> {
            JsonObject o = must("sales", "ordercode", r.get("madinId"), "订单");
            checkPayable(o);
            settle(o, r.need("payMethod", "请选择付款方式"), r.get("paymentDate"), r.get("payMoney"));
            r.msg = "支付成功";
            return null;
        });
        routes.put("sale_3/batch_pay_order.do", r -> {
            List<JsonObject> orders = new ArrayList<>();
            JsonElement ids;
            try {
                ids = JsonParser.parseString(r.need("odata", "请选择订单"));
            } catch (RuntimeException e) {
                throw new Fail(1, "订单列表格式错误");
            }
            if (!ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail(1, "请选择订单");
            for (JsonElement id : ids.getAsJsonArray()) orders.add(checkPayable(must("sales", "ordercode", id.getAsString(), "订单")));
            String method = r.need("payMethod", "请选择付款方式");
            for (JsonObject o : orders) settle(o, method, r.get("paymentDate"), null);
            r.msg = "支付成功";
            return String.valueOf(orders.size());
        });
        routes.put("sale_3/confirmShipment.do", r -> {
            JsonObject o = mini(r, "6");
            o.addProperty("trackingCompany", r.need("trackingCompany", "请选择快递公司"));
            o.addProperty("trackingNumber", r.need("trackingNumber", "请输入快递单号"));
            o.addProperty("orderStatus", "7");
            r.msg = "发货成功";
            return null;
        });
        routes.put("sale_3/updateSaleAmountPayable.do", r -> {
            JsonObject o = mini(r, "5", "9");
            BigDecimal a = dec(r.need("amountPayable", "请输入金额"));
            if (a.signum() < 0) throw new Fail(1, "金额不能为负数");
            o.addProperty("amountPayable", a);
            r.msg = "修改成功";
            return null;
        });
        routes.put("sale_3/agreeRefund.do", r -> {
            JsonObject o = mini(r, "9");
            BigDecimal a = dec(r.need("amountPayable", "请输入退款金额"));
            if (a.signum() < 0) throw new Fail(1, "金额不能为负数");
            o.addProperty("refundAmount", a);
            o.addProperty("orderStatus", "10");
            r.msg = "已同意退款，等待买家退货";
            return null;
        });
        routes.put("sale_3/closeSaleOrder.do", r -> {
            mini(r, "9").addProperty("orderStatus", "8");
            r.msg = "订单已关闭";
            return null;
        });
        routes.put("sale_3/confirmReceipt.do", r -> {
            JsonObject o = mini(r, "10");
            for (JsonElement e : arr(o, "orderItems")) {
                JsonObject d = e.getAsJsonObject(), g = find("goods", "goodsId", str(d, "commodityid"));
                if (g != null) g.addProperty("stock", num(g, "stock").add(num(d, "quantity")));
            }
            o.addProperty("orderStatus", "8");
            o.addProperty("returnDate", now());
            r.msg = "已确认收到退货，退款完成";
            return null;
        });
        routes.put("sale_3/refundAgain.do", r -> {
            JsonObject o = mini(r, "11");
            o.addProperty("orderStatus", "8");
            o.addProperty("returnDate", now());
            r.msg = "退款成功";
            return null;
        });
        routes.put("sale_3/getCommission.do", r -> {
            int n = 0;
            for (JsonObject o : t("sales")) if ("1".equals(str(o, "from")) && "5".equals(str(o, "orderStatus"))) n++;
            return n;
        });

        // mainpurchase_3 / purchase_3: stock-in orders and their lines
        routes.put("mainpurchase_3/get_mpurchase_bydates.do", r -> {
            String state = r.get("state"), sn = r.get("supplierName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : t("mainpurchases")) {
                String ps = str(o, "paymentStatus");
                if ("0".equals(state) && !"0".equals(ps) && !"2".equals(ps)) continue;
                if ("1".equals(state) && !"1".equals(ps)) continue;
                JsonObject v = mainView(o);
                if (!empty(sn) && !str(v, "supplierName").contains(sn.trim())) continue;
                rows.add(v);
            }
            return page(rows, "mainid", r);
        });
        routes.put("mainpurchase_3/getbyid.do", r -> mainView(must("mainpurchases", "mainid", r.get("id"), "入库单")));
        routes.put("purchase_3/get_purchaselist_by_mid.do", r -> arr(must("mainpurchases", "mainid", r.get("mid"), "入库单"), "purchaseItems"));
        routes.put("mainpurchase_3/add.do", r -> {
            JsonObject s = r.body(), o = new JsonObject();
            o.addProperty("mainid", nextId("mainpurchases", "mainid"));
            o.addProperty("operatorid", r.uid());
            mainHeader(s, o);
            o.add("purchaseItems", stockIn(s, o));
            t("mainpurchases").add(o);
            r.msg = "添加入库成功";
            return str(o, "mainid");
        });
        routes.put("mainpurchase_3/update.do", r -> {
            JsonObject s = r.body(), o = must("mainpurchases", "mainid", str(s, "mainid"), "入库单");
            JsonObject n = o.deepCopy();
            mainHeader(s, n);
            for (JsonElement e : arr(o, "purchaseItems")) { // take the old lines back out of stock
                JsonObject d = e.getAsJsonObject(), g = find("goods", "goodsId", str(d, "goodsId"));
                if (g != null) g.addProperty("stock", num(g, "stock").subtract(num(d, "quantity")));
            }
            n.add("purchaseItems", stockIn(s, n));
            t("mainpurchases").set(t("mainpurchases").indexOf(o), n);
            o = n;
            r.msg = "修改入库成功";
            return str(o, "mainid");
        });
        routes.put("mainpurchase_3/pay_mpurchase.do", r -> {
            JsonObject o = must("mainpurchases", "mainid", r.get("madinId"), "入库单");
            if ("1".equals(str(o, "paymentStatus"))) throw new Fail(1, "该入库单已付款");
            String method = r.need("payMethod", "请选择付款方式");
            String day = empty(r.get("paymentDate")) ? now() : dateText(r.get("paymentDate"), "付款日期");
            BigDecimal money = empty(r.get("payMoney")) ? num(o, "amount").subtract(num(o, "paymentmoney")) : dec(r.get("payMoney"));
            if (money.signum() < 0) throw new Fail(1, "付款金额不能为负数");
            o.addProperty("paymentStatus", "1");
            o.addProperty("returnMethod", method);
            o.addProperty("paymentdate", day);
            o.addProperty("returnMoney", money);
            r.msg = "支付成功";
            return null;
        });

        // expenses_3
        routes.put("expenses_3/get_all_expenses.do", r -> page(new ArrayList<>(t("expenses")), "expensesid", r));
        routes.put("expenses_3/get_expense_bydates.do", r -> {
            Date df = date(r.get("df")), dt = date(r.get("dt"));
            if (df == null || dt == null) throw new Fail(1, "请选择开始和结束日期");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : t("expenses")) {
                Date d = date(str(o, "expensesdate"));
                if (d != null && !d.before(df) && !d.after(dt)) rows.add(o);
            }
            return page(rows, "expensesid", r);
        });
        routes.put("expenses_3/add_expense.do", r -> addExpense(r, null));
        routes.put("expenses_3/add_expense_file.do", r -> addExpense(r, storeFile(r)));

        // commodity_type_3: goods types
        Route typeList = r -> {
            String name = r.get("type");
            boolean listed = "1".equals(r.get("wechatFlag"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ty : t("types")) {
                if ("0".equals(str(ty, "status"))) continue;
                if (listed && !"1".equals(str(ty, "wechatFlag"))) continue;
                if (!empty(name) && !String.valueOf(str(ty, "type")).contains(name.trim())) continue;
                rows.add(typeView(ty));
            }
            return page(rows, "id", r);
        };
        routes.put("commodity_type_3/getAll.do", typeList);
        routes.put("commodity_type_3/getCommodityTypeImage.do", typeList);
        routes.put("commodity_type_3/getById.do", r -> typeView(must("types", "id", r.get("Id"), "商品类型")));
        routes.put("commodity_type_3/add.do", r -> {
            String name = uniqueTypeName(r.need("type", "请输入类型名称"), null);
            JsonObject ty = new JsonObject();
            ty.addProperty("id", nextId("types", "id"));
            ty.addProperty("type", name);
            ty.addProperty("status", "1");
            ty.addProperty("wechatFlag", "0");
            t("types").add(ty);
            r.msg = "保存完成";
            return str(ty, "id");
        });
        routes.put("commodity_type_3/update.do", r -> {
            JsonObject ty = must("types", "id", r.get("Id"), "商品类型");
            ty.addProperty("type", uniqueTypeName(r.need("type", "请输入类型名称"), ty));
            r.msg = "保存完成";
            return null;
        });
        routes.put("commodity_type_3/changeStatus.do", r -> {
            JsonObject ty = must("types", "id", r.get("Id"), "商品类型");
            ty.addProperty("status", r.need("status", "缺少状态"));
            if ("0".equals(str(ty, "status"))) ty.addProperty("wechatFlag", "0");
            r.msg = "删除成功";
            return null;
        });
        routes.put("commodity_type_3/changewechatFlag.do", r -> {
            JsonObject ty = must("types", "id", r.get("Id"), "商品类型");
            String flag = r.need("wechatFlag", "缺少上架标记");
            if (!"0".equals(flag) && !"1".equals(flag)) throw new Fail(1, "上架标记错误");
            ty.addProperty("wechatFlag", flag);
            r.msg = "1".equals(flag) ? "上架成功" : "下架成功";
            return null;
        });

        // commodity_purchase_3: goods and stock
        routes.put("commodity_purchase_3/get_warehouseinfo.do", r -> {
            String q = r.get("inventorySearchName");
            boolean inStock = "1".equals(r.get("nonNull")), listed = "1".equals(r.get("wechatFlag"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : t("goods")) {
                if ("1".equals(str(g, "undercarriage"))) continue;
                if (inStock && num(g, "stock").signum() <= 0) continue;
                if (listed && !"1".equals(str(g, "wechatFlag"))) continue;
                if (!empty(q) && !String.valueOf(str(g, "commodityname")).contains(q.trim())
                        && !String.valueOf(str(g, "barCode")).contains(q.trim())) continue;
                rows.add(goodsView(g));
            }
            return page(rows, "goodsId", r);
        });
        routes.put("commodity_purchase_3/getbybarcode.do", r -> {
            String code = r.need("barcode", "请输入条形码");
            for (JsonObject g : t("goods")) {
                if (code.equals(str(g, "barCode")) && !"1".equals(str(g, "undercarriage"))) return goodsView(g);
            }
            throw new Fail(1, "未找到条码对应的商品");
        });
        routes.put("commodity_purchase_3/get_warehouseinfobyid.do", r -> goodsView(must("goods", "goodsId", r.get("Goods_id"), "商品")));
        routes.put("commodity_purchase_3/get_warehouseinfobyid_wechatmini.do", r -> goodsView(must("goods", "goodsId", r.get("Goods_id"), "商品")));
        routes.put("commodity_purchase_3/undercarriage.do", r -> {
            JsonObject g = must("goods", "goodsId", r.get("Goods_id"), "商品");
            g.addProperty("undercarriage", "1");
            g.addProperty("wechatFlag", "0");
            r.msg = "下架成功";
            return null;
        });
        routes.put("commodity_purchase_3/update.do", r -> {
            JsonObject g = must("goods", "goodsId", r.get("goodsId"), "商品");
            String code = r.need("barCode", "请输入条形码");
            for (JsonObject other : t("goods")) {
                if (other != g && code.equals(str(other, "barCode"))) throw new Fail(1, "条形码已被其他商品使用");
            }
            String name = r.need("commodityname", "请输入商品名称");
            BigDecimal price = dec(r.get("retailPrice")), safety = dec(r.get("safetyQuantity"));
            setType(g, intOf(r.get("productclassid")), null);
            g.addProperty("commodityname", name);
            g.addProperty("barCode", code);
            if (!empty(r.get("retailPrice"))) g.addProperty("retailPrice", price);
            if (!empty(r.get("safetyQuantity"))) g.addProperty("safetyQuantity", safety);
            setIfGiven(r, g, "loadability", "texture", "unit", "position");
            if (!empty(r.get("commodityurl"))) g.addProperty("commodityurl", r.get("commodityurl"));
            r.msg = "修改成功";
            return null;
        });
        routes.put("commodity_purchase_3/upload_file.do", r -> {
            r.msg = "上传成功";
            return storeFile(r);
        });
        routes.put("commodity_purchase_3/changeWechatFlag.do", r -> {
            JsonObject s = r.body(), g = must("goods", "goodsId", str(s, "goodsId"), "商品");
            String flag = str(s, "wechatFlag");
            if ("0".equals(flag)) {
                g.addProperty("wechatFlag", "0");
                r.msg = "下架成功";
                return null;
            }
            if (!"1".equals(flag)) throw new Fail(1, "上架标记错误");
            Integer tpl = intOf(str(s, "postageTId"));
            if (tpl != null && tpl > 0 && find("templates", "id", tpl) == null) throw new Fail(1, "运费模板不存在");
            if (s.has("productclassid")) setType(g, intOf(str(s, "productclassid")), null);
            if (tpl != null && tpl > 0) g.addProperty("postageTId", tpl);
            else g.remove("postageTId");
            g.addProperty("weightPUnit", num(s, "weightPUnit"));
            JsonArray images = new JsonArray();
            int top = 0, bottom = 0;
            for (JsonElement e : arr(s, "commodityPurchaseImageList")) {
                JsonObject im = e.getAsJsonObject().deepCopy();
                im.addProperty("goodsId", lng(g, "goodsId"));
                im.addProperty("sequence", "1".equals(str(im, "type")) ? bottom++ : top++);
                images.add(im);
            }
            g.add("commodityPurchaseImageList", images);
            g.addProperty("wechatFlag", "1");
            r.msg = "上架成功";
            return null;
        });

        // customer_3 / customer_coupon
        routes.put("customer_3/get_customerbyid.do", r -> customerView(must("customers", "customerid", r.get("customerId"), "客户")));
        routes.put("customer_3/get_clientsbytypeandsid.do", r -> {
            String type = empty(r.get("userType")) ? "1" : r.get("userType").trim();
            boolean mini = "1".equals(r.get("from"));
            JsonArray out = new JsonArray();
            for (JsonObject c : t("customers")) {
                if (type.equals(str(c, "usertype")) && (!mini || "1".equals(str(c, "from")))) out.add(customerView(c));
            }
            return out;
        });
        routes.put("customer_3/add_customer.do", r -> {
            JsonObject c = find("customers", "customerid", intOf(r.get("customerid")));
            String type = r.need("usertype", "请选择客户类型");
            if (!"0".equals(type) && !"1".equals(type)) throw new Fail(1, "客户类型错误");
            String name = r.need("customername", "请输入名称");
            if (c == null) {
                c = new JsonObject();
                c.addProperty("customerid", nextId("customers", "customerid"));
                c.addProperty("from", "0");
                c.addProperty("account", BigDecimal.ZERO);
                t("customers").add(c);
            }
            c.addProperty("customername", name);
            c.addProperty("usertype", type);
            c.addProperty("customerdate", empty(r.get("customerdate")) ? now() : dateText(r.get("customerdate"), "日期"));
            setIfGiven(r, c, "customerphone", "customeraddress", "customerremarks", "businessScope");
            r.msg = "保存完成";
            return str(c, "customerid");
        });
        routes.put("customer_coupon/get_customer_coupon.do", r -> {
            String id = String.valueOf(intOf(r.get("customerId")));
            JsonArray out = new JsonArray();
            for (JsonObject c : t("coupons")) if (id.equals(str(c, "customerid"))) out.add(c.deepCopy());
            return out;
        });
        routes.put("customer_coupon/add_customer_coupon.do", r -> {
            JsonObject cust = must("customers", "customerid", r.get("customerid"), "客户");
            String type = r.need("type", "请选择优惠券类型");
            if (!"0".equals(type) && !"1".equals(type)) throw new Fail(1, "优惠券类型错误");
            String coupon = r.need("coupon", "优惠券内容不能为空");
            try {
                JsonParser.parseString(coupon).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(1, "优惠券内容格式错误");
            }
            Integer num = intOf(r.get("num"));
            if (num == null || num <= 0) throw new Fail(1, "请输入发放数量");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("coupons", "id"));
            c.addProperty("customerid", lng(cust, "customerid"));
            c.addProperty("type", type);
            c.addProperty("coupon", coupon);
            c.addProperty("num", num);
            t("coupons").add(c);
            r.msg = "保存完成";
            return str(c, "id");
        });

        // zone
        routes.put("zone/getZone.do", r -> {
            String code = empty(r.get("code")) ? "100000" : r.get("code").trim();
            JsonArray out = new JsonArray();
            for (JsonObject z : t("zones")) {
                if (code.equals(str(z, "parentCode"))) {
                    JsonObject v = new JsonObject();
                    copy(z, v, "adminCode", "name");
                    out.add(v);
                }
            }
            return out;
        });

        // index_setting_3: carousel (types 0 and 1), type grid (2), goods grid (3)
        routes.put("index_setting_3/get_index_by_type.do", r -> {
            String group = indexGroup(r.need("type", "缺少类型"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : t("indexsettings")) if (group.equals(indexGroup(str(o, "type")))) rows.add(o);
            rows.sort((a, b) -> Long.compare(lng(a, "sequence"), lng(b, "sequence")));
            JsonArray out = new JsonArray();
            for (JsonObject o : rows) {
                JsonObject v = o.deepCopy();
                boolean goods = "0".equals(str(o, "type")) || "3".equals(str(o, "type"));
                JsonObject ref = goods ? find("goods", "goodsId", str(o, "forId")) : find("types", "id", str(o, "forId"));
                v.addProperty("commodityurl", ref == null ? null : goods ? str(ref, "commodityurl") : str(typeView(ref), "commodityurl"));
                out.add(v);
            }
            return out;
        });
        routes.put("index_setting_3/update_index_setting.do", r -> {
            if (r.json == null || !r.json.isJsonArray()) throw new Fail(1, "请求数据格式错误");
            JsonArray list = r.json.getAsJsonArray();
            r.msg = "配置更新成功";
            if (list.size() == 0) return null; // nothing posted: no group to change
            String group = null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list) {
                JsonObject in = e.getAsJsonObject();
                String type = str(in, "type");
                String g = indexGroup(type);
                if (group != null && !group.equals(g)) throw new Fail(1, "配置类型不一致");
                group = g;
                Integer forId = intOf(str(in, "forId"));
                boolean goods = "0".equals(type) || "3".equals(type);
                if (forId == null || (goods ? find("goods", "goodsId", forId) : find("types", "id", forId)) == null) {
                    throw new Fail(1, goods ? "所选商品不存在" : "所选类型不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("forId", forId);
                o.addProperty("type", type);
                o.addProperty("sequence", rows.size());
                rows.add(o);
            }
            for (Iterator<JsonObject> it = t("indexsettings").iterator(); it.hasNext(); ) {
                if (group.equals(indexGroup(str(it.next(), "type")))) it.remove();
            }
            int id = nextId("indexsettings", "id");
            for (JsonObject o : rows) {
                o.addProperty("id", id++);
                t("indexsettings").add(o);
            }
            return null;
        });

        // posttemplate: postage templates
        routes.put("posttemplate/getAllPostTemplate.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : t("templates")) {
                JsonObject v = new JsonObject();
                copy(o, v, "id", "name", "type");
                out.add(v);
            }
            return out;
        });
        routes.put("posttemplate/getPostTemplateById.do", r -> templateView(must("templates", "id", r.get("id"), "运费模板")));
        routes.put("posttemplate/deletePostTemplate.do", r -> {
            JsonObject o = must("templates", "id", r.get("id"), "运费模板");
            t("templates").remove(o);
            for (JsonObject g : t("goods")) if (str(o, "id").equals(str(g, "postageTId"))) g.remove("postageTId");
            r.msg = "删除成功";
            return null;
        });
        routes.put("posttemplate/addPostTemplate.do", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId("templates", "id"));
            template(r.body(), o);
            t("templates").add(o);
            return str(o, "id");
        });
        routes.put("posttemplate/updatePostTemplate.do", r -> {
            JsonObject s = r.body();
            template(s, must("templates", "id", str(s, "id"), "运费模板"));
            return null;
        });

        // constant_configuration: the points ratio is the first row
        routes.put("constant_configuration/getConstantConfiguration.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : t("config")) out.add(o.deepCopy());
            return out;
        });
        routes.put("constant_configuration/updateConstantConfiguration.do", r -> {
            String v = r.need("value", "请输入积分比例");
            dec(v);
            if (t("config").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", 1);
                o.addProperty("name", "积分比例");
                t("config").add(o);
            }
            t("config").get(0).addProperty("value", v);
            r.msg = "保存完成";
            return null;
        });
    }

    // ------------------------------------------------------------------ sale work

    private void saleHeader(JsonObject s, JsonObject o) {
        String type = str(s, "orderType"), status = str(s, "orderStatus");
        if (!"0".equals(type) && !"1".equals(type)) throw new Fail(1, "订单类型错误");
        if (!Arrays.asList("0", "1", "2", "4").contains(status)) throw new Fail(1, "订单状态错误");
        if (arr(s, "orderItems").size() == 0) throw new Fail(1, "请添加商品");
        copy(s, o, "customerid", "paymentone", "paymenttwo", "orderType", "orderStatus", "remarks");
        for (String k : new String[]{"oneAmount", "twoAmount", "amount", "amountPayable"}) o.addProperty(k, num(s, k));
        o.addProperty("createdate", empty(str(s, "createdate")) ? now() : dateText(str(s, "createdate"), "日期"));
    }

    /** The posted lines; a line keeps its saleDetailsid when it was one of the order's lines. */
    private JsonArray saleLines(JsonObject s, JsonArray old) {
        int next = 1;
        for (JsonObject o : t("sales")) for (JsonElement e : arr(o, "orderItems")) next = (int) Math.max(next, lng(e.getAsJsonObject(), "saleDetailsid") + 1);
        List<String> oldIds = new ArrayList<>();
        for (JsonElement e : old) oldIds.add(str(e.getAsJsonObject(), "saleDetailsid"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : arr(s, "orderItems")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("amount");
            if (num(d, "quantity").signum() <= 0) throw new Fail(1, "商品数量必须大于0");
            if (!oldIds.contains(str(d, "saleDetailsid"))) d.addProperty("saleDetailsid", next++);
            lines.add(d);
        }
        return lines;
    }

    /** Sales take goods out of stock, refunds put them back; held orders (status 1) leave stock alone. */
    private void saleStock(JsonObject o, int sign) {
        if ("1".equals(str(o, "orderStatus"))) return;
        BigDecimal dir = BigDecimal.valueOf("0".equals(str(o, "orderType")) ? sign : -sign);
        for (JsonElement e : arr(o, "orderItems")) {
            JsonObject d = e.getAsJsonObject(), g = find("goods", "goodsId", str(d, "commodityid"));
            if (g != null) g.addProperty("stock", num(g, "stock").add(num(d, "quantity").multiply(dir)));
        }
    }

    private JsonObject checkPayable(JsonObject o) {
        String st = str(o, "orderStatus");
        if ("1".equals(str(o, "from")) || (!"2".equals(st) && !"4".equals(st))) {
            throw new Fail(1, "订单" + str(o, "ordercode") + "没有待付的款项");
        }
        return o;
    }

    /** Records a later payment (回款); the order is paid once nothing is left owing. */
    private void settle(JsonObject o, String method, String day, String money) {
        BigDecimal owing = num(o, "amountPayable").subtract(num(o, "oneAmount")).subtract(num(o, "twoAmount"))
                .subtract(num(o, "paymentAmount"));
        BigDecimal pay = empty(money) ? owing : dec(money);
        if (pay.signum() < 0) throw new Fail(1, "付款金额不能为负数");
        o.addProperty("paymentMode", method);
        o.addProperty("paymentDate", empty(day) ? now() : dateText(day, "付款日期"));
        o.addProperty("paymentAmount", num(o, "paymentAmount").add(pay));
        o.addProperty("returnDate", now());
        o.addProperty("orderStatus", pay.compareTo(owing) >= 0 ? "0" : "4");
    }

    private JsonObject mini(Req r, String... states) {
        JsonObject o = must("sales", "ordercode", r.get("ordercode"), "订单");
        if (!"1".equals(str(o, "from"))) throw new Fail(1, "不是小程序订单");
        if (!Arrays.asList(states).contains(str(o, "orderStatus"))) throw new Fail(1, "订单状态已改变，请刷新后再试");
        return o;
    }

    // ------------------------------------------------------------------ stock-in work

    private void mainHeader(JsonObject s, JsonObject o) {
        Integer sup = intOf(str(s, "supplierid"));
        JsonObject supplier = find("customers", "customerid", sup);
        if (supplier == null || !"0".equals(str(supplier, "usertype"))) throw new Fail(1, "请选择供应商");
        String ps = str(s, "paymentStatus");
        if (!"0".equals(ps) && !"1".equals(ps) && !"2".equals(ps)) throw new Fail(1, "请选择付款状态");
        if (arr(s, "purchaseItems").size() == 0) throw new Fail(1, "请添加入库商品");
        for (JsonElement e : arr(s, "purchaseItems")) {
            JsonObject d = e.getAsJsonObject();
            Integer ty = intOf(str(d, "productclassid"));
            if (num(d, "quantity").signum() <= 0) throw new Fail(1, "入库数量必须大于0");
            if (ty != null && ty >= 0 && find("types", "id", ty) == null) throw new Fail(1, "商品类型不存在");
        }
        boolean wasPaid = "1".equals(str(o, "paymentStatus"));
        o.addProperty("supplierid", sup);
        o.addProperty("amount", num(s, "amount"));
        o.addProperty("purchasedate", empty(str(s, "purchasedate")) ? now() : dateText(str(s, "purchasedate"), "入库日期"));
        o.addProperty("paymentStatus", ps);
        copy(s, o, "remarks", "paymentType");
        if ("0".equals(ps)) {
            for (String k : new String[]{"paymentMethod", "paymentmoney", "prepaydate"}) o.remove(k);
        } else {
            if (empty(str(s, "paymentMethod"))) throw new Fail(1, "请选择付款方式");
            o.addProperty("paymentMethod", str(s, "paymentMethod"));
            o.addProperty("paymentmoney", num(s, "1".equals(ps) ? "amount" : "paymentmoney"));
            if (!o.has("prepaydate")) o.addProperty("prepaydate", now());
        }
        if (!"1".equals(ps) || !wasPaid) {
            for (String k : new String[]{"returnMethod", "returnMoney", "paymentdate"}) o.remove(k);
        }
    }

    /** Brings each line into stock: a known barcode gets the quantity and the line's data, a new one makes a goods item. */
    private JsonArray stockIn(JsonObject s, JsonObject order) {
        JsonArray lines = new JsonArray();
        int lineId = 1;
        for (JsonObject o : t("mainpurchases")) for (JsonElement e : arr(o, "purchaseItems")) lineId = (int) Math.max(lineId, lng(e.getAsJsonObject(), "id") + 1);
        for (JsonElement e : arr(s, "purchaseItems")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String code = str(d, "barCode");
            JsonObject g = empty(code) ? null : find("goods", "barCode", code);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("goodsId", nextId("goods", "goodsId"));
                g.addProperty("stock", BigDecimal.ZERO);
                g.addProperty("wechatFlag", "0");
                t("goods").add(g);
            }
            for (String k : new String[]{"commodityname", "barCode", "loadability", "texture", "unit", "position", "remarks", "deliveryMark"}) {
                if (str(d, k) != null) g.addProperty(k, str(d, k));
            }
            for (String k : new String[]{"costPrice", "retailPrice", "safetyQuantity"}) g.addProperty(k, num(d, k));
            if (!empty(str(d, "commodityurl"))) g.addProperty("commodityurl", str(d, "commodityurl"));
            setType(g, intOf(str(d, "productclassid")), str(d, "type"));
            g.addProperty("supplierid", lng(order, "supplierid"));
            g.addProperty("undercarriage", "0");
            g.addProperty("stock", num(g, "stock").add(num(d, "quantity")));
            d.addProperty("goodsId", lng(g, "goodsId"));
            d.addProperty("id", lineId++);
            lines.add(d);
        }
        return lines;
    }

    /** Sets a goods item's type by id (-1 or none clears it); the type's name goes with it. */
    private void setType(JsonObject g, Integer typeId, String fallbackName) {
        JsonObject ty = typeId == null || typeId < 0 ? null : find("types", "id", typeId);
        if (typeId != null && typeId >= 0 && ty == null) throw new Fail(1, "商品类型不存在");
        if (ty != null) {
            g.addProperty("productclassid", typeId);
            g.addProperty("type", str(ty, "type"));
        } else {
            g.remove("productclassid");
            if (fallbackName != null) g.addProperty("type", fallbackName);
            else g.remove("type");
        }
    }

    // ------------------------------------------------------------------ other work

    private Object addExpense(Req r, String image) {
        String mode = r.need("expensesMode", "请选择费用类型");
        String day = dateText(r.need("expensesdate", "请选择日期"), "日期");
        BigDecimal amount = dec(r.need("expensesAmount", "请输入金额"));
        if (amount.signum() <= 0) throw new Fail(1, "金额必须大于0");
        JsonObject o = new JsonObject();
        o.addProperty("expensesid", nextId("expenses", "expensesid"));
        o.addProperty("expensesMode", mode);
        o.addProperty("expensesdate", day);
        o.addProperty("expensesAmount", amount);
        o.addProperty("paymentMethod", r.get("paymentMethod"));
        o.addProperty("remarks", r.get("remarks"));
        o.addProperty("userid", r.uid());
        if (image != null) o.addProperty("images", image);
        t("expenses").add(o);
        r.msg = "保存完成";
        return str(o, "expensesid");
    }

    private String uniqueTypeName(String name, JsonObject self) {
        for (JsonObject ty : t("types")) {
            if (ty != self && !"0".equals(str(ty, "status")) && name.equals(str(ty, "type"))) throw new Fail(1, "类型名称已存在");
        }
        return name;
    }

    private static String indexGroup(String type) {
        if ("0".equals(type) || "1".equals(type)) return "carousel";
        if ("2".equals(type)) return "typeGrid";
        if ("3".equals(type)) return "goodsGrid";
        throw new Fail(1, "配置类型错误: " + type);
    }

    private void template(JsonObject s, JsonObject o) {
        String name = str(s, "name"), type = str(s, "type");
        if (empty(name)) throw new Fail(1, "请输入模板名称");
        if (!Arrays.asList("0", "1", "2").contains(type)) throw new Fail(1, "请选择计费方式");
        JsonArray rows = arr(s, "postageTemplateDetailList");
        if (rows.size() == 0) throw new Fail(1, "请设置运费");
        int id = (int) lng(o, "id");
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject in = rows.get(i).getAsJsonObject(), d = new JsonObject();
            d.addProperty("postageTId", id);
            d.addProperty("sequence", i);
            for (String k : new String[]{"thresholdStart", "freightStart", "thresholdStep", "freightStep"}) d.addProperty(k, num(in, k));
            JsonArray zones = new JsonArray();
            for (JsonElement z : arr(in, "zoneList")) {
                String code = str(z.getAsJsonObject(), "adminCode");
                if (find("zones", "adminCode", code) == null) throw new Fail(1, "地区不存在: " + code);
                JsonObject zo = new JsonObject();
                zo.addProperty("adminCode", code);
                zones.add(zo);
            }
            if (i == 0 && zones.size() == 0) {
                JsonObject zo = new JsonObject();
                zo.addProperty("adminCode", "100000");
                zones.add(zo);
            }
            d.add("zoneList", zones);
            list.add(d);
        }
        o.addProperty("name", name.trim());
        o.addProperty("type", type);
        o.add("postageTemplateDetailList", list);
    }
}
