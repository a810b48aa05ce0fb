/*
 * Stand-in for the app's backend (http://backend.example/, http://wallpapers.example/, http://app.example/), which
 * cannot be had here. A small HTTP server that the JVM's http proxy setting points the app's requests at; it answers
 * from its own data (data.json) and keeps what the app sends (users, uploads, reports, reviews, views) in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer implements HttpHandler {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer server;
    private final List<JSONObject> users;
    private final List<JSONObject> categories;
    private final List<JSONObject> colors;
    private final List<JSONObject> wallpapers;
    private final List<JSONObject> reviews;
    private final List<JSONObject> posts;
    private final JSONObject pages;
    private final JSONObject settings;
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port) throws IOException, JSONException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        byte[] raw = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/backend/data.json"));
        JSONObject data = new JSONObject(new String(raw, StandardCharsets.UTF_8));
        users = list(data.getJSONArray("users"));
        categories = list(data.getJSONArray("categories"));
        colors = list(data.getJSONArray("colors"));
        wallpapers = list(data.getJSONArray("wallpapers"));
        reviews = list(data.getJSONArray("reviews"));
        posts = list(data.getJSONArray("posts"));
        pages = data.getJSONObject("pages");
        settings = data.getJSONObject("settings");
        for (JSONObject w : wallpapers) {
            if (!w.has("image")) {
                w.put("image", new JSONArray().put("wall_" + w.getInt("id") + ".jpg").toString());
                w.put("width", 1080).put("height", 1920).put("size", 250000 + 977 * w.getInt("id")).put("type", "jpg");
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    /** Starts the server (port 0 = any free port) and points the JVM's http proxy at it. */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer backend;
        try {
            backend = new BackendServer(port);
        } catch (JSONException e) {
            throw new IOException("Bad backend data", e);
        }
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + backend.port());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }

    // Read-only views for tests.

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized JSONObject wallpaper(int id) {
        return find(wallpapers, "id", id);
    }

    public synchronized JSONObject user(String email) {
        for (JSONObject u : users) {
            if (u.optString("email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";\\s]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String[] s = ex.getRequestURI().getPath().replaceFirst("^/+", "").split("/");
            boolean post = "POST".equals(ex.getRequestMethod());
            String first = s[0];
            String second = s.length > 1 ? s[1] : "";
            if (first.equals("uploads") && s.length == 2) {
                image(ex, s[1]);
            } else if ((first.equals("terms") || first.equals("privacypolicy")) && s.length == 1) {
                page(ex, first);
            } else if (first.equals("post") && s.length == 2) {
                JSONObject item = find(posts, "id", num(s[1]));
                if (item == null) {
                    send(ex, 404, HTML, "<html><body>Not found</body></html>");
                } else {
                    send(ex, 200, HTML, "<html><body><h1>" + item.getString("title") + "</h1><p>"
                            + item.getString("date") + "</p>" + item.optString("body") + "</body></html>");
                }
            } else if (first.equals("setuser")) {
                reply(ex, setUser(p));
            } else if (!first.equals("api")) {
                reply(ex, 404, fail("Not found"));
            } else if (second.equals("categories")) {
                reply(ex, categories(p));
            } else if (second.equals("wallpapers") && s.length == 4) {
                reply(ex, slice(filterWallpapers(p), num(s[2]), num(s[3])));
            } else if (second.equals("wallpaper") && s.length == 2 && post) {
                reply(ex, upload(p, files));
            } else if (second.equals("wallpaper") && s.length == 3) {
                JSONObject w = find(wallpapers, "id", num(s[2]));
                if (w == null) {
                    reply(ex, 404, fail("Not found"));
                } else if (post) {
                    w.put("viewed", w.getInt("viewed") + 1);
                    reply(ex, ok());
                } else {
                    reply(ex, withAuthor(w));
                }
            } else if (second.equals("login")) {
                reply(ex, login(p));
            } else if (second.equals("register")) {
                reply(ex, register(p));
            } else if (second.equals("user") && s.length == 3) {
                JSONObject u = s[2].equals("email") ? authUser(p) : find(users, "id", num(s[2]));
                reply(ex, u == null ? fail(s[2].equals("email") ? "Not logged in" : "Not found")
                        : ok().put("user", userJson(u)));
            } else if (second.equals("report") && post) {
                reply(ex, report(p));
            } else if (second.equals("reviews")) {
                JSONArray out = new JSONArray();
                for (JSONObject r : reviews) {
                    if (r.getInt("wallpaperid") == num(p.get("wallpaperid"))) {
                        out.put(reviewJson(r));
                    }
                }
                reply(ex, out);
            } else if (second.equals("review")) {
                reply(ex, post ? addReview(p) : ownReview(p));
            } else if (second.equals("colors")) {
                reply(ex, new JSONArray(colors));
            } else if (second.equals("settings")) {
                reply(ex, settings);
            } else if (second.equals("page") && s.length == 3) {
                page(ex, s[2]);
            } else if (second.equals("posts") && s.length == 4) {
                reply(ex, slice(filterPosts(p), num(s[2]), num(s[3])));
            } else {
                reply(ex, 404, fail("Not found"));
            }
        } catch (JSONException e) {
            send(ex, 500, JSON, "{\"success\":false,\"error\":\"" + e.getMessage().replace('"', '\'') + "\"}");
        }
    }

    // Endpoints

    private JSONArray categories(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        String search = p.containsKey("search") ? p.get("search").toLowerCase(Locale.ROOT) : "";
        for (JSONObject c : categories) {
            if (p.containsKey("parent") && c.getInt("parent") != num(p.get("parent"))) {
                continue;
            }
            if (c.getString("name").toLowerCase(Locale.ROOT).contains(search)) {
                out.put(c);
            }
        }
        return out;
    }

    private List<JSONObject> filterWallpapers(Map<String, String> p) throws JSONException {
        String search = p.containsKey("search") ? p.get("search").toLowerCase(Locale.ROOT) : "";
        int category = num(p.get("category"));
        int color = num(p.get("color"));
        int author = num(p.get("author_id"));
        JSONArray ids = p.containsKey("id") ? new JSONArray(p.get("id")) : null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : wallpapers) {
            JSONObject c = find(categories, "id", w.getInt("category"));
            if (!w.getString("name").toLowerCase(Locale.ROOT).contains(search)
                    || category >= 0 && w.getInt("category") != category && (c == null || c.getInt("parent") != category)
                    || color >= 0 && w.getInt("color") != color
                    || author >= 0 && w.getInt("author_id") != author
                    || ids != null && !hasId(ids, w.getInt("id"))) {
                continue;
            }
            out.add(withAuthor(w));
        }
        String sort = p.get("sort");
        final String key = "used".equals(sort) ? "shared"
                : "viewed".equals(sort) || "avgrating".equals(sort) ? sort : "id";
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byKey = Double.compare(b.optDouble(key), a.optDouble(key));
                return byKey != 0 ? byKey : b.optInt("id") - a.optInt("id");
            }
        });
        return out;
    }

    private List<JSONObject> filterPosts(Map<String, String> p) throws JSONException {
        String search = p.containsKey("search") ? p.get("search").toLowerCase(Locale.ROOT) : "";
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : posts) {
            if (item.getString("title").toLowerCase(Locale.ROOT).contains(search)
                    && (!"1".equals(p.get("video")) || item.getInt("video") == 1)) {
                out.add(new JSONObject(item, new String[] {"id", "title", "date", "type", "video", "images"}));
            }
        }
        return out;
    }

    private JSONObject upload(Map<String, String> p, Map<String, byte[]> files) throws JSONException, IOException {
        JSONObject u = authUser(p);
        if (u == null) {
            return fail("Not logged in");
        }
        byte[] image = files.get("image");
        if (image == null || image.length == 0) {
            return fail("No image");
        }
        if (empty(p.get("title"))) {
            return fail("The title is empty");
        }
        int id = 1;
        for (JSONObject w : wallpapers) {
            id = Math.max(id, w.getInt("id") + 1);
        }
        String fileName = p.getOrDefault("image.filename", "image.jpg");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "jpg";
        String name = "upload_" + id + "." + ext;
        uploads.put(name, image);
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(image));
        JSONObject w = new JSONObject()
                .put("id", id).put("name", p.get("title")).put("text", p.getOrDefault("description", ""))
                .put("submission_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("category", num(p.get("category"))).put("color", 0).put("author_id", u.getInt("id"))
                .put("viewed", 0).put("shared", 0).put("favorited", 0).put("featured", 0)
                .put("avgrating", 0).put("totalratings", 0).put("premium", 0)
                .put("width", decoded == null ? 0 : decoded.getWidth())
                .put("height", decoded == null ? 0 : decoded.getHeight())
                .put("size", image.length).put("type", ext)
                .put("image", new JSONArray().put(name).toString());
        wallpapers.add(w);
        return ok().put("id", id);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = user(p.get("email"));
        if (u == null) {
            return fail("Unknown email");
        }
        if (!u.getString("password").equals(p.get("password"))) {
            return fail("Wrong password");
        }
        return session(u);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        if (empty(p.get("username")) || empty(p.get("password")) || empty(p.get("email"))) {
            return fail("Please fill in all fields");
        }
        if (user(p.get("email")) != null) {
            return fail("Email already registered");
        }
        int id = 1;
        for (JSONObject u : users) {
            id = Math.max(id, u.getInt("id") + 1);
        }
        JSONObject u = new JSONObject().put("id", id).put("username", p.get("username"))
                .put("email", p.get("email")).put("password", p.get("password"));
        users.add(u);
        return session(u);
    }

    private JSONObject session(JSONObject u) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        u.put("token", token.toString());
        return ok().put("token", token.toString()).put("user", userJson(u));
    }

    private JSONObject setUser(Map<String, String> p) throws JSONException {
        JSONObject u = authUser(p);
        if (u == null) {
            return fail("Not logged in");
        }
        String password = p.get("newpassword");
        if (!empty(password) && !password.equals(p.get("confirmpassword"))) {
            return fail("The passwords do not match");
        }
        if (!empty(p.get("username"))) {
            u.put("username", p.get("username"));
        }
        if (!empty(password)) {
            u.put("password", password);
        }
        return ok();
    }

    private JSONObject report(Map<String, String> p) throws JSONException {
        JSONObject u = authUser(p);
        if (u == null) {
            return fail("Not logged in");
        }
        if (empty(p.get("message"))) {
            return fail("The message is empty");
        }
        reports.add(new JSONObject().put("user_id", u.getInt("id"))
                .put("itemid", num(p.get("itemid"))).put("message", p.get("message")));
        return ok();
    }

    private JSONObject ownReview(Map<String, String> p) throws JSONException {
        JSONObject u = authUser(p);
        if (u == null) {
            return fail("Not logged in");
        }
        JSONObject r = findReview(num(p.get("wallpaperid")), u.getInt("id"));
        if (r == null) {
            return ok().put("hasreview", false);
        }
        JSONObject out = reviewJson(r);
        return ok().put("hasreview", true).put("username", out.get("username")).put("text", out.get("text"));
    }

    private JSONObject addReview(Map<String, String> p) throws JSONException {
        JSONObject u = authUser(p);
        if (u == null) {
            return fail("Not logged in");
        }
        if (empty(p.get("text"))) {
            return fail("The review is empty");
        }
        int wallpaperId = num(p.get("placeid"));
        if (find(wallpapers, "id", wallpaperId) == null) {
            return fail("Not found");
        }
        JSONObject r = findReview(wallpaperId, u.getInt("id"));
        if (r == null) {
            r = new JSONObject().put("wallpaperid", wallpaperId).put("user_id", u.getInt("id"));
            reviews.add(r);
        }
        r.put("text", p.get("text"));
        return ok();
    }

    private void page(HttpExchange ex, String name) throws IOException {
        String html = pages.optString(name, null);
        send(ex, html == null ? 404 : 200, HTML, html == null ? "<html><body>Not found</body></html>" : html);
    }

    /** Uploaded bytes, or a generated solid-colour image whose colour comes from the file name. */
    private void image(HttpExchange ex, String file) throws IOException {
        String name = file.replaceFirst("^(thumb_|prev_)", "");
        String format = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpeg";
        byte[] bytes = uploads.get(name);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color((name.hashCode() * 0x9E3779B1) >>> 8));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            bytes = out.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", "image/" + format);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // Helpers

    private JSONObject authUser(Map<String, String> p) throws JSONException {
        JSONObject u = user(p.get("email"));
        if (u == null || !u.getString("password").equals(p.get("password"))
                || !u.optString("token", "").equals(p.get("usertoken"))) {
            return null;
        }
        return u;
    }

    private JSONObject findReview(int wallpaperId, int userId) throws JSONException {
        for (JSONObject r : reviews) {
            if (r.getInt("wallpaperid") == wallpaperId && r.getInt("user_id") == userId) {
                return r;
            }
        }
        return null;
    }

    private JSONObject reviewJson(JSONObject r) throws JSONException {
        JSONObject u = find(users, "id", r.getInt("user_id"));
        return new JSONObject().put("username", u == null ? "" : u.getString("username")).put("text", r.getString("text"));
    }

    private JSONObject withAuthor(JSONObject w) throws JSONException {
        JSONObject u = find(users, "id", w.getInt("author_id"));
        return w.put("author", u == null ? "" : u.getString("username"));
    }

    private static JSONObject userJson(JSONObject u) throws JSONException {
        return new JSONObject(u, new String[] {"id", "username", "email"});
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String error) throws JSONException {
        return new JSONObject().put("success", false).put("error", error);
    }

    private static JSONObject find(List<JSONObject> items, String key, int value) {
        for (JSONObject item : items) {
            if (item.optInt(key, Integer.MIN_VALUE) == value) {
                return item;
            }
        }
        return null;
    }

    private static boolean hasId(JSONArray ids, int id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i, Integer.MIN_VALUE) == id) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray slice(List<JSONObject> items, int offset, int count) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(offset, 0); i < items.size() && i < offset + count; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The number in s, or -1 when s is absent or not a number. */
    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void reply(HttpExchange ex, Object json) throws IOException {
        reply(ex, 200, json);
    }

    private static void reply(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, JSON, json.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /** Fields go into fields; file parts into files, their file name into fields as "name.filename". */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
            Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), data);
                    fields.put(name.group(1) + ".filename", fileName.group(1));
                } else {
                    fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
