/*
 * Stand-in for the app's class socket servers (the open-live room server and the live-class
 * server, which can't be had here): a small working socket.io server on 127.0.0.1, on the served
 * netty-socketio (Socket.IO 2.x / Engine.IO 3, what the app's socket.io-client 1.0.0 speaks),
 * with the backend stand-in's users and data.
 */
package standin.socket;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * The app reaches its sockets at ApiConfig.SOCKET_URL, which is its base URL, i.e. the backend
 * stand-in's http://127.0.0.1:&lt;port&gt;. The backend (the JDK's HttpServer) can't take a WebSocket
 * upgrade, so this server listens on a port of its own and the backend answers every request
 * under /socket.io/ with a 307 redirect to the same path and query here; OkHttp, which the
 * client connects through, follows it with the upgrade headers. Start both with
 * {@link #start(BackendServer, int)} or {@link #main}.
 * <p>
 * A client names its room in the handshake query, by a parameter that also tells the kind of
 * room: {@code live_id} (open-live class, see OpenLiveSocket) or another kind's parameter. Every
 * kind shares the authentication: the client emits {@code authentication}
 * {"token":"Bearer &lt;token&gt;"} and gets {@code authenticated} (and joins its room) or
 * {@code unauthorized}. Events of a client that has not authenticated are ignored.
 * <p>
 * Each kind registers its room hooks and its events here with one call in {@link #start}
 * ({@code OpenLiveSocket.register(server)}): {@link #addRoomKind} and {@link #on}. Handlers run
 * one at a time while holding the backend store's lock, like the REST handlers, so they may
 * read and change the seed data.
 */
public final class SocketServer {

    /** One kind of room. */
    public interface RoomKind {
        /** An authenticated client joined its room. */
        void joined(Session session);

        /** An authenticated client left its room (disconnected). */
        void left(Session session);
    }

    /** Handles one event of an authenticated client. */
    public interface Handler {
        void handle(Session session, Map<String, Object> data) throws Exception;
    }

    /** One connected client. */
    public static final class Session {
        public final SocketIOClient client;
        /** The query parameter that named the room ("live_id", ...); null if none matched. */
        public final String param;
        /** The parameter's value: the id of the room. */
        public final String roomId;
        /** The user of the token, once authenticated. */
        public Store.User user;

        Session(SocketIOClient client, String param, String roomId) {
            this.client = client;
            this.param = param;
            this.roomId = roomId;
        }

        /** The netty-socketio room name, e.g. "live_id:101". */
        public String room() {
            return param + ":" + roomId;
        }

        public void send(String event, Object data) {
            client.sendEvent(event, data);
        }
    }

    private final BackendServer backend;
    private final SocketIOServer io;
    private final int port;
    private final Map<String, RoomKind> kinds = new LinkedHashMap<>();
    private final Map<String, Map<String, Handler>> handlers = new HashMap<>();
    private final Map<UUID, Session> sessions = new ConcurrentHashMap<>();

    private SocketServer(BackendServer backend, int port) {
        this.backend = backend;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        io.addConnectListener(this::onConnect);
        io.addDisconnectListener(this::onDisconnect);
        io.addEventListener("authentication", Map.class, (client, data, ack) -> onAuthentication(client, data));
    }

    /**
     * Starts this server on 127.0.0.1:port (0 = a free port), registers every kind of room, and
     * makes the backend redirect /socket.io/ here.
     */
    public static SocketServer start(BackendServer backend, int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
        }
        SocketServer server = new SocketServer(backend, port);
        OpenLiveSocket.register(server);
        LiveCourseSocket.register(server);
        server.io.start();
        final String target = "http://127.0.0.1:" + port;
        backend.context("/socket.io/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            ex.getResponseHeaders().set("Location",
                    target + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
            ex.sendResponseHeaders(307, -1);
            ex.close();
        });
        return server;
    }

    /**
     * Starts the backend stand-in and this server beside it: args backend port (8090), seed file,
     * socket port (0 = any free port).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : "stubs/standin/backend/seed.json";
        int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        BackendServer backend = BackendServer.start(port, seed);
        SocketServer server = start(backend, socketPort);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.getPort()
                + "/api/v1/, sockets on port " + server.getPort());
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        OpenLiveSocket.stop(this);
        io.stop();
    }

    public Store store() {
        return backend.store();
    }

    // ---- registration, the one place every kind of room hooks into

    /** Adds a kind of room, chosen by the handshake query parameter {@code param}. */
    public void addRoomKind(String param, RoomKind kind) {
        kinds.put(param, kind);
    }

    /** Handles {@code event} from the authenticated clients of the rooms named by {@code param}. */
    public void on(String param, final String event, Handler handler) {
        if (!handlers.containsKey(event)) {
            handlers.put(event, new HashMap<>());
            io.addEventListener(event, Object.class, (client, data, ack) -> dispatch(client, event, data));
        }
        handlers.get(event).put(param, handler);
    }

    // ---- sending

    /** Sends {@code event} to every client in the room. */
    public void sendRoom(String param, String roomId, String event, Object data) {
        io.getRoomOperations(param + ":" + roomId).sendEvent(event, data);
    }

    /** The authenticated clients in the room. */
    public List<Session> sessions(String param, String roomId) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user != null && param.equals(s.param) && roomId.equals(s.roomId)) {
                list.add(s);
            }
        }
        return list;
    }

    // ---- plumbing

    private void onConnect(SocketIOClient client) {
        String param = null;
        String roomId = null;
        for (String p : kinds.keySet()) {
            String value = client.getHandshakeData().getSingleUrlParam(p);
            if (value != null && !value.isEmpty()) {
                param = p;
                roomId = value;
                break;
            }
        }
        sessions.put(client.getSessionId(), new Session(client, param, roomId));
        System.out.println("[socket] connect " + client.getSessionId() + " " + param + "=" + roomId);
    }

    private void onDisconnect(SocketIOClient client) {
        Session session = sessions.remove(client.getSessionId());
        System.out.println("[socket] disconnect " + client.getSessionId());
        if (session != null && session.user != null && session.param != null) {
            synchronized (store()) {
                kinds.get(session.param).left(session);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onAuthentication(SocketIOClient client, Map<?, ?> data) {
        Session session = sessions.get(client.getSessionId());
        if (session == null || session.user != null) {
            return;
        }
        String token = data == null || data.get("token") == null ? "" : String.valueOf(data.get("token")).trim();
        if (token.regionMatches(true, 0, "bearer", 0, 6)) {
            token = token.substring(6).trim();
        }
        synchronized (store()) {
            Store.User user = store().userByToken(token);
            if (user == null || session.param == null) {
                System.out.println("[socket] unauthorized " + client.getSessionId());
                client.sendEvent("unauthorized", message("Authentication failed"));
                return;
            }
            session.user = user;
            client.joinRoom(session.room());
            System.out.println("[socket] authenticated user " + user.id + " in " + session.room());
            client.sendEvent("authenticated", message("ok"));
            kinds.get(session.param).joined(session);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(SocketIOClient client, String event, Object data) {
        Session session = sessions.get(client.getSessionId());
        if (session == null || session.user == null) {
            return;
        }
        Handler handler = handlers.get(event).get(session.param);
        if (handler == null) {
            return;
        }
        Map<String, Object> map = data instanceof Map ? (Map<String, Object>) data : new HashMap<>();
        System.out.println("[socket] " + session.room() + " " + event);
        synchronized (store()) {
            try {
                handler.handle(session, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("message", message);
        return m;
    }
}
