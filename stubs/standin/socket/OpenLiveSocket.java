// Part of the stand-in for the app's class socket servers (see SocketServer).
package standin.socket;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.backend.Json;
import standin.backend.OpenLiveRoutes;
import standin.backend.Store;

/**
 * The open-live rooms: clients connect with {@code live_id=<id>} of a lesson of the backend's
 * open-live seed (OpenLiveRoutes). Events:
 * <ul>
 * <li>{@code init} {"_EVENT_":name} → {@code name} {online_count, like_count, liked_enable,
 * live_status, stream_status, live_url, record_url, live_type} from the lesson's state;</li>
 * <li>{@code chat_message} {sender_id, sender_name, sender_avatar, msg} → {@code chat_message_reply}
 * with the same fields to the room (sender_id is the token's user);</li>
 * <li>{@code liked_message} {sender_*} → the lesson's like_count grows, {@code liked_message_reply}
 * and {@code liked_count_change} {like_count} to the room (ignored while liking is off);</li>
 * <li>a client joining or leaving → {@code online_count_change} {online_count} to the room;</li>
 * <li>the lesson's clock (start and end time, checked every second) and the teacher's console
 * ({@link #setLiveStatus}, {@link #setStreamStatus}, {@link #setLikedEnable}, used by tests) →
 * {@code stream_change} {stream_status} and {@code live_status_change} {live_status} (looked at
 * every second), {@code liked_enable_response} {liked_enable}.</li>
 * </ul>
 */
public final class OpenLiveSocket {

    static final String PARAM = "live_id";

    private static final Map<SocketServer, ScheduledExecutorService> CLOCKS = new HashMap<>();

    private OpenLiveSocket() {
    }

    static void register(final SocketServer server) {
        server.addRoomKind(PARAM, new SocketServer.RoomKind() {
            @Override
            public void joined(SocketServer.Session session) {
                sendOnlineCount(server, session.roomId);
            }

            @Override
            public void left(SocketServer.Session session) {
                sendOnlineCount(server, session.roomId);
            }
        });
        server.on(PARAM, "init", (session, data) -> {
            Map<String, Object> lesson = lesson(server, session.roomId);
            String reply = Store.str(data, "_EVENT_");
            if (lesson == null || reply.isEmpty()) {
                return;
            }
            Store store = server.store();
            session.send(reply, Json.obj(
                    "online_count", server.sessions(PARAM, session.roomId).size(),
                    "like_count", Json.toInt(lesson.get("like_count"), 0),
                    "liked_enable", Json.toInt(lesson.get("liked_enable"), 1),
                    "live_status", Json.toInt(lesson.get("live_status"), 1),
                    "stream_status", Json.toInt(lesson.get("stream_status"), 0),
                    "live_url", store.url(Store.str(lesson, "live_url")),
                    "record_url", store.url(Store.str(lesson, "record_url")),
                    "live_type", Json.toInt(lesson.get("live_type"), 1)));
        });
        server.on(PARAM, "chat_message", (session, data) -> {
            String msg = Store.str(data, "msg");
            if (msg.trim().isEmpty()) {
                return;
            }
            server.sendRoom(PARAM, session.roomId, "chat_message_reply", Json.obj(
                    "sender_id", session.user.id,
                    "sender_name", Store.str(data, "sender_name"),
                    "sender_avatar", Store.str(data, "sender_avatar"),
                    "msg", msg));
        });
        server.on(PARAM, "liked_message", (session, data) -> {
            Map<String, Object> lesson = lesson(server, session.roomId);
            if (lesson == null || Json.toInt(lesson.get("liked_enable"), 1) != 1) {
                return;
            }
            int count = Json.toInt(lesson.get("like_count"), 0) + 1;
            lesson.put("like_count", count);
            server.sendRoom(PARAM, session.roomId, "liked_message_reply", Json.obj(
                    "sender_id", session.user.id,
                    "sender_name", Store.str(data, "sender_name"),
                    "sender_avatar", Store.str(data, "sender_avatar")));
            server.sendRoom(PARAM, session.roomId, "liked_count_change", Json.obj("like_count", count));
        });
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "openlive-clock");
            t.setDaemon(true);
            return t;
        });
        final Map<String, String> sent = new HashMap<>();
        synchronized (server.store()) {
            for (Map<String, Object> lesson : OpenLiveRoutes.lessons(server.store())) {
                sent.put(Store.str(lesson, "live_id"), state(lesson));
            }
        }
        // Each second: move the lessons on by the clock, and tell each room whose lesson changed
        // since the last look (by the clock, a REST read or the console).
        clock.scheduleAtFixedRate(() -> {
            synchronized (server.store()) {
                OpenLiveRoutes.advance(server.store(), System.currentTimeMillis() / 1000);
                for (Map<String, Object> lesson : OpenLiveRoutes.lessons(server.store())) {
                    String state = state(lesson);
                    if (!state.equals(sent.put(Store.str(lesson, "live_id"), state))) {
                        sendStatus(server, lesson);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        CLOCKS.put(server, clock);
    }

    /** Stops the lessons' clock of {@code server} (with SocketServer.stop). */
    static void stop(SocketServer server) {
        ScheduledExecutorService clock = CLOCKS.remove(server);
        if (clock != null) {
            clock.shutdownNow();
        }
    }

    // ---- the teacher's console

    /**
     * Sets the lesson's live_status (1 not started, 2 live, 3 ended, 4 recorded); the clock tells
     * the room within a second.
     */
    public static void setLiveStatus(SocketServer server, int liveId, int status) {
        synchronized (server.store()) {
            Map<String, Object> lesson = lesson(server, String.valueOf(liveId));
            lesson.put("live_status", status);
        }
    }

    /**
     * Sets the lesson's stream_status (0 none, 1 online, 2 offline, 3 online again, 4 left); the
     * clock tells the room within a second.
     */
    public static void setStreamStatus(SocketServer server, int liveId, int status) {
        synchronized (server.store()) {
            Map<String, Object> lesson = lesson(server, String.valueOf(liveId));
            lesson.put("stream_status", status);
        }
    }

    /** Turns liking on or off and tells the room at once. */
    public static void setLikedEnable(SocketServer server, int liveId, boolean enabled) {
        synchronized (server.store()) {
            Map<String, Object> lesson = lesson(server, String.valueOf(liveId));
            lesson.put("liked_enable", enabled ? 1 : 0);
            server.sendRoom(PARAM, String.valueOf(liveId), "liked_enable_response", Json.obj("liked_enable", enabled ? 1 : 0));
        }
    }

    private static Map<String, Object> lesson(SocketServer server, String liveId) {
        return OpenLiveRoutes.lessonByLiveId(server.store(), liveId);
    }

    private static void sendOnlineCount(SocketServer server, String roomId) {
        server.sendRoom(PARAM, roomId, "online_count_change",
                Json.obj("online_count", server.sessions(PARAM, roomId).size()));
    }

    private static String state(Map<String, Object> lesson) {
        return Json.toInt(lesson.get("live_status"), 1) + "/" + Json.toInt(lesson.get("stream_status"), 0);
    }

    private static void sendStatus(SocketServer server, Map<String, Object> lesson) {
        String room = Store.str(lesson, "live_id");
        server.sendRoom(PARAM, room, "stream_change", Json.obj("stream_status", Json.toInt(lesson.get("stream_status"), 0)));
        server.sendRoom(PARAM, room, "live_status_change", Json.obj("live_status", Json.toInt(lesson.get("live_status"), 1)));
    }
}
