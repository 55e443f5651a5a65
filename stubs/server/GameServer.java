// Stand-in for the game's own server (not rebuilt): a small HTTP server on 127.0.0.1 that the start and the tests
// run. The app reaches it as an HTTP proxy (useAsProxy), so every http://...example/... URL in the code lands here
// unchanged. Requests are routed by their last path segment, whatever the host. control.php, control_s.php and
// list_event.php answer from server-data.json beside this file; score2.php scores are kept and feed rank_details.php
// and rank.php; the other posts get a small JSON ok; any *.png gets a placeholder image.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Parses the data file, builds an 8×8 PNG and seeds the player table, then binds a loopback HTTP
 * server to a free port and serves it with daemon threads. start() must come before useAsProxy(),
 * which needs the bound port, and stop() clears the proxy properties again. Each request is
 * recorded, with its form fields and, for score2.php, the decoded payload, before it is routed, so
 * tests can read it through received() even when it got a 404. A setAnswer or setFields override
 * wins over the computed answer for every name not ending in .png. Scores live only in memory,
 * keyed by type and device ID, and each new device ID gets the next avatar number in arrival
 * order; a RuntimeException while handling a request yields a 500 with the exception text.
 */
public class GameServer {
    /** Must match ixvinex.game.fruitcut3d.fruit.shot.Xor.HASH_SECRET (the hash secret of score2.php). */
    static final String XOR_K = "XOR_KEY_PLACEHOLDER";
    static final String OK = "{\"status\":1,\"message\":\"ok\"}";

    /** One request as received. form holds the parsed form fields of a urlencoded body (empty otherwise);
     * decoded holds the plain JSON of a score2.php payload (null otherwise or when the hash was wrong). */
    public static class Received {
        public final String method;
        public final String name;
        public final String body;
        public final String decoded;
        public final Map<String, String> query;
        public final Map<String, String> form;

        Received(String method, String name, Map<String, String> query, String body,
                 Map<String, String> form, String decoded) {
            this.method = method;
            this.name = name;
            this.query = query;
            this.body = body;
            this.form = form;
            this.decoded = decoded;
        }
    }

    static class Player {
        final int type;
        final int number;
        String name;
        String country;
        int best;
        int count;

        Player(int type, int number) {
            this.type = type;
            this.number = number;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final byte[] png;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Player> players = new LinkedHashMap<>(); // key "type:deviceID"
    private final Map<String, Integer> numbers = new LinkedHashMap<>(); // deviceID -> avatar number

    private GameServer() throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        png = placeholderPng();
        seedPlayers();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    public static GameServer start() {
        try {
            GameServer s = new GameServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Makes every plain-http URL of this JVM go through this server (OkHttp, Retrofit, HttpURLConnection and Glide
     * all ask the default ProxySelector, which reads these properties on each connection). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Replaces what the endpoint `name` (e.g. "control.php") answers, for any endpoint, until reset(). */
    public void setAnswer(String name, String json) {
        answers.put(name, json);
    }

    /** Overrides some top-level fields of a data-file answer, e.g. setFields("control.php", "{\"update_status\":2}");
     * a null value removes the field. */
    public void setFields(String name, String json) {
        JsonObject o = JsonParser.parseString(answer(name)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonNull()) {
                o.remove(e.getKey());
            } else {
                o.add(e.getKey(), e.getValue());
            }
        }
        answers.put(name, o.toString());
    }

    /** Back to the data file: drops the overrides, the received requests and every kept score but the seeded ones. */
    public void reset() {
        answers.clear();
        received.clear();
        synchronized (players) {
            players.clear();
            numbers.clear();
        }
        seedPlayers();
    }

    /** The requests received by one endpoint (last path segment, e.g. "score2.php"), oldest first. */
    public List<Received> received(String name) {
        List<Received> out = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.name.equals(name)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public int bestScore(int type, String deviceId) {
        synchronized (players) {
            Player p = players.get(type + ":" + deviceId);
            return p == null ? 0 : p.best;
        }
    }

    public int countPlay(int type, String deviceId) {
        synchronized (players) {
            Player p = players.get(type + ":" + deviceId);
            return p == null ? 0 : p.count;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.contains("urlencoded") ? parseForm(body) : new LinkedHashMap<>();
            String decoded = name.equals("score2.php") ? decodeScore(form) : null;
            received.add(new Received(ex.getRequestMethod(), name, query, body, form, decoded));

            if (name.endsWith(".png")) {
                send(ex, 200, "image/png", png);
                return;
            }
            String answer = answers.get(name);
            if (answer == null) {
                answer = computed(name, query, decoded);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String computed(String name, Map<String, String> query, String decoded) {
        switch (name) {
            case "control.php":
            case "control_s.php":
            case "list_event.php":
                return data.get(name).toString();
            case "score2.php":
                return decoded != null ? OK : "{\"status\":0,\"message\":\"wrong hash\"}";
            case "rank_details.php": {
                int type = parseInt(query.get("type"));
                return "{\"data\":{\"score\":" + bestScore(type, query.get("deviceID"))
                        + ",\"count_play\":" + countPlay(type, query.get("deviceID")) + "}}";
            }
            case "rank.php":
                return rank(query.get("type") == null ? 1 : parseInt(query.get("type")));
            case "event.php":
            case "postback.php":
            case "register_token.php":
            case "log_data_hack.php":
            case "update_time_push_notify.php":
            case "shortcut_user_install.php":
                return OK;
            default:
                return null;
        }
    }

    private String answer(String name) {
        String a = answers.get(name);
        return a != null ? a : data.get(name).toString();
    }

    /** Reverses Xor.generate (m = deviceID + key; plain[i] = data[i] ^ m[i % m.length]) once the hash checks out,
     * and keeps the score. count_play is counted here: +1 whenever is_increase_count_play is 1 (the client's own
     * count_play, already raised, is only recorded in the request). Returns the plain JSON, or null on a bad post. */
    private String decodeScore(Map<String, String> form) {
        String deviceId = form.get("deviceID");
        String key = form.get("key");
        String enc = form.get("data");
        if (deviceId == null || key == null || enc == null || !md5(key + XOR_K + enc).equals(form.get("hash"))) {
            return null;
        }
        String m = deviceId + key;
        StringBuilder plain = new StringBuilder();
        JsonObject o;
        int type;
        int score;
        int increase;
        try {
            String[] parts = enc.split(",");
            for (int i = 0; i < parts.length; i++) {
                plain.append((char) (Integer.parseInt(parts[i].trim()) ^ m.charAt(i % m.length())));
            }
            o = JsonParser.parseString(plain.toString()).getAsJsonObject();
            type = o.get("type").getAsInt();
            score = o.get("score").getAsInt();
            increase = o.get("is_increase_count_play").getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
        synchronized (players) {
            Player p = player(type, deviceId);
            p.best = Math.max(p.best, score);
            if (increase == 1) {
                p.count++;
            }
            // the client sends the name as its UTF-8 bytes read as ISO-8859-1
            if (o.has("name") && !o.get("name").isJsonNull()) {
                p.name = new String(o.get("name").getAsString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            if (form.get("country") != null) {
                p.country = form.get("country");
            }
        }
        return plain.toString();
    }

    private String rank(int type) {
        List<Player> list = new ArrayList<>();
        synchronized (players) {
            for (Player p : players.values()) {
                if (p.type == type) {
                    list.add(p);
                }
            }
            list.sort((a, b) -> b.best - a.best);
            JsonArray arr = new JsonArray();
            for (Player p : list) {
                JsonObject o = new JsonObject();
                o.addProperty("name", p.name != null ? p.name : "Player " + p.number);
                o.addProperty("avatar", "http://cdn.example/avatar/" + p.number + ".png");
                o.addProperty("country_flag", "http://cdn.example/flag/" + (p.country != null ? p.country.toLowerCase() : "us") + ".png");
                o.addProperty("score", p.best);
                o.addProperty("count_play", p.count);
                arr.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", arr);
            return out.toString();
        }
    }

    private Player player(int type, String deviceId) {
        int number = numbers.computeIfAbsent(deviceId, d -> numbers.size() + 1);
        return players.computeIfAbsent(type + ":" + deviceId, k -> new Player(type, number));
    }

    private void seedPlayers() {
        synchronized (players) {
            for (JsonElement e : data.getAsJsonArray("players")) {
                JsonObject s = e.getAsJsonObject();
                JsonArray scores = s.getAsJsonArray("scores");
                for (int type = 1; type <= scores.size(); type++) {
                    Player p = player(type, s.get("deviceID").getAsString());
                    p.name = s.get("name").getAsString();
                    p.country = s.get("country").getAsString();
                    p.count = s.get("count_play").getAsInt();
                    p.best = scores.get(type - 1).getAsInt();
                }
            }
        }
    }

    private static String readData() throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("server-data.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/server-data.json")), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                img.setRGB(x, y, 0x3388CC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
