/*
 * Stand-in for the app's backend (stubs/server): the real server can't be had, so this small HTTP
 * server on loopback serves the endpoints of the app's Retrofit interfaces from its own in-memory
 * data. Each area (accounts, object store, ...) registers its routes here.
 *
 * Tests: StubServer server = StubServer.start(0); server.baseUrl(); ... server.stop();
 * By hand: mvn -o -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.arguments=8080
 */
package stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {

    /** An answer with a code other than 1: {"code":code,"msg":msg,"result":null}. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Refusal(String msg) {
            this(0, msg);
        }
    }

    /** One JSON endpoint: returns the result payload, or throws a Refusal. */
    interface Route {
        Object answer(Call call) throws Refusal;
    }

    /** What a request brought: its fields (form body and query), the client id and the session. */
    static final class Call {
        final Map<String, String> fields;
        final String clientId;
        final String token;
        final Accounts.Account account;
        final String body;

        Call(Map<String, String> fields, String clientId, String token, Accounts.Account account, String body) {
            this.fields = fields;
            this.body = body;
            this.clientId = clientId;
            this.token = token;
            this.account = account;
        }

        /** The field's value, "" when it was not sent. */
        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        /** The body sent as JSON (@Body), parsed. */
        Object json() throws Refusal {
            try {
                return JSON.fromJson(body);
            } catch (IOException e) {
                throw new Refusal("参数错误");
            }
        }
    }

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    final HttpServer http;
    final Accounts accounts = new Accounts(this);
    final Projects projects = new Projects(this);
    public final CheckCategories checks = new CheckCategories(this);
    final Messages messages = new Messages(this);
    public final Tasks tasks = new Tasks(this);
    final Statistics statistics = new Statistics(this);
    final Devices devices = new Devices(this);
    public final Places places = new Places(this);
    final ObjectStore objects;
    final Reminders reminders = new Reminders(this);
    public final Meetings meetings = new Meetings(this);
    public final Materials materials = new Materials(this);
    public final Publicity publicity = new Publicity(this);
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        objects = new ObjectStore(this);
        accounts.register();
        projects.register();
        checks.register();
        messages.register();
        tasks.register();
        statistics.register();
        devices.register();
        places.register();
        objects.register();
        reminders.register();
        meetings.register();
        materials.register();
        publicity.register();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.objects.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        objects.stop();
    }

    /** http://127.0.0.1:port/ (ends with /), the value for the supervisor.baseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + server.baseUrl()
                + " (object store https://" + server.objects.host() + "/ through proxy 127.0.0.1:" + Tunnel.proxyPort
                + "); SMS codes are printed here");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- what tests read, as a user would get it out of band ----

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return accounts.lastSms.get(mobile);
    }

    /** The text of the captcha last drawn for this client id (the kaptchaUuid header), or null. */
    public synchronized String captchaText(String clientId) {
        return accounts.captchas.get(clientId);
    }

    /** Whether this token is a live session. */
    public synchronized boolean hasSession(String token) {
        return accounts.tokens.containsKey(token);
    }

    /** The account registered with this phone, or null. */
    public synchronized Accounts.Account account(String mobile) {
        return accounts.byMobile.get(mobile);
    }

    /** Makes a project (as the platform would) with the registered user of this phone as its manager. */
    public synchronized Projects.Project addProject(String name, int type, String managerMobile) {
        return projects.add(name, type, accounts.byMobile.get(managerMobile));
    }

    /** The reminders set by the registered user of this phone, in the order they were made. */
    public synchronized List<Reminders.Reminder> reminders(String mobile) {
        return reminders.of(accounts.byMobile.get(mobile));
    }

    /** Sends the registered user of this phone a message about the project, as the server does when something happens. */
    public synchronized Messages.Message addMessage(String mobile, int type, Projects.Project project, String mid, String content) {
        return messages.send(accounts.byMobile.get(mobile), type, project, mid, content);
    }

    /** Keeps a check record of the project, published by the user of this phone (as the app's publishing leaves it). */
    public synchronized Tasks.Task addTask(Projects.Project project, String publisherMobile, String checkItem, int taskResult,
                                           String checkTime, String... rectifierMobiles) {
        Tasks.Task task = new Tasks.Task();
        task.project = project;
        task.publisher = accounts.byMobile.get(publisherMobile);
        task.checkItemParent = checkItem;
        task.result = taskResult;
        task.checkTime = checkTime;
        for (String mobile : rectifierMobiles) task.rectifiers.add(accounts.byMobile.get(mobile));
        return tasks.add(task);
    }

    /** The device area's data: templates, devices and their inspection records. */
    public Devices devices() {
        return devices;
    }

    // ---- routing ----

    /** Adds a JSON endpoint; paths outside open/ and kaptcha/ need a live token. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (!body.startsWith("[") && !body.startsWith("{")) fields.putAll(parseForm(body));
        String clientId = header(exchange, "kaptchaUuid");
        String token = header(exchange, "token");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            Accounts.Account account = accounts.tokens.get(token);
            try {
                if (account == null && !path.startsWith("open/") && !path.startsWith("kaptcha/")) {
                    throw new Refusal(-99, "登录信息已过期");
                }
                Object result = route.answer(new Call(fields, clientId, token, account, body));
                answer.put("code", 1);
                answer.put("msg", "");
                answer.put("result", result);
            } catch (Refusal refusal) {
                answer.put("code", refusal.code);
                answer.put("msg", refusal.getMessage());
                answer.put("result", null);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Adds a raw (non-JSON) handler, e.g. an image. */
    void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }
}
