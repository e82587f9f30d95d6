/*
 * A stand-in for Aliyun OSS (the object storage service) written for this build.
 * Aliyun's own Android SDK (com.aliyun.dpa:oss-android-sdk, used unchanged by OssUtil) talks to
 * it: the JVM hosts file `hosts` here (-Djdk.net.hosts.file) maps the bucket host
 * example-bucket.oss-cn-hangzhou.aliyuncs.com to 127.0.0.1, this server answers HTTPS on 443 with
 * the certificate in oss.p12, and oss-trust.p12 (-Djavax.net.ssl.trustStore, password "standin")
 * makes the client trust it.
 *
 * It serves PutObject only: a PUT of /<key> on <bucket>.<endpoint host> signed with STS
 * credentials the backend stand-in issued (issue()), checked as OSS checks them (header
 * signature V1: HMAC-SHA1 over verb, Content-MD5, Content-Type, Date, x-oss-* headers and
 * /bucket/key, plus the security token). The object is kept in memory (object(bucket, key)); the
 * answer carries ETag and x-oss-request-id as OSS's does. Errors answer OSS's XML error body.
 *
 * The bucket's public domain, http://www.upload-host.example/<key> (the address OssUtil hands the
 * app), serves the objects of the running server with their content type (servePublic(), called by
 * the backend stand-in, which receives that plain HTTP as the tests' proxy).
 */
package stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OssServer {

    public static final String KEYSTORE = "stubs/host/stubs/oss/oss.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    /** STS credentials the backend handed out: accessKeyId -> {secret, securityToken}. */
    private static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();

    /** The domain bound to the bucket: its objects are read there over plain HTTP. */
    public static final String PUBLIC_HOST = "www.upload-host.example";
    private static final String PUBLIC_BUCKET = "example-bucket";
    private static volatile OssServer running;

    /** bucket/key -> {body, content type} */
    private final Map<String, Object[]> objects = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** Called by the backend stand-in when it issues an STS token. */
    public static void issue(String accessKeyId, String secret, String securityToken) {
        ISSUED.put(accessKeyId, new String[]{secret, securityToken});
    }

    /** Listens on 127.0.0.1:port (443 for the SDK). */
    public OssServer start(int port) throws Exception {
        // the SDK checks host names with the default verifier, which on Android is OkHttp's
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("oss.keystore", KEYSTORE)))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        server.start();
        running = this;
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (running == this) running = null;
    }

    /** The object kept under bucket/key, or null. */
    public byte[] object(String bucket, String key) {
        Object[] o = objects.get(bucket + "/" + key);
        return o == null ? null : (byte[]) o[0];
    }

    /** Answers a GET of http://PUBLIC_HOST/<key> with the object and its content type, or OSS's NoSuchKey. */
    public static void servePublic(HttpExchange ex) throws IOException {
        OssServer s = running;
        Object[] o = s == null ? null : s.objects.get(PUBLIC_BUCKET + ex.getRequestURI().getPath());
        if (o == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        byte[] body = (byte[]) o[0];
        if (o[1] != null) ex.getResponseHeaders().set("Content-Type", (String) o[1]);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String bucket = host.substring(0, Math.max(0, host.indexOf('.')));
            String key = ex.getRequestURI().getPath().substring(1);
            if (!"PUT".equals(ex.getRequestMethod()) || bucket.isEmpty() || key.isEmpty()) {
                error(ex, 405, "MethodNotAllowed", "only PutObject is served");
                return;
            }
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String id = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
            String[] cred = ISSUED.get(id);
            if (cred == null) {
                error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                return;
            }
            if (!cred[1].equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))
                    || !auth.substring(auth.lastIndexOf(':') + 1).equals(sign(ex, cred[0], "/" + bucket + "/" + key))) {
                error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
                return;
            }
            objects.put(bucket + "/" + key, new Object[]{body, ex.getRequestHeaders().getFirst("Content-Type")});
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            ex.sendResponseHeaders(200, -1);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String sign(HttpExchange ex, String secret, String resource) throws Exception {
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) ossHeaders.put(name, h.getValue().get(0).trim());
        }
        StringBuilder s = new StringBuilder(ex.getRequestMethod()).append('\n');
        for (String h : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            s.append(v == null ? "" : v.trim()).append('\n');
        }
        ossHeaders.forEach((k, v) -> s.append(k).append(':').append(v).append('\n'));
        s.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>" + ex.getRequestHeaders().getFirst("Host")
                + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, xml.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(xml);
        }
    }
}
