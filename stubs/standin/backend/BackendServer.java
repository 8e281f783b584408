/*
 * Stand-in for the app's backend server (the REST API under {base}/api/v1/, which can't be had
 * here). A small working HTTP server on 127.0.0.1, JDK only, with real state in memory seeded from
 * seed.json: the app reaches it through its debug base URL setting, tests start it in-process.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves /api/v1/... from a route table ((method, path) → handler, each open or token-checked)
 * with the envelope {"result":int,"message":"…","data":…} and HTTP 200, and /files/... from the
 * files uploaded to the store and then from the files/ directory beside the seed file. Each area
 * adds its routes with one call, e.g. {@code UserRoutes.register(server)}.
 */
public final class BackendServer {

    /** Result codes of the envelope. */
    public static final int OK = 0;
    public static final int BAD_REQUEST = 1000;
    public static final int WRONG_PASSWORD = 1001;
    public static final int WRONG_CODE = 1002;
    public static final int PHONE_TAKEN = 1003;
    public static final int NOT_FOUND = 1004;
    public static final int NOT_ACTIVATED = 1005;
    public static final int TOKEN_INVALID = 401;

    /** Handles one request; returns the envelope's data, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /**
     * A business error: answered as {"result":code,"message":message,"data":null}, which the app
     * reads whatever type the endpoint's data has (an object there would not parse as a list).
     */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, HttpHandler> pages = new HashMap<>();
    private final Store store;
    private final File filesDir;
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(Store store, File filesDir) {
        this.store = store;
        this.filesDir = filesDir;
    }

    /**
     * Loads the seed, registers every area's routes and listens on 127.0.0.1:port (0 = any free
     * port).
     */
    public static BackendServer start(int port, String seedPath) throws IOException {
        BackendServer server = new BackendServer(Store.load(seedPath),
                new File(new File(seedPath).getAbsoluteFile().getParentFile(), "files"));
        UserRoutes.register(server);
        AppRoutes.register(server);
        HomeRoutes.register(server);
        LevelRoutes.register(server);
        EvaluateRoutes.register(server);
        VideoRoutes.register(server);
        OpenLiveRoutes.register(server);
        LiveRoutes.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.pool = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.pool);
        server.http.start();
        server.store.setBaseUrl("http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : "stubs/standin/backend/seed.json";
        BackendServer server = start(port, seed);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/api/v1/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The files/ directory served under /files/ (for routes that read their files). */
    public File filesDir() {
        return filesDir;
    }

    /** Serves the paths under {@code prefix} (e.g. "/socket.io/") with another handler (the socket stand-in). */
    public void context(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** Serves the web pages under {@code prefix} (outside /api/v1/ and /files/) with {@code handler}. */
    public void page(String prefix, HttpHandler handler) {
        pages.put(prefix, handler);
    }

    private HttpHandler page(String path) {
        for (Map.Entry<String, HttpHandler> e : pages.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Adds a route; {@code path} is relative to /api/v1/, {@code open} skips the token check. */
    public void route(String method, String path, boolean open, Handler handler) {
        routes.put(method + " " + path, new Route(open, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/api/v1/")) {
                serveApi(ex, path.substring("/api/v1/".length()));
            } else if (page(path) != null) {
                page(path).handle(ex);
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(ex.getRequestMethod() + " " + path);
        Map<String, Object> reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = Json.obj("result", 404, "message", "No such endpoint: " + ex.getRequestMethod() + " " + path,
                    "data", Json.obj());
        } else {
            try {
                Request req = new Request(ex, path, store);
                synchronized (store) {
                    req.user = store.userByToken(req.token);
                    if (!route.open && req.user == null) {
                        throw new Fail(TOKEN_INVALID, "Your login has expired, please log in again");
                    }
                    Object data = route.handler.handle(req);
                    reply = Json.obj("result", OK, "message", "ok", "data", data == null ? Json.obj() : data);
                }
            } catch (Fail f) {
                reply = Json.obj("result", f.code, "message", f.getMessage(), "data", null);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Json.obj("result", 500, "message", "Server error: " + e, "data", null);
            }
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("result"));
        send(ex, status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = store.file(path);
        File f = new File(filesDir, path);
        if (data == null && !path.contains("..") && f.isFile()) {
            data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = "jpg".equals(ext) || "jpeg".equals(ext) ? "image/jpeg"
                : "png".equals(ext) ? "image/png"
                : "mp3".equals(ext) ? "audio/mpeg"
                : "wav".equals(ext) ? "audio/wav"
                : "mp4".equals(ext) ? "video/mp4"
                : "json".equals(ext) ? "application/json; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
