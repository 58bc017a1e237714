// Stand-in for the app's HTTP backend, which can't be had here: a working server on loopback
// (JDK HttpServer + Gson) over the in-memory Store seeded from seed.json. It answers the app's
// /1/... endpoints with {"code","msg","data"} and serves the files the answers point to.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final int[] PALETTE = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65, 0x90A4AE};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Map<String, Map.Entry<Integer, String>> answers = new ConcurrentHashMap<>();

    private BackendServer(HttpServer http, ExecutorService pool, String seedJson) {
        this.http = http;
        this.pool = pool;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(seedJson, baseUrl);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(http, pool, readSeed());
            http.setExecutor(pool);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return baseUrl; }

    /** Back to the seed data: tokens and feedback cleared, version back to the seed's. */
    public void reset() { synchronized (store) { store.reset(); } answers.clear(); }

    /** A test's own call: until reset, requests to this path get this HTTP status and body instead. */
    public void answer(String path, int status, String body) { answers.put(path, Map.entry(status, body)); }

    public void setServerVersion(String version) {
        Objects.requireNonNull(version, "version");
        synchronized (store) { store.setVersion(version.trim()); }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A copy of a demand's stored fields (friends = worker ids, pictures = image names, cancelled), or null. */
    public Map<String, Object> demand(String id) { synchronized (store) { return store.demandCopy(id); } }

    /** The stored feedback entries: content, phone, userName. */
    public List<Map<String, String>> feedbacks() { synchronized (store) { return store.feedbackCopy(); } }

    /** A copy of an account (userName, password, companyName, contactPerson, phone, address, ...), or null. */
    public Map<String, String> account(String userName) { synchronized (store) { return store.accountCopy(userName); } }

    /** Like the HTTP login: a new token, or null for a wrong user name or password. */
    public String login(String userName, String password) { synchronized (store) { return store.login(userName, password); } }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Map.Entry<Integer, String> ownAnswer = answers.get(path);
            if (!method.equals("GET") && !method.equals("POST")) send(ex, 405, "text/plain;charset=UTF-8", "只接受GET和POST".getBytes(UTF_8));
            else if (ownAnswer != null) send(ex, ownAnswer.getKey(), "application/json;charset=UTF-8", ownAnswer.getValue().getBytes(UTF_8));
            else if (path.startsWith("/files/")) file(ex, path);
            else api(ex, path);
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing more to tell it
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Function<Store.Req, Object> endpoint = store.endpoint(path);
        String json;
        if (endpoint == null) {
            send(ex, 404, "application/json;charset=UTF-8", answer(Store.BAD, "接口不存在", null).getBytes(UTF_8));
            return;
        }
        try {
            Map<String, String> params = params(ex);
            String header = ex.getRequestHeaders().getFirst("authToken");
            String token = header != null && !header.isBlank() ? header.trim() : params.getOrDefault("authToken", "").trim();
            synchronized (store) {
                Object result = endpoint.apply(new Store.Req(params, token));
                json = result instanceof Store.Reply r ? answer(Store.OK, r.msg(), r.data()) : answer(Store.OK, "成功", result);
            }
        } catch (Store.ApiError e) {
            json = answer(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            json = answer(Store.ERROR, "服务器错误", null);
        }
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(UTF_8));
    }

    private String answer(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return gson.toJson(m);
    }

    /** Query string, then the body, both form-urlencoded (the app sends no JSON bodies); body values win. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        try {
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        } catch (RuntimeException e) {
            throw Store.bad("请求参数格式错误");
        }
        return p;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8).trim();
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = null;
        if (path.startsWith("/files/img/") && path.endsWith(".png")) {
            String name = path.substring("/files/img/".length(), path.length() - 4);
            boolean known;
            synchronized (store) { known = store.hasImage(name); }
            if (known) {
                body = pngs.computeIfAbsent(name, n -> png(PALETTE[Math.floorMod(n.hashCode(), PALETTE.length)], 96, 72));
                type = "image/png";
            }
        } else if (path.startsWith("/files/article/") && path.endsWith(".html")) {
            String html;
            synchronized (store) { html = store.articleHtml(path.substring("/files/article/".length(), path.length() - 5)); }
            if (html != null) {
                body = html.getBytes(UTF_8);
                type = "text/html;charset=UTF-8";
            }
        } else if (path.equals("/files/update/worker.apk")) {
            String version;
            synchronized (store) { version = store.version(); }
            // The bytes served here are a zip holding only assets/version.txt, with no manifest,
            // code or signature, so Android's package installer cannot install them even though
            // the response is typed as an Android package, unlike a real update file.
            body = apk(version);
            type = "application/vnd.android.package-archive";
        }
        if (body == null) send(ex, 404, "text/plain;charset=UTF-8", "没有这个文件".getBytes(UTF_8));
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // ---- generated files ----
    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The "update package": a small zip naming the server's version. */
    private static byte[] apk(String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out, UTF_8)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("示例应用 " + version + "（测试用更新包）\n").getBytes(UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** seed.json from the class path: the build copies stubs/server/seed.json into target/test-classes, beside this class. */
    private static String readSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new FileNotFoundException("seed.json is not on the class path (the build copies it from stubs/server/ into target/test-classes)");
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
