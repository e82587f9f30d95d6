/*
 * A stand-in for the app's backend written for this build.
 * Serves the API the app reaches through BusinessService (Retrofit: form POSTs, query GETs) and
 * the bare CommonConfig.json of the second ("oss") host, from in-memory state seeded by
 * data.json. Only the JDK's HttpServer and Gson are used. Uploaded pictures, asked for at the
 * bucket's public domain, are answered by the OSS stand-in (OssServer.servePublic).
 *
 * Routing: one handler per path (see route()); AccountApi and HomeApi register theirs, later
 * files add more the same way. An unknown path answers a FAIL envelope saying so. Every answer is
 * HTTP 200, because Retrofit only hands the body to the app's envelope check on 2xx.
 *
 * Start: new BackendServer().start() (API on a free port; baseUrl()), or start(apiPort, ossPort)
 * to also listen on a second port for http://www.oss-host.example (e.g. 80), or from a shell:
 *   java -cp <classes>:gson-2.8.6.jar stubs.backend.BackendServer [apiPort [ossPort]]
 * data.json is read from stubs/host/stubs/backend/data.json under the working directory, or from
 * -Dbackend.data=<path>.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.oss.OssServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final String DEFAULT_DATA = "stubs/host/stubs/backend/data.json";

    /** One path's handler. */
    public interface Handler {
        Reply handle(Call call);
    }

    static final class Route {
        final String method;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, boolean needsLogin, Handler handler) {
            this.method = method;
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    final State state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer api;
    private HttpServer oss;
    private ExecutorService executor;

    public BackendServer() {
        this(Paths.get(System.getProperty("backend.data", DEFAULT_DATA)));
    }

    public BackendServer(Path dataFile) {
        this.state = State.load(dataFile);
        AccountApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        DeviceApi.register(this);
        StoreApi.register(this);
        ShopApi.register(this);
        PurchaseApi.register(this);
        SaleApi.register(this);
    }

    /**
     * Adds the handler of one path. {@code method} is "GET" or "POST" as the Retrofit annotation
     * says; {@code needsLogin} answers 102.104.001 when the token header is missing or unknown.
     */
    public void route(String method, String path, boolean needsLogin, Handler handler) {
        routes.put(path, new Route(method, needsLogin, handler));
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the API on a free port of 127.0.0.1. */
    public BackendServer start() {
        return start(0, -1);
    }

    /**
     * Starts the API on {@code apiPort} (0 = a free port) and, when {@code ossPort >= 0}, a second
     * listener on that port (0 = free; 80 for http://www.oss-host.example) answering the same paths.
     */
    public synchronized BackendServer start(int apiPort, int ossPort) {
        if (api != null) throw new IllegalStateException("already started");
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            api = listen(apiPort);
            if (ossPort >= 0) oss = listen(ossPort);
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("backend stand-in: cannot listen: " + e.getMessage(), e);
        }
        log("API at " + baseUrl() + (oss != null ? ", oss host at " + ossBaseUrl() : ""));
        return this;
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", this::exchange);
        s.setExecutor(executor);
        s.start();
        return s;
    }

    public synchronized void stop() {
        if (api != null) api.stop(0);
        if (oss != null) oss.stop(0);
        if (executor != null) executor.shutdownNow();
        api = null;
        oss = null;
        executor = null;
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort();
    }

    /** The second listener's base URL, or null when it was not started. */
    public String ossBaseUrl() {
        return oss == null ? null : "http://127.0.0.1:" + oss.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** The last SMS code "sent" to this phone/alias (any template), or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    /** The answer of a captcha id that has not been used yet, or null. */
    public String captchaAnswer(String captchaId) {
        return state.captchaAnswer(captchaId);
    }

    // ------------------------------------------------------------------ dispatch

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if (OssServer.PUBLIC_HOST.equals(ex.getRequestURI().getHost())) {
                // an uploaded picture, read from the bucket's public domain through this proxy
                OssServer.servePublic(ex);
                return;
            }
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (contentType == null || contentType.toLowerCase().contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Call call = new Call(method, path, params,
                    utf8Header(ex, "token"), userAgent(ex));
            Reply reply = dispatch(call, utf8Header(ex, "sign"));
            String json = gson.toJson(reply.bare != null ? reply.bare : reply.body);
            if (reply.bare == null) {
                log(method + " " + path + " -> " + reply.respType() + " " + reply.respCode()
                        + " " + reply.body.respMesg);
            } else {
                log(method + " " + path + " -> (bare JSON)");
            }
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Runs one call under the state lock; public so tests can call handlers without HTTP. */
    public Reply dispatch(Call call, String sign) {
        synchronized (state) {
            try {
                Route route = routes.get(call.path);
                if (route == null) {
                    return Reply.fail(Reply.CODE_UNKNOWN_PATH, "接口不存在: " + call.method + " " + call.path);
                }
                if (!route.method.equals(call.method)) {
                    return Reply.fail(Reply.CODE_BAD_METHOD, "请求方式错误: " + call.path + " 只接受 " + route.method);
                }
                checkSign(call, sign);
                call.user = state.userByToken(call.token);
                if (route.needsLogin && call.user == null) {
                    return Reply.withCode(Reply.ERROR, Reply.CODE_LOGIN_EXPIRED, "登录已失效，请重新登录", null);
                }
                return route.handler.handle(call);
            } catch (Reply.Fail f) {
                return f.toReply();
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.withCode(Reply.ERROR, Reply.CODE_SERVER_ERROR, "服务器内部错误: " + e, null);
            }
        }
    }

    /** sign = lowercase hex MD5 of (User-Agent + signKey), as LoggingInterceptor computes it. */
    private void checkSign(Call call, String sign) {
        if (!state.settings.checkSign || call.path.endsWith(".json")) return;
        String expected = md5(call.userAgent + state.settings.signKey);
        if (sign == null || !expected.equalsIgnoreCase(sign.trim())) {
            throw new Reply.Fail(Reply.CODE_BAD_SIGN, "签名校验失败");
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Header bytes arrive as ISO-8859-1 chars; re-read them as the UTF-8 the client wrote. */
    private static String utf8Header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? null : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * The app's JSON User-Agent. Should OkHttp's default one also be present (interceptor added
     * as a network interceptor), the JSON one is taken.
     */
    private static String userAgent(HttpExchange ex) {
        java.util.List<String> all = ex.getRequestHeaders().get("User-Agent");
        if (all == null || all.isEmpty()) return null;
        String pick = all.get(0);
        for (String v : all) if (v.trim().startsWith("{")) pick = v;
        return new String(pick.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    public static void main(String[] args) throws InterruptedException {
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int ossPort = args.length > 1 ? Integer.parseInt(args[1]) : -1;
        BackendServer s = new BackendServer().start(apiPort, ossPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
