/*
 * Stand-in for the fleet platform (not the real server): a small JDK HTTP server on 127.0.0.1
 * that answers the app's endpoints from stubs/platform/data.json, with the envelope and keys the
 * app's models read, and an in-process MQTT broker for the messages the terminals would send.
 * Used by the tests and by the start (AppStart); the README names it.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PlatformServer {
    /** The data file the platform answers from; each test starts from it again (reset()). */
    public static final String DATA_FILE = "stubs/platform/data.json";

    private static PlatformServer instance;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Broker broker;
    /** token → operId of the account that logged in. */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone → the SMS code issued for it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Every request the platform received, newest last, as "METHOD /path" plus its body. */
    public final List<Call> calls = new ArrayList<>();
    private JSONObject data;

    public interface Handler {
        /** Returns what goes under "data" of a successful envelope, or a Reply for anything else. */
        Object handle(Call call) throws Exception;
    }

    /** One received request. */
    public static class Call {
        public String method;
        public String path;
        /** What follows the route's path, for endpoints that take an id in the path. */
        public String rest;
        public Map<String, String> query = new HashMap<>();
        public String body;
        /** The operId behind the bearer token, null when none. */
        public String operId;
        /** The bearer token sent, null when none. */
        public String token;
        /** Runs once the answer has been sent (what a terminal sends the app a moment later). */
        public Runnable after;

        public JSONObject json() {
            return body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }
    }

    /** A reply other than a successful envelope: an error envelope, another status, or bytes. */
    public static class Reply {
        final int status;
        final byte[] bytes;
        final String type;

        Reply(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }

        public static Reply fail(String errMessage) {
            JSONObject o = new JSONObject(true);
            o.put("success", false);
            o.put("data", null);
            o.put("errMessage", errMessage);
            return new Reply(200, JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        }

        public static Reply status(int status) {
            return new Reply(status, new byte[0], "text/plain");
        }

        public static Reply file(byte[] bytes) {
            return new Reply(200, bytes, "application/octet-stream");
        }
    }

    private static class Route {
        String method;
        String path;
        boolean prefix;
        boolean open;
        Handler handler;
    }

    public static synchronized PlatformServer start() {
        if (instance == null) {
            try {
                instance = new PlatformServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        instance.reset();
        return instance;
    }

    private PlatformServer() throws IOException {
        broker = Broker.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        Endpoints.register(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Broker broker() {
        return broker;
    }

    /** The platform's data: what the app writes changes it, so later reads show the change. */
    public JSONObject data() {
        return data;
    }

    /** Back to the data file, with no token, code or call remembered. */
    public synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        smsCodes.clear();
        calls.clear();
    }

    /** Issues a token for the account, as a login does. */
    public String issueToken(String operId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, operId);
        return token;
    }

    /** The last call made to a path that ends with the given text, or null. */
    public synchronized Call lastCall(String pathEnd) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.endsWith(pathEnd) || calls.get(i).path.contains(pathEnd)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /**
     * An OkHttp client that sends the app's requests for the platform's hosts (any *.example
     * origin the app names) to this server, path and query kept.
     */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().endsWith(".example")) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }

    /** A route that needs the bearer token; a path ending in "/" takes what follows as rest. */
    public void on(String method, String path, Handler handler) {
        add(method, path, false, handler);
    }

    /** A route served without a token (login, login code, file downloads). */
    public void open(String method, String path, Handler handler) {
        add(method, path, true, handler);
    }

    private void add(String method, String path, boolean open, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.path = path;
        r.prefix = path.endsWith("/");
        r.open = open;
        r.handler = handler;
        routes.add(r);
    }

    private Route find(String method, String path) {
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equals(method)) continue;
            if (r.prefix ? path.startsWith(r.path) || path.equals(r.path.substring(0, r.path.length() - 1))
                    : path.equals(r.path)) {
                if (best == null || r.path.length() > best.path.length()) best = r;
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Call call = new Call();
        try {
            call.method = ex.getRequestMethod();
            call.path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) call.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
            call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                call.token = auth.substring(7);
                call.operId = tokens.get(call.token);
            }
            synchronized (this) {
                calls.add(call);
            }
            Route route = find(call.method, call.path);
            if (route == null) {
                reply = Reply.status(404);
            } else if (!route.open && call.operId == null) {
                reply = Reply.status(401);
            } else {
                call.rest = route.prefix && call.path.length() >= route.path.length()
                        ? decode(call.path.substring(route.path.length())) : "";
                Object out;
                synchronized (this) {
                    out = route.handler.handle(call);
                }
                if (out instanceof Reply) {
                    reply = (Reply) out;
                } else {
                    JSONObject o = new JSONObject(true);
                    o.put("success", true);
                    o.put("data", out);
                    o.put("errMessage", "");
                    reply = new Reply(200, JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8),
                            "application/json;charset=utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        if (reply.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.bytes);
            }
        }
        ex.close();
        if (call.after != null) {
            call.after.run();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
