// Stands in for the tenant API (https://203.0.113.10/tenant-management-app/api/) that the app calls,
// for tests and the "start the app" host: the real server cannot be had. Not the real server.
package tenantapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * In-process HTTP server answering the tenant API from a fresh copy of /tenantapi/seed.json.
 * Answers are JSON objects with "is_success" "1" plus data, or "0" with "message"; an unknown or
 * stale token gets HTTP 500. Pictures in the seed are colours "#RRGGBB" and are answered as URLs
 * of solid-colour PNGs that this server serves under picture/.
 */
public final class TenantApiServer {
    private static final String PREFIX = "/tenant-management-app/api/";
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "banner", "news", "promotion", "location", "tower", "unit", "unit/view", "book-request", "login",
            "member/change-password", "notification", "cafetaria/menu", "cafetaria", "laundry", "housekeeping",
            "service-request", "unit/my-unit", "maintenance-service", "maintenance-service-invoice",
            "maintenance-service-invoice/warning-letter", "maintenance-service/history", "parking",
            "parking-invoice", "bast", "listing"));
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject db;
    private final Map<String, JSONArray> stored = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private int seq = 100;

    /** An answer other than success: HTTP status plus {"is_success":"0","message":...}. */
    private static final class Halt extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        Halt(int status, String message) { super(message); this.status = status; }
    }

    private TenantApiServer(HttpServer http, ExecutorService pool, JSONObject db) {
        this.http = http;
        this.pool = pool;
        this.db = db;
    }

    /** Binds 127.0.0.1 on a free port, loads a fresh copy of the seed and starts serving. */
    public static TenantApiServer start() throws IOException {
        JSONObject seed;
        try (InputStream in = TenantApiServer.class.getResourceAsStream("/tenantapi/seed.json")) {
            if (in == null) throw new IOException("/tenantapi/seed.json is not on the class path");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad seed.json: " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "tenant-api");
            t.setDaemon(true);
            return t;
        });
        TenantApiServer server = new TenantApiServer(http, pool, seed);
        http.createContext(PREFIX, server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What was posted and stored for a kind ("orders", "book-requests", "listings", ...); a copy. */
    public synchronized JSONArray stored(String kind) {
        try {
            return new JSONArray(stored.getOrDefault(kind, new JSONArray()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(PREFIX.length());
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("picture/") && path.endsWith(".png")) {
                servePicture(ex, path.substring(8, path.length() - 4));
                return;
            }
            int status = 200;
            JSONObject answer;
            try {
                synchronized (this) {
                    answer = route(method, path, query(ex.getRequestURI().getRawQuery()), body);
                }
            } catch (Halt h) {
                status = h.status;
                answer = fail(h.getMessage());
            }
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private JSONObject route(String method, String path, Map<String, String> q, byte[] raw) throws Exception {
        JSONObject b = new JSONObject();
        if (method.equals("POST") && raw.length > 0) {
            try {
                b = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new Halt(400, "Body is not a JSON object");
            }
        }
        switch (method + " " + path) {
            case "GET banner": return list(db.getJSONArray("banners"));
            case "GET news": return list(db.getJSONArray("news"));
            case "GET promotion": return list(db.getJSONArray("promotions"));
            case "GET location": return list(db.getJSONArray("locations"));
            case "GET tower": return list(db.getJSONArray("towers"));
            case "GET unit": return units(q);
            case "GET unit/view": return unitView(q.get("unit_id"));
            case "POST book-request": return bookRequest(b);
            case "POST login": return login(b);
            case "POST member/change-password": return changePassword(tenant(b.opt("token")), b);
            case "GET notification": return list(tenant(q.get("token")).getJSONArray("notifications"));
            case "GET cafetaria/menu": tenant(q.get("token")); return list(db.getJSONArray("menu"));
            case "POST cafetaria": return cafetaria(tenant(b.opt("token")), b);
            case "GET laundry": return list(tenant(q.get("token")).getJSONArray("laundry"));
            case "POST laundry": return order(tenant(b.opt("token")), b, "laundry", "LDR", "weight");
            case "GET housekeeping": return list(tenant(q.get("token")).getJSONArray("housekeeping"));
            case "POST housekeeping": return order(tenant(b.opt("token")), b, "housekeeping", "HK", "type");
            case "GET service-request": return list(tenant(q.get("token")).getJSONArray("service_requests"));
            case "POST service-request": return serviceRequest(tenant(b.opt("token")), b);
            case "GET unit/my-unit": return myUnit(tenant(q.get("token")));
            case "GET maintenance-service":
                return ok().put("nominal", unpaid(tenant(q.get("token")).getJSONArray("invoices"), "grandtotal"));
            case "GET maintenance-service-invoice": return list(tenant(q.get("token")).getJSONArray("invoices"));
            case "GET maintenance-service-invoice/warning-letter":
                return list(tenant(q.get("token")).getJSONArray("warning_letters"));
            case "GET maintenance-service/history": return list(tenant(q.get("token")).getJSONArray("payment_history"));
            case "POST maintenance-service": return pay(tenant(b.opt("token")), b, "invoices", "payments-maintenance");
            case "GET parking": {
                JSONObject t = tenant(q.get("token"));
                return ok().put("nominal", unpaid(t.getJSONArray("parking_invoices"), "payment_total"))
                        .put("cards", t.getJSONArray("parking_cards"));
            }
            case "GET parking-invoice": return list(tenant(q.get("token")).getJSONArray("parking_invoices"));
            case "POST parking": return pay(tenant(b.opt("token")), b, "parking_invoices", "payments-parking");
            case "GET bast": {
                JSONObject bast = tenant(q.get("token")).optJSONObject("bast");
                if (bast == null) throw new Halt(404, "Tidak ada data");
                return ok().put("results", new JSONArray().put(bast));
            }
            case "POST listing": return listing(tenant(b.opt("token")), b);
            default:
                throw PATHS.contains(path) ? new Halt(405, "Method not allowed") : new Halt(404, "Not found");
        }
    }

    // ---- endpoints ----

    private JSONObject login(JSONObject b) throws Exception {
        require(b, "username", "password");
        for (JSONObject t : each(db.getJSONArray("tenants"))) {
            if (t.getString("username").equals(str(b, "username")) && t.getString("password").equals(str(b, "password"))) {
                byte[] bytes = new byte[16];
                RANDOM.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte x : bytes) token.append(String.format("%02x", x));
                t.put("token", token.toString());
                JSONObject r = ok().put("message", "Login berhasil").put("token", token.toString());
                for (String k : new String[] {"id", "name", "phone", "email", "id_card_number", "location_id"}) {
                    r.put(k, t.getString(k));
                }
                return r.put("id_card_picture", pic(t.getString("id_card_picture")))
                        .put("selfie_picture", pic(t.getString("selfie_picture")));
            }
        }
        return fail("Username atau password salah");
    }

    private JSONObject changePassword(JSONObject t, JSONObject b) throws Exception {
        require(b, "old_password", "new_password");
        if (!t.getString("password").equals(str(b, "old_password"))) return fail("Password lama salah");
        t.put("password", str(b, "new_password"));
        return ok().put("message", "Password berhasil diubah");
    }

    private JSONObject units(Map<String, String> q) throws Exception {
        String location = q.getOrDefault("location_id", ""), stay = q.getOrDefault("stay_duration", "");
        String bed = q.getOrDefault("bed_type", ""), furnish = q.getOrDefault("furnish_status", "");
        JSONArray results = new JSONArray();
        for (JSONObject u : each(db.getJSONArray("units"))) {
            JSONObject tower = byId(db.getJSONArray("towers"), u.getString("tower_id"));
            if (!location.isEmpty() && !location.equals(tower.getString("location_id"))) continue;
            if (!stay.isEmpty() && !has(u.getJSONArray("stay_durations"), stay)) continue;
            if (!bed.isEmpty() && !bed.equals("1") && !bed.equals(u.getString("bed_type"))) continue;
            if (!furnish.isEmpty() && !furnish.equals(u.getString("furnish_status"))) continue;
            JSONObject r = new JSONObject();
            for (String k : new String[] {"id", "name", "unit_floor", "unit_number", "price"}) r.put(k, u.getString(k));
            results.put(r.put("unit_tower", tower.getString("name")).put("picture", pic(u.getString("picture"))));
        }
        return ok().put("results", results);
    }

    private JSONObject unitView(String id) throws Exception {
        JSONObject u = id == null ? null : byId(db.getJSONArray("units"), id);
        if (u == null) return fail("Unit tidak ditemukan");
        JSONObject r = ok();
        for (String k : new String[] {"name", "unit_floor", "unit_number", "furnish_status", "price", "service_charge",
                "description"}) {
            r.put(k, u.getString(k));
        }
        JSONArray stays = u.getJSONArray("stay_durations"), extra = u.getJSONArray("additional_pictures");
        StringBuilder stay = new StringBuilder();
        for (int i = 0; i < stays.length(); i++) stay.append(i == 0 ? "" : ",").append(stays.getString(i));
        r.put("stay_duration", stay.toString())
                .put("tower", byId(db.getJSONArray("towers"), u.getString("tower_id")).getString("name"))
                .put("picture", pic(u.getString("picture")));
        for (int i = 1; i <= 10; i++) {
            JSONObject p = extra.optJSONObject(i - 1);
            r.put("additional_picture_" + i, p == null ? "-" : pic(p.getString("picture")));
            r.put("additional_picture_title_" + i, p == null ? "-" : p.getString("title"));
        }
        return r;
    }

    private JSONObject bookRequest(JSONObject b) throws Exception {
        require(b, "stay_duration", "unit_id", "check_in_date", "visit_date", "name", "phone", "email");
        if (!str(b, "stay_duration").matches("[1-4]")) return fail("stay_duration harus 1, 2, 3 atau 4");
        if (byId(db.getJSONArray("units"), str(b, "unit_id")) == null) return fail("Unit tidak ditemukan");
        if (!isDate(str(b, "check_in_date"))) return fail("check_in_date harus berformat yyyy-MM-dd");
        if (!isDate(str(b, "visit_date"))) return fail("visit_date harus berformat yyyy-MM-dd");
        JSONObject r = copy(b, "stay_duration", "unit_id", "check_in_date", "visit_date", "name", "phone", "email");
        store("book-requests", r.put("id", next()).put("created_at", now()));
        return ok().put("message", "Permintaan booking berhasil dikirim");
    }

    private JSONObject cafetaria(JSONObject t, JSONObject b) throws Exception {
        JSONArray orders = b.optJSONArray("orders");
        if (orders == null || orders.length() == 0) return fail("orders wajib diisi");
        JSONArray items = new JSONArray();
        long total = 0;
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.optJSONObject(i);
            if (o == null) return fail("orders harus berisi {id, qty}");
            require(o, "id", "qty");
            JSONObject menu = byId(db.getJSONArray("menu"), str(o, "id"));
            if (menu == null) return fail("Menu tidak ditemukan: " + str(o, "id"));
            if (!str(o, "qty").matches("[1-9][0-9]{0,3}")) return fail("qty tidak valid untuk menu " + str(o, "id"));
            long qty = Long.parseLong(str(o, "qty")), price = Long.parseLong(menu.getString("price"));
            total += qty * price;
            items.put(new JSONObject().put("id", menu.getString("id")).put("name", menu.getString("name"))
                    .put("price", menu.getString("price")).put("qty", String.valueOf(qty))
                    .put("subtotal", String.valueOf(qty * price)));
        }
        store("orders", new JSONObject().put("id", next()).put("tenant_id", t.getString("id")).put("items", items)
                .put("total", String.valueOf(total)).put("created_at", now()));
        return ok().put("message", "Pesanan berhasil dikirim");
    }

    /** POST laundry / housekeeping: the new order shows first in the tenant's list, status "Menunggu". */
    private JSONObject order(JSONObject t, JSONObject b, String list, String prefix, String field) throws Exception {
        require(b, "order_date", "order_time", field);
        if (!isDate(str(b, "order_date"))) return fail("order_date harus berformat yyyy-MM-dd");
        try {
            LocalTime.parse(str(b, "order_time"));
        } catch (RuntimeException e) {
            return fail("order_time harus berformat HH:mm");
        }
        if (field.equals("weight") && !str(b, "weight").matches("[0-9]+([.,][0-9]+)?")) return fail("weight harus berupa angka");
        if (field.equals("type") && !str(b, "type").matches("[12]")) return fail("type harus 1 atau 2");
        JSONObject o = new JSONObject().put("created_at", now())
                .put("order_number", prefix + "-" + LocalDate.now().format(DAY) + "-" + String.format("%04d", ++seq))
                .put("order_date", str(b, "order_date")).put("order_time", str(b, "order_time"))
                .put(field, str(b, field)).put("status", "Menunggu");
        prepend(t, list, o);
        store(list, new JSONObject(o.toString()).put("tenant_id", t.getString("id")));
        return ok().put("message", "Pesanan berhasil dikirim");
    }

    private JSONObject serviceRequest(JSONObject t, JSONObject b) throws Exception {
        require(b, "service_type", "picture");
        String picture = str(b, "picture"), type = "image/png";
        if (picture.startsWith("data:")) {
            int comma = picture.indexOf(',');
            if (comma < 0 || !picture.substring(0, comma).endsWith(";base64")) return fail("picture harus data:...;base64,...");
            type = picture.substring(5, comma - 7);
            picture = picture.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(picture);
        } catch (IllegalArgumentException e) {
            return fail("picture bukan base64 yang valid");
        }
        if (bytes.length == 0) return fail("picture kosong");
        String id = next(), key = "service-request-" + id;
        uploads.put(key, bytes);
        uploadTypes.put(key, type.isEmpty() ? "image/png" : type);
        JSONObject r = new JSONObject().put("id", id).put("created_at", now())
                .put("service_type", str(b, "service_type")).put("status", "1").put("picture", key);
        prepend(t, "service_requests", r);
        store("service-requests", new JSONObject(r.toString()).put("picture", pic(key))
                .put("picture_bytes", String.valueOf(bytes.length)).put("tenant_id", t.getString("id")));
        return ok().put("message", "Permintaan layanan berhasil dikirim");
    }

    private JSONObject myUnit(JSONObject t) throws Exception {
        JSONObject unit = t.getJSONObject("unit");
        JSONArray family = t.getJSONArray("member_families");
        return ok().put("unit_floor", unit.getString("unit_floor")).put("unit_number", unit.getString("unit_number"))
                .put("unit_tower", byId(db.getJSONArray("towers"), unit.getString("tower_id")).getString("name"))
                .put("name", t.getString("name")).put("phone", t.getString("phone"))
                .put("id_card_number", t.getString("id_card_number"))
                .put("total_member_family", String.valueOf(family.length())).put("member_families", family);
    }

    /** POST maintenance-service / parking: marks the given invoice, or all unpaid ones, as "3" (waiting). */
    private JSONObject pay(JSONObject t, JSONObject b, String invoices, String kind) throws Exception {
        require(b, "account_name", "account_number", "bank_name", "nominal", "remarks");
        if (!str(b, "nominal").matches("[0-9]+(\\.[0-9]+)?")) return fail("nominal harus berupa angka");
        String id = str(b, "invoice_id");
        JSONArray marked = new JSONArray();
        if (!id.isEmpty()) {
            JSONObject inv = byId(t.getJSONArray(invoices), id);
            if (inv == null) return fail("Invoice tidak ditemukan: " + id);
            if (inv.getString("status").equals("2")) return fail("Invoice sudah dibayar");
            if (inv.getString("status").equals("3")) return fail("Pembayaran invoice sedang menunggu konfirmasi");
            marked.put(inv.put("status", "3").getString("id"));
        } else {
            for (JSONObject inv : each(t.getJSONArray(invoices))) {
                if (inv.getString("status").equals("1")) marked.put(inv.put("status", "3").getString("id"));
            }
            if (marked.length() == 0) return fail("Tidak ada tagihan yang belum dibayar");
        }
        JSONObject p = copy(b, "account_name", "account_number", "bank_name", "nominal", "remarks", "invoice_id");
        store(kind, p.put("id", next()).put("tenant_id", t.getString("id")).put("invoice_ids", marked).put("created_at", now()));
        return ok().put("message", "Pembayaran berhasil dikirim, menunggu konfirmasi");
    }

    private JSONObject listing(JSONObject t, JSONObject b) throws Exception {
        require(b, "tower_id", "name", "unit_floor", "unit_number", "price");
        if (byId(db.getJSONArray("towers"), str(b, "tower_id")) == null) return fail("Tower tidak ditemukan");
        if (!str(b, "price").matches("[0-9]+(\\.[0-9]+)?")) return fail("price harus berupa angka");
        JSONObject l = copy(b, "tower_id", "name", "unit_floor", "unit_number", "price");
        store("listings", l.put("id", next()).put("tenant_id", t.getString("id")).put("created_at", now()));
        return ok().put("message", "Listing berhasil dikirim");
    }

    // ---- data helpers ----

    private JSONObject tenant(Object token) throws Exception {
        if (token instanceof String && !((String) token).isEmpty()) {
            for (JSONObject t : each(db.getJSONArray("tenants"))) {
                if (token.equals(t.optString("token"))) return t;
            }
        }
        throw new Halt(500, "Invalid token");
    }

    private static Iterable<JSONObject> each(JSONArray a) {
        return () -> new Iterator<JSONObject>() {
            int i;
            public boolean hasNext() { return i < a.length(); }
            public JSONObject next() { return a.optJSONObject(i++); }
        };
    }

    private static boolean has(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) if (value.equals(a.optString(i))) return true;
        return false;
    }

    private static JSONObject byId(JSONArray a, String id) {
        for (JSONObject o : each(a)) if (id.equals(o.optString("id"))) return o;
        return null;
    }

    /** A body value as a trimmed string; absent or null is "", an integral number has no ".0". */
    private static String str(JSONObject b, String key) {
        Object v = b.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return String.valueOf(v).trim();
    }

    private static void require(JSONObject b, String... keys) throws Halt {
        for (String k : keys) if (str(b, k).isEmpty()) throw new Halt(200, k + " wajib diisi");
    }

    private static JSONObject copy(JSONObject b, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys) if (!str(b, k).isEmpty()) r.put(k, str(b, k));
        return r;
    }

    private static boolean isDate(String s) {
        try {
            LocalDate.parse(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String unpaid(JSONArray invoices, String amount) throws JSONException {
        long sum = 0;
        for (JSONObject inv : each(invoices)) if (inv.getString("status").equals("1")) sum += Long.parseLong(inv.getString(amount));
        return String.valueOf(sum);
    }

    private static void prepend(JSONObject t, String key, JSONObject item) throws JSONException {
        JSONArray old = t.getJSONArray(key), fresh = new JSONArray().put(item);
        for (int i = 0; i < old.length(); i++) fresh.put(old.get(i));
        t.put(key, fresh);
    }

    private void store(String kind, JSONObject item) {
        stored.computeIfAbsent(kind, k -> new JSONArray()).put(item);
    }

    private String next() { return String.valueOf(++seq); }

    private static String now() { return LocalDateTime.now().format(STAMP); }

    private static JSONObject ok() throws JSONException { return new JSONObject().put("is_success", "1"); }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("is_success", "0").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers a list under "results", with picture values (and the content of image notifications) as URLs. */
    private JSONObject list(JSONArray items) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject item : each(items)) {
            JSONObject r = new JSONObject();
            for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                String k = it.next();
                boolean picture = k.equals("picture") || (k.equals("content") && item.optString("type").equals("2"));
                r.put(k, picture ? pic(item.getString(k)) : item.get(k));
            }
            results.put(r);
        }
        return ok().put("results", results);
    }

    // ---- pictures ----

    /** "#RRGGBB" or an upload key -> URL served by this server; "-" stays "-". */
    private String pic(String value) {
        if (value.isEmpty() || value.equals("-")) return "-";
        return baseUrl() + "picture/" + (value.startsWith("#") ? value.substring(1).toUpperCase() : value) + ".png";
    }

    private void servePicture(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        String type = "image/png";
        synchronized (this) {
            bytes = uploads.get(key);
            if (bytes != null) type = uploadTypes.get(key);
        }
        if (bytes == null && key.matches("[0-9A-Fa-f]{6}")) bytes = png(Integer.parseInt(key, 16), 64, 32);
        if (bytes == null) {
            send(ex, 404, "application/json; charset=utf-8", fail("Not found").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A solid-colour RGB PNG: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] png(int rgb, int width, int height) {
        byte[] raw = new byte[height * (1 + 3 * width)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
