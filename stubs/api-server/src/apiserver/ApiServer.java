// Stand-in for the app's server, which can't be had here: answers the calls of
// background.retrofit.ApiInterface from catalogue.json beside it
// (stubs/api-server/catalogue.json, images from stubs/api-server/images/).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs", "api-server");
    private static final Gson GSON = new Gson();

    private final JsonObject catalogue;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final List<String> reminders = Collections.synchronizedList(new ArrayList<>());
    private final List<String> recordings = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> history = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port) throws IOException {
        String text = new String(Files.readAllBytes(DIR.resolve("catalogue.json")), StandardCharsets.UTF_8);
        catalogue = GSON.fromJson(text, JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start api server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    public List<String> reminders() { return reminders; }

    public List<String> recordings() { return recordings; }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("api server listening on http://localhost:" + s.port() + "/");
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + host(ex);
            boolean get = "GET".equals(method);
            boolean post = "POST".equals(method);

            if (get && path.equals("/tablayout")) {
                json(ex, 200, absolute(catalogue, base));
            } else if (get && path.equals("/search/categories")) {
                json(ex, 200, absolute(allCategories(), base));
            } else if (get && path.startsWith("/search/categories/")) {
                JsonObject cat = category(path.substring("/search/categories/".length()));
                if (cat == null) notFound(ex);
                else json(ex, 200, absolute(cat.getAsJsonArray("content"), base));
            } else if (get && path.equals("/search")) {
                json(ex, 200, absolute(search(q.getOrDefault("query", "")), base));
            } else if (get && path.equals("/search/history")) {
                JsonArray arr = new JsonArray();
                synchronized (history) {
                    history.forEach(arr::add);
                }
                json(ex, 200, arr);
            } else if (get && path.equals("/access")) {
                access(ex, q);
            } else if (post && (path.startsWith("/reminders/") || path.startsWith("/recordings/"))) {
                boolean reminder = path.startsWith("/reminders/");
                String id = path.substring(path.indexOf('/', 1) + 1);
                if (!issuedTokens.contains(token(ex))) {
                    json(ex, 401, object("error", "unauthorized"));
                } else {
                    (reminder ? reminders : recordings).add(id);
                    json(ex, 200, object("programId", id));
                }
            } else if (post && path.equals("/token")) {
                String token = UUID.randomUUID().toString();
                issuedTokens.add(token);
                json(ex, 200, object("token", token));
            } else if (get && path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            json(ex, 500, object("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void access(HttpExchange ex, Map<String, String> q) throws IOException {
        String assetId = q.getOrDefault("assetId", "");
        JsonObject item = allItems().get(assetId);
        if (item == null) {
            notFound(ex);
            return;
        }
        boolean paid = item.has("paid") && item.get("paid").getAsBoolean();
        boolean trailer = Boolean.parseBoolean(q.get("trailer"));
        JsonObject answer = object("assetId", assetId);
        answer.addProperty("access", trailer || !paid);
        json(ex, 200, answer);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Path file = DIR.resolve("images").resolve(name);
        if (!Files.isRegularFile(file)) {
            notFound(ex);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, bytes);
    }

    // ---- catalogue look-ups ----

    /** Every layout's categories, once by id, in catalogue order. */
    private JsonArray allCategories() {
        JsonArray out = new JsonArray();
        Set<String> ids = new HashSet<>();
        for (JsonElement layout : catalogue.getAsJsonArray("appLayouts")) {
            JsonArray cats = layout.getAsJsonObject().getAsJsonArray("categories");
            if (cats == null) continue;
            for (JsonElement c : cats) {
                if (ids.add(c.getAsJsonObject().get("id").getAsString())) out.add(c);
            }
        }
        return out;
    }

    private JsonObject category(String id) {
        for (JsonElement c : allCategories()) {
            if (id.equals(c.getAsJsonObject().get("id").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }

    /** Every content item of every category, once by id, in catalogue order. */
    private Map<String, JsonObject> allItems() {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement c : allCategories()) {
            JsonArray content = c.getAsJsonObject().getAsJsonArray("content");
            if (content == null) continue;
            for (JsonElement i : content) {
                items.putIfAbsent(i.getAsJsonObject().get("id").getAsString(), i.getAsJsonObject());
            }
        }
        return items;
    }

    private JsonArray search(String text) {
        JsonObject entry = object("query", text);
        entry.addProperty("searchedAt", System.currentTimeMillis());
        history.add(entry);
        String needle = text.toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject item : allItems().values()) {
            JsonElement name = item.get("name");
            if (name != null && name.getAsString().toLowerCase().contains(needle)) out.add(item);
        }
        return out;
    }

    /** A deep copy with image paths made absolute URLs and the server-only "paid" field left out. */
    private static JsonElement absolute(JsonElement e, String base) {
        JsonElement copy = e.deepCopy();
        rewrite(copy, base);
        return copy;
    }

    private static void rewrite(JsonElement e, String base) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(child -> rewrite(child, base));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            o.remove("paid");
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                JsonElement v = f.getValue();
                boolean imageField = f.getKey().equals("image") || f.getKey().equals("detailScreenImage");
                if (imageField && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    f.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    rewrite(v, base);
                }
            }
        }
    }

    // ---- HTTP helpers ----

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "localhost:" + port() : host;
    }

    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h == null ? "" : h;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        json(ex, 404, object("error", "not found"));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
