/*
 * Stand-in for the app's backend (stubs/server): how this JVM reaches the stand-in object store over
 * https, as the app's upload code demands ("https://" + endpoint, through OSS SDK 2.9.5).
 *
 * The SDK refuses https to an IP host, and under Robolectric every host that resolves counts as an IP.
 * So the store's host is "oss-<port>.stub.invalid", which resolves nowhere: once per JVM this class
 * routes "*.stub.invalid" through a small CONNECT proxy on loopback to the TLS listener on <port>,
 * makes a self-signed certificate for it (with the JDK's keytool) that this JVM trusts, and accepts
 * that host in the default HostnameVerifier, which the SDK consults.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

final class Tunnel {

    static final String SUFFIX = ".stub.invalid";
    static final String PASSWORD = "stubserver";
    private static final Pattern TARGET = Pattern.compile("^CONNECT [^ ]*oss-(\\d+)\\.stub\\.invalid(:\\d+)? ");
    private static File keyStore;
    /** The CONNECT proxy's port (for curl: --proxy http://127.0.0.1:port). */
    static int proxyPort;

    /** The key store (PKCS12, password PASSWORD) of the store's certificate; sets the JVM up on first use. */
    static synchronized File install() throws IOException {
        if (keyStore != null) return keyStore;
        File file = File.createTempFile("stubserver", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-keypass", PASSWORD, "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub.invalid", "-ext", "SAN=dns:*" + SUFFIX).redirectErrorStream(true).start();
        String output = new String(StubServer.readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.endsWith(SUFFIX) || verifier.verify(host, session));

        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> connect(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        List<Proxy> viaProxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && uri.getHost().endsWith(SUFFIX)) return viaProxy;
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) previous.connectFailed(uri, address, e);
            }
        });
        proxyPort = proxy.getLocalPort();
        keyStore = file;
        return file;
    }

    /** One CONNECT: answers 200 and pipes the bytes both ways to the TLS listener named in the host. */
    private static void connect(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            Matcher target = TARGET.matcher(head.toString("ISO-8859-1"));
            OutputStream out = c.getOutputStream();
            if (!target.find()) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket store = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(target.group(1)))) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread back = daemon(() -> pipe(store, c));
                pipe(c, store);
                back.join();
            }
        } catch (IOException | InterruptedException | RuntimeException ignored) {
            // the client or the store went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
