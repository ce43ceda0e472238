/*
 * Stand-in for the app's PHP backend, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers each endpoint at POST /<KEY> with the JSON the app parses, under
 * "response", plus GET /webservicebackup/basicdetails.php, Google's geocoder path /maps/api/geocode/json and
 * placeholder images at /img/<name>.png. Its data is the seed file backend/seed.json and what clients
 * send (users, OTPs, addresses, orders, bookings, requests), kept in memory; every answer is computed.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** Answers one request: gets its parameters, returns the fields of its "response" object. */
    interface Handler {
        JSONObject handle(Map<String, String> p) throws JSONException;
    }

    /** Thrown by a handler: the answer is the endpoint's failure status with this message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private static class Route {
        final String token;
        final Handler handler;

        Route(String token, Handler handler) {
            this.token = token;
            this.handler = handler;
        }
    }

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    public final JSONObject seed;
    final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int lastId = 1000;

    private BackendServer(int port) throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) throw new IOException("backend/seed.json is not on the class path");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        ServicesApi.register(this);
        AccountApi.seedUsers(this);
        OrderApi.seedOrders(this);
        ServicesApi.seedForms(this);
    }

    /** Starts the server on 127.0.0.1:port (0: any free port); port() tells which. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed file backend/seed.json", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    /** Serves POST /key; token is the success status ("1" or "true"), its failure is "0" or "false". */
    void post(String key, String token, Handler h) {
        routes.put("POST /" + key, new Route(token, h));
    }

    /** Serves GET path with the query as parameters; a null token sends the handler's object as the whole body. */
    void get(String path, String token, Handler h) {
        routes.put("GET " + path, new Route(token, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("No endpoint " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String form = method.equals("GET") ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = parseForm(form);
            JSONObject body;
            synchronized (this) {
                body = answer(route, params);
            }
            send(ex, 200, JSON_TYPE, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(Route route, Map<String, String> params) throws JSONException {
        JSONObject r = new JSONObject();
        try {
            JSONObject fields = route.handler.handle(params);
            if (route.token == null) return fields;
            r.put("status", route.token);
            r.put("message", fields.optString("message", "Success"));
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String k = it.next();
                r.put(k, fields.get(k));
            }
        } catch (Fail f) {
            r = new JSONObject();
            r.put("status", "true".equals(route.token) ? "false" : "0");
            r.put("message", f.getMessage());
        }
        return new JSONObject().put("response", r);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> p = new HashMap<>();
        if (form == null || form.isEmpty()) return p;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- placeholder images ----

    /** The absolute URL of the placeholder image with this name. */
    String img(String name) {
        return "http://127.0.0.1:" + port() + "/img/" + name + ".png";
    }

    /** A 48x48 PNG of one colour taken from the name, so different images look different. */
    static byte[] png(String name) throws IOException {
        int rgb = (name.hashCode() & 0x7F7F7F) + 0x404040;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            rows.write(0);
            for (int x = 0; x < 48; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8 & 0xFF);
                rows.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(rows.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(48).putInt(48).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- shared helpers for the handlers ----

    /** A new id, unique over everything the server stores. */
    String nextId() {
        return String.valueOf(++lastId);
    }

    /** A table of stored records (users, addresses, orders, requests...). */
    List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A list of the seed file. */
    List<JSONObject> seedList(String name) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = seed.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** The first record of the list whose field equals value, or null. */
    static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject o : list) if (o.optString(field).equals(value)) return o;
        return null;
    }

    JSONObject findSeed(String list, String field, String value) throws JSONException {
        return find(seedList(list), field, value);
    }

    /** A request parameter, trimmed, "" when absent. */
    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** A required request parameter: an empty one fails with "Please enter <what>". */
    static String need(Map<String, String> p, String key, String what) {
        String v = arg(p, key);
        if (v.isEmpty()) throw new Fail("Please enter " + what);
        return v;
    }

    /** The user named by the request's user_id; fails when there is none. */
    JSONObject user(Map<String, String> p) {
        JSONObject u = find(table("users"), "user_id", arg(p, "user_id"));
        if (u == null) throw new Fail("Please login first");
        return u;
    }

    /** A JSON object of the key/value pairs; scalars become strings, null becomes "". */
    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.put((String) kv[i], v instanceof JSONObject || v instanceof JSONArray ? v
                    : v instanceof Double ? money((Double) v) : v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    /**
     * A copy of a seed or stored record as the client gets it: every scalar a string, every
     * "img:name" an absolute image URL, nested objects and arrays copied the same way.
     */
    Object out(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject src = (JSONObject) v, o = new JSONObject();
            for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, out(src.get(k)));
            }
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray src = (JSONArray) v, a = new JSONArray();
            for (int i = 0; i < src.length(); i++) a.put(out(src.get(i)));
            return a;
        }
        String s = v == JSONObject.NULL ? "" : String.valueOf(v);
        return s.startsWith("img:") ? img(s.substring(4)) : s;
    }

    JSONObject outObj(JSONObject o) throws JSONException {
        return (JSONObject) out(o);
    }

    JSONArray outAll(List<JSONObject> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(out(o));
        return a;
    }

    /** Seed images as the slider lists want them: [{id, image}]. */
    JSONArray slider(JSONObject record) throws JSONException {
        JSONArray src = record.optJSONArray("images"), a = new JSONArray();
        for (int i = 0; src != null && i < src.length(); i++) {
            a.put(obj("id", record.optString("id") + "-" + (i + 1), "image", out(src.getString(i))));
        }
        return a;
    }

    /** Copies the banners and fixed images of a seed section (see seed.json "sections") into r. */
    JSONObject section(String name, JSONObject r) throws JSONException {
        JSONObject sec = seed.getJSONObject("sections").getJSONObject(name);
        for (Iterator<String> it = sec.keys(); it.hasNext(); ) {
            String k = it.next();
            r.put(k, out(sec.get(k)));
        }
        return r;
    }

    /** Money as the client parses it: whole amounts without decimals, others with two. */
    static String money(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.format(java.util.Locale.ROOT, "%.2f", r);
    }

    /** A number sent as text; "" or text that is no number counts as 0. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The distance text ("2.35") from the request's latitude/longitude to a point, "" without a location. */
    static String distance(Map<String, String> p, String lat, String lng) {
        String la = arg(p, "latitude"), lo = arg(p, "longitude");
        if (la.isEmpty() || lo.isEmpty() || lat.isEmpty() || lng.isEmpty()) return "";
        return String.format(java.util.Locale.ROOT, "%.2f", km(num(la), num(lo), num(lat), num(lng)));
    }

    /** Whether now lies in [open, close] ("HH:mm:ss"); an empty window (open == close) is never open. */
    static boolean openNow(String open, String close) {
        if (open.isEmpty() || open.equals(close)) return false;
        LocalTime now = LocalTime.now().withNano(0);
        return !now.isBefore(LocalTime.parse(open)) && !now.isAfter(LocalTime.parse(close));
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
