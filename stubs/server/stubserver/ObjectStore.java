/*
 * Stand-in for the app's backend (stubs/server), object store area: hands out the OSS settings
 * (oss/getOssAccess) and stands in for the Aliyun OSS bucket they point at.
 *
 * The bucket is a TLS listener on loopback whose host, "oss-<port>.stub.invalid", this JVM reaches
 * through Tunnel. That host is neither an OSS domain nor an IP, so the SDK sends PutObject as
 * "PUT https://oss-<port>.stub.invalid/<object key>" (no bucket in the URL).
 * Stored objects are also served over plain HTTP at http://127.0.0.1:<api port>/<object key>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class ObjectStore {

    static final String BUCKET = "supervisor";
    static final String FILE_DIR = "upload/";

    private final StubServer server;
    private final HttpsServer https;
    final Map<String, byte[]> objects = new HashMap<>();
    private final Set<String> stsTokens = new HashSet<>();

    ObjectStore(StubServer server) throws IOException {
        this.server = server;
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Tunnel.install())) {
                keys.load(in, Tunnel.PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, Tunnel.PASSWORD.toCharArray());
            // the first provider's TLS: under Robolectric that is Conscrypt, beside which the JDK's own TLS fails
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/", this::bucket);
    }

    void register() {
        server.route("oss/getOssAccess", call -> {
            String stsToken = StubServer.newId();
            stsTokens.add(stsToken);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("fileDir", FILE_DIR);
            config.put("bucket", BUCKET);
            config.put("accessKeyId", "STS." + StubServer.newId());
            config.put("accessKeySecret", StubServer.newId());
            config.put("stsToken", stsToken);
            config.put("endpoint", host());
            return config;
        });
        server.context("/" + FILE_DIR, exchange -> get(exchange, key(exchange)));
    }

    void start() {
        https.start();
    }

    void stop() {
        https.stop(0);
    }

    /** The store's https host (see Tunnel): PutObject goes to https://host/<object key>. */
    String host() {
        return "oss-" + https.getAddress().getPort() + Tunnel.SUFFIX;
    }

    /** Stores the object and returns its plain-HTTP URL. */
    String put(String key, byte[] bytes) {
        objects.put(key, bytes);
        return server.baseUrl() + key;
    }

    /** The bucket: PutObject needs an STS token this server issued; GET is public. */
    private void bucket(HttpExchange exchange) throws IOException {
        String key = key(exchange);
        if (!exchange.getRequestMethod().equals("PUT")) {
            get(exchange, key);
            return;
        }
        byte[] body = StubServer.readAll(exchange.getRequestBody());
        String token = StubServer.header(exchange, "x-oss-security-token");
        synchronized (server) {
            // Only the x-oss-security-token header is checked here, against the tokens this server
            // issued, and such a token never expires. Real OSS also verifies the request's
            // Authorization signature against the access key secret, answering
            // SignatureDoesNotMatch when it differs, and refuses an expired STS token.
            if (!stsTokens.contains(token)) {
                exchange.getResponseHeaders().set("x-oss-request-id", StubServer.newId());
                StubServer.send(exchange, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error>"
                        + "<Code>InvalidAccessKeyId</Code><Message>The security token you provided is invalid.</Message>"
                        + "</Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            put(key, body);
        }
        exchange.getResponseHeaders().set("x-oss-request-id", StubServer.newId());
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        StubServer.send(exchange, 200, null, new byte[0]);
    }

    private void get(HttpExchange exchange, String key) throws IOException {
        byte[] bytes;
        synchronized (server) {
            bytes = objects.get(key);
        }
        if (bytes == null) {
            // A missing key gives a plain-text 404 here, unlike real OSS, which answers a GET for
            // an absent object with an XML error whose code is NoSuchKey.
            StubServer.send(exchange, 404, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                    : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            StubServer.send(exchange, 200, type, bytes);
        }
    }

    private static String key(HttpExchange exchange) throws IOException {
        return URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1).replace("+", "%2B"), "UTF-8");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
